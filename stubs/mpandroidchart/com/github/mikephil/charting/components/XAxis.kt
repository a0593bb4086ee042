// Stand-in for MPAndroidChart (not served): only the members this app calls.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class XAxis {
    /**
     * Takes only index labels, not any MPAndroidChart value formatter.
     */
    var valueFormatter: IndexAxisValueFormatter? = null
}
