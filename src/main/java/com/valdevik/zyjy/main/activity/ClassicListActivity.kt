/*
 * Shows a paged list of either courses or exam papers for the category code passed in the intent,
 * fetched from HomeApi and wrapped as ClassicListBean rows. The mutable type field picks the
 * request in loadData. It starts from the intent extra and can be rewritten by the course
 * callback: a course page whose first item has a blank course_name switches the screen to exam
 * mode and reloads from scratch. Tapping the search header opens SearchActivity with the current
 * type, so search follows the mode the list ended in. Paging state comes from BaseListActivity
 * through currentPage, loadFinished and scope.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.addDivider
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.ClassicListBean
import com.valdevik.zyjy.bean.CourseListBean
import com.valdevik.zyjy.bean.ExamSubjectListBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseListActivity
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.ClassicListAdapter
import kotlinx.android.synthetic.main.head_search.view.*

//经典课程 一站式学习
class ClassicListActivity : BaseListActivity() {
    private val api by lazy { RetrofitClient.instance.create(HomeApi::class.java) }

    // Inflated lazily, so it is the same view whether initViewAfterView adds it first or
    // setListener looks up ll_search in it first.
    private val headView by lazy {
        View.inflate(activity, R.layout.head_search, null)
    }

    private val typeCode by lazy {
        intent.getStringExtra("typeCode")
    }

    // May be null when the extra is missing; initViewAfterView then falls back to the more_courses
    // string.
    private val title by lazy {
        intent.getStringExtra("title");
    }

    // Only the exact value "examSearch" selects exam loading; any other value loads courses.
    private var type = "courseSearch"

    override val mAdapter = ClassicListAdapter()

    override fun initViewAfterView() {
        super.initViewAfterView()
        // Read here rather than at declaration, so a launch without the extra keeps
        // "courseSearch".
        type = intent.getStringExtra("type") ?: "courseSearch"
        setToolbar(title ?: getString(R.string.more_courses), true)
        llHeader.addView(headView)
    }

    override fun loadData(clear: Boolean) {
        if (type == "examSearch") loadExams(clear)
        else {
            loadCourses(clear)
        }
    }

    override fun setListener() {
        headView.ll_search.setOnClickListener {
            // Passes the current type, so after an automatic switch to exams the search screen
            // gets "examSearch".
            SearchActivity.launch(activity, type, typeCode)
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    // Sends page from currentPage, 20 rows per page, resourcetype 9 and the fixed year range 2000
    // to 2100 as one JSON string.
    private fun loadCourses(clear: Boolean) {
        val map = hashMapOf<String, String>()
        map["page"] = currentPage.toString()
        map["limit"] = "20"
        map["typecode"] = typeCode
        map["resourcetype"] = "9"
        map["yearpublisheds"] = "2000"
        map["yearpublishede"] = "2100"
        val p = Gson().toJson(map)

        launchNet(
            api.moreClassciCoursesAsync(p),

            object : NetCallback<List<CourseListBean.Data>>() {
                override fun onSuccess(result: List<CourseListBean.Data>) {
                    // An empty page ends the paging; the empty view shows only when no row was loaded.
                    if (result.isEmpty()) {
                        loadFinished(false)
                        return
                    }
                    // In this case the callback sets type to exam mode and restarts with
                    // loadExams(true), so the adapter is cleared before exam rows are added, and
                    // later loadData calls go straight to loadExams.
                    if (TextUtils.isEmpty(result[0].course_name)) { // 有可能返回了试题体系（真题或者模拟）
                        type = "examSearch"
                        loadExams(true)
                    } else {

                        if (clear) mAdapter.data.clear()
                        type = "courseSearch"
                        // The guard keeps loadCourses, which runs once per page, from stacking a
                        // new divider on every load.
                        if (recyclerView.itemDecorationCount == 0) {
                            recyclerView.addDivider(activity, 1f)
                        }
                        // Each course becomes a row of item type 8 with the course in the second
                        // constructor slot.
                        result.forEachIndexed { index, data ->
                            mAdapter.addData(
                                ClassicListBean(
                                    8,
                                    data
                                )
                            )
                        }
                        // Empty pages returned earlier, so here this always passes true and paging
                        // stays open.
                        loadFinished(
                            !result.isNullOrEmpty()
                        )
                    }
                }
            },
            scope
        )
    }

    private fun loadExams(clear: Boolean) {
        setGrayBackground()
        // If course mode already added its divider, the count is non-zero and the 12 spacing is
        // not added.
        if (recyclerView.itemDecorationCount == 0) {
            set12ItemDecoration()
        }
        val map = hashMapOf<String, String>()
        map["page"] = currentPage.toString()
        map["limit"] = "20"
        map["typecode"] = typeCode
        // Same body as the course request except resourcetype 6.
        map["resourcetype"] = "6"
        map["yearpublisheds"] = "2000"
        map["yearpublishede"] = "2100"
        val param = Gson().toJson(map)
        launchNet(
            api.getExamListAsync(param),
            object : NetCallback<List<ExamSubjectListBean.Exam>>() {

                override fun onSuccess(result: List<ExamSubjectListBean.Exam>) {

                    // On a refresh that returns an empty list the adapter ends up empty, and
                    // loadFinished(false) follows.
                    if (clear) {
                        mAdapter.data.clear()
                    }

                    // Each exam becomes a row of item type 1 with the exam in the fourth
                    // constructor slot and the two slots before it null.
                    result.forEachIndexed { index, data ->
                        mAdapter.addData(
                            ClassicListBean(
                                1,
                                null,
                                null,
                                data
                            )
                        )
                    }
                    loadFinished(
                        !result.isNullOrEmpty()
                    )
                }

                // Runs the default error handling first, then ends the load so paging state is
                // released.
                override fun onError(e: RequestException) {
                    super.onError(e)
                    loadFinished(false)
                }
            },
            scope
        )
    }

    companion object {

        /**
         * type defaults to "courseSearch"; pass "examSearch" to open directly in exam mode.
         */
        fun launch(context: Context, typeCode: String, title: String, type: String = "courseSearch") {
            val intent = Intent(context, ClassicListActivity::class.java)
            intent.putExtra("typeCode", typeCode)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
