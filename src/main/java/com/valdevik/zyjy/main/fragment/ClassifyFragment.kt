/*
 * Hosts three fixed child fragments in a ViewPager with an XTabLayout above it, each tab titled by
 * the string paired with its fragment.
 */
package com.valdevik.zyjy.main.fragment

import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.base.CommonPagerAdapter

class ClassifyFragment : BaseFragment() {
    /**
     * Lazy, so childFragmentManager is first read when initView touches the adapter rather than at
     * construction.
     */
    private val mAdapter: CommonPagerAdapter by lazy {CommonPagerAdapter(childFragmentManager) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_classify
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(mContext, requireView().findViewById<XTabLayout>(R.id.xTabLayout))
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = mAdapter
        // addData returns the adapter, so the three pages chain; notifyDataSetChanged follows
        // because the adapter is already attached to the ViewPager.
        with(mAdapter) {
            addData(ClassifySzjyFragment(), "思政教育")
                .addData(ClassifyZyjnFragment(), "职业技能")
                .addData(ClassifyZyzsFragment(), "专业知识")
                .notifyDataSetChanged()
        }
        // Linked after the pages exist, so the tab layout builds one tab per page.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
