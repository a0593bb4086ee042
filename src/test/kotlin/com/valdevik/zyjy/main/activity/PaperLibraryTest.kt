/*
 * Tests the past-paper library and the professional-title paper list against the test backend.
 * rows() reads exam names straight from the list's TestCenterAdapter, so checks wait on adapter
 * data rather than drawn rows. Filtering goes through dialogs: tv_subject opens a subject sheet
 * whose picks are confirmed with 确定 or cleared with 重置, and tv_date opens a year list. Every
 * choice reloads the list, so each assertion after a pick comes after a wait for the new rows.
 * Opening a paper is checked through the examId extra of the cover screen it starts.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.main.adapter.TestCenterAdapter
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.tapInDialog
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.withText
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaperLibraryTest {
    @Before
    fun setUp() {
        startBackend()
        login()
    }

    private fun Activity.rows() = (findViewById<RecyclerView>(R.id.base_recycler).adapter as TestCenterAdapter).data.map { it.exam_name }

    /**
     * The unfiltered library holds 7 papers on this backend. Waiting for all 7 ensures the first
     * load has finished before any filter is applied.
     */
    private fun library(): ChooseSubjectActivity = launch<ChooseSubjectActivity>().get().also { a -> waitUntil { a.rows().size == 7 } }

    private fun ChooseSubjectActivity.pickYear(year: String) {
        findViewById<View>(R.id.tv_date).performClick()
        // The year text must match a row of the dialog exactly.
        tapInDialog(year)
    }

    /** J32: papers of a subject and years → a paper's cover. */
    @Test
    fun papersBySubjectAndYear() {
        val library = library()
        library.findViewById<View>(R.id.tv_subject).performClick()
        tapInDialog("思政教育")
        tapInDialog("确定")
        // Two of the seven papers belong to 思政教育.
        waitUntil { library.rows() == listOf("理论学习自测卷", "党史知识测试卷") }
        assertEquals("思政教育", library.findViewById<TextView>(R.id.tv_subject).text.toString())
        library.pickYear("2026年-2027年")
        // Only the first of those two falls in the chosen year range.
        waitUntil { library.rows() == listOf("理论学习自测卷") }
        library.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(0).performClick()
        assertEquals("E101", startedFrom<PrepareExamAntivity>(library).get().intent.getStringExtra("examId"))
    }

    /** The sheet's levels: a pick narrows the levels below it; reset brings back the whole tree and every paper. */
    @Test
    fun subjectLevelsAndReset() {
        val library = library()
        // Header entries are dropped, so only the selectable levels are compared, in sheet order.
        fun sheet() = library.adapter.data.filter { !it.isHeader }.map { it.entity.title }
        library.findViewById<View>(R.id.tv_subject).performClick()
        tapInDialog("专业知识")
        // A pick narrows the levels below it. 办公应用 leaving the sheet shows that the pick has been
        // applied.
        waitUntil { "办公应用" !in sheet() }
        assertEquals(listOf("思政教育", "职业技能", "专业知识", "职称考试", "资格考试", "经济专业", "会计专业", "教师资格", "安全生产"), sheet())
        tapInDialog("职称考试")
        waitUntil { "教师资格" !in sheet() }
        // Picking 职称考试 removes 教师资格 and 安全生产, leaving 7 of the previous 9 entries.
        assertEquals(listOf("思政教育", "职业技能", "专业知识", "职称考试", "资格考试", "经济专业", "会计专业"), sheet())
        tapInDialog("确定")
        waitUntil { library.rows() == listOf("经济专业知识模拟卷", "会计专业实务真题卷") }
        library.findViewById<View>(R.id.tv_subject).performClick()
        tapInDialog("重置")
        // Reset is complete only when both the 7 papers and the full sheet are back. The subject
        // label then returns to its placeholder 科目筛选.
        waitUntil { library.rows().size == 7 && "办公应用" in sheet() }
        assertEquals("科目筛选", library.findViewById<TextView>(R.id.tv_subject).text.toString())
    }

    @Test
    fun aYearWithNoPapersShowsTheEmptyPage() {
        val library = library()
        library.findViewById<View>(R.id.tv_subject).performClick()
        tapInDialog("思政教育")
        tapInDialog("党史学习")
        tapInDialog("确定")
        waitUntil { library.rows() == listOf("党史知识测试卷") }
        library.pickYear("2026年-2027年")
        // 党史学习 has one paper and none in 2026年-2027年, so the list gives way to the 暂无数据 page.
        waitUntil { library.window.decorView.withText("暂无数据").isNotEmpty() }
    }

    /** J40: a professional-title type's papers (模拟, the screen's default style) → a cover. */
    @Test
    fun professionalTitlePapers() {
        // A bare activity serves only as the caller of ZtjsExamActivity.launch, so the screen it
        // starts can be read from it.
        val from = launch<Activity>().get()
        ZtjsExamActivity.launch(from, "zyjy0301", "职称考试")
        val papers = startedFrom<ZtjsExamActivity>(from).get()
        waitUntil { papers.rows().isNotEmpty() }
        // For zyjy0301 with 职称考试, the default style lists just this one paper.
        assertEquals(listOf("经济专业知识模拟卷"), papers.rows())
        papers.findViewById<RecyclerView>(R.id.base_recycler).getChildAt(0).performClick()
        assertEquals("E301", startedFrom<PrepareExamAntivity>(papers).get().intent.getStringExtra("examId"))
    }
}
