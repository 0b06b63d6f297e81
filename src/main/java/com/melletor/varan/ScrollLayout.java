/*
 * A horizontal row of CELLS TimeTextView cells for one Calendar field, taken from the labelerClass
 * attribute. DateSlider calls setTime to fill the cells from the current time and bounds, and gets
 * moves back through OnMoveListener. A tap reports the cell's offset unclamped; a drag reports the
 * rounded number of cell widths, clamped. Until a listener is set, taps and drags do nothing.
 */
package com.melletor.varan;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.melletor.varan.timeview.TimeTextView;

import java.util.Calendar;

/**
 * One slider of a DateSlider: a row of cells around the chosen time, one unit (day, month or
 * year, named by labelerClass) apart and written with labelerFormat. Dragging it by a cell's width,
 * or tapping a cell, moves the time by that many units.
 */
public class ScrollLayout extends LinearLayout {

	interface OnMoveListener {
		void onMove(int field, int units, boolean clamp);
	}

	static final int CELLS = 5;
	final int field;
	private final String format;
	private final int childWidth;
	private OnMoveListener listener;
	private float downX;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollLayout);
		String labeler = a.getString(R.styleable.ScrollLayout_labelerClass);
		format = a.getString(R.styleable.ScrollLayout_labelerFormat);
		childWidth = a.getDimensionPixelSize(R.styleable.ScrollLayout_childWidth, 60);
		int childHeight = a.getDimensionPixelSize(R.styleable.ScrollLayout_childHeight, 48);
		a.recycle();
		// A labeler other than the year or month name, or none, gives day of month.
		field = "YearLabeler".equals(labeler) ? Calendar.YEAR : "MonthLabeler".equals(labeler) ? Calendar.MONTH : Calendar.DAY_OF_MONTH;
		for (int i = 0; i < CELLS; i++) {
			// With five cells the offsets run from -2 to 2; the middle cell, offset 0, is the
			// current time and is shaded.
			final int units = i - CELLS / 2;
			TimeTextView cell = new TimeTextView(context);
			if (units == 0)
				cell.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// a time out of bounds can't be chosen
					if (listener != null && !((TimeTextView) v).isOutOfBounds())
						listener.onMove(field, units, false);
				}
			});
			addView(cell, new LinearLayout.LayoutParams(childWidth, childHeight));
		}
	}

	void setOnMoveListener(OnMoveListener listener) {
		this.listener = listener;
	}

	/**
	 * Fills the cells around time; those whose unit lies wholly outside min..max are out of
	 * bounds.
	 */
	void setTime(Calendar time, long min, long max) {
		for (int i = 0; i < CELLS; i++) {
			Calendar start = (Calendar) time.clone();
			start.add(field, i - CELLS / 2);
			// The text is formatted before start is cut back, so it shows the shifted time itself;
			// the format gets the same Calendar three times, one for each of up to three
			// conversions.
			String text = String.format(format, start, start, start);
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			start.set(Calendar.MILLISECOND, 0);
			// Cuts back to the start of the cell's unit: the start of the day, the first of the
			// month, or the first of January.
			if (field != Calendar.DAY_OF_MONTH)
				start.set(Calendar.DAY_OF_MONTH, 1);
			if (field == Calendar.YEAR)
				start.set(Calendar.MONTH, Calendar.JANUARY);
			Calendar end = (Calendar) start.clone();
			end.add(field, 1);
			TimeTextView cell = (TimeTextView) getChildAt(i);
			// A cell spans its unit up to one millisecond before the next unit, e.g. a month cell
			// runs from the first at 00:00 to the last millisecond of the month's last day.
			cell.setVals(new TimeObject(text, start.getTimeInMillis(), end.getTimeInMillis() - 1));
			// A cell is out of bounds only when its whole unit misses min..max, so a month that is
			// partly allowed stays selectable.
			cell.setOutOfBounds(cell.getEndTime() < min || cell.getStartTime() > max);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		// a drag beyond the touch slop belongs to the slider, not to the cell under it
		return ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// dragging to the left shows later times
			int units = Math.round((downX - ev.getX()) / childWidth);
			if (units != 0)
				listener.onMove(field, units, true);
		}
		// Takes every event, so the gesture's UP reaches this view.
		return true;
	}
}
