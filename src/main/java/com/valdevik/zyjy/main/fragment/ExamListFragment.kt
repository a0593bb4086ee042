/*
 * Shows a paged list of the user's papers, filtered by the type argument, which is sent as isnote.
 * BaseListFragment calls loadData with currentPage. A refresh clears the rows before adding the
 * page, a load-more appends, and loadFinished reports success or failure back to the base class.
 * Tapping a row opens PrepareExamAntivity for that row's exam_id.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.ExamListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.exam.PrepareExamAntivity

/**
 * 我的试卷：type "0" 未答完, "1" 已答完
 */
class ExamListFragment : BaseListFragment() {
    override val mAdapter = object : BaseQuickAdapter<ExamListBean, BaseViewHolder>(R.layout.item_exam_list) {
        override fun convert(holder: BaseViewHolder, item: ExamListBean) {
            // Rows may carry the name under either exam_name or examName; exam_name wins when it
            // is non-null.
            holder.setText(R.id.tv_exam_title, item.exam_name ?: item.examName)
                .setText(R.id.tv_time, String.format("答题日期：%s", item.test_date.orEmpty().split(" ")[0]))
        }
    }

    /**
     * A missing argument defaults to "0".
     */
    private val type by lazy { arguments?.getString("type") ?: "0" }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun initViewAfterView() {
        recyclerView.addDivider(mContext, 1f)
    }

    override fun loadData(isRefresh: Boolean) {
        launchNet(api.getNotAnswerExamListAsync(page = currentPage, isnote = type), object : NetCallback<List<ExamListBean>>(false) {
            override fun onSuccess(result: List<ExamListBean>) {
                // Clearing on refresh before addData stops a refresh from stacking the same rows
                // twice; on load-more the page is appended.
                if (isRefresh) mAdapter.data.clear()
                mAdapter.addData(result)
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // The base error handling runs first, then the list is told the load failed so its
                // refresh or load-more state ends.
                loadFinished(false)
            }
        }, scope)
    }

    override fun setListener() {
        mAdapter.setOnItemClickListener { _, _, position -> PrepareExamAntivity.start(mContext, mAdapter.data[position].exam_id) }
    }

    companion object {
        fun newInstance(type: String) = ExamListFragment().apply { arguments = bundleOf("type" to type) }
    }
}
