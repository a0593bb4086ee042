/*
 * Shows a course's introduction. newInstance stores courseId in the fragment arguments, and the id
 * is read lazily on first use, with a missing argument giving the empty id. initData requests the
 * video detail for that id and puts course_intro in tv_intro, with 暂无信息 passed to orDefault as the
 * fallback.
 */
package com.valdevik.zyjy.main.fragment

import androidx.core.os.bundleOf
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.VideoDetailBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.orDefault
import kotlinx.android.synthetic.main.fragment_course_detail.*

/** The course introduction tab of the video screen. */
class CourseDetailFragment : BaseFragment() {
    companion object {
        fun newInstance(courseId: String) = CourseDetailFragment().apply { arguments = bundleOf("courseId" to courseId) }
    }

    private val courseId: String by lazy { arguments?.getString("courseId") ?: "" }

    override fun getLayoutId() = R.layout.fragment_course_detail

    override fun initData() {
        launchNet(RetrofitClient.instance.create(VideoApi::class.java).videoDetailAsync(courseId),
            object : NetCallback<VideoDetailBean>(false) {
                override fun onSuccess(result: VideoDetailBean) {
                    tv_intro.text = result.course_intro.orDefault("暂无信息")
                }
            }, scope)
    }
}
