// Stand-in for the othershe CalendarView library (not served): only the members this app calls.
package com.othershe.calendarview.utils

import java.util.Calendar

object CalendarUtil {
    /** Today as [year, month (1-12), day]. */
    fun getCurrentDate(): IntArray {
        val c = Calendar.getInstance()
        return intArrayOf(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DATE])
    }

    /** [year, month, day] as "year.month.day", without zero padding, e.g. "2020.3.5". */
    fun timeToString(date: IntArray): String = date.joinToString(".")
}
