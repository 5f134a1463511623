/*
 * Draws a progress gauge sized to the smaller of the padded width and height. setCurrentValues
 * clamps the value and invalidates the view. On each pass, onDraw recomputes the stroke, centre
 * and radius from the current size. It then draws the track, the coloured arc and the centred
 * percentage.
 */
package com.syrotro.charge.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 270 degree arc gauge: a grey track, a coloured arc for the current value out of 100 and the
 * value as a percentage in the middle.
 */
public class ColorArcProgressBar extends View {
    /**
     * Angles follow Canvas.drawArc and run clockwise from three o'clock, so starting at 135 and
     * sweeping 270 ends at 45 and leaves a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final float MAX_VALUES = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float curValues;

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x2E, 0xB8, 0x5C));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setCurrentValues(float currentValues) {
        curValues = Math.max(0, Math.min(MAX_VALUES, currentValues));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 12;
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius is pulled in by half a stroke so the stroke stays inside the square. For size
        // 240 the stroke is 20 and r is 110, so the outer edge is 120 from the centre.
        float r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The sweep grows with the value: 40 gives 270 × 40 / 100 = 108 degrees.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * curValues / MAX_VALUES, false, arcPaint);
        textPaint.setTextSize(size / 5);
        // The cast truncates, so 99.9 shows as 99%, and %% prints a literal percent sign.
        // Subtracting half of descent plus ascent moves the baseline so the text is centred
        // vertically on cy.
        canvas.drawText(String.format("%d%%", (int) curValues), cx,
                cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
