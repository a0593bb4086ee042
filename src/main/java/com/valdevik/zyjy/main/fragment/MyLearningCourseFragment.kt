/*
 * Shows the user's courses as three swipeable tabs: two MyCourseFragment lists built with the
 * codes "0" and "1", and a CollectionCourseFragment. A child-fragment pager adapter feeds the
 * ViewPager, and an XTabLayout is bound to that pager.
 */
package com.valdevik.zyjy.main.fragment

import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter

class MyLearningCourseFragment: BaseFragment() {
    /**
     * Uses childFragmentManager so the page fragments are nested inside this fragment.
     */
    private val mAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(childFragmentManager)
    }
    /**
     * These labels are matched by index to the pages added in initView.
     */
    private val titles = arrayListOf<String>("学习中的课程", "已学完的课程", "我收藏的课程")
    override fun getLayoutId(): Int = R.layout.activity_teacher_list

    override fun initView() {
        val mViewPager = requireView().findViewById<ViewPager>(R.id.mViewPager)
        mViewPager.adapter = mAdapter
        // Pages are added after the adapter is attached. notifyDataSetChanged comes last so the
        // pager picks them all up in one pass.
        mAdapter
            .addData(MyCourseFragment.create("0"), titles[0])
            .addData(MyCourseFragment.create("1"), titles[1])
            .addData(CollectionCourseFragment(), titles[2])
            .notifyDataSetChanged()
        // The tab bar is bound only after the adapter is filled, so tabs match the pages already
        // present.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout)
            .setupWithViewPager(mViewPager)
    }
}
