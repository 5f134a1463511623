/*
 * A Drawable that draws a round-capped arc centred in its bounds and sizes it from them at every
 * draw. start runs a repeating animator that turns the arc's start angle through 360 degrees once
 * per second and requests a redraw on each update. stop cancels and drops the animator, so
 * isRunning is true only between start and stop.
 */
package com.syrotro.charge.view.widget.circle;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning ring drawn inside the drawable's bounds, for loading indicators.
 */
public class Circle extends Drawable implements Animatable {
    /**
     * Arc length in degrees; the remaining 90-degree gap is what makes the rotation visible.
     */
    private static final int SWEEP = 270;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float rotation;
    private ValueAnimator animator;

    public Circle() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        // setColor replaces the paint's whole ARGB value, including any alpha set earlier through
        // setAlpha.
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(stroke);
        // Shrinking by one stroke keeps the stroke's outer half inside the bounds: for 100x80
        // bounds the stroke is 8, size is 72, radius is 36, and the outer edge reaches 40, half of
        // 80.
        float size = Math.min(bounds.width(), bounds.height()) - stroke;
        oval.set(bounds.centerX() - size / 2, bounds.centerY() - size / 2,
                bounds.centerX() + size / 2, bounds.centerY() + size / 2);
        canvas.drawArc(oval, rotation, SWEEP, false, paint);
    }

    @Override
    public void start() {
        // A running animator is kept, so a second start does not restart the spin from zero.
        if (isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the arc is painted, so the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
