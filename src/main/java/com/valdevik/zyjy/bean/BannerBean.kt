/*
 * Pairs a url with a text value, both read-only after construction.
 */
package com.valdevik.zyjy.bean

class BannerBean(
    val url: String,
    val text: String
) {
}
