/*
 * Lists exam papers with a name, a date line and a click count, and starts exam preparation for
 * the tapped paper's exam_id. Registering itself in init sends taps to its own onItemClick.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

class TestCenterAdapter :
    BaseQuickAdapter<ExamPapersBean.Data, BaseViewHolder>(R.layout.item_test_center), OnItemClickListener {
    override fun convert(helper: BaseViewHolder, item: ExamPapersBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.exam_name
        helper.itemView.findViewById<TextView>(R.id.tv_time).text =
            String.format(getStringRes(R.string.updated_date), item.exam_date)

        // clickCount is turned into text with toString because TextView would treat a bare Int as
        // a string resource id.
        helper.itemView.findViewById<TextView>(R.id.tv_hot_num).text = item.clickCount.toString()
    }

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        PrepareExamAntivity.start(context, data[position].exam_id)
    }
}
