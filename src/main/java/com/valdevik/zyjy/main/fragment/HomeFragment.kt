/*
 * Builds the home screen from four child pages in a ViewPager tied to a tab strip, and keeps a
 * channel id for the selected page so that tapping the top bar opens search for that channel.
 * initView needs the inflated view because it calls requireView. The pages are added and the
 * adapter is notified before the tabs are linked, so the tabs get all four titles. channelId is
 * the only state shared by the page listener and the click handler.
 */
package com.valdevik.zyjy.main.fragment

import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.main.activity.SearchActivity

/**
 *
 * @Desc:    首页
 *
 */
class HomeFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    /**
     * Starts with the same value that page 0 maps to, so a search opened before any page change
     * matches the first tab.
     */
    private var channelId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Uses childFragmentManager, so the pages belong to this fragment and not to the activity.
     */
    private val mAdapter by lazy { CommonPagerAdapter(childFragmentManager) }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<LinearLayout>(R.id.ll_top))
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // The order of these calls sets page positions 0 to 3, which onPageSelected maps to
        // channel ids, so reorder both together.
        mAdapter.addData(HomeSelectFragment(), "精选")
                .addData(HomeSzjyFragment(), "思政教育")
                .addData(HomeZyjnFragment(), "职业技能")
                .addData(HomeZyzsFragment(), "专业知识")
                .notifyDataSetChanged()
        requireView().findViewById<XTabLayout>(R.id.xTabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))

        // Added after setup, so no callback fires for the first page and the initial channelId
        // stands in for it.
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(this)

        requireView().findViewById<LinearLayout>(R.id.ll_top).setOnClickListener {
            SearchActivity.launch(mContext, "", channelId)
        }

    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Example: a swipe to position 2 stores "zyjy02". Positions outside 0 to 3 keep the previous
     * id.
     */
    override fun onPageSelected(position: Int) {
        channelId =
                when (position) {
                    0 -> ""
                    1 -> "zyjy01"
                    2 -> "zyjy02"
                    3 -> "zyjy03"
                    else -> channelId
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
