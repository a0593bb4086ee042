/*
 * Holds one exam search response: a code and message string, plus two lists, data and list, that
 * both carry the nested Data record.
 */
package com.valdevik.zyjy.bean

data class SearchExamBean(
    val code: String,
    val `data`: List<Data>,
    val list: List<Data>,
    val msg: String
) {
    /**
     * One exam entry, made only of strings except the Int click_count, and with no nullable
     * fields.
     */
    data class Data(
        val author: String,
        val click_count: Int,
        val exam_date: String,
        val exam_id: String,
        val exam_name: String,
        val exam_style: String,
        val exam_typecode: String,
        val full_name: String,
        val is_open: String,
        val product_type: String,
        val source_id: String,
        val template_code: String
    )
}
