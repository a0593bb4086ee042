/*
 * Reports an error in one question. The question_code extra, the label of the button checked in
 * rg_type as the error kind and the typed description are sent through errorReportAsync. The
 * screen closes only after the server accepts the report. When access yields null for the
 * description, commit returns before any request is made.
 */
package com.valdevik.zyjy.main.activity.exam

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_report_error.*

/**
 * 纠错: reports an error in a question (its kind and a description).
 */
class ReportErrorActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, questionCode: String) {
            context.startActivity(Intent(context, ReportErrorActivity::class.java).putExtra("question_code", questionCode))
        }
    }

    private val api: ExamApi by lazy { RetrofitClient.instance.create(ExamApi::class.java) }

    override fun getContentView(): Int = R.layout.activity_report_error

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("纠错")
    }

    override fun setListener() {
        bt_commit.setOnClickListener { commit() }
    }

    private fun commit() {
        val content = et_content.text.toString().access("请输入错误描述") ?: return
        // The kind sent is the visible label text of the checked button, not its view id.
        val type = findViewById<RadioButton>(rg_type.checkedRadioButtonId).text.toString()
        launchNet(
            api.errorReportAsync(errtype = type, errcontent = content, questioncode = intent.getStringExtra("question_code") ?: ""),
            object : NetCallback<String>(dialog = dialog(getString(R.string.in_the_submission))) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort("提交成功，感谢您的反馈")
                    // Finishing only on success keeps the typed description on screen when the
                    // request fails.
                    finish()
                }
            }, scope
        )
    }
}
