/*
 * Screen for adding a study plan for one day or editing an existing one, with the mode taken from
 * the "type" extra: 0, the default, adds and 1 edits. initData fills settingDates in both modes,
 * but fills mStudyPlanBean only when editing. The button validates both fields and then calls
 * addPlan or updatePlan. On success, loadPlans fetches every plan, returns the plan whose date
 * matches settingDates as the activity result, and closes the screen.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.HomeApi
import com.valdevik.zyjy.bean.StudyPlanBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import java.util.Calendar

class StudyPlanAddActivity : BaseActivity() {
    private val api: HomeApi by lazy {
        RetrofitClient.instance.create(HomeApi::class.java)
    }

    /**
     * The day the plan belongs to, in the string form that loadPlans compares against; initData
     * must set it before any request runs.
     */
    private lateinit var settingDates: String

    /**
     * Only set in edit mode, so reading it in add mode throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mStudyPlanBean: StudyPlanBean

    override fun getContentView(): Any? {
        return R.layout.activity_study_plan_add
    }

    override fun hasToolbar(): Boolean {
        return true
    }

    override fun initView() {}

    override fun initData() {

        if (readTypeExtra() == 0) {
            val time = intent.getStringExtra("time")
            // Expects three dot-separated numbers: year, month, day. A missing extra throws
            // NullPointerException, fewer parts throw IndexOutOfBoundsException, and non-digits
            // throw NumberFormatException.
            val split = time!!.split(".")

            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = split[0].toInt()
            // Calendar months are zero-based, so a month part of 3 becomes 2.
            calendar[Calendar.MONTH] = split[1].toInt() - 1
            calendar[Calendar.DATE] = split[2].toInt()
            // Zeroing the time gives the day's midnight, matching the " 00:00:00" that loadPlans
            // leaves on setting_date.
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0


            settingDates = TimeUtils.millis2String(calendar.timeInMillis)

            val btnAddPlan = findViewById<Button>(R.id.btn_add_plan)
            btnAddPlan.text = "添加"

            setColorToolbar("添加学习计划")
        } else {
            val btnAddPlan = findViewById<Button>(R.id.btn_add_plan)
            btnAddPlan.text = "修改"

            setColorToolbar("修改学习计划")

            mStudyPlanBean = intent.getSerializableExtra("bean") as StudyPlanBean

            // Every ".0" is removed, so a value ending in " 00:00:00.0" ends in " 00:00:00".
            settingDates = mStudyPlanBean.setting_date.replace(".0", "")

            val etTitle = findViewById<EditText>(R.id.et_title)
            etTitle.setText(mStudyPlanBean.title)
            val etContent = findViewById<EditText>(R.id.et_content)
            etContent.setText(mStudyPlanBean.body)
        }
    }

    override fun setListener() {
        val btnAddPlan = findViewById<Button>(R.id.btn_add_plan)
        btnAddPlan.setOnClickListener {
            val etTitle = findViewById<EditText>(R.id.et_title)
            if (etTitle.text.isEmpty()) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }

            val etContent = findViewById<EditText>(R.id.et_content)
            if (etContent.text.isEmpty()) {
                ToastUtils.showShort("请输入内容")
                return@setOnClickListener
            }

            // initData treats any non-zero type as edit, but here a type other than 0 or 1 sends
            // nothing.
            if (readTypeExtra() == 0) {
                addPlan()
            } else if (readTypeExtra() == 1) {
                updatePlan()
            }
        }
    }

    private fun addPlan() {
        val etTitle = findViewById<EditText>(R.id.et_title)
        val plan = etTitle.text.toString()
        val etContent = findViewById<EditText>(R.id.et_content)
        val desc = etContent.text.toString()

        launchNet(api.planAdd(settingDates, plan, desc), object : NetCallback<String>() {
            override fun onSuccess(result: String) {
                // The returned string is ignored; the list is reloaded so the result carries the
                // saved plan.
                loadPlans()
            }
        }, scope)
    }

    private fun updatePlan() {
        val planid = mStudyPlanBean.planid
        val etTitle = findViewById<EditText>(R.id.et_title)
        val plan = etTitle.text.toString()
        val etContent = findViewById<EditText>(R.id.et_content)
        val desc = etContent.text.toString()
        launchNet(api.planApply(planid, plan, desc), object : NetCallback<String>() {
            override fun onSuccess(result: String) {
                loadPlans()
            }
        }, scope)
    }

    private fun readTypeExtra(): Int {
        return intent.getIntExtra("type", 0)
    }

    // Reloads the plans and returns the one for settingDates as the activity result
    private fun loadPlans() {
        // A null from find is put as the "result" extra when no plan matches.
        val callback = object : NetCallback<List<StudyPlanBean>>() {
            override fun onSuccess(result: List<StudyPlanBean>) {
                val data = Intent()
                data.putExtra("result", result.find {
                    // This changes the beans while searching. A date without the suffix gets "
                    // 00:00:00.0" appended, then loses ".0", so every plan is compared in the same
                    // form. find stops at the first match, so later beans stay unchanged.
                    if (!it.setting_date.contains(" 00:00:00.0")) {
                        it.setting_date = it.setting_date + " 00:00:00.0"
                    }
                    it.setting_date.replace(".0", "") == settingDates
                })
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
        launchNet(
            api.planAllData(),
            callback, scope
        )
    }
}
