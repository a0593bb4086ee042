/*
 * Hosts three LearningProgressFragment pages, one per subject code, in a ViewPager linked to a tab
 * layout. It also changes the tab indicator and selected text color to match whichever page is
 * shown. The pages are added and the adapter notified before the tab layout is linked, so the tabs
 * take their titles from the adapter.
 */
package com.valdevik.zyjy.main.fragment

import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import kotlinx.android.synthetic.main.fragment_classify.*

class LearningFragment:BaseFragment(),ViewPager.OnPageChangeListener {

    private val mAdapter by lazy { CommonPagerAdapter(childFragmentManager) }

    override fun initView() {
        // Applies status bar padding to the tab layout so it sits below the system bar.
        StatusBarUtil.setPaddingSmart(
            mContext, xTabLayout)
        mViewPager.adapter = mAdapter
        // Page order fixes the positions 0, 1 and 2 that onPageSelected maps to colors.
        mAdapter
            .addData(LearningProgressFragment.create("zyjy01"),"思政教育")
            .addData(LearningProgressFragment.create("zyjy02"),"职业技能")
            .addData(LearningProgressFragment.create("zyjy03"),"专业知识")
            .notifyDataSetChanged()
        // This runs after the pages are added, so the tabs are built from the three titles.
        xTabLayout.setupWithViewPager(mViewPager)
        mViewPager.addOnPageChangeListener(this)
    }
    override fun getLayoutId(): Int = R.layout.fragment_classify
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Only positions 0 to 2 are handled, and any other position keeps the current colors.
    // Unselected tab text is always #333333.
    override fun onPageSelected(position: Int) {
        LogUtils.e("当前位置："+position)
        if (position==0){
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#EE6666"))
            xTabLayout.setTabTextColors(ColorUtils.string2Int("#333333"), ColorUtils.string2Int("#EE6666"));
        }else if (position == 1){
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#027FFF"))
            xTabLayout.setTabTextColors(ColorUtils.string2Int("#333333"), ColorUtils.string2Int("#027FFF"));
        }else if (position == 2){
            xTabLayout.setSelectedTabIndicatorColor(ColorUtils.string2Int("#8842F2"))
            xTabLayout.setTabTextColors(ColorUtils.string2Int("#333333"), ColorUtils.string2Int("#8842F2"));
        }
    }
}
