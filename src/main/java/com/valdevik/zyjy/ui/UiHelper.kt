/*
 * Holds two static helpers. One runs a 60-second verification-code countdown on a TextView: it
 * disables the view, shows the seconds left, and then re-enables it with the caller's text. The
 * countdown holds the view only through a WeakReference, so it cancels itself if the view is gone.
 * The other builds a QMUI bottom list sheet from the values' toString text.
 */
package com.valdevik.zyjy.ui

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ColorUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.valdevik.zyjy.R
import java.lang.ref.WeakReference

class UiHelper {

    /**
     * Each callback checks the weak reference first and cancels the timer once the view has been
     * collected.
     */
    class VerifyCodeCountdown(private val reference: WeakReference<TextView>, private val text: String?,
                              millisInFuture: Long, countDownInterval: Long)
        : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            if (reference.get() == null) {
                cancel()
                return
            }
            // Restores the view so it can be tapped again, with the caller's text in white.
            reference.get()!!.isEnabled = true
            reference.get()!!.text = text
            reference.get()!!.setTextColor(Color.WHITE)
        }

        override fun onTick(millisUntilFinished: Long) {
            if (reference.get() == null) {
                cancel()
                return
            }
            // Adding 15 ms before the integer division keeps slightly early ticks from dropping a
            // second: 58985 ms gives 59000/1000, shown as "59s" rather than "58s".
            reference.get()!!.text = (millisUntilFinished.plus(15) / 1000).toString() + "s"
        }

    }

    companion object {
        fun startCountdown(textView: TextView, text: String?) {
            val reference = WeakReference<TextView>(textView)
            // A disabled view takes no clicks, so no second countdown can start while this one
            // runs.
            reference.get()!!.isEnabled = false
            textView.setTextColor(ColorUtils.getColor(R.color.colorMain))
            // Total 60000 ms, with a tick every 990 ms.
            VerifyCodeCountdown(reference, text, (60 * 1000).toLong(), (90 * 11).toLong()).start()
        }

        /**
         * Items are added in the order of values, with isList passed on as the centring flag; a
         * cancel button and dragging are always on.
         */
        fun showBottomSheet(context: Context, title: String, values: ArrayList<out Any>, listener: QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener,
                            isList: Boolean = true, needIcon: Boolean = false, res: Int = -1): QMUIBottomSheet {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(context)
            builder.setGravityCenter(isList)
            builder.setTitle(title)
            builder.setAddCancelBtn(true)
            builder.setAllowDrag(true)
            builder.setOnSheetItemClickListener(listener)
            @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            values.forEach { value ->
                val m = value.toString()
                if (needIcon) {
                    // Only used when needIcon is set; every item then gets the same drawable from
                    // res.
                    builder.addItem(ContextCompat.getDrawable(context, res), m)
                } else {
                    builder.addItem(m)
                }
            }
            return builder.build()
        }
    }

}
