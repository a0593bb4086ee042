/*
 * Shows a course's video page: it loads the course details, builds eight tabs, plays a video made
 * of one or more HLS segments, toggles a collect flag and reports how far playback got. initView
 * checks the courseId, builds the tabs and subscribes to catalog items sent over the Bus. Each
 * item sets videoUrl and calls startPlayback, which fetches the segment list into playUrls.
 * onPlayCompleted then steps playIndex through playUrls, and reportReplay sends play positions.
 * These steps share the mutable state videoUrl, playUrls, playIndex and collectState.
 */
package com.valdevik.zyjy.main.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.zyjy.core.utils.StatusBarUtil
import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.createThumbView
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseCatalogBean
import com.valdevik.zyjy.bean.VideoDetailBean
import com.valdevik.zyjy.bean.VideoPlayBean
import com.valdevik.zyjy.core.RetrofitClient
import com.valdevik.zyjy.core.base.CommonPagerAdapter
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.launchNet
import com.valdevik.zyjy.main.fragment.CourseCatalogFragment
import com.valdevik.zyjy.main.fragment.CourseDetailFragment
import com.valdevik.zyjy.main.fragment.PdfFragment
import com.valdevik.zyjy.main.fragment.RelevantCourseFragment
import com.valdevik.zyjy.main.fragment.RelevantPapersFragment
import com.valdevik.zyjy.main.fragment.TeacherIntroductionFragment
import kotlinx.android.synthetic.main.activity_video.*

/**
 * The Video detail Activity
 */
class VideoActivity : VideoDetailBaseActivity<StandardGSYVideoPlayer>() {

    private val api: VideoApi by lazy { RetrofitClient.instance.create(VideoApi::class.java) }

    // Read lazily from the launching Intent and null when the extra is absent; initView closes the
    // screen in that case.
    private val courseId by lazy { intent.getStringExtra("courseId") }

    // 0 means not collected and any other value means collected. It is set from the detail
    // response and again after each successful toggle.
    private var collectState: Int = 0

    companion object Launcher {
        fun start(context: Context, courseId: String, videoImg: String) {
            context.startActivity(Intent(context, VideoActivity::class.java).apply {
                putExtra("courseId", courseId)
                putExtra("videoImg", videoImg)
            })
        }

        /**
         * parentId is stored under the same "courseId" key. The extra playCode is forwarded only
         * to CourseCatalogFragment.
         */
        fun startWithPlayCode(context: Context, parentId: String, videoImg: String, playCode: String) {
            context.startActivity(Intent(context, VideoActivity::class.java).apply {
                putExtra("courseId", parentId)
                putExtra("videoImg", videoImg)
                putExtra("playCode", playCode)
            })
        }
    }

    private val videoImg by lazy { intent.getStringExtra("videoImg") }

    // Null when the screen was opened through start, which puts no "playCode" extra.
    private val playCode by lazy { intent.getStringExtra("playCode") }

    override fun getContentView(): Int = R.layout.activity_video

    override fun initData() {
        launchNet(
            api.videoDetailAsync(courseId),
            object : NetCallback<VideoDetailBean>() {
                override fun onSuccess(result: VideoDetailBean) {
                    tv_title.text = result.course_name
                    tv_course_time.text = "主讲专家：${result.course_speakname}"
                    tv_update_time.text = "发布日期：${result.update_time}"

                    // Only 0 shows the gray icon; every other is_collection value shows the red
                    // one.
                    if (0 == result.is_collection) {
                        img_collect.setImageResource(R.mipmap.ic_collect_gray)
                    } else {
                        img_collect.setImageResource(R.mipmap.ic_collect_red)
                    }

                    collectState = result.is_collection

                    showSuccess()
                }

                override fun onError(e: RequestException) {
                    super.onError(e)
                    showError()
                }
            },
            scope
        )
    }

    // video_code of the most recent catalog item received on the Bus. It stays empty until one
    // arrives, and startPlayback and onDestroy both check for that.
    private var videoUrl: String = ""

    override fun initView() {
        StatusBarUtil.setPaddingSmart(this, black_view)

        registerLoadingLoadsir(coordinator)

        // Returning right after finish keeps the tabs, thumbnail and Bus subscription from being
        // set up for a missing course.
        if (TextUtils.isEmpty(courseId)) {
            finish()
            ToastUtils.showShort("课程不存在")
            return
        } else {
            LogUtils.e("课程ID：$courseId")
        }

        setupTabs()
        setThumbView(createThumbView(this, videoImg))

        // 同步当前播放的视频
        Bus.observe<CourseCatalogBean.Data>()
            .subscribe {
                // The item's type is passed on as the autoPlay flag, where 1 starts playback at
                // once.
                videoUrl = it.video_code
                startPlayback(it.type)
            }
            .registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports the player's final position only if a video was ever selected.
        if (!TextUtils.isEmpty(videoUrl)) {
            val currentPosition = detailPlayer.gsyVideoManager.currentPosition

            reportReplay(currentPosition)
        }
    }

    // Index into playUrls of the segment loaded in the player; startPlayback resets it to 0.
    private var playIndex = 0

