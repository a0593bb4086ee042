/*
 * Shows the collection counts passed in as a NumsBean: a pie chart of four counts and a tab pager
 * with one fragment per category. When all four counts add up to zero, neither is built and the
 * status manager shows the empty view. Tab order, chart data order and chart colors line up by
 * index: course, real exam, mock exam, question.
 */
package com.valdevik.zyjy.main.activity

import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.NumsBean
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.core.widget.ViewStatusManager
import com.valdevik.zyjy.main.fragment.CollectionCourseFragment
import com.valdevik.zyjy.main.fragment.CollectionExamFragment
import com.valdevik.zyjy.main.fragment.CollectionQuestionsFragment
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartModel
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AAChartType
import com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator.AASeriesElement
import kotlinx.android.synthetic.main.activity_collection.*

//我的收藏
class CollectionActivity : BaseActivity() {


    private val pagerAdapter by lazy {
        CommonPagerAdapter(supportFragmentManager)
    }

    private val nums by lazy {
        // A missing or differently typed "data" extra makes this cast throw when initView first
        // reads nums.
        intent.getSerializableExtra("data") as NumsBean
    }

    override fun initView() {
        super.initView()
        setToolbar(getString(R.string.my_collection), true)
        // With counts 0, 0, 0, 0 the screen shows the empty status; a single count of 1 in any
        // category builds both pager and chart.
        if (nums.simulationExam + nums.trueExam + nums.course + nums.question == 0) {
            mViewStatusManager.status = ViewStatusManager.ViewStatus.empty
        } else {
            setupPager()
            setupPieChart()
        }
    }

    /**
     * 画饼状图
     */
    private fun setupPieChart() {
        // Colors are taken in data order, so courses get the first color and questions the last.
        val aaChartModel: AAChartModel = AAChartModel()
            .chartType(AAChartType.Pie)
            .backgroundColor("#ffffff")
            .title("")
            .subtitle("")
            .colorsTheme(
                arrayOf(
                    "#27c18b",
                    "#f4442a",
                    "#faca4a",
                    "#00B7FF"
                )
            )
            .dataLabelsEnabled(true)
            .series(
                arrayOf(
                    AASeriesElement()
                        .name("数量")
                        .data(
                            arrayOf(
                                arrayOf("课程", nums.course),
                                arrayOf("真题", nums.trueExam),
                                arrayOf("模拟", nums.simulationExam),
                                arrayOf("试题", nums.question)
                            )
                        ),
                )
            )

        pieChart.aa_drawChartWithChartModel(aaChartModel)
    }

    /**
     * 设置tabLayout+ViewPager
     */
    private fun setupPager() {
        // The adapter is attached before the fragments are added, so the chain ends with
        // notifyDataSetChanged to refresh the pager.
        mViewPager.adapter = pagerAdapter
        pagerAdapter.addData(CollectionCourseFragment(), "课程")
            .addData(CollectionExamFragment.newInstance(5), "真题")
            .addData(CollectionExamFragment.newInstance(4), "模拟")
            .addData(CollectionQuestionsFragment(), "试题")
            .notifyDataSetChanged()

        // Linked after the adapter has its titles, so each tab takes its label from the pager
        // adapter.
        xTabLayout.setupWithViewPager(mViewPager)
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.activity_collection
    }

    companion object
}
