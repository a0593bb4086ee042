/*
 * One textbook of the library list: code, name, ISBN, press, author, publication time and image.
 */
package com.valdevik.zyjy.bean

data class LearningLibraryBean(
    val textbook_code: String,
    val textbook_name: String,
    val isbn: String,
    val press: String,
    val author: String,
    val publication_time: String,
    val texbook_image: String
)
