/*
 * Shows the user's exams as four tabs: two ExamListFragment lists built with "0" and "1",
 * collected papers and collected questions. The setup order matches MyLearningCourseFragment:
 * attach the adapter, fill it, notify it, then bind the XTabLayout. The tab bar scrolls so four
 * labels fit.
 */
package com.valdevik.zyjy.main.fragment

import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter

class MyLearningExamFragment: BaseFragment() {
    private val mAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(childFragmentManager)
    }
    /**
     * There are four labels, indexed 0 to 3 in the same order as the pages added below.
     */
    private val titles = arrayListOf<String>("未答完的试卷", "已答完的试卷", "我收藏的试卷", "我收藏的试题")
    override fun getLayoutId(): Int = R.layout.activity_teacher_list

    override fun initView() {
        val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
        mViewPager.adapter = mAdapter
        mAdapter
            .addData(ExamListFragment.newInstance("0"), titles[0])
            .addData(ExamListFragment.newInstance("1"), titles[1])
            .addData(CollectionExamFragment(), titles[2])
            .addData(CollectionQuestionsFragment(), titles[3])
            .notifyDataSetChanged()
        // The layout must contain both mViewPager and xTabLayout, or these lookups fail.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout)
            .apply {
                setupWithViewPager(mViewPager)
                // The tab mode is scrollable, so the four tabs scroll sideways instead of sharing
                // the fixed width.
                tabMode = XTabLayout.MODE_SCROLLABLE
            }
    }
}
