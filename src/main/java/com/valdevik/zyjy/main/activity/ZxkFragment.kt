/*
 * Hosts two pages in a ViewPager, VideoFragment first and CourseXlFragment second, with empty tab
 * titles and the tab bar hidden. Every page change sends a PlayStateEvent on Bus: true when the
 * first page becomes selected, false for any other page.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.eightbitlab.rxbus.Bus
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.event.PlayStateEvent
import com.valdevik.zyjy.main.fragment.CourseXlFragment
import com.valdevik.zyjy.main.fragment.VideoFragment
import kotlinx.android.synthetic.main.activity_teacher_list.*

class ZxkFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_teacher_list
    }

    // One empty title per page, in the same order the fragments are added below.
    private val titles = arrayListOf<String>("", "")

    private val pagerAdapter: CommonPagerAdapter by lazy {
        CommonPagerAdapter(childFragmentManager)
    }

    override fun setupViewPager() {
        mViewPager.adapter = pagerAdapter

        // Fragments are added after the adapter is attached, so notifyDataSetChanged is needed for
        // the pager to show them.
        pagerAdapter
                .addFragment(VideoFragment(), titles[0])
                .addFragment(CourseXlFragment(), titles[1])
                .notifyDataSetChanged()
        xTabLayout.setupWithViewPager(mViewPager)

        // The tabs are still linked to the pager but hidden, so the pages change by swiping.
        xTabLayout.visibility = View.GONE
        mViewPager.addOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Position 0 sends true and position 1 sends false, e.g. swiping from the video page to
        // the second page sends false.
        if (position == 0) Bus.send(PlayStateEvent(true)) else Bus.send(PlayStateEvent(false))
    }
}
