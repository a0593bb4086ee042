/*
 * Draws the left-hand category list, where the row at selectedPosition gets a rounded gray
 * background and every other row gets a white one. Nothing in this class changes the selection on
 * a tap, so the caller must call setSelectedPosition.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean

class ClassifyZyjnLeftAdapter : BaseQuickAdapter<AllSubjectBean, BaseViewHolder>(R.layout.item_classify_zyjn_left) {
    /**
     * It starts at 0, so the first row is highlighted before any selection is made.
     */
    private var selectedPosition: Int = 0
    override fun convert(holder: BaseViewHolder, item: AllSubjectBean) {
        // Both branches set a background, so a recycled view never keeps the highlight from an
        // earlier row.
        if (selectedPosition == holder.adapterPosition) {
            holder.itemView.findViewById<TextView>(R.id.tv_name).setBackgroundResource(R.drawable.corners_right_6_gray)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_name).setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = item.title
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        // Every row is rebound, so the previously highlighted row returns to white.
        notifyDataSetChanged()
    }
}
