/*
 * Holds one teacher's profile as an immutable value; TeacherDetailBean and TeacherListBean nest
 * it.
 */
package com.valdevik.zyjy.bean

/**
 * Every property is a non-null val, so each value must be supplied to construct it; is_open and
 * isopen, and tcoursetype and tcourse_type, are distinct fields of different types.
 */
data class TeacherBean(
    val awards: String,
    val host_project: String,
    val is_open: String,
    val isindex: Int,
    val lecture_type: String,
    val position_title: String,
    val research_areas: String,
    val research_results: String,
    val speaker_code: String,
    val speaker_introdufirst: String,
    val speaker_introdufirstphoto: String,
    val speaker_name: String,
    val tcoursetype: String,
    val work_unit: String,
    val isopen: Int,
    val istruea: Int,
    val tcourse_type: Int
)
