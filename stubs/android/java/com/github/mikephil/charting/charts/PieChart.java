// Stand-in for MPAndroidChart's PieChart: keeps the data it is given and draws the slices
// in the data set's colours, with their labels and values (as percentages when asked).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues;
    private float rotationAngle = 270f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /**
     * This setter, setDragDecelerationFrictionCoef and setHighlightPerTapEnabled ignore their
     * arguments, as this stub handles no touch.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void animateY(int durationMillis, Easing easing) {
        // Redraws at once instead of growing the slices over durationMillis with the easing.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // No data draws nothing, where the library shows a no-data message; the library's
            // centre hole and legend are not drawn here either.
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        List<Integer> colors = dataSet.getColors();
        float total = 0f;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }
        if (total <= 0f) {
            return;
        }
        float size = Math.min(getWidth(), getHeight()) - 8f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        float radius = size / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                dataSet.getValueTextSize(), getResources().getDisplayMetrics()));
        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getValue() / total * 360f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(oval, start, sweep, true, paint);
            if (data.isDrawValuesEnabled()) {
                double middle = Math.toRadians(start + sweep / 2f);
                float x = oval.centerX() + (float) Math.cos(middle) * radius * 0.6f;
                float y = oval.centerY() + (float) Math.sin(middle) * radius * 0.6f;
                String value = usePercentValues
                        ? String.format("%.1f %%", entry.getValue() / total * 100f)
                        : String.valueOf(entry.getValue());
                paint.setColor(Color.WHITE);
                canvas.drawText(entry.getLabel(), x, y, paint);
                canvas.drawText(value, x, y + paint.getTextSize(), paint);
            }
            start += sweep;
        }
    }
}
