// Stand-in for the AAChartCore-Kotlin chart classes the app vendors under this package (their
// sources are not in the project): only the members this app calls. AAChartView draws the model.
package com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator

enum class AAChartType { Column, Bar, Pie }

enum class AAChartSymbolType { Diamond }

enum class AAChartAnimationType { EaseInCubic }

/** One series: its name, its points and, for a pie, the size of the hole ("50%"). */
class AASeriesElement {
    internal var name: String? = null
    internal var innerSize: String? = null
    internal var data: Array<out Any?> = emptyArray()

    fun name(name: String) = apply { this.name = name }

    fun innerSize(innerSize: String) = apply { this.innerSize = innerSize }

    /** Numbers, or for a pie [name, number] pairs. */
    fun data(data: Array<out Any?>) = apply { this.data = data }
}

/** What AAChartView draws. Settings the plain view has no use for (gradient, touch, marker, animation) are kept only. */
class AAChartModel {
    internal var chartType = AAChartType.Column
    internal var backgroundColor: String? = null
    internal var title: String? = null
    internal var subtitle: String? = null
    internal var colorsTheme: Array<String> = emptyArray()
    internal var dataLabelsEnabled = false
    internal var series: Array<AASeriesElement> = emptyArray()
    internal var legendEnabled = false
    internal var yAxisTitle: String? = null
    internal var yAxisGridLineWidth = 1f
    internal var categories: Array<String> = emptyArray()
    internal var gradientColorEnable = false
    internal var touchEventEnabled = false
    internal var markerSymbol: AAChartSymbolType? = null
    internal var animationType: AAChartAnimationType? = null
    internal var animationDuration = 0

    fun chartType(v: AAChartType) = apply { chartType = v }
    fun backgroundColor(v: String) = apply { backgroundColor = v }
    fun title(v: String) = apply { title = v }
    fun subtitle(v: String) = apply { subtitle = v }
    fun colorsTheme(v: Array<String>) = apply { colorsTheme = v }
    fun dataLabelsEnabled(v: Boolean) = apply { dataLabelsEnabled = v }
    fun series(v: Array<AASeriesElement>) = apply { series = v }
    fun legendEnabled(v: Boolean) = apply { legendEnabled = v }
    fun yAxisTitle(v: String) = apply { yAxisTitle = v }
    fun yAxisGridLineWidth(v: Float) = apply { yAxisGridLineWidth = v }
    fun categories(v: Array<String>) = apply { categories = v }
    fun gradientColorEnable(v: Boolean) = apply { gradientColorEnable = v }
    fun touchEventEnabled(v: Boolean) = apply { touchEventEnabled = v }
    fun markerSymbol(v: AAChartSymbolType) = apply { markerSymbol = v }
    fun animationType(v: AAChartAnimationType) = apply { animationType = v }
    fun animationDuration(v: Int) = apply { animationDuration = v }
}
