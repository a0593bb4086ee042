/*
 * Shows subject categories with a title and a local drawable icon, and opens ClassicListActivity
 * with the tapped entry's id and title.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.main.activity.ClassicListActivity

class ClassifySzjyAdapter : BaseQuickAdapter<AllSubjectBean, BaseViewHolder>(R.layout.item_classify_szjy) {
    init {
        // The entry is looked up in data by the tapped position, so data must not change between
        // binding and the tap.
        setOnItemClickListener { _, _, position ->
            ClassicListActivity.launch(context, data[position].id,data[position].title)
        }
    }
    override fun convert(holder: BaseViewHolder, entity: AllSubjectBean) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = entity.title
        // icon holds a drawable resource id, which is set directly rather than loaded from a URL.
        holder.itemView.findViewById<ImageView>(R.id.img_course).setImageResource(entity.icon)
    }
}
