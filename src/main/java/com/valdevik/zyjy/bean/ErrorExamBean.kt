/*
 * Response with code, message, count and a list of per-entry records.
 */
package com.valdevik.zyjy.bean

data class ErrorExamBean(
    val code: String,
    val count: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val num: Int,
        var input_content: String = "",
        val type_code: String,
        val ename: String,
        val cname: String,
        val SubjectTypeEname: String,
        val type_name: String
    )
}
