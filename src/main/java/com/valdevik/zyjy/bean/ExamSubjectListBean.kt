/*
 * Groups two row types: an Exam (id, name and date) and a Subject (code and name).
 */
package com.valdevik.zyjy.bean

class ExamSubjectListBean {
    data class Exam(
        val exam_id: String,
        val exam_name: String,
        val exam_date: String
    )

    data class Subject(
        val typeCode: String,
        val typeName: String
    )
}
