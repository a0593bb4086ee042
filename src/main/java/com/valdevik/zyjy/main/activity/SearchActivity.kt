/*
 * Hosts a search box over one or two result pages. With a type extra it shows that page alone and
 * hides the tab bar; without one it shows course and paper tabs. Pressing search broadcasts the
 * text on the Bus, and each page handles it.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import com.eightbitlab.rxbus.Bus
import com.valdevik.zyjy.R
import com.valdevik.zyjy.bean.EventSearchBean
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.main.fragment.SearchResultFragment
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.activity_teacher_list.*

/**
 * 搜索: a search box over the results of [type] ("courseSearch" or "examSearch"; both as two tabs
 * when empty) within typeCode. The keyword reaches the result pages as an EventSearchBean.
 */
class SearchActivity : BaseActivity() {
    companion object {
        fun launch(context: Context, type: String, typeCode: String?) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra("type", type).putExtra("typeCode", typeCode))
        }
    }

    override fun getContentView(): Int = R.layout.activity_search

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("搜索")
        // An empty type chooses the two-tab layout below.
        val type = intent.getStringExtra("type") ?: ""
        val adapter = CommonPagerAdapter(supportFragmentManager)
        // Until a keyword is sent the pages stay empty, without a loading view.
        fun page(type: String) = SearchResultFragment.newInstance(type, intent.getStringExtra("typeCode") ?: "", "").apply { openLoading = false }
        // The empty title for a single page is not seen, because the tab bar is hidden on the next
        // lines.
        if (type.isEmpty()) adapter.addData(page("courseSearch"), "课程").addData(page("examSearch"), "试卷")
        else adapter.addData(page(type), "")
        mViewPager.adapter = adapter
        xTabLayout.setupWithViewPager(mViewPager)
        // Hidden after setup, so the pager still works without tabs.
        if (type.isNotEmpty()) gone(xTabLayout)
    }

    override fun setListener() {
        // Sent even when the box is empty; each page decides what to do with it.
        tv_search.setOnClickListener { Bus.send(EventSearchBean(etKey.text.toString())) }
    }
}
