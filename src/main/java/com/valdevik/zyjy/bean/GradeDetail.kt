/*
 * One graded test: its date, its score as a Float and the exam name.
 */
package com.valdevik.zyjy.bean

data class GradeDetail(
    val test_date: String,
    val score: Float,
    val exam_name: String
)
