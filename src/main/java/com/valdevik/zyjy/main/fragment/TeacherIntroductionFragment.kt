/*
 * Shows a teacher's research areas, research results and position title for one course, fetched
 * from the network when data loads. newInstance puts the course id into the arguments, courseId
 * reads it back lazily, and initData sends it to teacherInfoAsync through launchNet in the
 * fragment's scope.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.TeacherDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.fragment_teacher_introduction.*

class TeacherIntroductionFragment : BaseFragment() {
    // Falls back to an empty string when the fragment has no arguments or no courseId key, so the
    // request is still sent, with an empty id.
    private val courseId: String by lazy { arguments?.getString("courseId") ?: "" }
    private val api by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    companion object {
        fun newInstance(courseId: String): TeacherIntroductionFragment {
            return TeacherIntroductionFragment().apply {
                arguments = bundleOf(
                    "courseId" to courseId
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_introduction
    }

    override fun initView() {
    }

    override fun initData() {
        launchNet(api.teacherInfoAsync(courseId),
            object : NetCallback<TeacherDetailBean>() {
                override fun onSuccess(result: TeacherDetailBean) {
                    // All three text views go through orDefault with the same placeholder string.
                    tv_yjly.text = result.research_areas.orDefault("暂无信息")
                    tv_yjcg.text = result.research_results.orDefault("暂无信息")
                    tv_zyzz.text = result.position_title.orDefault("暂无信息")
                }
            }, scope)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
