/*
 * Logs a user in with account and password. Each field goes through `access` with its hint before
 * anything is sent, and a null result stops the login. The request runs with a progress dialog,
 * and on success the session is stored, the login flag set, and the main screen opened in place of
 * this one.
 */
package com.valdevik.zyjy.main.activity

import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.bean.UserBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.MainActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity

/**
 * 登录：账号和密码；成功后保存登录信息，进入首页
 */
class LoginActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.instance.create(UserApi::class.java) }

    override fun getContentView(): Int = R.layout.activity_login

    override fun setListener() {
        btLogin.setOnClickListener { login() }
        tvForgotPwd.setOnClickListener { startActivity<ForgotPwdActivity>() }
    }

    private fun login() {
        // A null from access ends the login here; the password is not checked until the account
        // passes.
        val account = etAccount.text.toString().access(getString(R.string.hint_input_account)) ?: return
        val password = etPwd.text.toString().access(getString(R.string.hint_input_pwd)) ?: return
        // The dialog is shown by launchNet for the length of the request and dismissed even if it
        // fails.
        launchNet(api.loginAsync(account, password), object : NetCallback<UserBean>(dialog = dialog("登录中")) {
            override fun onSuccess(result: UserBean) {
                // The user is saved before the login flag is set, so code that sees the flag also
                // finds the saved data.
                UserSession.saveLogin(result)
                UserSession.setLoginState(true)
                startActivity<MainActivity>()
                // Finishing removes the login screen, so Back from the main screen does not return
                // to it.
                finish()
            }
        }, scope)
    }
}
