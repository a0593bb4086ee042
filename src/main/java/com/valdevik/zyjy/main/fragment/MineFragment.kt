/*
 * Builds the account screen. It pads the title bar, wires each settings row to its own screen, and
 * fills in the user's name and account from the server. User info is fetched in onResume, and only
 * while UserSession reports a login, so edits made on another screen show up when the user comes
 * back. The fetched phone number is also written back into UserSession. Clearing the cache goes
 * through a confirmation dialog, and only its confirm action deletes anything.
 */
package com.valdevik.zyjy.main.fragment

import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.bean.UserInfoBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.ChangePhoneActivity
import com.valdevik.zyjy.main.activity.ChangePwdActivity
import com.valdevik.zyjy.main.activity.FeedbackActivity
import com.valdevik.zyjy.main.activity.SettingActivity
import com.valdevik.zyjy.main.activity.UserInfoActivity
import com.valdevik.zyjy.main.activity.WebUrlActivity
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.fragment_mine.*
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
        StatusBarUtil.setPadding(mContext, rl_title)
    }

    override fun onResume() {
        super.onResume()
        // When logged out no request is made, and the name and account labels keep whatever they
        // showed before.
        if (UserSession.isLoggedIn()) {
            loadUserInfo()
        }
    }

    override fun setListener() {
        tv_change_info.setOnClickListener {
            startActivity<UserInfoActivity>()
        }
        tv_change_pwd.setOnClickListener {
            startActivity<ChangePwdActivity>()
        }
        tv_change_phone.setOnClickListener {
            startActivity<ChangePhoneActivity>()
        }
        tv_feedback.setOnClickListener {
            startActivity<FeedbackActivity>()
        }
        tv_use_help.setOnClickListener {
            // Help opens a fixed address through WebUrlActivity rather than a native screen.
            WebUrlActivity.start(mContext, "http://www.training.example//mobile/help.html")
        }
        tv_clear_cache.setOnClickListener {
            showClearCacheDialog()
        }
        tv_setting.setOnClickListener {
            startActivity<SettingActivity>()
        }
    }

    private fun showClearCacheDialog() {
        QMUIDialog.MessageDialogBuilder(activity).apply {
            setTitle("温馨提示")
            setMessage("是否要清除缓存？")
            // The cancel action only closes the dialog and clears nothing.
            addAction("取消") { dialog, _ ->
                dialog.dismiss()
            }
            // QMUI's negative action style marks this as the destructive choice. The dialog is
            // dismissed first, then the app's internal cache directory is cleaned and a toast is
            // shown.
            addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                CleanUtils.cleanInternalCache()
                ToastUtils.showShort("清除成功")
            }
        }.create().show()
    }

    private fun loadUserInfo() {
        // A new UserApi proxy is created on every call, unlike the lazy api fields in the list
        // fragments.
        launchNet(
            RetrofitClient.instance.create(UserApi::class.java).selectUserInfoAsync(),
            object : NetCallback<UserInfoBean>() {
                // Only onSuccess is overridden, so failures go to NetCallback's own handling and
                // the labels stay unchanged.
                override fun onSuccess(result: UserInfoBean) {
                    UserSession.setPhone(result.phone)
                    // orDefault supplies placeholder text in place of user_name. The account is
                    // shown exactly as returned.
                    tv_name.text = "姓名：%s".format(result.user_name.orDefault("未填写"))
                    tv_account.text = "账号：%s".format(result.account)
                }
            }, scope = scope
        )
    }
}
