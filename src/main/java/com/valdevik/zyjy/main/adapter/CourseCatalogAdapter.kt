/*
 * Lists a course's videos by name and highlights the single row at playingPosition with a yellow
 * play icon and red text. All other rows get a grey icon and black text. Calling
 * setPlayingPosition moves the highlight by rebinding every row.
 */
package com.valdevik.zyjy.main.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.CourseCatalogBean
import org.jetbrains.anko.textColor

class CourseCatalogAdapter : BaseQuickAdapter<CourseCatalogBean.Data, BaseViewHolder>(R.layout.item_course_catalog) {

    /**
     * Starts at 0, so the first row is highlighted until setPlayingPosition is called.
     */
    private var playingPosition:Int=0

    override fun convert(holder: BaseViewHolder, item: CourseCatalogBean.Data) {
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.video_name

        //是否是播放位置
        if (holder.adapterPosition==playingPosition){
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.video_play_yellow)
            holder.itemView.findViewById<TextView>(R.id.tv_title).textColor = ColorUtils.string2Int("#E50D01")
        }else{
            holder.itemView.findViewById<ImageView>(R.id.img_play_position).setImageResource(R.mipmap.ic_play_gray)
            holder.itemView.findViewById<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context,R.color.text_black))
        }

    }

    fun setPlayingPosition(position: Int){
        this.playingPosition=position
        // A full rebind is used because both the previously highlighted row and the new row must
        // be restyled.
        notifyDataSetChanged()
    }

}
