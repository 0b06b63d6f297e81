/*
 * A button opens dialog id 0. onCreateDialog builds a DefaultDateSlider that starts at the current
 * time, and the chosen date is written into a label through mDateSetListener.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

public class MinimalDemo extends Activity {
	
	private TextView dateText;

	static final int DEFAULTDATESELECTOR_ID = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_main);
		
		dateText = (TextView) findViewById(R.id.selectedDateLabel);
		
		Button defaultButton = (Button) findViewById(R.id.defaultDateSelectButton);
		defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog(DEFAULTDATESELECTOR_ID);
			}
		});
		
		
	}
	
	
    private DateSlider.OnDateSetListener mDateSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			
			// %n is a line break, %te the day without a leading zero, %tB the full month name in
			// the default locale and %tY the year. Each specifier uses one argument, hence three
			// copies.
			dateText.setText(String.format("The chosen date:%n%te. %tB %tY", selectedDate, selectedDate, selectedDate));
		};
			
	};
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog = null;
		
		Calendar c = Calendar.getInstance();
	
		switch (id) {
		case DEFAULTDATESELECTOR_ID:
			dialog = new DefaultDateSlider(this, mDateSetListener, c);
			break;

		// Any other id yields null from onCreateDialog.
		default:
			break;
		}
		
		return dialog;
	}
}
