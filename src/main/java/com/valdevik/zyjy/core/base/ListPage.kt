/*
 * Finds the header, footer, refresh layout and list in the given root and attaches the adapter and
 * layout manager. It turns the pull-to-refresh and load-more gestures into load(true) and
 * load(false). The owner calls finish when each load ends, which stops the spinners and sets the
 * no-more state.
 */
package com.valdevik.zyjy.core.base

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider

/**
 * The list part of BaseListActivity and BaseListFragment (layout `layout_base_list`): a header
 * and a footer around a refreshable list. A refresh loads anew, a load-more the next page.
 */
class ListPage(root: View, adapter: BaseQuickAdapter<*, *>, layoutManager: RecyclerView.LayoutManager,
               refresh: Boolean, loadMore: Boolean, load: (isRefresh: Boolean) -> Unit) {
    val header: LinearLayout = root.findViewById(R.id.base_header)
    val footer: LinearLayout = root.findViewById(R.id.base_footer)
    val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.base_refresh)
    val recyclerView: RecyclerView = root.findViewById<RecyclerView>(R.id.base_recycler).also {
        it.layoutManager = layoutManager
        it.adapter = adapter
    }

    init {
        // The two flags come from the owner's openRefresh and openloadMore.
        refreshLayout.setEnableRefresh(refresh)
        refreshLayout.setEnableLoadMore(loadMore)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears an earlier no-more state first, so load-more works again on the fresh
                // list.
                refreshLayout.resetNoMoreData()
                load(true)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) = load(false)
        })
    }

    /** Ends the refresh and load-more states; without more data, load-more stops until a refresh. */
    fun finish(hasMore: Boolean) {
        refreshLayout.finishRefresh()
        // When hasMore is false, the load-more footer switches to its no-more state and stops
        // triggering until the next refresh resets it.
        if (hasMore) refreshLayout.finishLoadMore() else refreshLayout.finishLoadMoreWithNoMoreData()
    }

    /**
     * Adds a 12 dp line under each item; calling this twice adds a second decoration.
     */
    fun set12ItemDecoration() = recyclerView.addDivider(recyclerView.context, 12f)

    /**
     * Colours the list's own background, not the rest of the page.
     */
    fun setGrayBackground() = recyclerView.setBackgroundColor(Color.parseColor("#F2F2F7"))
}
