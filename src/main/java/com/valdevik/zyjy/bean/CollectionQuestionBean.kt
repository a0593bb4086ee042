/*
 * Holds a response with a code, message, count and a list of collected question entries, each with
 * exam and question data.
 */
package com.valdevik.zyjy.bean

data class CollectionQuestionBean(
    val code: String,
    val solicit_url: String,
    val count: Int,
    val list: List<Data>,
    val msg: String
) {
    /**
     * Unlike the outer solicit_url, an entry's solicit_url is nullable.
     */
    data class Data(
        val account: String,
        val collect_date: String,
        val exam_id: String,
        val solicit_url: String?,
        val marking: Int,
        val prim_pic: String,
        val prim_question: String,
        val qcollect_id: Int,
        val question_code: String,
        val subprim_pic: String,
        val subprim_question: String
    )
}
