/*
 * Builds a resource search form and opens a results screen with the chosen filters. Radio buttons
 * set searchMode, bottom sheets pick the search field, match precision and recent period, two
 * checkboxes choose between a recent period and an explicit date range, and two grids hold
 * subjects and their children loaded from HomeApi. Every option string is a "label-code" pair: the
 * label before the dash is displayed, and the code after it is sent. Each pick is stored in a
 * label field and then shown by showSearchLabels. submitSearch reads these fields and the grid
 * selections, and it depends on loadSubjects having filled subjectAdapter first.
 */
package com.valdevik.zyjy.main.activity

import android.app.DatePickerDialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.AllSubjectBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.core.widget.GridSpacingItemDecoration
import com.valdevik.zyjy.main.adapter.SearchType1Adapter
import com.valdevik.zyjy.main.adapter.SearchTypeAdapter
import java.util.Calendar

/**
 * 功能描述：资源检索
 */
class DataRetrievalActivity : BaseActivity() {

    /**
     * Each entry is split on "-", taking index 0 as the visible label and index 1 as the sent
     * code, so neither part may contain a dash. For example, "课程主讲-teacher" shows 课程主讲 and sends
     * teacher.
     */
    private val courseSearchTypes = arrayListOf("课程名称-name", "课程主讲-teacher", "课程关键词-keyword", "课程简介-intro", "教学目标-teachingobjectives", "参考教材-referencematerials")
    private val examSearchTypes = arrayListOf("试卷名称-name")
    private val lessonPlanTypes = arrayListOf("教案名称-name")
    private val lectureTypes = arrayListOf("讲稿名称-name")
    private val studyGuideTypes = arrayListOf("学习指导名称-name")
    /**
     * The codes after the dash are sent as the last argument to SearchResultActivity.start as the
     * match precision.
     */
    private val matchingTypes = arrayListOf("模糊-like", "精确-accuracy")
    /**
     * The code is a month count sent as the recent-period value, so "36个月-36" sends "36".
     */
    private val timeOptions = arrayListOf("3个月-3", "6个月-6", "12个月-12", "24个月-24", "36个月-36")

    private val homeApi by lazy {
        RetrofitClient.instance.create(HomeApi::class.java)
    }
    /**
     * Filled from the same list as subjectAdapter, so a grid position indexes both.
     */
    private val subjects = ArrayList<AllSubjectBean>()
    private val subjectAdapter = SearchType1Adapter()
    private val childAdapter = SearchTypeAdapter()
    /**
     * One of five mode strings that decides which type list the sheet offers, which label is sent
     * and shown, and what SearchResultActivity receives.
     */
    private var searchMode = "courseSearch"
    /**
     * Each mode keeps its own current choice, so switching modes and back restores that mode's
     * last pick.
     */
    private var courseSearchLabel = "课程名称-name"
    private var examSearchLabel = "试卷名称-name"
    private var lessonPlanLabel = "教案名称-name"
    private var lectureLabel = "讲稿名称-name"
    private var studyGuideLabel = "学习指导名称-name"
    private var matchingLabel = "模糊-like"
    private var nearTimeLabel = "36个月-36"
    /**
     * startDate and stopDate are assigned only in range mode after validation and are never
     * cleared, so they keep their last accepted values.
     */
    private var startDate = ""
    private var stopDate = ""
    // "0": recent period, "1": explicit date range
    private var timeMode = "0"

