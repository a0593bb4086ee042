/*
 * Lists ZtjsBean.Data entries by type_name and, on tap, launches ZtjsExamActivity with that
 * entry's type_code and type_name, read from the adapter's current data at click time.
 */
package com.valdevik.zyjy.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ZtjsBean
import com.valdevik.zyjy.main.activity.ZtjsExamActivity

class ZtjsAdapter : BaseQuickAdapter<ZtjsBean.Data, BaseViewHolder>(R.layout.item_ztjs) {
    override fun convert(holder: BaseViewHolder, item: ZtjsBean.Data) {
        holder.setText(R.id.tv_title, item.type_name)
    }

    init {
        setOnItemClickListener { _, _, position ->
            ZtjsExamActivity.launch(context, data[position].type_code, data[position].type_name)
        }
    }
}
