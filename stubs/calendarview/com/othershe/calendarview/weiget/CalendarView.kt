// Stand-in for the othershe CalendarView library (not served): only the members this app calls.
// A plain month grid: prev/next buttons, a week-day row and 6 rows of 7 day cells; the chosen day
// is highlighted and days with a note carry a dot.
package com.othershe.calendarview.weiget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.othershe.calendarview.bean.DateBean
import com.othershe.calendarview.listener.OnPagerChangeListener
import com.othershe.calendarview.listener.OnSingleChooseListener
import com.othershe.calendarview.utils.CalendarUtil
import java.util.Calendar

/**
 * Paged only by the two buttons and showing Gregorian days alone, whereas the library's
 * CalendarView is a ViewPager paged by swiping that can also show lunar dates.
 */
class CalendarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** The chosen day; the init date until the user taps another. */
    var singleDate = DateBean(CalendarUtil.getCurrentDate())
        private set
    private var initDate = CalendarUtil.getCurrentDate()
    private var shown = monthIndex(initDate)
    private var first: Int? = null
    private var last: Int? = null
    private val notes = HashSet<String>()
    private var pagerListener: OnPagerChangeListener? = null
    private var chooseListener: OnSingleChooseListener? = null
    private val cells = ArrayList<TextView>()

    init {
        orientation = VERTICAL
        addView(row().apply {
            addView(cell("‹").apply { setOnClickListener { moveMonth(-1) } })
            addView(View(context), LayoutParams(0, 0, 5f))
            addView(cell("›").apply { setOnClickListener { moveMonth(1) } })
        })
        addView(row().apply { "日一二三四五六".forEach { addView(cell(it.toString())) } })
        repeat(6) {
            addView(row().apply {
                repeat(7) { addView(cell("").apply { setOnClickListener(::choose); cells.add(this) }) }
            })
        }
        render()
    }

    /** Months outside "year.month" [start]..[end] cannot be shown; null leaves that side open. */
    fun setStartEndDate(start: String?, end: String?) = apply {
        first = start?.let { monthIndex(parse(it)) }
        last = end?.let { monthIndex(parse(it)) }
    }

    /** "year.month" or "year.month.day": the month shown and the day chosen by [init]. */
    fun setInitDate(date: String) = apply { initDate = parse(date) }

    /** The days ("year.month.day") that carry a note. */
    fun setDateNote(days: List<String>) = apply {
        notes.clear()
        notes.addAll(days)
    }

    fun init() {
        shown = monthIndex(initDate)
        singleDate = DateBean(intArrayOf(initDate[0], initDate[1], initDate.getOrElse(2) { 1 }))
        render()
    }

    /** Marks the chosen day as having a note. */
    fun addNote() {
        notes.add(singleDate.solarString)
        render()
    }

    fun removeNote() {
        notes.remove(singleDate.solarString)
        render()
    }

    fun setOnPagerChangeListener(listener: OnPagerChangeListener) {
        pagerListener = listener
    }

    fun setOnSingleChooseListener(listener: OnSingleChooseListener) {
        chooseListener = listener
    }

    private fun moveMonth(step: Int) {
        val target = shown + step
        if (first?.let { target < it } == true || last?.let { target > it } == true) return
        shown = target
        render()
        pagerListener?.onPagerChanged(intArrayOf(shown / 12, shown % 12 + 1, 1))
    }

    private fun choose(v: View) {
        val date = v.tag as? IntArray ?: return
        singleDate = DateBean(date)
        render()
        chooseListener?.onSingleChoose(v, singleDate)
    }

    private fun render() {
        val year = shown / 12
        val month = shown % 12 + 1
        val c = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        val offset = c[Calendar.DAY_OF_WEEK] - Calendar.SUNDAY
        val days = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        val today = CalendarUtil.timeToString(CalendarUtil.getCurrentDate())
        cells.forEachIndexed { i, cell ->
            val day = i - offset + 1
            val date = if (day in 1..days) intArrayOf(year, month, day) else null
            val key = date?.let { CalendarUtil.timeToString(it) }
            cell.tag = date
            cell.text = if (date == null) "" else if (key in notes) "$day\n•" else "$day"
            cell.setTextColor(if (key == today) Color.RED else Color.DKGRAY)
            cell.setBackgroundColor(if (key == singleDate.solarString) 0x33FF5722 else 0)
        }
    }

    private fun row() = LinearLayout(context).apply { orientation = HORIZONTAL }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        minHeight = (40 * resources.displayMetrics.density).toInt()
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }

    private fun parse(date: String) = date.split(".").map { it.trim().toInt() }.toIntArray()

    private fun monthIndex(date: IntArray) = date[0] * 12 + date[1] - 1
}
