// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/** What listeners are handed: the refresh layout that fired. */
interface RefreshLayout {
    /**
     * These setters return Unit, while the library's return the RefreshLayout for chaining.
     */
    fun setOnRefreshListener(listener: OnRefreshListener?)
    fun setOnLoadMoreListener(listener: OnLoadMoreListener?)
    fun setEnableRefresh(enabled: Boolean)
    fun setEnableLoadMore(enabled: Boolean)
    fun finishRefresh(delayMs: Int = 0)
    fun finishLoadMore(delayMs: Int = 0)
    fun finishLoadMoreWithNoMoreData()
    fun setNoMoreData(noMoreData: Boolean)
    fun resetNoMoreData()
    fun autoRefresh()
}
