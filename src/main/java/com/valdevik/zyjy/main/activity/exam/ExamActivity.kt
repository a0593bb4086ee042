/*
 * Shows an exam paper one question per page in a horizontally paging RecyclerView, with a
 * bottom-sheet grid answer card for jumping between questions. The paper comes either from the
 * network by examId or ready-made in the launching intent, and bindExam feeds it to both adapters
 * and starts the countdown. The shared position field holds the current page; the snap helper, the
 * arrow buttons and answer-card bus events all move it, and each change flows through
 * updateNavigation to refresh the arrows, counter, submit label and collect icon. Submitting asks
 * for confirmation, posts every answer as JSON, then shows the grade, marks the paper submitted
 * and stops the timer.
 */
package com.valdevik.zyjy.main.activity.exam

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.SectionEntity
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.zyjy.AudioPlayManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamApi
import com.valdevik.zyjy.bean.CommitExamBean
import com.valdevik.zyjy.bean.EventExamBean
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.main.activity.DismissAction
import com.valdevik.zyjy.main.adapter.ExamAdapter
import com.valdevik.zyjy.main.adapter.ExamBottomAdapter

import kotlinx.android.synthetic.main.activity_exam.*
import kotlinx.android.synthetic.main.bottomsheet_exam.view.*
import kotlinx.coroutines.ExperimentalCoroutinesApi

import org.json.JSONArray
import org.json.JSONObject

/**
 * 考试
 */
class ExamActivity : BaseActivity() {

    private val api: ExamApi by lazy { RetrofitClient.instance.create(ExamApi::class.java) }

    private val menu: ExamMenu by lazy { ExamMenu(this) }

