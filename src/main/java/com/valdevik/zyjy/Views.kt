/*
 * List and text helpers: addDivider draws app-coloured lines under RecyclerView items, and
 * orDefault supplies fallback text.
 */
package com.valdevik.zyjy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** Adds a line of [heightDp] below each item; each call adds one more. */
fun RecyclerView.addDivider(context: Context, heightDp: Float) {
    // Converted once per call; at density 3, 12 dp gives 36 px.
    val height = SizeUtils.dp2px(heightDp)
    val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.line_color) }
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom inset is set, so the gap appears under every item, the last one
            // included.
            outRect.bottom = height
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                // Fills the reserved gap under each visible child, from its left edge to its right
                // edge.
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + height).toFloat(), paint)
            }
        }
    })
}

/** The text, or [default] when it is null or empty. */
fun String?.orDefault(default: String): String = if (isNullOrEmpty()) default else this
