/*
 * Only groups the nested Calendar row; the outer class has no fields of its own.
 */
package com.valdevik.zyjy.bean

class CalendarBean {
    /** An exam of the calendar: its name, subject, sign-up period, date and a remark. */
    data class Calendar(
        val exam_name: String,
        val type_name: String,
        val sign_up: String,
        val exam_date: String,
        val remark: String
    )
}
