/*
 * Formats media durations for display.
 */
package com.valdevik.zyjy.core.utils

object CommonUtils {
    /** A duration as "mm:ss", or "h:mm:ss" from an hour up. */
    fun stringForTime(timeMs: Long): String {
        // Milliseconds are truncated to whole seconds. For example, 3,725,000 ms is 3725 s, h is
        // 1, and the result is "1:02:05"; 65,000 ms gives "01:05".
        val seconds = timeMs / 1000
        val h = seconds / 3600
        return if (h > 0) String.format("%d:%02d:%02d", h, seconds / 60 % 60, seconds % 60)
        else String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
