/*
 * Holds a configuration payload as immutable values with no behavior; the outer class carries
 * flags, strings and lists of three nested record types.
 */
package com.valdevik.zyjy.bean

/**
 * Not a data class, so instances compare by identity and get no generated copy or toString, unlike
 * the nested records.
 */
class ConfigBean(
    val isopencon: String,
    val isopenregist: Int,
    val isopendangxiao: Int,
    val ban_url: String,
    val banner_list: List<Banner>,
    val home_topic: List<Banner>,
    val course_type_date: String,
    val course_type_date_list: List<CourseTypeDate>,
    val product_type: String,
    val project_date: String,
    val project_date_list: List<ProjectDate>,
    val t_id: Int
) {
    /**
     * Dates stay plain strings, with no parsing or start-before-end check.
     */
    data class CourseTypeDate(
        val end_date: String,
        val start_date: String
    )

    data class ProjectDate(
        val end_date: String,
        val start_date: String
    )

    /**
     * Backticks around is_skip leave the property name unchanged.
     */
    data class Banner(
        val banner_content_url: String,
        val banner_title: String,
        val topic_name: String,
        val banner_url: String,
        val `is_skip`: String,
        val line_url: String,
        val type: String
    )
}
