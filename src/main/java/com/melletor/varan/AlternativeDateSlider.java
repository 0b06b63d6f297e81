/*
 * Builds a DateSlider on the altdateslider layout, passing the listener, starting time and
 * optional bounds straight to the base dialog.
 */
package com.melletor.varan;

import android.content.Context;

import java.util.Calendar;

/**
 * Year, month and day sliders, year first, for dates far from today such as a birth date.
 */
public class AlternativeDateSlider extends DateSlider {

	public AlternativeDateSlider(Context context, OnDateSetListener callBack, Calendar initialTime, Calendar minTime, Calendar maxTime) {
		super(context, R.layout.altdateslider, callBack, initialTime, minTime, maxTime);
	}
}
