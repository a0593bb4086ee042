/*
 * Shows a paged two-column grid of teachers, filtered by the lecturer type passed in as the
 * fragment's title. The base list fragment calls loadData with a refresh flag. loadData turns the
 * session token, the account, the title and currentPage into a JSON body and sends it to
 * moreTeachersAsync. On success it clears the rows if refreshing, appends the returned list and
 * reports to loadFinished.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.Gson
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.TeacherListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.widget.GridSpacingItemDecoration
import com.valdevik.zyjy.main.adapter.TeacherListAdapter

class TeacherListFragment : BaseListFragment() {
    companion object {
        fun newInstance(title: String): TeacherListFragment {
            return TeacherListFragment().apply {
                arguments = bundleOf(
                    "title" to title
                )
            }
        }
    }

    private val title: String by lazy { arguments?.getString("title") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    override val mAdapter = TeacherListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        // The first argument, 2, matches the span count returned by layoutManager, so the two
        // values should be changed together.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 12, true))
        setGrayBackground()
    }

    override fun loadData(isRefresh: Boolean) {
        // Every value is a string, page and limit included, because the whole map is serialized by
        // Gson into one JSON string. page comes from currentPage, which the base class keeps.
        val param = hashMapOf(
            "token" to UserSession.getToken(),
            "account" to UserSession.getAccount(),
            "teacher_name" to "",
            "lecturer_type" to title,
            "page" to currentPage.toString(),
            "limit" to "20"
        )
        val data = Gson().toJson(param)
        launchNet(api.moreTeachersAsync(data),
            object : NetCallback<TeacherListBean>() {
                override fun onSuccess(result: TeacherListBean) {
                    // Old rows are cleared only when the refreshed response arrives, so the
                    // previous list stays visible until it is replaced.
                    if (isRefresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result.getlists)
                    // An empty page passes false to loadFinished, which is the same value onError
                    // passes after a failed request.
                    loadFinished(result.getlists.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)
    }

    override fun layoutManager(): GridLayoutManager {
        return GridLayoutManager(activity, 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
