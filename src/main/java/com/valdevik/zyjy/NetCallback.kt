/*
 * Screens subclass this once per request. onSuccess receives the parsed result, and onError shows
 * a short toast by default.
 */
package com.valdevik.zyjy

import android.app.Dialog
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.zyjy.core.exception.RequestException

/**
 * What a screen does with a request's result. The dialog it is given is shown while the request
 * runs, unless [loadDialog] is false.
 */
abstract class NetCallback<T>(
    val loadDialog: Boolean = true,
    val dialog: Dialog? = null
) {
    /**
     * This is null whenever loadDialog is false, even if a dialog was passed in.
     */
    val progressDialog: Dialog?
        get() = if (loadDialog) dialog else null

    abstract fun onSuccess(result: T)

    open fun onError(e: RequestException) {
        // Falls back to a fixed failure text when the exception carries no message.
        ToastUtils.showShort(e.message ?: "网络请求失败")
    }
}
