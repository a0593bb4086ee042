/*
 * Robolectric tests of taking an exam paper, run against the backend that is started and logged
 * into before each test. The cover screen PrepareExamAntivity is opened for E101, and its start
 * button leads to ExamActivity, where each question is one row of a RecyclerView reached through
 * page. Dialogs are read through ShadowDialog's latest dialog, and waits poll until the backend's
 * answers reach the views. The tests cover answering, the answer-sheet dialog, handing in with
 * unanswered questions, error reports, collecting, the time limit and scoring, plus papers served
 * from fixed JSON.
 */
package com.valdevik.zyjy.main.activity.exam

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.valdevik.zyjy.R
import com.valdevik.zyjy.answering
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExamTest {
    @Before
    fun setUp() {
        startBackend()
        login()
    }

    /**
     * Returns once the collect label has text, the sign that the paper's details were answered and
     * bound.
     */
    private fun cover(): PrepareExamAntivity {
        val cover = launch<PrepareExamAntivity>(Intent(RuntimeEnvironment.getApplication(), PrepareExamAntivity::class.java).putExtra("examId", "E101")).get()
        waitUntil { cover.text(R.id.tv_collect).isNotEmpty() }
        return cover
    }

    /**
     * Launches a fresh cover and exam on each call and returns once the first question's row
     * exists.
     */
    private fun openExam(): ExamActivity {
        val cover = cover()
        assertEquals("理论学习自测卷", cover.text(R.id.tv_exam_name))
        cover.findViewById<View>(R.id.bt_start).performClick()
        val exam = startedFrom<ExamActivity>(cover).get()
        waitUntil { exam.page(0) != null }
        return exam
    }

    /**
     * Null until the RecyclerView has bound a holder for position i, so callers poll it.
     */
    private fun ExamActivity.page(i: Int): View? =
        findViewById<RecyclerView>(R.id.mRecyclerView).findViewHolderForAdapterPosition(i)?.itemView

    private fun android.app.Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * The decor view of the dialog shown most recently; throws if that dialog has no window.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * findViewsWithText matches any view whose text contains the string, ignoring case, so the
     * exact match is chosen; idling the looper then lets the click's effects land.
     */
    private fun View.clickText(text: String) {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        found.first { (it as TextView).text.toString() == text }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The resource id Robolectric recorded for the drawable, so images are compared by id.
     */
    private fun ImageView.res() = shadowOf(drawable).createdFromResId

    /** J28: cover → start → answer, jump by the answer sheet, submit (with unanswered ones), score, answers. */
    @Test
    fun takingAPaper() {
        val exam = openExam()
        // Choosing option 1 answers question 1.
        exam.page(0)!!.findViewById<View>(R.id.ll_options_1).performClick()
        // ll_dtk opens the answer-sheet dialog.
        exam.findViewById<View>(R.id.ll_dtk).performClick()
        val grid = dialog().findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls until the holder at position 8 is bound; by the layout below, position 8 is
        // question 5, which is page index 4.
        grid.scrollToPosition(8)
        waitUntil { grid.findViewHolderForAdapterPosition(8) != null }
        // header, Q1, Q2 | header, Q3 | header, Q4 | header, Q5
        grid.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        waitUntil { exam.page(4) != null }
        // A fill-in answer typed into question 5.
        exam.page(4)!!.findViewById<EditText>(R.id.et_input_answer).setText("实践")
        exam.findViewById<View>(R.id.ll_dtk).performClick()
        // Opened from question 5, the last one, the sheet's next button reads 交卷.
        dialog().findViewById<TextView>(R.id.tv_next).apply { assertEquals("交卷", text.toString()) }.performClick() // the last question's
        // Five questions with questions 1 and 5 answered leaves 5 − 2 = 3 unanswered in the
        // warning.
        assertTrue(dialog().texts().contains("您还剩余3道题未答，确定要交卷吗？"))
        dialog().clickText("取消")

        // The bottom commit button raises the same warning.
        exam.findViewById<View>(R.id.ll_commit).performClick()
        assertTrue(dialog().texts().contains("您还剩余3道题未答，确定要交卷吗？"))
        dialog().clickText("交卷")
        waitUntil { dialog().texts().contains("本次成绩为：7") }
        dialog().clickText("查看答案")
        // After 查看答案, question 5 shows its analysis, and its true answer equals the text typed.
        assertEquals(View.VISIBLE, exam.page(4)!!.findViewById<View>(R.id.layout_anser_analysis).visibility)
        assertEquals("实践", exam.page(4)!!.findViewById<TextView>(R.id.tv_true_answer).text.toString())
    }

    /** J29: report an error in the current question. */
    @Test
    fun reportingAnError() {
        val exam = openExam()
        // ll_jiucuo opens the error report for the current question.
        exam.findViewById<View>(R.id.ll_jiucuo).performClick()
        val report = startedFrom<ReportErrorActivity>(exam).get()
        report.findViewById<EditText>(R.id.et_content).setText("选项有错别字")
        report.findViewById<View>(R.id.bt_commit).performClick()
        // Committing the report finishes the screen once the backend answers.
        waitUntil { report.isFinishing }
    }

    /** J30: collect and uncollect the paper and a question; the stand-in keeps the state. */
    @Test
    fun collectingAPaperAndAQuestion() {
        // A var, because each cover() launches a new screen; the second one shows the state the
        // backend kept, not state left in the first screen.
        var cover = cover()
        cover.findViewById<View>(R.id.ll_collect).performClick()
        waitUntil { cover.text(R.id.tv_collect) == "已收藏" }
        cover = cover()
        assertEquals("已收藏", cover.text(R.id.tv_collect))
        cover.findViewById<View>(R.id.ll_collect).performClick()
        waitUntil { cover.text(R.id.tv_collect) == "收藏" }

        var exam = openExam()
        exam.findViewById<View>(R.id.ll_collect).performClick()
        // The collect image switches between ic_exam_collect_true and ic_shoucang.
        waitUntil { exam.findViewById<ImageView>(R.id.img_collect).res() == R.mipmap.ic_exam_collect_true }
        exam = openExam()
        assertEquals(R.mipmap.ic_exam_collect_true, exam.findViewById<ImageView>(R.id.img_collect).res())
        exam.findViewById<View>(R.id.ll_collect).performClick()
        waitUntil { exam.findViewById<ImageView>(R.id.img_collect).res() == R.mipmap.ic_shoucang }
    }

    @Test
    fun whenTimeRunsOutThePaperIsHandedIn() {
        val exam = openExam()
        // Ten minutes pass on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        // After ten minutes, the countdown must show between 19:50 and 20:00 left; the shown text
        // doubles as the failure message.
        assertTrue(exam.text(R.id.tv_time), exam.text(R.id.tv_time).matches(Regex("(19:5\\d|20:00)")))
        // Twenty more minutes run the timer out and bring up the hand-in dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20))
        assertTrue(dialog().texts().contains("答题时间结束，请交卷。"))
        dialog().clickText("交卷")
        // Nothing was answered, so the score is 0.
        waitUntil { dialog().texts().contains("本次成绩为：0") }
    }

    /** A single choice is replaced by the next tap; a multiple choice scores only as the exact set. */
    @Test
    fun onlyRightAnswersScore() {
        val exam = openExam()
        // Two taps on question 1: the second option replaces the first.
        exam.page(0)!!.findViewById<View>(R.id.ll_options_1).performClick()
        exam.page(0)!!.findViewById<View>(R.id.ll_options_2).performClick()
        // img_next twice moves from page 0 to page 2, question 3.
        for (i in 1..2) {
            exam.findViewById<View>(R.id.img_next).performClick()
            waitUntil { exam.page(i) != null }
        }
        // Options 1 to 4 are tapped, then option 4 once more, so the chosen set is not simply all
        // four.
        for (id in listOf(R.id.ll_options_1, R.id.ll_options_2, R.id.ll_options_3, R.id.ll_options_4, R.id.ll_options_4))
            exam.page(2)!!.findViewById<View>(id).performClick()
        exam.findViewById<View>(R.id.img_menu).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the menu's listener directly with item 1, its second entry, which leads to the
        // hand-in dialog.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.getItem(1))
        dialog().clickText("交卷")
        waitUntil { dialog().texts().contains("本次成绩为：3") }
        dialog().clickText("查看答案")
        // With the answers shown, img_previous twice goes back from page 2 to page 0.
        for (i in listOf(1, 0)) {
            exam.findViewById<View>(R.id.img_previous).performClick()
            waitUntil { exam.page(i) != null }
        }
        // Option 1 carries dadui and option 2, the answer kept, carries dacuo.
        assertEquals(R.mipmap.dadui, exam.page(0)!!.findViewById<ImageView>(R.id.img_options_1).res())
        assertEquals(R.mipmap.dacuo, exam.page(0)!!.findViewById<ImageView>(R.id.img_options_2).res())
    }

    /** Papers the stand-in holds none of: one with no questions opens, its time running; a fifth option shows its own text. */
    @Test
    fun aPaperWithoutQuestionsAndOneWithAFifthOption() {
        // Each call serves json from its own answering backend and opens ExamActivity for E0
        // directly, without the cover; the pair lets each case stop its backend.
        val exam = { json: String ->
            answering(json) to launch<ExamActivity>(Intent(RuntimeEnvironment.getApplication(), ExamActivity::class.java).putExtra("examId", "E0")).get()
        }
        // With an empty list, the screen still fills in its timer.
        exam("""{"code":0,"solicit_ur":"","time_limit":30,"list":[]}""").let { (backend, empty) ->
            waitUntil { empty.text(R.id.tv_time).isNotEmpty() }
            backend.stop(0)
        }
        // One single-choice question whose fifth option is filled in.
        exam("""{"code":0,"solicit_ur":"","time_limit":30,"list":[{"cname":"单选题","basic":"1","shiti":[{"question_code":"Q0",
            "prim_question":"选哪一项？","first":"甲","second":"乙","third":"丙","fourth":"丁","fifth":"戊"}]}]}""").let { (backend, five) ->
            waitUntil { five.page(0) != null }
            // tv_options_5 shows the fifth option's text.
            assertEquals("戊", five.page(0)!!.findViewById<TextView>(R.id.tv_options_5).text.toString())
            backend.stop(0)
        }
    }
}
