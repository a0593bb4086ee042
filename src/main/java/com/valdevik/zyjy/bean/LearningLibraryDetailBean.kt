/*
 * A textbook's details, all held as strings. It is Serializable, so the whole bean can be put into
 * an Intent or Bundle and passed to another screen.
 */
package com.valdevik.zyjy.bean

import java.io.Serializable

data class LearningLibraryDetailBean(
    val author: String,
    val isbn: String,
    val words_number: String,
    val format: String,
    val binding_form: String,
    val press: String,
    val publication_time: String,
    val textbook_info: String,
    val catalog: String,
    val texbook_chara: String
) : Serializable
