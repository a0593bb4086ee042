/*
 * Lists the courses of one speaker, whose code is read from the fragment arguments. Each loadData
 * call requests the current page, then clears the rows on refresh and appends the new items. The
 * result goes to loadFinished: true only when the page had items, false when it was empty or the
 * request failed. Load-more is turned off through openloadMore.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.CourseApi
import com.valdevik.zyjy.bean.CourseList.CourseListItem
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.request
import com.valdevik.zyjy.main.adapter.CourseListAdapter

class TeacherCourseFragment : BaseListFragment() {
    override var openloadMore = false
    override fun initView() {
        super.initView()
        recyclerView.addDivider(mContext, 1.0F)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    private val speakerCode by lazy {
        // A missing argument leaves this null, and the request then sends an empty string instead.
        arguments?.getString("speakerCode")
    }

    private val courseId by lazy {
        arguments?.getString("courseId") ?: ""
    }

    override fun loadData(refresh: Boolean) {
        request(
            api.getCourseList(
                currentPage,
                speakerCode = speakerCode ?: ""
            ), object : ApiCallback<List<CourseListItem>>(false) {
                override fun onSuccess(result: List<CourseListItem>) {
                    // Clearing only on refresh lets a later page append its items after the rows
                    // already shown.
                    if (refresh) adapter.data.clear()
                    adapter.addData(result)
                    // An empty page reports false to loadFinished, and so does an error below.
                    loadFinished(result.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)
    }

    private val adapter = CourseListAdapter()

    /**
     * Hands the base class the same adapter instance that loadData fills.
     */
    override val mAdapter: CourseListAdapter
        get() = adapter

    /**
     * Created on first use, which is the first loadData call.
     */
    private val api: CourseApi by lazy {
        ServiceManager.getInstance().create(CourseApi::class.java)
    }

    companion object

}
