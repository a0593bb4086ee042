package com.valdevik.zyjy.main.activity

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.valdevik.zyjy.R
import com.valdevik.zyjy.latestToast
import com.valdevik.zyjy.launch
import com.valdevik.zyjy.startBackend
import com.valdevik.zyjy.texts
import com.valdevik.zyjy.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfProbeTest {
    private val server = startBackend()

    @Test
    fun probe() {
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowLog.stream = System.out
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true
        val svc = org.robolectric.Robolectric.buildService(com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java).create().get()
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService::class.java), svc.onBind(Intent()))
        val intent = Intent(app, PDFActivity::class.java).putExtra("url", "http://zy.learning.example/ja/C101.pptx")
        val screen = launch<PDFActivity>(intent).get()
        try {
            waitUntil(8000) { screen.findViewById<android.view.View>(R.id.documentReaderView) != null || screen.isFinishing }
        } finally {
            println("TEXTS " + screen.window.decorView.texts() + " finishing=" + screen.isFinishing + " toast=" + latestToast())
        }
    }
}
