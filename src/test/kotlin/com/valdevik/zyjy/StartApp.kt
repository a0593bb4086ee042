/*
 * Runs the app under Robolectric with native graphics on a 360x720dp screen. screen starts as a
 * set-up SplashActivity. follow repeatedly lets background threads and the main looper run, then
 * builds and sets up whatever app activity the current screen started, and that activity becomes
 * the new screen. start can drive the agreement dialog and the login form, then prints the reached
 * screen's visible texts, any showing dialog and the latest toast, and draws the window, with the
 * dialog centred on it, into a PNG.
 */
package com.valdevik.zyjy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valdevik.zyjy.main.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The start command (see README): starts the stand-in backend, launches the app's launcher
 * activity under Robolectric, follows the screens it opens and prints the one it reaches, with its
 * texts, writing a picture of it to target/screen.png. With -Dstart.account (and -Dstart.password)
 * it accepts the agreement and logs in first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class StartApp {
    /**
     * Built with the test instance, so SplashActivity is created and resumed before start runs.
     */
    private var screen: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /** Lets the screen run, then opens the app screen it started, until it starts none. */
    private fun follow() {
        while (true) {
            // The real sleep comes first because those threads do not run on the paused main
            // looper; the idle then runs the callbacks they posted.
            Thread.sleep(1000) // requests and images load on other threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
            // nextStartedActivity consumes the intent, so each started screen is followed once;
            // when there is none the loop ends.
            val next = shadowOf(screen).nextStartedActivity ?: return
            // Intents with no component are dropped and the loop looks for the next one.
            if (next.component == null) continue // a system screen, such as the permission request
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    /**
     * Clicks the first view that withText finds; first() throws when nothing matches.
     */
    private fun click(root: View, text: String) = root.withText(text).first().performClick()

    /** The texts on screen: not those of hidden views or of pages scrolled out of sight. */
    private fun View.shownTexts(): List<String> = when {
        // A view counts only if it and its ancestors are visible and some part of it lies on
        // screen.
        !isShown || !getGlobalVisibleRect(Rect()) -> emptyList()
        // Buttons and edit fields extend TextView, so their texts are listed too.
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Test
    fun start() {
        println("stand-in backend at " + startBackend().baseUrl)
        follow()
        val account = System.getProperty("start.account")
        if (account != null) {
            // With an account given, the latest dialog is taken as the agreement and clicked on
            // 同意.
            click(ShadowDialog.getLatestDialog().window!!.decorView, "同意")
            follow()
            screen.findViewById<TextView>(R.id.etAccount).text = account
            screen.findViewById<TextView>(R.id.etPwd).text = System.getProperty("start.password", "")
            click(screen.window.decorView, "登录")
            // Waits until the login either started a screen or showed a toast; peek leaves the
            // intent in place for follow to take.
            waitUntil { shadowOf(screen).peekNextStartedActivity() != null || latestToast() != null }
            follow()
        }
        // Only a dialog that is still showing is reported and drawn.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        println("screen reached: " + screen.javaClass.simpleName + (if (dialog != null) " (with a dialog)" else ""))
        (screen.window.decorView.shownTexts() + dialog?.window?.decorView?.shownTexts().orEmpty()).filter { it.isNotBlank() }
            .forEach { println("  " + it.replace("\n", " ")) }
        latestToast()?.let { println("toast: $it") }
        val root = screen.window.decorView
        // The bitmap takes the size of the laid-out decor view.
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        root.draw(canvas)
        dialog?.window?.decorView?.let { d ->
            canvas.translate((root.width - d.width) / 2f, (root.height - d.height) / 2f)
            d.draw(canvas)
        }
        val file = File("target/screen.png")
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: " + file.absolutePath)
    }
}
