/*
 * Robolectric tests of ExamCenterFragment, hosted once per test through the lazy center, which
 * starts the backend and logs in on first use. Clicks are checked by the next intent the host
 * activity started, read through Robolectric's shadow. Choosing a subject through
 * HomeClassicActivity writes UserSession.typeName, which shows after onResume. Each entry opens
 * its screen, hot papers open their covers, and daily practice opens papers directly.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.bean.NumsBean
import com.valdevik.zyjy.host
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.ChooseSubjectActivity
import com.valdevik.zyjy.main.activity.CollectionActivity
import com.valdevik.zyjy.main.activity.ErrorExamActivity
import com.valdevik.zyjy.main.activity.ErrorQuestionActivity
import com.valdevik.zyjy.main.activity.ExamCalendarActivity
import com.valdevik.zyjy.main.activity.HomeClassicActivity
import com.valdevik.zyjy.main.activity.RandomExamActivity
import com.valdevik.zyjy.main.activity.SpecialPracticeActivity
import com.valdevik.zyjy.main.activity.exam.ExamActivity
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExamCenterTest {
    /**
     * The first access in a test body does all the setup, so each test reaches center through view
     * or started before anything else.
     */
    private val center by lazy {
        startBackend()
        login()
        host(ExamCenterFragment())
    }

    private fun view(id: Int) = center.requireView().findViewById<View>(id)

    /**
     * Takes the oldest started intent off the queue; null if there is none.
     */
    private fun started() = shadowOf(center.requireActivity()).nextStartedActivity

    /** J31: choose the current exam subject; every way in opens its screen. */
    @Test
    fun choosesTheSubjectAndLeadsToEachExamScreen() {
        assertEquals("请选择考试科目", (view(R.id.tv_subject) as TextView).text)
        view(R.id.ll_subject).performClick()
        // The intent the subject row started is run as a real HomeClassicActivity.
        val choice = Robolectric.buildActivity(HomeClassicActivity::class.java, started()).setup().get()
        val subjects = choice.findViewById<RecyclerView>(R.id.base_recycler)
        // Child 0 is skipped below, so a subject exists only once there is more than one child.
        waitUntil { subjects.childCount > 1 }
        // The first later child that is a TextView is the subject picked.
        val picked = (1 until subjects.childCount).map { subjects.getChildAt(it) as? TextView }.first { it != null }!!
        picked.performClick()
        // Picking finishes the chooser and stores the name in UserSession.
        assertTrue(choice.isFinishing)
        assertEquals(picked.text.toString(), UserSession.typeName)
        // Calling onResume directly shows the stored subject, as when returning from the chooser.
        center.onResume()
        assertEquals(picked.text.toString(), (view(R.id.tv_subject) as TextView).text)

        mapOf(R.id.tv_paper_library to ChooseSubjectActivity::class.java, R.id.tv_special to SpecialPracticeActivity::class.java,
            R.id.tv_random to RandomExamActivity::class.java, R.id.tv_error_exam to ErrorExamActivity::class.java,
            R.id.tv_error_question to ErrorQuestionActivity::class.java, R.id.tv_calendar to ExamCalendarActivity::class.java
        ).forEach { (id, screen) ->
            view(id).performClick()
            assertEquals(screen.name, started().component!!.className)
        }
        view(R.id.tv_collection).performClick()
        // The collection screen starts only after a wait, so the poll peeks without taking the
        // intent.
        waitUntil { shadowOf(center.requireActivity()).peekNextStartedActivity() != null }
        val collections = started()
        assertEquals(CollectionActivity::class.java.name, collections.component!!.className)
        // The intent carries a NumsBean under data.
        assertTrue(collections.getSerializableExtra("data") is NumsBean)
    }

    /** J41 and J39: a hot paper opens its cover, a daily practice opens as a paper. */
    @Test
    fun hotPapersAndDailyPracticeOpenTheirPapers() {
        val hot = view(R.id.rv_hot) as RecyclerView
        val daily = view(R.id.rv_daily) as RecyclerView
        // Both lists fill from the backend before either row is tapped.
        waitUntil { hot.childCount > 0 && daily.childCount > 0 }
        hot.getChildAt(0).performClick()
        assertEquals(PrepareExamAntivity::class.java.name, started().component!!.className)
        daily.getChildAt(0).performClick()
        val paper = started()
        assertEquals(ExamActivity::class.java.name, paper.component!!.className)
        // Daily practice ids start with DP and open ExamActivity without the cover.
        assertTrue(paper.getStringExtra("examId")!!.startsWith("DP"))
    }
}
