/*
 * Renders a fixed string in which each bracketed segment holding "http" is replaced by an image
 * span. The span's drawable comes from URLImageParser and is sized from the text view's text size.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan

import androidx.appcompat.app.AppCompatActivity

import com.valdevik.zyjy.R
import com.valdevik.zyjy.widget.URLImageParser

import kotlinx.android.synthetic.main.activity_test.*

import java.util.regex.Pattern

class TestActivity : AppCompatActivity() {

    private fun insertImages(context: Context) {
        val textSize = textView.textSize
        val text = "这是图文混排的例子：\n网络图片：[http://images.example/images/2019m11x/ct_ve03003m_ks1choose_054_201911.jpg]" +
                "阿三打撒萨达萨达撒旦[http://b.hiphotos.baidu.com/zhidao/pic/item/d6ca7bcb0a46f21f27c5c194f7246b600d33ae00.jpg]"
        val mSpannableString = SpannableString(text)
        // Matches a "[" followed by one or more characters other than "]" and then a closing "]".
        // Brackets therefore do not nest, and "[]" is skipped.
        val pattern = Pattern.compile("\\[[^\\]]+\\]")
        val matcher = pattern.matcher(text)
        while (matcher.find()) {
            val group = matcher.group()
            if (group.contains("http")) {
                // Strips the brackets: for "[ab]" (length 4), substring(1, 3) gives "ab". The span
                // still covers the brackets, so the image replaces them too.
                val imgPath = group.substring(1, group.length - 1)
                // A new parser is built for each match; segments without "http" stay as plain
                // text.
                val mURLImageParser = URLImageParser(textView, context, textSize.toInt())
                val mURLDrawable = mURLImageParser.getDrawable(imgPath)
                val span = ImageSpan(mURLDrawable, ImageSpan.ALIGN_BASELINE)
                mSpannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textView.text = mSpannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)

        insertImages(this)
    }

}
