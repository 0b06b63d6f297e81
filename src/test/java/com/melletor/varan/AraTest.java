/*
 * Robolectric tests of the search screen Ara against the EBiletServisi test service, using helpers
 * from Ekran. Each test builds a fresh Ara and drives it through clicks, spinner choices and
 * slider moves. bekle is given a condition that must come true while the lists reload. Assertions
 * check spinner contents, texts and icons, dialogs, and the next started activity or the extras
 * SeferSayfa receives.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;

import eticket.EBiletServisi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

/** The search screen and its trip search. */
public class AraTest extends Ekran {

	/**
	 * Collects every item of the spinner's adapter in order, so whole lists can be compared.
	 */
	static List<Object> ogeler(Spinner s) {
		List<Object> l = new ArrayList<Object>();
		for (int i = 0; i < s.getCount(); i++)
			l.add(s.getItemAtPosition(i));
		return l;
	}

	@Test
	public void departuresLoadWithTheFirmsCityAndADepartureLoadsItsArrivals() throws Exception {
		Ara ara = ara();
		Spinner kalkis = spinner(ara, R.id.spinner1), varis = spinner(ara, R.id.spinner2);
		// The departure starts on the firm's city, and district stops such as HAREM are listed
		// while districts are shown.
		assertEquals("İSTANBUL", kalkis.getSelectedItem());
		assertTrue(ogeler(kalkis).contains("HAREM"));
		assertEquals(List.of("Seçiniz.", "HAREM", "BOLU", "ANKARA"), ogeler(varis));

		// Choosing another departure reloads the arrivals; the wait ends once the new list has
		// arrived.
		sec(kalkis, "ANKARA");
		bekle(() -> ogeler(varis).contains("İZMİR"));
		assertEquals(List.of("Seçiniz.", "İSTANBUL", "HAREM", "BOLU", "ESKİŞEHİR", "BURSA", "İZMİR"), ogeler(varis));
		// from another city than the firm's, the firm's city is the arrival offered
		bekle(() -> "İSTANBUL".equals(varis.getSelectedItem()));
	}

	@Test
	public void aDepartureWithoutTheFirmsCityAmongItsArrivalsOffersSeciniz() throws Exception {
		Ara ara = ara();
		Spinner varis = spinner(ara, R.id.spinner2);
		sec(spinner(ara, R.id.spinner1), "ESKİŞEHİR");
		bekle(() -> ogeler(varis).contains("İZMİR"));
		assertEquals(List.of("Seçiniz.", "BURSA", "İZMİR"), ogeler(varis));
		assertEquals("Seçiniz.", varis.getSelectedItem());
		// A search with an arrival picked by hand still brings trips to SeferSayfa.
		assertTrue(seferAra("ESKİŞEHİR", "İZMİR", 0, 1, false).getIntent().getStringExtra("seferler").contains("<Table>"));
	}

	@Test
	public void theDistrictToggleReloadsBothListsWithoutDistricts() throws Exception {
		Ara ara = ara();
		tikla(ara, R.id.ilcelerigosterButton);
		bekle(() -> !ogeler(spinner(ara, R.id.spinner1)).contains("HAREM") && !ogeler(spinner(ara, R.id.spinner2)).contains("HAREM"));
		// The toggle's icon turns to the empty checkbox.
		assertEquals(R.drawable.checkbos, resim(ara.findViewById(R.id.ilcelerigosterButton)));
		assertEquals(List.of("Seçiniz.", "BOLU", "ANKARA"), ogeler(spinner(ara, R.id.spinner2)));
	}

	@Test
	public void passengersStayBetweenOneAndFour() throws Exception {
		Ara ara = ara();
		// Five presses each way show the count held at 4 and at 1.
		for (int i = 0; i < 5; i++)
			tikla(ara, R.id.yolcuArtir);
		assertEquals("4", metin(ara.findViewById(R.id.yolcuSayisi)));
		for (int i = 0; i < 5; i++)
			tikla(ara, R.id.yolcuAzalt);
		assertEquals("1", metin(ara.findViewById(R.id.yolcuSayisi)));
	}

	@Test
	public void theChosenDateShowsOnItsButtonAndADayBeforeTodayCannotBeChosen() throws Exception {
		Ara ara = ara();
		tikla(ara, R.id.defaultDateSelectButton);
		// Moving the day slider one day before today is refused, so the button still shows today.
		kaydir(Calendar.DAY_OF_MONTH, -1);
		Calendar bugun = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("d-MM-yyyy").format(bugun.getTime()), metin(ara.findViewById(R.id.defaultDateSelectButton)));

