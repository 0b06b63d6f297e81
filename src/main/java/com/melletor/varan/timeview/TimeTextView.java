/*
 * A centred, single-line TextView that also holds the start and end milliseconds of the unit it
 * shows, filled from a TimeObject or copied from another TimeView. ScrollLayout sets its bounds
 * flag, which greys the text and blocks taps on the cell.
 */
package com.melletor.varan.timeview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.melletor.varan.TimeObject;

/**
 * One cell of a ScrollLayout: shows a TimeObject's text on one line, small enough for the longest
 * month name in its cell; a cell out of bounds is greyed.
 */
public class TimeTextView extends TextView implements TimeView {

	private long startTime;
	private long endTime;
	private boolean outOfBounds;

	public TimeTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setTextSize(12);
		setTextColor(Color.BLACK);
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public String getTimeText() {
		return getText().toString();
	}

	public void setVals(TimeObject timeObject) {
		setText(timeObject.text);
		startTime = timeObject.startTime;
		endTime = timeObject.endTime;
	}

	/**
	 * Copies the text and span from another cell.
	 */
	public void setVals(TimeView timeView) {
		setText(timeView.getTimeText());
		startTime = timeView.getStartTime();
		endTime = timeView.getEndTime();
	}

	public boolean isOutOfBounds() {
		return outOfBounds;
	}

	public void setOutOfBounds(boolean outOfBounds) {
		this.outOfBounds = outOfBounds;
		// Black returns when the cell comes back into bounds, so a reused cell does not stay grey.
		setTextColor(outOfBounds ? Color.GRAY : Color.BLACK);
	}
}
