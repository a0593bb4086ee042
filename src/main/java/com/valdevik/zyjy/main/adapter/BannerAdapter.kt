/*
 * Shows a banner of images, one for each URL string in the data list. Each page is a
 * RatioImageView that fills its parent and center-crops the image. Glide loads the image with the
 * application context, not the view's context.
 */
package com.valdevik.zyjy.main.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.youth.banner.adapter.BannerAdapter as BaseBannerAdapter
import com.valdevik.zyjy.AppContext
import com.valdevik.zyjy.core.glide.GlideApp
import com.valdevik.zyjy.core.widget.RatioImageView

internal class BannerAdapter(
    mDatas: MutableList<String>, corners: Int
) : BaseBannerAdapter<String, BannerAdapter.BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = RatioImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder, data: String, position: Int, size: Int) {
        // Memory and disk caching are both turned off, so every bind loads the image again from
        // its URL.
        GlideApp.with(AppContext.getContext())
            .load(data)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.imageView)
    }

    inner class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
