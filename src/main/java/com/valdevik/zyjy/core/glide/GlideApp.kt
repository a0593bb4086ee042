/*
 * Gives the app a single entry point to Glide image loading.
 */
package com.valdevik.zyjy.core.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** The app's entry to Glide. */
object GlideApp {
    /**
     * Delegates straight to Glide, so the request manager follows the lifecycle of the given
     * context.
     */
    fun with(context: Context): RequestManager = Glide.with(context)
}
