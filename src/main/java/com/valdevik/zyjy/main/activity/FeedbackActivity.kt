/*
 * Collects a feedback form and posts it through UserApi.feedbackAsync. The user name is filled in
 * from UserSession when the screen opens. On confirm, submitFeedback takes the checked radio
 * button's text as the feedback type and checks the required fields in order. It then enforces a
 * minimum description length and sends the request behind a progress dialog, closing the screen on
 * success.
 */
package com.valdevik.zyjy.main.activity

import android.widget.RadioButton
import androidx.core.view.children
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    // Holds the text of the checked radio button. It starts empty and is never reset, so it keeps
    // the type from an earlier attempt when no button is checked.
    private var feedbackType = ""

    override fun initView() {
        setToolbar("意见反馈", true)
        et_name.setText(UserSession.getUserName())
    }

    override fun setListener() {
        btConfirm.setOnClickListener {
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        // Every child of radio must be a RadioButton, or the cast throws. If more than one child
        // reports checked, the last one in child order wins.
        radio.children.forEach {
            val rb = it as RadioButton
            if (rb.isChecked) {
                feedbackType = rb.text.toString()
            }
        }
        LogUtils.e("选中的type：$feedbackType")
        // Each access call yields null for input it rejects, and the elvis return then ends the
        // method, so checking stops at the first failing field.
        et_email.text.toString().access(hint = "请输入电子邮箱") ?: return
        et_address.text.toString().access(hint = "请输入所在单位") ?: return
        et_phone.text.toString().access(hint = "请输入联系电话") ?: return
        et_content.text.toString().access(hint = "请输入描述信息") ?: return

        // The length counts raw characters: a 9-character description is rejected and 10 passes.
        // The name and suggestions fields are sent without any check.
        if (et_content.text.length < 10) {
            ToastUtils.showShort("描述信息最少10个字")
            return
        }
        launchNet(
            api.feedbackAsync(
                user = et_name.text.toString(),
                email = et_email.text.toString(),
                unit = et_address.text.toString(),
                phone = et_phone.text.toString(),
                errtype = feedbackType,
                errcontent = et_content.text.toString(),
                suggestions = et_feedback.text.toString()
            ),
            object : NetCallback<String>(dialog = dialog(getString(R.string.in_the_submission))) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort(getString(R.string.tips_feedback_success))
                    finish()
                }
            }
        )
    }

    override fun hasToolbar() = true

    override fun getContentView(): Int = R.layout.activity_feedback

}
