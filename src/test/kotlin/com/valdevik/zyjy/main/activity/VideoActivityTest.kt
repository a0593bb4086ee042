/*
 * Robolectric tests of the course video screen, run against the backend that startBackend starts
 * and login signs into before each test. startVideo opens the screen the way another activity
 * would. waitFor and answered then advance the main looper until a text shows or the HTTP client
 * has no call running. The tests read the player's start button (▶ stopped, ❚❚ playing) and the
 * row colours. They also query the backend through VideoApi to check the watch time the screen
 * reported or the collection state it changed.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.answering
import com.valdevik.zyjy.host
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.main.fragment.CourseCatalogFragment
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import com.valdevik.zyjy.withText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** VideoActivity as its launcher [start]s it from another screen. */
fun startVideo(start: (Activity) -> Unit): VideoActivity =
    Robolectric.buildActivity(Activity::class.java).setup().get().let { start(it); startedFrom<VideoActivity>(it).get() }

/** Waits, the clock running, until [text] is shown on the screen. */
fun Activity.waitFor(text: String) =
    waitUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); window.decorView.texts().contains(text) }

/** Waits for the screen's requests to be answered, such as the first chapter's, loaded with the catalogue. */
fun answered() {
    // The dispatcher of the OkHttpClient behind RetrofitClient counts calls in flight; the cast
    // throws if the call factory is any other kind.
    val calls = (RetrofitClient.instance.callFactory() as okhttp3.OkHttpClient).dispatcher()
    // No running call means every response has come back, but the callbacks that bind it to views
    // are still queued on the main looper.
    waitUntil { calls.runningCallsCount() == 0 }
    // Runs those queued callbacks so the views show what the responses held.
    ShadowLooper.idleMainLooper()
}


@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp") // room for the whole chapter list under the player
class VideoActivityTest {
    /**
     * Lazy, so RetrofitClient.instance is first read inside a test body, after setUp has started
     * the backend and logged in.
     */
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    @Before
    fun setUp() {
        startBackend()
        login()
    }

    /**
     * The first view withText finds for the title, cast to TextView; the tests click its parent,
     * the whole row, and read its colour to tell which chapter is chosen.
     */
    private fun Activity.row(title: String) = window.decorView.withText(title).first() as TextView

    private fun VideoActivity.player() = findViewById<StandardGSYVideoPlayer>(R.id.detailPlayer)

    /** J20 */
    @Test
    fun playsAChapterReportsTheTimeReachedAndShowsTheTabs() {
        // Opens course C101 with no chapter to resume, unlike startWithPlayCode in a later test.
        val screen = startVideo { VideoActivity.start(it, "C101", "c101") }
        screen.waitFor("第三讲 学以致用")
        // Seeing the catalogue text is not enough: the first chapter's own request may still be
        // running, so answered drains it before the player is read.
        answered()
        assertTrue(screen.window.decorView.texts().containsAll(listOf("新时代理论学习导读", "主讲专家：王建国", "发布日期：2026-09-01 10:00:00")))
        assertEquals("▶", screen.player().startButton.text) // the first chapter is loaded, not started
        // Clicking the row's parent selects the chapter; ❚❚ appears once it plays, and the row's
        // title turns to the highlight colour #E50D01.
        screen.row("第二讲 怎样学好理论").let { (it.parent as View).performClick(); screen.waitFor("❚❚"); assertEquals(Color.parseColor("#E50D01"), it.currentTextColor) }
        // Lets 30 seconds of simulated time pass on the main looper while the chapter plays.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        val reached = screen.player().currentPositionWhenPlaying
        // Ending the chapter makes the screen report the position reached for V10102; polling
        // startPlayAsync shows when the backend holds that same watch time.
        screen.player().onAutoCompletion()
        waitUntil { runBlocking { api.startPlayAsync("V10102").await().result().video_watchtime } == reached }

        // Tabs 4 to 7 are visited in turn, each waiting for a text that only its page loads.
        val pager = screen.findViewById<ViewPager>(R.id.mViewPager)
        listOf(4 to "系统梳理新时代理论学习的主要内容与方法。", 5 to "理论教育、思想政治教育", 6 to "党史专题：百年奋斗历程", 7 to "理论学习自测卷").forEach { (tab, text) ->
            pager.currentItem = tab
            screen.waitFor(text)
        }
        (screen.row("理论学习自测卷").parent as View).performClick()
        // The paper row starts the exam cover with examId E101; nextStartedActivity takes that
        // intent off the queue.
        val paper = shadowOf(screen).nextStartedActivity
        assertEquals(PrepareExamAntivity::class.java.name to "E101", paper.component?.className to paper.extras?.getString("examId"))
    }

    /** J30 */
    @Test
    fun collectsAndUncollectsTheCourse() {
        val screen = startVideo { VideoActivity.start(it, "C103", "c103") }
        screen.waitFor("形势与政策专题讲座")
        // Each click toggles the collection, first to 1 and then back to 0, each with its own
        // toast; the reset makes the wait see only the new toast.
        listOf("收藏成功" to 1, "取消成功" to 0).forEach { (toast, state) ->
            ShadowToast.reset()
            screen.findViewById<View>(R.id.img_collect).performClick()
            waitUntil { latestToast() == toast }
            // Reads is_collection from the backend, so the toggle is shown to be stored, not only
            // displayed.
            assertEquals(state, runBlocking { api.videoDetailAsync("C103").await().result().is_collection })
        }
    }

    @Test
    fun resumesAtTheChapterGivenWithoutStartingIt() {
        // startWithPlayCode names chapter V10103 as the one to resume at.
        val screen = startVideo { VideoActivity.startWithPlayCode(it, "C101", "c101", "V10103") }
        screen.waitFor("第三讲 学以致用")
        answered()
        // The resumed chapter's row takes the highlight colour, yet the button stays ▶: the
        // chapter is prepared, not played.
        waitUntil { screen.row("第三讲 学以致用").currentTextColor == Color.parseColor("#E50D01") }
        assertEquals("▶", screen.player().startButton.text)
    }

    @Test
    fun playsTheSegmentsOfAChapterInTurnAndReportsAfterTheLast() {
        val screen = startVideo { VideoActivity.start(it, "C201", "c201") }
        screen.waitFor("第二讲 段落与样式")
        answered()
        (screen.row("第二讲 段落与样式").parent as View).performClick()
        screen.waitFor("❚❚")
        // The first completion moves on to the chapter's next segment and keeps playing.
        screen.player().onAutoCompletion()
        assertEquals("❚❚", screen.player().startButton.text) // the second segment plays
        // Twenty simulated seconds into the last segment.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS)
        val reached = screen.player().currentPositionWhenPlaying
        // Completing the last segment stops the player back at the first segment and sends the
        // report polled below.
        screen.player().onAutoCompletion()
        assertEquals("▶", screen.player().startButton.text) // back at the first, stopped
        waitUntil { runBlocking { api.startPlayAsync("V20102").await().result().video_watchtime } == reached }
    }

    /** A course with no chapters shows an empty catalogue. */
    @Test
    fun aCourseWithoutChapters() {
        // answering serves this fixed JSON body, a catalogue with an empty course list.
        val backend = answering("""{"code":0,"data":{"courses":[]}}""")
        val catalog = host(CourseCatalogFragment.newInstance("C0", null))
        catalog.requireActivity().waitFor("暂无数据")
        // Shuts the answering backend down once the empty text has been seen.
        backend.stop(0)
    }
}
