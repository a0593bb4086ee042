/*
 * Runs the exam countdown, showing the time left in the activity's tv_time view once a second.
 * When time runs out it opens a dialog that cannot be cancelled, whose only action submits the
 * exam through the activity. startCountdown returns the started timer so that the caller can
 * cancel it.
 */
package com.valdevik.zyjy.main.activity.exam

import android.os.CountDownTimer
import android.widget.TextView
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.valdevik.zyjy.R
import com.valdevik.zyjy.core.utils.CommonUtils

internal class ExamTimer(val activity: ExamActivity) {
    fun startCountdown(millisInFuture: Long): CountDownTimer {
        // Ticks every 1000 ms; the text is formatted by CommonUtils.stringForTime.
        val timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onFinish() {
                showSubmitDialog()
            }

            override fun onTick(millisUntilFinished: Long) {
                activity.findViewById<TextView>(R.id.tv_time).text =
                    CommonUtils.stringForTime(millisUntilFinished)
            }
        }
        timer.start()
        return timer
    }

    private fun showSubmitDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(activity)
        // Not cancelable, so the single action below is the only way to close the dialog.
        builder.setCancelable(false)
        builder.setTitle("温馨提示")
        builder.setMessage("答题时间结束，请交卷。")
        builder.addAction(0, "交卷", QMUIDialogAction.ACTION_PROP_NEGATIVE, object : QMUIDialogAction.ActionListener {
            override fun onClick(dialog: QMUIDialog, index: Int) {
                // Submits first and then dismisses the dialog.
                activity.submitExam()
                dialog.dismiss()
            }
        })
        builder.create().show()
    }
}
