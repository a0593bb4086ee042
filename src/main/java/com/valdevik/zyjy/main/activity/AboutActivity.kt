/*
 * Shows the "about us" screen with a toolbar, hiding or showing two views based on the session's
 * display flag. It also underlines the service text and opens the user agreement screen when that
 * text is tapped.
 */
package com.valdevik.zyjy.main.activity

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.core.base.BaseActivity
import org.jetbrains.anko.startActivity

class AboutActivity : BaseActivity() {
    override fun hasToolbar(): Boolean = true

    override fun getContentView(): Int = R.layout.activity_about_us

    override fun initView() {
        setToolbar("关于我们", true)

        // Only a flag of 0 hides both views; any other value shows them.
        if (UserSession.getDisplayFlag() == 0) {
            findViewById<LinearLayout>(R.id.layout_zbdw).visibility = View.GONE
            findViewById<TextView>(R.id.tv_cbdw).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.layout_zbdw).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_cbdw).visibility = View.VISIBLE
        }
    }

    override fun setListener() {

        findViewById<TextView>(R.id.tv_service).setOnClickListener {
            startActivity<UserAgreementActivity>()
        }
        //下划线
        findViewById<TextView>(R.id.tv_service).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        //抗锯齿
        findViewById<TextView>(R.id.tv_service).paint.isAntiAlias = true
    }
}
