/*
 * Binds each video object to an item by passing it whole to the item's ControllerView and
 * attaching the shared no-op like listener to its LikeView.
 */
package com.valdevik.zyjy.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.ZxkVideoBean
import com.valdevik.zyjy.widget.ControllerView
import com.valdevik.zyjy.widget.LikeView

class VideoAdapter : BaseQuickAdapter<ZxkVideoBean.Object, BaseViewHolder>(R.layout.item_video, ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: ZxkVideoBean.Object) {
        holder.getView<ControllerView>(R.id.controller).setVideoData(

            item
        )
        //对喜爱点击事件监听
        holder.getView<LikeView>(R.id.likeview).setOnLikeListener(EmptyLikeListener)
    }


}
