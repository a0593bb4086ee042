/*
 * Holds exam details; is_collection alone is var, so it can change after construction.
 */
package com.valdevik.zyjy.bean

data class ExamDetailBean(
    val exam_date: String,
    val exam_id: String,
    val exam_name: String,
    val exam_style: String,
    val exam_type_code: String,
    var is_collection: Int,
    val template_code: String,
    val type_name: String
)
