/*
 * Shows a list screen with a header image: it fetches a list of entries from HomeApi, fills
 * PartsHistoryAdapter, and drives a SmartRefreshLayout and a LoadSir load service from the result.
 * initView wires the views and starts the first load. A pull-down refresh and a retry from the
 * load service both go through onRefresh to loadData. Each request ends in loadFinished, which
 * closes the refresh state after a delay, and scrolling fades in the top bar's background.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.kingja.loadsir.callback.Callback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.PartsHistoryBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.extension.uiThread
import com.valdevik.zyjy.core.loadsir.callback.LoadingCallBack
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.core.widget.RatioImageView
import com.valdevik.zyjy.main.adapter.PartsHistoryAdapter
import com.valdevik.zyjy.widget.RecycerScrollListener
import kotlin.math.roundToInt

class PartysHistoryActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PartysHistoryActivity::class.java))
        }
    }

    /**
     * Retrofit service created on first use, so the client is only touched once a request is made.
     */
    private val api by lazy {
        RetrofitClient.instance.create(HomeApi::class.java)
    }
    /**
     * Inflated without a parent because the adapter, not this activity, attaches it as the list
     * header in initView.
     */
    private val headView by lazy {
        View.inflate(activity, R.layout.head_theme, null)
    }

    val adapter = PartsHistoryAdapter()
    /**
     * Reset to 1 by onRefresh and advanced by onLoadMore.
     */
    private var pageNum = 1
    private val layoutManager by lazy {
        GridLayoutManager(activity, 1)
    }

    /**
     * When refresh is true, the result replaces the adapter's rows; when false, it is appended.
     * The request always passes the fixed argument 4 and runs in the activity's scope.
     */
    private fun loadData(refresh: Boolean) {
        launchNet(api.getDsCourseAsync(4), object : NetCallback<List<PartsHistoryBean.Data>>() {
            override fun onSuccess(result: List<PartsHistoryBean.Data>) {
                if (refresh) {
                    adapter.data.clear()
                }
                adapter.addData(result)
                // Success is reported as "more data may follow", so load-more is closed normally
                // rather than marked as exhausted.
                loadFinished(true)
            }

            override fun onError(e: RequestException) {
                super.onError(e)
                // A failed request marks load-more as having no more data; onRefresh clears that
                // mark again.
                loadFinished(false)
            }
        }, scope)
    }

    /**
     * Runs 500 ms later on the UI thread and does nothing if the refresh layout can no longer be
     * found. Otherwise it switches the load service to its success state and ends the refresh
     * animation after 100 ms. It then either ends load-more after 200 ms or marks it as having no
     * more data.
     */
    private fun loadFinished(moreData: Boolean) {
        uiThread(500) {
            if (findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout) == null) return@uiThread
            showSuccess()
            findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)
            if (!moreData) findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMoreWithNoMoreData()
            else findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore(200)
        }
    }

    public override fun getContentView(): Int {
        return R.layout.activity_theme
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, findViewById<RelativeLayout>(R.id.ll_top))
        headView.findViewById<RatioImageView>(R.id.img_big).setImageResource(R.mipmap.ic_dsxxjy)
        headView.findViewById<RatioImageView>(R.id.img_big).setDimensionRatio(750, 500)
        findViewById<RecyclerView>(R.id.mRecyclerView).setBackgroundColor(Color.parseColor("#ffffff"))
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        adapter.addHeaderView(headView)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener(this)
        // Pull-up loading is switched off here, so the layout offers only pull-down refresh.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        // Wraps the refresh layout so LoadSir can show its pages over it. A retry shows the
        // loading callback, waits 500 ms, then takes the same path as a pull-down refresh.
        loadService = defaultLoadService().register(findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout),
            Callback.OnReloadListener {
                loadService.showCallback(LoadingCallBack::class.java)
                uiThread(500) {
                    onRefresh(findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout))
                }
            })
        // The first load runs as a refresh, so the list starts from the returned rows only.
        loadData(true)
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        // The listener is given a 48 dp distance and reports an offset value f, which sets the top
        // bar's background alpha.
        findViewById<RecyclerView>(R.id.mRecyclerView).addOnScrollListener(RecycerScrollListener(findViewById<RecyclerView>(R.id.mRecyclerView), SizeUtils.dp2px(48f).toFloat(), object : RecycerScrollListener.EventListener {
            override fun onOffsetChange(f: Float) {
                // Below 0.3 the bar is fully transparent. From 0.3 to just under 0.9, alpha is f
                // scaled to 0–255: for example, f = 0.5 gives 127.5, rounded to 128. From 0.9 up
                // the bar is fully opaque, so alpha jumps from 0 to 77 at 0.3.
                if (f < 0.9f) {
                    val i = if (f < 0.3f) {
                        0
                    } else {
                        (f * 255).roundToInt()
                    }
                    // mutate() gives this view its own drawable state, so changing alpha does not
                    // alter other users of the same background drawable.
                    findViewById<RelativeLayout>(R.id.ll_top).background.mutate().alpha = i
                } else {
                    findViewById<RelativeLayout>(R.id.ll_top).background.mutate().alpha = 255
                }
            }
        })
        )

    }

    /**
     * Advances the page counter before requesting, and the result is appended.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum++
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadData(true)
        // Clears a no-more-data mark left by an earlier failed load.
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).resetNoMoreData()
    }
}
