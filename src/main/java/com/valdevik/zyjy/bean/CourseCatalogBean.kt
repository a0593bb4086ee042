/*
 * Wraps a list of nested Data entries.
 */
package com.valdevik.zyjy.bean

data class CourseCatalogBean(
    val courses: List<Data>
) {
    /**
     * Data is a plain class, so equality is by reference. type is its only mutable property.
     */
    class Data(
        val course_id: String,
        val video_code: String,
        val course_name: String,
        val video_name: String,
        var type: Int
    )
}
