/*
 * Robolectric tests of the home screens, all fed by the backend from startBackend, with its base
 * URL set through Initial.init. They cover the selected feed HomeSelectFragment, the channel pager
 * HomeFragment with its channel pages, and ClassifyFragment. Helpers scroll lists until a text
 * appears, tap the nearest clickable ancestor, switch pager pages, and turn the intent a click
 * started into the screen's simple name and chosen extras. Several tests check that pages the
 * pager let go and showed again keep their content without duplicates, that a refresh replaces
 * rows rather than appending, and that a response held by relaying still lands after detachment.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.answering
import com.valdevik.zyjy.core.Initial
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.host
import com.valdevik.zyjy.relaying
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.withText
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Kept so setUp can pass its base URL and a test can relay its requests.
     */
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = startBackend()
        Initial.init(RuntimeEnvironment.getApplication(), server.baseUrl) // as SplashActivity does
    }

    /** The screen the fragment's activity started last, with its extras [keys]. */
    private fun Fragment.started(vararg keys: String) = shadowOf(requireActivity()).nextStartedActivity
        .let { i -> (listOf(i.component!!.className.substringAfterLast('.')) + keys.map { i.getStringExtra(it) }).joinToString(" ") }

    /**
     * Walks up from the view through its parents to the first one with a click listener, so
     * tapping a title reaches its row; throws NoSuchElementException if none has one.
     */
    private fun View.tap() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /** Scrolls the list down (up with a negative [step]) until a row shows [text]. */
    private fun Fragment.find(text: String, list: Int = R.id.mRecyclerView, step: Int = 300): View {
        val rv = requireView().findViewById<RecyclerView>(list)
        // Each failed check scrolls by step, so the wait moves the list until withText finds the
        // row.
        waitUntil { rv.withText(text).isNotEmpty().also { if (!it) rv.scrollBy(0, step) } }
        return rv.withText(text).first()
    }

    /** The view [id] of the row whose block title is [title]. */
    private fun Fragment.inBlock(title: String, id: Int): View = (find(title).parent.parent as View).findViewById(id)

    /**
     * Typed Banner<*, *> so that realCount, the count of real pages without the looping copies,
     * can be read.
     */
    private fun Fragment.banner(): Banner<*, *>? = requireView().findViewById(R.id.banner)

    /** Shows the pager's page [i]. */
    private fun <F : Fragment> Fragment.page(i: Int): F {
        val pager = requireView().findViewById<ViewPager>(R.id.mViewPager).apply { currentItem = i }
        // The cast to F is unchecked; a wrong type argument fails only where the caller uses the
        // page.
        @Suppress("UNCHECKED_CAST") val page = (pager.adapter as CommonPagerAdapter).getItem(i) as F
        // A page counts as shown once its view exists.
        waitUntil { page.view != null }
        return page
    }

    /** J13: the banner, topics, shortcuts, teachers, themes and course and paper blocks, each to its screen. */
    @Test
    fun theSelectedFeed() {
        val feed = host(HomeSelectFragment())
        // Four real banner pages mark the feed as loaded.
        waitUntil { feed.banner()?.adapter?.realCount == 4 }
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.theme_2).visibility)
        feed.requireView().findViewById<View>(R.id.theme_2).performClick()
        // Theme 2 opens ThemeActivity with its type code and title.
        assertEquals("ThemeActivity TP03 数字技能提升专题", feed.started("typeCode", "title"))
        mapOf(R.id.ll_theme to "ThemeLearningActivity", R.id.ll_my_course to "MyLearningActivity", R.id.ll_results_analysis to "TeacherListActivity",
            R.id.ll_study_plan to "StudyPlanActivity", R.id.ll_data_retrieval to "DataRetrievalActivity").forEach { (id, screen) ->
            feed.requireView().findViewById<View>(id).performClick()
            assertEquals(screen, feed.started())
        }
        // The teacher row may lie below the fold, so find scrolls to it.
        feed.find("陈立群").tap()
        assertEquals("TeacherDetailActivity T002", feed.started("speakerCode"))
        feed.requireView().findViewById<View>(R.id.ll_more_teacher).performClick()
        assertEquals("TeacherListActivity", feed.started())
        // inBlock goes two parents up from the block title to the block row, then to its more
        // link.
        feed.inBlock("法治中国专题", R.id.ll_more2).performClick()
        assertEquals("ThemeActivity TP02 法治中国专题", feed.started("typeCode", "title"))
        feed.find("电子表格实用技巧").tap()
        assertEquals("VideoActivity C202", feed.started("courseId"))
        feed.inBlock("职称考试", R.id.ll_more).performClick()
        assertEquals("ClassicListActivity zyjy0301 职称考试", feed.started("typeCode", "title"))
        feed.find("安全生产知识模拟卷").tap() // a block of papers only
        assertEquals("PrepareExamAntivity E303", feed.started("examId"))
    }

    /** A pull to refresh shows the feed anew, once, also when the list is moved before the feed has come. */
    @Test
    fun refreshingTheFeed() {
        val feed = host(HomeSelectFragment())
        val list = feed.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Scrolling to the last block first makes sure the whole feed is bound before rows are
        // counted.
        feed.find("安全生产知识模拟卷")
        val rows = list.adapter!!.itemCount
        // The refresh starts and the list is moved while it runs; an unchanged row count
        // afterwards shows the feed was replaced, not appended.
        feed.requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        list.scrollBy(0, -300)
        waitUntil { list.adapter!!.itemCount == rows }
        // Scrolling back finds a course row, so the refreshed feed shows its blocks again.
        feed.find("电子表格实用技巧")
    }

    /** Taps the banner's page [i]. */
    private fun HomeSelectFragment.tapBanner(i: Int) {
        // The banner loops, so real page i sits at position i + 1 (page 0 at position 1); no
        // smooth scroll means it jumps straight there.
        banner()!!.setCurrentItem(i + 1, false)
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child.
        val pages = banner()!!.viewPager2.getChildAt(0) as RecyclerView
        // Pages are matched by the banner_pos_key tag, which holds each page's real position.
        val page = { (0 until pages.childCount).map(pages::getChildAt).firstOrNull { it.getTag(com.youth.banner.R.id.banner_pos_key) == i } }
        waitUntil { page() != null }
        page()!!.performClick()
    }

    @Test
    fun eachBannerLinkKind() {
        val feed = host(HomeSelectFragment())
        waitUntil { feed.banner()?.adapter?.realCount == 4 }
        feed.tapBanner(0)
        // A theme link also carries its big image.
        assertEquals("ThemeActivity TP01 新时代理论专题 tp01_banner.jpg", feed.started("typeCode", "title", "big_img"))
        feed.tapBanner(1)
        // The type code is empty, so the joined text has two spaces between the screen name and
        // 全部.
        assertEquals("ClassicListActivity  全部", feed.started("typeCode", "title"))
        feed.tapBanner(2)
        assertEquals("PartysHistoryActivity", feed.started())
        feed.tapBanner(3)
        // A web link passes its URL unchanged.
        assertEquals("WebUrlActivity http://www.training.example/mobile/help.html", feed.started("url"))
    }

    /**
     * A block with fewer items than cards leaves the others blank and opening nothing, also in a row that showed a
     * longer block before (scrolled back up from the end, every row comes from the pool).
     */
    @Test
    fun aBlockWithFewerItemsThanCards() {
        val feed = host(HomeSelectFragment())
        // With no cached views, rows scrolled off go to the pool and must be rebound, so a row
        // that held a longer block gets reused.
        feed.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).setItemViewCacheSize(0)
        // Reaching the end first means the negative step below scrolls back up.
        feed.find("安全生产知识模拟卷")
        val cards = { title: String -> (feed.find(title, step = -300).parent.parent as View).let { row ->
            listOf(R.id.tv_course_img_title1, R.id.tv_course_img_title2, R.id.tv_course_img_title3, R.id.tv_course_img_title4).map { row.findViewById<TextView>(it).text.toString() } } }
        // One item leaves cards 2 to 4 blank; the two-item block leaves cards 3 and 4 blank.
        assertEquals(listOf("新时代理论学习导读", "", "", ""), cards("理论武装"))
        assertEquals(listOf("宪法与法治精神", "形势与政策专题讲座", "", ""), cards("法治中国专题"))
        // The blank second card of a one-item block starts nothing.
        feed.inBlock("理论武装", R.id.cardView2).performClick()
        assertNull(shadowOf(feed.requireActivity()).nextStartedActivity)
    }

    /** J14: the tabs, the channel pages with their blocks, and the search bar scoped to the channel shown; pages shown again as they were. */
    @Test
    fun theChannelTabs() {
        val home = host(HomeFragment())
        assertEquals(listOf("精选", "思政教育", "职业技能", "专业知识"), home.requireView().findViewById<View>(R.id.xTabLayout).texts())
        // Page 1 is the first channel, and ll_top opens search scoped to it, zyjy01.
        val szjy = home.page<HomeSzjyFragment>(1)
        home.requireView().findViewById<View>(R.id.ll_top).performClick()
        assertEquals("SearchActivity zyjy01", home.started("typeCode"))
        waitUntil { szjy.banner()?.adapter?.realCount == 3 } // shown once the page has loaded
        szjy.find("党史人物与精神谱系").tap()
        assertEquals("VideoActivity C104", home.started("courseId"))
        val zyjn = home.page<HomeZyjnFragment>(2)
        zyjn.inBlock("财经商贸", R.id.ll_more).performClick()
        assertEquals("ClassicListActivity zyjy0202 财经商贸", home.started("typeCode", "title"))
        // On page 3 the search scope follows to zyjy03.
        val zyzs = home.page<HomeZyzsFragment>(3)
        home.requireView().findViewById<View>(R.id.ll_top).performClick()
        assertEquals("SearchActivity zyjy03", home.started("typeCode"))
        zyzs.find("会计实务要点解析").tap()
        assertEquals("VideoActivity C302", home.started("courseId"))
        zyzs.find("安全生产知识模拟卷").tap()
        assertEquals("PrepareExamAntivity E303", home.started("examId"))
        (zyzs.find("会计实务要点解析").parent.parent as View).findViewById<View>(R.id.img_top).performClick()
        assertEquals("ClassicListActivity zyjy0301 职称考试", home.started("typeCode", "title"))
        // Page 0 is reloaded before page 1 is shown again.
        val select = home.page<HomeSelectFragment>(0)
        waitUntil { select.banner()?.adapter?.realCount == 4 }
        val again = home.page<HomeSzjyFragment>(1).apply { find("党史人物与精神谱系") }
        // Exactly one view with the title, so nothing was appended a second time.
        assertEquals(1, again.requireView().withText("党史人物与精神谱系").size)
    }

    /** J14: 精选's feed answering while the pager has let its page go (two tabs on) lands in the page, which shows all of it again. */
    @Test
    fun theFeedAnsweringWhileItsPageIsLetGo() {
        // The test waits on arrived before switching tabs and counts release down only once the
        // page is detached.
        val arrived = CountDownLatch(1)
        val release = CountDownLatch(1)
        val relay = relaying(server, "/index/getIndexVideo.action", arrived, release)
        val home = host(HomeFragment())
        val select = home.page<HomeSelectFragment>(0)
        waitUntil { arrived.count == 0L }
        val tab = { title: String -> (home.requireView().findViewById<View>(R.id.xTabLayout).withText(title).first().parent as View).performClick() }
        tab("思政教育")
        tab("职业技能")
        // Two tabs on from page 0, the pager has detached 精选's fragment.
        assertTrue(select.isDetached)
        release.countDown()
        // Once released, the held answer is waited for until the page's list holds 14 rows.
        waitUntil { select.view?.findViewById<RecyclerView>(R.id.mRecyclerView)?.adapter?.itemCount == 14 }
        tab("精选")
        // Shown again, the page can be scrolled down to its last block.
        select.find("安全生产知识模拟卷")
        relay.stop(0)
    }

    /** A channel with no content shows its banner alone, not an error. */
    @Test
    fun anEmptyChannel() {
        // Every answer is an empty data list.
        val empty = answering("""{"code":0,"data":[]}""")
        val zyjn = host(HomeZyjnFragment())
        // The refresh layout turning visible marks the load as done.
        waitUntil { zyjn.requireView().findViewById<View>(R.id.mSmartRefreshLayout).visibility == View.VISIBLE }
        // A single item remains, the banner row.
        assertEquals(1, zyjn.requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter!!.itemCount)
        empty.stop(0)
    }

    /** J15: a subject of each channel → its course or paper list; pages shown again as they were. */
    @Test
    fun theClassification() {
        val classify = host(ClassifyFragment())
        // Page 0 is a single list of subjects.
        classify.page<Fragment>(0).find("党史学习", R.id.recyclerview).tap()
        assertEquals("ClassicListActivity zyjy0102 党史学习", classify.started("typeCode", "title"))
        val zyjn = classify.page<Fragment>(1)
        // The right list first shows a subject of the default group; tapping a group on the left
        // then switches the right list.
        zyjn.find("文字处理", R.id.mRightRv)
        zyjn.find("财经商贸", R.id.mLeftRv).tap()
        zyjn.find("出纳实务", R.id.mRightRv).tap()
        // The nested subject carries its long type code.
        assertEquals("ClassicListActivity zyjy02020102 出纳实务", classify.started("typeCode", "title"))
        classify.page<Fragment>(2).find("教师资格", R.id.recyclerview).tap()
        assertEquals("ClassicListActivity zyjy030201 教师资格", classify.started("typeCode", "title"))
        // Back on page 0 the subject shows once, and page 2 still finds its row.
        val szjy = classify.page<Fragment>(0).apply { find("党史学习", R.id.recyclerview) }
        assertEquals(1, szjy.requireView().withText("党史学习").size)
        classify.page<Fragment>(2).find("教师资格", R.id.recyclerview)
    }
}
