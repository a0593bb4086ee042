/*
 * Drives the start of the app: the splash screen's agreement dialog, the login screen's checks and
 * success, and the main screen's tabs and double-back exit. The init block starts the backend for
 * each test instance, since JUnit builds one instance per test. The agreement is kept in the
 * "first" preferences under the key "first", empty until accepted and "1" after, and agreed()
 * reads it.
 */
package com.valdevik.zyjy.main

import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valdevik.zyjy.AppContext
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.LoginActivity
import com.valdevik.zyjy.main.activity.SplashActivity
import com.valdevik.zyjy.main.activity.UserAgreementActivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.widget.BottomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    init {
        startBackend()
    }

    /**
     * idleFor advances the looper's clock, so delayed posts run without real waiting; the splash's
     * next screen is checked only after 2100 ms of it.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Takes the next started intent off the queue; null when nothing was started.
     */
    private fun startedBy(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    private fun agreed() = AppContext.getContext().getSharedPreferences("first", Context.MODE_PRIVATE).getString("first", "")

    /** J1: the agreement is asked for until it is accepted; its text opens the agreement page. */
    @Test
    fun firstLaunchAsksForTheAgreement() {
        val refused = launch<SplashActivity>().get()
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping the text opens the agreement page, and the same dialog stays usable for the
        // cancel below.
        dialog.findViewById<View>(R.id.content).performClick()
        assertEquals(UserAgreementActivity::class.java.name, startedBy(refused))
        dialog.findViewById<View>(R.id.cancel_btn).performClick()
        assertTrue(refused.isFinishing)
        assertEquals("", agreed())

        val splash = launch<SplashActivity>().get()
        val again = ShadowDialog.getLatestDialog()
        // Refusing stored nothing, so a new launch shows a fresh dialog.
        assertTrue(again.isShowing && again != dialog)
        again.findViewById<View>(R.id.confirm_btn).performClick()
        assertEquals("1", agreed())
        later(2100)
        assertEquals(LoginActivity::class.java.name, startedBy(splash))
        assertTrue(splash.isFinishing)

        // Clearing the recorded dialogs lets assertNull prove that this launch showed none.
        ShadowDialog.reset()
        val next = launch<SplashActivity>().get()
        later(2100)
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LoginActivity::class.java.name, startedBy(next))
    }

    /** J2: log in; a later launch goes straight to the main screen. */
    @Test
    fun logsInAndLaterLaunchesSkipTheLogin() {
        val screen = launch<LoginActivity>().get()
        fun loginWith(account: String, password: String): String? {
            screen.findViewById<TextView>(R.id.etAccount).text = account
            screen.findViewById<TextView>(R.id.etPwd).text = password
            // Resetting first means the toast read back belongs to this attempt only.
            ShadowToast.reset()
            screen.findViewById<View>(R.id.btLogin).performClick()
            // A successful login may end with the screen finishing instead of a toast.
            waitUntil { latestToast() != null || screen.isFinishing }
            return latestToast()
        }
        assertEquals("请输入账号", loginWith("", ""))
        assertEquals("请输入密码", loginWith("student01", ""))
        assertEquals("账号或密码错误", loginWith("student01", "wrong1"))
        assertFalse(screen.isFinishing)
        loginWith("student01", "123456")
        assertEquals(MainActivity::class.java.name, startedBy(screen))
        assertEquals("student01", UserSession.getAccount())

        // apply updates the in-memory preferences at once, so the splash below already sees the
        // agreement.
        AppContext.getContext().getSharedPreferences("first", Context.MODE_PRIVATE).edit().putString("first", "1").apply()
        val splash = launch<SplashActivity>().get()
        later(2100)
        assertEquals(MainActivity::class.java.name, startedBy(splash))
        assertTrue(UserSession.isLoggedIn())
    }

    /** J4: five tabs; back twice within 2 s leaves, a slower second press only warns again. */
    @Test
    fun fiveTabsAndBackTwiceToLeave() {
        login()
        val main = launch<MainActivity>().get()
        val bar = main.findViewById<BottomView>(R.id.mBottomView)
        val pager = main.findViewById<ViewPager>(R.id.mViewPager)
        assertEquals(listOf("首页", "分类导航", "试卷中心", "学习进展", "我的"), (0 until bar.childCount).map { (bar.getChildAt(it) as RadioButton).text })
        // Index 3 is 学习进展, and the pager follows to the same index.
        bar.getChildAt(3).performClick()
        assertEquals(3, pager.currentItem)

        // Returns onKeyDown's result: true means the screen consumed the press.
        fun back() = main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(back())
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the screen times the presses on the wall clock
        // After the reset, the assertion below sees only the second press's toast.
        ShadowToast.reset()
        assertTrue(back())
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // This press comes within 2 s of the previous one, so the screen finishes.
        back()
        assertTrue(main.isFinishing)
    }
}
