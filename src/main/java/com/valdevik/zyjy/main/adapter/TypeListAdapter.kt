/*
 * Shows each HomeClassicBean as a single text row with its typename in tv_title; the adapter
 * registers itself as its own item-click listener in init, so every tap arrives at onItemClick.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.HomeClassicBean

class TypeListAdapter : BaseQuickAdapter<HomeClassicBean, BaseViewHolder>(R.layout.item_type_list), OnItemClickListener{
    override fun convert(holder: BaseViewHolder, item: HomeClassicBean) {
        holder.setText(R.id.tv_title, item.typename)
    }

    init {
        setOnItemClickListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
