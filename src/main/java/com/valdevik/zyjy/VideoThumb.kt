/*
 * Builds a centre-cropped ImageView and loads its picture after resolving the name through
 * imageUrl.
 */
package com.valdevik.zyjy

import android.content.Context
import android.widget.ImageView

/** The cover shown on a player while its video is not playing. */
fun createThumbView(context: Context, url: String?): ImageView = ImageView(context).apply {
    scaleType = ImageView.ScaleType.CENTER_CROP
    loadImage(imageUrl(url))
}
