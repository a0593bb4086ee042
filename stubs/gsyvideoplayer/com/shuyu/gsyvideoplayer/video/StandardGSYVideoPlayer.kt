// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): only the members this app
// calls. The player view of the video screen; see GSYBaseVideoPlayer.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

open class StandardGSYVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GSYBaseVideoPlayer(context, attrs)
