/*
 * Shows one exam question with its options, the user's answer, the reference answer and the
 * analysis. start puts examId and questionCode into the launch intent, the lazy fields read them
 * back, and initData sends both to MineApi through launchNet. onSuccess then fills the screen,
 * showing each part only when its field in result.data is non-empty. Most text passes through
 * buildQuestionText together with result.solicit_ur and the matching picture field, or an empty
 * string when that field is null.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.LinearLayout
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.MineApi
import com.valdevik.zyjy.bean.QuestionDetailBean
import com.valdevik.zyjy.buildQuestionText
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.activity_question_detail.*

class QuestionDetailActivity : BaseActivity() {

    private val api: MineApi by lazy { RetrofitClient.instance.create(MineApi::class.java) }
    // A missing extra becomes an empty string rather than null, so the request is still sent, with
    // an empty id. The key must match the one written in start.
    private val examId: String by lazy { intent.getStringExtra("examId") ?: "" }
    private val questionCode: String by lazy { intent.getStringExtra("questionCode") ?: "" }

    override fun initData() {
        // Only onSuccess is overridden, so a failed request is left to NetCallback's own handling
        // and the screen stays unfilled.
        launchNet(
            api.getAnswerAsync(questionCode = questionCode, examId = examId),
            object : NetCallback<QuestionDetailBean>() {
                override fun onSuccess(result: QuestionDetailBean) {
                    // Lets a long primary stem scroll inside its own TextView instead of
                    // stretching the layout.
                    tv_question_content.movementMethod = ScrollingMovementMethod.getInstance()
                    visible(layout_anser_analysis)
                    // With a primary stem, the second question is shown beneath it as a title. The
                    // audio player is also tied to this branch.
                    if (!TextUtils.isEmpty(result.data.prim_question)) {
                        visible(tv_question_content)
                        tv_question_content.text = result.data.prim_question
                        if (!TextUtils.isEmpty(result.data.second_question)) {
                            visible(tv_question_title)
                            tv_question_title.text = buildQuestionText(
                                result.solicit_ur,
                                result.data.second_question,
                                result.data.second_pic ?: ""
                            )
                        }
                        // The player is revealed only when a primary stem exists. Audio files on a
                        // question with no primary stem leave it hidden.
                        if (!TextUtils.isEmpty(result.data.audio_files)) {
                            visible(mPlayerView)
                        }
                    } else if (!TextUtils.isEmpty(result.data.second_question)) {
                        // Without a primary stem, the second question is the title on its own.
                        visible(tv_question_title)
                        tv_question_title.text = buildQuestionText(
                            result.solicit_ur,
                            result.data.second_question,
                            result.data.second_pic ?: ""
                        )
                    }

                    // The original text is inserted into the R.string.original_text format, and
                    // layout_audio becomes visible only when that text exists.
                    if (!TextUtils.isEmpty(result.data.original_text)) {
                        visible(layout_audio)
                        tv_original.text = String.format(
                            getString(R.string.original_text),
                            result.data.original_text
                        )
                    }
                    // The user's answer is always set, with orDefault supplying the fallback text,
                    // unlike the reference answer and analysis below, which are set only when
                    // non-empty.
                    tv_my_answer.text = result.user_answer.orDefault("未作答")
                    // When ref_answer is empty, tv_true_answer is not assigned and keeps whatever
                    // text the layout gives it.
                    if (!TextUtils.isEmpty(result.data.ref_answer)) {
                        tv_true_answer.text = buildQuestionText(
                            result.solicit_ur,
                            result.data.ref_answer.orDefault("暂无信息"),
                            result.data.answer_pic ?: ""
                        )
                    }
                    if (!TextUtils.isEmpty(result.data.discription)) {
                        visible(tv_analysis)
                        tv_analysis.text = buildQuestionText(
                            result.solicit_ur,
                            result.data.discription.orDefault("暂无解析"),
                            result.data.disc_pic ?: ""
                        )
                    }
                    // The screen has exactly five option rows. Options beyond the fifth have
                    // nowhere to show.
                    val ops = listOf<LinearLayout>(
                        ll_options_1,
                        ll_options_2,
                        ll_options_3,
                        ll_options_4,
                        ll_options_5
                    )
                    // Hides every row first, so only options with text reappear.
                    ops.forEach { it.visibility = View.GONE }
                    // The whole options block depends on the first option. For example, an empty
                    // first with a non-empty second shows no options at all.
                    if (!TextUtils.isEmpty(result.data.first)) {
                        visible(layout_options)
                        try {
                            if (!TextUtils.isEmpty(result.data.first)) {
                                tv_options_1.text = buildQuestionText(
                                    result.solicit_ur,
                                    result.data.first,
                                    result.data.first_pic ?: ""
                                )
                                visible(ll_options_1)
                            }
                            if (!TextUtils.isEmpty(result.data.second)) {
                                tv_options_2.text = buildQuestionText(
                                    result.solicit_ur,
                                    result.data.second,
                                    result.data.second_pic ?: ""
                                )
                                visible(ll_options_2)
                            }
                            if (!TextUtils.isEmpty(result.data.third)) {
                                tv_options_3.text = buildQuestionText(
                                    result.solicit_ur,
                                    result.data.third,
                                    result.data.third_pic ?: ""
                                )
                                visible(ll_options_3)
                            }
                            if (!TextUtils.isEmpty(result.data.fourth)) {
                                tv_options_4.text = buildQuestionText(
                                    result.solicit_ur,
                                    result.data.fourth,
                                    result.data.fourth_pic ?: ""
                                )
                                visible(ll_options_4)
                            }
                            if (!TextUtils.isEmpty(result.data.fifth)) {
                                tv_options_5.text = buildQuestionText(
                                    result.solicit_ur,
                                    result.data.fifth,
                                    result.data.fifth_pic ?: ""
                                )
                                visible(ll_options_5)
                            }
                        } catch (e: Exception) {
                            // An exception partway through stops the remaining options. If option
                            // 3 fails, rows 1 and 2 stay visible while rows 3 to 5 stay hidden.
                            e.printStackTrace()
                        }
                    }
                }
            },
            scope
        )
    }

    override fun initView() {
        setToolbar("题目详情", true)
    }

    override fun getContentView() = R.layout.activity_question_detail

    override fun hasToolbar(): Boolean = true

    companion object {
        /**
         * id is stored under "examId", the key the lazy examId field reads. Renaming either key
         * silently sends an empty id.
         */
        fun start(context: Context, id: String, questionCode: String) {
            val intent = Intent(context, QuestionDetailActivity::class.java)
            intent.putExtra("examId", id)
            intent.putExtra("questionCode", questionCode)
            context.startActivity(intent)
        }
    }
}
