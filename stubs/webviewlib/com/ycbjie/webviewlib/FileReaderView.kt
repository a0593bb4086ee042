// Stand-in for ycbjie webviewlib's FileReaderView (not served): only the members this app calls.
// It does not render documents; it names the file it was given and its size.
package com.ycbjie.webviewlib

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import java.io.File

class FileReaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
    }

    /** Shows the name and size of the file at [path]. */
    fun show(path: String) {
        val file = File(path)
        text = if (file.isFile) "${file.name}\n${Formatter.formatFileSize(context, file.length())}"
        else "${file.name}\n(file not found)"
    }

    /** Lets the file go: the view is emptied. */
    fun stop() {
        text = ""
    }
}
