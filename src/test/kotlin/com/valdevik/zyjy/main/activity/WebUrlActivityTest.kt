/*
 * Checks that WebUrlActivity, started from a plain activity through its start helper, loads the
 * given URL unchanged in its WebView, doubled slash included.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.webkit.WebView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.startedFrom
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebUrlActivityTest {

    /** J10: a web link opens as a page. */
    @Test
    fun opensTheGivenUrl() {
        val from = launch<Activity>().get()
        WebUrlActivity.start(from, "http://www.training.example//mobile/help.html")
        val page = startedFrom<WebUrlActivity>(from).get()
        // Robolectric's shadow WebView records the last URL passed to it, so no page is fetched.
        assertEquals("http://www.training.example//mobile/help.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
