/*
 * Fills one row per calendar exam with its name, exam date, sign-up time, and its type name with
 * its remark.
 */
package com.valdevik.zyjy.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CalendarBean

/** The exams of the calendar, one row each. */
class ExamCalendarAdapter : BaseQuickAdapter<CalendarBean.Calendar, BaseViewHolder>(R.layout.item_exam_calendar) {
    override fun convert(holder: BaseViewHolder, item: CalendarBean.Calendar) {
        // The two dates get fixed text prefixes, and the type name and remark share one view,
        // separated by a full-width space.
        holder.setText(R.id.tv_name, item.exam_name)
            .setText(R.id.tv_date, "考试时间：${item.exam_date}")
            .setText(R.id.tv_sign_up, "报名时间：${item.sign_up}")
            .setText(R.id.tv_remark, "${item.type_name}　${item.remark}")
    }
}
