/*
 * Holds the context and base URL that init sets. Reading mContext before init throws, and baseUrl
 * keeps its empty default until then.
 */
package com.valdevik.zyjy.core

import android.content.Context

/**
 * Start-up values that wait for the user's consent: the context and the backend's base URL.
 */
object Initial {
    lateinit var mContext: Context
    var baseUrl: String = ""

    fun init(context: Context, baseUrl: String) {
        mContext = context
        this.baseUrl = baseUrl
    }
}
