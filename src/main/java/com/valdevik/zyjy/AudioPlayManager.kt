/*
 * Keeps at most one MediaPlayer and records the view, clip and list position it plays for. A
 * screen calls register to take the player over and unregister to free it. Each audio view calls
 * toggle, which resets the previously playing view before a new clip starts.
 */
package com.valdevik.zyjy

import android.app.Activity
import android.media.MediaPlayer
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.widget.AudioPlayerView

/**
 * The one player of a screen's audio questions: one clip plays at a time, and the player is freed
 * with the screen that registered it.
 */
object AudioPlayManager {
    private var owner: Activity? = null
    private var player: MediaPlayer? = null
    private var playingView: AudioPlayerView? = null
    /**
     * Together with playingPosition, this names the clip that is playing; it is null, and the
     * position -1, when nothing plays.
     */
    var playingUrl: String? = null
        private set
    var playingPosition = -1
        private set

    fun register(activity: Activity) {
        stop()
        owner = activity
    }

    fun unregister(activity: Activity) {
        // Only the registered screen can free the player. A screen that closes after another one
        // has registered therefore leaves that screen's clip playing.
        if (owner !== activity) return
        stop()
        owner = null
    }

    /** Plays the view's clip, or stops it when it is the one playing. */
    fun toggle(view: AudioPlayerView, url: String, position: Int) {
        // This is read before stop clears the fields, so tapping the view that is playing (same
        // URL and same position) only stops it.
        val same = url == playingUrl && position == playingPosition
        stop()
        if (same) return
        playingUrl = url
        playingPosition = position
        playingView = view
        view.showPlaying(true)
        // The player prepares asynchronously and starts itself once it is ready. A source that
        // cannot be set shows a toast.
        player = MediaPlayer().apply {
            setOnPreparedListener { it.start() }
            setOnCompletionListener { stop() }
            setOnErrorListener { _, _, _ -> ToastUtils.showShort("音频播放失败"); stop(); true }
            try {
                setDataSource(url)
                prepareAsync()
            } catch (e: Exception) {
                ToastUtils.showShort("音频播放失败")
                stop()
            }
        }
    }

    private fun stop() {
        player?.release()
        player = null
        playingView?.showPlaying(false)
        playingView = null
        playingUrl = null
        playingPosition = -1
    }
}
