/*
 * Lists video courses by name only, with no click handling.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ZxkVideoBean

class CourseXlAdapter : BaseQuickAdapter<ZxkVideoBean.Object, BaseViewHolder>(R.layout.item_course_xl) {

    override fun convert(holder: BaseViewHolder, item: ZxkVideoBean.Object) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name

    }
}