    override fun onPlayCompleted(url: String?, vararg objects: Any) {
        // 上报播放时间
        // 当前播放时间
        val currentPosition = detailPlayer.gsyVideoManager.currentPosition
        LogUtils.e("播放完毕：$playIndex")

        // 多段视频只在第二段播完时上报
        if (playUrls.size > 1) {
            // With several segments, only the completion of segment 1 is reported here; a single
            // segment reports every time it completes. reportReplay applies its own index filter
            // on top of this.
            if (1 == playIndex) {
                reportReplay(currentPosition)
            }
        } else {
            reportReplay(currentPosition)
        }

        //  开始播放下一个
        try {
            // Stepping past the last segment makes playUrls[playIndex] throw, and the catch
            // reloads segment 0 without pressing start. For example, with two segments, finishing
            // index 1 moves playIndex to 2, the lookup throws, and the index returns to 0.
            playIndex++
            setVideoUrl(playUrls[playIndex])
            detailPlayer.startButton.performClick()

        } catch (e: Exception) {
            // 播放最后一个的时候
            playIndex = 0
            setVideoUrl(playUrls[playIndex])
        }

        LogUtils.e("准备播放：$playIndex")
    }

    override fun getPlayer(): StandardGSYVideoPlayer? = detailPlayer

    override fun setListener() {
        img_collect.setOnClickListener {
            // The request is the opposite of the current state: 0 asks for 1, and anything else
            // asks for 0.
            if (0 == collectState) {
                // 收藏
                toggleCollect(1)
            } else {
                // 取消收藏
                toggleCollect(0)
            }
        }
    }

    private fun startPlayback(autoPlay: Int) {
        if (videoUrl.isEmpty()) {
            ToastUtils.showShort("暂无资源")
            return
        }

        launchNet(
            api.startPlayAsync(videoUrl),
            object : NetCallback<VideoPlayBean>() {
                override fun onSuccess(result: VideoPlayBean) {
                    LogUtils.e("开始播放")
                    // Clearing the list and resetting the index before refilling keeps segments
                    // from the previous video out of the new list. Each list entry e becomes
                    // solicit_url + "/e/index.m3u8".
                    playUrls.clear()
                    playIndex = 0

                    result.list.forEach {
                        playUrls.add(
                            result.solicit_url + String.format("/%s/index.m3u8", it)
                        )
                    }

                    // 是否自动播放
                    setVideoUrl(result.solicit_url + String.format("/%s/index.m3u8", result.list[0]))
                    // Any value other than 1 leaves the first segment loaded but not started.
                    if (1 == autoPlay) detailPlayer.startButton.performClick()
                }
            },
            scope
        )
    }

    // The same collectAsync call is sent for both directions. state only decides which icon,
    // stored value and toast are applied after success.
    private fun toggleCollect(state: Int) {
        launchNet(
            api.collectAsync(courseId),
            object : NetCallback<String>(dialog = dialog("加载中")) {
                override fun onSuccess(result: String) {
                    if (1 == state) {
                        collectState = 1
                        img_collect.setImageResource(R.mipmap.ic_collect_red)
                        ToastUtils.showShort("收藏成功")
                    } else {
                        collectState = 0
                        img_collect.setImageResource(R.mipmap.ic_collect_gray)
                        ToastUtils.showShort("取消成功")
                    }
                }
            },
            scope
        )
    }

    // Tabs appear in the order of the addData calls. The three PdfFragment tabs differ only in the
    // type argument "0", "1" or "2".
    private fun setupTabs() {
        mViewPager.adapter = mAdapter
        mAdapter.addData(
            CourseCatalogFragment.newInstance(courseId, playCode), "系列课程"
        ).addData(
            PdfFragment.newInstance("0", courseId), "课程教案"
        ).addData(
            PdfFragment.newInstance("1", courseId), "教案讲稿"
        ).addData(
            PdfFragment.newInstance("2", courseId), "课程学习指导"
        ).addData(
            CourseDetailFragment.newInstance(courseId), "课程简介"
        ).addData(
            TeacherIntroductionFragment.newInstance(courseId), "专家简介"
        ).addData(
            RelevantCourseFragment.newInstance(courseId), "相关课程"
        ).addData(
            RelevantPapersFragment.newInstance(courseId), "相关试卷"
        ).notifyDataSetChanged()
        // Scrollable mode lets all eight titles fit by scrolling instead of squeezing them into
        // the screen width.
        xTabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE)
        xTabLayout.setupWithViewPager(mViewPager)
    }

    private val mAdapter: CommonPagerAdapter by lazy { CommonPagerAdapter(supportFragmentManager) }

    // Full m3u8 URLs of the current video's segments, filled only by startPlayback.
    private val playUrls: ArrayList<String> = arrayListOf()


    private fun reportReplay(playTime: Long) {

        // 多段播放时，开头和结尾的不需上传
        if (playUrls.size > 1) {
            // With several segments, indexes 0 and 2 are skipped, so index 1 and any index of 3 or
            // more are reported. A single-segment video is always reported.
            if (playIndex == 0 || playIndex == 2) {
                return
            }
        }

        // Unlike the other requests, no scope argument is passed here.
        launchNet(
            api.replayAsync(playTime, videoUrl),
            ReplayCallback()
        )
    }

    // Only logs success; errors fall back to NetCallback's own onError.
    class ReplayCallback : NetCallback<String>() {
        override fun onSuccess(result: String) {
            LogUtils.e("记录成功")
        }
    }
}
