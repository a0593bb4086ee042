/*
 * Small helpers: a required-text check that warns with a toast, a string lookup through the
 * application, and posting work to the main thread.
 */
package com.valdevik.zyjy.core.extension

import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

/** The text, or null after showing [hint] when it is empty. */
fun String?.access(hint: String): String? {
    if (isNullOrEmpty()) {
        ToastUtils.showShort(hint)
        return null
    }
    return this
}

fun getStringRes(@StringRes id: Int): String = Utils.getApp().getString(id)

/**
 * Created on first use and bound to the main looper, so uiThread can be called from any thread.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [block] on the main thread, after [delayMillis]. */
fun uiThread(delayMillis: Long = 0, block: () -> Unit) {
    // Even with zero delay the block is queued rather than run inline, so it runs after the caller
    // returns.
    mainHandler.postDelayed(block, delayMillis)
}
