/*
 * Shows all subjects as a three-column grid grouped under category headers, fetched once from
 * HomeApi with pull-to-refresh and load-more turned off. loadData passes the response to
 * buildSections. buildSections flattens each category into a header followed by course cells. For
 * long categories it moves the overflow courses into their own adapter section and adds an expand
 * cell that points at that section. The grid's span lookup then widens every header to a full row
 * while each other cell takes one column.
 */
package com.valdevik.zyjy.main.activity

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.entity.SectionEntity
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.HomeClassicBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.HomeClassicAdapter

class HomeClassicActivity : BaseListActivity() {
    override var openRefresh = false
    override var openloadMore = false

    /**
     * A missing "type" extra becomes an empty string, so select mode stays off.
     */
    private val typeString by lazy { intent.getStringExtra("type") ?: "" }

    /**
     * Header icons are picked by the category's position in the response: the first category gets
     * the first image, the second the second, and so on.
     */
    private val imgList = arrayListOf(R.mipmap.ic_home_szjy, R.mipmap.ic_home_zyjn, R.mipmap.ic_home_zyzs)

    // 获取Adapter
    override val mAdapter: HomeClassicAdapter = HomeClassicAdapter()

    private val homeApi by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    override fun initViewAfterView() {
        super.initViewAfterView()
        val allSubject = getString(R.string.all_the_subjects)
        setToolbar(allSubject, false)
        // Started with type "select" (from the exam center), a tap chooses the exam subject.
        mAdapter.isSelectMode = typeString == "select"
        recyclerView.setBackgroundColor(Color.parseColor("#F2F2F7"))

        val padding8 = SizeUtils.dp2px(8f)
        // The left padding is one dp wider than the right, 9 dp against 8 dp.
        recyclerView.setPadding(padding8 + SizeUtils.dp2px(1f), 0, padding8, 0)
    }

    // 设置LayoutManager
    override fun layoutManager(): RecyclerView.LayoutManager {
        return gridLayoutManager
    }

    override fun loadData(refresh: Boolean) {
        launchNet(homeApi.classficationAsync(), object : NetCallback<List<HomeClassicBean>>() {
            override fun onSuccess(result: List<HomeClassicBean>) {
                buildSections(result)
            }
        }, scope)
    }

    /**
     * Rebuilds the whole list from the response and replaces the adapter's data in one step, then
     * ends the loading state.
     */
    private fun buildSections(list: List<HomeClassicBean>) {
        val sections = mutableListOf<XSectionBean<HomeClassicBean.CourseTypeBean>>()
        list.forEachIndexed { index, classicBean ->
            sections.add(XSectionBean(true, classicBean.typename, imgList[index]))
            // 超过6个科目的需要隐藏
            if (classicBean.courseTypeList.size > 6) {
                // Only the first five courses, indexes 0 to 4, are shown, so together with the
                // expand cell the category fills exactly two rows of three.
                for (i in 0..4) {
                    sections.add(XSectionBean(classicBean.courseTypeList[i]))
                }
                // For example, 8 courses leave indexes 5 to 7, three courses, which are kept in a
                // separate adapter section instead of the visible list.
                val expendList = classicBean.courseTypeList.subList(5, classicBean.courseTypeList.size)
                mAdapter.addSection(expendList.map { XSectionBean(it) })
                val expendBean = HomeClassicBean.CourseTypeBean()
                // The expand cell stores in ordernum the index of the section just added, so a tap
                // on it can find the hidden courses. This must run after addSection, or the index
                // would point one section too early.
                expendBean.ordernum = mAdapter.sections.size - 1
                sections.add(XSectionBean(expendBean))
            } else {
                // A category with six or fewer courses shows them all and gets no expand cell.
                classicBean.courseTypeList.forEach {
                    sections.add(XSectionBean(it))
                }
            }
        }
        mAdapter.setNewInstance(sections)
        loadFinished()
    }

    private val gridLayoutManager by lazy {
        val manager = GridLayoutManager(this, 3)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // 头部（类型-99）占满一行的3格，其他各占1格
            override fun getSpanSize(position: Int): Int {
                // Any cell that is not a header takes one of the three columns.
                return if (mAdapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) {
                    1
                } else {
                    3
                }
            }
        }
        manager
    }

    override fun hasToolbar() = true

    companion object {
    }

}
