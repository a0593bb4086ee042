/*
 * Lists the user's collected exams, each with its name and the first word of its exam date.
 * Tapping a row opens the exam preparation screen with that exam's id.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CollectionExamBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

/**
 * 描述：收藏的考试
 */
class CollectionExamAdapter :
    BaseQuickAdapter<CollectionExamBean.Data, BaseViewHolder>(R.layout.item_exam_list),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: CollectionExamBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text = item.exam_name
        // Only the text before the first space is shown. For example, "A B" becomes "A", and a
        // value with no space is shown whole.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            String.format(getStringRes(R.string.updated_date), item.exam_date.split(" ")[0])
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PrepareExamAntivity.start(context, data[position].exam_id)
    }

}
