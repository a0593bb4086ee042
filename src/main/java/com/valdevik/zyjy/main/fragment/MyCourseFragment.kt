/*
 * Lists the user's courses for one category, page by page. The category is passed through
 * Factory.create as the "type" argument and is read lazily, defaulting to empty. Each loadData
 * call asks VideoApi.courseProgressAsync for page currentPage, clears the adapter first on a
 * refresh, and appends the returned rows. Rows are separated by a divider added once the view is
 * ready.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CourseListAdapter
import com.valdevik.zyjy.addDivider

/**
 * "我"的课程
 */
class MyCourseFragment : BaseListFragment() {

    override val mAdapter = CourseListAdapter()

    private val type by lazy {
        arguments?.getString("type") ?: ""
    }

    private val api by lazy {
        RetrofitClient.instance.create(VideoApi::class.java)
    }

    companion object Factory {
        fun create(type: String): MyCourseFragment = MyCourseFragment().apply {
            arguments = bundleOf("type" to type)
        }
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Adds the row divider here, with 1f, where the learning-record list uses
        // set12ItemDecoration instead.
        recyclerView.addDivider(mContext, 1f)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.courseProgressAsync(
                type = type,
                page = currentPage
            ), object : NetCallback<List<CourseListBean.Data>>(false) {
                override fun onSuccess(result: List<CourseListBean.Data>) {
                    if (refresh) {
                        // Clearing first makes a refresh replace the list rather than append to
                        // it.
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result)
                    // An empty page ends the paging.
                    loadFinished(result.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // On failure loadFinished gets false, the same as for an empty page, after the
                    // base callback has handled the error.
                    loadFinished(false)
                }
            }, scope = scope
        )
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }
}
