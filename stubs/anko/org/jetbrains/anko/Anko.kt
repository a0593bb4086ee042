// Stand-in for the anko library (not served): only the members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.Serializable
import java.util.concurrent.Executors
import java.util.concurrent.Future

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Write-only: a View cannot tell which resource its background came from. */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("backgroundResource has no getter")
    set(value) = setBackgroundResource(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(createIntent(this, T::class.java, params))

inline fun <reified T : Activity> Activity.startActivityForResult(requestCode: Int, vararg params: Pair<String, Any?>) =
    startActivityForResult(createIntent(this, T::class.java, params), requestCode)

/** Each value goes into the Intent under its own type. */
@PublishedApi
internal fun createIntent(ctx: Context, cls: Class<*>, params: Array<out Pair<String, Any?>>): Intent {
    val intent = Intent(ctx, cls)
    for ((key, v) in params) when (v) {
        null -> intent.putExtra(key, null as Serializable?)
        is Int -> intent.putExtra(key, v)
        is Long -> intent.putExtra(key, v)
        is Boolean -> intent.putExtra(key, v)
        is Float -> intent.putExtra(key, v)
        is Double -> intent.putExtra(key, v)
        is String -> intent.putExtra(key, v)
        is CharSequence -> intent.putExtra(key, v)
        is Parcelable -> intent.putExtra(key, v)
        is Serializable -> intent.putExtra(key, v)
        else -> throw IllegalArgumentException("Intent extra $key has an unsupported type ${v.javaClass.name}")
    }
    return intent
}

private val background = Executors.newCachedThreadPool { r -> Thread(r, "doAsync").apply { isDaemon = true } }

/** Runs [task] on a background thread; an exception is printed, not thrown. */
fun <T> T.doAsync(task: T.() -> Unit): Future<*> = background.submit {
    try {
        // The task gets the caller itself as receiver. Anko's own doAsync instead hands it an
        // AnkoAsyncContext that holds the caller weakly and offers uiThread, and it takes an
        // exception-handler argument.
        task()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
