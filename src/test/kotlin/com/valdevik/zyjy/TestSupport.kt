/*
 * Helpers for the Robolectric screen tests. waitUntil polls the main looper until a condition
 * holds. launch, startedFrom and host build activities and record each controller in openScreens,
 * and closeScreens pauses, stops and destroys every recorded controller and then empties the list.
 * The view helpers read shown texts, the latest toast and the views with a given text. pullUp and
 * noMoreData reach private fields by reflection.
 */
package com.valdevik.zyjy

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until [condition] holds (requests answer on other threads). */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // The deadline is fixed once. Each round idles the looper before testing, so callbacks posted
    // by finished background requests run first, then sleeps 20 ms; the default 10 000 ms gives
    // about 500 rounds.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // The condition is tested before the deadline, so one met on the last round still passes;
        // fail throws and ends the loop.
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The screens the tests opened: the next test closes them, so they take no more of the app's events. */
val openScreens = ArrayList<ActivityController<*>>()

fun closeScreens() {
    openScreens.forEach { runCatching { it.pause().stop().destroy() } }
    openScreens.clear()
}

inline fun <reified T : Activity> launch(intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(T::class.java, intent).setup().also { openScreens.add(it) }

/** The activity that [from] started last, created and shown. */
inline fun <reified T : Activity> startedFrom(from: Activity): ActivityController<T> {
    // nextStartedActivity takes the intent off the shadow's queue, so each call sees the next one.
    val intent = shadowOf(from).nextStartedActivity ?: error("nothing was started")
    check(intent.component?.className == T::class.java.name) { "started ${intent.component?.className}" }
    return Robolectric.buildActivity(T::class.java, intent).setup().also { openScreens.add(it) }
}

/** Every text shown under [view]. */
fun View.texts(): List<String> = when {
    // A hidden or gone view hides its whole subtree; texts come depth-first in child order.
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The text of the last toast (utilcode's toasts carry their own view). */
fun latestToast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast() ?: it.view?.texts()?.joinToString() }

/** The views under [view] (itself included) that show [text]. */
fun View.withText(text: String): List<View> = when {
    // Unlike texts, this ignores visibility and needs an exact match.
    this is TextView && this.text.toString() == text -> listOf(this)
    this is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
    else -> emptyList()
}

/** Shows [fragment] in a plain activity, as a tab of the main screen would. */
fun <F : androidx.fragment.app.Fragment> host(fragment: F): F {
    val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().also { openScreens.add(it) }.get()
    // commitNow runs the transaction at once, so the fragment's view exists when this returns.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    return fragment
}

/** Scrolls the list past its end as a finger would, which asks the refresh layout for the next page. */
fun RecyclerView.pullUp() {
    val f = RecyclerView::class.java.getDeclaredField("mScrollListeners").apply { isAccessible = true }
    // The listener list is copied before the calls, so a listener that changes the list while
    // scrolled does not break the loop; dy 1 reports a downward scroll.
    @Suppress("UNCHECKED_CAST")
    (f.get(this) as List<RecyclerView.OnScrollListener>).toList().forEach { it.onScrolled(this, 0, 1) }
}

/** Whether the refresh layout was told that no more data comes. */
fun SmartRefreshLayout.noMoreData() = SmartRefreshLayout::class.java.getDeclaredField("noMoreData").apply { isAccessible = true }.getBoolean(this)

/** Taps [text] in the dialog on top once it shows it (on the view that takes the click: a list row holds its text). */
fun tapInDialog(text: String) {
    // A lambda, so each use reads whichever dialog is latest at that moment.
    val root = { org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView }
    waitUntil { root().withText(text).isNotEmpty() }
    // Walks from the first matching view up through its parents to the first one that takes
    // clicks; first throws if none does.
    generateSequence(root().withText(text).first()) { it.parent as? View }.first { it.hasOnClickListeners() || it.isClickable }.performClick()
}
