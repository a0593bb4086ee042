/*
 * Tests three things: the My Learning screen, whose outer pager splits courses and papers and
 * whose pages hold inner tabbed pagers; the collection screen; and a CollectionQuestionsFragment
 * hosted alone. page() makes a tab current and takes its fragment from the CommonPagerAdapter.
 * rows() waits for the first row of that fragment's list, then reads each attached row's first
 * shown text. The collection screen gets its counts from MineApi in the "data" extra, as
 * collection() shows.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.host
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.main.fragment.CollectionQuestionsFragment
import com.valdevik.zyjy.login
import com.valdevik.zyjy.noMoreData
import com.valdevik.zyjy.pullUp
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class MyLearningTest {
    init {
        startBackend()
    }

    /**
     * lazy, so the client is made on first use, after init has started the backend.
     */
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    private fun collection(account: String, password: String): CollectionActivity {
        login(account, password)
        // The counts are asked for with the session's token and account, so the login must come
        // first.
        val nums = runBlocking { api.showCountAsync(UserSession.getToken(), UserSession.getAccount()).await().result() }
        return launch<CollectionActivity>(Intent().putExtra("data", nums)).get()
    }

    /** Tab [i] of the pager under this view, made current. */
    private fun View.page(i: Int): Fragment = findViewById<ViewPager>(R.id.mViewPager).let {
        it.currentItem = i
        (it.adapter as CommonPagerAdapter).getItem(i)
    }

    /**
     * Only a BaseListFragment has this list; any other fragment fails the cast.
     */
    private val Fragment.list get() = (this as BaseListFragment).recyclerView

    /** The first text of each row, once the list has rows. */
    private fun Fragment.rows(): List<String> {
        // Each round also idles 20 ms of looper time, so delayed posts run; only the first row is
        // waited for.
        waitUntil { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it).texts().first() }
    }

    private fun Activity.opened(cls: Class<*>): Intent =
        shadowOf(this).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }

    /** J25 */
    @Test
    fun myLearningListsCoursesPapersAndCollectedQuestions() {
        login()
        val my = launch<MyLearningActivity>().get()
        // findViewById returns the first match in the tree, which here is the outer pager; page()
        // on that page's view then finds its inner pager.
        val courses = my.window.decorView.page(0).requireView()
        val first = courses.page(0)
        assertEquals(listOf("经济基础知识精讲", "文字处理基础", "新时代理论学习导读"), first.rows())
        first.list.pullUp()
        waitUntil { first.requireView().findViewById<SmartRefreshLayout>(R.id.base_refresh).noMoreData() } // the page after the last is empty
        assertEquals(listOf("形势与政策专题讲座"), courses.page(1).rows())
        courses.page(2).apply { assertEquals(listOf("党史专题：百年奋斗历程"), rows()) }.list.getChildAt(0).performClick()
        // The course's id and its videoImg are both passed to the video screen.
        my.opened(VideoActivity::class.java).run { assertEquals(listOf("C102", "c102"), listOf(getStringExtra("courseId"), getStringExtra("videoImg"))) }

        val papers = my.window.decorView.page(1).requireView()
        assertEquals(listOf("经济专业知识模拟卷", "理论学习自测卷"), papers.page(1).rows())
        assertEquals(listOf("会计专业实务真题卷"), papers.page(2).rows())
        papers.page(0).apply { assertEquals(listOf("会计基础真题卷"), rows()) }.list.getChildAt(0).performClick()
        assertEquals("E202", my.opened(PrepareExamAntivity::class.java).getStringExtra("examId"))
        // Tab 3 of the papers page lists collected questions.
        val questions = papers.page(3)
        assertEquals(listOf("下列属于流动资产的有？"), questions.rows())
        questions.list.getChildAt(0).performClick()
        // A row tap opens the question with its questionCode.
        assertEquals("Q20203", my.opened(QuestionDetailActivity::class.java).getStringExtra("questionCode"))
        // rl_show_answer on a collected question removes it from the collection: the list empties,
        // and the server's list is empty too.
        questions.list.getChildAt(0).findViewById<View>(R.id.rl_show_answer).performClick()
        waitUntil { questions.list.adapter!!.itemCount == 0 }
        assertEquals(emptyList<Any>(), runBlocking { api.showQCollectAsync(page = 1).await().result() })
    }

    /** J37 */
    @Test
    fun collectionsSplitPastAndMockPapers() {
        val c = collection("student01", "123456")
        val root = c.findViewById<View>(R.id.mViewStatusManager)
        assertEquals(listOf("课程", "真题", "模拟", "试题"), c.findViewById<View>(R.id.xTabLayout).texts())
        assertEquals(listOf("会计专业实务真题卷"), root.page(1).rows())
        val mock = root.page(2)
        waitUntil { mock.requireView().texts().contains("暂无数据") && mock.list.adapter!!.itemCount == 0 }
    }

    @Test
    fun anEmptyCollectionShowsOnlyTheEmptyPage() {
        // student02 has nothing collected.
        val c = collection("student02", "abc123")
        assertEquals(listOf("暂无数据"), c.findViewById<View>(R.id.mViewStatusManager).texts())
        // No pager adapter is set when nothing is collected.
        assertNull(c.findViewById<ViewPager>(R.id.mViewPager).adapter)
    }

    @Test
    fun aQuestionNoLongerCollectedStaysListed() {
        login()
        val questions = host(CollectionQuestionsFragment())
        questions.rows()
        // Removed through the API behind the list's back, so the row is still shown.
        runBlocking { api.deleteQCollectAsync(questionCode = "Q20203").await() }
        questions.list.getChildAt(0).findViewById<View>(R.id.rl_show_answer).performClick()
        // Tapping rl_show_answer now gets the server's message, and the row stays.
        waitUntil { latestToast() == "未收藏该试题" }
        assertEquals(1, questions.list.adapter!!.itemCount)
    }
}
