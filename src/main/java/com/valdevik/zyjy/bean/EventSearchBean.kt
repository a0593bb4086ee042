/*
 * Wraps one mutable key string in a plain, non-data class.
 */
package com.valdevik.zyjy.bean

class EventSearchBean(var key: String)
