/*
 * Loads one paper's details for the examId extra, shows its name, date, kind and category, and
 * keeps a collect toggle in step with the server. initData stores the fetched bean in detail, and
 * both showCollect and toggleCollect read it, so the toggle does nothing until that load has
 * succeeded. A successful add or delete flips is_collection on the same bean and redraws, with no
 * reload. The start button passes examId and 2 to ExamActivity.launch.
 */
package com.valdevik.zyjy.main.activity.exam

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.ExamApi
import com.valdevik.zyjy.bean.ExamDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import kotlinx.android.synthetic.main.activity_prepare_exam.*

/**
 * 试卷详情: the paper's cover, its collect toggle, and the way into the exam.
 */
class PrepareExamAntivity : BaseActivity() {
    companion object {
        /**
         * Callers pass the paper id here; it is read back lazily as examId.
         */
        fun start(context: Context, examId: String) {
            context.startActivity(Intent(context, PrepareExamAntivity::class.java).putExtra("examId", examId))
        }
    }

    private val api: ExamApi by lazy { RetrofitClient.instance.create(ExamApi::class.java) }
    // A missing extra becomes the empty string, and that empty id is still sent in requests.
    private val examId by lazy { intent.getStringExtra("examId") ?: "" }
    // Null until initData's request succeeds; toggleCollect returns at once while it is null.
    private var detail: ExamDetailBean? = null

    override fun getContentView(): Int = R.layout.activity_prepare_exam

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setToolbar("试卷详情")
    }

    override fun initData() {
        launchNet(api.getExamDetailsAsync(examId = examId), object : NetCallback<ExamDetailBean>(dialog = dialog("加载中")) {
            override fun onSuccess(result: ExamDetailBean) {
                detail = result
                tv_exam_name.text = result.exam_name
                tv_exam_date.text = "考试日期：${result.exam_date}"
                // Style codes "5" and "4" map to their labels; any other code is shown raw, so "3"
                // prints 试卷类型：3.
                tv_exam_style.text = "试卷类型：${when (result.exam_style) { "5" -> "真题"; "4" -> "模拟"; else -> result.exam_style }}"
                tv_type_name.text = "所属分类：${result.type_name}"
                showCollect()
            }
        }, scope)
    }

    override fun setListener() {
        ll_collect.setOnClickListener { toggleCollect() }
        bt_start.setOnClickListener { ExamActivity.launch(activity, examId, 2) }
    }

    private fun showCollect() {
        // Anything but exactly 1, including a null detail, shows as not collected.
        val collected = detail?.is_collection == 1
        img_collect.setImageResource(if (collected) R.mipmap.ic_exam_collect_true else R.mipmap.ic_shoucang)
        tv_collect.text = if (collected) "已收藏" else "收藏"
    }

    private fun toggleCollect() {
        val d = detail ?: return
        val collected = d.is_collection == 1
        // The current state picks the call: a collected paper gets deleteCollectAsync, any other
        // gets addCollectAsync.
        val call = if (collected) api.deleteCollectAsync(examId = examId) else api.addCollectAsync(examId = examId)
        launchNet(call, object : NetCallback<String>(dialog = dialog(if (collected) "取消中" else "收藏中")) {
            override fun onSuccess(result: String) {
                // d is the object held in detail, so writing the new state here is what
                // showCollect reads next; a failed request leaves it unchanged.
                d.is_collection = if (collected) 0 else 1
                ToastUtils.showShort(if (collected) "取消收藏成功" else "收藏成功")
                showCollect()
            }
        }, scope)
    }
}
