/*
 * Pairs two Int counts, courseTimeCount and examTimeCount, with a time string.
 */
package com.valdevik.zyjy.bean

data class StudyResult(
    val courseTimeCount: Int,
    val examTimeCount: Int,
    val time: String
)
