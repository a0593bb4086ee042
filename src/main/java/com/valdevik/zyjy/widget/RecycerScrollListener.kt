/*
 * On every scroll it reports rv's vertical offset divided by height, so 150px scrolled with a
 * height of 300 gives 0.5. The value is not capped at 1.
 */
package com.valdevik.zyjy.widget

import androidx.recyclerview.widget.RecyclerView

/** Tells [listener] how far [rv] is scrolled, in units of [height] (0 at the top). */
class RecycerScrollListener(private val rv: RecyclerView, private val height: Float, private val listener: EventListener) :
    RecyclerView.OnScrollListener() {
    interface EventListener {
        fun onOffsetChange(f: Float)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        listener.onOffsetChange(rv.computeVerticalScrollOffset() / height)
    }
}
