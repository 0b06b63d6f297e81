/*
 * Tests the information screens reached from Ara's fourth button, together with a few activities
 * that stand alone. Screens are opened through Ekran.ac by their manifest action. Link buttons are
 * checked by the intent they start and are not followed, since tiklaVeBekle takes that intent off
 * the queue. A service setting changed with EBiletServisi.ayarla is restored in a finally block,
 * so later tests see the default menu. The offline test removes the active network through the
 * ConnectivityManager shadow before Ara opens.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import eticket.EBiletServisi;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** DahaFazla, Kosullar, TravelSayfa, ListView, MinimalDemo, MonthYearDateSlider and the offline dialog. */
public class BilgiTest extends Ekran {

	/**
	 * Opens DahaFazla the way the app does, through Ara's button4 once Ara's stops have loaded.
	 */
	static DahaFazla dahaFazla() throws Exception {
		Ara ara = ara();
		tikla(ara, R.id.button4);
		return sonraki(ara);
	}

	/**
	 * Takes the next started intent off the queue, so each call sees only its own click's intent;
	 * a click that starts nothing leaves i null and fails.
	 */
	static void tiklaVeBekle(Activity a, int id, String eylem, String veri) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(eylem, i.getAction());
		assertEquals(veri, i.getDataString());
	}

	@Test
	public void dahaFazlaCallsTheCallCentreAndOpensThePagesAndTexts() throws Exception {
		DahaFazla d = dahaFazla();
		tikla(d, R.id.CagriMerkeziButton);
		assertEquals("Arama İsteği", shadowOf(diyalog()).getTitle());
		// Confirming the call request is what starts the ACTION_CALL intent.
		cevapla(AlertDialog.BUTTON_POSITIVE);
		Intent ara = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, ara.getAction());
		// a 444 number is dialled without its prefix
		assertEquals("tel:4441234", ara.getDataString());

		tiklaVeBekle(d, R.id.SorularButton, Intent.ACTION_VIEW, "http://localhost:8317/firms_317/SSS.aspx");
		tiklaVeBekle(d, R.id.MusteriHizletleriButton, Intent.ACTION_VIEW, "http://localhost:8317/firms_317/MusteriHizmetleri.aspx");
		tiklaVeBekle(d, R.id.SeferlerimButton, Intent.ACTION_VIEW, "http://localhost:8317/firms_317/Seferler.aspx");
		tikla(d, R.id.HakkindaButton);
		// Peeking leaves the intent in place for sonraki, which then opens Kosullar from it.
		assertEquals("Hakkinda", shadowOf(d).peekNextStartedActivity().getStringExtra("TextTip"));
		assertTrue(sonraki(d) instanceof Kosullar);
		tikla(d, R.id.SartlarButton);
		// Taking the intent consumes it, so no Kosullar is opened for Sartlar.
		assertEquals("Sartlar", shadowOf(d).getNextStartedActivity().getStringExtra("TextTip"));
		tikla(d, R.id.TravelListButton);
		assertTrue(sonraki(d) instanceof TravelSayfa);
		tikla(d, R.id.travelBannerButton);
		assertEquals("com.melletor.varan.TRAVELSAYFA", shadowOf(d).getNextStartedActivity().getAction());
	}

	@Test
	public void firmaMenuHidesTheButtonsItLeavesOut() throws Exception {
		// With FirmaMenu set to 4 alone, two of the default buttons are hidden and
		// OtobuslerimizButton stays visible.
		EBiletServisi.ayarla("FirmaMenu", "4");
		try {
			DahaFazla d = dahaFazla();
			assertEquals(View.GONE, d.findViewById(R.id.SeferlerimButton).getVisibility());
			assertEquals(View.GONE, d.findViewById(R.id.MusteriHizletleriButton).getVisibility());
			assertEquals(View.VISIBLE, d.findViewById(R.id.OtobuslerimizButton).getVisibility());
		} finally {
			// The setting is restored even when an assertion fails, so other tests start from the
			// default menu.
			EBiletServisi.ayarla("FirmaMenu", "2,4,9");
		}
	}

	static Kosullar kosullar(String tip) throws Exception {
		return ac(new Intent("com.melletor.varan.KOSULLAR").putExtra("TextTip", tip));
	}

	@Test
	public void kosullarShowsOnlyTheTextItsTipNamesAndKurallarReturnsOk() throws Exception {
		ara();
		Kosullar k = kosullar("Gizlilik");
		assertEquals(View.VISIBLE, k.findViewById(R.id.gizlilikTextView).getVisibility());
		assertTrue(metin(k.findViewById(R.id.gizlilikTextView)).startsWith("Gizlilik Politikası"));
		assertEquals(View.GONE, k.findViewById(R.id.hakkindaTextView).getVisibility());
		// The button that returns to the sale is hidden for Gizlilik and is used with Kurallar
		// below.
		assertEquals(View.GONE, k.findViewById(R.id.SatisEkranButton).getVisibility());

		k = kosullar("Kurallar");
		assertEquals(View.VISIBLE, k.findViewById(R.id.KurallarTextView).getVisibility());
		assertEquals(View.GONE, k.findViewById(R.id.KullanimSartlariTextView).getVisibility());
		tikla(k, R.id.SatisEkranButton);
		// RESULT_OK is the result that kurallariKabulEt hands back to SatisEkran.
		assertEquals(Activity.RESULT_OK, shadowOf(k).getResultCode());
		assertTrue(k.isFinishing());
	}

	@Test
	public void travelSayfaOpensItsTwoPagesAndBackFinishes() throws Exception {
		TravelSayfa t = ac(new Intent("com.melletor.varan.TRAVELSAYFA"));
		tiklaVeBekle(t, R.id.ipekComButton, Intent.ACTION_VIEW, "http://www.yazilimevi.example");
		tiklaVeBekle(t, R.id.melleTorComButton, Intent.ACTION_VIEW, "http://www.seyahatfirmasi.example");
		tikla(t, R.id.geriButton);
		assertTrue(t.isFinishing());
	}

	@Test
	public void listViewShowsALinePerTripOfItsSeferler() throws Exception {
		// The request asks for today's trips from HAREM to BOLU; %tF writes the date as
		// year-month-day.
		String seferler = servis("<Sefer><KalkisAdi>HAREM</KalkisAdi><VarisAdi>BOLU</VarisAdi><Tarih>" + String.format("%tF", Calendar.getInstance())
				+ "</Tarih><AraNoktaGelsin>1</AraNoktaGelsin><IslemTipi>0</IslemTipi><YolcuSayisi>1</YolcuSayisi></Sefer>");
		ListView l = ac(new Intent(RuntimeEnvironment.getApplication(), com.melletor.varan.ListView.class).putExtra("seferler", seferler));
		assertEquals(6, l.getListAdapter().getCount());
		// A row is a leading space, then the date, time, the stops joined by "->", the seat
		// layout, the bus, the price and the trip type.
		assertTrue(((String) l.getListAdapter().getItem(1)).matches(" \\d{4}-\\d\\d-\\d\\d 08:30 İSTANBUL->HAREM->BOLU->ANKARA 2\\+2 Mercedes Travego 25.0000 Ekspres"));
		// A seferler string that is not a reply puts the retry message in the first row.
		l = ac(new Intent(RuntimeEnvironment.getApplication(), com.melletor.varan.ListView.class).putExtra("seferler", "Post HATA"));
		assertEquals("Sefer Bilgileri alınamadı , Tekrar deneyin.", l.getListAdapter().getItem(0));
	}

	@Test
	public void minimalDemoShowsTheChosenDate() throws Exception {
		MinimalDemo m = Robolectric.buildActivity(MinimalDemo.class).setup().get();
		tikla(m, R.id.defaultDateSelectButton);
		// dragging the month slider one cell to the left shows the next month
		DateSlider d = (DateSlider) ShadowDialog.getLatestDialog();
		// The second slider in the container is the one this drag moves.
		ScrollLayout aylar = (ScrollLayout) ((ViewGroup) d.findViewById(R.id.dateSliderContainer)).getChildAt(1);
		// Using one cell's width makes the move from three cells to two a drag of exactly one
		// cell.
		int hucre = aylar.getChildAt(0).getLayoutParams().width;
		for (int olay : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			aylar.dispatchTouchEvent(MotionEvent.obtain(0, 0, olay, olay == MotionEvent.ACTION_DOWN ? 3 * hucre : 2 * hucre, 10, 0));
		d.findViewById(R.id.dateSliderOkButton).performClick();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		// %n puts the line separator between the label and the date, as in MinimalDemo's text.
		assertEquals(String.format("The chosen date:%n%te. %tB %tY", c, c, c), metin(m.findViewById(R.id.selectedDateLabel)));
	}

	@Test
	public void monthYearDateSliderTitlesMonthAndYear() {
		Calendar c = Calendar.getInstance();
		c.set(2027, Calendar.MARCH, 10);
		MonthYearDateSlider d = new MonthYearDateSlider(RuntimeEnvironment.getApplication(), null, c);
		d.show();
		// The title uses the default locale's month name.
		assertEquals("Tarih Seçiniz: " + String.format(Locale.getDefault(), "%tB %tY", c, c), metin(d.findViewById(R.id.dateSliderTitleText)));
		// kaydir taps one cell back on the year slider and presses OK, so the title shows the
		// previous year.
		kaydir(Calendar.YEAR, -1);
		c.add(Calendar.YEAR, -1);
		assertEquals("Tarih Seçiniz: " + String.format("%tB %tY", c, c), metin(d.findViewById(R.id.dateSliderTitleText)));
	}

	@Test
	public void withoutAConnectionAScreenShowsOnlyItsDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Ara shows only the connection dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		Ara ara = ac(new Intent("com.melletor.varan.ARA"));
		assertEquals("Bağlantı Sağlanamadı.", shadowOf(diyalog()).getTitle());
		ara.findViewById(R.id.biletal).performClick();
		// While offline, the sale button starts nothing.
		assertEquals(null, shadowOf(ara).peekNextStartedActivity());
		// Exactly one dialog means the click did not open a second one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
