/*
 * Changes the user's bound phone number. The screen pre-fills the current number from UserSession.
 * A code is requested for the current and new number pair, then both numbers and the code are
 * submitted. On success the new number is stored in the session and the screen closes.
 */
package com.valdevik.zyjy.main.activity

import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.ui.UiHelper
import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseActivity() {
    private val userApi by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    override fun getContentView(): Int = R.layout.activity_change_phone

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        super.initView()
        setToolbar("修改手机号", true)
        // This field is what both requests send as the current phone.
        etPhone.setText(UserSession.getPhone())
    }

    override fun setListener() {
        tvGetCode.setOnClickListener { requestPhoneCode() }
        tvConfirm.setOnClickListener { submitPhoneChange() }
    }

    // Sends both numbers as typed, with no local check. Success shows a toast and hands tvGetCode
    // and its label to UiHelper.startCountdown.
    private fun requestPhoneCode() {
        launchNet(
            userApi.updetePhoneIdentifyingCodeAsync(
                etPhone.text.toString(),
                etNewPhone.text.toString()
            ),
            object : NetCallback<String>(dialog = dialog("发送中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort(getString(R.string.send_success))
                    UiHelper.startCountdown(tvGetCode, getString(R.string.get_code))
                }
            },
            scope = scope
        )
    }

    private fun submitPhoneChange() {
        // Each access check returns early when it yields null, so the code is validated before the
        // new number and no request is sent until both pass.
        etCode.text.toString().access(getString(R.string.hint_input_code)) ?: return
        etNewPhone.text.toString().access("请输入新手机号") ?: return

        launchNet(
            userApi.updateUserPhoneAsync(
                phone = etPhone.text.toString(),
                newPhone = etNewPhone.text.toString(),
                code = etCode.text.toString()
            ),
            object : NetCallback<Any>() {
                override fun onSuccess(result: Any) {
                    ToastUtils.showShort("修改成功")
                    // The stored number is read from the field when the response arrives, not when
                    // the button was tapped.
                    UserSession.setPhone(etNewPhone.text.toString())
                    finish()
                }
            },
            scope = scope
        )
    }
}
