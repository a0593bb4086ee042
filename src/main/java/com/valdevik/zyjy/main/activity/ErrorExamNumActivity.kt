/*
 * Builds a practice exam from the user's wrong answers for one subject. The subject arrives as the
 * "typeCode" extra. A header view shows the total error count and a footer holds the start button.
 * loadData makes two independent requests: one sums the error counts for the header, and one fills
 * the adapter with per-type rows. In these rows the user types how many questions to draw.
 * createExam checks those inputs, packs them into one string and asks the server for a random
 * exam. On success it opens ExamActivity with the result.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.ErrorExamBean
import com.valdevik.zyjy.bean.ExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.exam.ExamActivity
import com.valdevik.zyjy.main.adapter.ErrorExamNumAdapter
import kotlinx.android.synthetic.main.foot_error_exam_num.view.*
import kotlinx.android.synthetic.main.head_error_exam_num.*
import kotlinx.android.synthetic.main.head_error_exam_num.view.*
import org.jetbrains.anko.backgroundResource

class ErrorExamNumActivity :BaseSubjectActivity(){
    companion object Launcher {
        /**
         * Stores the subject under "typeCode", which initViewAfterView reads back into subjectId.
         */
        fun start(context: Context, typeCode: String){
            Intent(context, ErrorExamNumActivity::class.java).apply {
                putExtra("typeCode",typeCode)
                context.startActivity(this)
            }
        }
    }

    override var openRefresh = false
    override var openloadMore = false
    private val api: ExamPaperApi by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }
    /**
     * The header and footer are inflated lazily. They are only attached once initViewAfterView
     * adds them to llHeader and llFooter.
     */
    private val headView :View by lazy { View.inflate(activity,R.layout.head_error_exam_num,null)   }
    private val footView :View by lazy { View.inflate(activity,R.layout.foot_error_exam_num,null)   }
    override val mAdapter = ErrorExamNumAdapter()

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("错题组卷")
        // A missing extra leaves subjectId as an empty string rather than null, so the requests
        // still run.
        subjectId = intent.getStringExtra("typeCode") ?: ""
        llHeader.addView(headView)
        llFooter.addView(footView)
        // The toolbar's right button opens the inherited subject dialog.
        toolbarRight.apply {
            backgroundResource = R.mipmap.ic_more
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    subjectDialog.show()
                }
            })
        }
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity);
    }

    override fun loadData(isRefresh: Boolean) {
        // Reads the first page of the error list only to total its counts for the header; this
        // request and the one below run independently, so either may finish first.
        launchNet(api.getErrPapersAsync(typeCode = subjectId, page = 1),
            object : NetCallback<List<ErrorExamBean.Data>>(false) {
                override fun onSuccess(result: List<ErrorExamBean.Data>) {
                    // An empty list leaves the header text untouched.
                    if (result.isNotEmpty()){
                        var num = 0
                        // Adds up the num of each row. For example, rows with 3 and 5 errors show
                        // 8.
                        result.forEach {
                            num += it.num
                        }
                        headView.tv_error_num.text = num.toString()
                    }
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // A failed count request is shown to the user as "no errors", and the header
                    // is set to zero.
                    ToastUtils.showShort("暂无错题")
                    tv_error_num.text = "0"
                }
            }, scope)

        launchNet(api.getErrQuestionNumAsync(typeCode = subjectId),
            object : NetCallback<List<ErrorExamBean.Data>>() {
                override fun onSuccess(result: List<ErrorExamBean.Data>) {
                    // Replaces the rows outright, since the full list comes back each time.
                    mAdapter.data.clear()
                    mAdapter.addData(result)
                    showSuccess()
                }
            }, scope)
    }

    /**
     * Walks every adapter row in order and accumulates three things. The first is the requested
     * count, the second is the available count, and the third is the "ename_count," string. Any
     * invalid row aborts the whole request with a toast before the network is touched.
     */
    private fun createExam() {
        var inputStr = ""
        var selectNum = 0
        var realNum = 0
        mAdapter.data.forEach {
            // A blank input is written back into the row as "0", so the row contributes nothing
            // but still appears in the string.
            if (TextUtils.isEmpty(it.input_content)){
                it.input_content = "0"
            }
            try {
                val inputNum = Integer.parseInt(it.input_content)
                // A row may not ask for more questions than it holds. For example, num 3 with
                // input "4" aborts.
                if (inputNum > it.num){
                    ToastUtils.showShort("请输入正确的题目数量")
                    return
                }
                selectNum += inputNum
                realNum += it.num
                // Rows named A with input 2 and B with a blank input produce "A_2,B_0,", with a
                // trailing comma.
                inputStr += it.ename + "_" + inputNum + ","
            }catch (e:Exception){
                ToastUtils.showShort("请输入正确的题目数量")
                return
            }
        }
        // At least one question in total must be requested. All-zero or all-blank inputs stop
        // here.
        if (selectNum == 0){
            ToastUtils.showShort("请输入题目数量")
            return
        }
        if (selectNum > realNum){
            ToastUtils.showShort("请输入正确的题目数量")
            return
        }
        LogUtils.e("选择题的数量：${inputStr}")
        // The exam is requested under the session's subject id, and the loading dialog is shown
        // while it is being created.
        launchNet(api.randomExamAsync(examType = UserSession.getSubjectId(), questiontype = inputStr),
            object : NetCallback<ExamBean>(dialog = dialog("创建中")) {
                override fun onSuccess(result: ExamBean) {
                    ExamActivity.Launcher.launchWithResult(activity, result, 0, 1)
                }
            }, scope)
    }

    override fun setListener() {
        // The footer's start button is the only trigger for createExam.
        footView.bt_start.setOnClickListener {
            createExam()
        }
    }
}
