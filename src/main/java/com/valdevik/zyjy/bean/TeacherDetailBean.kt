/*
 * Pairs a TeacherBean under coueselec with a list of CourseListBean.Data entries under vodeolist.
 */
package com.valdevik.zyjy.bean

/**
 * The profile fields here repeat names from TeacherBean but are stored separately from coueselec.
 */
data class TeacherDetailBean(
    val coueselec: TeacherBean,
    val vodeolist: List<CourseListBean.Data>,
    val position_title: String,
    val research_areas: String,
    val research_results: String,
    val speaker_code: String,
    val speaker_introdufirstphoto: String,
    val speaker_name: String
)
