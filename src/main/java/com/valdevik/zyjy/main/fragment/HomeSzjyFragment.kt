/*
 * Shows one content channel as a pull-to-refresh list: a header with a fixed image carousel, then
 * course rows fetched for channel "zyjy01". initView registers the loading and error views and
 * attaches the header and adapter. It also routes pull-to-refresh back through initData to
 * loadData. loadData's callback rebuilds the list, marks odd rows with a bottom banner image and
 * switches to the success or error view. The carousel runs only between onStart and onStop.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import com.valdevik.zyjy.R
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.HomeBean
import com.valdevik.zyjy.bean.HomeContentBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.HomeAdapter
import com.valdevik.zyjy.main.adapter.HomeBannerAdapter

/**
 *
 * @Desc:    思政教育
 *
 */
class HomeSzjyFragment : BaseFragment() {
    /**
     * Bottom images handed out in order to odd rows. Once all six are used, bannerPics[index]
     * throws, the exception is caught, and later odd rows get no bottom image.
     */
    private val bannerPics = arrayListOf(
            R.mipmap.home_banner1, R.mipmap.home_banner2, R.mipmap.home_banner3,
            R.mipmap.home_banner4, R.mipmap.home_banner5, R.mipmap.home_banner6
    )
    /**
     * Images for the top carousel in the header.
     */
    private val bannerImages = arrayListOf(R.mipmap.banner_szjy1, R.mipmap.banner_szjy2, R.mipmap.banner_szjy3)
    private val homeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }
    /**
     * Inflated without a parent, once. setupHeader, onStart and onStop all reach the same Banner
     * through this one view.
     */
    private val headView by lazy { View.inflate(mContext, R.layout.head_home_other, null) }
    private val homeAdapter by lazy { HomeAdapter() }


    private fun setupHeader() {
        homeAdapter.addHeaderView(headView)
        headView.findViewById<Banner<Int, HomeBannerAdapter>>(R.id.banner)
                .setAdapter(HomeBannerAdapter(bannerImages))
        // The indicator margin of 10 dp is converted to pixels for IndicatorConfig.Margins.
        headView.findViewById<Banner<Int, HomeBannerAdapter>>(R.id.banner)
                .setOrientation(Banner.HORIZONTAL)
                .setIndicator(CircleIndicator(activity))
                .setIndicatorSelectedColorRes(R.color.white)
                .setIndicatorMargins(IndicatorConfig.Margins(BannerUtils.dp2px(10f).toInt()))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_select
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun initData() {
        loadData()
    }


    /**
     * Wraps the refresh layout so that showSuccess and showError can swap what it shows.
     */
    override fun initView() {
        //错误视图
        registerLoadingLoadsir(requireView().findViewById(R.id.mSmartRefreshLayout))

        setupHeader()

        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
                .adapter = homeAdapter
        //下拉刷新，关闭上拉加载
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(false)
        // A refresh goes through the same initData and loadData path as the first load.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshListener {
            initData()
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with stop in onStop, so the carousel autoplays only while the fragment is
        // started.
        headView.findViewById<Banner<Int, HomeBannerAdapter>>(R.id.banner).start()
    }

    override fun onStop() {
        super.onStop()
        headView.findViewById<Banner<Int, HomeBannerAdapter>>(R.id.banner).stop()


    }

    /**
     * 加载数据
     */
    private fun loadData() {


        // The request runs in this fragment's scope. Exactly one of the two callbacks ends the
        // refresh and sets the page state.
        launchNet(homeApi.getHomeDataAsync("zyjy01"), object : NetCallback<List<HomeContentBean.Data>>() {
            override fun onSuccess(result: List<HomeContentBean.Data>) {
                // Both callbacks finish the refresh, so the spinner stops whether the request
                // succeeds or fails.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)

                // Clearing first makes a refresh replace the rows instead of appending to them.
                homeAdapter.data.clear()

                result.forEachIndexed { index, it ->
                    it.line = R.mipmap.ic_home_dq
                    it.bt_bg = R.mipmap.ic_home_bg_red
                    // Every row is a HomeBean with type 4 and its course set, which is why
                    // course!! below finds a value.
                    homeAdapter.addData(HomeBean(
                            4,
                            course = it))
                }

                //设置底部轮播
                var index = 0
                // (position and 0x1) == 1 picks odd positions. Example: five rows get
                // bannerPics[0] on row 1 and bannerPics[1] on row 3.
                homeAdapter.data.forEachIndexed { position, it ->
                    if (position != 0 && position and 0x1 == 1) {
                        try {
                            it.course!!.bottom_img = bannerPics[index]
                            it.course!!.is_show_bottom = true
                            index++
                        } catch (e: Exception) {

                        }

                    }
                }
                showSuccess()
            }

            override fun onError(e: RequestException) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh(100)

                // On failure the rows already shown are left in place and the error view is shown.
                showError()
            }

        }, scope)

    }


}
