/*
 * Returns a URLDrawable at once and fills it in later. Glide loads the address into a
 * CustomTarget. When the image is ready it is scaled to fit, its bounds are copied to the wrapper,
 * and it becomes the wrapper's inner image. The text is then set again so the span is measured
 * with the new size. Until then URLDrawable draws nothing.
 */
package com.valdevik.zyjy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.valdevik.zyjy.core.glide.GlideApp

/**
 * Gives a drawable for an image address: [size] square until the image has loaded, then the image,
 * no wider than the text view; the text view is then laid out again.
 */
class URLImageParser(private val textView: TextView, private val context: Context, private val size: Int) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val drawable = URLDrawable().apply { setBounds(0, 0, size, size) }
        GlideApp.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                var w = resource.intrinsicWidth
                var h = resource.intrinsicHeight
                // Scales down only when the view has a width and the image is wider, keeping the
                // ratio: a maxWidth of 300 and a 600x400 image give 300x200. A view with no width
                // yet leaves the natural size.
                if (maxWidth in 1 until w) {
                    h = h * maxWidth / w
                    w = maxWidth
                }
                resource.setBounds(0, 0, w, h)
                // The span measures the wrapper, not the inner image, so both need the new bounds.
                drawable.setBounds(0, 0, w, h)
                drawable.image = resource
                // Setting the same text again makes the view lay out with the new bounds.
                textView.text = textView.text
            }

            // Nothing is released here; the wrapper keeps its reference to the image.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return drawable
    }

    class URLDrawable : Drawable() {
        var image: Drawable? = null

        override fun draw(canvas: Canvas) {
            image?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: android.graphics.ColorFilter?) {}

        @Suppress("OVERRIDE_DEPRECATION")
        override fun getOpacity(): Int = android.graphics.PixelFormat.TRANSLUCENT
    }
}
