/*
 * Runs a detailed search built by DataRetrievalActivity and lists the hits in pages of 20. Every
 * string extra, plus the page and the limit, is serialised into one JSON `data` string. It goes to
 * the course, paper or document search chosen by `searchMode`. The generic `show` turns each
 * backend row into a SearchBean row type for the shared adapter.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.SearchApi
import com.valdevik.zyjy.bean.SearchBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.network.CommonData
import com.valdevik.zyjy.main.adapter.SearchResultAdapter
import kotlinx.coroutines.Deferred

/**
 * 检索结果: DataRetrievalActivity's query, sent as one JSON `data` through the standard search of
 * its mode (courses, papers, or 教案/讲稿/学习指导 documents).
 */
class SearchResultActivity : BaseListActivity() {
    companion object {
        fun start(context: Context, searchMode: String, key: String, secType: String, strIDs: String, timeMode: String,
                  nearTime: String, startDate: String, stopDate: String, matching: String) {
            // Every argument becomes a string extra, and each is sent to the server under the same
            // key.
            context.startActivity(Intent(context, SearchResultActivity::class.java).putExtras(bundleOf(
                "searchMode" to searchMode, "key" to key, "secType" to secType, "strIDs" to strIDs, "timeMode" to timeMode,
                "nearTime" to nearTime, "startDate" to startDate, "stopDate" to stopDate, "matching" to matching)))
        }
    }

    private val api by lazy { RetrofitClient.instance.create(SearchApi::class.java) }

    override val mAdapter = SearchResultAdapter()

    override fun hasToolbar() = true

    override fun initViewAfterView() {
        setToolbar("检索结果")
        recyclerView.addDivider(this, 1f)
    }

    override fun layoutManager() = LinearLayoutManager(this)

    override fun loadData(isRefresh: Boolean) {
        // The extras always exist here because start puts them all in.
        val extras = intent.extras!!
        // Every extra is read as a string; `page` and `limit` are added last, so they win over any
        // extra with the same key.
        val data = Gson().toJson(extras.keySet().associateWith { extras.getString(it) } + mapOf("page" to currentPage, "limit" to 20))
        // Any mode other than courses and papers uses the document search.
        when (extras.getString("searchMode")) {
            // A course row names no chapter; a chapter row does.
            "courseSearch" -> show(api.videoSearchAsync(data), isRefresh) { SearchBean(if (TextUtils.isEmpty(it.videoCode)) 8 else 9, courseListBean = it) }
            "examSearch" -> show(api.examSearchAsync(data = data), isRefresh) { SearchBean(1, it) }
            else -> show(api.pdfSearchAsync(data = data), isRefresh) { SearchBean(2, pdf = it) }
        }
    }

    /**
     * Maps each row with `row` before it reaches the adapter, so all three searches share one
     * SearchBean list.
     */
    private fun <T> show(call: Deferred<CommonData<List<T>>>, isRefresh: Boolean, row: (T) -> SearchBean) {
        launchNet(call, object : NetCallback<List<T>>() {
            override fun onSuccess(result: List<T>) {
                // A refresh replaces the list; a later page is appended.
                if (isRefresh) mAdapter.setList(result.map(row)) else mAdapter.addData(result.map(row))
                // An empty page reports false to the base class.
                loadFinished(result.isNotEmpty())
            }
        }, scope)
    }
}
