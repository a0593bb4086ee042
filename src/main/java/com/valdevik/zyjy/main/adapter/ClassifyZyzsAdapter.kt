/*
 * Shows a sectioned list in which header rows show a name and an image, and content rows either
 * open a classic-list screen or act as a placeholder that expands into a whole group. Groups
 * passed to addSectionGroup are stored in sectionGroups in the order they are added. A placeholder
 * row uses its entity's ordernum as an index into that list, so groups must be added in ordernum
 * order before any placeholder is tapped.
 */
package com.valdevik.zyjy.main.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.main.activity.ClassicListActivity

class ClassifyZyzsAdapter :
    BaseSectionQuickAdapter<XSectionBean<AllSubjectBean>, BaseViewHolder>(
        R.layout.item_classify_zyzs_head,
        R.layout.item_classify_zyzs_content
    ) {

    /**
     * Indexed by the ordernum of a placeholder entity, so an ordernum at or past the list size
     * throws when its placeholder is tapped.
     */
    val sectionGroups = mutableListOf<List<XSectionBean<AllSubjectBean>>>()

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // 点击分组标题不处理
                if (getItem(position).isHeader) return

                val entity = getItem(position).entity
                if (!TextUtils.isEmpty(entity.title) && !TextUtils.isEmpty(entity.id)) {
                    ClassicListActivity.launch(context, entity.id, entity.title)
                } else {
                    // 展开该分组的全部条目
                    remove(position)
                    // The placeholder is removed first so the group's rows take its slot. For
                    // example, tapping position 5 with ordernum 1 removes row 5 and inserts group
                    // 1 starting at position 5.
                    addData(position, sectionGroups[entity.ordernum])
                }
            }
        })
    }

    fun addSectionGroup(data: List<XSectionBean<AllSubjectBean>>) {
        sectionGroups.add(data)
    }

    override fun convert(holder: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        val entity = item.entity
        // This uses the same title-and-id test as the click handler, so exactly the rows drawn as
        // a down arrow are the ones that expand.
        if (!TextUtils.isEmpty(entity.title) && !TextUtils.isEmpty(entity.id)) {
            holder.setText(R.id.tv_home_classic_course, entity.title)
        } else {
            val arrow = SpanUtils().appendImage(R.mipmap.ic_arrow_down).create()
            holder.setText(R.id.tv_home_classic_course, arrow)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        helper.itemView.findViewById<TextView>(R.id.tv_course_name).text = item.header
        helper.itemView.findViewById<ImageView>(R.id.iv_home_classic_head).setImageResource(item.headerImg)
    }

}
