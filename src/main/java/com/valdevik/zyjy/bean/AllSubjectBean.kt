/*
 * Subject tree node whose children nest recursively; is_sel, level, icon and ordernum stay
 * mutable.
 */
package com.valdevik.zyjy.bean

data class AllSubjectBean(
    var is_sel: Boolean, // false
    val children: List<AllSubjectBean>,
    val id: String,
    var level: Int, // 1
    var icon: Int, // 0
    var ordernum: Int, // 13
    val image: String,
    val title: String // 中职升学
)
