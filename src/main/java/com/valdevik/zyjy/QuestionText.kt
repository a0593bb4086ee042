/*
 * Appends the picture in brackets after the text. A trailing slash is trimmed from the base first,
 * so base X/ with pic a.png gives text[X/a.png], and a null text becomes empty.
 */
package com.valdevik.zyjy

/**
 * A question's text with its picture, if any, as a bracketed address ("[http…]") that
 * [com.valdevik.zyjy.widget.QuestionTextView] draws as the image. A picture name is joined to [baseUrl].
 */
fun buildQuestionText(baseUrl: String?, text: String?, pic: String?): CharSequence = when {
    pic.isNullOrEmpty() -> text.orEmpty()
    pic.startsWith("http") -> "${text.orEmpty()}[$pic]"
    else -> "${text.orEmpty()}[${baseUrl.orEmpty().trimEnd('/')}/$pic]"
}
