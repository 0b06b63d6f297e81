/*
 * A date slider built from the monthyeardateslider layout whose title shows the current month name
 * and year.
 */
package com.melletor.varan;

import android.content.Context;

import java.util.Calendar;

public class MonthYearDateSlider extends DateSlider {

	public MonthYearDateSlider(Context context, OnDateSetListener callBack,
			Calendar initialDate) {
		// Passes null minimum and maximum dates.
		this(context, callBack, initialDate, null, null);
	}
	
	public MonthYearDateSlider(Context context, OnDateSetListener callBack,
			Calendar initialDate, Calendar minDate, Calendar maxDate) {
		super(context, R.layout.monthyeardateslider, callBack, initialDate, minDate, maxDate);
	}
	
	protected void setTitle() {
		// Leaves the title alone when there is no title view.
		if(mTitleText != null){
			Calendar c = getTime();
			mTitleText.setText(getContext().getString(R.string.dateSliderTitle) + String.format(": %tB %tY", c , c ));
		}
	}
}
