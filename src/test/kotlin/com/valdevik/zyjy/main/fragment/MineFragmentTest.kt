/*
 * Robolectric tests of MineFragment, each hosting a new fragment and reading its TextViews. After
 * a login, the test checks the header's name and account and the stored phone, then clicks the
 * setting and help entries and inspects the Intents they start. A user with no name must show the
 * placeholder text. The clear-cache entry must ask in a dialog first, and only after confirming
 * must a file under the cache directory be gone.
 */
package com.valdevik.zyjy.main.fragment

import android.widget.TextView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.tapInDialog
import com.valdevik.zyjy.host
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.SettingActivity
import com.valdevik.zyjy.main.activity.WebUrlActivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    /**
     * The backend is started in init, so each test instance starts it before its test runs (JUnit
     * makes one instance per test method).
     */
    init {
        startBackend()
    }

    /**
     * requireView throws if the fragment's view is not created yet, so this is only usable once
     * host has returned.
     */
    private fun MineFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /** J5 */
    @Test
    fun theHeaderShowsTheUsersInfoAndTheEntriesOpenTheirScreens() {
        login()
        val mine = host(MineFragment())
        // Waiting on the name, instead of asserting it at once, lets the header fill in before the
        // account and phone are read.
        waitUntil { mine.text(R.id.tv_name) == "姓名：张晓明" }
        assertEquals("账号：student01", mine.text(R.id.tv_account))
        assertEquals("13800000001", UserSession.getPhone())
        mine.requireView().findViewById<TextView>(R.id.tv_setting).performClick()
        // Robolectric's nextStartedActivity removes the Intent it returns, so each click is
        // checked against its own Intent.
        assertEquals(SettingActivity::class.java.name, shadowOf(mine.requireActivity()).nextStartedActivity.component!!.className)
        mine.requireView().findViewById<TextView>(R.id.tv_use_help).performClick()
        // The help page is expected verbatim, double slash included, as the url extra of a
        // WebUrlActivity Intent.
        assertEquals("http://www.training.example//mobile/help.html",
            shadowOf(mine.requireActivity()).nextStartedActivity.also { assertEquals(WebUrlActivity::class.java.name, it.component!!.className) }.getStringExtra("url"))
    }

    @Test
    fun anUnnamedUserShowsAsNotFilledIn() {
        login("student02", "abc123")
        val mine = host(MineFragment())
        // Waiting on the account shows the header has loaded, so the name placeholder is not read
        // too early.
        waitUntil { mine.text(R.id.tv_account) == "账号：student02" }
        assertEquals("姓名：未填写", mine.text(R.id.tv_name))
    }

    /** J12: asked first, the app's cache is emptied. */
    @Test
    fun clearingTheCacheAsksFirst() {
        // No login here, so clearing the cache must work without a user.
        val mine = host(MineFragment())
        // The file sits in a subfolder of the cache directory, so it is gone only if the clearing
        // deletes recursively.
        val cached = File(mine.requireContext().cacheDir, "image_cache/a.jpg").apply { parentFile!!.mkdirs(); writeText("x") }
        mine.requireView().findViewById<TextView>(R.id.tv_clear_cache).performClick()
        // The toast and the deletion are checked only after the dialog is confirmed.
        tapInDialog("确定")
        assertEquals("清除成功", latestToast())
        assertFalse(cached.exists())
    }
}
