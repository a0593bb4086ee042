package com.valdevik.zyjy.main.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.extension.access
import com.valdevik.zyjy.main.adapter.ErrorExamNumAdapter

class RandomExamActivity : BaseSubjectActivity() {
    override fun initViewAfterView() {
        super.initViewAfterView()
        // The first access here inflates the lazy header, which is then added once after the base
        // views exist.
        llHeader.addView(headView)
    }

    override fun setListener() {
        headView.findViewById<View>(R.id.tv_subject).setOnClickListener { subjectDialog.show() }
        headView.findViewById<Button>(R.id.bt_next).setOnClickListener {
            // The checks are nested, so a null from access stops the chain and later fields are
            // not checked.
            if (subjectId.access("请选择科目") != null) {
                val name = headView.findViewById<EditText>(R.id.et_exam_name).text.toString()
                if (name.access("请输入试卷名称") != null) {
                    val time = headView.findViewById<EditText>(R.id.et_exam_time).text.toString()
                    if (time.access("请输入考试时间") != null) {
                        RandomExamNumActivity.start(this, subjectId, name, time)
                    }
                }
            }
        }

        headView.findViewById<Button>(R.id.bt_history).setOnClickListener {
            CreatHistoryActivity.start(this@RandomExamActivity, 3)
        }
    }

    /**
     * Nothing is loaded into the list. The subject sheet's 确定 and 重置 call this, so the form
     * shows the chosen subject's name, or its hint when none is chosen.
     */
    override fun loadData(refresh: Boolean) {
        headView.findViewById<TextView>(R.id.tv_subject).text = if (subjectId.isEmpty()) "" else subjectTitle
    }

    /** The form loads nothing, so it opens no loading view. */
    override var openLoading: Boolean = false

    override val mAdapter = ErrorExamNumAdapter()

    override fun layoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * The header is inflated without a parent and only attached in initViewAfterView.
     */
    private val headView: View by lazy { View.inflate(activity, R.layout.activity_random_exam, null) }
}
