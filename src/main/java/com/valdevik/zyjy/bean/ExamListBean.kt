/*
 * Holds one exam record as an immutable data class; the generated equals, hashCode and copy cover
 * all seventeen string properties.
 */
package com.valdevik.zyjy.bean

/**
 * Only examdate, test_date and exam_name accept null; every other property needs a non-null
 * String.
 */
data class ExamListBean(val examTypeEName: String,
                        val examdate: String?,
                        val test_date: String?,
                        val examDate: String,
                        val exam_id: String,
                        val exam_name: String?,
                        val examName: String,
                        val examstyle: String,
                        val examtyleStr: String,
                        val examtypeII: String,
                        val examtypecode: String,
                        val fullName: String,
                        val temlExamtimeLimit: String,
                        val templatecode: String,
                        val exam_date: String,
                        val tid: String,
                        val tmplExamScore: String) {

}
