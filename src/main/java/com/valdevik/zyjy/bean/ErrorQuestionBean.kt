/*
 * Models a response holding a code, message, count and a list of nested Data question records.
 */
package com.valdevik.zyjy.bean

data class ErrorQuestionBean(
    val code: String,
    val count: Int,
    val list: List<Data>,
    val msg: String
) {
    /**
     * Every field is a non-null String except solicit_url, which alone may be null.
     */
    data class Data(
        val account: String,
        val solicit_url: String?,
        val current_answer: String,
        val exam_id: String,
        val exam_type_code: String,
        val ext_field: String,
        val prim_pic: String,
        val ques_content: String,
        val question_code: String,
        val question_type: String,
        val save_date: String,
        val sub_prim_pic: String,
        val type_name: String,
        val user_answer: String
    )
}
