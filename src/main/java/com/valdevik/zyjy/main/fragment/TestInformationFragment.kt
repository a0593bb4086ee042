/*
 * Fetches the exam information for one course and shows it as a list of sections, one per field of
 * the result. loadData calls loadTestInfo, which runs the API request through bindSuspendExt while
 * showing loadingDialog. On success, it builds thirteen sections in a fixed order and passes them
 * to the adapter. initView connects the layout manager and adapter to the section layout and turns
 * off pull-to-refresh and load-more, so the list changes only when loadTestInfo succeeds.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.section.QMUISection
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.ExamInfo
import com.valdevik.zyjy.bean.SectionContentItem
import com.valdevik.zyjy.bean.SectionHeaderItem
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.bindSuspendExt
import com.valdevik.zyjy.main.adapter.TestInformationAdapter
import kotlinx.android.synthetic.main.fragment_test_information.*

/**
 *描述：考试信息界面
 */
class TestInformationFragment : BaseFragment() {

    private val api by lazy {
        ServiceManager.getInstance().create(VideoApi::class.java)
    }

    private val courseId by lazy {
        // If the arguments are missing or have no "courseId", an empty string is sent as the
        // course id.
        arguments?.getString("courseId") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_test_information
    }

    private val mLayoutManager by lazy {
        LinearLayoutManager(mContext)
    }

    private val mAdapter by lazy {
        TestInformationAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        loadTestInfo()
    }

    private fun loadTestInfo() {
        // Only onSuccess is overridden here, so nothing in this class reacts to a failed request
        // and the list keeps whatever it showed before.
        bindSuspendExt(api.getExamInfo(courseId = courseId), object : ApiCallback<ExamInfo>() {
            override fun onSuccess(result: ExamInfo) {
                // The order of the add calls below sets the order of the sections on screen.
                val sections = ArrayList<QMUISection<SectionHeaderItem, SectionContentItem>>()
                // A null field becomes a section with one empty content line. The true flag makes
                // every section start collapsed, so at first only the thirteen headers show.
                sections.add(createSectionOf("科目名称", result.subjectName ?: "", true))
                sections.add(createSectionOf("考试简介", result.examIntro ?: "", true))
                sections.add(createSectionOf("报名条件", result.applyCondition ?: "", true))
                sections.add(createSectionOf("选报专业", result.major ?: "", true))
                sections.add(createSectionOf("报名方式", result.applyWay ?: "", true))
                sections.add(createSectionOf("报名时间", result.applyTime ?: "", true))
                sections.add(createSectionOf("考试时间", result.examTime ?: "", true))
                sections.add(createSectionOf("考试费用", result.examFee ?: "", true))
                sections.add(createSectionOf("考试科目", result.examSubject ?: "", true))
                sections.add(createSectionOf("考试方式", result.examWay ?: "", true))
                sections.add(createSectionOf("题型题量", result.questionType ?: "", true))
                sections.add(createSectionOf("成绩查询", result.scoreQuery ?: "", true))
                sections.add(createSectionOf("合格标准", result.passStandard ?: "", true))
                // Hands over the whole list at once, replacing any sections the adapter had
                // before.
                mAdapter.setData(sections)
            }
        }, loadingDialog)
    }

    override fun initView() {
        mSectionLayout.setLayoutManager(mLayoutManager)
        mSectionLayout.setAdapter(mAdapter, true)
        mSmartRefreshLayout.setEnableLoadMore(false)
        mSmartRefreshLayout.setEnableRefresh(false)
    }

    // Each section gets exactly one content item holding the whole text under its title.
    private fun createSectionOf(title: String, content: String, collapsed: Boolean): QMUISection<SectionHeaderItem, SectionContentItem> {
        val sectionHeaderItem = SectionHeaderItem(title)
        val contentItems = ArrayList<SectionContentItem>()
        contentItems.add(SectionContentItem(content))
        return QMUISection<SectionHeaderItem, SectionContentItem>(sectionHeaderItem, contentItems, collapsed)
    }

    companion object {

    }
}
