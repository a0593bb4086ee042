/*
 * Learning progress in three lists: top subjects, study results and grade details.
 */
package com.valdevik.zyjy.bean

data class LearningProBean(
    val topSubject: List<TopSubject>,
    val studyResult: List<StudyResult>,
    val gradeDetail: List<GradeDetail>
)
