// Stand-in for MPAndroidChart (not served): only the members this app calls.
package com.github.mikephil.charting.formatter

/** Labels the x axis by index: the value i shows labels[i]. */
class IndexAxisValueFormatter(private val labels: List<String>) {
    /**
     * Truncates 1.7 to labels[1]; MPAndroidChart gives "" for a non-whole value.
     */
    fun getFormattedValue(value: Float): String = labels.getOrNull(value.toInt()) ?: ""
}
