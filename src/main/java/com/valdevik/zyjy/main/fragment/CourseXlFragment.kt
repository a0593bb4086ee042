/*
 * Shows one course's videos under a header whose background is picked at random. Nothing loads on
 * its own: a non-empty course id arriving on the bus as a CourseIdEvent triggers fetchVideo, which
 * replaces the list and the header title with the result. That result is kept in currentVideo, and
 * tapping a row opens XlVideoActivity with it and the tapped position. Refresh, the empty view and
 * load-more are all switched off.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseIdEvent
import com.valdevik.zyjy.bean.ZxkVideoBean
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseListFragment
import com.valdevik.zyjy.core.extension.request
import com.valdevik.zyjy.main.activity.XlVideoActivity
import com.valdevik.zyjy.main.adapter.CourseXlAdapter
import kotlinx.android.synthetic.main.head_course_xl.view.*
import kotlin.random.Random

class CourseXlFragment : BaseListFragment() {
    override fun isRefreshEnabled() = false
    override fun isEmptyEnabled() = false
    override fun isLoadMoreEnabled() = false
    /**
     * Stays null until the first successful fetch, so row taps before then do nothing.
     */
    private var currentVideo: ZxkVideoBean? = null
    private val videoApi by lazy {
        ServiceManager.getInstance().create(VideoApi::class.java)
    }
    private val bannerList =
        arrayListOf<Int>(
            R.mipmap.zxk1,
            R.mipmap.zxk2,
            R.mipmap.zxk3,
            R.mipmap.zxk4,
            R.mipmap.zxk5,
            R.mipmap.zxk6,
            R.mipmap.zxk7,
            R.mipmap.zxk8,
            R.mipmap.zxk9,
            R.mipmap.zxk10
        )
    private val headView by lazy {
        View.inflate(hostContext(), R.layout.head_course_xl, null)
    }

    override fun initView() {
        super.initView()
        // Random.nextInt(10) returns 0 to 9, one index per entry of the ten-item bannerList, so
        // the bound must change whenever banners are added or removed.
        headView.root.setBackgroundResource(bannerList[Random.nextInt(10)])
        headerContainer().addView(headView)
        StatusBarUtil.setPaddingSmart(hostContext(), headView.root)
        // Events with a null or empty courseId are dropped, and each accepted one starts a new
        // fetch.
        Bus.observe<CourseIdEvent>().subscribe {
            if (!it.courseId.isNullOrEmpty()) {
                fetchVideo(it.courseId)
            }
        }.registerInBus(this)
        // The position is passed on unchanged, so it must match the order of result.list as added
        // in fetchVideo.
        adapter.setOnItemClickListener { _, _, position ->
            currentVideo?.let {
                XlVideoActivity.start(hostContext(), it, position)
            }
        }
    }

    private fun fetchVideo(courseId: String) {
        request(videoApi.getCourseVideo(courseId), object : ApiCallback<ZxkVideoBean>(false) {
            override fun onSuccess(result: ZxkVideoBean) {
                currentVideo = result
                // Clearing first makes a new course replace the previous list instead of appending
                // to it.
                adapter.data.clear()
                headView.tv_title.text = result.title
                adapter.addData(result.list)
            }

        }, lifecycleOwner())
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(hostContext())
    }

    private val adapter = CourseXlAdapter()

    override fun getAdapter(): CourseXlAdapter {
        return adapter
    }

    // Content is loaded when a course id arrives on the bus.
    override fun loadData(refresh: Boolean) {}

}
