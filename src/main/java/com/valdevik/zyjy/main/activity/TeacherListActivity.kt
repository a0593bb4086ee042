/*
 * Hosts a view pager holding a single TeacherListFragment built from the first entry of titles,
 * with the tab strip hidden.
 */
package com.valdevik.zyjy.main.activity

import android.view.View

import com.androidkun.xtablayout.XTabLayout
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.main.fragment.TeacherListFragment

import kotlinx.android.synthetic.main.activity_teacher_list.*

//老师列表
class TeacherListActivity : BaseActivity() {

    private val mAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }
    private val titles = arrayListOf("中央党校(国家行政学院)", "地方党校(行政学院)", "国内专家学者", "国外专家学者")

    override fun getContentView() = R.layout.activity_teacher_list

    override fun hasToolbar() = true

    override fun initView() {
        setToolbar("名师讲堂", true)
        // The tab strip stays hidden even though it is still wired to the pager and made
        // scrollable below.
        xTabLayout.visibility = View.GONE
        mViewPager.adapter = mAdapter
        // Only one page, for the first title, is added; notifyDataSetChanged on the returned
        // adapter makes the pager show it.
        mAdapter.addData(TeacherListFragment.newInstance(titles[0]), "").notifyDataSetChanged()

        xTabLayout.setupWithViewPager(mViewPager)
        xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE)
    }
}
