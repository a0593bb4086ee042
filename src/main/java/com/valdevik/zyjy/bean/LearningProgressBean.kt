/*
 * Both lists share one Data type. It holds exam fields (id, name, unanswered count, test date) and
 * video fields (name, time, parent code, video code) side by side.
 */
package com.valdevik.zyjy.bean

/** Exam records under lists, video records under corse. */
data class LearningProgressBean(
    val lists: List<Data>,
    val corse: List<Data>
) {
    data class Data(
        val exam_id: String,
        val exam_name: String,
        val ext_field1: String,
        val not_answer: Int,
        val test_date: String,
        val video_name: String,
        val video_time: String,
        val parent_code: String,
        val video_code: String
    )
}
