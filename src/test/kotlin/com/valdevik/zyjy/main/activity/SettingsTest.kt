/*
 * Checks the settings screens without the backend. The first test follows settings to about to the
 * agreement page, reading the web view's last loaded address. The second checks the about screen's
 * unit views under each display flag.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.webkit.WebView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.ConfigBean
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.startedFrom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** J11: settings → about → the agreement page. */
    @Test
    fun settingsLeadToAboutAndTheAgreementPage() {
        val setting = launch<SettingActivity>().get()
        setting.findViewById<View>(R.id.tv_about).performClick()
        val about = startedFrom<AboutActivity>(setting).get()
        about.findViewById<View>(R.id.tv_service).performClick()
        val agreement = startedFrom<UserAgreementActivity>(about).get()
        assertEquals("https://www.studyhub.example/jtstatic/aboutjob.html",
            shadowOf(agreement.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aboutShowsTheUnitsUnlessTheDisplayFlagIsZero() {
        // Flag 0 hides both unit views, while 1 and 2 show them, so any non-zero flag counts as
        // shown.
        for ((flag, shown) in listOf(0 to View.GONE, 1 to View.VISIBLE, 2 to View.VISIBLE)) {
            // Only the third ConfigBean argument varies. The config is set before each about
            // screen is built, so every screen is built under its own flag.
            UserSession.setConfig(ConfigBean("0", 0, flag, "", emptyList(), emptyList(), "", emptyList(), "", "", emptyList(), 0))
            val about = launch<AboutActivity>().get()
            assertEquals(shown, about.findViewById<View>(R.id.layout_zbdw).visibility)
            assertEquals(shown, about.findViewById<View>(R.id.tv_cbdw).visibility)
        }
    }
}
