/*
 * Lists, page by page, the papers the user has generated, picking the backend list by the `type`
 * extra. The list screen's base class calls loadData for refresh and for loading more. Each page's
 * rows replace or extend the adapter, and the base is told whether the page had rows.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.CreatExamBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.CreatHistoryAdapter

/** The papers the user generated: type 2 special practice, type 3 random papers. */
class CreatHistoryActivity : BaseListActivity() {
    companion object {
        /**
         * The type decides which history is shown: 3 gives random papers, anything else gives the
         * other list.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(Intent(context, CreatHistoryActivity::class.java).putExtra("type", type))
        }
    }

    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }
    /**
     * Falls back to 2 when the extra is missing.
     */
    private val type by lazy { intent.getIntExtra("type", 2) }

    override val mAdapter = CreatHistoryAdapter()

    override fun hasToolbar() = true

    override fun initViewAfterView() = setToolbar("组卷记录")

    override fun layoutManager() = LinearLayoutManager(this)

    override fun loadData(isRefresh: Boolean) {
        // Both calls take the base class's currentPage, so paging is the base class's job. Passing
        // `scope` stops the callback once the screen's scope is cancelled.
        launchNet(if (type == 3) api.showRandomExamAsync(page = currentPage) else api.showExamAsync(page = currentPage),
            object : NetCallback<List<CreatExamBean.Data>>() {
                override fun onSuccess(result: List<CreatExamBean.Data>) {
                    // A refresh clears the old rows first, so page one replaces the list instead
                    // of adding to it.
                    if (isRefresh) mAdapter.data.clear()
                    mAdapter.addData(result)
                    // An empty page reports false, telling the base that this page brought no
                    // rows.
                    loadFinished(result.isNotEmpty())
                }
            }, scope)
    }
}
