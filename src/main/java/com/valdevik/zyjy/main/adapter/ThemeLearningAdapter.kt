/*
 * Binds each theme bean to a list item by loading its topic image into a RatioImageView, and sends
 * item taps to one of two activities depending on the topic's cname. The click handler is
 * registered once in init and reads the adapter's current data at tap time.
 */
package com.valdevik.zyjy.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ThemeLearningBean
import com.valdevik.zyjy.core.widget.RatioImageView
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.PartysHistoryActivity
import com.valdevik.zyjy.main.activity.ThemeActivity

class ThemeLearningAdapter : BaseQuickAdapter<ThemeLearningBean, BaseViewHolder>(R.layout.item_theme_learning) {
    override fun convert(holder: BaseViewHolder, item: ThemeLearningBean) {
        // Image names may come with or without the .jpg suffix; it is appended only when missing,
        // so "a.jpg" and "a" both load the same file.
        if (item.topic_image.endsWith(".jpg")) {
            holder.itemView.findViewById<RatioImageView>(R.id.theme_img)
                .loadImage("http://www.media.example/mobile/${item.topic_image}")
        } else {
            holder.itemView.findViewById<RatioImageView>(R.id.theme_img)
                .loadImage("http://www.media.example/mobile/${item.topic_image}.jpg")
        }
    }

    init {
        setOnItemClickListener { _, _, position ->
            if (data[position].topic_cname.contains("党史学习教育")) {
                PartysHistoryActivity.start(context)
            } else {
                ThemeActivity.launch(
                    context,
                    data[position].topic_name,
                    data[position].topic_cname,
                    data[position].topic_banner
                )
            }
        }
    }
}
