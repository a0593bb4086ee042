/*
 * Lists, page by page, the papers of one type code, titled with the type name from the intent. The
 * list base calls loadData for refresh and load-more; each page replaces or extends the adapter
 * and reports whether it had rows.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.TestCenterAdapter

/** The papers of one professional-title type. */
class ZtjsExamActivity : BaseListActivity() {
    companion object {
        fun launch(context: Context, typeCode: String, typeName: String) {
            context.startActivity(Intent(context, ZtjsExamActivity::class.java).putExtra("typeCode", typeCode).putExtra("typeName", typeName))
        }
    }

    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }

    override val mAdapter = TestCenterAdapter()

    override fun hasToolbar() = true

    /**
     * The title comes from the type name extra and is empty when it is missing.
     */
    override fun initViewAfterView() = setToolbar(intent.getStringExtra("typeName") ?: "")

    override fun layoutManager() = LinearLayoutManager(this)

    override fun loadData(isRefresh: Boolean) {
        // The type code extra and the base class's currentPage pick the page; a missing code is
        // sent as an empty string.
        launchNet(api.getExamListByTypeCodeAsync(exam_type_code = intent.getStringExtra("typeCode") ?: "", page = currentPage),
            object : NetCallback<List<ExamPapersBean.Data>>() {
                override fun onSuccess(result: List<ExamPapersBean.Data>) {
                    // A refresh clears the old rows so that page one replaces them.
                    if (isRefresh) mAdapter.data.clear()
                    mAdapter.addData(result)
                    loadFinished(result.isNotEmpty())
                }
            }, scope)
    }
}
