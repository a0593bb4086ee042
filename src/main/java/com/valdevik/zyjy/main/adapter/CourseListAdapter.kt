/*
 * Lists courses with their name, speaker, update day and cover image. Tapping a row opens the
 * video screen for that course's id and image. The adapter registers itself as its own item click
 * listener.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.core.extension.getStringRes
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.VideoActivity

class CourseListAdapter : BaseQuickAdapter<CourseListBean.Data, BaseViewHolder>(R.layout.item_course_list),
    OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: CourseListBean.Data) {
        helper.itemView.findViewById<TextView>(R.id.tv_title).text = item.course_name
        helper.itemView.findViewById<TextView>(R.id.tv_length).text =
            String.format("主讲专家：%s", item.course_speakname)
        helper.itemView.findViewById<TextView>(R.id.tv_type).text =
            String.format(getStringRes(R.string.updated_date), item.update_time.split(" ")[0])
        helper.itemView.findViewById<ImageView>(R.id.img_course).loadImage(imageUrl(item.course_image))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The local name shadows the adapter's data list, and it holds only the tapped item.
        val data = this.data[position]
        //播放视频
        VideoActivity.start(context, data.course_id,data.course_image)
    }


    fun ignorePosition(position: Int) {

    }

}
