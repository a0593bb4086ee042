// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members this app
// calls. objects are the title and the player.
package com.shuyu.gsyvideoplayer.listener

/**
 * The library's interface has many more events, such as playback errors.
 */
interface VideoAllCallBack {
    fun onStartPrepared(url: String?, vararg objects: Any)

    fun onPrepared(url: String?, vararg objects: Any)

    /** Playback reached the end. */
    fun onAutoComplete(url: String?, vararg objects: Any)

    /** Playback was stopped by release(). */
    fun onComplete(url: String?, vararg objects: Any)
}

/** A VideoAllCallBack that does nothing: override what is needed. */
open class GSYSampleCallBack : VideoAllCallBack {
    override fun onStartPrepared(url: String?, vararg objects: Any) {}

    override fun onPrepared(url: String?, vararg objects: Any) {}

    override fun onAutoComplete(url: String?, vararg objects: Any) {}

    override fun onComplete(url: String?, vararg objects: Any) {}
}
