// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members this app
// calls. A plain player view: no media is decoded. It keeps the URL, title and play state, counts
// the time spent playing as the position, and calls the registered callbacks.
package com.shuyu.gsyvideoplayer.video.base

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

/** The playback position of a player, in milliseconds. */
interface GSYVideoViewBridge {
    val currentPosition: Long
}

private const val CURRENT_STATE_NORMAL = 0
private const val CURRENT_STATE_PLAYING = 2
private const val CURRENT_STATE_PAUSE = 5
private const val CURRENT_STATE_AUTO_COMPLETE = 6

open class GSYBaseVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var currentState = CURRENT_STATE_NORMAL
    private var url: String? = null
    private var title: String? = null
    private var callBack: VideoAllCallBack? = null
    private var thumb: View? = null
    private var playedMs = 0L
    private var resumedAt = 0L
    private val titleView = TextView(context).apply { setTextColor(Color.WHITE) }

    /** Starts playback when stopped, pauses it when playing, resumes it when paused. */
    val startButton = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 32f
        setOnClickListener {
            when (currentState) {
                CURRENT_STATE_PLAYING -> onVideoPause()
                CURRENT_STATE_PAUSE -> onVideoResume()
                else -> startPlayLogic()
            }
        }
    }

    val currentPositionWhenPlaying: Long
        get() = playedMs + if (currentState == CURRENT_STATE_PLAYING) SystemClock.elapsedRealtime() - resumedAt else 0

    val gsyVideoManager: GSYVideoViewBridge = object : GSYVideoViewBridge {
        override val currentPosition get() = currentPositionWhenPlaying
    }

    init {
        setBackgroundColor(Color.BLACK)
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        show()
    }

    /** Takes a new video: stopped, at position 0. Always true (nothing is cached: cacheWithPlay is unused). */
    @Suppress("UNUSED_PARAMETER")
    fun setUp(url: String, cacheWithPlay: Boolean, title: String?): Boolean {
        this.url = url
        this.title = title
        currentState = CURRENT_STATE_NORMAL
        playedMs = 0
        show()
        return true
    }

    /**
     * Restarts from 0 and calls onStartPrepared and onPrepared at once. In the library, preparing
     * is asynchronous and onPrepared comes later from the media engine.
     */
    fun startPlayLogic() {
        val url = url ?: return
        callBack?.onStartPrepared(url, title ?: "", this)
        playedMs = 0
        resumedAt = SystemClock.elapsedRealtime()
        currentState = CURRENT_STATE_PLAYING
        show()
        callBack?.onPrepared(url, title ?: "", this)
    }

    fun onVideoPause() {
        if (currentState != CURRENT_STATE_PLAYING) return
        playedMs = currentPositionWhenPlaying
        currentState = CURRENT_STATE_PAUSE
        show()
    }

    fun onVideoResume() {
        if (currentState != CURRENT_STATE_PAUSE) return
        resumedAt = SystemClock.elapsedRealtime()
        currentState = CURRENT_STATE_PLAYING
        show()
    }

    /** Playback reached the end of the video: onAutoComplete is called. */
    fun onAutoCompletion() {
        // Nothing here ends playback by itself: the position keeps growing until this is called,
        // whereas in the library the engine calls it when the media reaches its end.
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) return
        playedMs = currentPositionWhenPlaying
        currentState = CURRENT_STATE_AUTO_COMPLETE
        show()
        callBack?.onAutoComplete(url, title ?: "", this)
    }

    /**
     * Stops playback (onComplete is called if it was playing or paused). The position reached
     * stays readable until the next setUp or start.
     */
    fun release() {
        val wasOn = currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE
        playedMs = currentPositionWhenPlaying
        currentState = CURRENT_STATE_NORMAL
        show()
        if (wasOn) callBack?.onComplete(url, title ?: "", this)
    }

    /** A view (e.g. the cover image) shown while the video is not playing. */
    fun setThumbImageView(view: View) {
        thumb?.let { removeView(it) }
        thumb = view
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        show()
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        this.callBack = callBack
    }

    private fun show() {
        val playing = currentState == CURRENT_STATE_PLAYING
        thumb?.visibility = if (playing || currentState == CURRENT_STATE_PAUSE) View.GONE else View.VISIBLE
        titleView.text = title
        startButton.text = if (playing) "❚❚" else "▶"
    }
}
