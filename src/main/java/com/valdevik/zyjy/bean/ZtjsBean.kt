/*
 * Response shape: an integer code, a message, and a list of nested Data records whose fields are
 * all strings.
 */
package com.valdevik.zyjy.bean

data class ZtjsBean(
    val code: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val grand_type_code: String,
        val is_last: String,
        val order_num: String,
        val type_code: String,
        val type_name: String
    )
}
