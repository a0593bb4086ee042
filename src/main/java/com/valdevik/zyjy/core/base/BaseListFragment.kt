/*
 * Builds its ListPage from requireView(), which works because BaseFragment calls initView from
 * onViewCreated, once per fragment. Paging state lives in currentPage: it is reset to 1 by a
 * refresh or by initData and advanced by one on load-more, before loadData reads it.
 */
package com.valdevik.zyjy.core.base

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdevik.zyjy.R

/**
 * A fragment that is one paged list, as [BaseListActivity].
 */
abstract class BaseListFragment : BaseFragment() {
    abstract val mAdapter: BaseQuickAdapter<*, *>
    abstract fun layoutManager(): RecyclerView.LayoutManager
    abstract fun loadData(isRefresh: Boolean)

    open var openRefresh = true
    open var openloadMore = true
    open var openLoading = true
    open var openEmpty = true

    var currentPage = 1
    lateinit var recyclerView: RecyclerView
    lateinit var llHeader: LinearLayout
    lateinit var llFooter: LinearLayout
    private lateinit var page: ListPage

    override fun getLayoutId(): Int = R.layout.layout_base_list

    open fun initViewAfterView() {}

    override fun initView() {
        // requireView returns the kept root, so the layout_base_list ids are looked up in this
        // fragment's own view.
        page = ListPage(requireView(), mAdapter, layoutManager(), openRefresh, openloadMore) { refresh ->
            currentPage = if (refresh) 1 else currentPage + 1
            loadData(refresh)
        }
        recyclerView = page.recyclerView
        llHeader = page.header
        llFooter = page.footer
        registerLoadingLoadsir(page.refreshLayout)
        // With openLoading false the cover is hidden right away, and rows appear as soon as they
        // load.
        if (!openLoading) showSuccess()
        initViewAfterView()
    }

    override fun initData() {
        currentPage = 1
        loadData(true)
    }

    fun loadFinished(hasMore: Boolean = false) {
        showSuccess()
        page.finish(hasMore)
        // The empty view is shown only when the adapter ends up with no rows and openEmpty is
        // true.
        if (openEmpty && mAdapter.data.isEmpty()) showEmpty()
    }

    fun set12ItemDecoration() = page.set12ItemDecoration()

    fun setGrayBackground() = page.setGrayBackground()
}
