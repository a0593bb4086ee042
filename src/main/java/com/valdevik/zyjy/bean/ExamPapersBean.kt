/*
 * Wraps a result code, a count, a message and a list of exam entries, each an immutable nested
 * Data record.
 */
package com.valdevik.zyjy.bean

data class ExamPapersBean(val code: Int,
                          val count: Int,
                          val courselist: List<Data>,
                          val msg: String) {
    data class Data(val exam_date: String, val exam_id: String, val exam_name: String, val clickCount: Int, val examStyle: Int, val exam_type_code: String)
}
