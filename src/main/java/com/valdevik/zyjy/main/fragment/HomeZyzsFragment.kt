/*
 * Builds the same banner-headed, pull-to-refresh list as HomeZyjnFragment, with its own three
 * banner images, and loads rows from HomeApi with the key "zyjy03". initView attaches the header,
 * sets up the RecyclerView and pull-down listener, and colors the list background. initData
 * delegates to loadData, which replaces the adapter's rows on success. Each fetched item is
 * wrapped as item type 5, with its fields left as received.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.HomeBean
import com.valdevik.zyjy.bean.HomeContentBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.HomeAdapter
import com.valdevik.zyjy.main.adapter.HomeBannerAdapter
import kotlinx.android.synthetic.main.fragment_home_select.*
import kotlinx.android.synthetic.main.head_home_other.view.*

class HomeZyzsFragment : BaseFragment() {
    private val bannerImages = arrayListOf<Int>(R.mipmap.banner_zyzs1, R.mipmap.banner_zyzs2, R.mipmap.banner_zyzs3)

    private val homeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_select
    }

    // Inflated once and shared between the adapter header and the lifecycle start and stop calls.
    private val headView by lazy { View.inflate(mContext, R.layout.head_home_other, null) }

    private val homeAdapter by lazy {
        HomeAdapter()
    }


    private fun initBanner() {
        // 头
        homeAdapter.addHeaderView(headView)

        // The explicit generic lookup lets setAdapter accept HomeBannerAdapter over Int image
        // resources.
        headView.findViewById<Banner<Int, HomeBannerAdapter>>(R.id.banner).setAdapter(HomeBannerAdapter(bannerImages))

        // Horizontal paging with a circle indicator whose selected dot is white and whose margins
        // are 10dp in pixels.
        headView.banner.setOrientation(Banner.HORIZONTAL)
            .setIndicator(CircleIndicator(activity))
            .setIndicatorSelectedColorRes(R.color.white)
            .setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
    }

    override fun initView() {
        // 注册LoadingView
        registerLoadingLoadsir(mSmartRefreshLayout)

        initBanner()

        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = homeAdapter
        // 禁用加载更多
        mSmartRefreshLayout.setEnableLoadMore(false)
        // 下拉刷新
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down goes through initData, which reaches the same loadData used for the
                // first load.
                initData()
            }
        })

        // The RecyclerView background takes line_color.
        mRecyclerView.setBackgroundColor(ColorUtils.getColor(R.color.line_color))
    }

    override fun initData() {
        // Kept as a thin wrapper so refresh and initial load share one request path.
        loadData()
    }

    private fun loadData() {
        launchNet(
            homeApi.getHomeDataAsync("zyjy03"),
            object : NetCallback<List<HomeContentBean.Data>>() {
                override fun onSuccess(result: List<HomeContentBean.Data>) {
                    // Called in both branches with a 100 ms delay, so the pull-down header always
                    // closes.
                    mSmartRefreshLayout.finishRefresh(100)
                    // Clearing before adding keeps a refresh from duplicating rows already shown.
                    homeAdapter.data.clear()
                    result.forEach {
                        // Unlike HomeZyjnFragment, no line or button background is set here; items
                        // go in as received under item type 5.
                        homeAdapter.addData(HomeBean(itemType = 5, course = it))
                    }
                    showSuccess()
                }

                override fun onError(e: RequestException) {
                    mSmartRefreshLayout.finishRefresh(100)
                    showError()
                }
            },
            scope
        )
    }


    override fun onStart() {
        super.onStart()
        // The banner is started each time the fragment becomes visible and stopped in onStop.
        headView.banner.start()
    }

    override fun onStop() {
        super.onStop()
        headView.banner.stop()
    }

}
