/*
 * Tests the self-built practice papers against the test backend: special practice, random papers,
 * wrong-question papers, and the wrong-question list and detail screens. One test starts its own
 * server with a fixed answer instead. Forms are filled through the helpers below, and dialogs are
 * answered by their texts. Each screen a form starts is taken from the starting activity once the
 * start is recorded. paper() is the common end point: it waits until ExamActivity's question list
 * has items, then returns the exam id with the question count, so two openings of one paper
 * compare equal.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.answering
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.main.activity.exam.ExamActivity
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.tapInDialog
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @Before
    fun setUp() {
        startBackend()
        login()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.list() = findViewById<RecyclerView>(R.id.base_recycler)
    /**
     * A view holder exists only once the list has laid out that position, so the lookup waits for
     * it before reading its item view.
     */
    private fun Activity.row(i: Int): View = list().let { l -> waitUntil { l.findViewHolderForAdapterPosition(i) != null }; l.findViewHolderForAdapterPosition(i)!!.itemView }

    private inline fun <reified T : Activity> opened(from: Activity): T {
        // Peeking does not consume the recorded start, so startedFrom can still read it. The wait
        // covers screens that start another only after a server answer.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return startedFrom<T>(from).get()
    }

    /** The paper ExamActivity shows: its id and its number of questions, once loaded. */
    private fun ExamActivity.paper(): Pair<String, Int> {
        val pages = findViewById<RecyclerView>(R.id.mRecyclerView)
        waitUntil { (pages.adapter?.itemCount ?: 0) > 0 }
        // A missing examId extra becomes an empty string, so the pair can still be compared.
        return (intent.getStringExtra("examId") ?: "") to pages.adapter!!.itemCount
    }

    private fun Activity.pickSubject(vararg names: String) {
        click(R.id.tv_subject)
        names.forEach { tapInDialog(it) }
        tapInDialog("确定")
    }

    /** Fills count [n] into the row of question type [name] (typed while focused, as a user does). */
    private fun Activity.count(name: String, n: String) {
        waitUntil { list().adapter!!.itemCount > 0 }
        // Every row is laid out in turn, and the first whose leading text equals the type name is
        // chosen. An absent name makes first throw.
        val row = (0 until list().adapter!!.itemCount).map { row(it) }.first { it.texts().firstOrNull() == name }
        row.findViewById<EditText>(R.id.et_num).apply { requestFocus(); setText(n) }
    }

    /** J33: subject, question type, count and time → the paper opens; the history lists it. */
    @Test
    fun specialPractice() {
        val form = launch<SpecialPracticeActivity>().get()
        form.pickSubject("专业知识")
        // Once the subject's types load, the type field shows its first type, 单选题.
        waitUntil { form.text(R.id.tv_exam_type) == "单选题" }
        form.click(R.id.tv_exam_type)
        tapInDialog("多选题")
        form.type(R.id.et_exam_name, "多选专项")
        // Two questions are requested, so the opened paper must hold exactly 2.
        form.type(R.id.et_exam_num, "2")
        form.type(R.id.et_exam_time, "15")
        form.click(R.id.bt_next)
        val (id, size) = opened<ExamActivity>(form).paper()
        assertEquals(2, size)
        form.click(R.id.bt_history)
        val history = opened<CreatHistoryActivity>(form)
        // The newest paper heads the history, under the name typed on the form.
        assertEquals("多选专项", history.row(0).texts().first())
        history.row(0).performClick()
        // Reopening from the history must give the same exam id and the same 2 questions.
        assertEquals(id to 2, opened<ExamActivity>(history).paper())
        form.pickSubject("思政教育") // another subject: its first type is shown and sent
        waitUntil { form.text(R.id.tv_exam_type) == "单选题" }
        form.click(R.id.bt_next)
        val single = opened<ExamActivity>(form).apply { paper() }
        // The first question's type label shows the type actually sent for the new subject.
        assertEquals("单选题", single.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0).findViewById<TextView>(R.id.tv_type).text.toString())
    }

    /** J34: subject (shown on the form, cleared by 重置), name and time → counts per type → the paper opens; the history lists it. */
    @Test
    fun randomPaper() {
        val form = launch<RandomExamActivity>().get()
        // The freshly built form shows no loading text.
        assertFalse(form.window.decorView.texts().contains("加载中…"))
        form.pickSubject("专业知识")
        assertEquals("专业知识", form.text(R.id.tv_subject))
        form.click(R.id.tv_subject)
        tapInDialog("重置")
        // 重置 empties the subject field straight away.
        assertEquals("", form.text(R.id.tv_subject))
        answered() // 重置 reloads the subjects and clears the choice again when they come
        form.pickSubject("思政教育")
        assertEquals("思政教育", form.text(R.id.tv_subject))
        form.type(R.id.et_exam_name, "随机一卷")
        form.type(R.id.et_exam_time, "20")
        form.click(R.id.bt_next)
        val counts = opened<RandomExamNumActivity>(form)
        // tv_error_num shows the total the count screen loads, 10 here. Counts are typed only
        // after it appears.
        waitUntil { counts.text(R.id.tv_error_num) == "10" }
        counts.count("单选题", "3")
        counts.count("判断题", "1")
        counts.click(R.id.bt_start)
        val (id, size) = opened<ExamActivity>(counts).paper()
        // 3 of 单选题 plus 1 of 判断题 give the 4 questions expected.
        assertEquals(4, size)
        form.click(R.id.bt_history)
        val history = opened<CreatHistoryActivity>(form)
        assertEquals("随机一卷", history.row(0).texts().first())
        history.row(0).performClick()
        assertEquals(id to 4, opened<ExamActivity>(history).paper())
    }

    /** J35: the wrong questions of the current subject, by subject, then a paper built from some of them. */
    @Test
    fun wrongQuestionPaper() {
        // The wrong-question groups follow the current type code, so it is set before the screen
        // opens.
        UserSession.typeCode = "zyjy01"
        val groups = launch<ErrorExamActivity>().get()
        // A group row holds the subject name and its question count, 2.
        assertEquals(listOf("理论武装", "试题数量：2"), groups.row(0).texts())
        groups.row(0).performClick()
        val counts = opened<ErrorExamNumActivity>(groups)
        waitUntil { counts.text(R.id.tv_error_num) == "2" }
        // The first count row lists 多选题 with 1 question.
        assertEquals(listOf("多选题", "1"), counts.row(0).texts().take(2))
        counts.count("多选题", "1")
        counts.click(R.id.bt_start)
        val exam = opened<ExamActivity>(counts)
        val paper = exam.intent.getSerializableExtra("result") as ExamBean
        // The count screen passes the paper as an ExamBean in result. It holds only the one
        // multiple-choice wrong question, Q10103.
        assertEquals(listOf("Q10103"), paper.list.flatMap { s -> s.shiti.map { it.question_code } })
        // A paper built from wrong questions hides the collect control.
        assertEquals(View.GONE, exam.findViewById<View>(R.id.ll_collect).visibility)
    }

    /** J36: the wrong-question list: collect one, delete one, open one's detail with the answers. */
    @Test
    fun reviewingWrongQuestions() {
        val list = launch<ErrorQuestionActivity>().get()
        // The list starts with 4 wrong questions.
        waitUntil { list.mAdapter.data.size == 4 }
        list.row(0).findViewById<View>(R.id.rl_collection).performClick()
        waitUntil { latestToast() == "收藏成功" }
        list.row(0).findViewById<View>(R.id.rl_del).performClick()
        waitUntil { latestToast() == "删除成功" }
        // Deleting the first entry leaves 3, and the next entry moves to position 0.
        assertEquals(3, list.mAdapter.data.size)
        // Read before the click, so the detail screen can be compared with the entry that was
        // opened.
        val next = list.mAdapter.data[0]
        list.row(0).performClick()
        val detail = opened<QuestionDetailActivity>(list)
        waitUntil { detail.text(R.id.tv_my_answer).isNotEmpty() }
        assertEquals(next.user_answer, detail.text(R.id.tv_my_answer))
        assertEquals(next.current_answer, detail.text(R.id.tv_true_answer))
    }

    /** A question whose text is its second question alone shows that text. */
    @Test
    fun aQuestionOfItsSecondQuestionAlone() {
        // A one-off server answers with an empty prim_question and a set second_question. It is
        // stopped at the end of the test.
        val backend = answering("""{"code":0,"data":{"solicit_ur":"","user_answer":"","data":{"prim_question":"","second_question":"下列说法正确的是？",
            "audio_files":"","original_text":"","ref_answer":"A","discription":"","first":"","second":"","third":"","fourth":"","fifth":""}}}""")
        val detail = launch<QuestionDetailActivity>().get()
        // Once the reference answer A shows, the detail has been filled.
        waitUntil { detail.text(R.id.tv_true_answer) == "A" }
        assertEquals("下列说法正确的是？", detail.text(R.id.tv_question_title))
        backend.stop(0)
    }

    /** The checks before a paper is drawn: subject, name and time; a count above what the bank or the wrong questions hold. */
    @Test
    fun checksBeforeAPaperIsDrawn() {
        val random = launch<RandomExamActivity>().get()
        // Each press of next reports the first missing field, in this order: subject, then name,
        // then time.
        random.click(R.id.bt_next)
        assertEquals("请选择科目", latestToast())
        random.pickSubject("思政教育")
        random.click(R.id.bt_next)
        assertEquals("请输入试卷名称", latestToast())
        random.type(R.id.et_exam_name, "随机一卷")
        random.click(R.id.bt_next)
        assertEquals("请输入考试时间", latestToast())

        val special = launch<SpecialPracticeActivity>().get()
        special.click(R.id.tv_exam_type)
        // The type list does not open before a subject is chosen.
        assertEquals("请先选择科目", latestToast())
        special.pickSubject("思政教育")
        waitUntil { special.text(R.id.tv_exam_type) == "单选题" }
        special.type(R.id.et_exam_name, "单选专项")
        special.type(R.id.et_exam_num, "9")
        special.type(R.id.et_exam_time, "15")
        special.click(R.id.bt_next)
        // Asking for 9 single-choice questions when the subject holds 4 is refused with a message
        // naming that number.
        waitUntil { latestToast() == "单选题只有4道，请减少题目数量" }

        UserSession.typeCode = "zyjy01"
        val wrong = launch<ErrorExamActivity>().get()
        wrong.row(0).performClick()
        val counts = opened<ErrorExamNumActivity>(wrong)
        // Only 1 multiple-choice wrong question exists, so a count of 2 is rejected.
        counts.count("多选题", "2")
        counts.click(R.id.bt_start)
        assertEquals("请输入正确的题目数量", latestToast())
    }
}
