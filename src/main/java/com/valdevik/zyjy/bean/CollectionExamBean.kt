/*
 * Groups the Data row of a collected exam: its id, name and date.
 */
package com.valdevik.zyjy.bean

class CollectionExamBean {
    data class Data(
        val exam_id: String,
        val exam_name: String,
        val exam_date: String
    )
}
