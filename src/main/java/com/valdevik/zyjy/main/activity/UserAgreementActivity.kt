/*
 * Shows the user privacy agreement as a fixed web page in a WebView under a toolbar. initView
 * installs a custom WebChromeClient, moves focus into the WebView and loads the page.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_agreement.*

class UserAgreementActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_user_agreement

    override fun initView() {
        setToolbar("用户隐私协议",true)
        webView.webChromeClient = CustomWebChromeClient()
        webView.requestFocus(View.FOCUS_DOWN)
        webView.loadUrl("https://www.studyhub.example/jtstatic/aboutjob.html")
    }

    class CustomWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView,
            newProgress: Int
        ) {
            super.onProgressChanged(view, newProgress)
        }
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
        /**
         * A page's request for a full-screen custom view is declined at once by telling the
         * callback the view is already hidden, so content stays inside the inline WebView.
         */
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            callback.onCustomViewHidden()
        }
        override fun onHideCustomView() {
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
