/*
 * Makes an image view whose height follows its measured width by a fixed ratio.
 */
package com.valdevik.zyjy.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view whose height follows its width by the ratio given to [setDimensionRatio]. */
class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    /**
     * Height divided by width; 0 means no ratio, so the view measures normally.
     */
    private var ratio = 0f

    fun setDimensionRatio(w: Int, h: Int) {
        // For 16:9 the ratio is 0.5625, so a width of 320 px gives a height of 180.
        ratio = h.toFloat() / w
        // Requests a new layout so that the ratio takes effect on the next measure.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is kept from the normal measure and the height is replaced, which overrides
        // any height spec.
        if (ratio > 0) setMeasuredDimension(measuredWidth, (measuredWidth * ratio).toInt())
    }
}
