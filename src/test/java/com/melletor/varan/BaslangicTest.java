package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BaslangicTest extends Ekran {

	@Test
	public void splashOpensAraThroughTheManifest() throws Exception {
		main splash = Robolectric.buildActivity(main.class).setup().get();
		assertTrue(shadowOf(splash).getContentView() instanceof GameView);
		Ara ara = sonraki(splash);
		assertTrue(splash.isFinishing());
		bekle(() -> ((Spinner) ara.findViewById(R.id.spinner2)).getAdapter() != null);
		assertEquals("İSTANBUL", ((Spinner) ara.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("ANKARA", ((Spinner) ara.findViewById(R.id.spinner2)).getSelectedItem());
	}
}
