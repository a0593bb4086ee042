/*
 * Tests the study-plan calendar against the test backend, started and logged in once per test
 * instance in init. Robolectric does not run the add/edit screen by itself. savePlan builds it
 * from the intent the plan screen asked to start for a result, fills and sends it, then hands its
 * result code and intent back to the plan screen. plansOnServer queries the backend directly, so
 * saves and deletes are checked on the server as well as on screen. Calendar days are found by
 * walking the view tree for text views tagged with an IntArray date; a day with a plan shows a
 * dot.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.othershe.calendarview.weiget.CalendarView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.tapInDialog
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudyPlanTest {
    init {
        startBackend()
        login()
    }

    /**
     * Blocks the test thread until the plan list call answers.
     */
    private fun plansOnServer() = runBlocking { RetrofitClient.instance.create(HomeApi::class.java).planAllData().await().result() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Fills in and sends the add/edit screen that [plan] started, and hands its result back. */
    private fun savePlan(plan: Activity, title: String) {
        val request = shadowOf(plan).nextStartedActivityForResult
        val add = Robolectric.buildActivity(StudyPlanAddActivity::class.java, request.intent).setup().get()
        add.findViewById<TextView>(R.id.et_title).text = title
        add.findViewById<TextView>(R.id.et_content).text = "整理笔记"
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        // The result code and intent are read only after the screen is finishing.
        waitUntil { add.isFinishing }
        // Delivers the add screen's result to the plan screen as if that screen had returned.
        shadowOf(plan).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
    }

    /** J24 */
    @Test
    fun addsEditsAndDeletesThePlanOfADay() {
        val plan = launch<StudyPlanActivity>().get()
        val calendar = plan.findViewById<CalendarView>(R.id.calendar)
        waitUntil { plan.text(R.id.tv_date).isNotEmpty() }
        // a day without a plan
        calendar.cells().first { it.tag != null && !it.text.contains("•") }.performClick()
        val day = calendar.singleDate.solarString
        assertEquals(View.VISIBLE, plan.findViewById<View>(R.id.tv_empty).visibility)

        plan.findViewById<View>(R.id.btn_add).performClick()
        savePlan(plan, "复习第一章")
        assertEquals("复习第一章", plan.text(R.id.tv_plan))
        // The tag's numbers joined with dots must equal the selected day's solarString.
        assertTrue(calendar.withNote().any { it.tag.let { d -> d is IntArray && d.joinToString(".") == day } })

        plan.findViewById<View>(R.id.layout_plan).performClick()
        savePlan(plan, "复习第二章")
        assertEquals("复习第二章", plan.text(R.id.tv_plan))
        // Editing replaces the plan rather than adding another: exactly one plan on the server has
        // the new title.
        assertEquals(1, plansOnServer().count { it.title == "复习第二章" })

        plan.findViewById<View>(R.id.btn_delete).performClick()
        tapInDialog("确定")
        waitUntil { plan.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        assertTrue(plansOnServer().none { it.title == "复习第二章" })
        assertTrue(calendar.withNote().none { (it.tag as IntArray).joinToString(".") == day })
    }

    @Test
    fun aPlanNeedsATitle() {
        // A time extra is given, but with no title the add button is refused and the screen stays
        // open.
        val add = launch<StudyPlanAddActivity>(android.content.Intent().putExtra("time", "2030.1.1")).get()
        add.findViewById<View>(R.id.btn_add_plan).performClick()
        assertEquals("请输入标题", latestToast())
        assertTrue(!add.isFinishing)
    }

    /**
     * Flattens the view tree into its text views, depth first.
     */
    private fun View.cells(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).cells() }
        else -> emptyList()
    }

    private fun View.withNote() = cells().filter { it.tag is IntArray && it.text.contains("•") }
}
