/*
 * Holds the TeacherBean rows under teacherList, as the answer delivers them.
 */
package com.valdevik.zyjy.bean

data class HomeTeacherBean(
    val teacherList: List<TeacherBean>
)
