/*
 * Lists collected questions, each rendered by buildQuestionText from a URL, a title and a picture,
 * together with its collect date. Tapping a row opens the question detail screen for its exam id
 * and question code. Taps on the show-answer and delete views are reported as child clicks, and
 * this class sets no child click listener for them.
 */
package com.valdevik.zyjy.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CollectionQuestionBean
import com.valdevik.zyjy.buildQuestionText
import com.valdevik.zyjy.main.activity.QuestionDetailActivity
import com.valdevik.zyjy.widget.QuestionTextView

/**
 * 描述：收藏的试题
 */
class CollectionQuestionAdapter :
    BaseQuickAdapter<CollectionQuestionBean.Data, BaseViewHolder>(R.layout.item_collection_questions),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
        // Taps on these two views go to a child click listener rather than onItemClick.
        addChildClickViewIds(R.id.rl_show_answer, R.id.rl_del)

    }

    override fun convert(holder: BaseViewHolder, item: CollectionQuestionBean.Data) {
        // The title falls back from prim_question to subprim_question, and then to the fixed
        // listening label when both are empty or null.
        val title = if (!TextUtils.isEmpty(item.prim_question)) {
            item.prim_question
        } else if (!TextUtils.isEmpty(item.subprim_question)) {
            item.subprim_question
        } else {
            "听力"
        }
        holder.itemView.findViewById<QuestionTextView>(R.id.tv_title)
            .setText(buildQuestionText(item.solicit_url ?: "", title, item.prim_pic ?: ""))
        holder.itemView.findViewById<TextView>(R.id.tv_time).text =
            String.format("收藏日期：%s", item.collect_date)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        QuestionDetailActivity.start(context,data[position].exam_id,data[position].question_code)
    }


}
