/*
 * A subject-then-question-type form for special practice that asks the server to draw a practice
 * paper and then opens it for answering. The whole form lives in headView, which is added as the
 * list adapter's only header. Choosing a subject loads its question types into examTypes, and the
 * type dialog moves selectedIndex within that list. startExam reads that shared state and the
 * three text fields. It makes two requests in sequence: first the paper is drawn, then the created
 * papers are fetched and the first one is opened in ExamActivity.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.CreatExamBean
import com.valdevik.zyjy.bean.ExamTypeBean.CNameAndeName
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.main.activity.exam.ExamActivity
import com.valdevik.zyjy.main.adapter.ErrorExamNumAdapter
import kotlinx.android.synthetic.main.activity_special_practice.*
import kotlinx.android.synthetic.main.activity_special_practice.view.*
import org.jetbrains.anko.find

//专项练习
class SpecialPracticeActivity : BaseSubjectActivity() {

    /**
     * Built on first use from the shared RetrofitClient instance, so no client is created until a
     * request is made.
     */
    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }

    override val mAdapter = ErrorExamNumAdapter()
    //获取的题型
    val examTypes = arrayListOf<CNameAndeName>()

    /**
     * Index into examTypes used by startExam; it changes when an item is picked in the type
     * dialog, and goes back to the first type when a subject's types are loaded.
     */
    private var selectedIndex = 0


    override fun initViewAfterView() {
        super.initViewAfterView()
        setColorToolbar("专项练习")
        //设置背景颜色
        setGrayBackground()
        // The form is shown only as this header, because the adapter is given no rows of its own.
        mAdapter.addHeaderView(headView)
    }




    override fun setListener() {
        headView.findViewById<TextView>(R.id.tv_subject).setOnClickListener {
            subjectDialog.show()
        }
        headView.findViewById<TextView>(R.id.tv_exam_type).setOnClickListener {
            showExamTypeDialog()
        }

        //开始答题
        headView.findViewById<Button>(R.id.bt_next).setOnClickListener {
            startExam()
        }

        headView.findViewById<Button>(R.id.bt_history).setOnClickListener {
            CreatHistoryActivity.start(this, 2)
        }
        // Clearing subjectId and examTypes puts the screen back to its unselected state. Until a
        // subject is committed again, startExam returns at once and the type dialog only shows its
        // prompt.
        subjectView.find<TextView>(R.id.tv_reset).setOnClickListener {
            loadAllSubjects()
            subjectId = ""
            examTypes.clear()
            tv_exam_type.text = ""
            subjectDialog.dismiss()
        }
        // 确认的时候需要使用之前选择的名称
        subjectView.find<TextView>(R.id.tv_commit).setOnClickListener {
            // 设置当前的科目名称
            headView.tv_subject.text = subjectTitle
            // Types are cleared before the request so the previous subject's types cannot be used
            // while it is pending or if it fails.
            examTypes.clear()
            //清空题型
            tv_exam_type.text = ""
            //获取该科目的题型信息
            loadExamTypes()
            subjectDialog.dismiss()
        }
    }

    /**
     * Runs only after a paper has been drawn. It fetches page 1 of created papers and opens the
     * exam_id of the first entry.
     */
    private fun openCreatedExam() {

        launchNet(
            api.showExamAsync(page = 1),
            object : NetCallback<List<CreatExamBean.Data>>(dialog = dialog("创建中")) {
                override fun onSuccess(dataList: List<CreatExamBean.Data>) {
                    //开始答题
                    ExamActivity.launch(activity, dataList[0].exam_id, 0)
                }
            }, scope)
    }

    /**
     * 加载题型
     */
    private fun loadExamTypes() {
        //加载对应科目的题型信息
        launchNet(api.getCNameByCodeAsync(typeCode = subjectId),
            object : NetCallback<List<CNameAndeName>>(dialog = dialog("获取题型中")) {
                // The list is replaced, not appended to, so it holds only the committed subject's
                // types.
                override fun onSuccess(dataList: List<CNameAndeName>) {
                    examTypes.clear()
                    examTypes.addAll(dataList)
                    // The index is reset so it stays in range. For example, index 4 from a subject
                    // with 5 types would overrun a new list of 2.
                    selectedIndex = 0
                    if (dataList.isNotEmpty()) {
                        tv_exam_type.text = dataList[0].cName
                    }
                }
            }, scope)
    }

    private fun showExamTypeDialog() {
        // Names are collected in examTypes order, so the index the dialog reports is also the
        // index into examTypes.
        val names = arrayListOf<String>()
        if (examTypes.isNotEmpty()) {
            examTypes.forEach {
                names.add(it.cName)
            }
            val builder = QMUIDialog.CheckableDialogBuilder(activity)
            // The dialog reopens with the current choice already checked.
            builder.setCheckedIndex(selectedIndex)
            builder.addItems(names.toTypedArray()) { dialogInterface, index ->
                run {
                    selectedIndex = index
                    tv_exam_type.text = names[index]
                    dialogInterface.dismiss()
                }
            }
            builder.create().show()
        } else {
            ToastUtils.showShort("请先选择科目")
        }
    }

    /**
     * 开始答题
     */
    private fun startExam() {
        //判断返回的examType是否为空
        if (examTypes.isEmpty()) {
            return
        }
        // Each field goes through access with its prompt, checked in order: name, count, time. A
        // null result ends the method, so later fields are not checked and no request is sent.
        val examName = et_exam_name.text.toString()
        examName.access("请输入试卷名称") ?: return
        val questionNum = et_exam_num.text.toString()
        questionNum.access("请输入题目数量") ?: return
        val duration = et_exam_time.text.toString()
        duration.access("请输入考试时间") ?: return
        // The count and time are sent as the raw field text. The type is sent as the selected
        // entry's subjectTypeEname, while the form displays its cName.
        launchNet(
            api.getExerciseExamAsync(
                typeCode = subjectId,
                subjectTypeName = examTypes[selectedIndex].subjectTypeEname,
                examName = examName,
                num = questionNum,
                timeLimit = duration
            ),
            object : NetCallback<String>(dialog = dialog("抽取中")) {
                // Drawing the questions only succeeds on the server; openCreatedExam then opens the
                // paper the server created.
                override fun onSuccess(result: String) {
                    //先创建试卷，再去开始考试
                    openCreatedExam()
                }
            }, scope)
    }


    /**
     * Left empty because the screen has no list data to load.
     */
    override fun loadData(isRefreshHeader: Boolean) {

    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }


    /**
     * The view is inflated lazily on first access. initViewAfterView and setListener therefore
     * work on the same instance.
     */
    @Suppress("PrivatePropertyName")

    private val headView by lazy { View.inflate(activity, R.layout.activity_special_practice, null) }

    override fun hasToolbar(): Boolean {
        return true
    }

    /**
     * 是否可见空布局不用管
     */
    override var openEmpty: Boolean = false
    /**
     * 是否开启加载框不用管
     */
    override var openLoading: Boolean = false
    /**
     * 是否可刷新
     */
    override var openRefresh: Boolean = false
    /**
     * 是否可加载更多
     */
    override var openloadMore: Boolean = false

}