    override fun initView() {
        setToolbar("资源检索")
        registerLoadingLoadsir()
        // Starts checked to match the initial timeMode of "0".
        findViewById<CheckBox>(R.id.cb_near_time).isChecked = true
        setupGrid(findViewById<RecyclerView>(R.id.mRecyclerView))
        setupGrid(findViewById<RecyclerView>(R.id.mRecyclerView2))
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = subjectAdapter
        findViewById<RecyclerView>(R.id.mRecyclerView2).adapter = childAdapter
        // Fills both grids once the network call returns.
        loadSubjects()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_search_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_search_matching).setOnClickListener(this)
        findViewById<Button>(R.id.bt_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_near_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_stop_time).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_near_time).setOnClickListener(this)
        findViewById<CheckBox>(R.id.cb_search_time).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_video).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_exam).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_jiaoan).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_jianggao).setOnClickListener(this)
        findViewById<RadioButton>(R.id.rb_xxzd).setOnClickListener(this)
        // subjects and subjectAdapter are filled from the same list in the same order, so position
        // indexes both. Picking a subject replaces the child grid with that subject's children.
        subjectAdapter.setOnItemClickListener { _, _, position ->
            childAdapter.data.clear()
            childAdapter.addData(subjects.get(position).children)
            // submitSearch uses this position when no child is selected.
            subjectAdapter.selectedPosition = position
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_search -> {
                submitSearch()
            }
            R.id.tv_search_type -> {
                // The numeric code tells the sheet callback which label field to update, and the
                // list passed must be the one that field is indexed against.
                if (searchMode == "examSearch") {
                    showOptionSheet(1, "检索类型", examSearchTypes)
                } else if (searchMode == "courseSearch") {
                    showOptionSheet(2, "检索类型", courseSearchTypes)
                } else if (searchMode == "jaSearch") {
                    showOptionSheet(5, "检索类型", lessonPlanTypes)
                } else if (searchMode == "jgSearch") {
                    showOptionSheet(6, "检索类型", lectureTypes)
                } else if (searchMode == "xxzdSearch") {
                    showOptionSheet(7, "检索类型", studyGuideTypes)
                }
            }
            R.id.tv_search_matching -> {
                showOptionSheet(3, "检索精度", matchingTypes)
            }
            R.id.tv_near_time -> {
                showOptionSheet(4, "最近", timeOptions)
            }
            R.id.tv_start_time -> {
                showDatePicker(findViewById<TextView>(R.id.tv_start_time))
            }
            R.id.tv_stop_time -> {
                showDatePicker(findViewById<TextView>(R.id.tv_stop_time))
            }
            // The two checkboxes act as a radio pair: a click on either sets timeMode and forces
            // the other off, and clicking the checked one leaves it checked.
            R.id.cb_near_time -> {
                timeMode = "0"
                findViewById<CheckBox>(R.id.cb_near_time).isChecked = true
                findViewById<CheckBox>(R.id.cb_search_time).isChecked = false
            }
            R.id.cb_search_time -> {
                timeMode = "1"
                findViewById<CheckBox>(R.id.cb_near_time).isChecked = false
                findViewById<CheckBox>(R.id.cb_search_time).isChecked = true
            }
            R.id.rb_video -> {
                searchMode = "courseSearch"
                showSearchLabels()
            }
            R.id.rb_exam -> {
                searchMode = "examSearch"
                showSearchLabels()
            }
            R.id.rb_jiaoan -> {
                searchMode = "jaSearch"
                showSearchLabels()
            }
            R.id.rb_jianggao -> {
                searchMode = "jgSearch"
                showSearchLabels()
            }
            R.id.rb_xxzd -> {
                searchMode = "xxzdSearch"
                showSearchLabels()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_data_retrieval
    }

    /**
     * Shows a bottom list of labels only. When an item is picked, its position is used to read the
     * full "label-code" string from the list matching type, and the display is refreshed.
     */
    private fun showOptionSheet(type: Int, title: String, list: ArrayList<String>) {
        val builder = QMUIBottomSheet.BottomListSheetBuilder(activity)
        builder.setGravityCenter(true)
        builder.setTitle(title)
        builder.setAddCancelBtn(true)
        builder.setAllowDrag(true)
        builder.setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
            override fun onClick(dialog: QMUIBottomSheet, itemView: View, position: Int, tag: String) {
                // After the field is set, showSearchLabels redraws the type, precision and period
                // views together.
                dialog.dismiss()
                if (type == 1) {
                    examSearchLabel = examSearchTypes.get(position)
                } else if (type == 2) {
                    courseSearchLabel = courseSearchTypes.get(position)
                } else if (type == 3) {
                    matchingLabel = matchingTypes.get(position)
                } else if (type == 4) {
                    nearTimeLabel = timeOptions.get(position)
                } else if (type == 5) {
                    lessonPlanLabel = lessonPlanTypes.get(position)
                } else if (type == 6) {
                    lectureLabel = lectureTypes.get(position)
                } else if (type == 7) {
                    studyGuideLabel = studyGuideTypes.get(position)
                }
                showSearchLabels()
            }
        })
        // Items are added in list order, so sheet positions line up with list indexes.
        for (item in list) {
            builder.addItem(item.split("-")[0])
        }
        builder.build().show()

    }

    private fun loadSubjects() {
        launchNet(homeApi.subjectAsync(), object : NetCallback<List<AllSubjectBean>>() {
            override fun onSuccess(data: List<AllSubjectBean>) {
                // The subjects list is cleared before refilling, while subjectAdapter.addData
                // appends to whatever it already holds.
                subjects.clear()
                subjects.addAll(data)
                subjectAdapter.addData(data)
                // The first subject's children fill the child grid, so the response is expected to
                // contain at least one subject.
                childAdapter.addData(data[0].children)
                showSuccess()
            }
        }, scope)
    }

    /**
     * Gathers the checked child ids, checks the dates in range mode, requires a keyword, works out
     * the search type for the current mode, and hands all of it to SearchResultActivity.
     */
    private fun submitSearch() {
        val checkIDs = ArrayList<String>()
        for (bean in childAdapter.data) {
            if (bean.is_sel) {
                checkIDs.add(bean.id)
            }
        }
        // When no child is ticked, the currently selected subject's id is sent by itself.
        if (checkIDs.isEmpty()) {
            checkIDs.add(subjectAdapter.data.get(subjectAdapter.selectedPosition).id)
        }
        // Joins the ids with commas and no trailing comma, so ["a","b","c"] becomes "a,b,c" and
        // ["a"] stays "a".
        var strIDs = ""
        for ((index, value) in checkIDs.withIndex()) {
            strIDs += value
            if (index != checkIDs.size - 1) {
                strIDs += ","
            }
        }
        if (timeMode == "1") {
            val startTime = findViewById<TextView>(R.id.tv_start_time).text.toString()
            val stopTime = findViewById<TextView>(R.id.tv_stop_time).text.toString()
            // A date counts as unpicked if its text is empty or still reads "年-月-日". Either case
            // stops the search with a toast.
            if (TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(stopTime)
                || startTime == "年-月-日"
                || stopTime == "年-月-日"
            ) {
                ToastUtils.showShort("请选择时间")
                return
            }
            startDate = startTime
            stopDate = stopTime
        }
        // Goes on only when access returns non-null for the keyword text with this message.
        if (findViewById<EditText>(R.id.etKey).text.toString().access("请输入检索关键字") != null) {
            // Each mode sends the search type of its own label, as showSearchLabels shows it.
            var secType = courseSearchLabel.split("-")[1]
            if (searchMode == "examSearch") {
                secType = examSearchLabel.split("-")[1]
            } else if (searchMode == "jaSearch") {
                secType = lessonPlanLabel.split("-")[1]
            } else if (searchMode == "jgSearch") {
                secType = lectureLabel.split("-")[1]
            } else if (searchMode == "xxzdSearch") {
                secType = studyGuideLabel.split("-")[1]
            }
            // The arguments are passed by position, in this order: mode, keyword, type code,
            // subject ids, time mode, month code, start, stop, precision code.
            SearchResultActivity.start(
                activity, searchMode, findViewById<EditText>(R.id.etKey).text.toString(), secType, strIDs, timeMode, nearTimeLabel.split("-")[1], startDate, stopDate, matchingLabel.split("-")[1]
            )
        }
    }

    /**
     * Rewrites the type view from the current mode's label and always refreshes the precision and
     * period views, so it is safe to call after any change.
     */
    private fun showSearchLabels() {
        if (searchMode == "examSearch") {
            findViewById<TextView>(R.id.tv_search_type).text = examSearchLabel.split("-")[0]
        } else if (searchMode == "courseSearch") {
            findViewById<TextView>(R.id.tv_search_type).text = courseSearchLabel.split("-")[0]
        } else if (searchMode == "jaSearch") {
            findViewById<TextView>(R.id.tv_search_type).text = lessonPlanLabel.split("-")[0]
        } else if (searchMode == "jgSearch") {
            findViewById<TextView>(R.id.tv_search_type).text = lectureLabel.split("-")[0]
        } else if (searchMode == "xxzdSearch") {
            findViewById<TextView>(R.id.tv_search_type).text = studyGuideLabel.split("-")[0]
        }
        findViewById<TextView>(R.id.tv_search_matching).text = matchingLabel.split("-")[0]
        findViewById<TextView>(R.id.tv_near_time).text = nearTimeLabel.split("-")[0]
    }

    private fun showDatePicker(view: TextView) {
        val calendar = Calendar.getInstance()
        // The picker gives a month index starting at zero, hence the +1. There is no zero padding,
        // so month index 2 and day 5 in year Y give "Y-3-5".
        val dialog = DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            view.text = "$year-${monthOfYear + 1}-$dayOfMonth"
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun hasToolbar(): Boolean = true

    private fun setupGrid(recyclerView: RecyclerView) {
        // This is a two-column grid with vertical scrolling turned off, so the grid does not
        // scroll on its own.
        recyclerView.layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 10, true))
    }
}
