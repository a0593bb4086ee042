// Stand-in for the LoadSir library (com.kingja.loadsir, not served): only the members this app
// calls.
package com.kingja.loadsir.callback

import android.content.Context
import android.view.View

/** A state page (loading, empty, error...): the layout to show in place of the content. */
abstract class Callback {
    /** The layout resource id of this state's page. */
    abstract fun onCreateView(): Int

    /** Called when the page is tapped; true means handled here, so no reload follows. */
    open fun onReloadEvent(context: Context, view: View): Boolean = false

    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}

/** The state that shows the registered content itself. */
class SuccessCallback : Callback() {
    override fun onCreateView(): Int = 0
}
