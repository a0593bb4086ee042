/*
 * Opens the textbook library, taps its first book and checks the detail screen. Its pager gets
 * three pages once loaded, the book's name shows, and the first two LearningLibraryFragment pages
 * show the facts and the contents.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valdevik.zyjy.R
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.fragment.LearningLibraryFragment
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LearningLibraryTest {

    /** J42: the textbook library, then a textbook's three pages. */
    @Test
    fun opensATextbooksDetailPages() {
        // The test starts the backend and logs in before opening a screen.
        startBackend()
        login()
        val library = launch<LearningLibraryActivity>().get()
        val list = library.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { list.childCount > 0 }
        val first = list.getChildAt(0)
        // Kept before the tap so the same name can be looked for on the detail screen.
        val name = first.findViewById<TextView>(R.id.tv_title).text.toString()
        first.performClick()
        val detail = startedFrom<LearningLibraryDetailActivity>(library).get()
        val pager = detail.findViewById<ViewPager>(R.id.mViewPager)
        waitUntil { pager.adapter?.count == 3 }
        assertTrue(detail.window.decorView.texts().contains(name))
        // the first page holds the book's facts, the second its contents
        val pages = detail.supportFragmentManager.fragments.filterIsInstance<LearningLibraryFragment>()
        assertTrue(pages[0].requireView().findViewById<TextView>(R.id.tv_tsjs).text.startsWith("作者："))
        assertEquals(View.VISIBLE, pages[1].requireView().findViewById<TextView>(R.id.tv_tsml).visibility)
    }
}
