/*
 * Shows course types grouped into sections, each with an image header, and handles taps on them.
 * The adapter's data holds the visible items, while sections keeps the full section lists added
 * through addSection. An item whose typename or typecode is null is drawn as a down-arrow
 * placeholder; tapping it removes the placeholder and inserts sections[ordernum] in its place.
 * Tapping a real course either stores its codes in UserSession and closes HomeClassicActivity when
 * isSelectMode is true, or opens ClassicListActivity for it.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.HomeClassicBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.main.activity.ClassicListActivity
import com.valdevik.zyjy.main.activity.HomeClassicActivity
import kotlinx.android.synthetic.main.item_home_classic_head.view.*

class HomeClassicAdapter : BaseSectionQuickAdapter<XSectionBean<HomeClassicBean.CourseTypeBean>, BaseViewHolder>(R.layout.item_home_classic_head, R.layout.item_home_classic_course) {

    // A placeholder's ordernum is used as an index into this list, so it must be below the number
    // of sections added, or the tap throws.
    val sections = mutableListOf<List<XSectionBean<HomeClassicBean.CourseTypeBean>>>()
    var isSelectMode = false

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (getItem(position).isHeader) return

                val entity = getItem(position).entity

                if (entity.typename != null && entity.typecode != null) {
                    // In select mode the choice is handed back through UserSession instead of
                    // opening a new screen.
                    if (isSelectMode) {
                        UserSession.apply {
                            parentCode = entity.grandtypecode
                            typeCode = entity.typecode
                            typeName = entity.typename
                        }

                        ActivityUtils.finishActivity(HomeClassicActivity::class.java)
                    } else {
                        ClassicListActivity.launch(context, entity.typecode, entity.typename)
                    }

                } else {
                    // Placeholder item: replace it with the full section it stands for
                    remove(position)
                    // The section is inserted at the placeholder's old position: a placeholder at
                    // 4 standing for a three-item section becomes items 4 to 6.
                    addData(position, sections[entity.ordernum])
                }
            }
        })
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<HomeClassicBean.CourseTypeBean>) {
        helper.itemView.tv_course_name
                .setText(item.header)

        helper.itemView.iv_home_classic_head
                .setImageResource(item.headerImg)
    }

    override fun convert(helper: BaseViewHolder, item: XSectionBean<HomeClassicBean.CourseTypeBean>) {

        val entity = item.entity

        if (entity.typename != null && entity.typecode != null) {
            helper.setText(R.id.tv_home_classic_course, entity.typename)
        } else {
            helper.setText(R.id.tv_home_classic_course, SpanUtils().appendImage(R.mipmap.ic_arrow_down).create())
        }
    }

    fun addSection(data: List<XSectionBean<HomeClassicBean.CourseTypeBean>>) {
        sections.add(data)
    }
}
