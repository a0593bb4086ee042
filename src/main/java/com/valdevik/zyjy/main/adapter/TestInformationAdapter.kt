/*
 * Builds a sticky-section list of headings and their text items on a library sticky-section
 * adapter. The two overloads that take a ViewGroup inflate the heading and content layouts. The
 * other two bind those views: a heading gets its title from section.b() and an arrow rotation
 * chosen by section.h(), and a content row gets its text from section.a(itemIndex). Tapping a
 * heading's title calls a(index, false).
 */
package com.valdevik.zyjy.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.section.QMUIDefaultStickySectionAdapter
import com.qmuiteam.qmui.widget.section.a
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.TestInformationHeadBean
import com.valdevik.zyjy.bean.TestInformationSectionBean

class TestInformationAdapter :
    QMUIDefaultStickySectionAdapter<TestInformationHeadBean, TestInformationSectionBean>() {
    /**
     * Each inflate overwrites these fields, so they hold only the most recently inflated view;
     * binding reads from each holder's itemView instead.
     */
    private lateinit var headView: View
    private lateinit var contentView: View

    override fun a(viewGroup: ViewGroup): ViewHolder {
        headView = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_test_infomation_head,
            viewGroup, false
        )
        return ViewHolder(headView)
    }

    override fun a(
        viewHolder: ViewHolder, position: Int,
        section: a<TestInformationHeadBean, TestInformationSectionBean>
    ) {
        val tvTitle = viewHolder.itemView.findViewById<TextView>(R.id.tv_title)
        val mArrowView = viewHolder.itemView.findViewById<ImageView>(R.id.mArrowView)
        tvTitle.text = section.b().title
        // The arrow is at 0 degrees when section.h() is true and at 90 degrees otherwise.
        mArrowView.rotation = if (section.h()) 0f else 90f
        tvTitle.setOnClickListener {
            // When viewHolder.c is true, the position given at bind time is used; otherwise it is
            // the holder's adapterPosition at the moment of the click.
            val index = if (viewHolder.c) position else viewHolder.adapterPosition
            a(index, false)
        }
    }

    override fun b(viewGroup: ViewGroup): ViewHolder {
        contentView = LayoutInflater.from(viewGroup.context).inflate(
            R.layout.item_test_infomation_content,
            viewGroup, false
        )
        return ViewHolder(contentView)
    }


    override fun b(
        holder: ViewHolder, sectionIndex: Int,
        section: a<TestInformationHeadBean, TestInformationSectionBean>, itemIndex: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text =
            section.a(itemIndex).content

    }
}
