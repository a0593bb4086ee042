/*
 * Shows a title and body text handed over in the starting Intent, pads the root below the status
 * bar, and closes the screen from a back button.
 */
package com.valdevik.zyjy.main.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity

class PlanDetailActivity : BaseActivity() {
    companion object {

    }

    /**
     * Missing extras become empty strings, so the text views never receive null; both are read on
     * first use in initView.
     */
    private val title by lazy { intent.getStringExtra("title") ?: "" }
    private val content by lazy { intent.getStringExtra("content") ?: "" }

    override fun getContentView(): Int {
        return R.layout.activity_plan_detail
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.root))
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_content).text = content
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
