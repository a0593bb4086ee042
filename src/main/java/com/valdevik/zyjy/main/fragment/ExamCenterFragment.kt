/*
 * Builds the exam-centre tab. It holds three vertical lists, for hot papers, daily practice and
 * course types, each filled by its own request in initData, plus buttons that open the practice
 * screens. The subject label is set in onResume rather than once, so a change to
 * UserSession.typeName made on another screen shows when the user comes back. The collection
 * button fetches the user's counts first and opens CollectionActivity only with them, so a failed
 * request opens nothing.
 */
package com.valdevik.zyjy.main.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.ExamDetailBean
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.bean.NumsBean
import com.valdevik.zyjy.bean.ZtjsBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.activity.ChooseSubjectActivity
import com.valdevik.zyjy.main.activity.CollectionActivity
import com.valdevik.zyjy.main.activity.ErrorExamActivity
import com.valdevik.zyjy.main.activity.ErrorQuestionActivity
import com.valdevik.zyjy.main.activity.ExamCalendarActivity
import com.valdevik.zyjy.main.activity.HomeClassicActivity
import com.valdevik.zyjy.main.activity.RandomExamActivity
import com.valdevik.zyjy.main.activity.SpecialPracticeActivity
import com.valdevik.zyjy.main.adapter.DailyPraticeAdapter
import com.valdevik.zyjy.main.adapter.TestCenterAdapter
import com.valdevik.zyjy.main.adapter.ZtjsAdapter
import kotlinx.android.synthetic.main.fragment_exam_center.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 试卷中心：当前考试科目，各练习入口，热门试卷、每日一练与职称考试
 */
class ExamCenterFragment : BaseFragment() {
    /**
     * The adapters exist from construction, so initView can attach them before any data arrives
     * and the requests only need to call setList.
     */
    private val hotAdapter = TestCenterAdapter()
    private val dailyAdapter = DailyPraticeAdapter()
    private val ztjsAdapter = ZtjsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_exam_center

    override fun initView() {
        show(rv_hot, hotAdapter)
        show(rv_daily, dailyAdapter)
        show(rv_ztjs, ztjsAdapter)
    }

    /**
     * Shared setup for the three lists: a vertical LinearLayoutManager, nested scrolling off, then
     * the adapter.
     */
    private fun show(list: RecyclerView, adapter: BaseQuickAdapter<*, *>) {
        list.layoutManager = LinearLayoutManager(mContext)
        list.isNestedScrollingEnabled = false
        list.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // A null or empty typeName shows the prompt 请选择考试科目 instead.
        tv_subject.text = UserSession.typeName.takeUnless { it.isNullOrEmpty() } ?: "请选择考试科目"
    }

    override fun initData() {
        // One ExamPaperApi instance serves both the hot-paper and the course-type requests; the
        // three requests run independently and may finish in any order.
        val examPaperApi = RetrofitClient.instance.create(ExamPaperApi::class.java)
        launchNet(examPaperApi.hotExamAsync(), object : NetCallback<List<ExamPapersBean.Data>>(false) {
            override fun onSuccess(result: List<ExamPapersBean.Data>) = hotAdapter.setList(result)
        }, scope)
        // Asks for page 1 with limit "3", so at most three daily-practice entries are requested.
        launchNet(RetrofitClient.instance.create(HomeApi::class.java).getDailyPracticeListAsync(limit = "3", page = 1),
            object : NetCallback<List<ExamDetailBean>>(false) {
                override fun onSuccess(result: List<ExamDetailBean>) = dailyAdapter.setList(result)
            }, scope)
        launchNet(examPaperApi.getCourseTypeAsync(3, 1), object : NetCallback<ZtjsBean>(false) {
            // Only result.data reaches the adapter.
            override fun onSuccess(result: ZtjsBean) = ztjsAdapter.setList(result.data)
        }, scope)
    }

    override fun setListener() {
        // The "select" type extra is passed to HomeClassicActivity.
        ll_subject.setOnClickListener { startActivity<HomeClassicActivity>("type" to "select") }
        tv_paper_library.setOnClickListener { startActivity<ChooseSubjectActivity>() }
        tv_special.setOnClickListener { startActivity<SpecialPracticeActivity>() }
        tv_random.setOnClickListener { startActivity<RandomExamActivity>() }
        tv_error_exam.setOnClickListener { startActivity<ErrorExamActivity>() }
        tv_error_question.setOnClickListener { startActivity<ErrorQuestionActivity>() }
        tv_calendar.setOnClickListener { startActivity<ExamCalendarActivity>() }
        tv_collection.setOnClickListener {
            // The counts are fetched with the session's token and account behind a 加载中 dialog, and
            // the whole NumsBean is passed on as the "data" extra.
            launchNet(RetrofitClient.instance.create(MineApi::class.java).showCountAsync(UserSession.getToken(), UserSession.getAccount()),
                object : NetCallback<NumsBean>(dialog = dialog("加载中")) {
                    override fun onSuccess(result: NumsBean) = startActivity<CollectionActivity>("data" to result)
                }, scope)
        }
    }
}
