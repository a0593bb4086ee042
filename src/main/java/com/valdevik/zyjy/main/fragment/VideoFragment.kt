/*
 * Shows a paged list of course videos with one shared player that moves into whichever page is
 * selected, and loads more pages from the video API as the list nears its end. The layout
 * manager's page callbacks call onPageSelected, which attaches the player to that page's container
 * and plays its stream with the cover image as thumbnail. Each request carries a page counter, the
 * course id taken from the last page's first item and a watch time in seconds. Pull-to-refresh
 * clears the list and restarts from page 1, and bus events pause or resume playback.
 */
package com.valdevik.zyjy.main.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.valdevik.zyjy.ApiCallback
import com.valdevik.zyjy.R
import com.valdevik.zyjy.api.VideoApi
import com.valdevik.zyjy.bean.CourseIdEvent
import com.valdevik.zyjy.bean.ZxkVideoBean
import com.valdevik.zyjy.core.ServiceManager
import com.valdevik.zyjy.core.base.BaseFragment
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.extension.request
import com.valdevik.zyjy.core.glide.ImageLoader
import com.valdevik.zyjy.event.PlayStateEvent
import com.valdevik.zyjy.main.adapter.VideoAdapter
import com.valdevik.zyjy.widget.HorizontalScrollRecyclerView
import com.valdevik.zyjy.widget.viewpagerlayoutmanager.OnPageChangeListener
import com.valdevik.zyjy.widget.viewpagerlayoutmanager.ViewPagerLayoutManager
import org.jetbrains.anko.matchParent
import rx.functions.Action1

class VideoFragment : BaseFragment(), VideoAllCallBack {

    private var loaded: Boolean = false
    /**
     * Timestamp in milliseconds, set by l and, if still zero, by the first load-more; onLoadMore
     * turns the gap into seconds.
     */
    private var startTime: Long = 0
    /**
     * Index of the page holding the player; -1 means none, so the same-position check in
     * onPageSelected does not skip page 0.
     */
    private var currentPosition: Int = -1
    /**
     * Empty until the first successful page, then replaced by that page's first course id and sent
     * with each later request.
     */
    private var courseId = ""
    /**
     * Page number starting at 1; onLoadMore raises it before loading and onError lowers it again.
     */
    private var page = 1

