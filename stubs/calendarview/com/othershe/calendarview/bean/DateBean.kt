// Stand-in for the othershe CalendarView library (not served): only the members this app calls.
package com.othershe.calendarview.bean

import com.othershe.calendarview.utils.CalendarUtil

/** One day: [solar] is [year, month (1-12), day]. */
class DateBean(val solar: IntArray) {
    /** "year.month.day", e.g. "2020.3.5". */
    val solarString: String get() = CalendarUtil.timeToString(solar)
}
