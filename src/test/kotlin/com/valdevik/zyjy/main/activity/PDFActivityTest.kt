package com.valdevik.zyjy.main.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.TextView
import com.liulishuo.filedownloader.services.FileDownloadService
import com.valdevik.zyjy.R
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PDFActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        startBackend()
        // Robolectric runs no service by itself: FileDownloader's download service runs in this process.
        val service = FileDownloadService.SeparateProcessService::class.java
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, service), Robolectric.buildService(service).create().get().onBind(Intent()))
    }

    private fun open(url: String) = launch<PDFActivity>(Intent(app, PDFActivity::class.java).putExtra("url", url)).get()

    /** The document shown, once shown (FileDownloader posts its callbacks with a delay, so the clock runs). */
    private fun shown(screen: Activity): String {
        waitUntil { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); screen.findViewById<TextView>(R.id.documentReaderView) != null || screen.isFinishing }
        return screen.findViewById<TextView>(R.id.documentReaderView).text.toString()
    }

    @Test
    fun refusesADocumentTypeItCannotShow() {
        assertTrue(open("http://zy.learning.example/ja/C101.zip").isFinishing)
    }

    @Test
    fun showsAnAlreadyDownloadedFileWithoutDownloadingAgain() {
        File(app.getExternalFilesDir("pdf"), "C101.pdf").writeText("kept")
        System.setProperty("http.proxyPort", "1") // no download could succeed now
        assertEquals("C101.pdf\n4 B", shown(open("http://zy.learning.example/jg/C101.pdf")))
    }
}
