/*
 * Shows a list of classification entries fetched from HomeApi. Under BaseListActivity,
 * initViewAfterView sets the toolbar and the RecyclerView background. loadData requests
 * classficationAsync through launchNet in the activity's scope. On success the HomeClassicBean
 * list goes to TypeListAdapter, which uses a vertical LinearLayoutManager.
 */
package com.valdevik.zyjy.main.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.HomeClassicBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.TypeListAdapter

class TypeListActivity : BaseListActivity() {
    companion object {
    }
    /**
     * Created from the shared Retrofit instance on first use and reused for the rest of this
     * activity's life.
     */
    private val homeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    override var openRefresh: Boolean = false
    override var openloadMore: Boolean = false
    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("选择科目",true)
        recyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.line_color))
    }

    override fun loadData(refresh: Boolean) {
        launchNet (homeApi.classficationAsync(), object : NetCallback<List<HomeClassicBean>>() {
            override fun onSuccess(result: List<HomeClassicBean>) {
                showSuccess()
                mAdapter.apply {
                    // addData appends to the list, so each successful call adds the whole result
                    // after any items the adapter already holds.
                    addData(result)
                }
            }
        }, scope)
    }

    override val mAdapter = TypeListAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
