/*
 * Draws a text view over a rounded rectangle whose fill and optional border colors switch with the
 * selected state. init reads colors, border width and corner radius from XML attributes into two
 * paints. onLayout sizes the shared rectangle to the view, and draw paints the fill, then the
 * border, then lets the text view draw its text on top. While the view is enabled and has a
 * nonzero selected fill, a touch marks it selected from press until release or cancel, so it shows
 * the selected colors while held.
 */
package com.melderen.ieqt.kaoshi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melrivel.teacherexam.R;

public class RadiusTextView extends AppCompatTextView {

	/**
	 * Used as the fallback for both the fill color and the stroke color when those attributes are
	 * absent.
	 */
	private static final int DEFAULT_BORDER_COLOR = 0xFF888888;

	/**
	 * Bounds shared by the fill and the border; onLayout resets it to the whole view and
	 * drawBorder insets it.
	 */
	private final RectF roundRect = new RectF();

	private final Paint srcPaint = new Paint();

	private final Paint mBorderPaint = new Paint();

	private int mFillColor;
	private int mFillSelectColor;

	/**
	 * Corner radius in pixels, used for both x and y, so 0 gives square corners.
	 */
	private int mRadius = 0;

	private int mStrokeWidth = 0;
	private int mStrokeColor;
	private int mStrokeSelectColor;

	public RadiusTextView(Context context) {
		this(context, null);
	}

	public RadiusTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RadiusTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	/**
	 * A stroke is centered on its path, so the rectangle is inset by half the width to keep the
	 * whole border inside the view: width 4 on a 100x40 view gives left 2, top 2, right 98, bottom
	 * 38.
	 */
	private void drawBorder(Canvas canvas, int border) {
		if (border <= 0) {
			return;
		}
		// 绕中心在矩形内画,有一半会在矩形外边
		float radius = 1.0f * border / 2;

		roundRect.left = radius;
		roundRect.top = radius;
		roundRect.right = getWidth() - radius;
		roundRect.bottom = getHeight() - radius;

		canvas.drawRoundRect(roundRect, mRadius, mRadius, mBorderPaint);
	}

	@Override
	public void draw(Canvas canvas) {
		// Colors are picked on every draw from the selected state, so any change to the state only
		// needs a redraw.
		if (isSelected()) {
			mBorderPaint.setColor(mStrokeSelectColor);
			srcPaint.setColor(mFillSelectColor);
		} else {
			mBorderPaint.setColor(mStrokeColor);
			srcPaint.setColor(mFillColor);
		}
		// The fill goes first so the border and the text drawn by super.draw lie on top of it.
		canvas.drawRoundRect(roundRect, mRadius, mRadius, srcPaint);
		if (mStrokeWidth > 0) {
			drawBorder(canvas, mStrokeWidth);
		}
		canvas.save();
		super.draw(canvas);
		canvas.restore();
	}

	/**
	 * 分别读取资源文件中的属性
	 */
	public void init(Context context, AttributeSet attrs, int defineStyle) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusTextView, defineStyle, 0);
		mFillColor = a.getColor(R.styleable.RadiusTextView_rtv_fillColor, DEFAULT_BORDER_COLOR);
		// The selected colors fall back to the normal ones, so a view without them looks the same
		// when selected.
		mFillSelectColor = a.getColor(R.styleable.RadiusTextView_rtv_fillSelectColor, mFillColor);
		mStrokeColor = a.getColor(R.styleable.RadiusTextView_rtv_strokeColor, DEFAULT_BORDER_COLOR);
		mStrokeSelectColor = a.getColor(R.styleable.RadiusTextView_rtv_strokeSelectColor, mStrokeColor);
		// Width and radius default to 0, which means no border and square corners.
		mStrokeWidth = a.getDimensionPixelOffset(R.styleable.RadiusTextView_rtv_strokeWidth, 0);
		mRadius = a.getDimensionPixelOffset(R.styleable.RadiusTextView_rtv_radius, 0);
		// The TypedArray must be recycled once read; every value has been copied into fields by
		// this point.
		a.recycle();

		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mStrokeWidth);
		mBorderPaint.setColor(mStrokeColor);

		srcPaint.setAntiAlias(true);
		srcPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		srcPaint.setColor(mFillColor);
		// super.draw paints the background after the fill, so it is made transparent to keep the
		// rounded fill visible.
		this.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int width = getWidth();
		int height = getHeight();

		// Runs after every layout pass, so the rectangle follows size changes before the next
		// draw.
		roundRect.set(0, 0, width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}

		// A selected fill of 0 turns off the press-state toggling and leaves the plain text view
		// touch handling.
		if (mFillSelectColor == 0) {
			return super.onTouchEvent(event);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setSelected(true);
			invalidate();
		}
		// The click itself is performed once, by the default handling below.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setSelected(false);
			invalidate();
		}
		// A cancelled gesture must also clear the state, or the view would stay in its selected
		// colors.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			setSelected(false);
			invalidate();
		}
		return super.onTouchEvent(event);
	}

	public void setFillColor(int fillColor) {
		mFillColor = fillColor;
		srcPaint.setColor(mFillColor);
		invalidate();
	}

	public void setFillSelectColor(int fillSelectColor) {
		mFillSelectColor = fillSelectColor;
		srcPaint.setColor(mFillSelectColor);
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		// Touch handling and outside callers both go through here, so each change of state is
		// followed by a redraw.
		super.setSelected(selected);
		invalidate();
	}
}
