// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members this app
// calls.
package com.shuyu.gsyvideoplayer.player

/** Keeps the player engine class chosen at start-up (nothing is decoded here). */
object PlayerFactory {
    private var chosen: Class<*>? = null

    fun setPlayManager(playManager: Class<*>) {
        chosen = playManager
    }
}
