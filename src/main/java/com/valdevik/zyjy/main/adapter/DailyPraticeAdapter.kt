/*
 * Shows ExamDetailBean items in item_daily_practice rows with the exam name and a publish-date
 * line. A tap opens ExamActivity with that item's exam_id and 0.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ExamDetailBean
import com.valdevik.zyjy.main.activity.exam.ExamActivity

class DailyPraticeAdapter : BaseQuickAdapter<ExamDetailBean, BaseViewHolder>(R.layout.item_daily_practice) {
    init {
        // The anonymous listener is set once in init, and position indexes data directly to pick
        // the exam.
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                ExamActivity.launch(context, data[position].exam_id, 0)
            }
        })
    }

    override fun convert(holder: BaseViewHolder, item: ExamDetailBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.exam_name
        // exam_date goes in as-is through %s, so a null value would show as the text null.
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format(
            "发布日期：%s",
            item.exam_date
        )
    }
}
