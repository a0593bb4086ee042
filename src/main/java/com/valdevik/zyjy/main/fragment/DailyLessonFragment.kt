/*
 * Shows a paged list of daily lessons and broadcasts the chosen lesson on the bus. A tap marks the
 * row as selected and sends that DailyLesson. When the first page loads with items, its first
 * lesson is sent at once, so listeners get an initial lesson without a tap.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.DailyLesson
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.request
import com.valdevik.zyjy.main.adapter.DailyLessonAdapter

class DailyLessonFragment : BaseListFragment() {

    private val api: VideoApi by lazy {
        ServiceManager.getInstance().create(VideoApi::class.java)
    }

    override fun initView() {
        super.initView()
        recyclerView.addDivider(hostContext(), 1.0F)
        adapter.setOnItemClickListener { _, view, position ->
            adapter.selectPosition(position)
            // The DailyLesson object itself is sent, so subscribers must observe that type.
            Bus.send(adapter.data[position])
        }
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(hostContext())
    }

    override fun loadData(refresh: Boolean) {
        request(api.getDailyLessons(page = currentPage()), object : ApiCallback<List<DailyLesson>>(false) {
            override fun onSuccess(result: List<DailyLesson>) {
                // On refresh the old rows are dropped, so the new page replaces them instead of
                // following them.
                if (refresh) adapter.data.clear()
                if (result.isNotEmpty()) adapter.addData(result)
                // A later page, say page 2, never re-sends, and an empty page 1 sends nothing.
                if (currentPage() == 1 && result.isNotEmpty()) {
                    Bus.send(result[0])
                }
                // Success is reported even when the page came back empty.
                loadComplete(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // Failures report false after the base handling in super.onError.
                loadComplete(false)
            }

        }, lifecycleOwner())
    }

    private val adapter = DailyLessonAdapter()

    override fun getAdapter(): DailyLessonAdapter {
        return adapter
    }

    companion object

}
