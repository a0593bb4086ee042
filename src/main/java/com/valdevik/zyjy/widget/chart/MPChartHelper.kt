/*
 * Turns parallel lists into a single LineChart series labelled 成绩.
 */
package com.valdevik.zyjy.widget.chart

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

/** Fills the app's line charts. */
object MPChartHelper {
    /**
     * One line of [values], the i-th over the x label [xLabels]`[i]` and standing for
     * [titles]`[i]`; [showSetValues] writes the values at the points.
     */
    fun setLineChart(chart: LineChart, xLabels: List<String>, values: List<Float>, titles: List<String>, showSetValues: Boolean) {
        // Each value is plotted at x equal to its index and carries titles[i] as entry data, or
        // null when titles is shorter; IndexAxisValueFormatter labels that same index from
        // xLabels.
        val entries = values.mapIndexed { i, value -> Entry(i.toFloat(), value, titles.getOrNull(i)) }
        chart.xAxis.valueFormatter = IndexAxisValueFormatter(xLabels)
        chart.data = LineData(LineDataSet(entries, "成绩").apply { setDrawValues(showSetValues) })
    }
}
