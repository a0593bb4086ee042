/*
 * Runs a keyword search for either exams or courses, chosen by the type argument, and lists the
 * hits in one adapter. newInstance stores the type, type code and keyword in the arguments. The
 * type and type code are read once, but the keyword is re-read on every access. A keyword posted
 * on the bus overwrites the stored one and restarts loading. loadData then sends the exam or
 * course request, and each request wraps its results in SearchBean rows and tells loadFinished
 * whether the page was empty.
 */
package com.valdevik.zyjy.main.fragment

import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.SearchApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.EventSearchBean
import com.valdevik.zyjy.bean.SearchBean
import com.valdevik.zyjy.bean.SearchExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.SearchResultAdapter

class SearchResultFragment : BaseListFragment() {
    companion object {
        /**
         * typeCode is sent as type_code for exam and course searches; a later keyword comes as an
         * EventSearchBean.
         */
        fun newInstance(type: String, typeCode: String, key: String): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = bundleOf("type" to type, "type_code" to typeCode, "key" to key)
            }
        }
    }

    private val api: SearchApi by lazy { RetrofitClient.instance.create(SearchApi::class.java) }
    private val type: String by lazy { arguments?.getString("type") ?: "" }
    private val typeCode: String by lazy { arguments?.getString("type_code") ?: "" }
    /**
     * This is a getter rather than lazy, so the next load sees the key that the bus subscriber
     * writes into the arguments instead of keeping the first value.
     */
    private val key: String get() = arguments?.getString("key") ?: ""

    override val mAdapter = SearchResultAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Exam results get item spacing and a gray background, while any other type gets dividers.
        if (type == "examSearch") {
            set12ItemDecoration()
            setGrayBackground()
        } else {
            recyclerView.addDivider(mContext, 1f)
        }
    }

    override fun setListener() {
        // A keyword sent from the search box replaces the key and loads its first page.
        Bus.observe<EventSearchBean>().subscribe { arguments?.putString("key", it.key); initData() }.registerInBus(this)
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun loadData(refresh: Boolean) {
        // Nothing is requested until a keyword exists, and a type other than examSearch or
        // courseSearch loads nothing at all.
        if (TextUtils.isEmpty(key)) return
        if (type == "examSearch") {
            loadExamList(refresh)
        } else if (type == "courseSearch") {
            loadCourseList(refresh)
        }
    }

    //请求试题
    private fun loadExamList(refresh: Boolean) {
        launchNet(api.searchExamAsync(
            keyword = key, type_code = typeCode, page = currentPage
        ), object : NetCallback<SearchExamBean>() {
            override fun onSuccess(result: SearchExamBean) {
                // A refresh clears earlier hits before adding new ones, while a later page appends
                // to them.
                if (refresh) mAdapter.data.clear()
                for (data in result.list) {
                    val bean = SearchBean(1, data)
                    mAdapter.addData(bean)
                }
                loadFinished(result.list.isNotEmpty())
            }
        }, scope)
    }

    //请求课程
    private fun loadCourseList(refresh: Boolean) {
        launchNet(api.searchVideoAsync(
            keyword = key, type_code = typeCode, page = currentPage
        ), object : NetCallback<CourseListBean>() {
            override fun onSuccess(result: CourseListBean) {
                if (refresh) mAdapter.data.clear()
                for (data in result.list) {
                    // Course hits go into the courseListBean slot of SearchBean by name, unlike
                    // exam hits, which are passed by position.
                    val bean = SearchBean(8, courseListBean = data)
                    mAdapter.addData(bean)
                }
                loadFinished(result.list.isNotEmpty())
            }
        }, scope)
    }
}
