/*
 * Holds a count and two lists, videoCourseList and source, that share one record type.
 */
package com.valdevik.zyjy.bean

data class PDFBean(
    val count:Int,
    val videoCourseList:List<Data>,
    val source:List<Data>
) {
    /**
     * Record shared by both lists; every field, even dates and order numbers, is a String.
     */
    data class Data(
        val dwppt_url:String, //课件下载路径
        val source_id:String,
        val source_name:String,
        val source_type:String,
        val file_pathname:String,
        val course_type:String,
        val exam_type:String,
        val upload_date:String,
        val order_num:String,
        val parent_code:String,
        val update_time:String,
        val video_code:String,
        val video_name:String,
        val  zy_type:String

    )
}
