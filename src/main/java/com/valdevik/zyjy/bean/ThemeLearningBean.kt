package com.valdevik.zyjy.bean

/**
 * @name ThemeLearningBean
 */
class ThemeLearningBean (
    val tp_id: String,
    val topic_name: String,
    val topic_cname: String,
    val topic_banner: String,
    val link_url: String,
    val topic_image: String
)
