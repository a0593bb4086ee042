/*
 * Holds home content in three category lists, each of Data entries carrying course and exam lists,
 * URLs and type labels.
 */
package com.valdevik.zyjy.bean

data class HomeContentBean(
    val IdeologicaEducation: List<Data>,
    val ProfessionalKnowledge: List<Data>,
    val VocationalSkills: List<Data>
) {
    /**
     * Only the display fields are var, so they can be changed after construction.
     */
    data class Data(
        var is_show_title: Boolean,
        var is_show_bottom: Boolean,
        var bottom_img: Int,
        var titleImg: Int,
        var line: Int,
        var bt_bg: Int,
        val getCourse: List<CourseBean>,
        val getExam: List<ExamBean>,
        val videoCourselist: List<CourseBean>,
        val examBeanlist: List<ExamBean>,
        val typeCode: String,
        val type_name: String,
        val video_url: String,
        val exam_url: String,
        val title_url: String,
        val typeName: String,
    )
}
