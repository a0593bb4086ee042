/*
 * Shows one topic's courses as a paged list under a large header image, with pull-to-refresh and
 * load-more. `launch` puts the topic code, title and image name into the intent, and the lazy
 * fields read them back. `initView` sets up the header, the retry screen, the list and the
 * listeners, then loads page 1. `onRefresh` and `onLoadMore` change the shared `page` counter
 * before calling `loadData`. `loadData` fetches that page and passes the outcome to
 * `loadFinished`, which closes the refresh and load-more states after a delay.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.extension.uiThread
import com.valdevik.zyjy.core.loadsir.callback.LoadingCallBack
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.loadImage
import com.valdevik.zyjy.main.adapter.CourseListAdapter
import com.valdevik.zyjy.widget.RecycerScrollListener
import kotlinx.android.synthetic.main.activity_theme.*
import kotlinx.android.synthetic.main.head_theme.view.*
import kotlin.math.roundToInt

/**
 * 专题
 */
class ThemeActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    companion object Launcher {
        /**
         * `TextUtils.isEmpty` is true for both null and "", so the screen is never started without
         * a code to query.
         */
        fun launch(context: Context, typeCode: String, title: String, bigImg: String) {
            if (TextUtils.isEmpty(typeCode)) {
                return
            }
            val intent = Intent(context, ThemeActivity::class.java).apply {
                putExtra("typeCode", typeCode)
                putExtra("title", title)
                putExtra("big_img", bigImg)
            }
            context.startActivity(intent)
        }
    }

    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * Each extra is read on first access, by which time `intent` is set.
     */
    private val typeCode by lazy { intent.getStringExtra("typeCode") }
    private val title by lazy { intent.getStringExtra("title") }
    private val bigImg by lazy { intent.getStringExtra("big_img") }
    private val img by lazy { intent.getIntExtra("img", 0) }
    private val headView by lazy { View.inflate(activity, R.layout.head_theme, null) }
    val adapter = CourseListAdapter()
    /**
     * One-based page number shared by refresh and load-more: `onRefresh` sets it back to 1, and
     * `onLoadMore` raises it before requesting.
     */
    private var page = 1
    /**
     * With `refresh` true the result replaces the list; with false it is appended after what is
     * already shown.
     */
    private fun loadData(refresh: Boolean) {
        launchNet(
            api.getVideoListByZAsync(typeCode, page),
            object : NetCallback<List<CourseListBean.Data>>() {
                override fun onSuccess(result: List<CourseListBean.Data>) {
                    if (refresh)
                        // The old rows are cleared first so that a refresh does not show page 1
                        // twice.
                        adapter.data.clear()
                    adapter.addData(result)
                    // An empty page, past the last one, marks no more data, as an error does.
                    loadFinished(result.isNotEmpty())
                }

                override fun onError(e: RequestException) {
                    // Base error handling runs first, then the footer is put into its no-more-data
                    // state.
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope)
    }

    private fun loadFinished(moreData: Boolean) {
        // Runs on the UI thread after 500 ms; the null check skips the update when the layout view
        // is no longer found.
        uiThread(500) {
            if (mSmartRefreshLayout == null) return@uiThread
            showSuccess()
            // Both refresh and load-more are finished on every call, whichever one started the
            // request; the numbers are delays in milliseconds.
            mSmartRefreshLayout.finishRefresh(100)
            if (!moreData) {
                mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                mSmartRefreshLayout.finishLoadMore(200)

            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_theme
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(activity, ll_top)
        // The `img` extra defaults to 0, so a drawable is used only when a non-zero id is passed.
        // Otherwise the image is loaded by name: ".jpg" is removed and then appended, so both
        // "a.jpg" and "a" give the same ".../a.jpg".
        if (img != 0) {
            headView.img_big.setImageResource(img)
        } else headView.img_big.loadImage("http://www.course-host.example/mobile/${bigImg.replace(".jpg", "")}.jpg")
        // On retry the loading view is shown, and after 500 ms the list reloads from page 1.
        loadService = defaultLoadService().register(mSmartRefreshLayout) {
            loadService.showCallback(LoadingCallBack::class.java)
            uiThread(500) {
                onRefresh(mSmartRefreshLayout)
            }
        }
        mRecyclerView.setBackgroundColor(Color.parseColor("#FEE4C8"))
        mRecyclerView.layoutManager = manager
        mRecyclerView.adapter = adapter
        // As an adapter header, the image scrolls with the courses.
        adapter.addHeaderView(headView)
        mRecyclerView.addDivider(activity, 1f)
        mSmartRefreshLayout.setOnRefreshListener(this)
        mSmartRefreshLayout.setOnLoadMoreListener(this)
        loadData(true)
        imgClose.setOnClickListener { finish() }
        mRecyclerView.addOnScrollListener(RecycerScrollListener(mRecyclerView,
            SizeUtils.dp2px(48f).toFloat(),
            object : RecycerScrollListener.EventListener {
                override fun onOffsetChange(f: Float) {
                    // The top bar's alpha follows the scroll fraction: below 0.3 it is
                    // transparent, from 0.3 up to 0.9 it is f×255 rounded (0.5 gives 128), and at
                    // 0.9 or more it is opaque. `mutate` keeps the change from reaching other
                    // users of the same drawable.
                    if (f < 0.9f) {
                        ll_top.background.mutate().alpha = if (f < 0.3f) 0 else (f * 255).roundToInt()
                    } else {
                        ll_top.background.mutate().alpha = 255
                    }
                }
            }
        ))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData(true)
        // Clears a no-more-data state reached earlier, so load-more works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData()
    }

    private val manager: GridLayoutManager by lazy { GridLayoutManager(activity, 1) }
}
