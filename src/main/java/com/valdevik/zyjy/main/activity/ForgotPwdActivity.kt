/*
 * Resets a forgotten password using a phone verification code. The code button validates the
 * phone, requests a code from UserApi and then starts a countdown on that button. The confirm
 * button validates phone, code and both password fields, requires at least six characters and a
 * match, and submits the new password. The screen closes after a successful reset, and the close
 * icon simply finishes the activity.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.ui.UiHelper
import kotlinx.android.synthetic.main.activity_forgot_pwd.*

class ForgotPwdActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    override fun setListener() {
        imgClose.setOnClickListener(this)
        tvGetCode.setOnClickListener(this)
        btRegister.setOnClickListener(this)
    }

    // Calls super first so the base class's click handling still runs, then routes by view id.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btRegister -> resetPassword()
            R.id.imgClose -> finish()
            R.id.tvGetCode -> checkPhoneAndSendCode()
        }
    }

    /**
     * 判断手机号是否正确，并且发送验证码
     */
    private fun checkPhoneAndSendCode() {
        // apply runs only when access returns non-null, so a rejected phone number sends no
        // request.
        etPhone.text.toString().access(hint = getString(R.string.hint_input_phone))?.apply { sendVerifyCode("") }
    }


    /**
     * 发送验证码
     */
    private fun sendVerifyCode(verifyCodeKey: String) {
        // The phone number is read again from etPhone at send time.
        launchNet(
            api.getForgetCodeAsync(etPhone.text.toString()),
            object : NetCallback<String>(dialog = dialog("发送中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort(getString(R.string.send_success))
                    // The countdown starts only after the request succeeds, so a failed send does
                    // not start it.
                    UiHelper.startCountdown(tvGetCode, getString(R.string.get_code))
                }
            },
            scope
        )
    }


    private fun resetPassword() {
        // Fields are checked in screen order, and the method returns at the first one that access
        // rejects.
        etPhone.text.toString().access(hint = getString(R.string.hint_input_phone)) ?: return
        etCode.text.toString().access(hint = getString(R.string.hint_input_code)) ?: return
        etPwd.text.toString().access(hint = getString(R.string.hint_input_pwd)) ?: return
        etPwd2.text.toString().access(hint = getString(R.string.hint_confirm_password)) ?: return

        // Length is checked before matching, so "12345" fails here even when both fields agree.
        // "123456" and "123457" pass this check but fail the next one.
        if (etPwd.text.toString().length < 6) {
            ToastUtils.showShort(getString(R.string.tips_pwd_min_6))
            return
        }

        if (etPwd.text.toString() != etPwd2.text.toString()) {
            ToastUtils.showShort(getString(R.string.tips_two_pwd_diff))
            return
        }

        launchNet(
            api.forgotPwdAsync(
                phone = etPhone.text.toString(), code = etCode.text.toString(),
                password = etPwd.text.toString()
            ),
            object : NetCallback<String>(dialog = dialog("修改中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort(getString(R.string.change_success))
                    finish()
                }
            }, scope
        )
    }

    override fun getContentView(): Int = R.layout.activity_forgot_pwd

}
