/*
 * Ties a video player to the activity lifecycle for detail screens. Subclasses provide the player
 * through getPlayer. It gets a completion callback in onCreate, is paused and resumed with the
 * screen, and is released before the activity is destroyed. A null player makes every step here a
 * no-op.
 */
package com.valdevik.zyjy.main.activity

import android.os.Bundle
import android.view.View
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.valdevik.zyjy.core.base.BaseActivity

/**
 * A screen with a video player at its top: the player pauses and resumes with the screen, is
 * released with it, and a video played to its end calls [onPlayCompleted].
 */
abstract class VideoDetailBaseActivity<T : GSYBaseVideoPlayer> : BaseActivity() {

    /**
     * Called right after super.onCreate, so the player must be reachable by then; otherwise no
     * completion callback is attached.
     */
    abstract fun getPlayer(): T?

    open fun onPlayCompleted(url: String?, vararg objects: Any) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting this callback replaces any earlier one on the player, and only auto-completion
        // is forwarded.
        getPlayer()?.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onAutoComplete(url: String?, vararg objects: Any) = onPlayCompleted(url, *objects)
        })
    }

    fun setThumbView(view: View) {
        getPlayer()?.setThumbImageView(view)
    }

    /** Loads [url] into the player, stopped. */
    fun setVideoUrl(url: String) {
        // The second argument is true and the title is empty.
        getPlayer()?.setUp(url, true, "")
    }

    override fun onPause() {
        super.onPause()
        // Runs after super.onPause, so a video stops when the screen leaves the foreground.
        getPlayer()?.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        getPlayer()?.onVideoResume()
    }

    override fun onDestroy() {
        // Released before super.onDestroy, while the activity's views still exist.
        getPlayer()?.release()
        super.onDestroy()
    }
}
