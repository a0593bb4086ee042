// Stand-in for MPAndroidChart (not served): only the members this app calls.
package com.github.mikephil.charting.data

/** A point: its x, its y and what it stands for. */
class Entry(val x: Float, val y: Float, val data: Any? = null)

/** A named line of points; [drawValues] writes each y beside its point. */
class LineDataSet(val entries: List<Entry>, val label: String) {
    var drawValues = true
        private set

    fun setDrawValues(enabled: Boolean) {
        drawValues = enabled
    }
}

class LineData(vararg sets: LineDataSet) {
    val dataSets: List<LineDataSet> = sets.toList()
}
