/*
 * Shows the given URL in a WebView inside this screen, with the toolbar title following the page's
 * title.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_web_url.*

/**
 * A web page for the URL it is given; links open in the same page, and the page's title is the
 * screen's.
 */
class WebUrlActivity : BaseActivity() {
    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, WebUrlActivity::class.java).putExtra("url", url))
        }
    }

    override fun getContentView(): Int = R.layout.activity_web_url

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        // The title starts empty and is filled in once the page reports its own title.
        setToolbar("", true)
        // A plain WebViewClient keeps clicked links loading in this WebView rather than handing
        // them to another app.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                // Called again whenever the page reports a new title, so the toolbar follows
                // navigation.
                setToolbar(title, true)
            }
        }
        // A missing extra loads an empty URL.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
