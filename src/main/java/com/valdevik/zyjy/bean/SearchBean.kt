package com.valdevik.zyjy.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A row of SearchResultAdapter: the bean of its [itemType] (1 paper, 2 document, 8 course, 9 chapter). */
class SearchBean(
    override val itemType: Int,
    val searchExamBean: SearchExamBean.Data? = null,
    val courseListBean: CourseListBean.Data? = null,
    val pdf: PDFBean.Data? = null
) : MultiItemEntity
