/*
 * Lists subjects as checkboxes for multi-select. Each box's state is stored back into the item's
 * is_sel, so checks survive row recycling and can be read from data later. Row taps reach an empty
 * onItemClick; only the checkbox's own listener changes state.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean

class SearchTypeAdapter :
    BaseQuickAdapter<AllSubjectBean, BaseViewHolder>(R.layout.item_search_classify), OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: BaseViewHolder, item: AllSubjectBean) {
        holder.itemView.findViewById<CheckBox>(R.id.cb).apply {
            text = item.title
            isChecked = item.is_sel
            // adapterPosition is read when the click happens, not captured at bind time, so the
            // write goes to the item the row shows at that moment.
            setOnClickListener { v: View ->
                data[holder.adapterPosition].is_sel = (v as CheckBox).isChecked
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
