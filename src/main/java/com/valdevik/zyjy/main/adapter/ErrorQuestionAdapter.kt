/*
 * Shows wrongly answered questions in item_error_questions rows, with the rendered question text,
 * answer date and category. A row tap opens QuestionDetailActivity for that question, while taps
 * on the collection and delete views go to the child click callback instead.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ErrorQuestionBean
import com.valdevik.zyjy.buildQuestionText
import com.valdevik.zyjy.main.activity.QuestionDetailActivity
import com.valdevik.zyjy.widget.QuestionTextView

class ErrorQuestionAdapter : BaseQuickAdapter<ErrorQuestionBean.Data, BaseViewHolder>(R.layout.item_error_questions),
    OnItemClickListener {
    init {
        setOnItemClickListener(this)
        // Only these two ids report child clicks, and other taps on the row reach onItemClick.
        addChildClickViewIds(R.id.rl_collection, R.id.rl_del)
    }

    override fun convert(holder: BaseViewHolder, item: ErrorQuestionBean.Data) {
        // A null solicit_url or prim_pic becomes an empty string, so buildQuestionText never gets
        // null arguments.
        holder.itemView.findViewById<QuestionTextView>(R.id.tv_title).text =
            buildQuestionText(item.solicit_url ?: "", item.ques_content, item.prim_pic ?: "")
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = String.format("答题日期：%s", item.save_date)
        holder.itemView.findViewById<TextView>(R.id.tv_type_name).text = String.format(
            "所属分类：%s", item.type_name
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Both exam_id and question_code are read from the same data element.
        QuestionDetailActivity.start(context, data[position].exam_id, data[position].question_code)
    }
}
