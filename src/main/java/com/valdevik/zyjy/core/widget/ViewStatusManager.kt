/*
 * Switches a frame between its own content and status pages. Pages are inflated on first use,
 * cached per status and added as children. Setting `status` shows only the matching page, or on
 * success only the children that are not pages. Each page's tap is forwarded to whatever listener
 * is registered for its status when the tap happens.
 */
package com.valdevik.zyjy.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valdevik.zyjy.R

/**
 * Shows its content on success, or a loading, empty or error page over it; a tap on a page calls
 * the listener set for that status.
 */
class ViewStatusManager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @Suppress("EnumEntryName")
    enum class ViewStatus { loading, empty, error, success }

    /**
     * Holds inflated status pages, which are also children of this frame.
     */
    private val pages = HashMap<ViewStatus, View>()
    private val listeners = HashMap<ViewStatus, OnClickListener>()

    /**
     * The initial value does not run the setter, so children keep their own visibility until
     * status is first assigned.
     */
    var status = ViewStatus.success
        set(value) {
            field = value
            // getOrPut inflates and adds the page before the loop below, so the new child is
            // included in it.
            val page = if (value == ViewStatus.success) null else pages.getOrPut(value) { inflatePage(value) }
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // A page hides the content as well as the other pages. On success every non-page
                // child is shown and all pages are hidden.
                child.visibility = if (child == page || page == null && child !in pages.values) VISIBLE else GONE
            }
        }

    fun setListenerForStatusView(status: ViewStatus, listener: OnClickListener) {
        // Can be set before or after the page exists, because the page looks the listener up at
        // tap time.
        listeners[status] = listener
    }

    /**
     * Success has no page; every status other than loading and empty uses the error layout.
     */
    private fun inflatePage(status: ViewStatus): View {
        val layout = when (status) {
            ViewStatus.loading -> R.layout.layout_loading
            ViewStatus.empty -> R.layout.layout_empty
            else -> R.layout.layout_error
        }
        return LayoutInflater.from(context).inflate(layout, this, false).also { page ->
            page.setOnClickListener { listeners[status]?.onClick(it) }
            // The page is added on top of the existing children and fills the frame by its own
            // layout params.
            addView(page)
        }
    }
}
