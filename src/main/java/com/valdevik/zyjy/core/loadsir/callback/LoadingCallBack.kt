/*
 * Defines the LoadSir page types (loading, empty, error), each of which only names the layout it
 * inflates.
 */
package com.valdevik.zyjy.core.loadsir.callback

import com.kingja.loadsir.callback.Callback
import com.valdevik.zyjy.R

class LoadingCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading
}

class EmptyCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty
}

class ErrorCallBack : Callback() {
    override fun onCreateView(): Int = R.layout.layout_error
}
