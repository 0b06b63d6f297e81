/*
 * Base class for the screen tests. Each test runs under Robolectric with the e-ticket service
 * restarted and the bank refusing payments. After each test, it waits until no thread other than
 * the test's own runs code of the app's package. Screens are opened by resolving intents through
 * the manifest (ac) and followed through the intents they start (sonraki). bekle runs the main
 * looper and sleeps, so the screens' background threads can finish. The helpers combine into the
 * booking path: seferAra, sefer, satisEkrani, formDoldur, kurallariKabulEt, devam, and finally
 * pnr.
 */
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import eticket.Banka;
import eticket.EBiletServisi;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The screens' tests run the app against the e-ticket service's stand-in, opening each screen by
 * the intent the app starts, resolved through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Ekran {

	@Before
	public void servis() throws Exception {
		// Each test starts with a fresh service and a bank that declines until a test approves.
		EBiletServisi.baslat();
		Banka.onayla(false);
	}

	/**
	 * The screens' own threads (loading, posting) end within the test that started them, so that
	 * none of them touches the next test's screens.
	 */
	@After
	public void ekranlarBitsin() {
		bekle(() -> {
			// Each pass first runs what is queued on the main looper, then inspects every live
			// thread's stack.
			shadowOf(Looper.getMainLooper()).idle();
			for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
				for (StackTraceElement e : t.getValue())
					if (t.getKey() != Thread.currentThread() && e.getClassName().startsWith("com.melletor.varan."))
						return false;
			return true;
		});
	}

	/** Opens the screen that the intent names, as the manifest resolves it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T ac(Intent intent) throws Exception {
		// Resolving through the package manager fails the test when no manifest entry matches the
		// intent; the activity class is then loaded by its name.
		ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("no activity for " + intent, ri);
		// The started screen gets its own copy of the intent, and setup takes it through create,
		// start and resume.
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(ri.activityInfo.name), new Intent(intent)).setup().get();
	}

	/** Opens the screen that the activity started last, once it has started one. */
	static <T extends Activity> T sonraki(final Activity a) throws Exception {
		// Peeking first means the intent is taken only once it exists, so this also works for
		// screens that start the next one from a background thread.
		bekle(() -> shadowOf(a).peekNextStartedActivity() != null);
		return ac(shadowOf(a).getNextStartedActivity());
	}

	/** Lets the main looper and the screens' own threads run until the condition holds. */
	static void bekle(BooleanSupplier kosul) {
		// The limit is fifteen seconds. Each round moves the looper's clock forward by 20 ms and
		// sleeps 20 ms of real time, so both delayed posts and background threads make progress.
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
		// A last idle runs whatever the change in the condition queued on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tikla(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs the handlers and dialogs that the click posted.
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

	static Spinner spinner(Activity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	/** Picks the item of that name, as a user does, and lets the screen react. */
	static void sec(Spinner s, String ad) {
		// Every match is selected, so with duplicate names the last one wins; an unknown name
		// leaves the selection as it is, and bekle times out.
		for (int i = 0; i < s.getCount(); i++)
			if (ad.equals(s.getItemAtPosition(i)))
				s.setSelection(i);
		bekle(() -> ad.equals(s.getSelectedItem()));
	}

	/** Opens Ara by its action, as main does, once its stops have loaded. */
	static Ara ara() throws Exception {
		Ara ara = ac(new Intent("com.melletor.varan.ARA"));
		// The wait ends once Ara's arrival field holds its default stop.
		bekle(() -> ara.Varis.equals("ANKARA"));
		return ara;
	}

	/** Moves the latest date dialog's slider of that field by tapping its cells, then presses OK. */
	static DateSlider kaydir(int alan, int birim) {
		DateSlider d = (DateSlider) ShadowDialog.getLatestDialog();
		ViewGroup sliderlar = (ViewGroup) d.findViewById(R.id.dateSliderContainer);
		for (int i = 0; i < sliderlar.getChildCount(); i++) {
			ScrollLayout s = (ScrollLayout) sliderlar.getChildAt(i);
			for (int kalan = birim; s.field == alan && kalan != 0; kalan -= Math.max(-2, Math.min(2, kalan)))
				s.getChildAt(2 + Math.max(-2, Math.min(2, kalan))).performClick();
		}
		d.findViewById(R.id.dateSliderOkButton).performClick();
		return d;
	}

	/**
	 * In Ara: departure, arrival, the day gun days from today, the passengers; then "Bilet Al" or
	 * "Rezervasyon" opens the trips.
	 */
	static SeferSayfa seferAra(String kalkis, String varis, int gun, int yolcu, boolean rezervasyon) throws Exception {
		Ara ara = ara();
		Spinner varislar = spinner(ara, R.id.spinner2);
		if (!kalkis.equals(spinner(ara, R.id.spinner1).getSelectedItem()))
			sec(spinner(ara, R.id.spinner1), kalkis);
		// Ara's loading ends when the arrivals are clickable again and their selection has arrived
		bekle(() -> kalkis.equals(ara.Kalis) && varislar.isClickable() && ara.Varis.equals(varislar.getSelectedItem()));
		sec(varislar, varis);
		// Ara copies the chosen arrival into Varis when the spinner reacts, so this waits for that
		// update.
		bekle(() -> varis.equals(ara.Varis));
		// With gun 0 today's date is kept; otherwise the day slider moves gun days.
		if (gun != 0) {
			tikla(ara, R.id.defaultDateSelectButton);
			kaydir(Calendar.DAY_OF_MONTH, gun);
		}
		// The count is raised yolcu - 1 times, so three passengers take two taps.
		for (int i = 1; i < yolcu; i++)
			tikla(ara, R.id.yolcuArtir);
		tikla(ara, rezervasyon ? R.id.Rezervasyonbuton : R.id.biletal);
		return sonraki(ara);
	}

	/** Taps the trip in that row, which opens its seats. */
	static KoltukSayfa sefer(SeferSayfa s, int sira) throws Exception {
		// Both the position and the id are sira, and no row view is passed.
		s.getListView().performItemClick(null, sira, sira);
		return sonraki(s);
	}

	/** The seat's button in its row of the seat map, as the list draws it. */
	static Button koltuk(KoltukSayfa k, int no) {
		// Column 1 of koltukdDurum holds the seat number. The seat's index i gives list row i / 5
		// and button i % 5; for example, index 12 is row 2, ImageButton3.
		for (int i = 0; i < k.koltukdDurum.length; i++)
			if (k.koltukdDurum[i][1].equals(Integer.toString(no))) {
				View satir = k.getListView().getAdapter().getView(i / 5, null, k.getListView());
				return (Button) satir.findViewById(new int[] { R.id.ImageButton1, R.id.ImageButton2, R.id.ImageButton3, R.id.ImageButton4, R.id.ImageButton5 }[i % 5]);
			}
		throw new AssertionError("no seat " + no);
	}

	static void koltukSec(KoltukSayfa k, int... koltuklar) {
		for (int no : koltuklar)
			koltuk(k, no).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int resim(View v) {
		// The drawable's resource id tells which image the seat was given.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Hands the result of the screen that was opened for one back to the screen that opened it. */
	static void sonucVer(Activity acan, Intent istek, Activity acilan) {
		// The two screens are built separately, so the result code and data are handed to the
		// opener by hand, together with the original request.
		shadowOf(acan).receiveResult(istek, shadowOf(acilan).getResultCode(), shadowOf(acilan).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the trips to the sale screen: a gender ("1" bayan, "2" bay), the seats, then "İleri". */
	static SatisEkran satisEkrani(String kalkis, String varis, int gun, int sira, boolean rezervasyon, String cinsiyet, int... koltuklar) throws Exception {
		// cinsiyet is static, so it is cleared to keep a gender from an earlier KoltukSayfa out of
		// this sale.
		KoltukSayfa.cinsiyet = "";
		// The passenger count equals the number of seats.
		KoltukSayfa k = sefer(seferAra(kalkis, varis, gun, koltuklar.length, rezervasyon), sira);
		tikla(k, cinsiyet.equals("1") ? R.id.bayanButton : R.id.bayButton);
		koltukSec(k, koltuklar);
		tikla(k, R.id.ileriButton);
		return sonraki(k);
	}

	static void alan(SatisEkran e, int id, String metin) {
		((TextView) e.satisForm.findViewById(id)).setText(metin);
	}

	/** Names, contact and, for a sale, a card. */
	static void formDoldur(SatisEkran e, String... adlar) {
		for (int i = 0; i < adlar.length; i++)
			alan(e, SatisEkran.YOLCU_EDIT[i], adlar[i]);
		alan(e, R.id.EpostaEdit, "yolcu@example.com");
		alan(e, R.id.TelefonEdit, "0532 111 22 33");
		// The card holder is the first passenger.
		alan(e, R.id.KartSahibiEdit, adlar[0]);
		alan(e, R.id.KartNuEdit, "4508034508034509");
		alan(e, R.id.CvcKodEdit, "000");
	}

	/** Reads the rules through Kosullar, whose button hands RESULT_OK back. */
	static void kurallariKabulEt(SatisEkran e) throws Exception {
		e.satisForm.findViewById(R.id.KurallarTextButton).performClick();
		// Peeking keeps the request intent for sonucVer, because sonraki consumes it.
		Intent istek = shadowOf(e).peekNextStartedActivity();
		Kosullar k = sonraki(e);
		tikla(k, R.id.SatisEkranButton);
		sonucVer(e, istek, k);
	}

	/** "Devam", going on without logging in when asked. */
	static void devam(SatisEkran e) {
		// Clearing the dialogs keeps an older dialog from being taken for the login prompt.
		ShadowAlertDialog.reset();
		tikla(e, R.id.devamButton);
		// Only a login prompt is answered, and the negative button goes on without logging in.
		if (diyalog() != null && "Üye Girişi".equals(shadowOf(diyalog()).getTitle()))
			cevapla(AlertDialog.BUTTON_NEGATIVE);
	}

	/** The PNR of the summary that a sale or reservation shows. */
	static String pnr() {
		// Takes the text between the label and the next line break, and fails when the latest
		// dialog has no such label.
		return mesaj().split("PNR Numaras\u0131: ")[1].split("\n")[0];
	}

	/** Posts a request to the e-ticket service as another of its clients would. */
	static String servis(String xml) {
		// Posts to the firm address the app itself uses, read from its string resource.
		return new postData().postdata(RuntimeEnvironment.getApplication().getString(R.string.FirmaURL), xml);
	}

	/** The service's rows of a PNR, found by a passenger's name or the phone. */
	static String sorgula(String pnr, String parametre) {
		// Returns the raw reply; the tests search it for tags.
		return servis("<PnrSorgula><Pnr>" + pnr + "</Pnr><Parametre>" + parametre + "</Parametre><WebUyeNo>0</WebUyeNo><BiletTipi>1</BiletTipi></PnrSorgula>");
	}

	/** Another client reserves these seats of the trip in that row of the trips, for a bay (2) or bayan (1). */
	static void baskasiRezerveEder(SeferSayfa s, int sira, String cinsiyet, int... koltuklar) {
		StringBuilder x = new StringBuilder("<Satis><FirmaNo>317</FirmaNo><KalkisAdi>" + s.KalkisYeri + "</KalkisAdi><VarisAdi>" + s.VarisYeri + "</VarisAdi><SeferSaat>"
				+ s.SeferSaat[sira] + "</SeferSaat><HatNo>" + s.xmlOtobus[sira].split("<HatNo>")[1].split("<")[0] + "</HatNo><IslemTipi>1</IslemTipi><WebUyeNo>0</WebUyeNo>");
		for (int k : koltuklar)
			x.append("<Yolcu><KoltukNo>" + k + "</KoltukNo><Cinsiyet>" + cinsiyet + "</Cinsiyet><AdSoyad>Başka Yolcu</AdSoyad><TcKimlikNo/></Yolcu>");
		String yanit = servis(x + "<Email>baska@example.com</Email><Telefon>05000000000</Telefon></Satis>");
		// Any reply without a true Sonuc fails the test, with the reply as the message.
		if (!yanit.contains("<Sonuc>true</Sonuc>"))
			throw new AssertionError(yanit);
	}

	interface Adim {
		void yap() throws Exception;
	}

	/** Takes the step with the e-ticket service out of reach, as when the network drops. */
	static void servisYok(Adim adim) throws Exception {
		String url = Ara.MusteriUrl;
		// The address is swapped only for the step and is restored in finally, even when the step
		// throws.
		Ara.MusteriUrl = "http://localhost:1/firms_317/iphone.aspx?platform=android";
		try {
			adim.yap();
		} finally {
			Ara.MusteriUrl = url;
		}
	}

	/** Presses a button of the latest dialog. */
	static void cevapla(int hangi) {
		diyalog().getButton(hangi).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
