/*
 * Plain data class holding one video's course details; only is_collection is var, so it alone can
 * change after construction.
 */
package com.valdevik.zyjy.bean

data class VideoDetailBean(
    val course_id: String,
    val course_image: String,
    val cours_keywords: String,
    val course_intro: String,
    val course_name: String,
    val course_speakname: String,
    var is_collection: Int,
    val update_time: String,
    val video_intro: String,
    val video_url: String,
    val xl_courseid: String
)
