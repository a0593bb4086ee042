/*
 * Shows the list of topics in a single request, under a toolbar and a fixed header image. The
 * list, adapter hooks, `loadFinished` and `showEmpty` come from `BaseListActivity`. `loadData`
 * fetches every entry and reports that no more data follows.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.ThemeLearningBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ThemeLearningAdapter

/**
 * 专题学习
 */
class ThemeLearningActivity : BaseListActivity() {
    /**
     * Set to false because the request below takes no page number, so there is nothing further to
     * load.
     */
    override var openloadMore = false

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("专题学习")
        recyclerView.addDivider(activity, 10f)
        // The header is added to the adapter, so it scrolls with the list entries.
        mAdapter.addHeaderView(View.inflate(activity, R.layout.head_home_theme_img, null))
    }


    override fun hasToolbar(): Boolean {
        return true
    }

    override fun loadData(refresh: Boolean) {
        launchNet(
            api.getKeyListsAsync(),
            object : NetCallback<List<ThemeLearningBean>>() {
                override fun onSuccess(result: List<ThemeLearningBean>) {
                    if (refresh)
                        // When refreshing, the old entries are cleared so they are not shown
                        // twice.
                        mAdapter.data.clear()
                    mAdapter.addData(result)
                    // Always passes false, since one response holds the whole list.
                    loadFinished(false)
                }

                override fun onError(e: RequestException) {
                    // A failure shows the empty view instead of calling the base handler or
                    // `loadFinished`.
                    showEmpty()
                }
            },
            scope)
    }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * Created with the activity, so it exists before the base class sets up the list.
     */
    override val mAdapter = ThemeLearningAdapter()

}
