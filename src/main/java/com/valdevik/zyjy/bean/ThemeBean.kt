/*
 * Theme page data: title, names, an optional banner URL and two lists of course entries.
 */
package com.valdevik.zyjy.bean

data class ThemeBean(
    val getvideo: List<CourseListBean.Data>,
    val list: List<CourseListBean.Data>,
    val title: String,
    val topic_name: String,
    val banner_content_url: String?,
    val topic_cname: String
)
