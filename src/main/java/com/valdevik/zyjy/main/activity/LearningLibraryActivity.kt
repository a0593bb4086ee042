/*
 * Shows the textbook list from VideoApi, page by page, with pull-to-refresh, load-more and a
 * status view for loading, empty, error and success. A shared page counter ties the flow together:
 * onRefresh resets it to 1, and onLoadMore increments it before calling loadData. loadData either
 * replaces or extends the adapter's items. It then calls loadFinished, which after a short delay
 * closes the refresh and load-more indicators and settles the status view. Tapping the empty or
 * error view reloads with refresh set.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.LearningLibraryBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.extension.uiThread
import com.valdevik.zyjy.core.widget.ViewStatusManager
import com.valdevik.zyjy.main.adapter.LearningLibraryAdapter

/**
 * 学习库
 *
 */
class LearningLibraryActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private val api by lazy {
        RetrofitClient.instance.create(VideoApi::class.java)
    }

    private val adapter by lazy {
        LearningLibraryAdapter()
    }

    /**
     * Page number sent to the server, starting at 1.
     */
    private var page = 1

    override fun getContentView(): Int {
        return R.layout.activity_learning_library
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, findViewById<LinearLayout>(R.id.ll_top))
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(activity)

        // Tapping the empty or error view switches back to loading and reloads with refresh set,
        // so a successful reply replaces the list.
        findViewById<ViewStatusManager>(R.id.mViewStatusManager).setListenerForStatusView(ViewStatusManager.ViewStatus.empty, object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.loading
                loadData(true)
            }
        })
        findViewById<ViewStatusManager>(R.id.mViewStatusManager).setListenerForStatusView(ViewStatusManager.ViewStatus.error, object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.loading
                loadData(true)
            }
        })

        // The first load starts as soon as the views are wired, showing the loading state
        // meanwhile.
        findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.loading
        loadData(true)

        findViewById<ImageView>(R.id.imgClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }


    /**
     * The refresh flag decides whether a successful result replaces the current list or is
     * appended to it.
     */
    private fun loadData(refresh: Boolean) {
        launchNet(api.getTextbookListAsync(page = page), object : NetCallback<List<LearningLibraryBean>>() {
            override fun onSuccess(result: List<LearningLibraryBean>) {
                if (refresh) {
                    // The list is cleared only once the new page has arrived, so a failed refresh
                    // leaves the old items on screen.
                    adapter.data.clear()
                }
                if (page == 1) {
                    if (result.isNotEmpty()) {
                        findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.empty
                    }
                }
                adapter.addData(result)
                findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.success
                // An empty page, past the last one, ends the paging.
                loadFinished(result.isNotEmpty())
            }

            // A failure ends paging as if no more data existed; onRefresh lifts that state again
            // through resetNoMoreData.
            override fun onError(e: RequestException) {
                super.onError(e)
                loadFinished(false)
                findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.success
            }

        }, scope)
    }

    /**
     * Runs 500 ms later on the UI thread, and only when both views are still found. It closes the
     * refresh animation and either finishes load-more or marks the list as having no more data,
     * then settles the status view.
     */
    private fun loadFinished(moreData: Boolean) {
        uiThread(500) {
            if (findViewById<ViewStatusManager>(R.id.mViewStatusManager) != null && findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout) != null) {
                findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.success
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)
                if (!moreData) {
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore(200)
                }
                // An empty adapter overrides the success status set just above, so a first page
                // with no items ends on the empty view.
                if (adapter.itemCount == 0) {
                    findViewById<ViewStatusManager>(R.id.mViewStatusManager).status = ViewStatusManager.ViewStatus.empty
                }
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter is incremented before the request, so this call fetches the next page.
        ++page
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(true)
        // Clears the no-more-data state so load-more works again after a refresh.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).resetNoMoreData()
    }
}
