/*
 * Runs the account screens (forgotten password, personal info, password and phone change,
 * feedback) against the backend started for each test instance, after @Before logs in the default
 * user. The server handle answers which SMS code was sent to a number and which feedback arrived.
 * UserApi, made from RetrofitClient, reads back what a screen saved.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.widget.TextView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.UserApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Field initializers run in order, so the backend is up before the API below is created.
     */
    private val server = startBackend()
    private val api = RetrofitClient.instance.create(UserApi::class.java)

    @Before
    fun logIn() = login()

    private fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

    /**
     * Radio buttons are TextViews too, so this also picks options.
     */
    private fun Activity.click(id: Int) = findViewById<TextView>(id).performClick()

    /**
     * Resets toasts first so a toast from an earlier step cannot satisfy the wait; the non-null
     * assertion then holds.
     */
    private fun toastAfter(screen: Activity, id: Int): String {
        ShadowToast.reset()
        screen.click(id)
        waitUntil { latestToast() != null }
        return latestToast()!!
    }

    /** J3 */
    @Test
    fun resetsAForgottenPasswordWithTheTextedCode() {
        val screen = launch<ForgotPwdActivity>().get()
        screen.type(R.id.etPhone, "13800000001")
        screen.click(R.id.tvGetCode)
        // The code button turning disabled marks that the request for a code went out.
        waitUntil { !screen.findViewById<TextView>(R.id.tvGetCode).isEnabled }
        screen.type(R.id.etPwd, "newpass1")
        screen.type(R.id.etPwd2, "newpass1")
        // A code the server did not send.
        screen.type(R.id.etCode, "000000")
        assertEquals("验证码错误", toastAfter(screen, R.id.btRegister))
        assertFalse(screen.isFinishing)
        screen.type(R.id.etCode, server.smsCode("13800000001")!!)
        screen.click(R.id.btRegister)
        waitUntil { screen.isFinishing }
        // Logging in with the new password shows that the reset reached the server.
        login("student01", "newpass1")
        // A PNG file starts with one byte and then the letters PNG, which decodeToString(1, 4)
        // reads.
        assertEquals("PNG", runBlocking { api.getPicCodeAsync().await().bytes() }.decodeToString(1, 4)) // the picture code comes as an image
    }

    @Test
    fun checksTheNewPasswordBeforeSending() {
        val screen = launch<ForgotPwdActivity>().get()
        screen.type(R.id.etPhone, "13800000001")
        screen.type(R.id.etCode, "123456")
        screen.type(R.id.etPwd, "12345")
        // The checks run in order: a second password is given, then it has at least 6 characters,
        // then both passwords are equal; "12345" has 5.
        assertEquals("请再次输入密码", toastAfter(screen, R.id.btRegister))
        screen.type(R.id.etPwd2, "12345")
        assertEquals("密码不能少于6位", toastAfter(screen, R.id.btRegister))
        screen.type(R.id.etPwd, "123456")
        assertEquals("两次输入的密码不一致", toastAfter(screen, R.id.btRegister))
    }

    /** J6 */
    @Test
    fun editsThePersonalInfo() {
        val screen = launch<UserInfoActivity>().get()
        // The form is edited only after the account from the server is shown.
        waitUntil { screen.findViewById<TextView>(R.id.tv_account).text == "student01" }
        screen.type(R.id.et_name, "张晓华")
        // rb_nv picks 女, which is checked at the end.
        screen.click(R.id.rb_nv)
        screen.click(R.id.tv_commit)
        waitUntil { screen.isFinishing }
        // Read back through the API, not the screen, so the server's copy is checked.
        val info = runBlocking { api.selectUserInfoAsync().await().result() }
        assertEquals("张晓华", info.user_name)
        assertEquals("女", info.sex)
    }

    /** J7 */
    @Test
    fun changesThePasswordWhenTheOldOneIsRight() {
        val screen = launch<ChangePwdActivity>().get()
        screen.type(R.id.et_old_pwd, "wrong1")
        screen.type(R.id.et_new_pwd, "abcdef")
        screen.type(R.id.et_new2_pwd, "abcdef")
        assertEquals("原密码错误", toastAfter(screen, R.id.btConfirm))
        screen.type(R.id.et_old_pwd, "123456")
        screen.click(R.id.btConfirm)
        waitUntil { screen.isFinishing }
        login("student01", "abcdef")
    }

    /** J8 */
    @Test
    fun changesThePhoneWithTheCodeSentToTheNewNumber() {
        UserSession.setPhone("13800000001")
        val screen = launch<ChangePhoneActivity>().get()
        assertEquals("13800000001", screen.findViewById<TextView>(R.id.etPhone).text.toString())
        screen.type(R.id.etNewPhone, "13900000009")
        screen.click(R.id.tvGetCode)
        // Waits for the code sent to the new number, not the old one.
        waitUntil { server.smsCode("13900000009") != null }
        assertEquals("请输入验证码", toastAfter(screen, R.id.tvConfirm))
        screen.type(R.id.etCode, server.smsCode("13900000009")!!)
        screen.click(R.id.tvConfirm)
        waitUntil { screen.isFinishing }
        // Both the local session and the server's record change.
        assertEquals("13900000009", UserSession.getPhone())
        assertEquals("13900000009", runBlocking { api.selectUserInfoAsync().await().result() }.phone)
    }

    /** J9: the type chosen last is sent. */
    @Test
    fun sendsFeedbackWithADescriptionOfTenCharacters() {
        val screen = launch<FeedbackActivity>().get()
        assertEquals("张晓明", screen.findViewById<TextView>(R.id.et_name).text.toString())
        screen.click(R.id.rb_other)
        screen.click(R.id.rb_function_error)
        screen.type(R.id.et_email, "zxm@mail.example")
        screen.type(R.id.et_address, "示例学院")
        screen.type(R.id.et_phone, "13800000001")
        screen.type(R.id.et_content, "视频无法播放")
        // "视频无法播放" has 6 characters, below the 10 required; the next text has 14.
        assertEquals("描述信息最少10个字", toastAfter(screen, R.id.btConfirm))
        screen.type(R.id.et_content, "第三章的视频无法播放，请检查")
        assertEquals("反馈成功，感谢您的意见", toastAfter(screen, R.id.btConfirm))
        assert(screen.isFinishing)
        // single() also asserts that exactly one feedback was recorded.
        assertEquals("功能异常", server.feedback().single()["errtype"])
    }
}
