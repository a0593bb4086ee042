/*
 * Shows a paged list of more courses for the category code in the intent, fetched from HomeApi
 * with the session token, account and college name. On refresh loadData empties the adapter before
 * calling loadCourses. Each successful page is appended and tells BaseListActivity whether more
 * pages may follow; a failure ends the load.
 */
package com.valdevik.zyjy.main.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CourseListAdapter

//更多课程
class CourseListActivity : BaseListActivity() {

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    private val typeCode by lazy {
        intent.getStringExtra("typeCode")
    }

    override val mAdapter = CourseListAdapter()

    /**
     * Sends the session values, page from currentPage, 20 rows per page and the category code as
     * one JSON string.
     */
    private fun loadCourses() {
        val map = hashMapOf<String, String>()
        map["token"] = UserSession.getToken()
        map["account"] = UserSession.getAccount()
        map["collegeName"] = UserSession.getCollegeName()
        map["page"] = currentPage.toString()
        map["limit"] = "20"
        map["typeCode"] = typeCode

        val p = Gson().toJson(map)

        launchNet(
            api.moreCourseAsync(p), object : NetCallback<CourseListBean>() {

                override fun onSuccess(result: CourseListBean) {
                    // Passes the response's resourceType to the adapter before the new rows are
                    // added.
                    mAdapter.ignorePosition(result.resourceType)
                    // Results are only appended; a refresh cleared the adapter in loadData.
                    mAdapter.addData(result.data)
                    // An empty data list passes false and stops further paging.
                    loadFinished(
                        result.data.isNotEmpty()
                    )

                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // Ends the load after the default error handling, so the list does not stay in
                    // a loading state.
                    loadFinished(false)
                }
            },
            scope
        )
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar(getString(R.string.more_courses), true)
        // Added once at setup rather than in the page callback, so repeated page loads do not
        // stack dividers.
        recyclerView.addDivider(activity, 1f)
    }

    override fun loadData(clear: Boolean) {
        if (clear) mAdapter.setList(null)
        loadCourses()
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    companion object
}