		tikla(ara, R.id.defaultDateSelectButton);
		kaydir(Calendar.DAY_OF_MONTH, 3);
		bugun.add(Calendar.DATE, 3);
		assertEquals(new SimpleDateFormat("d-MM-yyyy").format(bugun.getTime()), metin(ara.findViewById(R.id.defaultDateSelectButton)));
		// Ara.Tarih keeps the yyyy-MM-dd form while the button shows d-MM-yyyy.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(bugun.getTime()), ara.Tarih);
	}

	@Test
	public void theBackKeyAsksBeforeLeaving() throws Exception {
		Ara ara = ara();
		ara.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("Uygulamadan çıkmak istiyor musunuz ?", shadowOf(diyalog()).getTitle());
		// The negative answer keeps the activity open; only the positive one finishes it.
		cevapla(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ara.isFinishing());
		ara.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertTrue(ara.isFinishing());
	}

	@Test
	public void theBottomMenuOpensTicketsMembershipAndMore() throws Exception {
		Ara ara = ara();
		assertEquals(R.drawable.arasec, resim(ara.findViewById(R.id.button1)));
		tikla(ara, R.id.button2);
		assertTrue(sonraki(ara) instanceof BiletSayfa);
		tikla(ara, R.id.button3);
		Intent uye = shadowOf(ara).peekNextStartedActivity();
		assertEquals("Giris", uye.getStringExtra("GirisIslem"));
		assertTrue(sonraki(ara) instanceof UyelikSayfa);
		tikla(ara, R.id.button4);
		assertTrue(sonraki(ara) instanceof DahaFazla);
	}

	@Test
	public void biletAlOpensTheTripsOfTheChosenDayForSale() throws Exception {
		// Departure, arrival, days ahead, passenger count and reservation flag, as the extras
		// checked below bear out.
		SeferSayfa s = seferAra("İSTANBUL", "ANKARA", 2, 3, false);
		Intent i = s.getIntent();
		assertEquals("İSTANBUL", i.getStringExtra("Kalkis"));
		assertEquals("ANKARA", i.getStringExtra("Varis"));
		assertEquals("0", i.getStringExtra("islemTipi"));
		assertEquals("3", i.getStringExtra("yolcuSayisi"));
		Calendar gun = Calendar.getInstance();
		gun.add(Calendar.DATE, 2);
		assertEquals(new SimpleDateFormat("d-MM-yyyy").format(gun.getTime()), i.getStringExtra("Tarih"));
		String seferler = i.getStringExtra("seferler");
		// Six trips come back: split gives one more piece than there are <Table> tags.
		assertEquals(6, seferler.split("<Table>").length - 1);
		assertTrue(seferler.contains("<YerelSaat>" + new SimpleDateFormat("yyyy-MM-dd").format(gun.getTime()) + "T08:00:00"));
	}

	@Test
	public void rezervasyonNeedsADayAfterTheFirmsReservationDays() throws Exception {
		Ara ara = ara();
		// Today's default date is refused for a reservation, so the date alert shows and no
		// activity starts.
		tikla(ara, R.id.Rezervasyonbuton);
		assertEquals("Tarih Hatası", shadowOf(diyalog()).getTitle());
		assertEquals(null, shadowOf(ara).peekNextStartedActivity());

		// A date one day ahead is accepted, and SeferSayfa gets islemTipi "1".
		SeferSayfa s = seferAra("İSTANBUL", "ANKARA", 1, 1, true);
		assertEquals("1", s.getIntent().getStringExtra("islemTipi"));
	}

	@Test
	public void rezAktifZeroHidesRezervasyon() throws Exception {
		EBiletServisi.ayarla("RezAktif", "0");
		// a setting the firm left empty keeps its default, and the stops still load
		EBiletServisi.ayarla("RezervasyonGunSayi", "");
		// The finally puts both settings back to "1" so later tests see the service's usual
		// values.
		try {
			Ara ara = ara();
			bekle(() -> ara.findViewById(R.id.Rezervasyonbuton).getVisibility() == View.GONE);
		} finally {
			EBiletServisi.ayarla("RezAktif", "1");
			EBiletServisi.ayarla("RezervasyonGunSayi", "1");
		}
	}
}
