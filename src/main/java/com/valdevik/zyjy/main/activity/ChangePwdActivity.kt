/*
 * Lets the signed-in user change their password. The button tap runs changePassword, which reads
 * three text fields and stops with a toast on the first failed check. Once all checks pass, it
 * sends the old and new passwords through the lazily created UserApi. On success it shows a
 * message and closes the screen.
 */
package com.valdevik.zyjy.main.activity

import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet

class ChangePwdActivity : BaseActivity() {

    /**
     * The Retrofit proxy is created on first use, which only happens after all checks in
     * changePassword pass.
     */
    private val api by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    override fun getContentView() = R.layout.activity_change_pwd
    override fun hasToolbar() = true
    override fun initView() {
        setToolbar("修改密码", true)
    }

    override fun setListener() {
        findViewById<Button>(R.id.btConfirm).setOnClickListener {
            changePassword()
        }
    }

    /**
     * 修改密码
     */
    private fun changePassword() {
        val oldPwdView = findViewById<EditText>(R.id.et_old_pwd)
        val oldPwd = oldPwdView.text.toString()
        // When access yields null for any of the three fields, the elvis return stops the method
        // before the later checks and before any request.
        oldPwd.access(getString(R.string.hint_input_pwd)) ?: return
        val newPwdView = findViewById<EditText>(R.id.et_new_pwd)
        val newPwd = newPwdView.text.toString()
        newPwd.access(getString(R.string.hint_input_pwd)) ?: return
        val newPwd2View = findViewById<EditText>(R.id.et_new2_pwd)
        val newPwd2 = newPwd2View.text.toString()
        newPwd2.access(getString(R.string.hint_confirm_password)) ?: return
        // The length rule applies to the new password only, so a five-character entry is rejected
        // even when both fields match.
        if (newPwdView.text.toString().length < 6 ) {
            ToastUtils.showShort(getString(R.string.tips_pwd_min_6))
            return
        }

        // Both new-password fields must be identical; "abc123" and "abc124" stop here with the
        // mismatch toast.
        if (newPwd != newPwd2View.text.toString()) {
            ToastUtils.showShort(getString(R.string.tips_two_pwd_diff))
            return
        }
        // The old password goes as password and the new one as newpassword, with a loading dialog
        // for the call.
        launchNet(
            api.changePwdAsync(
                password = oldPwd,
                newpassword = newPwdView.text.toString()
            ),
            object :
                NetCallback<String>(
                    dialog = dialog(getString(R.string.dialog_reset_loading))
                ) {
                override fun onSuccess(t: String) {
                    ToastUtils.showShort(getString(R.string.change_success))
                    // The screen closes only on success, so a failed request leaves the typed
                    // values for another try.
                    finish()
                }
            }
        )
    }
}
