/*
 * Draws a full ring as the track, then an arc over it whose sweep is the stored share, then the
 * rounded percentage centred inside. The share is clamped to 0..1, and stroke width and text size
 * scale with screen density. The ring fits the smaller side of the view and is centred along the
 * other side.
 */
package com.melrivel.teacherexam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a share from 0 to 1 (the right answers of a test), with the percentage in its
 * middle.
 */
public class CircleProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 0 and is always within 0..1 once set through setProgress.
     */
    private float progress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // A 10 dp stroke, turned into pixels by the density.
        trackPaint.setStrokeWidth(10 * density);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10 * density);
        // Round caps extend half a stroke width past each end of the sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2E7DF6"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(24 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The share shown, from 0 to 1. */
    public void setProgress(float progress) {
        // Input out of range is clamped, so 1.3 draws a full ring and -0.2 an empty one.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side so that the stroke's outer edge stays inside the
        // view.
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 300×200 px view at density 2 has stroke 20, half 10 and size 200, which gives
        // an oval from (60,10) to (240,190).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise, so progress 0.25 ends at
        // the right.
        canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the middle of the text sits on the centre.
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // Math.round gives whole percents, so 0.666 shows 67%.
        canvas.drawText(Math.round(progress * 100) + "%", oval.centerX(), baseline, textPaint);
    }
}
