/*
 * Declares an empty class with no fields or members, carrying no data.
 */
package com.valdevik.zyjy.bean

class EventFocusBean
