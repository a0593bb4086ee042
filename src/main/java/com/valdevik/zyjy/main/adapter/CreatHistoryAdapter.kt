/*
 * Lists created exams, one item_exam_list row per CreatExamBean.Data with its name and a
 * creation-date line, and opens ExamActivity for the tapped row. The adapter is its own item click
 * listener, hooked up in init.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CreatExamBean
import com.valdevik.zyjy.main.activity.exam.ExamActivity

class CreatHistoryAdapter : BaseQuickAdapter<CreatExamBean.Data, BaseViewHolder>(R.layout.item_exam_list),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: CreatExamBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_exam_title).text =item.exam_name
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format("创建日期：%s", item.exam_date)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The exam_id is read from data at the tapped position, and the last argument is always 0
        // here.
        ExamActivity.launch(context, data[position].exam_id, 0)
    }
}
