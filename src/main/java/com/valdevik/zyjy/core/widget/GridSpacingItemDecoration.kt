/*
 * Sets the item offsets of a grid RecyclerView so that every gap between cells, and optionally at
 * the edges, is `spacing` dp wide. Each cell's column splits one gap between its left and right
 * sides, so cells of equal width stay equal.
 */
package com.valdevik.zyjy.core.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/** Even gaps of [spacing] dp between the cells of a grid, and around it with [includeEdge]. */
class GridSpacingItemDecoration(private val spanCount: Int, spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {
    /**
     * Converted once from dp to pixels when the decoration is built.
     */
    private val space = SizeUtils.dp2px(spacing.toFloat())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The column comes from the adapter position, which assumes one cell per span.
        val column = position % spanCount
        if (includeEdge) {
            // With spanCount 3 and space 30 px, the columns get left/right values of 30/10, 20/20
            // and 10/30. Each inner gap is 10+20 = 30, and each outer edge is 30.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            // Only the first row gets a top offset; every row gets a bottom offset, so there are
            // no double gaps between rows.
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            // Without edges, the same example gives 0/20, 10/10 and 20/0: inner gaps of 30 and
            // none at the sides.
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            // Every row but the first is spaced from the row above.
            if (position >= spanCount) outRect.top = space
        }
    }
}
