/*
 * Downloads a document from a URL into the app's external "pdf" folder and shows it in a reader
 * view inside a full-screen FrameLayout. initView takes the url and fileName from the intent's
 * data URI query, or else from its extras, and closes the page if the input is rejected. A
 * background check decides between showing an already complete file and starting a download whose
 * callbacks show it, or toast and close. onDestroy stops the reader and pauses the download by the
 * stored taskId.
 */
package com.valdevik.zyjy.main.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.ycbjie.webviewlib.FileReaderView
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.base.BaseActivity
import com.valdevik.zyjy.core.extension.uiThread
import com.valdevik.zyjy.core.utils.XDownloadListener
import com.valdevik.zyjy.core.utils.XDownloadManager
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.matchParent

class PDFActivity : BaseActivity() {

    /**
     * Id returned by start_download; stays 0 when the file was already complete or no download
     * started.
     */
    private var taskId = 0

    /**
     * Back cancels the dialog and closes the page, but a touch outside does not.
     */
    private val progressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage("加载中,请稍候...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            setOnCancelListener {
                finish()
            }
        }
    }

    private val rootView by lazy {
        FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    /**
     * Finds the reader only if showPdf has already added it, and stops it before the views are
     * cleared.
     */
    private fun releaseDocumentView() {
        val fileReaderView: FileReaderView? = rootView.findViewById(R.id.documentReaderView)
        fileReaderView?.stop()
        rootView.removeAllViews()
    }

    override fun getContentView() = rootView

    override fun initView() {
        setToolbar("PDF讲稿", true)
        // A data URI takes priority over extras; any missing value becomes an empty string.
        val (url, rawFileName) = if (intent.data != null) {
            val path = intent.data?.getQueryParameter("url") ?: ""
            val name = intent.data?.getQueryParameter("fileName") ?: ""
            path to name
        } else {
            val path = intent.getStringExtra("url") ?: ""
            val name = intent.getStringExtra("fileName") ?: ""
            path to name
        }

        // The suffix test runs on the whole URL, so "a/b.pdf?x=1" is rejected because it ends with
        // "1".
        if (url.isEmpty() || !isSupportedFile(url)) {
            finish()
            return
        }
        LogUtils.e("pdf：$url")
        val fileName = rawFileName.ifEmpty { url.split("/").last() }
        val baseDir = getExternalFilesDir("pdf")!!
        val saveFile = File(baseDir.absolutePath + "/" + fileName)
        // A name such as "../a.pdf" resolves outside baseDir, so the page closes instead of
        // writing there.
        if (!isInsideDir(baseDir, saveFile)) {
            finish()
            return
        }
        doAsync {
            // isComplete runs off the main thread; showPdf moves its view work back to the UI
            // thread itself.
            if (XDownloadManager.getInstance().isComplete(url, saveFile.absolutePath)) {
                showPdf(saveFile.absolutePath)
            } else {
                uiThread {
                    // A page closed before this runs starts no download.
                    if (isDestroyed) return@uiThread
                    //开始下载
                    taskId = XDownloadManager.getInstance()
                        .start_download(url, saveFile.absolutePath, object : XDownloadListener() {
                            override fun downloaded(task: BaseDownloadTask) {
                                showPdf(task.targetFilePath)
                                LogUtils.d("下载完成")
                            }

                            // On failure the page closes, so the user sees only the toast.
                            override fun error(task: BaseDownloadTask, e: Throwable) {
                                ToastUtils.showShort("文件更新中")
                                progressDialog.dismiss()
                                finish()
                                LogUtils.d("error taskId:${task.id},e:${e.localizedMessage}")
                            }

                            override fun started(task: BaseDownloadTask) {
                                LogUtils.d("${task.id}开始下载")
                                // show() can throw if the window is already gone; the exception is
                                // only printed.
                                try {
                                    if (!progressDialog.isShowing) {
                                        progressDialog.show()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onDestroy() {
        releaseDocumentView()
        // Called even when no download started, in which case taskId is still 0.
        XDownloadManager.getInstance().pause_single(taskId)
        super.onDestroy()
    }

    /**
     * Can be called from the background thread or a download callback, so inflating and adding the
     * reader is posted to the UI thread.
     */
    private fun showPdf(path: String) {
        val saveFile = File(path)
        uiThread {
            val root = View.inflate(this@PDFActivity, R.layout.pdf_tencent_tbs, null)
            val fileReaderView = root.findViewById<FileReaderView>(R.id.documentReaderView)
            rootView.addView(root)
            fileReaderView.show(saveFile.absolutePath)
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        // The trailing separator keeps a sibling folder such as "pdf2" from matching the "pdf"
        // prefix.
        val basePath = baseDir.canonicalPath + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    private fun isSupportedFile(url: String) = (url.endsWith("xlsx")
            || url.endsWith("xls")
            || url.endsWith("doc")
            || url.endsWith("docx")
            || url.endsWith("ppt")
            || url.endsWith("pptx")
            || url.endsWith("txt")
            || url.endsWith("attach")
            || url.endsWith("pdf"))

    override fun hasToolbar() = true

    /**
     * 跳转方法
     */
    companion object Launcher {
        /**
         * An empty fileName makes initView take the name from the last URL segment.
         */
        fun launch(context: Context, url: String, fileName: String = "") {
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("fileName", fileName)
            context.startActivity(intent)
        }
    }
}
