/*
 * A text button tied to one audio clip, identified by a url plus a list position. A tap hands the
 * view to AudioPlayManager.toggle. setSource compares the pair with the manager's playingUrl and
 * playingPosition, so a rebound view shows the label for its own clip.
 */
package com.valdevik.zyjy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.valdevik.zyjy.AudioPlayManager

/** The play button of an audio question: a tap plays its clip through [AudioPlayManager], or stops it. */
class AudioPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var url = ""
    /**
     * Stays -1 until setSource is called; the position tells apart two rows that hold the same
     * url.
     */
    private var position = -1

    init {
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener { AudioPlayManager.toggle(this, url, position) }
    }

    fun setSource(url: String, position: Int) {
        this.url = url
        this.position = position
        showPlaying(url == AudioPlayManager.playingUrl && position == AudioPlayManager.playingPosition)
    }

    fun showPlaying(playing: Boolean) {
        text = if (playing) "■ 停止播放" else "▶ 播放音频"
    }
}
