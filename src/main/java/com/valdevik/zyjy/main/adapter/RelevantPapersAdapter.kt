/*
 * Binds each paper to a row showing its name and its exam_date formatted into the updated_date
 * string resource. Both views are looked up with findViewById on the item view at every bind.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.core.extension.getStringRes

/** Papers related to a course: name and date (the fragment handles the taps). */
class RelevantPapersAdapter : BaseQuickAdapter<ExamPapersBean.Data, BaseViewHolder>(R.layout.item_exam_list) {
    override fun convert(holder: BaseViewHolder, item: ExamPapersBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = item.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format(getStringRes(R.string.updated_date), item.exam_date)
    }
}
