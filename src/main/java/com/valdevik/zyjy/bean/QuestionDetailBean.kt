/*
 * A question's detail together with the user's answer. user_answer is nullable, so readers must
 * handle its absence.
 */
package com.valdevik.zyjy.bean

data class QuestionDetailBean(
    val solicit_ur: String,
    val user_answer: String?,
    val data: Data
) {
    /**
     * Texts and pictures of one question: the primary and secondary stem, audio, original text,
     * reference answer, description and the entries first to fifth. primPic is non-null, while the
     * other pictures may be null.
     */
    data class Data(
        val prim_question: String,
        val primPic: String,
        val second_question: String,
        val second_pic: String?,
        val audio_files: String,
        val original_text: String,
        val ref_answer: String,
        val answer_pic: String?,
        val discription: String,
        val disc_pic: String?,
        val first: String,
        val first_pic: String?,
        val second: String,
        val third: String,
        val third_pic: String?,
        val fourth: String,
        val fourth_pic: String?,
        val fifth: String,
        val fifth_pic: String?
    )
}
