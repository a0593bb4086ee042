// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
// Pull-to-refresh is AndroidX SwipeRefreshLayout's; load-more fires when the RecyclerView inside
// is scrolled down to its end.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener as RefreshListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs), RefreshLayout {

    private var refreshListener: RefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var loadMoreEnabled = true
    private var loadingMore = false
    private var noMoreData = false
    private var list: RecyclerView? = null

    init {
        super.setOnRefreshListener { startRefresh() }
    }

    private fun startRefresh() {
        noMoreData = false
        refreshListener?.onRefresh(this)
    }

    override fun setOnRefreshListener(listener: RefreshListener?) {
        refreshListener = listener
    }

    /** For a lambda: SwipeRefreshLayout's own overload would make `{ ... }` ambiguous. */
    fun setOnRefreshListener(listener: (RefreshLayout) -> Unit) = setOnRefreshListener(RefreshListener(listener))

    /** SwipeRefreshLayout's own listener type ends up in the same place. */
    override fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) =
        setOnRefreshListener(listener?.let { RefreshListener { _ -> it.onRefresh() } })

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener?) {
        loadMoreListener = listener
    }

    override fun setEnableRefresh(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun setEnableLoadMore(enabled: Boolean) {
        loadMoreEnabled = enabled
    }

    override fun finishRefresh(delayMs: Int) {
        postDelayed({ isRefreshing = false }, delayMs.toLong())
    }

    override fun finishLoadMore(delayMs: Int) {
        postDelayed({ loadingMore = false }, delayMs.toLong())
    }

    override fun finishLoadMoreWithNoMoreData() {
        loadingMore = false
        noMoreData = true
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    override fun resetNoMoreData() = setNoMoreData(false)

    /**
     * Calls the listener at once, skipping the header animation that the library plays first.
     */
    override fun autoRefresh() {
        isRefreshing = true
        startRefresh()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only a RecyclerView inside gets load-more here, unlike the library, which also pages
        // other scrolling content.
        if (list == null) list = findList(this)?.apply { addOnScrollListener(endWatcher) }
    }

    private fun findList(v: View): RecyclerView? = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findList(v.getChildAt(it)) }
        else -> null
    }

    private val endWatcher = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            val listener = loadMoreListener ?: return
            // Load-more needs a scroll with dy > 0 that reaches the end. So a list too short to
            // scroll never loads more, unlike the library.
            if (dy > 0 && !rv.canScrollVertically(1) && loadMoreEnabled && !loadingMore && !noMoreData && !isRefreshing) {
                loadingMore = true
                listener.onLoadMore(this@SmartRefreshLayout)
            }
        }
    }
}
