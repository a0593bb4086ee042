/*
 * Robolectric tests of the learning screens. LearningFragment pages one LearningProgressFragment
 * per channel; each charts paper scores in a LineChart and holds child lists of video and exam
 * records. The backend starts as each test's instance is built, and each test logs in as the user
 * it needs. Records are checked by the intents their rows start. A record added through VideoApi
 * must reach the video list after the pager has detached and reattached the page and a pull
 * refreshes it.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.LineChart
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.host
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.VideoActivity
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.withText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LearningTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own backend here.
     */
    init {
        startBackend()
    }

    private fun LearningProgressFragment.lineChart() = requireView().findViewById<LineChart>(R.id.lineChart)

    /**
     * Progress pages are child fragments of LearningFragment, and the list grows as the pager
     * creates them.
     */
    private fun progressPages(learning: LearningFragment) =
        learning.childFragmentManager.fragments.filterIsInstance<LearningProgressFragment>()

    /** J26: each channel's page charts what the user studied there; the line holds the paper scores. */
    @Test
    fun chartsTheScoresOfEachChannel() {
        login()
        val learning = host(LearningFragment())
        // Waits until the pager has created at least one page.
        waitUntil { progressPages(learning).isNotEmpty() }
        val first = progressPages(learning)[0]
        waitUntil { first.lineChart().data != null }
        // a placeholder point, then 理论学习自测卷 (E101) scored 9
        assertEquals(listOf(0f, 9f), first.lineChart().data!!.dataSets[0].entries.map { it.y })
        // Page 2 is the third channel, taken as the last page in the child list.
        learning.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 2
        val third = progressPages(learning).last()
        waitUntil { third.view != null && third.lineChart().data != null }
        // Again a placeholder 0 first, then a score of 10.
        assertEquals(listOf(0f, 10f), third.lineChart().data!!.dataSets[0].entries.map { it.y })
    }

    @Test
    fun aUserWithNoScoresGetsTheNoDataText() {
        // This user has no scores, so the chart keeps null data and shows its no-data text.
        login("teacher01", "654321")
        // A progress page is hosted on its own for channel zyjy01.
        val progress = host(LearningProgressFragment.create("zyjy01"))
        waitUntil { progress.lineChart().noDataText == "暂无数据" }
        assertEquals(null, progress.lineChart().data)
    }

    /** J27: a video record resumes its chapter, an exam record reopens its paper. */
    @Test
    fun recordsResumeTheChapterAndReopenThePaper() {
        login()
        val progress = host(LearningProgressFragment.create("zyjy01"))
        // The record lists are children of the progress page, created once its own pager is set
        // up.
        waitUntil { progress.childFragmentManager.fragments.any { it is LearningVideoRecordFragment } }
        val videos = progress.childFragmentManager.fragments.first { it is LearningVideoRecordFragment } as LearningVideoRecordFragment
        waitUntil { videos.recyclerView.childCount > 0 }
        videos.recyclerView.getChildAt(0).findViewById<View>(R.id.layout).performClick()
        val resume = shadowOf(progress.requireActivity()).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, resume.component!!.className)
        // A video row resumes its chapter: playCode is the record's video_code and courseId its
        // parent_code.
        assertEquals(videos.mAdapter.data[0].video_code, resume.getStringExtra("playCode"))
        assertEquals(videos.mAdapter.data[0].parent_code, resume.getStringExtra("courseId"))

        // Page 1 of the progress page's pager holds the exam records.
        progress.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        waitUntil { progress.childFragmentManager.fragments.any { it is LearningExamRecordFragment } }
        val exams = progress.childFragmentManager.fragments.first { it is LearningExamRecordFragment } as LearningExamRecordFragment
        waitUntil { exams.recyclerView.childCount > 0 }
        exams.recyclerView.getChildAt(0).findViewById<View>(R.id.layout).performClick()
        val reopen = shadowOf(progress.requireActivity()).nextStartedActivity
        assertEquals(PrepareExamAntivity::class.java.name, reopen.component!!.className)
        // An exam row opens the cover with the record's exam_id.
        assertEquals(exams.mAdapter.data[0].exam_id, reopen.getStringExtra("examId"))
    }

    /** J27: a record added after the pager let the channel's page go and showed it again reaches its list on a pull. */
    @Test
    fun aPullAfterThePageWasLetGoShowsTheNewRecord() {
        login()
        val learning = host(LearningFragment())
        waitUntil { progressPages(learning).isNotEmpty() }
        val first = progressPages(learning)[0]
        val videos = { first.childFragmentManager.fragments.filterIsInstance<LearningVideoRecordFragment>().firstOrNull() }
        // The user starts with four video records.
        waitUntil { videos()?.mAdapter?.data?.size == 4 }
        val pager = learning.requireView().findViewById<ViewPager>(R.id.mViewPager)
        pager.currentItem = 1
        // Two pages on, the first page is detached.
        pager.currentItem = 2
        assertTrue(first.isDetached)
        pager.currentItem = 0
        // Back on page 0, waits until the page is resumed again.
        waitUntil { first.isResumed }
        // Adds a record for chapter V10103 straight through the API, outside the screen, so only a
        // refresh can show it.
        runBlocking { RetrofitClient.instance.create(VideoApi::class.java).replayAsync(40, "V10103").await() }
        // A pull refresh on the reattached page.
        first.requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).autoRefresh()
        waitUntil { videos()!!.recyclerView.withText("新时代理论学习导读：第三讲 学以致用").isNotEmpty() }
        // Four records become five.
        assertEquals(5, videos()!!.mAdapter.data.size)
    }
}
