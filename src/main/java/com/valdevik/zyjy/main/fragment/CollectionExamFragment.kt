/*
 * Shows a paged list of collected exams filtered by a type number. newInstance stores that type in
 * the arguments, and it is read lazily the first time loadData builds the MineApi request for the
 * current page. Each response is appended to the adapter, after first clearing it when the load is
 * a refresh. loadFinished then reports whether the request succeeded.
 */
package com.valdevik.zyjy.main.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.CollectionExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CollectionExamAdapter
import com.valdevik.zyjy.addDivider

class CollectionExamFragment : BaseListFragment() {
    override var openLoading = false
    override val mAdapter = CollectionExamAdapter()
    override fun layoutManager() = LinearLayoutManager(context)
    /**
     * Read once on first access; missing arguments or a missing key both give 0, so a fragment
     * created without newInstance requests type 0.
     */
    private val type: Int by lazy {
        arguments?.getInt("type", 0) ?: 0
    }
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        recyclerView.addDivider(mContext, 1F)
    }

    /**
     * On refresh the old rows are cleared only when the new page arrives, so the previous list
     * stays on screen while loading; other loads append.
     */
    override fun loadData(refresh: Boolean) {
        launchNet(api.showECollectAsync(examStyle = type, page = currentPage),
            object : NetCallback<List<CollectionExamBean.Data>>() {
                override fun onSuccess(data: List<CollectionExamBean.Data>) {
                    if (refresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(data)
                    loadFinished(true)
                }

                // On failure the adapter is left untouched and loadFinished gets false instead of
                // true.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }

            }, scope)
    }

    companion object Factory {
        /**
         * Use this rather than the constructor so the exam type reaches the request through the
         * arguments bundle.
         */
        fun newInstance(type: Int): CollectionExamFragment {
            val fragment = CollectionExamFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
