/*
 * Runs a suspended network request for a screen and turns its envelope into one callback. The
 * coroutine runs on the main thread, so the progress dialog and the callback touch views directly.
 * The call is awaited, `CommonData.result()` turns an error code into a RequestException, and the
 * outcome is delivered exactly once through `Result.fold`.
 */
package com.valdevik.zyjy.core.extension

import com.valdevik.zyjy.NetCallback
import com.valdevik.zyjy.core.exception.RequestException
import com.valdevik.zyjy.core.network.CommonData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Awaits the request on the main thread and hands its result to the callback: onSuccess with the
 * result, onError with a RequestException for an error code or a failed call. A cancelled scope
 * (a closed screen) gets neither; without a scope the callback outlives the screen.
 */
fun <T> launchNet(deferred: Deferred<CommonData<T>>, callback: NetCallback<T>, scope: CoroutineScope = GlobalScope): Job =
    scope.launch(Dispatchers.Main) {
        // The dialog comes from the callback, so only callers that build NetCallback with a dialog
        // get one.
        val dialog = callback.progressDialog
        dialog?.show()
        val result = try {
            Result.success(deferred.await().result())
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope ends the coroutine quietly instead of reaching
            // onError.
            throw e
        } catch (e: RequestException) {
            Result.failure(e)
        } catch (e: Exception) {
            // Any other failure, such as I/O or parsing, is wrapped with code -1, so onError only
            // ever sees a RequestException.
            Result.failure(RequestException(-1, "网络请求失败", e))
        } finally {
            // Runs on success, failure and cancellation alike, so the dialog never stays open.
            dialog?.dismiss()
        }
        // The cast holds because every failure built above is a RequestException.
        result.fold({ callback.onSuccess(it) }, { callback.onError(it as RequestException) })
    }
