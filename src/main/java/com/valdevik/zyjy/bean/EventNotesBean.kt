/*
 * Wraps three mutable strings: a notes id, a title and a body.
 */
package com.valdevik.zyjy.bean

class EventNotesBean(var notesId: String, var title: String, var body: String)
