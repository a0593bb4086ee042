/*
 * Immutable data class describing one playable video; every field is val, so changed values need
 * copy().
 */
package com.valdevik.zyjy.bean

data class VideoPlayBean(
    val orderNum: Int,
    val video_watchtime: Long,
    val parentCode: String,
    val subject_Name: String,
    val updateTime: String,
    val videoCode: String,
    val videoLength: String,
    val video_url: String,
    val solicit_url: String,
    val list: List<String>,
    val videoName: String
)
