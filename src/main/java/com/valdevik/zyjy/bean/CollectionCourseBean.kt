/*
 * Groups the Data row of a collected course: its id, name, speaker, collection date and image.
 */
package com.valdevik.zyjy.bean

class CollectionCourseBean {
    data class Data(
        val course_id: String,
        val course_name: String,
        val speaker_name: String,
        val collect_date: String,
        val course_image: String
    )
}
