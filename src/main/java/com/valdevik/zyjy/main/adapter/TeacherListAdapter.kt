/*
 * Shows teachers as rows with an avatar and a name. Tapping a row opens the teacher detail screen
 * with that item's speaker_code. Because the adapter registers itself as the click listener in
 * init, taps arrive at its own onItemClick.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.TeacherBean
import com.valdevik.zyjy.imageUrl
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.activity.TeacherDetailActivity

class TeacherListAdapter :
    BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.item_teacher_list), OnItemClickListener {
    init {
        setOnItemClickListener(this)

    }


    override fun convert(holder: BaseViewHolder, item: TeacherBean) {
        // The avatar path goes through imageUrl; R.mipmap.ic_mine_avatar is handed to loadImage
        // along with it.
        holder.itemView.findViewById<ImageView>(R.id.img_course).loadImage(
            imageUrl(item.speaker_introdufirstphoto),
            R.mipmap.ic_mine_avatar
        )
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.speaker_name
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes data directly, so the speaker_code comes from the item bound at that
        // position.
        TeacherDetailActivity.start(context, data[position].speaker_code)
    }
}
