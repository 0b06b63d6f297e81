/*
 * Immutable holder that pairs a piece of text with a start time and an end time, both stored as
 * longs.
 */
package com.melletor.varan;

public class TimeObject {
	
		public final CharSequence text;
	    public final long startTime;
	    public final long endTime;
	    
 	 
	    public TimeObject(CharSequence text, long startTime, long endTime) {
	        this.text = text;
	        this.startTime = startTime;
	        this.endTime = endTime;
	    }
	}
