/*
 * Builds a DateSlider on the defaultdateslider layout; the three-argument form passes null bounds,
 * which the base dialog treats as no limit.
 */
package com.melletor.varan;

import android.content.Context;

import java.util.Calendar;

/**
 * Day, month and year sliders.
 */
public class DefaultDateSlider extends DateSlider {

	public DefaultDateSlider(Context context, OnDateSetListener callBack, Calendar initialTime) {
		this(context, callBack, initialTime, null, null);
	}

	public DefaultDateSlider(Context context, OnDateSetListener callBack, Calendar initialTime, Calendar minTime, Calendar maxTime) {
		super(context, R.layout.defaultdateslider, callBack, initialTime, minTime, maxTime);
	}
}
