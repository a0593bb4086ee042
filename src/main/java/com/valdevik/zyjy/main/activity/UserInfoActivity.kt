/*
 * Loads the user's profile, shows it for editing and posts the edited fields back. initData
 * fetches a UserInfoBean and fills the text views, edit texts and two radio groups. setListener
 * records radio taps into identity and sex and sends commit taps to submitUserInfo. That method
 * builds a JSON body from the form, sends it through updateUserInfoAsync and closes the screen
 * once the update succeeds.
 */
package com.valdevik.zyjy.main.activity

import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.bean.UserInfoBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_info.*
import org.json.JSONObject

/**
 * 个人信息
 **/
class UserInfoActivity : BaseActivity() {

    override fun getContentView(): Int = R.layout.activity_info
    private val userApi by lazy {
        RetrofitClient.instance.create(UserApi::class.java)
    }
    /**
     * Codes sent as identitys and sex. Both start empty and stay empty unless a radio is tapped or
     * is found checked at submit time.
     */
    private var identity = ""
    private var sex = ""

    override fun initData() {
        launchNet(
            userApi.selectUserInfoAsync(),
            object :NetCallback<UserInfoBean>(){
                override fun onSuccess(result: UserInfoBean) {
                    tv_account.text = result.account
                    tv_phone.text = result.phone
                    tv_danwei.text = result.college_name
                    et_yuanxi.setText(result.depart_ment)
                    et_name.setText(result.user_name)
                    et_email.setText(result.email)
                    when {
                        // Only identitys "0" (rb_xuesheng) and "1" (rb_jiaozhigong) select a
                        // button. Any other value, including null, leaves both unchecked.
                        result.identitys == "0" -> {
                            rb_xuesheng.isChecked = true
                        }
                        result.identitys == "1" -> {
                            rb_jiaozhigong.isChecked = true
                        }
                        else -> {
                        }
                    }

                    when {
                        // Sex is matched against the literal strings for male and female. Any
                        // other value leaves both sex radios unchecked.
                        result.sex == "男" -> {
                            rb_nan.isChecked =true
                        }
                        result.sex == "女" -> {
                            rb_nv.isChecked = true
                        }
                        else -> {
                        }
                    }
                }
            },
            scope
        )
    }

    override fun initView() {
        setToolbar("个人信息",true)
    }

    override fun setListener() {
        rb_xuesheng.setOnClickListener {
            identity = "0"
        }
        rb_jiaozhigong.setOnClickListener {
            identity = "1"
        }
        rb_nan.setOnClickListener {
            sex = "男"
        }
        rb_nv.setOnClickListener {
            sex = "女"
        }
        tv_commit.setOnClickListener {
            submitUserInfo()
        }
    }

    private fun submitUserInfo() {
        val jsonObject = JSONObject()
        // Setting isChecked in initData fires no click listener, so the codes are re-read here
        // from the checked state. For example, a profile loaded with identitys "1" and left
        // untouched has rb_jiaozhigong checked, so identity becomes "1". If neither radio is
        // checked, the earlier value, possibly empty, is kept.
        if (rb_xuesheng.isChecked) {
            identity = "0"
        } else if (rb_jiaozhigong.isChecked) {
            identity = "1"
        }
        if (rb_nan.isChecked) {
            sex = "男"
        } else if (rb_nv.isChecked) {
            sex = "女"
        }
        // The request keys differ from the response fields (username, not user_name; department,
        // not depart_ment). The whole object is sent as one JSON string.
        jsonObject.put("username", et_name.text.toString())
        jsonObject.put("email",et_email.text.toString())
        jsonObject.put("department", et_yuanxi.text.toString())
        jsonObject.put("sex", sex)
        jsonObject.put("identitys", identity)

        launchNet(
                userApi.updateUserInfoAsync(jsonObject.toString()),
                object :NetCallback<Any>(dialog = dialog("修改中")) {
                    // Runs after a successful update. It shows a toast, then finish() closes the
                    // screen.
                    override fun onSuccess(result: Any) {
                        ToastUtils.showShort("设置成功")
                        finish()
                    }
                },
                scope
        )

    }

    override fun hasToolbar(): Boolean {
        return true
    }

}
