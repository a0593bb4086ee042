/*
 * Shows the "zyjy03" subject tree as a single three-column grid. initData fetches the tree,
 * buildSections flattens each top-level entry into a full-width header followed by its children,
 * then showSuccess is called. Each header's icon comes from imgList by group index. Groups with
 * more than six children show five items plus a placeholder whose ordernum points to the section
 * group handed to the adapter for the rest. mLayoutManager reads the adapter's item types, so it
 * works only while that adapter is attached.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.entity.SectionEntity
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ClassifyZyzsAdapter
import kotlinx.android.synthetic.main.fragment_classify_zyzs.*

/**
 *   描述 : 职业素质列表页面
 */
class ClassifyZyzsFragment : BaseFragment() {
    // Nineteen icons; a group at index 19 or above hits the catch in buildSections and uses
    // imgList[0].
    private val imgList =
        arrayListOf(R.mipmap.major_tb0,R.mipmap.major_tb1,R.mipmap.major_tb2,R.mipmap.major_tb3,R.mipmap.major_tb4,R.mipmap.major_tb5,R.mipmap.major_tb6,R.mipmap.major_tb7,R.mipmap.major_tb8,R.mipmap.major_tb9,R.mipmap.major_tb10,R.mipmap.major_tb11,R.mipmap.major_tb12,R.mipmap.major_tb13,R.mipmap.major_tb14,R.mipmap.major_tb15,R.mipmap.major_tb16,R.mipmap.major_tb17,R.mipmap.major_tb18)

    private val mLayoutManager: GridLayoutManager by lazy {
        // Three columns: headers return span 3 to take a full row, and items take one span each.
        GridLayoutManager(mContext, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // position 对应项的 itemType 为 -99 时，占满整行
                    return if (adapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) 1 else 3
                }
            }
        }

    }

    private val adapter: ClassifyZyzsAdapter = ClassifyZyzsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_classify_zyzs

    override fun initData() {
        // The API object is created anew on each call rather than cached, and no onError is
        // overridden here.
        launchNet(RetrofitClient.instance.create(ExamPaperApi::class.java).getSunjectAsync("zyjy03"),object: NetCallback<List<AllSubjectBean>>(){
            override fun onSuccess(result: List<AllSubjectBean>) {
                // The list is built before showSuccess, so the grid already holds data when the
                // success state shows.
                buildSections(result)
                showSuccess()
            }

        },scope)
    }

    override fun initView() {
        recyclerview.layoutManager = mLayoutManager
        recyclerview.adapter = adapter
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Example: a group with eight children adds a header, children 0 to 4, and a placeholder, and
    // children 5 to 7 go to addSectionGroup. A group with exactly six children is not split and
    // adds all six.
    private fun buildSections(list: List<AllSubjectBean>) {
        val sections = arrayListOf<XSectionBean<AllSubjectBean>>()
        list.forEachIndexed { index, bean ->
            try {
                sections.add(XSectionBean(true, header = bean.title,icon= imgList[index]))
            } catch (e: Exception) {
                sections.add(XSectionBean(true, header = bean.title,icon= imgList[0]))
            }
            if (bean.children.size > 6) {
                for (i in 0..4) {
                    sections.add(XSectionBean(bean.children[i]))
                }
                // 其余子项单独成组，末尾项的 ordernum 记录该组下标
                adapter.addSectionGroup(bean.children.subList(5, bean.children.size).map { XSectionBean(it) })
                var item = AllSubjectBean(false, arrayListOf(), "", 0, 0, 0, "", "")
                // Set to the index of the group added just above, which is the last one in
                // sectionGroups.
                item.ordernum = adapter.sectionGroups.size - 1
                sections.add(XSectionBean(item))
            } else {
                bean.children.forEachIndexed { index, subjectBean ->
                    sections.add(XSectionBean(subjectBean))
                }
            }
        }
        // Replaces the adapter's whole list with the built sections.
        adapter.setNewInstance(sections)
    }
    companion object

}
