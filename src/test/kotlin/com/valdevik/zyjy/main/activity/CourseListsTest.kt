/*
 * Walks the list screens (teachers, themes, the party-history theme, subject course and paper
 * lists, the older course list) from their loaded rows to the screen a tap starts, checking the id
 * carried in the intent. It also checks paging, refresh, the empty page and a load error. Rows are
 * read from the RecyclerView's attached children, so only laid-out rows count; the h1200dp
 * qualifier gives every row room. Each test restarts the backend and logs in first.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.noMoreData
import com.valdevik.zyjy.pullUp
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // room for every row
class CourseListsTest {
    @Before
    fun setUp() {
        startBackend()
        login()
    }

    /**
     * Base list screens use base_recycler; the theme screens pass mRecyclerView.
     */
    private fun Activity.list(id: Int = R.id.base_recycler) = findViewById<RecyclerView>(id)

    /** The texts of the list's rows that show [id] (a course title, a teacher's name...). */
    private fun RecyclerView.titles(id: Int = R.id.tv_title) =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Taps the whole row whose text view [id] shows [title]; first throws if no attached row does.
     */
    private fun RecyclerView.tap(title: String, id: Int = R.id.tv_title) =
        (0 until childCount).map { getChildAt(it) }.first { it.findViewById<TextView>(id)?.text == title }.performClick()

    /**
     * Reads the flag of the screen's base_refresh layout.
     */
    private fun Activity.noMoreData() = findViewById<SmartRefreshLayout>(R.id.base_refresh).noMoreData()

    /**
     * Only texts shown in the window count; hidden views are left out.
     */
    private fun Activity.shows(text: String) = window.decorView.texts().contains(text)

    private fun classicList(typeCode: String, title: String): ClassicListActivity {
        // ClassicListActivity.launch needs an activity to start from, so a bare one is built and
        // the intent it started is then turned into the list screen.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ClassicListActivity.launch(from, typeCode, title)
        return startedFrom<ClassicListActivity>(from).get()
    }

    /** Taps the list's search header: the type and subject SearchActivity is started with. */
    private fun ClassicListActivity.search(): List<String?> {
        findViewById<View>(R.id.ll_search).performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component?.className)
        // The search screen gets type and typeCode as extras.
        return listOf(intent.getStringExtra("type"), intent.getStringExtra("typeCode"))
    }

    /** J19: the teachers of the app's lecturer type → a teacher's detail and courses → a course. */
    @Test
    fun teachers() {
        val teachers = launch<TeacherListActivity>().get()
        waitUntil { teachers.list().titles().size == 3 }
        assertEquals(listOf("王建国", "陈立群", "刘思远"), teachers.list().titles())
        teachers.list().tap("王建国")
        val detail = startedFrom<TeacherDetailActivity>(teachers).get()
        // The detail list's first row shows the teacher's name, and the teacher's courses follow.
        waitUntil { detail.list().titles() == listOf("王建国", "新时代理论学习导读", "宪法与法治精神") }
        assertEquals("理论教育、思想政治教育", detail.findViewById<TextView>(R.id.tv_yjly).text.toString())
        detail.list().tap("宪法与法治精神")
        // The tapped course's id reaches the video screen as courseId.
        assertEquals("C105", startedFrom<VideoActivity>(detail).get().intent.getStringExtra("courseId"))
    }

    /** J17: the themes → a theme's courses → a course. */
    @Test
    fun themes() {
        val themes = launch<ThemeLearningActivity>().get()
        waitUntil { themes.list().childCount == 5 }
        themes.list().getChildAt(3).performClick() // the header, then 数字技能提升专题
        val theme = startedFrom<ThemeActivity>(themes).get()
        theme.waitFor("电子表格实用技巧")
        assertEquals(listOf("文字处理基础", "电子表格实用技巧", "计算机网络基础"), theme.list(R.id.mRecyclerView).titles())
        theme.list(R.id.mRecyclerView).tap("计算机网络基础")
        assertEquals("C203", startedFrom<VideoActivity>(theme).get().intent.getStringExtra("courseId"))
    }

    /** J18: the party-history theme → its groups, each with its introduction and courses → a course. */
    @Test
    fun partyHistory() {
        val themes = launch<ThemeLearningActivity>().get()
        waitUntil { themes.list().childCount == 5 }
        themes.list().getChildAt(4).performClick() // 党史学习教育
        // This theme opens PartysHistoryActivity instead of ThemeActivity.
        val history = startedFrom<PartysHistoryActivity>(themes).get()
        history.waitFor("学史明理，学以致用。")
        assertEquals(listOf("百年党史", "理论学习"), history.list(R.id.mRecyclerView).titles())
        assertTrue(history.shows("重温百年历程，汲取奋进力量。"))
        // Each group row carries its own nested list of courses.
        val group = history.list(R.id.mRecyclerView).getChildAt(1).findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(listOf("党史专题：百年奋斗历程", "党史人物与精神谱系"), group.titles())
        group.tap("党史人物与精神谱系")
        assertEquals("C104", startedFrom<VideoActivity>(history).get().intent.getStringExtra("courseId"))
    }

    /** J16: a subject's courses → a course, and its search; a subject with papers only → its papers → a paper, and their search. */
    @Test
    fun aSubjectsCoursesOrPapers() {
        val courses = classicList("zyjy0102", "党史学习")
        waitUntil { courses.list().titles() == listOf("党史专题：百年奋斗历程", "党史人物与精神谱系") }
        courses.list().tap("党史人物与精神谱系")
        assertEquals("C104", startedFrom<VideoActivity>(courses).get().intent.getStringExtra("courseId"))
        // A course list searches with type courseSearch and its own typeCode.
        assertEquals(listOf("courseSearch", "zyjy0102"), courses.search())

        // This subject holds papers only. Their rows use tv_exam_title, so the tap passes that id,
        // and the paper's id reaches PrepareExamAntivity as examId.
        val papers = classicList("zyjy0302", "资格考试")
        waitUntil { papers.list().titles(R.id.tv_exam_title) == listOf("安全生产知识模拟卷") }
        papers.list().tap("安全生产知识模拟卷", R.id.tv_exam_title)
        assertEquals("E303", startedFrom<PrepareExamAntivity>(papers).get().intent.getStringExtra("examId"))
        assertEquals(listOf("examSearch", "zyjy0302"), papers.search())
    }

    /** J43: the older course list, started directly → a course; paging ends and a refresh does not repeat rows. */
    @Test
    fun olderCourseList() {
        // Built from an explicit intent carrying the typeCode extra, since no launch helper is
        // used.
        val list = launch<CourseListActivity>(Intent(RuntimeEnvironment.getApplication(), CourseListActivity::class.java).putExtra("typeCode", "zyjy03")).get()
        waitUntil { list.list().titles().size == 2 }
        // The pull asks for the next page; the wait ends once the layout is told that no more data
        // comes.
        list.list().pullUp()
        waitUntil { list.noMoreData() }
        // autoRefresh reloads from the first page; the wait then expects the same two rows, not
        // four, so a refresh replaces rows rather than adding them.
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.base_refresh).apply { autoRefresh() }
        waitUntil { !refresh.isRefreshing && list.list().titles() == listOf("经济基础知识精讲", "会计实务要点解析") }
        list.list().tap("会计实务要点解析")
        assertEquals("C302", startedFrom<VideoActivity>(list).get().intent.getStringExtra("courseId"))
    }

    /** Past the last page the list keeps its rows and asks for no more; a subject with nothing shows the empty page. */
    @Test
    fun pagingToTheEndAndAnEmptyList() {
        val courses = classicList("zyjy01", "思政教育")
        waitUntil { courses.list().titles().size == 5 }
        courses.list().pullUp()
        // Waiting for either outcome lets a wrong one fail on the assertions below instead of
        // timing out.
        waitUntil { courses.noMoreData() || courses.shows("暂无数据") }
        assertFalse(courses.shows("暂无数据"))
        // The five loaded rows remain.
        assertEquals(5, courses.list().titles().size)

        val none = classicList("zyjy030201", "教师资格")
        waitUntil { none.shows("暂无数据") }
    }

    /** A refused request (an expired session) says why and ends the loading with the empty page. */
    @Test
    fun aLoadError() {
        startBackend() // the stand-in starts anew: the session's token is no longer known
        val teachers = launch<TeacherListActivity>().get()
        waitUntil { teachers.shows("暂无数据") }
        assertEquals("登录已失效，请重新登录", latestToast())
    }
}
