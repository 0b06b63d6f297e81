/*
 * Builds one list row for a Device, with a logo on the left and, to its right, a vertical panel
 * showing the device name in bold above its address; the row's view id is the device ID.
 */
package com.melletor.varan;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CustomAdapterView extends LinearLayout {

	public CustomAdapterView(Context context, Device device) {
		super(context);

		// The id is taken directly from the device, so two devices with the same ID give rows with
		// the same id.
		this.setId(device.getDeviceID());

		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setPadding(0, 6, 0, 6);

		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Params.setMargins(6, 0, 6, 0);

		ImageView ivLogo = new ImageView(context);
		// Types 0 and 1 both get the icon drawable; any other type leaves an empty ImageView that
		// still takes its margins.
		if (device.getDeviceType() == 0){
			ivLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.icon));
		}
		else if(device.getDeviceType() == 1){
			ivLogo.setImageDrawable(context.getResources().getDrawable(R.drawable.icon));
		}
		this.addView(ivLogo, Params);

		// FILL_PARENT lets the text panel take the width left over after the logo.
		LinearLayout.LayoutParams Params1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout PanelV = new LinearLayout(context);
		PanelV.setOrientation(LinearLayout.VERTICAL);
		// Bottom gravity pushes the two text lines to the lower edge when the row is taller than
		// they are.
		PanelV.setGravity(Gravity.BOTTOM);

		TextView textName = new TextView(context);
		textName.setTextSize(16);
		textName.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		textName.setText(device.getDeviceName());
		PanelV.addView(textName);

		TextView textAddress = new TextView(context);
		textAddress.setTextSize(16);
		textAddress.setText(device.getDeviceAddress());
		PanelV.addView(textAddress);

		this.addView(PanelV, Params1);
	}

}
