/*
 * Lists the user's collected courses a page at a time. The list base class calls loadData with its
 * currentPage. The callback clears old rows only on refresh, appends the fetched page and reports
 * the outcome through loadFinished.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.CollectionCourseBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CollectionCourseAdapter

class CollectionCourseFragment : BaseListFragment() {
    private val api: MineApi by lazy {
        RetrofitClient.instance.create(MineApi::class.java)
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Adds a divider between rows once the base class has set up the view.
        recyclerView.addDivider(mContext, 1f)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    override val mAdapter = CollectionCourseAdapter()

    override fun loadData(isRefresh: Boolean) {
        // currentPage comes from the list base class and picks which page of collected courses is
        // requested.
        launchNet(api.showCourseCollectAsync(page = currentPage),object : NetCallback<List<CollectionCourseBean.Data>>(){
            override fun onSuccess(result: List<CollectionCourseBean.Data>) {
                if (isRefresh) {
                    // Old rows are cleared inside the callback, so they stay visible until the new
                    // page arrives.
                    mAdapter.data.clear()
                }
                mAdapter.addData(result)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // Runs after the base error handling and reports the failed load to the list.
                loadFinished(false)
            }
        },scope)
    }


}
