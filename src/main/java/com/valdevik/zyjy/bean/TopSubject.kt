/*
 * Holds one subject type's code, name, course count and exam count.
 */
package com.valdevik.zyjy.bean

data class TopSubject(
    val course_count: Int,
    val exam_count: Int,
    val type_code: String,
    val type_name: String
)
