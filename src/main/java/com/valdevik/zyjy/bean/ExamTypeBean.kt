/*
 * Groups CNameAndeName, a pair of the cName and subjectTypeEname strings.
 */
package com.valdevik.zyjy.bean

class ExamTypeBean {
    data class CNameAndeName(
        val cName: String,
        val subjectTypeEname: String
    )
}
