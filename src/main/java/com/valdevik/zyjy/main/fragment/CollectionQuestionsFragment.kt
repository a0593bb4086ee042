/*
 * Shows a paged list of the user's collected questions and lets them remove one. loadData fetches
 * the current page from MineApi and appends it to the adapter, clearing the adapter first on
 * refresh. A tap on a row's rl_show_answer child passes that row's position and question_code to
 * cancelQuestion. cancelQuestion asks the server to delete the entry and drops the row locally
 * only after the server confirms.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.CollectionQuestionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CollectionQuestionAdapter

class CollectionQuestionsFragment : BaseListFragment() {
    override var openLoading = false
    override val mAdapter = CollectionQuestionAdapter()
    override fun layoutManager() = LinearLayoutManager(context)
    private val api by lazy { RetrofitClient.instance.create(MineApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Gray background plus 12-unit item spacing separate the question cards instead of the
        // divider lines used by the other lists.
        setGrayBackground()
        set12ItemDecoration()
    }

    /**
     * Clearing on refresh happens inside onSuccess, so a failed refresh keeps the rows already
     * shown.
     */
    override fun loadData(refresh: Boolean) {
        launchNet(api.showQCollectAsync(page = currentPage),
            object : NetCallback<List<CollectionQuestionBean.Data>>() {
                override fun onSuccess(data: List<CollectionQuestionBean.Data>) {
                    if (refresh) {
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(data)
                    loadFinished(true)
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            }, scope)
    }


    override fun setListener() {
        // Only the rl_show_answer child triggers removal; clicks on other child views fall through
        // the when and do nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_show_answer -> {
                    cancelQuestion(
                        position,
                        mAdapter.data[position].question_code
                    )
                }
            }
        }
    }

    /**
     * position and code both come from the same tap, so the removed row is the one whose code was
     * sent.
     */
    private fun cancelQuestion(position: Int, code: String) {
        launchNet(api.deleteQCollectAsync(questionCode = code),
            object : NetCallback<String>(dialog = dialog("取消中")) {
                override fun onSuccess(data: String) {
                    ToastUtils.showShort("取消成功")
                    // The row leaves the list only after success; notifyDataSetChanged then
                    // redraws every row so later rows show their shifted positions.
                    mAdapter.data.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                }

            }, scope)
    }

}
