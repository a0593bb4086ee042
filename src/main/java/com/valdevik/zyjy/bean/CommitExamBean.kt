package com.valdevik.zyjy.bean

/**
 * 提交试卷返回数据封装类
 */
data class CommitExamBean(
    val code: Int,
    val grade: String,
    val gradedCount: String,
    val msg: String,
)
