/*
 * Backs the exam answer sheet. Header items show a section title, and every other item is a
 * question cell. A cell counts as answered once a choice was picked or its input text is
 * non-empty, and an answered cell turns white on the main colour. A tap sends EventExamBean with
 * the question's zero-based number over the Bus, and a tap on a header sends nothing because its
 * entity is null.
 */
package com.valdevik.zyjy.main.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.eightbitlab.rxbus.Bus
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.EventExamBean
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.bean.XSectionBean

/** The answer sheet: a header a section, a numbered cell a question (red once answered); a tap jumps to it. */
class ExamBottomAdapter :
    BaseSectionQuickAdapter<XSectionBean<ExamBean.Children?>, BaseViewHolder>(R.layout.item_exam_sheet_type, R.layout.item_exam_sheet) {
    init {
        setOnItemClickListener { _, _, position ->
            data[position].entity?.let { Bus.send(EventExamBean(it.number)) }
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<ExamBean.Children?>) {
        helper.setText(R.id.tv_type, item.header)
    }

    override fun convert(holder: BaseViewHolder, item: XSectionBean<ExamBean.Children?>) {
        // An item without an entity draws nothing.
        val child = item.entity ?: return
        val answered = child.choosePositionList.isNotEmpty() || !child.inputContent.isNullOrEmpty()
        // number is zero-based, so question 0 shows as "1".
        holder.setText(R.id.tv_num, "${child.number + 1}")
            .setTextColor(R.id.tv_num, ContextCompat.getColor(context, if (answered) R.color.white else R.color.text_black))
            .setBackgroundResource(R.id.tv_num, if (answered) R.color.colorMain else R.color.line_color)
    }
}
