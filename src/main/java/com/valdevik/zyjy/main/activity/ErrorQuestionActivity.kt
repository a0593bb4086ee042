/*
 * Lists the user's wrongly answered questions for the selected subject, one page per request
 * through the mine API. Each row offers two server-side actions, collecting the question and
 * deleting it from the error list. A delete also removes the row locally once the server confirms
 * it. The toolbar's right button opens the inherited subject dialog. AudioPlayManager is
 * registered on setup and unregistered on destroy, tying playback to this activity's lifetime.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.valdevik.zyjy.AudioPlayManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.ErrorQuestionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.main.adapter.ErrorQuestionAdapter
import org.jetbrains.anko.backgroundResource

class ErrorQuestionActivity : BaseSubjectActivity() {

    companion object Launcher {
        fun start(context: Context,type:String){
            Intent(context, ErrorQuestionActivity::class.java).apply {
                putExtra("type",type)
                context.startActivity(this)
            }
        }
    }
    private val api: MineApi by lazy { RetrofitClient.instance.create(MineApi::class.java) }
    override val mAdapter = ErrorQuestionAdapter()

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Replaces the toolbar's right button with a "more" icon that opens the subject chooser.
        toolbarRight.apply {
            backgroundResource = R.mipmap.ic_more
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    subjectDialog.show()
                }
            })
        }
        // Gray background, a 12-unit item decoration and a 12.0f divider together space the rows
        // apart as separate cards.
        setGrayBackground()
        set12ItemDecoration()
        recyclerView.addDivider(activity, 12.0f)
        setToolbar(getString(R.string.wrong_record),true)
        // Paired with AudioPlayManager.unregister in onDestroy, which runs before super so the player
        // is freed while the activity still exists.
        AudioPlayManager.register(this)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity);
    }


    /**
     * A refresh restarts at page 1. Otherwise the current page value set by the base class is used
     * unchanged.
     */
    override fun loadData(isRefresh: Boolean) {
        if (isRefresh)
            currentPage = 1
        launchNet(api.getErrQuestionListAsync(type_code = subjectId, page = currentPage),
            object : NetCallback<List<ErrorQuestionBean.Data>>() {
                // Refresh clears the old rows before appending, while later pages are added below
                // the existing ones.
                override fun onSuccess(result: List<ErrorQuestionBean.Data>) {
                    if (isRefresh)
                        mAdapter.data.clear()
                    mAdapter.addData(result)
                    // An empty page reports false, which lets the base list treat it as the end of
                    // the data.
                    loadFinished(result.isNotEmpty())
                }
            }, scope)

    }

    override fun onDestroy() {
        AudioPlayManager.unregister(this)
        super.onDestroy()
    }

    override fun setListener() {
        // One child-click listener serves every row. It dispatches on the clicked view's id and
        // reads the row's data by position.
        mAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.rl_collection -> {
                    // Only the exam id and question code are sent. The row itself is not changed
                    // after a collect succeeds.
                    addFavorite(examId = mAdapter.data[position].exam_id,qCode = mAdapter.data[position].question_code)
                }
                R.id.rl_del ->{
                    deleteQuestion(position = position,questionCode = mAdapter.data[position].question_code)
                }
            }
        })
    }

    /**
     * Shows a "collecting" dialog during the request and a toast on success. No other local state
     * changes.
     */
    private fun addFavorite(examId: String,qCode: String) {
        launchNet(api.addQCollectAsync(examId = examId, questioncode = qCode),
            object : NetCallback<String>(dialog = dialog("收藏中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort("收藏成功")
                }
            }, scope)
    }

    /**
     * The position is the one captured at click time. The row at that index is removed only after
     * the server confirms the delete.
     */
    private fun deleteQuestion(position: Int, questionCode: String) {
        launchNet(api.delErrQuestionAsync(questionCode = questionCode),
            object : NetCallback<String>(dialog = dialog("删除中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort("删除成功")
                    mAdapter.data.removeAt(position)
                    // The whole list is redrawn rather than a single item, so the positions of all
                    // later rows are refreshed.
                    mAdapter.notifyDataSetChanged()
                }
            }, scope)
    }
}
