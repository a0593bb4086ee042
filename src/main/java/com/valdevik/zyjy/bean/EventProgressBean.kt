/*
 * Wraps one mutable body string in a plain, non-data class.
 */
package com.valdevik.zyjy.bean

class EventProgressBean(var body: String)
