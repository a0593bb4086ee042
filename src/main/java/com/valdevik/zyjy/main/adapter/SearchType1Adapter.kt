/*
 * Renders subject titles as a single-choice row of tabs. The row at selectedPosition is drawn red
 * with white text, and every other row is white with dark text. The selection lives only in
 * selectedPosition, and setting it redraws the whole list so both the old and the new row restyle.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean

class SearchType1Adapter :
    BaseQuickAdapter<AllSubjectBean, BaseViewHolder>(R.layout.item_search_type1) {

    /**
     * It starts at 0, so the first row looks selected before anything is assigned.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: AllSubjectBean) {
        holder.itemView.findViewById<TextView>(R.id.cb).run {
            text = item.title
            // The comparison uses adapterPosition at bind time, so a full refresh is needed for
            // the style to follow a change.
            updateItemStyle(selectedPosition == holder.adapterPosition, this)
        }
    }


    private fun updateItemStyle(selected: Boolean, cb: TextView) {
        if (selected) {
            cb.setBackgroundResource(R.drawable.corners_4_red_search)
            cb.setTextColor(ColorUtils.getColor(R.color.white))
        } else {
            cb.setBackgroundResource(R.drawable.corners_4_white)
            cb.setTextColor(ColorUtils.string2Int("#333333"))
        }

    }
}
