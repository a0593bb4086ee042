/*
 * Opens a remote document named in the launching intent, downloading it first if needed and
 * showing it in an embedded reader view. initView takes url and fileName from the intent's data
 * URI query parameters, or from extras when there is no data URI. It closes the page for an empty
 * or unsupported url, or for a target path that resolves outside the app's external "pdf"
 * directory. A background check reuses a completed download; otherwise a download starts on the UI
 * thread with a progress dialog. The dialog closes once the file is shown, and the page closes if
 * the download fails. onDestroy releases the reader and pauses the task recorded in pendingTaskId.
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
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.matchParent
import java.io.File

class PDFViewActivity: BaseActivity() {

    /**当前下载任务的id*/
    var pendingTaskId = 0

    override fun hasToolbar() = true

    /**
     * The reader view is added to this FrameLayout later by loadFile, so the page starts empty
     * apart from the toolbar.
     */
    override fun getContentView() = rootLayout

    override fun initView() {
        setToolbar("PDF讲稿", true)

        var url = ""
        var fileName = ""
        // let returns Unit here, not null, so the extras branch runs only when the intent carries
        // no data URI.
        intent.data?.let {
            url = it.getQueryParameter("url") ?: ""
            fileName = it.getQueryParameter("fileName") ?: ""
        } ?: kotlin.run {
            url = intent.getStringExtra("url") ?: ""
            fileName = intent.getStringExtra("fileName") ?: ""
        }

        if (url.isEmpty()) {
            finish()
            return
        }
        // This is a raw suffix test on the url, so "a/notes.pdf" passes while "a/notes.PDF" or a
        // url with a trailing query string is rejected.
        if (!isSupportedFile(url)) {
            //不支持打开其他类型文件
            finish()
            return
        }
        LogUtils.e("pdf：$url")

        if (fileName.isEmpty()) {
            // Falls back to the last url segment, e.g. "a/b/notes.pdf" gives "notes.pdf".
            fileName = url.split("/").last()
        }

        val baseDir = getExternalFilesDir("pdf")!!
        val filePath = "${baseDir.absolutePath}/$fileName"
        val file = File(filePath)
        // A caller-supplied fileName such as "../x.pdf" resolves outside baseDir and is refused
        // here.
        if (!isInsideDir(baseDir, file)) {
            finish()
            return
        }

        doAsync {
            // This check runs off the main thread; loadFile posts its own view work to the UI
            // thread.
            if (XDownloadManager.getInstance().isComplete(url, file.absolutePath)) {
                loadFile(file.absolutePath)
                return@doAsync
            }

            uiThread {
                // Kept so onDestroy can cancel this task; a page closed before this runs starts
                // none.
                if (isDestroyed) return@uiThread
                pendingTaskId = XDownloadManager.getInstance().start_download(url, file.absolutePath, object : XDownloadListener() {

                    override fun started(task: BaseDownloadTask) {
                        LogUtils.d("${task.id}开始下载")
                        // Any exception from showing the dialog is only printed, and the download
                        // continues.
                        try {
                            if (!progressDialog.isShowing) {
                                progressDialog.show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun downloaded(task: BaseDownloadTask) {
                        // The task's own target path is opened, which was passed in as
                        // file.absolutePath.
                        val path = task.targetFilePath
                        /**文件打开*/
                        loadFile(path)
                        LogUtils.d("下载完成")
                    }

                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        ToastUtils.showShort("文件更新中")
                        // Dismissing before finish keeps the dialog from outliving the page.
                        progressDialog.dismiss()
                        finish()
                        LogUtils.d("error taskId:${task.id},e:${e.localizedMessage}")
                    }

                })
            }
        }
    }

    private val progressDialog by lazy {
        ProgressDialog(this).apply {
            setMessage("加载中,请稍候...")
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            // Cancelling with back closes the page, and onDestroy then pauses the download.
            setOnCancelListener {
                finish()
            }
        }
    }

    private val rootLayout by lazy {
        FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
        }
    }

    override fun onDestroy() {
        // Stops and removes the reader before the task is paused and the superclass teardown runs.
        releaseView()
        /**关闭页面，取消下载任务*/
        XDownloadManager.getInstance().pause_single(pendingTaskId)
        super.onDestroy()
    }

    /**判断文件是否位于指定目录内*/
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // The appended separator stops a sibling such as ".../pdf2/x" from matching ".../pdf",
            // and it also rejects the directory itself.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    /**判断文件格式是否为支持的文件格式*/
    private fun isSupportedFile(url: String?): Boolean {
        if (url == null) return false
        return url.endsWith("xlsx")
                || url.endsWith("xls")
                || url.endsWith("doc")
                || url.endsWith("docx")
                || url.endsWith("ppt")
                || url.endsWith("pptx")
                || url.endsWith("txt")
                || url.endsWith("attach")
                || url.endsWith("pdf")
    }

    /**加载pdf*/
    private fun loadFile(filePath: String) {
        val file = File(filePath)

        // loadFile is called from the background block and from the download listener, so
        // inflating and adding the view must be posted to the UI thread.
        uiThread {
            val child: View = View.inflate(this, R.layout.pdf_tencent_tbs, null)
            val pdfReaderView = child.findViewById<FileReaderView>(R.id.documentReaderView)
            // Each call adds a new child, and releaseView later removes all of them at once.
            rootLayout.addView(child)
            pdfReaderView.show(file.absolutePath)
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    /**释放掉正在浏览的文件*/
    private fun releaseView() {
        /**停止本地pdf*/
        val fileView = rootLayout.findViewById<FileReaderView>(R.id.documentReaderView)
        // Null when loadFile never ran, e.g. the page closed during download.
        fileView?.stop()
        rootLayout.removeAllViews()
    }

    @Suppress("unused")
    companion object Launcher {
        /**打开pdf文件
         * @param context 上下文对象
         * @param url pdf文件地址
         * @param fileName 保存文件名*/
        fun start(context: Context, url: String, fileName: String = "") {
            // These extras are read only when the intent has no data URI, and an empty fileName
            // makes initView use the url's last segment.
            val intent = Intent(context, PDFViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("fileName", fileName)
            }
            context.startActivity(intent)
        }
    }
}
