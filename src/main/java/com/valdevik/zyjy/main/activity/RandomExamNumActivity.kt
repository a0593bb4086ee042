/*
 * Lets the user choose how many questions of each type a random paper holds, then creates the
 * paper and opens it. The types for the subject load once, with refresh and load-more off, into a
 * list between a header (the total count) and a footer (the start button). On start, the user's
 * inputs and the intent extras are sent as one JSON string. The returned string is the new paper's
 * key for ExamActivity.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.ErrorExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.exam.ExamActivity
import com.valdevik.zyjy.main.adapter.ErrorExamNumAdapter
import kotlinx.android.synthetic.main.foot_error_exam_num.view.*
import kotlinx.android.synthetic.main.head_error_exam_num.view.*
import org.json.JSONObject

/** A random paper's count per question type; the paper is drawn from the subject's bank and opened. */
class RandomExamNumActivity : BaseListActivity() {
    companion object {
        fun start(context: Context, subjectId: String, name: String, time: String) {
            context.startActivity(Intent(context, RandomExamNumActivity::class.java)
                .putExtra("subjectId", subjectId).putExtra("name", name).putExtra("time", time))
        }
    }

    /**
     * Both switches are off, so loadData runs only for the first load.
     */
    override var openRefresh = false
    override var openloadMore = false
    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }
    /**
     * Header and footer are lazy, so they are inflated on first use in initViewAfterView.
     */
    private val headView: View by lazy { View.inflate(activity, R.layout.head_error_exam_num, null) }
    private val footView: View by lazy { View.inflate(activity, R.layout.foot_error_exam_num, null) }
    override val mAdapter = ErrorExamNumAdapter()

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        setToolbar("随机组卷")
        // llHeader and llFooter come from the list base layout, around the list.
        llHeader.addView(headView)
        llFooter.addView(footView)
    }

    override fun layoutManager() = LinearLayoutManager(this)

    override fun loadData(isRefresh: Boolean) {
        // The subject id extra is sent as the type code; a missing id is sent as an empty string.
        launchNet(api.getRandomExamTypeAsync(typeCode = intent.getStringExtra("subjectId") ?: ""),
            object : NetCallback<List<ErrorExamBean.Data>>() {
                override fun onSuccess(result: List<ErrorExamBean.Data>) {
                    mAdapter.setList(result)
                    // The header shows the sum of `num` over all types, e.g. 10 + 5 gives "15".
                    headView.tv_error_num.text = result.sumOf { it.num }.toString()
                    loadFinished()
                }
            }, scope)
    }

    override fun setListener() {
        footView.bt_start.setOnClickListener {
            // The session token and account go with every request, next to the subject, name and
            // time limit from the intent.
            val data = JSONObject().put("token", UserSession.getToken()).put("account", UserSession.getAccount())
                .put("exam_typecode", intent.getStringExtra("subjectId")).put("exam_name", intent.getStringExtra("name"))
                .put("time_limit", intent.getStringExtra("time"))
                .put("question_type", mAdapter.data.joinToString("") { "${it.ename}_${it.input_content.ifEmpty { "0" }}," })
            launchNet(api.getRandomExamAsync(data.toString()), object : NetCallback<String>(dialog = dialog("创建中")) {
                // The returned string is passed straight on as the paper to open, with 0 as the
                // second argument.
                override fun onSuccess(result: String) = ExamActivity.launch(activity, result, 0)
            }, scope)
        }
    }
}
