/*
 * Holds one Calendar time kept between min and max and keeps every ScrollLayout in the layout, and
 * the title, showing it. onCreate routes each slider's moves through getTime, add and setTime, so
 * every move gets the same clamp and refresh; OK passes a copy of the time to the listener. A
 * setTime call before onCreate only changes the stored time, because the slider list is still
 * empty and the title view is still null.
 */
package com.melletor.varan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A dialog of sliders (ScrollLayout) that picks a time between min and max. The layout names its
 * sliders; moving one moves the time and the others follow. OK hands the time to the listener.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		public void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected final int mLayoutID;
	protected final OnDateSetListener onDateSetListener;
	protected final Calendar mTime = Calendar.getInstance();
	protected final long minTime;
	protected final long maxTime;
	protected TextView mTitleText;
	protected final List<ScrollLayout> mScrollerList = new ArrayList<ScrollLayout>();

	public DateSlider(Context context, int layoutID, OnDateSetListener l, Calendar initialTime, Calendar minTime, Calendar maxTime) {
		super(context);
		mLayoutID = layoutID;
		onDateSetListener = l;
		mTime.setTimeInMillis(initialTime.getTimeInMillis());
		// Null bounds become the extreme long values, so neither the clamp in setTime nor the
		// sliders' bound checks exclude anything.
		this.minTime = minTime == null ? Long.MIN_VALUE : minTime.getTimeInMillis();
		this.maxTime = maxTime == null ? Long.MAX_VALUE : maxTime.getTimeInMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutID);
		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);
		ViewGroup container = (ViewGroup) findViewById(R.id.dateSliderContainer);
		// Every child of the container is cast to ScrollLayout, so the layout must hold nothing
		// else there.
		for (int i = 0; i < container.getChildCount(); i++) {
			ScrollLayout slider = (ScrollLayout) container.getChildAt(i);
			slider.setOnMoveListener(new ScrollLayout.OnMoveListener() {
				public void onMove(int field, int units, boolean clamp) {
					Calendar c = getTime();
					c.add(field, units);
					// A drag (clamp true) is always taken and pulled into range by setTime. A tap
					// is ignored when the moved time falls outside min..max. So a tap on an
					// in-bounds month cell can still do nothing when the same day in that month
					// lies past max.
					if (clamp || (c.getTimeInMillis() >= minTime && c.getTimeInMillis() <= maxTime))
						setTime(c);
				}
			});
			mScrollerList.add(slider);
		}
		findViewById(R.id.dateSliderOkButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is optional; OK closes the dialog either way.
				if (onDateSetListener != null)
					onDateSetListener.onDateSet(DateSlider.this, getTime());
				dismiss();
			}
		});
		findViewById(R.id.dateSliderCancelButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Clamps the starting time and shows it, now that the sliders and the title exist.
		setTime(mTime);
	}

	/**
	 * Moves the time, kept within min and max, and shows it on every slider and in the title.
	 */
	public void setTime(Calendar c) {
		mTime.setTimeInMillis(Math.min(Math.max(c.getTimeInMillis(), minTime), maxTime));
		for (ScrollLayout slider : mScrollerList)
			slider.setTime(mTime, minTime, maxTime);
		setTitle();
	}

	public Calendar getTime() {
		// A copy, so onMove can add to it and test the bounds without touching mTime.
		return (Calendar) mTime.clone();
	}

	protected void setTitle() {
		if (mTitleText != null) {
			Calendar c = getTime();
			mTitleText.setText(getContext().getString(R.string.dateSliderTitle) + String.format(": %te. %tB %tY", c, c, c));
		}
	}
}