    private fun showQuitDialog() {
        QMUIDialog.MessageDialogBuilder(activity).run {
            setTitle("温馨提示")
            setMessage("是否退出考试")
            // Only the confirm action finishes the activity; 继续 just closes the dialog and the
            // exam carries on.
            addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                finish()
            }
            addAction("继续", DismissAction)
            create()
        }.show()
    }

    /**
     * An empty id sends initData down the result path, where the paper is read from the intent
     * instead of fetched.
     */
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    /**
     * When this equals 1, initView hides the collect button; the default of -1 keeps it visible.
     */
    private val isError by lazy { intent.getIntExtra("is_error", -1) }

    private var examBean: ExamBean? = null

    /**
     * 直接获取 结果使用
     */
    private val resultBean: ExamBean? by lazy {
        try {
            // A missing extra makes this cast throw, and the catch turns that into null, so
            // launches without a result get null here.
            intent.getSerializableExtra("result") as ExamBean
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 1 or 0 loads through exam2Async and any other value through examAsync; 1 and 2 also hide the
     * look-answer buttons.
     */
    private val type: Int by lazy { intent.getIntExtra("type", 1) }

    companion object Launcher {
        /**
         * Fetches the paper by id, so the activity runs as a live exam.
         */
        fun launch(mContext: Context, examId: String, type: Int) {
            val intent = Intent(mContext, ExamActivity::class.java)
            intent.putExtra("examId", examId)
            intent.putExtra("type", type)
            mContext.startActivity(intent)
        }

        /**
         * Passes a complete paper with no examId, so initData binds it directly and submitExam
         * only reveals the answers.
         */
        fun launchWithResult(mContext: Context, data: ExamBean, type: Int, isError: Int) {
            val intent = Intent(mContext, ExamActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("result", data)
            intent.putExtra("is_error", isError)
            mContext.startActivity(intent)
        }
    }

    override fun getContentView() = R.layout.activity_exam

    //adapter
    private val examAdapter = ExamAdapter()

    private val bottomView by lazy { View.inflate(activity, R.layout.bottomsheet_exam, null) }
    private val sheetDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
    }

    /**
     * 底部答题卡适配器
     */
    private val bottomAdapter = ExamBottomAdapter()

    private fun setupRecyclerView() {
        // Horizontal layout plus the snap helper below makes each question a full page that
        // settles one at a time.
        mRecyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        mRecyclerView.adapter = examAdapter
        //滑动冲突
        mRecyclerView.requestDisallowInterceptTouchEvent(true)
        snapHelper.attachToRecyclerView(mRecyclerView)

    }

    private fun moveToNext() {
        // The index is clamped at the last question, so pressing next there only logs the
        // unchanged position.
        if (position < examAdapter.data.size - 1) {
            position++
            mRecyclerView.smoothScrollToPosition(position)
        }
        LogUtils.e("当前位置：$position")
    }

    private fun observePositionClicks() {
        // A tapped answer-card cell jumps straight to that question without animation and closes
        // the sheet.
        Bus.observe<EventExamBean>()
            .subscribe {
                LogUtils.e("答题卡点击的位置：${it.position}")
                position = it.position
                mRecyclerView.scrollToPosition(it.position)
                sheetDialog.dismiss()
            }
            .registerInBus(this)
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, ll_title)
        setupRecyclerView()
        setupAnswerSheet()
        observePositionClicks()

        examTimer = ExamTimer(this)
        // Types 1 and 2 offer no per-question answer peeking, in both the page and the sheet.
        if (type == 1 || type == 2) {
            invisible(bottomView.ll_look_answer)
            gone(ll_look_answer)
        }
        if (isError == 1) {
            ll_collect.visibility = View.GONE
        }
    }

    override fun initData() {
        //初始化音频播放
        AudioPlayManager.register(this)
        if (!TextUtils.isEmpty(examId)) {
            // Type 1 or 0 picks exam2Async; anything else, including 2, picks examAsync.
            val call = if (type == 1 || type == 0) api.exam2Async(examId = examId) else api.examAsync(
                examId = examId
            )
            launchNet(call, object : NetCallback<ExamBean>() {
                override fun onSuccess(data: ExamBean) {
                    bindExam(data)
                }
            }, scope)
        } else {
            // Neither an id nor a result bean means there is nothing to show, so the activity
            // closes at once.
            if (resultBean == null) {
                ToastUtils.showShort("试卷不存在")
                finish()
                return
            }
            bindExam(resultBean!!)
        }
    }

    private fun bindExam(exam: ExamBean) {
        examBean = exam
        examAdapter.textBase = exam.solicit_ur
        // The section list drives the answer card, and the question entities pulled from it drive
        // the pager, so both views stay in the same order.
        val data = ExamSectionBuilder().buildSections(exam)
        bottomAdapter.addData(data)
        val entities = ExamSectionBuilder().extractEntities(data)
        examAdapter.addData(entities)
        updateNavigation()

        // examTimer is nulled in onDestroy, so a response that arrives after destruction starts
        // no countdown.
        examTimer?.let {
            if (exam.time_limit == 0) {
                // A zero limit becomes 180 minutes, which the next line turns into 180 × 60 × 1000
                // = 10,800,000 ms.
                exam.time_limit = 3 * 60
            }
            countDownTimer = it.startCountdown((exam.time_limit).toLong() * 60 * 1000)
        }

    }

    private val snapHelper = object : PagerSnapHelper() {
        override fun findTargetSnapPosition(
            layoutManager: RecyclerView.LayoutManager, velocityX: Int,
            velocityY: Int
        ): Int {
            // Records the page a fling lands on, so arrows and counter update even without button
            // presses.
            position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
            updateNavigation()
            return position
        }
    }

    private fun moveToPrevious() {
        // Stops at the first question; pressing previous there does not move.
        if (position > 0) {
            position--
            mRecyclerView.smoothScrollToPosition(position)
        }
        LogUtils.e("当前位置：$position")
    }

    private fun updateCollectIcon() {
        // A paper with no questions shows the plain icon.
        if (examAdapter.data.getOrNull(position)?.is_collect == 1) {
            img_collect.setImageResource(R.mipmap.ic_exam_collect_true)
        } else {
            img_collect.setImageResource(R.mipmap.ic_shoucang)
        }
    }

    private fun updateNavigation() {
        val size = examAdapter.data.size
        // These three checks run in order, so later ones win: with one question, position 0
        // matches both the last-page and first-page checks, and the arrow ends up black-next,
        // gray-previous.
        if (position > 0 && position <= size - 1) {
            img_next.setImageResource(R.mipmap.ic_exam_right_black)
            img_previous.setImageResource(R.mipmap.ic_exam_left_black)
        }
        if (position == size - 1) {
            img_next.setImageResource(R.mipmap.ic_exam_right_gray)
            img_previous.setImageResource(R.mipmap.ic_exam_left_black)
        }
        if (position == 0) {
            img_next.setImageResource(R.mipmap.ic_exam_right_black)
            img_previous.setImageResource(R.mipmap.ic_exam_left_gray)
        }

        // With no questions, size − 1 is −1, so the counter is left untouched.
        if (position <= size - 1) {
            // Shows one-based progress, e.g. position 4 of 5 questions reads 5/5.
            bottomView.ll_dtk.text = String.format("%s/%s", position + 1, examAdapter.data.size)
        }
        if (position == size - 1) {
            bottomView.tv_next.text = "交卷"
        } else {
            bottomView.tv_next.text = "下一题"
        }

        // This runs on every scroll, so any scroll, including the jump made from the answer card,
        // closes the sheet.
        if (sheetDialog.isShowing)
            sheetDialog.dismiss()
        updateCollectIcon()
    }

    private fun showAllAnswers() {
        // Sets the reveal flag on every question at once, then redraws the whole list.
        for (i in examAdapter.data) {
            i.showAnswer = 1
        }
        examAdapter.notifyDataSetChanged()
    }

    private fun showCurrentAnswer() {
        if (examAdapter.data.isEmpty()) return
        // Redraws only when the flag actually changes from 0, so repeat taps do nothing.
        if (examAdapter.data[position].showAnswer == 0) {
            examAdapter.data[position].showAnswer = 1
            examAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Current question index, shared by navigation, snapping, the answer card, collecting,
     * reporting and answer reveal.
     */
    private var position = 0
    private var examTimer: ExamTimer? = null
    /**
     * Kept so both onDestroy and a successful submit can stop the countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun setListener() {
        //退出
        img_quit.setOnClickListener {
            showQuitDialog()
        }
        //菜单栏
        img_menu.setOnClickListener {
            menu.show()
        }
        //答题卡
        ll_dtk.setOnClickListener {
            syncAnswerSheet()
        }
        //是否提交试卷
        ll_commit.setOnClickListener {
            confirmSubmit()
        }
        //查看答案
        ll_look_answer.setOnClickListener {
            showCurrentAnswer()
        }

        bottomView.ll_look_answer.setOnClickListener {
            sheetDialog.dismiss()
            showCurrentAnswer()
        }

        //下一题
        img_next.setOnClickListener {
            moveToNext()
        }

        //上一题
        img_previous.setOnClickListener {
            moveToPrevious()
        }

        //收藏
        ll_collect.setOnClickListener {
            // The tap toggles: a collected question is uncollected, and anything else, including
            // an empty paper, goes to collect.
            if (examAdapter.data.getOrNull(position)?.is_collect == 1) {
                cancelCollect()
            } else {
                collect()
            }
        }

        bottomView.tv_next.setOnClickListener {
            // At the last question the button reads 交卷 and hands the paper in.
            if (position == examAdapter.data.size - 1) confirmSubmit() else moveToNext()
        }
        //纠错
        ll_jiucuo.setOnClickListener {
            reportError()
        }


        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps arrows, counter and collect icon in step with the page while the list is
                // still moving.
                updateNavigation()
            }
        })
    }

    @ExperimentalCoroutinesApi
    override fun onDestroy() {
        super.onDestroy()
        //销毁播放
        AudioPlayManager.unregister(this)
        // Stops the countdown and drops the timer, so late network replies in bindExam start no
        // new one.
        countDownTimer?.cancel()
        examTimer = null
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never reaches super here; only the confirm action of the quit dialog finishes
            // the activity.
            showQuitDialog()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 提交前的确认对话框
     */
    fun confirmSubmit() {
        if (examAdapter.data.isEmpty()) return
        // The flag is set only after a successful submit, so a failed request can be retried.
        if (submitted) {
            ToastUtils.showShort("已交卷，不能重复交卷")
            return
        }
        //未答题的数量
        var count = 0
        for (i in examAdapter.data) {
            // A question counts as unanswered only with no chosen option and no typed text; e.g. 3
            // blanks out of 10 gives the prompt about 3 remaining.
            if (i.choosePositionList.size == 0 && TextUtils.isEmpty(i.inputContent)) {
                count++
            }
        }

        showSubmitDialog(count)

    }

    private fun showSubmitDialog(count: Int) {
        val content = if (count == 0) "是否确认交卷？"
        else String.format("您还剩余%d道题未答，确定要交卷吗？", count)
        QMUIDialog.MessageDialogBuilder(activity).run {
            setTitle("温馨提示")
            setMessage(content)
            addAction(0, "交卷", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                submitExam()
            }
            addAction("取消", DismissAction)
            create()
        }.show()
    }

    private fun showResultDialog(grade: String) {
        QMUIDialog.MessageDialogBuilder(activity).run {
            setTitle("考试结果")
            // Not cancelable, so the only way out is the action that reveals every answer.
            setCancelable(false)
            setMessage(String.format("本次成绩为：%s", grade))
            addAction(0, "查看答案", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, _ ->
                dialog.dismiss()
                //查看答案
                showAllAnswers()
            }
            create()
        }.show()
    }

    private var submitted = false
    private fun toAnswerLetters(list: ArrayList<Int>): String {
        var result = ""
        // Maps option indexes to letters in list order, e.g. [0, 2] gives "AC"; values outside 0–4
        // add nothing.
        for (i in list.indices) {
            when (list[i]) {
                0 -> {
                    result += "A"
                }
                1 -> {
                    result += "B"
                }
                2 -> {
                    result += "C"
                }
                3 -> {
                    result += "D"
                }
                4 -> {
                    result += "E"
                }

            }
        }
        return result
    }

    fun submitExam() {
        // A paper opened with a result is not posted again; submitting there only reveals the
        // answers.
        if (resultBean != null) {
            showAllAnswers()
            return
        }
        val columns = JSONObject()
        val testQuestion = JSONArray()
        for (child in examAdapter.data) {
            val item = JSONObject()
            // Chosen options take priority over typed text when a question has both.
            val answer = if (child.choosePositionList.size > 0) {
                toAnswerLetters(child.choosePositionList)
            } else {
                child.inputContent
            }
            item.put("ref_answer", answer)
            item.put("question_code", child.question_code)
            item.put("grade", child.grade)
            item.put("question_type", child.ename)
            item.put("basic", child.basic)
            testQuestion.put(item)
        }
        columns.put("exam_id", examId)
        columns.put("exam_name", examBean?.exam_name ?: "")
        columns.put("exam_typecode", examBean?.exam_typecode ?: "")
        columns.put("examStyle", examBean?.exam_style ?: "")
        columns.put("count", examBean?.count ?: 0)
        // The question array is embedded as a JSON string inside the outer object, not as a nested
        // array.
        columns.put("testquestion", testQuestion.toString())
        val commitStr = columns.toString()
        launchNet(api.commitAsync(commitStr), object : NetCallback<CommitExamBean>(dialog = dialog("交卷中")) {
            override fun onSuccess(data: CommitExamBean) {
                // Marking submitted and cancelling the timer happen only once the server has
                // returned a grade.
                showResultDialog(data.grade)
                submitted = true
                countDownTimer?.cancel()
            }
        }, scope)
    }


    fun reportError() {
        if (examAdapter.data.isEmpty()) return
        // Reports on the question currently shown, sending an empty code when the question has
        // none.
        ReportErrorActivity.launch(activity, examAdapter.data[position].question_code ?: "")
    }

    fun syncAnswerSheet() {
        for (child in examAdapter.data) {
            // Copies each question's current state into the answer-card row with the same number,
            // so the card reflects answers made since binding; rows with no entity are skipped.
            bottomAdapter.data.forEachIndexed { index, entity ->
                if (entity.entity?.number == child.number) {
                    bottomAdapter.data[index].entity = child
                }
            }
        }
        bottomAdapter.notifyDataSetChanged()
        sheetDialog.show()
    }

    private fun setupAnswerSheet() {
        val recyclerView = bottomView.findViewById<RecyclerView>(R.id.recyclerView)
        // Six cells per row; positions of header type span the whole row, and every other position
        // takes one cell.
        val manager = GridLayoutManager(this, 6)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = examAdapter.getItemViewType(position)
                // view type -99 takes the whole row
                return when (type) {
                    SectionEntity.HEADER_TYPE -> 6
                    else -> 1
                }
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.adapter = bottomAdapter

        // The sheet content and close button are wired once here and reused each time
        // syncAnswerSheet shows it.
        sheetDialog.setCanceledOnTouchOutside(true)
        sheetDialog.setContentView(bottomView)
        sheetDialog.context.setTheme(R.style.comment_dialog)
        bottomView.tv_close.setOnClickListener {
            sheetDialog.dismiss()
        }
    }


    fun collect() {
        if (examAdapter.data.isEmpty()) return
        launchNet(
            api.addQCollectAsync(examId = examId, questioncode = examAdapter.data[position].question_code ?: ""),
            object : NetCallback<String>(dialog = dialog("收藏中")) {
                override fun onSuccess(data: String) {
                    ToastUtils.showShort("收藏成功")
                    // The flag is updated locally only after the server confirms, and the icon is
                    // redrawn to match.
                    examAdapter.data[position].is_collect = 1
                    updateCollectIcon()
                }
            }, scope
        )
    }

    private fun cancelCollect() {
        launchNet(
            api.delQCollectAsync(examId = examId, questioncode = examAdapter.data[position].question_code ?: ""),
            object : NetCallback<String>(dialog = dialog("取消中")) {
                override fun onSuccess(data: String) {
                    ToastUtils.showShort("取消收藏成功")
                    // Clears the local flag after the server confirms, so the next tap on collect
                    // will add it again.
                    examAdapter.data[position].is_collect = 0
                    updateCollectIcon()
                }
            }, scope
        )
    }
}
