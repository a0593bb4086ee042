package com.valdevik.zyjy.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of ClassicListActivity: a course (8, 9), a paper (1) or a sub-subject (0). */
class ClassicListBean(
    override val itemType: Int,
    val courseListBean: CourseListBean.Data?,
    val subjectListBean: ExamSubjectListBean.Subject? = null,
    val examListBean: ExamSubjectListBean.Exam? = null
) : MultiItemEntity
