/*
 * Drives the document viewer under Robolectric against the local test backend. Each test opens the
 * viewer either directly, with a url extra, or from a course's video screen. It then waits for the
 * viewer's text view and reads its two lines: a file name and a size. setUp starts the backend,
 * logs in and binds FileDownloader's download service before any screen opens, because the viewer
 * downloads through that service. shown() advances the main looper's clock in steps so that
 * delayed callbacks run.
 */
package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.liulishuo.filedownloader.services.FileDownloadService
import com.valdevik.zyjy.R
import com.valdevik.zyjy.withText
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.login
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.startedFrom
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp")
class PDFActivityTest {
    /**
     * Application context used by setUp, open and the pre-written file in the last test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackend()
        login()
        // Robolectric runs no service by itself: FileDownloader's download service runs in this process.
        val service = FileDownloadService.SeparateProcessService::class.java
        // The binder of a service built and created here is registered for that component, so a
        // bind from the viewer receives it in this process.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(Intent()))
    }

    /**
     * Starts the viewer with the document's address in the url extra and returns the built
     * activity.
     */
    private fun open(url: String) = launch<PDFActivity>(Intent(app, PDFActivity::class.java).putExtra("url", url)).get()

    /** The document shown, once shown (FileDownloader posts its callbacks with a delay, so the clock runs). */
    private fun shown(screen: Activity): String {
        // Each poll moves the main looper's clock forward by 50 ms. The wait also ends once the
        // screen is finishing, as it does for a document type it refuses.
        waitUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); screen.findViewById<TextView>(R.id.documentReaderView) != null || screen.isFinishing }
        return screen.findViewById<TextView>(R.id.documentReaderView).text.toString()
    }

    /** J21 */
    @Test
    fun opensTheLessonPlanLectureAndGuideOfACourse() {
        // Each triple holds a tab index of the video screen, the title listed on that tab and the
        // file name the viewer must then show.
        val video = startVideo { VideoActivity.start(it, "C101", "c101") }
        listOf(Triple(1, "新时代理论学习导读教案", "C101.pptx"), Triple(2, "新时代理论学习导读讲稿", "C101.pdf"), Triple(3, "新时代理论学习导读学习指导", "C101_xxzd.pdf")).forEach { (tab, title, file) ->
            video.findViewById<ViewPager>(R.id.mViewPager).currentItem = tab
            video.waitFor(title)
            (video.window.decorView.withText(title).first().parent as View).performClick()
            // The viewer's text is two lines, name then size. A missing file would show "(file not
            // found)" in place of the size.
            val (name, size) = shown(startedFrom<PDFActivity>(video).get()).lines()
            assertEquals(file, name)
            assertNotEquals("(file not found)", size)
        }
    }

    @Test
    fun refusesADocumentTypeItCannotShow() {
        // A .zip address is not a type the viewer shows, so the screen is already finishing once
        // built.
        assertTrue(open("http://zy.learning.example/ja/C101.zip").isFinishing)
    }

    @Test
    fun showsAnAlreadyDownloadedFileWithoutDownloadingAgain() {
        File(app.getExternalFilesDir("pdf"), "C101.pdf").writeText("kept")
        System.setProperty("http.proxyPort", "1") // no download could succeed now
        // The kept file holds 4 characters, hence "4 B". With downloads blocked by the proxy port,
        // that text can only come from the file already on disk.
        assertEquals("C101.pdf\n4 B", shown(open("http://zy.learning.example/jg/C101.pdf")))
    }
}
