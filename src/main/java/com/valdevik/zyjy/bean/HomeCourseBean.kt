/*
 * Lists course groups, each with a type code, name, courses and a mutable title flag.
 */
package com.valdevik.zyjy.bean

data class HomeCourseBean(
    val list: List<Data>
) {
    data class Data(
        val list: List<CourseBean>,
        val type_code: String,
        var is_show_title: Boolean,
        val type_name: String
    )
}
