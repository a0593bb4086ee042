/*
 * Shows a paged list of documents for one course. The type argument picks which VideoApi endpoint
 * fills the PDFAdapter. newInstance stores type and courseId as arguments, and lazy properties
 * read them back on first use. Each loadData call requests currentPage and clears the list first
 * on a refresh. It then reports to the base list whether more data is likely.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.PDFBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.PDFAdapter

class PdfFragment: BaseListFragment() {
    companion object{
        fun newInstance(type: String, courseId: String) =
            PdfFragment().apply {
                arguments = bundleOf("type" to type, "courseId" to courseId)
            }
    }

    /**
     * A missing argument becomes "", which sends loadData to the getSourceAsync branch.
     */
    private val type by lazy { arguments?.getString("type")?: "" }

    private val courseId by lazy { arguments?.getString("courseId")?: "" }

    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    override var openRefresh: Boolean = false

    override var openLoading: Boolean = false

    /**
     * This is lazy because arguments are set only after construction. An eager initializer would
     * read type before newInstance assigned it.
     */
    override val mAdapter by lazy { PDFAdapter(type) }

    override fun initView() {
        super.initView()
        // Runs after super.initView so the base class has already set up recyclerView.
        recyclerView.addDivider(mContext, 1f)
    }

    override fun loadData(isRefresh: Boolean) {
        // "0" requests pptAsync and "1" requests pdfAsync; any other type uses getSourceAsync.
        launchNet(when(type){
            "0" -> api.pptAsync(currentPage, courseId = courseId)
            "1" -> api.pdfAsync(currentPage, courseId = courseId)
            else -> api.getSourceAsync(currentPage, courseId = courseId)
        }, object : NetCallback<PDFBean>(){
            override fun onSuccess(result: PDFBean) {
                if (isRefresh)
                    mAdapter.data.clear()
                mAdapter.addData(result.videoCourseList)
                // An empty page passes false, for example when the server has no more items past
                // the last page.
                loadFinished(result.videoCourseList.isNotEmpty())
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failed request also ends loading with false, after the default error handling
                // runs.
                loadFinished(false)
            }
        }, scope)
    }

    override fun layoutManager(): LinearLayoutManager = LinearLayoutManager(context)
}
