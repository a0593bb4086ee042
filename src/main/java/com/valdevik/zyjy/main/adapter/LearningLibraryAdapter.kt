/*
 * Lists textbooks with name, ISBN, press, author, publication time and cover, and opens
 * LearningLibraryDetailActivity with the tapped book's code and name; the adapter registers itself
 * as the click listener in init.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.bean.LearningLibraryBean
import com.valdevik.zyjy.main.activity.LearningLibraryDetailActivity
import kotlinx.android.synthetic.main.item_learning_library.view.*

class LearningLibraryAdapter : BaseQuickAdapter<LearningLibraryBean, BaseViewHolder>(R.layout.item_learning_library), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: LearningLibraryBean) {
        helper.itemView.tv_title
                .setText(item.textbook_name)

        // String.format turns a null isbn into the text null, so the row then reads "ISBN：null".
        helper.itemView.tv_isbn
                .setText(String.format("ISBN：%s", item.isbn))
        helper.itemView.tv_press
                .setText(item.press)
        helper.itemView.tv_other
                .setText(item.author)
        helper.itemView.tv_time
                .setText(String.format("出版时间：%s", item.publication_time))

        // The cover address is built by putting texbook_image between a fixed host prefix and a
        // .jpg suffix.
        helper.itemView
                .img
                .loadImage(String.format("http://media.example/%s.jpg", item.texbook_image))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        data[position].apply {
            LearningLibraryDetailActivity.launch(context, textbook_code, textbook_name)
        }
    }
}
