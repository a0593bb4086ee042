/*
 * Overrides setText so that plain text with [http…] markers gets an ImageSpan over each whole
 * marker, brackets included. Each image is fetched by URLImageParser and starts at a square of the
 * text size.
 */
package com.valdevik.zyjy.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that draws each bracketed image address ("[http…]") in its text as the image. */
class QuestionTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val matches = text?.let { Regex("\\[(http[^\\]]+)\\]").findAll(it).toList() }.orEmpty()
        // Text that is already spanned is passed straight through. This also keeps
        // URLImageParser's re-set of the same text, after an image loads, from starting new loads.
        if (matches.isEmpty() || text is Spanned) return super.setText(text, type)
        val spannable = SpannableString(text)
        for (m in matches) {
            val drawable = URLImageParser(this, context, textSize.toInt()).getDrawable(m.groupValues[1])
            // m.range.last is inclusive, so adding 1 gives the exclusive end setSpan expects; a
            // match over 3..20 spans 3 to 21.
            spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), m.range.first, m.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        super.setText(spannable, type)
    }
}
