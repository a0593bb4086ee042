/*
 * Tests the two search paths against the test backend. One is the quick search screen with its
 * course and paper tabs. The other is the retrieval screen, whose subject, type, matching and date
 * choices go with the keyword to a result list. Helpers read a row's title as its first text and
 * report a started screen as its simple class name plus one string extra, so a clicked result is
 * checked without building its target. retrieval() selects the subjects and sets both dates before
 * results() searches, waiting after each step for the text it expects.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.fragment.SearchResultFragment
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.tapInDialog
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SearchTest {
    @Before
    fun setUp() {
        startBackend()
        login()
    }

    /** The titles of the rows shown in [list] (the first text of each row). */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).texts().first() }

    /** The screen [this] started last and its extra [key]. */
    private fun Activity.started(key: String) = shadowOf(this).nextStartedActivity.let { it.component!!.className.substringAfterLast('.') + " " + it.getStringExtra(key) }

    private fun quickSearch(type: String, typeCode: String?): SearchActivity {
        // A plain activity serves only as caller; the SearchActivity is built from the intent it
        // recorded.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        SearchActivity.launch(from, type, typeCode)
        return startedFrom<SearchActivity>(from).get()
    }

    private fun SearchActivity.search(key: String) {
        findViewById<EditText>(R.id.etKey).setText(key)
        findViewById<View>(R.id.tv_search).performClick()
    }

    private fun SearchActivity.page(i: Int) =
        ((findViewById<ViewPager>(R.id.mViewPager).adapter as CommonPagerAdapter).getItem(i) as SearchResultFragment).recyclerView

    /** The retrieval screen with [subject] (a top-level subject, then a child of it when given) and the dates from..to. */
    private fun retrieval(subject: List<String>, from: IntArray, to: IntArray): DataRetrievalActivity {
        val screen = launch<DataRetrievalActivity>().get()
        screen.waitFor(subject[0])
        // After each click the wait is for the last subject, so a child is clicked only once its
        // parent's children are shown.
        subject.forEach { screen.window.decorView.withText(it).first().performClick(); screen.waitFor(subject.last()) }
        // Turns the time range on before its dates are set.
        screen.findViewById<View>(R.id.cb_search_time).performClick()
        listOf(R.id.tv_start_time to from, R.id.tv_stop_time to to).forEach { (id, d) ->
            screen.findViewById<View>(id).performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(d[0], d[1] - 1, d[2]); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
            // The field shows the date unpadded, for example 2026-5-15.
            screen.waitFor("${d[0]}-${d[1]}-${d[2]}")
        }
        return screen
    }

    /** Searches [key] on the retrieval screen and returns the titles of the results shown. */
    private fun DataRetrievalActivity.results(key: String): Pair<SearchResultActivity, List<String>> {
        findViewById<EditText>(R.id.etKey).setText(key)
        findViewById<View>(R.id.bt_search).performClick()
        val results = startedFrom<SearchResultActivity>(this).get()
        val list = results.findViewById<RecyclerView>(R.id.base_recycler)
        // A search ends with rows or with the 暂无数据 text. An empty result then gives an empty title
        // list.
        waitUntil { list.childCount > 0 || results.window.decorView.texts().contains("暂无数据") }
        return results to titles(list)
    }

    /** J22: a word within the channel → its courses and papers in two tabs → open one of each. */
    @Test
    fun quickSearchFindsCoursesAndPapersAndOpensThem() {
        val screen = quickSearch("", "zyjy02")
        // The courses and papers of zyjy02 that match 会计 fill tabs 0 and 1.
        screen.search("会计")
        waitUntil { screen.page(0).childCount > 0 && screen.page(1).childCount > 0 }
        assertEquals(listOf("会计基础入门"), titles(screen.page(0)))
        assertEquals(listOf("会计基础真题卷"), titles(screen.page(1)))
        screen.page(0).getChildAt(0).performClick()
        assertEquals("VideoActivity C204", screen.started("courseId"))
        screen.page(1).getChildAt(0).performClick()
        assertEquals("PrepareExamAntivity E202", screen.started("examId"))
    }

    /** J23: type, subjects, field, time range and precision chosen → the matching course → opened. */
    @Test
    fun retrievalShowsWhatMatchesTheChoicesAndOpensIt() {
        // The range 2026-5-15 to 2026-12-31 is set under 职业技能, then 信息技术.
        val screen = retrieval(listOf("职业技能", "信息技术"), intArrayOf(2026, 5, 15), intArrayOf(2026, 12, 31))
        screen.findViewById<View>(R.id.tv_search_type).performClick()
        tapInDialog("参考教材")
        screen.findViewById<View>(R.id.tv_search_matching).performClick()
        tapInDialog("模糊")
        val (results, titles) = screen.results("办公应用实训")
        assertEquals(listOf("电子表格实用技巧"), titles) // 文字处理基础 has the same book but is older
        results.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(0).performClick()
        assertEquals("VideoActivity C202", results.started("courseId"))
        screen.findViewById<View>(R.id.rb_jiaoan).performClick()
        assertEquals("name", screen.results("办公应用").first.intent.getStringExtra("secType")) // the lesson plans' own field
    }

    /** Each search mode's rows: a chapter opens at its chapter, a paper its cover, a document the viewer. */
    @Test
    fun chapterPaperAndDocumentRowsOpenTheirScreens() {
        val screen = retrieval(listOf("职业技能"), intArrayOf(2025, 1, 1), intArrayOf(2026, 12, 31))
        screen.results("表格").let { (results, titles) ->
            assertEquals(listOf("电子表格实用技巧", "第三讲 表格与图片"), titles)
            results.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(1).performClick()
            assertEquals("VideoActivity V20103", results.started("playCode"))
        }
        screen.findViewById<View>(R.id.rb_exam).performClick()
        screen.results("会计").let { (results, titles) ->
            assertEquals(listOf("会计基础真题卷"), titles)
            results.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(0).performClick()
            assertEquals("PrepareExamAntivity E202", results.started("examId"))
        }
        screen.findViewById<View>(R.id.rb_jiaoan).performClick()
        screen.results("文字处理").let { (results, titles) ->
            assertEquals(listOf("文字处理基础教案"), titles)
            results.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(0).performClick()
            // Document rows start PDFActivity with the document's address in url.
            assertEquals("PDFActivity http://docs.example/ja/C201.pptx", results.started("url"))
        }
    }

    @Test
    fun exactMatchingWantsTheWholeName() {
        val screen = retrieval(listOf("职业技能"), intArrayOf(2025, 1, 1), intArrayOf(2026, 12, 31))
        // The default matching finds 会计基础入门 from part of its name, while 精确 finds it only by the
        // whole name.
        assertEquals(listOf("会计基础入门"), screen.results("会计基础").second)
        screen.findViewById<View>(R.id.tv_search_matching).performClick()
        tapInDialog("精确")
        assertEquals(listOf<String>(), screen.results("会计基础").second)
        assertEquals(listOf("会计基础入门"), screen.results("会计基础入门").second)
    }

    @Test
    fun aWordWithNoMatchShowsTheEmptyPage() {
        val screen = quickSearch("examSearch", "zyjy01")
        screen.search("会计")
        // zyjy01 has no paper matching 会计, so the first page shows 暂无数据.
        waitUntil { screen.page(0).rootView.texts().contains("暂无数据") }
    }

    /** No search without a keyword (nor a time range without its dates). */
    @Test
    fun anEmptyKeywordSearchesNothing() {
        val quick = quickSearch("courseSearch", "")
        quick.search("会计")
        // 会计 yields 2 courses. The empty search after it must neither replace them nor raise a
        // toast; only 表格 changes the list.
        waitUntil { quick.page(0).childCount == 2 }
        quick.search("")
        quick.search("表格")
        waitUntil { titles(quick.page(0)) == listOf("电子表格实用技巧") }
        assertNull(latestToast()) // the empty keyword reached no server (it would answer 请输入检索关键字)

        val screen = retrieval(listOf("职业技能"), intArrayOf(2025, 1, 1), intArrayOf(2026, 12, 31))
        screen.findViewById<View>(R.id.bt_search).performClick()
        waitUntil { latestToast() == "请输入检索关键字" }
        // Restoring the placeholder in the stop date leaves the range without a date while the
        // time box stays on.
        screen.findViewById<android.widget.TextView>(R.id.tv_stop_time).text = "年-月-日"
        screen.findViewById<EditText>(R.id.etKey).setText("会计")
        screen.findViewById<View>(R.id.bt_search).performClick()
        waitUntil { latestToast() == "请选择时间" }
        // Neither refused search starts the result screen.
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
