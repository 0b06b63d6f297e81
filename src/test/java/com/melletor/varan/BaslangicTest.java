/*
 * Drives the splash activity main through Robolectric and calls the fake surface holder's
 * callbacks by hand. This shows that GameView's loop thread starts on surfaceCreated, stops on
 * surfaceDestroyed, and is replaced by a new thread when the surface is created again. The test
 * then follows the intent the splash starts. It checks that the splash finishes and that Ara's
 * departure and arrival spinners settle on their first selections.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.SurfaceHolder;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class BaslangicTest extends Ekran {

	@Test
	public void splashOpensAraThroughTheManifest() throws Exception {
		main splash = Robolectric.buildActivity(main.class).setup().get();
		// The cast holds only while the splash's whole content view is a GameView.
		GameView gm = (GameView) shadowOf(splash).getContentView();
		// the surface starts GameLoopThread and, when destroyed, stops it
		Thread dongu = ReflectionHelpers.getField(gm, "gameLoopThread");
		for (SurfaceHolder.Callback c : shadowOf(gm).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(gm.getHolder());
		assertTrue(dongu.isAlive());
		for (SurfaceHolder.Callback c : shadowOf(gm).getFakeSurfaceHolder().getCallbacks())
			c.surfaceDestroyed(gm.getHolder());
		assertFalse(dongu.isAlive());
		// a surface created again, as after the app comes back, draws with a new loop
		for (SurfaceHolder.Callback c : shadowOf(gm).getFakeSurfaceHolder().getCallbacks())
			c.surfaceCreated(gm.getHolder());
		// The field is read again because the second surfaceCreated stores a new thread there; the
		// first one has already ended, and a Java thread cannot be restarted.
		Thread yeni = ReflectionHelpers.getField(gm, "gameLoopThread");
		assertTrue(yeni.isAlive());
		// Destroying the surface before leaving keeps the loop thread from running into Ekran's
		// end-of-test wait for the app's threads.
		for (SurfaceHolder.Callback c : shadowOf(gm).getFakeSurfaceHolder().getCallbacks())
			c.surfaceDestroyed(gm.getHolder());
		Ara ara = sonraki(splash);
		assertTrue(splash.isFinishing());
		// Waiting for spinner2's adapter lets Ara finish loading its stops before the selections
		// are read.
		bekle(() -> ((Spinner) ara.findViewById(R.id.spinner2)).getAdapter() != null);
		assertEquals("İSTANBUL", ((Spinner) ara.findViewById(R.id.spinner1)).getSelectedItem());
		assertEquals("ANKARA", ((Spinner) ara.findViewById(R.id.spinner2)).getSelectedItem());
	}
}
