/*
 * Shows one learning-progress screen for the "type" given in the arguments. It fetches a
 * LearningProBean once through LearningProgressApi and draws it into three AAChart views (bar, pie
 * and column, each built by an extension property) and an MPChart line chart of exam scores.
 * initView colours the header and tabs by type and fills a pager with video-record and exam-record
 * child fragments built with the same type. Pull-to-refresh runs initData again, posts an
 * EventProgressBean on the bus and closes the refresh indicator after a fixed delay. Build the
 * fragment through create so the type argument is present.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ColorUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.LearningProgressApi
import com.valdevik.zyjy.bean.EventProgressBean
import com.valdevik.zyjy.bean.GradeDetail
import com.valdevik.zyjy.bean.LearningProBean
import com.valdevik.zyjy.bean.StudyResult
import com.valdevik.zyjy.bean.TopSubject
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.extension.uiThread
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartAnimationType
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartModel
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartSymbolType
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartType
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AASeriesElement
import com.valdevik.zyjy.widget.chart.MPChartHelper
import kotlinx.android.synthetic.main.fragment_learning_progress.*
import rx.functions.Action1

class LearningProgressFragment : BaseFragment(),
    OnRefreshListener {
    /**
     * Read lazily from the arguments and kept for the fragment's life. With no arguments it is an
     * empty string, which matches no branch in initView, so the layout's default header and tab
     * colours stay.
     */
    private val type by lazy { arguments?.getString("type") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(LearningProgressApi::class.java) }
    private val mAdapter: CommonPagerAdapter by lazy { CommonPagerAdapter(childFragmentManager) }

    override fun getLayoutId() = R.layout.fragment_learning_progress

    override fun hasToolbar() = false
    override fun initData() {
        // The request runs in the fragment's scope, and only the success path is handled here. All
        // four charts are drawn before showSuccess, so the loading state registered in initView
        // stays until every chart has its data.
        launchNet(api.studyWayAsync(type = type), object : NetCallback<LearningProBean>(){
            override fun onSuccess(result: LearningProBean) {
                // barModel, pieModel and columnModel are getters, so each call builds a new
                // AAChartModel from the current result and keeps nothing between refreshes.
                xxjzChart.aa_drawChartWithChartModel(result.barModel)
                sjfpChart.aa_drawChartWithChartModel(result.pieModel)
                xxcgChart.aa_drawChartWithChartModel(result.columnModel)
                drawLineChart(result)
                showSuccess()
            }

        }, scope)
    }

    override fun setListener() {
        // registerInBus(this) ties this subscription to the fragment. The ProgressEventSubscriber
        // it uses ignores every event.
        Bus.bus.ofType(EventProgressBean::class.java)
            .subscribe(ProgressEventSubscriber())
            .registerInBus(this)
        mSmartRefreshLayout.apply {
            setOnRefreshListener(this@LearningProgressFragment)
            // Only pull-down refresh is wanted. Paging is turned off because the screen loads a
            // single result with no further pages.
            setEnableLoadMore(false)
        }
    }



    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
        // Broadcasts the refresh to every EventProgressBean subscriber on the bus. The subscriber
        // registered in setListener does nothing with it.
        Bus.send(EventProgressBean(""))
        // The indicator closes after a fixed 1000 ms, not when the request in initData ends, so it
        // can close before the charts are redrawn or after they are.
        uiThread(1000) {
            mSmartRefreshLayout.finishRefresh()
        }

    }

    override fun initView() {
        setToolbar(getString(R.string.learning_progress))
        registerLoadingLoadsir(mSmartRefreshLayout)
        // Only these three type codes change the header image, background and tab colours. In each
        // branch the normal tab text is #333333 and the selected tab uses the same colour as the
        // indicator.
        if (type == "zyjy01") {
            top_img.setImageResource(R.mipmap.top_xxjz_szjy)
            ll_top.setBackgroundResource(R.mipmap.bg_xxjz_szjy)
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#EE6666"))
            xTabLayout.setTabTextColors(
                ColorUtils.string2Int("#333333"),
                ColorUtils.string2Int("#EE6666")
            )
        } else if (type == "zyjy02") {
            top_img.setImageResource(R.mipmap.top_xxjz_zyjn)
            ll_top.setBackgroundResource(R.mipmap.bg_xxjz_zyjn)
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#027FFF"))
            xTabLayout.setTabTextColors(
                ColorUtils.string2Int("#333333"),
                ColorUtils.string2Int("#027FFF")
            )
        } else if (type == "zyjy03") {
            ll_top.setBackgroundResource(R.mipmap.bg_xxjz_zyzs)
            top_img.setImageResource(R.mipmap.top_xxjz_zyzs)
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#8842F2"))
            xTabLayout.setTabTextColors(
                ColorUtils.string2Int("#333333"),
                ColorUtils.string2Int("#8842F2")
            )
        }
        mViewPager.adapter = mAdapter
        // The order of addData sets the tab order: index 0 is the video record and index 1 is the
        // exam record. Both child fragments get the same type as this screen.
        mAdapter.addData(LearningVideoRecordFragment.create(type), "视频课程学习记录")
            .addData(LearningExamRecordFragment.create(type), "答题自测记录")
            .notifyDataSetChanged()
        // Called after notifyDataSetChanged, so the tabs are built from the two pages and titles
        // already in the adapter.
        xTabLayout.setupWithViewPager(mViewPager)
    }

    /**
     * Builds one slice per topSubject as a [type_name, course_count] pair. For example, two
     * subjects with 3 and 5 courses give two slices sized 3 and 5. innerSize "50%" leaves a hollow
     * centre. The series is named 学时 even though the values are course counts.
     */
    private val LearningProBean.pieModel: AAChartModel
        get() {
            val array = mutableListOf<Array<Any?>>()
            for (topSubject: TopSubject in this.topSubject) {
                array.add(arrayOf(topSubject.type_name, topSubject.course_count))
            }
            return AAChartModel()
                .chartType(AAChartType.Pie)
                .colorsTheme(
                    arrayOf(
                        "#d60c10",
                        "#da313e",
                        "#fe5152",
                        "#ff7b42",
                        "#fec036",
                        "#e7d117",
                        "#4be09b",
                        "#03ace3",
                        "#4875d0",
                        "#585ffb",
                        "#bf58fb",
                        "#9999FF",
                        "#70a53c",
                        "#99CC33",
                        "#99CC99",
                        "#99CCFF",
                        "#339999",
                        "#66CCCC"
                    )
                )
                .gradientColorEnable(true)
                .dataLabelsEnabled(true)
                .legendEnabled(true)
                .series(
                    arrayOf(
                        AASeriesElement()
                            .name("学时").innerSize("50%")
                            .data(array.toTypedArray())
                    )
                )
        }

    /**
     * Passed to the bus in setListener. Its call body is empty, so events received here change
     * nothing.
     */
    private class ProgressEventSubscriber : Action1<EventProgressBean> {
        override fun call(t: EventProgressBean) {
        }
    }

    /**
     * Builds one category per studyResult, labelled by its time. The two series are filled in the
     * same loop, so index i of the completed-hours series and of the answered-papers series refer
     * to the same category.
     */
    private val LearningProBean.columnModel: AAChartModel
        get() {
            val courseTotal = mutableListOf<Any>()
            val paperTotal = mutableListOf<Any>()
            val categories = mutableListOf<String>()
            for (result: StudyResult in this.studyResult) {
                courseTotal.add(result.courseTimeCount)
                paperTotal.add(result.examTimeCount)
                categories.add(result.time)
            }
            return AAChartModel()
                .chartType(AAChartType.Column)
                .yAxisTitle("")
                .dataLabelsEnabled(false)
                .yAxisGridLineWidth(0f)
                .legendEnabled(false)
                .gradientColorEnable(true)
                .touchEventEnabled(true)
                .categories(categories.toTypedArray())
                .colorsTheme(arrayOf("#E35B6A","#FD9339"))
                .series(
                    arrayOf(
                        AASeriesElement().name("已完成学时")
                            .data(courseTotal.toTypedArray()),
                        AASeriesElement().name("已答过试卷")
                            .data(paperTotal.toTypedArray())
                    )
                )
        }

    /**
     * Built like columnModel but per topSubject and drawn as horizontal bars: categories come from
     * type_name, with course_count and exam_count as the two series. The legend is on here, while
     * the column chart hides it.
     */
    private val LearningProBean.barModel: AAChartModel
        get() {
            val categories = mutableListOf<String>()
            val courseTotal = mutableListOf<Any>()
            val paperTotal = mutableListOf<Any>()
            for (topSubject: TopSubject in this.topSubject) {
                categories.add(topSubject.type_name)
                courseTotal.add(topSubject.course_count)
                paperTotal.add(topSubject.exam_count)
            }
            return AAChartModel()
                .chartType(AAChartType.Bar)
                .yAxisTitle("")
                .backgroundColor("#ffffff")
                .dataLabelsEnabled(false)
                .yAxisGridLineWidth(0f)
                .legendEnabled(true)
                .touchEventEnabled(true)
                .categories(categories.toTypedArray())
                .colorsTheme(arrayOf("#F45C71","#FC995F"))
                .gradientColorEnable(true)
                .markerSymbol(AAChartSymbolType.Diamond)
                .animationType(AAChartAnimationType.EaseInCubic)
                .animationDuration(1200)
                .series(
                    arrayOf(
                        AASeriesElement().name("已完成学时")
                            .data(courseTotal.toTypedArray()),
                        AASeriesElement().name("已答过试卷")
                            .data(paperTotal.toTypedArray())
                    )
                )
        }
    /**
     * Each of the three lists starts with a placeholder entry ("" label, 0f score, "" title). The
     * first point of the line is therefore always an empty slot at 0, and real exams begin at
     * index 1. One exam gives lists of size 2.
     */
    private fun drawLineChart(data: LearningProBean) {
        val titleXList = mutableListOf<String>("")
        val xLabels = mutableListOf<String>("")
        val lineValueList = mutableListOf<Float>(0f)
        if (data.gradeDetail.isNotEmpty()){
            data.gradeDetail.forEach { detail: GradeDetail ->
                val date = detail.test_date.split(" ")[0]
                // Takes the part of test_date before the first space, splits it on "-" and keeps
                // the second and third fields. A value shaped like Y-M-D followed by a time
                // becomes the label M-D.
                xLabels.add("${date.split("-")[1]}-${date.split("-")[2]}")
                lineValueList.add(detail.score)
                titleXList.add(detail.exam_name)
            }
            // xLabels holds the x-axis labels, lineValueList the scores and titleXList the
            // exam names. All three must be added to in the same loop so that index i refers to
            // the same exam in each.
            MPChartHelper.setLineChart(lineChart, xLabels, lineValueList, titleXList, false)

        }else{
            // When gradeDetail is empty, setLineChart is not called. The chart gets only a no-data
            // text and keeps no entries.
            lineChart.setNoDataText("暂无数据")

        }
    }

    companion object {
        /**
         * Puts the type into the arguments bundle under the key "type", the same key that the lazy
         * type property reads back.
         */
        fun create(type: String): LearningProgressFragment {
            val fragment = LearningProgressFragment()
            fragment.arguments = bundleOf("type" to type)
            return fragment
        }
    }
}
