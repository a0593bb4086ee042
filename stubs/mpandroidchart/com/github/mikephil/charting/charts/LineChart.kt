// Stand-in for MPAndroidChart (not served): only the members this app calls. A plain view that
// draws each line of its data as a polyline over labelled x positions, or its no-data text.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData

class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxis = XAxis()
    var noDataText = "No chart data available."
        private set
    var data: LineData? = null
        set(value) {
            field = value
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.density; strokeWidth = 3f }

    fun setNoDataText(text: String) {
        noDataText = text
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val sets = data?.dataSets.orEmpty().filter { it.entries.isNotEmpty() }
        paint.color = Color.DKGRAY
        if (sets.isEmpty()) {
            canvas.drawText(noDataText, (width - paint.measureText(noDataText)) / 2, height / 2f, paint)
            return
        }
        val pad = paint.textSize * 2
        val points = sets.flatMap { it.entries }
        // Axes run from zero to the largest value, at least 1, so negative values fall off the
        // plot; MPAndroidChart fits its axes to the data.
        val maxX = points.maxOf { it.x }.coerceAtLeast(1f)
        val maxY = points.maxOf { it.y }.coerceAtLeast(1f)
        fun px(x: Float) = pad + x / maxX * (width - 2 * pad)
        fun py(y: Float) = height - pad - y / maxY * (height - 2 * pad)
        canvas.drawLine(pad, height - pad, width - pad, height - pad, paint)
        points.map { it.x }.distinct().forEach { x ->
            canvas.drawText(xAxis.valueFormatter?.getFormattedValue(x) ?: x.toString(), px(x), height - pad / 3, paint)
        }
        // All sets share one fixed red, and no legend or grid is drawn, unlike MPAndroidChart.
        paint.color = Color.rgb(216, 38, 30)
        sets.forEach { set ->
            set.entries.zipWithNext { a, b -> canvas.drawLine(px(a.x), py(a.y), px(b.x), py(b.y), paint) }
            set.entries.forEach { e ->
                canvas.drawCircle(px(e.x), py(e.y), 5f, paint)
                if (set.drawValues) canvas.drawText(e.y.toString(), px(e.x), py(e.y) - 8, paint)
            }
        }
    }
}
