// Stand-in for the othershe CalendarView library (not served): only the members this app calls.
package com.othershe.calendarview.listener

import android.view.View
import com.othershe.calendarview.bean.DateBean

fun interface OnPagerChangeListener {
    /** [date] is the month now shown: [year, month (1-12), 1]. */
    fun onPagerChanged(date: IntArray)
}

fun interface OnSingleChooseListener {
    fun onSingleChoose(view: View, date: DateBean)
}
