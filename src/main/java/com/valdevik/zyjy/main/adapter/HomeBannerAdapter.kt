/*
 * Turns a list of drawable resource ids into banner pages. Each page is a full-size ImageView made
 * in code, and its picture is set from the id when the page is bound.
 */
package com.valdevik.zyjy.main.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/** The banner of the channel tabs, over local pictures (resource ids). */
class HomeBannerAdapter(mDatas: MutableList<Int>) : BannerAdapter<Int, HomeBannerAdapter.Holder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int) = Holder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // CENTER_CROP fills the page and cuts off the overflow instead of leaving empty bars.
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    override fun onBindView(holder: Holder, data: Int, position: Int, size: Int) = holder.imageView.setImageResource(data)

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