    /**
     * One player for the whole list, 210dp high and centred in its container; attachPlayer moves
     * it between pages instead of creating one per item.
     */
    private val videoPlayer by lazy {
        StandardGSYVideoPlayer(mContext).apply {
            layoutParams = RelativeLayout.LayoutParams(matchParent, ConvertUtils.dp2px(210f)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }
    private val adapter by lazy { VideoAdapter() }
    /**
     * Assigned in initViews before the page listener that reads it is registered; reading it
     * earlier throws.
     */
    private lateinit var layoutManager: ViewPagerLayoutManager
    private val optionBuilder by lazy { GSYVideoOptionBuilder() }
    private val thumbImage by lazy {
        ImageView(mContext)
    }
    private val api by lazy {
        ServiceManager.instance().create(VideoApi::class.java)
    }

    override fun layoutId(): Int = R.layout.fragment_video

    /**
     * The first load reports a watch time of 0.
     */
    override fun loadFirstPage() {
        loadVideos(0)
    }

    override fun initViews() {
        // A recreated view gets a new list, which takes a layout manager of its own.
        layoutManager = ViewPagerLayoutManager(mContext)
        thumbImage.scaleType = ImageView.ScaleType.CENTER_CROP

        // The options are set once and reused for every video; playVideo only changes the URL
        // before building them onto the shared player, and this fragment receives the player
        // callbacks.
        optionBuilder.setThumbImageView(thumbImage)
                .setCacheWithPlay(true)
                .setVideoTitle("")
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                //全屏动画
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                //比例
                .setSeekRatio(1f)
                .setVideoAllCallBack(this)

        videoPlayer.getBackButton().visibility = View.GONE
        videoPlayer.getFullscreenButton().visibility = View.GONE
        requireView().findViewById<HorizontalScrollRecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<HorizontalScrollRecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        layoutManager.setOnViewPagerListener(object : OnPageChangeListener {

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                this@VideoFragment.onPageSelected(position)
            }

            override fun onInitComplete() {
                // Starts the first item once the layout manager reports that its initial layout is
                // complete.
                this@VideoFragment.onPageSelected(0)
            }

            override fun onLoadMore() {
                page++
                if (startTime == 0L) startTime = System.currentTimeMillis()
                // Example: if startTime was taken 95,000 ms earlier, duration is 95 and is sent as
                // schedule with the next page; if no start was recorded, the clock starts now and
                // 0 is sent.
                val duration = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                String.format("播放了多少时间：%s", duration)
                loadVideos(duration)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {}
        })


        // Only PlayStateEvent instances reach the subscriber, which is why its cast holds.
        Bus.bus.ofType(PlayStateEvent::class.java).subscribe(PlayStateSubscriber<PlayStateEvent>()).registerInBus(this)
    }

    override fun isLoaded(): Boolean = loaded

    override fun l(url: String?, vararg objects: Any?) {
        // Restarts the watch-time clock that onLoadMore reads.
        this.startTime = System.currentTimeMillis()
    }

    override fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).apply {
            setRefreshHeader(MaterialHeader(mContext))
            setOnRefreshListener { refreshLayout ->
                page = 1
                // The first page replaces the videos shown, and its first one is selected anew.
                adapter.setList(null)
                currentPosition = -1
                loadVideos(0)
                // The refresh indicator is closed at once, not when the request returns.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
            }
            setEnableLoadMore(false)
            setEnableAutoLoadMore(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the shared player along with the fragment; onResume mirrors this.
        GSYVideoManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        GSYVideoManager.onResume()
    }

    private fun onPageSelected(position: Int) {
        if (position == currentPosition) return
        // findViewByPosition gives null for a page that is not laid out; currentPosition then
        // stays unchanged, so a later call for the same position is not skipped.
        layoutManager.findViewByPosition(position)?.let {
            val llContainer = it.findViewById<ViewGroup>(R.id.rl_container)
            currentPosition = position
            attachPlayer(llContainer)
            playVideo(this.currentPosition)
        }

    }

    private fun playVideo(position: Int) {
        ImageLoader.with(this)
                .load(String.format("http://cdnimg.media-host.example/zyjy/kcxt/%s.jpg", adapter.getItem(position).course_image))
                .into(thumbImage)
        optionBuilder.setUrl(String.format("http://zy.media-host.example/%s/index.m3u8", adapter.getItem(position).video_url))
                .build(videoPlayer)
        // The player is prepared either way but starts only while the fragment is resumed.
        if (isResumed) videoPlayer.startPlayLogic()
    }

    private fun loadVideos(schedule: Int) {
        // Example: a failing first page makes onError drop page from 1 to 0; this resets it so a
        // request never goes out with page 0.
        if (page == 0) page = 1
        request(api.getVideoList(page = page, schedule = schedule, courseId = courseId), object : ApiCallback<ZxkVideoBean>() {
            // The first item carries the like and collect flags and the course ids. An empty page,
            // past the last one, adds nothing.
            override fun onSuccess(result: ZxkVideoBean) {
                if (result.getObject().isEmpty()) return
                (result.getObject()[0]).setIslike(result.islike)
                (result.getObject()[0]).setIscollect(result.iscollect)
                courseId = (result.getObject()[0]).getCourse_id()
                // Publishes the first item's xl_courseid on the bus for other listeners.
                Bus.send(CourseIdEvent(result.`object`[0].xl_courseid))
                adapter.addData(result.getObject())
            }

            override fun onError(e: RequestException) {
                // Undoes the increment from onLoadMore so the same page is requested again on the
                // next load.
                page--
            }
        }, lifecycleProvider())
    }

    private fun attachPlayer(parent: ViewGroup) {
        // A view can have only one parent, so the player is detached from its old page first,
        // because addView would throw otherwise. Index 0 places it first among the container's
        // children.
        val playPlayer = videoPlayer.parent as ViewGroup?
        playPlayer?.removeView(videoPlayer)
        parent.addView(videoPlayer, 0)
    }

    class PlayStateSubscriber<T> : Action1<T> {
        override fun call(t: T) {
            // Playing resumes the shared player through GSYVideoManager; any other state pauses
            // it.
            if ((t as PlayStateEvent).isPlaying) {
                GSYVideoManager.onResume()
            } else {
                GSYVideoManager.onPause()
            }
        }

    }

    override fun d(url: String?, vararg objects: Any?) {
        // Scrolls to the page after the current one; with currentPosition at -1, that is page 0.
        requireView().findViewById<HorizontalScrollRecyclerView>(R.id.recyclerview).smoothScrollToPosition(currentPosition + 1)
    }

    /**
     * The remaining callbacks are empty, so the player's other events change nothing in this
     * fragment.
     */
    override fun v(url: String?, vararg objects: Any?) {}

    override fun s(url: String?, vararg objects: Any?) {}

    override fun e(url: String?, vararg objects: Any?) {}

    override fun m(url: String?, vararg objects: Any?) {}

    override fun f(url: String?, vararg objects: Any?) {}

    override fun n(url: String?, vararg objects: Any?) {}

    override fun c(url: String?, vararg objects: Any?) {}

    override fun a(url: String?, vararg objects: Any?) {}

    override fun u(url: String?, vararg objects: Any?) {}

    override fun t(url: String?, vararg objects: Any?) {}

    override fun g(url: String?, vararg objects: Any?) {}

    override fun o(url: String?, vararg objects: Any?) {}

    override fun r(url: String?, vararg objects: Any?) {}

    override fun q(url: String?, vararg objects: Any?) {}

    override fun p(url: String?, vararg objects: Any?) {}

    override fun j(url: String?, vararg objects: Any?) {}

    override fun b(url: String?, vararg objects: Any?) {}

    override fun k(url: String?, vararg objects: Any?) {}

    override fun h(url: String?, vararg objects: Any?) {}

    override fun i(url: String?, vararg objects: Any?) {}


}
