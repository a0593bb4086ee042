/*
 * Shows subject choices in sections. Headers show their header text, and items show their title.
 * An item is highlighted when its adapter position equals the stored selected position for its
 * level (1 to 4). Each level keeps its own selection, so one item can be highlighted at each level
 * at the same time.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean

class ChooseSubjectAdapter : BaseSectionQuickAdapter<XSectionBean<AllSubjectBean>, BaseViewHolder>(
    R.layout.item_exam_sheet_type,
    R.layout.item_choose_subject
) {
    /**
     * -1 matches no adapter position, so it means nothing is selected at that level.
     */
    private var level1Position = -1
    private var level2Position = -1
    private var level3Position = -1
    private var level4Position = -1

    /**
     * These setters do not redraw the list, while setSelectedPosition does.
     */
    fun setLevel1Position(level1Position: Int) {
        this.level1Position = level1Position
    }

    fun setLevel2Position(level2Position: Int) {
        this.level2Position = level2Position
    }

    fun setLevel3Position(level3Position: Int) {
        this.level3Position = level3Position
    }

    fun setLevel4Position(level4Position: Int) {
        this.level4Position = level4Position
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        helper.itemView.findViewById<TextView>(R.id.tv_type).text = item.header
    }

    override fun convert(holder: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        holder.itemView.findViewById<TextView>(R.id.cb).text = item.entity.title
        if (item.entity.level == 1) {
            // Positions are compared with holder.adapterPosition, so stored values must be adapter
            // positions that count header rows too.
            setItemStyle(level1Position == holder.adapterPosition, holder.itemView.findViewById(R.id.cb))
        }
        if (item.entity.level == 2) {
            setItemStyle(level2Position == holder.adapterPosition, holder.itemView.findViewById(R.id.cb))
        }
        if (item.entity.level == 3) {
            setItemStyle(level3Position == holder.adapterPosition, holder.itemView.findViewById(R.id.cb))
        }
        if (item.entity.level == 4) {
            setItemStyle(level4Position == holder.adapterPosition, holder.itemView.findViewById(R.id.cb))
        }
    }

    /**
     * Selected items use the main color on the selected drawable, and unselected items use grey
     * #333333 on the gray drawable.
     */
    private fun setItemStyle(selected: Boolean, textView: TextView) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.corners_subject_select)
            textView.setTextColor(ColorUtils.getColor(R.color.colorMain))
        } else {
            textView.setBackgroundResource(R.drawable.corners_subject_gray)
            textView.setTextColor((ColorUtils.string2Int("#333333")))
        }
    }

    fun setSelectedPosition(level: Int, position: Int) {
        // A level outside 1 to 4 changes no selection, but the list is still redrawn.
        when (level) {
            1 -> level1Position = position
            2 -> level2Position = position
            3 -> level3Position = position
            4 -> level4Position = position
        }
        notifyDataSetChanged()
    }
}
