/*
 * Shows a month calendar of study plans fetched through HomeApi, with the plan for the chosen day
 * shown below it. The plans map is shared by every step: loadPlans fills it on each resume,
 * onActivityResult stores added or edited plans in it, the delete dialog removes from it, and
 * showPlan reads it to switch between the plan view and the empty add state.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.TimeUtils
import com.othershe.calendarview.utils.CalendarUtil
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.StudyPlanBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_study_plan.*
import org.jetbrains.anko.startActivityForResult

class StudyPlanActivity : BaseActivity() {
    override fun initView() {
        setColorToolbar("学习计划")
        registerLoadingLoadsir()
    }


    /**
     * Built once on first use; the list and delete calls both go through it.
     */
    private val api by lazy {
        RetrofitClient.instance.create(HomeApi::class.java)
    }

    /**
     * Keys must match the format of singleDate.solarString and CalendarUtil.timeToString, or
     * showPlan finds no plan for the day.
     */
    private val plans by lazy {
        HashMap<String, StudyPlanBean>()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled add or edit leaves the map and the calendar unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 17 comes from btn_add, so the selected day also gets a note mark on the
                // calendar.
                17 -> {
                    if (data != null) {
                        val b = data.getSerializableExtra("result")
                        if (b != null) {
                            // The plan is stored under the date still selected in the calendar,
                            // not a date read from the returned plan.
                            plans[calendar.singleDate.solarString] = b as StudyPlanBean
                            calendar.addNote()
                            showPlan(calendar.singleDate.solarString)
                        }
                    }

                }
                // Request 18 comes from layout_plan; the day is already marked, so only the stored
                // plan and the panel are refreshed.
                18 -> {
                    if (data != null) {
                        val b = data.getSerializableExtra("result")
                        if (b != null) {
                            plans[calendar.singleDate.solarString] = b as StudyPlanBean
                            showPlan(calendar.singleDate.solarString)
                        }
                    }
                }
            }
        }
    }

    /**
     * Android delivers onActivityResult before onResume, so the calendar is rebuilt from the
     * server list right after any add or edit.
     */
    override fun onResume() {
        super.onResume()
        loadPlans()
    }


    override fun setListener() {


        // The request codes and type values here match the cases handled in onActivityResult.
        btn_add.setOnClickListener {
            startActivityForResult<StudyPlanAddActivity>(
                17,
                "time" to calendar.singleDate.solarString,
                "type" to 0
            )
        }

        // layout_plan is visible only when showPlan found a plan, so a bean is normally present
        // for this date.
        layout_plan.setOnClickListener {
            startActivityForResult<StudyPlanAddActivity>(
                18,
                "bean" to plans[calendar.singleDate.solarString],
                "type" to 1
            )

        }

        btn_delete.setOnClickListener {
            showDeleteDialog()
        }
    }

    private fun loadPlans() {

        launchNet(api.planAllData(), object :
            NetCallback<List<StudyPlanBean>>() {
            override fun onSuccess(result: List<StudyPlanBean>) {
                val days = ArrayList<String>(result.size)
                result.forEach {
                    // Dates without the midnight suffix get it, so each value has one shape; ".0"
                    // is then stripped before TimeUtils parses it.
                    if (!it.setting_date.contains(" 00:00:00.0")) {
                        it.setting_date = it.setting_date + " 00:00:00.0"
                    }
                    val time = TimeUtils.string2Date(it.setting_date.replace(".0", ""))
                    val cal = Calendar.getInstance()
                    cal.time = time
                    // Calendar.MONTH counts from zero, hence the +1, and parts are not zero
                    // padded, so month index 2 and day 5 end in ".3.5".
                    val day = "${cal[Calendar.YEAR]}.${(cal[Calendar.MONTH] + 1)}.${cal[Calendar.DATE]}"
                    plans[day] = it
                    days.add(day)
                }
                // Rebuilt with no start or end bound, opened on today, with every day that has a
                // plan marked as a note.
                calendar
                    .setStartEndDate(null, null)
                    .setInitDate(CalendarUtil.timeToString(CalendarUtil.getCurrentDate()))
                    .setDateNote(days)
                    .init()
                val arr = CalendarUtil.getCurrentDate()
                tv_date.text = arr[0].toString() + "年" + arr[1] + "月"
                // The header follows the page in view and starts on the current month.
                calendar.setOnPagerChangeListener { date ->
                    tv_date.text = date[0].toString() + "年" + date[1] + "月"
                }
                calendar.setOnSingleChooseListener { view, date ->
                    val time = CalendarUtil.timeToString(date.solar)
                    showPlan(time)
                }

                // Today's plan is shown first, then the loading state registered in initView is
                // cleared.
                showPlan(CalendarUtil.timeToString(CalendarUtil.getCurrentDate()))
                showSuccess()
            }
        }, scope)

    }

    override fun getContentView() = R.layout.activity_study_plan

    override fun hasToolbar(): Boolean {
        return true
    }

    private fun showDeleteDialog() {

        QMUIDialog.MessageDialogBuilder(activity)
            .apply {
                setTitle("温馨提示")
                setMessage("是否要删除计划？")
                addAction("取消", DismissAction)
            }
            .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE) { dialog, index ->
                dialog.dismiss()
                // With no plan stored for the selected day, no request is sent.
                val b = plans[calendar.singleDate.solarString]
                if (b != null) {
                    launchNet(api.planDelete(b.planid), object : NetCallback<String>() {
                        override fun onSuccess(result: String) {
                            // The entry and calendar mark are removed only after the server
                            // confirms, and the panel returns to the empty state.
                            plans.remove(calendar.singleDate.solarString)
                            calendar.removeNote()
                            showPlan(calendar.singleDate.solarString)
                        }
                    }, scope)
                }

            }
            .create()
            .show()
    }

    /**
     * Fills or clears the plan texts and swaps which of the plan panel, empty text, delete and add
     * buttons is visible.
     */
    private fun showPlan(date: String) {
        val bean = plans[date]
        if (bean != null) {
            tv_plan.text = bean.title
            tv_plan_des.text = bean.body
            tv_empty.visibility = View.GONE
            layout_plan.visibility = View.VISIBLE
            btn_delete.visibility = View.VISIBLE
            // INVISIBLE keeps the button's space in the layout while it is hidden.
            btn_add.visibility = View.INVISIBLE
        } else {
            tv_plan.text = ""
            layout_plan.visibility = View.GONE
            tv_empty.visibility = View.VISIBLE
            tv_plan_des.text = ""
            btn_delete.visibility = View.INVISIBLE
            btn_add.visibility = View.VISIBLE
        }
    }

}
