/*
 * Binds each video study record into an item_learning_progress row. The category string, set by
 * the caller before binding, picks one of three sets of icon, badge background and badge text
 * colour. Any value other than zyjy01 or zyjy02 falls to the third set. The title and content both
 * show the video name, and the time line puts a prefix before the last study date. Tapping the
 * row's layout opens VideoActivity at that video.
 */
package com.valdevik.zyjy.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.LearningProgressBean
import com.valdevik.zyjy.main.activity.VideoActivity

import org.jetbrains.anko.textColor

/**
 * 学习记录
 * 视频
 */
class LearningVideoRecordAdapter : BaseQuickAdapter<LearningProgressBean.Data, BaseViewHolder>(R.layout.item_learning_progress) {
    /**
     * This is read on every convert call, so a change only affects rows bound afterwards unless
     * the list is refreshed. The empty default takes the else branch.
     */
    var category = ""
    override fun convert(holder: BaseViewHolder, item: LearningProgressBean.Data) {
        when (category) {
            "zyjy01" -> {
                holder.itemView.findViewById<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_xxjz_szjy_video)
                holder.itemView.findViewById<TextView>(R.id.tv_show).setBackgroundResource(R.drawable.shape_90_szjy)
                holder.itemView.findViewById<TextView>(R.id.tv_show).textColor = ColorUtils.string2Int("#EE6666")
            }
            "zyjy02" -> {
                holder.itemView.findViewById<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_xxjz_zyjn_video)
                holder.itemView.findViewById<TextView>(R.id.tv_show).setBackgroundResource(R.drawable.shape_90_zyjn)
                holder.itemView.findViewById<TextView>(R.id.tv_show).textColor = ColorUtils.string2Int("#027FFF")
            }
            else -> {
                holder.itemView.findViewById<ImageView>(R.id.img_icon).setImageResource(R.mipmap.ic_xxjz_zyzs_video)
                holder.itemView.findViewById<TextView>(R.id.tv_show).setBackgroundResource(R.drawable.shape_90_zyzs)
                holder.itemView.findViewById<TextView>(R.id.tv_show).textColor = ColorUtils.string2Int("#8842F2")
            }
        }
        // Rows are reused, so these visibilities are set on every bind: the content view is shown,
        // and the correct-answer and results views are hidden.
        holder.itemView.findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_correct).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tv_results).visibility = View.GONE

        try {
            holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.video_name

            holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.video_name
            holder.itemView.findViewById<TextView>(R.id.tv_time).text = "上次学习日期：" + item.video_time
        } catch (e: Exception) {
        }

        holder.itemView.findViewById<LinearLayout>(R.id.layout).setOnClickListener {

            // Passes the record's parent code and video code, with an empty string as the middle
            // argument.
            VideoActivity.startWithPlayCode(context,item.parent_code,"",item.video_code)
        }
    }

}
