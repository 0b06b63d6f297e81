package com.melletor.varan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import eticket.Banka;
import eticket.EBiletServisi;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens' tests run the app against the e-ticket service's stand-in, opening each screen by
 * the intent the app starts, resolved through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Ekran {

	@Before
	public void servis() throws Exception {
		EBiletServisi.baslat();
		Banka.onayla(false);
	}

	/** Opens the screen that the intent names, as the manifest resolves it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T ac(Intent intent) throws Exception {
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, ri);
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(ri.activityInfo.name), intent).setup().get();
	}

	/** Opens the screen that the activity started last, once it has started one. */
	static <T extends Activity> T sonraki(final Activity a) throws Exception {
		bekle(() -> shadowOf(a).peekNextStartedActivity() != null);
		return ac(shadowOf(a).getNextStartedActivity());
	}

	/** Lets the main looper and the screens' own threads run until the condition holds. */
	static void bekle(BooleanSupplier kosul) {
		long son = System.currentTimeMillis() + 15000;
		while (!kosul.getAsBoolean()) {
			if (System.currentTimeMillis() > son)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tikla(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void yaz(Activity a, int id, String metin) {
		((TextView) a.findViewById(id)).setText(metin);
	}

	static String metin(View v) {
		return ((TextView) v).getText().toString();
	}

	static AlertDialog diyalog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	static String mesaj() {
		return shadowOf(diyalog()).getMessage().toString();
	}

	/** Presses a button of the latest dialog. */
	static void cevapla(int hangi) {
		diyalog().getButton(hangi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
