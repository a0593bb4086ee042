/*
 * Wraps FileDownloader for single-file downloads. A caller checks isComplete first, starts a task
 * with an XDownloadListener, and keeps the returned id to pause it later. The listener reduces
 * FileDownloader's many events to one abstract hook for a finished file.
 */
package com.valdevik.zyjy.core.utils

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/** Downloads files with FileDownloader (set up in AppContext). */
object XDownloadManager {
    /**
     * Returns the object itself, so `getInstance()` and direct access reach the same state.
     */
    fun getInstance() = this

    /** True when [url] was already downloaded to [path] (FileDownloader names the file so only once it is complete). */
    @Suppress("UNUSED_PARAMETER")
    fun isComplete(url: String, path: String) = File(path).isFile

    /** Starts downloading [url] to [path]; the task id. */
    fun start_download(url: String, path: String, listener: XDownloadListener): Int =
        FileDownloader.getImpl().create(url).setPath(path).setListener(listener).start()

    /**
     * Pauses the task with the id that start_download returned.
     */
    fun pause_single(taskId: Int) {
        FileDownloader.getImpl().pause(taskId)
    }
}

/** A download's start, end and failure; [downloaded] is called once the file is complete. */
abstract class XDownloadListener : FileDownloadListener() {
    /**
     * Called once the download has completed.
     */
    abstract fun downloaded(task: BaseDownloadTask)

    /**
     * Completion is routed to downloaded. The remaining events below are no-ops that subclasses
     * may override.
     */
    override fun completed(task: BaseDownloadTask) = downloaded(task)

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {}

    override fun error(task: BaseDownloadTask, e: Throwable) {}

    override fun warn(task: BaseDownloadTask) {}
}
