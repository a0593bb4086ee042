// Stand-in for the LoadSir library (com.kingja.loadsir, not served): only the members this app
// calls.
package com.kingja.loadsir.core

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback

/**
 * Every LoadLayout shares these same Callback instances, whereas LoadSir gives each registration
 * its own copies of the added callbacks.
 */
class LoadSir private constructor(
    private val callbacks: List<Callback>,
    private val defaultCallback: Class<out Callback>?
) {
    /**
     * Wraps [target] (an Activity's content view, or a View, which keeps its place in its parent)
     * in a [LoadLayout] and shows the default callback, or the content when there is none.
     */
    fun register(target: Any, onReload: Callback.OnReloadListener? = null): LoadService<*> {
        val content: View
        val parent: ViewGroup?
        when (target) {
            is Activity -> {
                parent = target.findViewById(android.R.id.content)
                content = parent.getChildAt(0)
            }
            is View -> {
                content = target
                parent = target.parent as ViewGroup?
            }
            else -> throw IllegalArgumentException("LoadSir cannot register a ${target.javaClass.name}")
        }
        val layout = LoadLayout(content.context, callbacks, onReload)
        if (parent != null) {
            val index = parent.indexOfChild(content)
            val params = content.layoutParams
            parent.removeViewAt(index)
            parent.addView(layout, index, params)
        }
        layout.addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        val service = LoadService<Any>(layout)
        service.showCallback(defaultCallback ?: SuccessCallback::class.java)
        return service
    }

    class Builder internal constructor() {
        private val callbacks = ArrayList<Callback>()
        private var defaultCallback: Class<out Callback>? = null

        fun addCallback(callback: Callback) = apply { callbacks.add(callback) }

        fun setDefaultCallback(callback: Class<out Callback>) = apply { defaultCallback = callback }

        /** Makes this the setup that [getDefault] returns. */
        fun commit() {
            default = LoadSir(callbacks.toList(), defaultCallback)
        }
    }

    companion object {
        private var default = LoadSir(emptyList(), null)

        fun beginBuilder() = Builder()

        fun getDefault(): LoadSir = default
    }
}

class LoadService<T> internal constructor(val loadLayout: LoadLayout) {
    val currentCallback: Class<out Callback> get() = loadLayout.current

    /** May be called off the main thread: the change is then posted to it. */
    fun showCallback(callback: Class<out Callback>) {
        if (Looper.myLooper() == Looper.getMainLooper()) loadLayout.show(callback)
        else loadLayout.post { loadLayout.show(callback) }
    }

    fun showSuccess() = showCallback(SuccessCallback::class.java)
}

/** Shows either the registered content (its first child) or the page of the current callback. */
class LoadLayout internal constructor(
    context: Context,
    private val callbacks: List<Callback>,
    private val onReload: Callback.OnReloadListener?
) : FrameLayout(context) {
    private val pages = HashMap<Class<out Callback>, View>()
    internal var current: Class<out Callback> = SuccessCallback::class.java
        private set

    /**
     * An inflated page stays a child and only its visibility changes; LoadSir swaps the callback
     * view in and out and calls the callback's onAttach and onDetach, which this stub lacks.
     */
    internal fun show(type: Class<out Callback>) {
        if (type != SuccessCallback::class.java && type !in pages) {
            val callback = callbacks.firstOrNull { it.javaClass == type }
                ?: throw IllegalArgumentException("No callback ${type.name} was added to LoadSir")
            val page = LayoutInflater.from(context).inflate(callback.onCreateView(), this, false)
            page.setOnClickListener { if (!callback.onReloadEvent(context, it)) onReload?.onReload(it) }
            addView(page)
            pages[type] = page
        }
        current = type
        getChildAt(0).visibility = if (type == SuccessCallback::class.java) View.VISIBLE else View.GONE
        for ((t, page) in pages) page.visibility = if (t == type) View.VISIBLE else View.GONE
    }
}
