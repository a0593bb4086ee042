/*
 * Shows a two-pane category screen for the "zyjy02" subject tree. initData fetches the tree,
 * stores the top-level entries in subjects and the left list, then buildSections turns the first
 * entry's children into the right grid. Tapping a left entry marks it selected, clears the right
 * adapter's data and rebuilds the grid from that entry's children. In the grid each group gets a
 * full-width header with an icon picked by group index. Groups with more than three children show
 * three items plus a placeholder whose ordernum points to the section group handed to rightAdapter
 * for the rest.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.SectionEntity
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ClassifyZyjnLeftAdapter
import com.valdevik.zyjy.main.adapter.ClassifyZyjnRightAdapter
import kotlinx.android.synthetic.main.fragment_classify_zyjn.*

/**
 *   描述 : 职业技能列表页面
 */
class ClassifyZyjnFragment : BaseFragment() {

    // Created lazily on first use, which is the fetch in initData.
    private val api by lazy {
        RetrofitClient.instance.create(
            ExamPaperApi::class.java
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_classify_zyjn

    override fun initData() {
        // The try in onSuccess swallows every exception, so an empty result fails on result[0]
        // silently: the left list stays empty and the right grid stays cleared.
        launchNet(api.getSunjectAsync("zyjy02"),object: NetCallback<List<AllSubjectBean>>(){
            override fun onSuccess(result: List<AllSubjectBean>) {
                subjects.clear()
                subjects.addAll(result)
                leftAdapter.data.clear()
                rightAdapter.data.clear()
                try {
                    leftAdapter.addData(result)
                    buildSections(result[0].children)
                } catch (e: Exception) {
                }
            }

        },scope)

    }

    // 注: 对于不规则的列表布局，必须要用到 spanSizeLookup
    private val mLayoutManager: GridLayoutManager by lazy {
        // Two columns: getSpanSize gives headers both spans so each header fills a row, while
        // items take one span and sit two per row.
        GridLayoutManager(mContext, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // position 对应项的 itemType 为 -99 时，占满整行
                    return if (rightAdapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) 1 else 2
                }
            }
        }
    }

    // Indexed by group position in buildSections, so a group at index 10 or above hits the catch
    // there and falls back to icons[0].
    private val icons =
        arrayListOf(R.mipmap.sizheng_tb0,R.mipmap.sizheng_tb1,R.mipmap.sizheng_tb2,R.mipmap.sizheng_tb3,R.mipmap.sizheng_tb4,R.mipmap.sizheng_tb5,R.mipmap.sizheng_tb6,R.mipmap.sizheng_tb7,R.mipmap.sizheng_tb8,R.mipmap.sizheng_tb9)

    // Holds the last fetched top-level entries in the same order as leftAdapter's data, because a
    // left click uses its position directly as an index here.
    private val subjects = arrayListOf<AllSubjectBean>()

    private val leftAdapter: ClassifyZyjnLeftAdapter = ClassifyZyjnLeftAdapter()

    private val rightAdapter: ClassifyZyjnRightAdapter = ClassifyZyjnRightAdapter()

    override fun initView() {
        mLeftRv.layoutManager = LinearLayoutManager(activity)
        mLeftRv.adapter = leftAdapter
        mRightRv.layoutManager = mLayoutManager
        mRightRv.adapter = rightAdapter
        // The clicked position must still match subjects, since that entry's children feed
        // buildSections.
        leftAdapter.setOnItemClickListener { adapter, _, position ->
            leftAdapter.setSelectedPosition(position)
            rightAdapter.data.clear()
            buildSections(subjects[position].children)
        }
    }

    // Flattens groups into one list for the grid. Example: a group with five children adds a
    // header, children 0 to 2, and a placeholder; children 3 and 4 go to addSectionGroup. A group
    // with three or fewer children adds the header and all of them.
    private fun buildSections(list: List<AllSubjectBean>) {
        val sections = arrayListOf<XSectionBean<AllSubjectBean>>()
        list.forEachIndexed { index, bean ->
            try {
                sections.add(XSectionBean(true, header = bean.title,icon= icons[index]))
            } catch (e: Exception) {
                sections.add(XSectionBean(true, header = bean.title,icon= icons[0]))
            }
            if (bean.children.size > 3) {
                for (i in 0..2) {
                    sections.add(XSectionBean(bean.children[i]))
                }
                // 其余子项单独成组，末尾项的 ordernum 记录该组下标
                rightAdapter.addSectionGroup(bean.children.subList(3, bean.children.size).map { XSectionBean(it) })
                // Only ordernum carries meaning on this placeholder; the other fields are empty or
                // zero.
                var item = AllSubjectBean(false, arrayListOf(), "", 0, 0, 0, "", "")
                // After the add above, size minus one is the index of the group just stored, so
                // the first overflowing group gets 0.
                item.ordernum = rightAdapter.getSectionGroups().size - 1
                sections.add(XSectionBean(item))
            } else {
                bean.children.forEachIndexed { index, subjectBean ->
                    sections.add(XSectionBean(subjectBean))
                }
            }
        }
        // Replaces the grid's whole list with the freshly built sections.
        rightAdapter.setNewInstance(sections)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
