/*
 * Shows one paged list of exam progress records for the subject code passed in at creation, and
 * appends each fetched page to the adapter. The fragment's argument sets both the request
 * parameter and the adapter's subjectCode. Each progress event on the bus restarts loading from
 * page 1, so the list stays in step with progress changes made elsewhere.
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
import com.valdevik.zyjy.main.adapter.LearningExamRecordAdapter

class LearningExamRecordFragment:BaseListFragment() {
    companion object Factory{
        /**
         * Build instances through this method, because type is read back from the arguments under
         * the same "type" key.
         */
        fun create(type: String):LearningExamRecordFragment{
            return LearningExamRecordFragment().apply {
                arguments = bundleOf("type" to type)
            }
        }
    }

    /**
     * Falls back to an empty string when the fragment has no arguments, and that empty value is
     * then sent as the request type.
     */
    private val type: String by lazy { arguments?.getString("type") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(LearningProgressApi::class.java) }

    override val mAdapter: LearningExamRecordAdapter = LearningExamRecordAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        set12ItemDecoration()
        // Gives the adapter the same code that is used for requests, so rows are rendered for the
        // subject being loaded.
        mAdapter.subjectCode = type
    }

    override fun loadData(refresh: Boolean) {
        // Each request asks for currentPage of this subject and is launched in the fragment's
        // scope.
        launchNet(
            api.examProgressAsync(type = type, page = currentPage),
            object : NetCallback<LearningProgressBean>(){
                override fun onSuccess(result: LearningProgressBean) {
                    // A refresh drops the rows already shown before the new page is appended, so
                    // earlier pages are not listed twice.
                    if(refresh){
                        mAdapter.data.clear()
                    }
                    mAdapter.addData(result.lists)
                    // Reports more data only when this page had items; an empty page ends paging.
                    loadFinished(result.lists.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    // A failed request is reported the same way as an empty page, after the
                    // parent's error handling.
                    loadFinished(false)
                }
            },scope
        )
    }

    override fun setListener() {
        // Reload from the first page whenever learning progress changes
        Bus.bus.ofType(EventProgressBean::class.java).subscribe {
            currentPage = 1
            initData()
        }.registerInBus(this)
    }

    override fun layoutManager() = LinearLayoutManager(mContext)

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
