// Stand-in for the ViewPagerIndicator library's com.viewpagerindicator.CirclePageIndicator (only
// what the app calls): one circle per page of the attached ViewPager, drawn in the page colour with
// an optional outline, the current page's circle filled in the fill colour. It listens to the pager
// itself and forwards every page change to the listener given with setOnPageChangeListener.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	private ViewPager.OnPageChangeListener listener;
	private int current = 0;
	private float radius;
	private float strokeWidth = 0;
	private int pageColor = Color.LTGRAY;
	private int fillColor = Color.DKGRAY;
	private int strokeColor = Color.BLACK;

	/**
	 * The library reads its colours, radius and stroke from styled layout attributes, but this
	 * constructor reads none of them, so only the setters change them.
	 */
	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * getResources().getDisplayMetrics().density;
	}

	@Override
	public void setViewPager(ViewPager pager) {
		// The library throws IllegalStateException for a pager without an adapter, but no such
		// check is made here, and the row stays empty until an adapter is set.
		this.pager = pager;
		pager.setOnPageChangeListener(this);
		current = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setPageColor(int color) {
		pageColor = color;
		invalidate();
	}

	public void setFillColor(int color) {
		fillColor = color;
		invalidate();
	}

	public void setStrokeColor(int color) {
		strokeColor = color;
		invalidate();
	}

	public void setStrokeWidth(float width) {
		strokeWidth = width;
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** Takes the width offered (pages may be added later); the height fits one row of circles. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = pageCount();
		int wantWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * radius + 2 * strokeWidth);
		int wantHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 2 * strokeWidth);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? wantWidth
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(wantHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = pageCount();
		if (count == 0) {
			return;
		}
		float step = 3 * radius; // a radius of space between circles
		float rowWidth = count * 2 * radius + (count - 1) * radius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(i == current ? fillColor : pageColor);
			canvas.drawCircle(cx, cy, radius, paint);
			if (strokeWidth > 0) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(strokeColor);
				canvas.drawCircle(cx, cy, radius, paint);
			}
		}
	}
}
