/*
 * Wraps a string list; backticks let the keyword object name the field.
 */
package com.valdevik.zyjy.bean

data class DateBean(
    val `object`: List<String>
)
