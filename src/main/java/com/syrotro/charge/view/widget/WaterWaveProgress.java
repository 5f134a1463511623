/*
 * Draws a circular progress gauge: translucent water with a sine-wave surface at the progress
 * height, clipped to a circle, then a progress arc or full ring and an optional percentage label.
 * Each setter stores or clamps a value and calls invalidate, and onDraw derives every size from
 * the current view size. animateWave starts one repeating animator that advances phase and redraws
 * on each update. stop cancels it and clears the field so animateWave can start a new one, and
 * stop also runs when the view leaves its window.
 */
package com.syrotro.charge.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round vessel filled with water to the progress level; animateWave makes the surface flow
 * until stop. Optionally a ring shows the progress and the number is written in the middle.
 */
public class WaterWaveProgress extends View {
    private static final int MAX_PROGRESS = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private final RectF oval = new RectF();
    private int progress;
    private boolean showProgress = true;
    private boolean showNumerical = true;
    private float phase;
    private ValueAnimator animator;

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(0x2E, 0xB8, 0x5C));
        // Same RGB values as the ring but with alpha 0xB0, so the water is partly transparent.
        waterPaint.setColor(Color.argb(0xB0, 0x2E, 0xB8, 0x5C));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 is stored as 100 and -5 as 0; onDraw relies on this to keep
        // the water level and the arc inside the circle.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setShowNumerical(boolean showNumerical) {
        this.showNumerical = showNumerical;
        invalidate();
    }

    public void animateWave() {
        // An existing animator is kept, so repeated calls never stack animators.
        if (animator != null) {
            return;
        }
        // Phase covers one full sine period, 0 to 2π, every 1500 ms and repeats linearly, so the
        // surface moves at a constant speed with no jump when it wraps.
        animator = ValueAnimator.ofFloat(0, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Cleared so a later animateWave builds a new animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the animator from invalidating a view that is no longer attached.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 30;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves one stroke width of margin: for a 300x300 view, stroke is 10, r is 140
        // and the oval spans 10..290, so the ring's outer half-stroke stays inside the view.
        float r = size / 2 - stroke;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        // Water: a sine surface at the progress level, clipped to the circle.
        float level = oval.bottom - oval.height() * progress / MAX_PROGRESS;
        // The level rises from the oval bottom: with the 300 px example and progress 25, level =
        // 290 - 280*25/100 = 220, and the surface swings r/12 (about 11.7 px) above and below it.
        float amplitude = r / 12;
        wavePath.reset();
        wavePath.moveTo(oval.left, oval.bottom);
        // One sine period spans the oval width, shifted by phase and sampled every 4 px. The path
        // starts at the bottom-left corner, follows the surface, drops to the bottom-right and
        // closes, so it fills everything below the surface.
        for (float x = oval.left; x <= oval.right; x += 4) {
            double angle = 2 * Math.PI * (x - oval.left) / oval.width() + phase;
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(oval.right, oval.bottom);
        wavePath.close();
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // The clip trims the rectangular water shape to the round vessel; save and restore confine
        // that clip to the water, so the ring and text are not clipped.
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, waterPaint);
        canvas.restore();

        ringPaint.setStrokeWidth(stroke);
        if (showProgress) {
            // Starts at the top (-90 degrees) and sweeps clockwise 3.6 degrees per percent, so
            // progress 25 draws a 90-degree arc.
            canvas.drawArc(oval, -90, 360f * progress / MAX_PROGRESS, false, ringPaint);
        } else {
            canvas.drawCircle(cx, cy, r, ringPaint);
        }
        if (showNumerical) {
            textPaint.setTextSize(size / 5);
            // Ascent is negative, so subtracting half of descent+ascent lowers the baseline until
            // the glyphs are centred vertically on cy.
            canvas.drawText(progress + "%", cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
