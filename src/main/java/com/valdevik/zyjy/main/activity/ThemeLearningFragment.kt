/*
 * Shows a refreshable list of theme items fetched from CourseApi, with a fixed image header added
 * to the adapter. loadData requests the full list; a refresh clears the adapter first and then
 * appends the result, and a failure shows the base class's error state.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.CourseApi
import com.valdevik.zyjy.bean.ThemeItem
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.request
import com.valdevik.zyjy.main.adapter.ThemeLearningAdapter

class ThemeLearningFragment : BaseListFragment() {

    /**
     * The service is created on the first loadData call, not when the fragment is built.
     */
    private val api: CourseApi by lazy {
        ServiceManager.instance.create(CourseApi::class.java)
    }

    private val adapter: ThemeLearningAdapter = ThemeLearningAdapter()

    private var isLoaded = false

    override fun isLazyLoadEnabled(): Boolean {
        return isLoaded
    }

    override fun isHeaderEnabled() = true

    override fun initViews() {
        super.initViews()
        setupTitleBar("专题学习")
        initRefresh()

        recyclerView.addDivider(mContext, 10f)

        // The header is inflated with no parent and kept by the adapter, so it stays above the
        // items across refreshes.
        adapter.addHeaderView(View.inflate(mContext, R.layout.head_home_theme_img, null))
    }

    override fun createLayoutManager() = LinearLayoutManager(activity)

    override fun loadData(refresh: Boolean) {
        this.request(api.getThemeList(), object : ApiCallback<List<ThemeItem>>() {
            override fun onSuccess(result: List<ThemeItem>) {
                // Without refresh the result is appended, so loading the same list twice shows
                // each item twice.
                if (refresh) {
                    adapter.data.clear()
                }
                adapter.addData(result)
                // Refreshing is cleared only on success; the error path shows the error view
                // instead.
                setRefreshing(false)
            }

            override fun onError(e: RequestException) {
                showError()
            }
        }, lifecycleOwner)
    }

    override fun getAdapter(): ThemeLearningAdapter = adapter
}
