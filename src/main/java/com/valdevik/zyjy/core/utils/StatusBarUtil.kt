/*
 * Pushes a view down by the height of the status bar, so a bar drawn under a translucent status
 * bar stays below it.
 */
package com.valdevik.zyjy.core.utils

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils

/**
 * Keeps a bar that is drawn under a translucent status bar clear of it.
 */
object StatusBarUtil {
    /** Adds the status bar's height to the view's top padding, and to its height if fixed. */
    fun setPaddingSmart(context: Context, view: View) {
        // Wrap- or match-sized views (height ≤ 0) are left alone; only a fixed height grows to
        // make room for the added padding.
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) lp.height += BarUtils.getStatusBarHeight()
        // The padding is always added, so each call adds the status bar height again; call it once
        // per view.
        setPadding(context, view)
    }

    /**
     * The context is not used; the status bar height comes from BarUtils.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setPadding(context: Context, view: View) {
        view.setPadding(view.paddingLeft, view.paddingTop + BarUtils.getStatusBarHeight(), view.paddingRight, view.paddingBottom)
    }
}
