/*
 * Response holding a status code, message, count and list of exam entries, each with identifiers,
 * date, type codes and time limit.
 */
package com.valdevik.zyjy.bean

data class CreatExamBean(
    val code: String,
    val count: Int,
    val data: List<Data>,
    val msg: String
) {
    data class Data(
        val author: String,
        val exam_date: String,
        val exam_id: String,
        val exam_name: String,
        val examStyle: Int,
        val examtypeII: String,
        val examtypecode: String,
        val extField: Any,
        val str: String,
        val templateCode: String,
        val timeLimit: Int,
        val uuid: Any
    )
}
