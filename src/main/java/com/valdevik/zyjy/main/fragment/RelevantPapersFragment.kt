/*
 * Shows the exam papers linked to one course as a vertical list with dividers, and opens exam
 * preparation for the tapped paper. newInstance puts the course id in the arguments, and it is
 * read once, lazily. Each loadData call asks VideoApi for that course's papers at the base class's
 * currentPage. It then replaces or extends the adapter data and tells loadFinished whether the
 * page held any papers.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity
import com.valdevik.zyjy.main.adapter.RelevantPapersAdapter

class RelevantPapersFragment : BaseListFragment() {
    companion object {
        fun newInstance(courseId: String): RelevantPapersFragment {
            return RelevantPapersFragment().apply {
                arguments = bundleOf("courseId" to courseId)
            }
        }
    }

    /**
     * Falls back to an empty string when there are no arguments, so the request is still sent,
     * with an empty id.
     */
    private val courseId: String by lazy {
        arguments?.getString("courseId") ?: ""
    }

    private val api: VideoApi by lazy {
        RetrofitClient.instance.create(VideoApi::class.java)
    }

    override val mAdapter = RelevantPapersAdapter()

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    override fun initViewAfterView() {
        super.initViewAfterView()
        recyclerView.addDivider(mContext, 1f)
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.relevantPapersAsync(
                courseId,
                currentPage
            ),
            object : NetCallback<ExamPapersBean>(false) {
                override fun onSuccess(result: ExamPapersBean) {
                    // A refresh drops the old rows first, so the page replaces the list; otherwise
                    // page 2's papers are appended below page 1's.
                    if (refresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result.courselist)
                    // Passes false when this page came back empty and true when it held at least
                    // one paper.
                    loadFinished(result.courselist.isNotEmpty())
                }
            }, scope)
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener { _, _, position ->
            PrepareExamAntivity.start(mContext, mAdapter.data[position].exam_id)
        }
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

}
