/*
 * Shows a list of the current subject's error papers, fetched from the exam-paper API one page per
 * load. Each successful load appends a page to the adapter, or first clears it on a refresh, then
 * reports back through loadFinished. Pull-to-refresh and load-more are both switched off here.
 */
package com.valdevik.zyjy.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.ErrorExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.main.adapter.ErrorExamAdapter

class ErrorExamActivity : BaseListActivity() {
    /**
     * Both flags are off, so the base list only reaches loadData through its own initial call.
     */
    override var openRefresh = false
    override var openloadMore = false
    private val api: ExamPaperApi by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }
    override val mAdapter = ErrorExamAdapter()

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.ctzj), true)
        recyclerView.addDivider(this, 1.0f)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this);
    }


    override fun loadData(isRefresh: Boolean) {
        // The subject comes from UserSession rather than an intent extra, and the page number is
        // the base class's currentPage.
        launchNet(api.getErrPapersAsync(typeCode = UserSession.getSubjectId(), page = currentPage),
            object : NetCallback<List<ErrorExamBean.Data>>() {
                override fun onSuccess(result: List<ErrorExamBean.Data>) {
                    // On a refresh the old rows are cleared, so the new page replaces them instead
                    // of stacking below.
                    if (isRefresh)
                        mAdapter.data.clear()
                    mAdapter.addData(result)
                    // Passes true even when the page is empty, so an empty response still counts
                    // as a successful load.
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // The base onError runs first, and then the list is marked as failed.
                    loadFinished(false)
                }
            }, scope)
    }
}
