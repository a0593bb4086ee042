/*
 * Shows the exam calendar as one vertical list on top of BaseListActivity, which calls loadData.
 * Each load fetches the whole calendar list from ExamPaperApi. On success it appends the list to
 * the adapter, clearing it first on a refresh.
 */
package com.valdevik.zyjy.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.CalendarBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ExamCalendarAdapter

class ExamCalendarActivity : BaseListActivity() {
    /**
     * Load-more is switched off, and loadData sends no page argument, so every call asks for the
     * same full list.
     */
    override var openloadMore: Boolean = false

    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }

    override val mAdapter = ExamCalendarAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("月历", true)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(api.getCalendarAsync(), object :
            NetCallback<List<CalendarBean.Calendar>>() {
            override fun onSuccess(result: List<CalendarBean.Calendar>) {
                // On a refresh the old rows are dropped, so pulling again does not show each entry
                // twice; on any other load the results are appended.
                if (isRefresh) {
                    mAdapter.data.clear()
                }
                mAdapter.addData(result)
                loadFinished(false)
            }
        }, scope)
    }

    override fun hasToolbar() = true

}
