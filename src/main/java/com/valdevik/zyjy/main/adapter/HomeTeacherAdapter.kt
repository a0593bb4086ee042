/*
 * Lists teachers with photo, name and title, and opens TeacherDetailActivity with the tapped
 * teacher's speaker_code; the adapter is its own click listener, registered in init.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.bean.TeacherBean
import com.valdevik.zyjy.main.activity.TeacherDetailActivity
import kotlinx.android.synthetic.main.sub_item_home_teacher.view.*

class HomeTeacherAdapter : BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.sub_item_home_teacher), OnItemClickListener {

    init {
        setOnItemClickListener(this)
    }

    override fun convert(helper: BaseViewHolder, item: TeacherBean) {

        // The raw photo field goes through imageUrl before loading.
        helper.itemView
                .img_home_teacher
                .loadImage(imageUrl(item.speaker_introdufirstphoto))

        // setText returns the holder, so the two calls chain.
        helper.setText(R.id.tv_teacher_name, item.speaker_name)
                .setText(R.id.tv_teacher_des, item.position_title)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Looks the teacher up in the adapter's current data by the tapped position and passes on
        // only speaker_code.
        TeacherDetailActivity.start(context, data[position].speaker_code)
    }
}
