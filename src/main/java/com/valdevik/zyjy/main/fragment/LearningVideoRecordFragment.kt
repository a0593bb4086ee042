/*
 * Shows a paged list of learning-progress records for one category string that arrives through the
 * fragment arguments. Factory.create stores the category under "type", and the lazy type property
 * reads it back. Both the request and the adapter's category use that value. loadData fetches page
 * currentPage from the lazily created LearningProgressApi, then hands the page's corse list to the
 * adapter. An EventProgressBean posted on the bus resets paging and reloads the list through
 * initData.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.LearningProgressApi
import com.valdevik.zyjy.bean.EventProgressBean
import com.valdevik.zyjy.bean.LearningProgressBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.LearningVideoRecordAdapter

class LearningVideoRecordFragment : BaseListFragment() {

    override val mAdapter = LearningVideoRecordAdapter()

    /**
     * Read lazily, so the value comes from the arguments on first use. A fragment created without
     * Factory.create gets an empty category.
     */
    private val type by lazy {
        arguments?.getString("type") ?: ""
    }

    private val api by lazy {
        RetrofitClient.instance.create(LearningProgressApi::class.java)
    }

    companion object Factory {
        fun create(type: String): LearningVideoRecordFragment = LearningVideoRecordFragment().apply {
            arguments = bundleOf("type" to type)
        }
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        set12ItemDecoration()
        // Gives the adapter the same category string that is sent with each request.
        mAdapter.category = type
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.learningProgressAsync(
                type = type,
                page = currentPage
            ), object : NetCallback<LearningProgressBean>() {
                override fun onSuccess(result: LearningProgressBean) {
                    if (refresh) {
                        // Clearing before addData makes a refresh replace the rows instead of
                        // appending page 1 after the old ones.
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result.corse)
                    // Reports whether this page held any records. An empty corse list passes
                    // false.
                    loadFinished(result.corse.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // A failed request still calls loadFinished, passing false, so loading is
                    // finished off as for an empty page.
                    loadFinished(false)
                }
            }, scope = scope
        )
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun setListener() {
        // Reload from the first page whenever learning progress changes
        Bus.bus.ofType(EventProgressBean::class.java).subscribe { event ->
            currentPage = 1
            initData()
        }.registerInBus(this)
    }
}
