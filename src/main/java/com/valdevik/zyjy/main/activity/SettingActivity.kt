/*
 * Shows the settings screen, whose about entry opens AboutActivity.
 */
package com.valdevik.zyjy.main.activity

import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.startActivity

/**
 * 设置
 */
class SettingActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_setting

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("设置", true)
    }

    override fun setListener() {
        tv_about.setOnClickListener { startActivity<AboutActivity>() }
    }
}
