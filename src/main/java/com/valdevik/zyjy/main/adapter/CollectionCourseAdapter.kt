/*
 * Lists the user's collected courses, showing each course's name, speaker, collect date and cover
 * image. Tapping a row opens the video screen for that course's id and image. The adapter handles
 * its own item clicks.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CollectionCourseBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.VideoActivity

/**
 * 描述：收藏课程
 */
class CollectionCourseAdapter :
    BaseQuickAdapter<CollectionCourseBean.Data, BaseViewHolder>(R.layout.item_course_list),
    OnItemClickListener {

    init {
        // The adapter registers itself, so its onItemClick below receives taps without any outside
        // wiring.
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: CollectionCourseBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name
        helper.itemView.findViewById<TextView>(R.id.tv_length).text =
            String.format("主讲专家：%s", item.speaker_name)
        helper.itemView.findViewById<TextView>(R.id.tv_type).text =
            String.format(getStringRes(R.string.updated_date), item.collect_date)
        helper.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(item.course_image))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes the adapter's data list directly, so this assumes the list has no
        // header rows in front of the items.
        val data = this.data[position]
        //播放视频
        VideoActivity.start(context, data.course_id,data.course_image)
    }


}
