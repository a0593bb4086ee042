/*
 * A course answer whose rows share one Data type in three lists, data, courselist and list, beside
 * resourceType. Each row also carries a video code and name.
 */
package com.valdevik.zyjy.bean

data class CourseListBean(
    val resourceType: Int,
    val data: List<Data>,
    val courselist: List<Data>,
    val list: List<Data>
) {
    data class Data(
        val course_id: String,
        val course_image: String,
        val course_name: String,
        val course_speakname: String,
        val update_time: String,
        val parent_code: String,
        val videoCode: String,
        val videoName: String,
        val position_title: String
    )
}
