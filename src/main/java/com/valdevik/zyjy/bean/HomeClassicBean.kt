/*
 * A home section named by typename, holding its CourseTypeBean subjects. ordernum is a var, so it
 * can be changed after parsing.
 */
package com.valdevik.zyjy.bean

data class HomeClassicBean(
    val typename: String,
    val courseTypeList: List<CourseTypeBean>
) {
    /** A subject; one with no name or code stands for the rest of its section (ordernum). */
    class CourseTypeBean(
        var ordernum: Int = 0,
        val typename: String? = null,
        val typecode: String? = null,
        val grandtypecode: String = ""
    )
}
