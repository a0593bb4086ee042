/*
 * Shows a paged list of exam-paper resources that can be filtered by publication year range and by
 * subject. On start, loadDates fills the year choices that the date bottom sheet offers. Picking a
 * year or confirming or resetting a subject in the header rewrites the shared filter fields
 * (startYear, endYear, subjectId) and calls loadData(true). loadData(true) rebuilds the JSON query
 * from page 1 and replaces the adapter's contents.
 */
package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.UserSession
import com.valdevik.zyjy.api.ExamPaperApi
import com.valdevik.zyjy.bean.DateBean
import com.valdevik.zyjy.bean.ExamPapersBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.adapter.TestCenterAdapter
import com.valdevik.zyjy.ui.UiHelper
import org.json.JSONObject

class ChooseSubjectActivity : BaseSubjectActivity() {
    private val api by lazy { RetrofitClient.instance.create(ExamPaperApi::class.java) }

    /**
     * Holds the year options. This list is handed to the bottom sheet the first time the date view
     * is tapped.
     */
    private val dates = ArrayList<String>()
    /**
     * An empty string means no bound. Both fields are sent as yearpublisheds and yearpublishede on
     * every query.
     */
    private var startYear = ""
    private var endYear = ""
    private fun loadDates() {
        launchNet(
            api.getDateAsync(),
            object : NetCallback<DateBean>() {
                override fun onSuccess(t: DateBean) {
                    dates.clear()
                    // "全部" is always put first, so choosing it clears the year range instead of
                    // parsing a range.
                    dates.add("全部")
                    dates.addAll(t.`object`)
                }
            },
            scope
        )
    }

    private val headView by lazy { View.inflate(activity, R.layout.head_choose_subject, null) }
    private val dateDialog by lazy {
        UiHelper.showBottomSheet(
            activity, "", dates, object :
                QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                override fun onClick(sheet: QMUIBottomSheet, itemView: View, which: Int, text: String) {
                    sheet.dismiss()
                    headView.findViewById<TextView>(R.id.tv_date).text = text
                    if (text == "全部") {
                        startYear = ""
                        endYear = ""
                    } else {
                        // For "2018年-2020年", removing 年 gives "2018-2020", which splits into
                        // startYear "2018" and endYear "2020".
                        text.replace("年", "").split("-").apply {
                            startYear = this[0]
                            endYear = this[1]
                        }
                    }
                    // A new year filter starts again from page 1 and discards the rows already
                    // loaded.
                    loadData(true)
                }

            })
    }

    override fun initViewAfterView() {
        super.initViewAfterView()
        setToolbar("选择科目")
        setGrayBackground()
        set12ItemDecoration()
        // The filter header is inserted above the list before the dates request starts.
        llHeader.addView(headView)
        loadDates()
    }

    override fun setListener() {
        headView.findViewById<TextView>(R.id.tv_date).setOnClickListener {
            dateDialog.show()
        }

        headView.findViewById<TextView>(R.id.tv_subject).setOnClickListener {
            subjectDialog.show()
        }

        // Reset clears subjectId and the header label, reloads the subject choices, and refreshes
        // the list without a subject filter.
        subjectView.findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            headView.findViewById<TextView>(R.id.tv_subject).text = "科目筛选"
            subjectId = ""
            loadAllSubjects()
            loadData(true)
            subjectDialog.dismiss()
        }

        // Confirm keeps whatever subjectTitle and subjectId are current and only updates the label
        // and the list.
        subjectView.findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            headView.findViewById<TextView>(R.id.tv_subject).text = subjectTitle
            loadData(true)
            subjectDialog.dismiss()
        }

    }
    /**
     * 数据的内容
     */
    override val mAdapter: TestCenterAdapter = TestCenterAdapter()

    override fun layoutManager() = LinearLayoutManager(activity)

    override fun loadData(isRefresh: Boolean) {
        // A refresh rewinds currentPage to 1; otherwise the current page value is requested as-is.
        if (isRefresh) currentPage = 1
        val map = JSONObject().apply {
            put("token", UserSession.getToken())
            put("account", UserSession.getAccount())
            put("typecode", subjectId)
            put("resourcetype", 6)
            put("yearpublisheds", startYear)
            put("yearpublishede", endYear)
            put("page", currentPage)
            // Twenty items are asked for per page.
            put("limit", "20")
        }
        launchNet(
            api.moreCoursesAsync(map.toString()),
            object : NetCallback<List<ExamPapersBean.Data>>() {
                override fun onSuccess(t: List<ExamPapersBean.Data>) {
                    // Only a refresh drops old rows; later pages are appended after them.
                    if (isRefresh) mAdapter.data.clear()
                    mAdapter.addData(t)
                    // Tells the base class whether this page returned any items.
                    loadFinished(t.isNotEmpty())
                }
            },
            scope
        )
    }

    override fun hasToolbar() = true
}
