/*
 * Builds a bottom-sheet picker for a subject tree up to four levels deep and keeps the chosen
 * subject id and title for subclasses' list loading. On view setup the dialog is wired and the
 * whole tree is fetched with an empty id. Its nodes are flattened by depth into four lists, each
 * tagged with a level, and shown as header-separated sections in a three-column grid. Tapping a
 * level 1–3 node stores it in subjectId, clears deeper highlight positions and refetches the
 * subtree under that id to rebuild only the deeper lists; a level-4 tap only records the
 * selection. Commit and reset both call loadData(true), so subclasses read subjectId when loading.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.entity.SectionEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.bean.XSectionBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ChooseSubjectAdapter

/**
 * 科目筛选列表页基类：
 * 1）四级科目树组装；2）底部弹窗展示与多级级联选择。
 */
abstract class BaseSubjectActivity : BaseListActivity() {

    /**
     * Inflated with no parent and handed to subjectDialog as its content in initSubjectDialog; the
     * recycler and the three buttons are looked up from it.
     */
    val subjectView by lazy {
        View.inflate(
            activity,
            R.layout.bottomsheet_subject,
            null
        )
    }
    val subjectDialog by lazy { BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme) }
    private val examPaperApi by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }
    val adapter = ChooseSubjectAdapter()
    /**
     * Set to the tapped node's id on every item click and cleared by loadAllSubjects and the reset
     * button; also passed as the parent id for the subtree fetches.
     */
    var subjectId = ""
    var subjectTitle = ""
    /**
     * Holds only the top-level nodes of the last full load; the subtree fetches never update it.
     */
    val allSubjects = ArrayList<AllSubjectBean>()
    /**
     * Each level list keeps nodes of one depth in parent order and is refilled by the fetch that
     * owns that depth, then rendered by populateAdapter.
     */
    val level1Subjects = ArrayList<AllSubjectBean>()
    val level2Subjects = ArrayList<AllSubjectBean>()
    val level3Subjects = ArrayList<AllSubjectBean>()
    val level4Subjects = ArrayList<AllSubjectBean>()

    override fun initViewAfterView() {
        super.initViewAfterView()
        initSubjectDialog()
        loadAllSubjects()
    }

    private fun initSubjectDialog() {
        val recycler = subjectView.findViewById<RecyclerView>(R.id.recyclerview)
        val layoutManager = GridLayoutManager(this, 3)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A header spans all three columns, so each section starts on a new row. For example,
            // five level-1 items after their header fill one row of three and one of two.
            override fun getSpanSize(position: Int): Int {
                // 标题项占满整行
                return if (adapter.getItemViewType(position) != SectionEntity.HEADER_TYPE) 1 else 3
            }
        }
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        subjectDialog.setCanceledOnTouchOutside(true)
        subjectDialog.setContentView(subjectView)
        subjectView.findViewById<TextView>(R.id.tv_close).setOnClickListener {
            subjectDialog.dismiss()
        }
        // loadAllSubjects answers asynchronously and clears subjectId itself later; clearing it
        // here as well makes the loadData call below run with the empty id straight away.
        subjectView.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            loadAllSubjects()
            subjectId = ""
            loadData(true)
            subjectDialog.dismiss()
        }
        subjectView.findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            loadData(true)
            subjectDialog.dismiss()
        }
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].isHeader) {
                return@setOnItemClickListener
            }
            // item.level was set by whichever fetch put the item into its list, and decides how
            // deep the refetch goes.
            val item = adapter.data[position].entity
            subjectId = item.id
            subjectTitle = item.title
            // A level-4 tap has no branch: there is nothing deeper to fetch, so only the id, title
            // and highlight change.
            when (item.level) {
                1 -> {
                    adapter.setLevel2Position(-1)
                    adapter.setLevel3Position(-1)
                    adapter.setLevel4Position(-1)
                    fetchFromLevel2()
                }

                2 -> {
                    adapter.setLevel3Position(-1)
                    adapter.setLevel4Position(-1)
                    fetchFromLevel3()
                }

                3 -> {
                    adapter.setLevel4Position(-1)
                    fetchFromLevel4()
                }
            }
            // The index stays pointing at the same item after the pending rebuild, because the
            // fetch only replaces lists deeper than the tapped level and populateAdapter lays
            // sections out shallow to deep.
            adapter.setSelectedPosition(item.level, position)
        }
    }

    /**
     * Clears and rebuilds the whole flat list. The level 1 and 2 headers are always added, even
     * when empty; the level 3 and 4 sections appear only when they have items. Example: two
     * level-1 and three level-2 nodes with nothing deeper give seven rows.
     */
    private fun populateAdapter() {
        with(adapter) {
            data.clear()
            addData(XSectionBean(true, "一级科目", 0))
            for (i in level1Subjects) addData(XSectionBean(i))
            addData(XSectionBean(true, "二级科目", 0))
            for (i in level2Subjects) addData(XSectionBean(i))
            if (level3Subjects.isNotEmpty()) {
                addData(XSectionBean(true, "三级科目", 0))
                for (i in level3Subjects) addData(XSectionBean(i))
            }
            if (level4Subjects.isNotEmpty()) {
                addData(XSectionBean(true, "四级科目", 0))
                for (i in level4Subjects) addData(XSectionBean(i))
            }
        }
    }

    /**
     * The response holds the children of the tapped level-3 node; only the level-4 list is
     * replaced.
     */
    private fun fetchFromLevel4() {
        launchNet(
            examPaperApi.getSunjectAsync(subjectId),
            object : NetCallback<List<AllSubjectBean>>() {
                override fun onSuccess(result: List<AllSubjectBean>) {
                    level4Subjects.clear()
                    for (item in result) {
                        item.level = 4
                        level4Subjects.add(item)
                    }
                    populateAdapter()
                }
            },
            scope = scope
        )
    }

    /**
     * The response holds the level-3 nodes under the tapped level-2 node; the children of all of
     * them are merged into level 4, so level 4 lists every grandchild, not one branch.
     */
    private fun fetchFromLevel3() {
        launchNet(
            examPaperApi.getSunjectAsync(subjectId),
            object : NetCallback<List<AllSubjectBean>>() {
                override fun onSuccess(result: List<AllSubjectBean>) {
                    level3Subjects.clear()
                    level4Subjects.clear()
                    for (item in result) {
                        item.level = 3
                        level3Subjects.add(item)
                    }
                    for (item in result) {
                        for (children in item.children) {
                            children.level = 4
                            level4Subjects.add(children)
                        }
                    }
                    populateAdapter()
                }
            },
            scope = scope
        )
    }

    /**
     * Replaces levels 2–4 from the subtree of the tapped level-1 node, with each loop walking one
     * depth further down the response.
     */
    private fun fetchFromLevel2() {
        launchNet(
            examPaperApi.getSunjectAsync(subjectId),
            object : NetCallback<List<AllSubjectBean>>() {
                override fun onSuccess(result: List<AllSubjectBean>) {
                    level2Subjects.clear()
                    level3Subjects.clear()
                    level4Subjects.clear()
                    for (item in result) {
                        item.level = 2
                        level2Subjects.add(item)
                    }
                    for (item in result) {
                        for (children in item.children) {
                            children.level = 3
                            level3Subjects.add(children)
                        }
                    }
                    for (item in result) {
                        for (second in item.children) {
                            for (third in second.children) {
                                third.level = 4
                                level4Subjects.add(third)
                            }
                        }
                    }
                    populateAdapter()
                }
            },
            scope = scope
        )
    }

    /**
     * Fetches the full tree and rebuilds all four levels. For example, one root with two children,
     * each having one child, yields lists of sizes 1, 2, 2 and 0.
     */
    fun loadAllSubjects() {
        launchNet(
            examPaperApi.getSunjectAsync(""),
            object : NetCallback<List<AllSubjectBean>>() {
                override fun onSuccess(result: List<AllSubjectBean>) {
                    allSubjects.clear()
                    level1Subjects.clear()
                    level2Subjects.clear()
                    level3Subjects.clear()
                    level4Subjects.clear()
                    // -1 clears every highlight, since the old positions no longer match the
                    // rebuilt list.
                    adapter.setLevel1Position(-1)
                    adapter.setLevel2Position(-1)
                    adapter.setLevel3Position(-1)
                    adapter.setLevel4Position(-1)
                    subjectId = ""
                    allSubjects.addAll(result)
                    for (item in result) {
                        item.level = 1
                        level1Subjects.add(item)
                    }
                    for (item in result) {
                        for (children in item.children) {
                            children.level = 2
                            level2Subjects.add(children)
                        }
                    }
                    for (item in result) {
                        for (second in item.children) {
                            for (third in second.children) {
                                third.level = 3
                                level3Subjects.add(third)
                            }
                        }
                    }
                    for (item in result) {
                        for (second in item.children) {
                            for (third in second.children) {
                                for (children in third.children) {
                                    children.level = 4
                                    level4Subjects.add(children)
                                }
                            }
                        }
                    }
                    populateAdapter()
                }
            },
            scope = scope
        )
    }
}
