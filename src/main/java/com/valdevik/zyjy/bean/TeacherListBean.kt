/*
 * Wraps a list of TeacherBean entries under getlists.
 */
package com.valdevik.zyjy.bean

/**
 * The list may be empty but not null.
 */
data class TeacherListBean(
    val getlists : List<TeacherBean>
)
