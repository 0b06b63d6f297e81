/*
 * Opens the splash, follows it to Ara and waits for the arrivals to load. Then it prints Ara's
 * title and each departure stop, marking the one that is selected.
 */
package com.melletor.varan;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the launcher in its host, Robolectric, against the e-ticket service's
 * stand-in, and prints the departure stops that the first screen shows. Not part of the test run.
 */
public class Baslat extends Ekran {

	@Test
	public void baslat() throws Exception {
		main splash = Robolectric.buildActivity(main.class).setup().get();
		Ara ara = sonraki(splash);
		final Spinner kalkis = (Spinner) ara.findViewById(R.id.spinner1);
		bekle(() -> ((Spinner) ara.findViewById(R.id.spinner2)).getAdapter() != null);
		System.out.println(ara.getTitle() + ": kalkış yerleri");
		// The loop starts at 1, so the spinner's first item is never printed.
		for (int i = 1; i < kalkis.getCount(); i++)
			System.out.println("  " + kalkis.getItemAtPosition(i) + (i == kalkis.getSelectedItemPosition() ? "  (seçili)" : ""));
	}
}
