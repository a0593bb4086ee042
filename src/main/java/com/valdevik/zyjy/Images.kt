/*
 * Image helpers: imageUrl turns a stored picture value into an address that can be loaded, and
 * loadImage fetches it into a view through Glide.
 */
package com.valdevik.zyjy

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.valdevik.zyjy.core.glide.GlideApp

/** The address of a stored image: a full URL stays as it is, a name is looked up on the image host. */
fun imageUrl(path: String?): String = when {
    path.isNullOrEmpty() -> ""
    // The check is a plain startsWith, so https addresses are kept as they are too.
    path.startsWith("http") -> path
    else -> "http://cdnimg.media-host.example/zyjy/kcxt/$path.jpg"
}

/**
 * The load is asynchronous and follows the lifecycle of the view's context.
 */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int = 0) {
    GlideApp.with(context).load(url).placeholder(placeholder).into(this)
}
