/*
 * Shared stateless like listener that ignores every like event.
 */
package com.valdevik.zyjy.main.adapter

import com.valdevik.zyjy.widget.LikeView

internal object EmptyLikeListener : LikeView.OnLikeListener {
    override fun onLikeListener() {

    }
}
