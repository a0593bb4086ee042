/*
 * Binds CourseBean items into item_daily_lesson rows with a cover image, every_name as the title,
 * an emptied type label, and a title colour that marks one selected row.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CourseBean
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage

class DailyLessonAdapter : BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_daily_lesson) {

    /**
     * This is private and never reassigned in this class, so row 0 is the one drawn as selected.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: CourseBean) {
        helper.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(item.course_image))
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.every_name
        helper.itemView.findViewById<TextView>(R.id.tv_type).text = ""
        // Both branches set the colour because rows are recycled, and without the else a reused
        // view could keep colorMain.
        if (helper.adapterPosition == selectedPosition) {
            helper.itemView.findViewById<TextView>(R.id.tv_title)
                .setTextColor(ContextCompat.getColor(context, R.color.colorMain))
        } else {
            helper.itemView.findViewById<TextView>(R.id.tv_title)
                .setTextColor(ContextCompat.getColor(context, R.color.text_black))
        }
    }
}
