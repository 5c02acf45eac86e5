// Stand-in for MPAndroidChart's BarChart: keeps the data it is given and draws stacked bars
// in the data set's colours, labelled through the x-axis formatter, with a legend of the
// stack labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // With no data nothing is drawn, where the library's chart shows a no-data message.
            return;
        }
        float maxX = 0f;
        float maxTotal = 0f;
        for (IBarDataSet dataSet : data.getDataSets()) {
            for (BarEntry entry : dataSet.getEntries()) {
                maxX = Math.max(maxX, entry.getX());
                float total = 0f;
                for (float value : entry.getYVals()) {
                    total += value;
                }
                maxTotal = Math.max(maxTotal, total);
            }
        }
        if (maxTotal <= 0f) {
            return;
        }
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f,
                getResources().getDisplayMetrics());
        float legendBottom = textSize * 1.5f;
        float chartTop = legendBottom + textSize;
        float chartBottom = getHeight() - textSize * 1.5f;
        // Bars are spread by x index across the full width with no axes or grid lines, which the
        // library draws.
        float slot = getWidth() / (maxX + 1f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet dataSet : data.getDataSets()) {
            List<Integer> colors = dataSet.getColors();
            String[] stackLabels = dataSet.getStackLabels();
            paint.setTextSize(textSize);
            float legendX = 4f;
            for (int s = 0; s < stackLabels.length; s++) {
                paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(s % colors.size()));
                canvas.drawRect(legendX, legendBottom - textSize, legendX + textSize, legendBottom, paint);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(stackLabels[s], legendX + textSize * 1.3f, legendBottom, paint);
                legendX += textSize * 1.3f + paint.measureText(stackLabels[s]) + textSize;
            }
            for (BarEntry entry : dataSet.getEntries()) {
                float left = entry.getX() * slot + slot * 0.15f;
                float right = left + slot * 0.7f;
                float bottom = chartBottom;
                float[] values = entry.getYVals();
                for (int s = 0; s < values.length; s++) {
                    float top = bottom - values[s] / maxTotal * (chartBottom - chartTop);
                    paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(s % colors.size()));
                    canvas.drawRect(left, top, right, bottom, paint);
                    if (data.isDrawValuesEnabled()) {
                        paint.setColor(Color.WHITE);
                        paint.setTextAlign(Paint.Align.CENTER);
                        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                dataSet.getValueTextSize(), getResources().getDisplayMetrics()));
                        canvas.drawText(String.valueOf(values[s]), (left + right) / 2f, (top + bottom) / 2f, paint);
                    }
                    bottom = top;
                }
                // An x label is drawn only when a formatter is set; the library labels with the
                // plain x values otherwise.
                if (xAxis.getValueFormatter() != null) {
                    paint.setColor(Color.BLACK);
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(textSize);
                    canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()),
                            (left + right) / 2f, getHeight() - textSize * 0.3f, paint);
                }
            }
        }
    }
}
