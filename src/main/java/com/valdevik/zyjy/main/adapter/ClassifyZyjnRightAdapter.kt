/*
 * Draws the right-hand sectioned list of headers and subject entries. An entry with an empty title
 * or id is a placeholder. It is drawn as a down-arrow image, and tapping it replaces it in place
 * with a stored group of entries. Groups are kept in sectionGroups and picked by the placeholder's
 * ordernum. Callers must therefore add groups in ordernum order before any placeholder is tapped.
 */
package com.valdevik.zyjy.main.adapter

import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.main.activity.ClassicListActivity

class ClassifyZyjnRightAdapter : BaseSectionQuickAdapter<XSectionBean<AllSubjectBean>, BaseViewHolder>(R.layout.item_classify_zyjn_head, R.layout.item_classify_zyjn_content) {
    /**
     * Indexed by a placeholder's ordernum. An ordernum without a matching group makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    private val sectionGroups = ArrayList<List<XSectionBean<AllSubjectBean>>>()

    init {
        setOnItemClickListener { _, _, position ->
            if (getItem(position).isHeader) {
                return@setOnItemClickListener
            }
            val entity = getItem(position).entity
            // This is the same empty test that convert uses, so the rows drawn as arrows are
            // exactly the rows that expand.
            if ((TextUtils.isEmpty(entity.title) || TextUtils.isEmpty(entity.id))) {
                // placeholder entry: expand the hidden group in its place
                remove(position)
                // The group is inserted starting at the placeholder's old position. For example, a
                // placeholder at position 5 with ordernum 2 is replaced by group 2, whose entries
                // begin at position 5.
                addData(position, sectionGroups[entity.ordernum])
            } else {
                ClassicListActivity.launch(context, entity.id, entity.title)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        val entity = item.entity
        if (TextUtils.isEmpty(entity.title) || TextUtils.isEmpty(entity.id)) {
            // The arrow image is the only content of the span.
            helper.setText(R.id.tv_home_classic_course, SpanUtils().appendImage(R.mipmap.ic_arrow_down).create())
        } else {
            helper.setText(R.id.tv_home_classic_course, entity.title)
        }
    }

    override fun convertHeader(helper: BaseViewHolder, item: XSectionBean<AllSubjectBean>) {
        helper.itemView.findViewById<TextView>(R.id.tv_course_name).text = item.header
    }

    fun addSectionGroup(data: List<XSectionBean<AllSubjectBean>>) {
        sectionGroups.add(data)
    }

    /**
     * Returns the live list typed as read-only, so later addSectionGroup calls show through it.
     */
    fun getSectionGroups(): List<List<XSectionBean<AllSubjectBean>>> {
        return sectionGroups
    }
}
