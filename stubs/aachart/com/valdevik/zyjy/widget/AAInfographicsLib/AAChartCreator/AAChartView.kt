// Stand-in for the AAChartCore-Kotlin chart view the app vendors under this package (its sources
// and web assets are not in the project): only the members this app calls. A plain View that draws
// the model with Canvas: title, pie slices or column/bar groups, value labels, legend.
package com.valdevik.zyjy.widget.AAInfographicsLib.AAChartCreator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class AAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var model: AAChartModel? = null
    private val dp = resources.displayMetrics.density
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 11 * dp; color = Color.DKGRAY }

    /**
     * Only keeps the model and invalidates, so drawing happens in onDraw. The library's
     * AAChartView is a WebView that renders the model through JavaScript charts, and this stub
     * loads no page.
     */
    fun aa_drawChartWithChartModel(chartModel: AAChartModel) {
        model = chartModel
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val m = model ?: return
        // Color.parseColor takes only "#RRGGBB"-style strings or colour names and throws on a CSS
        // form such as rgba(...), which the library's web rendering accepts.
        m.backgroundColor?.let { canvas.drawColor(Color.parseColor(it)) }
        val area = RectF(paddingLeft + 8 * dp, paddingTop + 8 * dp, width - paddingRight - 8 * dp, height - paddingBottom - 8 * dp)
        text.textAlign = Paint.Align.CENTER
        for (line in listOf(m.title, m.subtitle)) if (!line.isNullOrEmpty()) {
            area.top += text.textSize
            canvas.drawText(line, area.centerX(), area.top, text)
            area.top += 4 * dp
        }
        val pie = m.chartType == AAChartType.Pie
        val points = m.series.firstOrNull()?.data.orEmpty().map { p ->
            if (p is Array<*>) p.getOrNull(0)?.toString() to num(p.getOrNull(1)) else null to num(p)
        }
        val legend = if (pie) points.map { it.first.orEmpty() } else m.series.map { it.name.orEmpty() }
        if (m.legendEnabled && legend.isNotEmpty()) {
            var x = area.left
            legend.forEachIndexed { i, name ->
                fill.color = color(m, i)
                canvas.drawRect(x, area.bottom - 8 * dp, x + 8 * dp, area.bottom, fill)
                text.textAlign = Paint.Align.LEFT
                canvas.drawText(name, x + 10 * dp, area.bottom, text)
                x += 14 * dp + text.measureText(name)
            }
            area.bottom -= 16 * dp
        }
        if (pie) drawPie(canvas, m, points, area) else drawBars(canvas, m, area)
    }

    private fun drawPie(canvas: Canvas, m: AAChartModel, points: List<Pair<String?, Float>>, area: RectF) {
        val total = points.sumOf { it.second.toDouble() }.toFloat()
        if (total <= 0f) return
        val r = min(area.width(), area.height()) / 2
        val oval = RectF(area.centerX() - r, area.centerY() - r, area.centerX() + r, area.centerY() + r)
        val hole = m.series[0].innerSize?.removeSuffix("%")?.toFloatOrNull()?.div(100) ?: 0f
        var start = -90f
        points.forEachIndexed { i, (name, value) ->
            val sweep = 360 * value / total
            fill.color = color(m, i)
            canvas.drawArc(oval, start, sweep, true, fill)
            if (m.dataLabelsEnabled && value > 0) {
                val a = Math.toRadians((start + sweep / 2).toDouble())
                val lr = r * (1 + hole) / 2
                text.textAlign = Paint.Align.CENTER
                canvas.drawText(listOfNotNull(name, label(value)).joinToString(" "),
                    oval.centerX() + lr * cos(a).toFloat(), oval.centerY() + lr * sin(a).toFloat(), text)
            }
            start += sweep
        }
        if (hole > 0f) {
            fill.color = m.backgroundColor?.let { Color.parseColor(it) } ?: Color.WHITE
            canvas.drawCircle(oval.centerX(), oval.centerY(), r * hole, fill)
        }
    }

    /** Column: vertical bars over the categories; Bar: horizontal bars beside them. */
    private fun drawBars(canvas: Canvas, m: AAChartModel, area: RectF) {
        val columns = m.chartType == AAChartType.Column
        val values = m.series.map { s -> s.data.map { num(it) } }
        val count = maxOf(m.categories.size, values.maxOfOrNull { it.size } ?: 0)
        val max = values.flatten().maxOrNull()?.takeIf { it > 0f } ?: 1f
        if (!m.yAxisTitle.isNullOrEmpty()) {
            text.textAlign = Paint.Align.LEFT
            area.top += text.textSize
            canvas.drawText(m.yAxisTitle!!, area.left, area.top, text)
        }
        val labelRoom = if (columns) text.textSize + 4 * dp else m.categories.maxOfOrNull { text.measureText(it) }?.plus(4 * dp) ?: 0f
        val plot = if (columns) RectF(area.left, area.top + text.textSize, area.right, area.bottom - labelRoom)
        else RectF(area.left + labelRoom, area.top, area.right - 3 * text.textSize, area.bottom)
        if (m.yAxisGridLineWidth > 0f) {
            fill.color = Color.LTGRAY
            fill.strokeWidth = m.yAxisGridLineWidth * dp
            for (k in 0..4) if (columns) plot.bottom.minus(plot.height() * k / 4).let { canvas.drawLine(plot.left, it, plot.right, it, fill) }
            else plot.left.plus(plot.width() * k / 4).let { canvas.drawLine(it, plot.top, it, plot.bottom, fill) }
        }
        if (count == 0) return
        val band = (if (columns) plot.width() else plot.height()) / count
        val thick = band * 0.7f / values.size.coerceAtLeast(1)
        for (i in 0 until count) {
            val bandStart = (if (columns) plot.left else plot.top) + band * i + band * 0.15f
            m.categories.getOrNull(i)?.let {
                text.textAlign = if (columns) Paint.Align.CENTER else Paint.Align.RIGHT
                if (columns) canvas.drawText(it, bandStart + band * 0.35f, plot.bottom + text.textSize + 2 * dp, text)
                else canvas.drawText(it, plot.left - 4 * dp, bandStart + band * 0.35f + text.textSize / 3, text)
            }
            values.forEachIndexed { j, series ->
                val v = series.getOrNull(i) ?: return@forEachIndexed
                val a = bandStart + thick * j
                val bar = if (columns) RectF(a, plot.bottom - plot.height() * v / max, a + thick, plot.bottom)
                else RectF(plot.left, a, plot.left + plot.width() * v / max, a + thick)
                fill.color = color(m, j)
                canvas.drawRect(bar, fill)
                if (m.dataLabelsEnabled) {
                    text.textAlign = if (columns) Paint.Align.CENTER else Paint.Align.LEFT
                    if (columns) canvas.drawText(label(v), bar.centerX(), bar.top - 2 * dp, text)
                    else canvas.drawText(label(v), bar.right + 2 * dp, bar.centerY() + text.textSize / 3, text)
                }
            }
        }
    }

    private fun color(m: AAChartModel, i: Int): Int =
        m.colorsTheme.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it[i % it.size]) }
            ?: Color.HSVToColor(floatArrayOf(i * 67f % 360, 0.6f, 0.9f))

    private fun num(v: Any?): Float = (v as? Number)?.toFloat() ?: v?.toString()?.toFloatOrNull() ?: 0f

    private fun label(v: Float) = if (v % 1 == 0f) v.toInt().toString() else v.toString()
}
