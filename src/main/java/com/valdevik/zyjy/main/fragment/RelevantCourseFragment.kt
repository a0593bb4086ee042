/*
 * Lists courses related to one course, page by page, with load-more enabled and refresh and
 * loading turned off. newInstance stores courseId as an argument, and each loadData call fetches
 * currentPage of relevantCourseAsync into CourseListAdapter. A refresh clears the old rows before
 * appending.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CourseListAdapter

class RelevantCourseFragment: BaseListFragment() {
    companion object{
        fun newInstance(courseId: String) =
            RelevantCourseFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
    }

    /**
     * This is lazy because arguments are attached after construction. An absent value falls back
     * to "".
     */
    private val courseId by lazy { arguments?.getString("courseId")?: "" }

    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    override var openloadMore: Boolean = true

    /**
     * Built eagerly, unlike PdfFragment's adapter, because it needs no argument.
     */
    override val mAdapter = CourseListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        // The divider is added in initViewAfterView, once the base class has created recyclerView.
        recyclerView.addDivider(mContext, 1f)
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(api.relevantCourseAsync(currentPage, courseId = courseId), object : NetCallback<CourseListBean>(false){
            override fun onSuccess(result: CourseListBean) {
                if (isRefresh)
                    // On a refresh, old rows are cleared so page one replaces the list instead of
                    // appending to it.
                    mAdapter.data.clear()
                mAdapter.addData(result.courselist)
                // A page with no courses passes false, which marks the end of the list.
                loadFinished(result.courselist.isNotEmpty())
            }
        }, scope)
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(mContext)
}
