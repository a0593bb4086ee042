/*
 * Lists error-exam categories in item_error_exam rows, each showing type_name and a question
 * count. A tap opens ErrorExamNumActivity for that category's type_code.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ErrorExamBean
import com.valdevik.zyjy.main.activity.ErrorExamNumActivity

class ErrorExamAdapter : BaseQuickAdapter<ErrorExamBean.Data, BaseViewHolder>(R.layout.item_error_exam),
    OnItemClickListener {
    init {
        // The adapter registers itself as its own item click listener.
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: ErrorExamBean.Data) {
        helper.setText(R.id.tv_title, item.type_name)
        // ll_dtk gets the count text through setText by id, with num inserted via %s.
        helper.setText(R.id.ll_dtk, String.format("试题数量：%s", item.num))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ErrorExamNumActivity.start(context, data[position].type_code)
    }
}
