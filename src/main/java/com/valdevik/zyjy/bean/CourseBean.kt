/*
 * Holds one course record as immutable properties. As a data class, it gets equals, hashCode,
 * toString, copy and componentN functions built from every constructor property.
 */
package com.valdevik.zyjy.bean

/**
 * course_length is typed Any, so callers must check its runtime type before use. Every other
 * property is a non-null Int or String.
 */
data class CourseBean(
    val cid: Int,
    val cours_keywords: String,
    val course_id: String,
    val course_image: String,
    val course_intro: String,
    val course_length: Any,
    val course_name: String,
    val course_no: String,
    val course_speak: String,
    val course_speakname: String,
    val cpdf_url: String,
    val cwppt_url: String,
    val first_parentcode: String,
    val is_free: String,
    val isindex: Int,
    val map_parentcode: String,
    val parent_code: String,
    val position_title: String,
    val update_time: String,
    val video_intro: String,
    val video_url: String,
    val every_name:String,
    val xl_courseid:String
)
