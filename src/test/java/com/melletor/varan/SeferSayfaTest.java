/*
 * Checks the trip list screen. Each trip gets one row with its time, fare, bus type and route, and
 * tapping a row sends a seat request. A fully reserved trip shows a DOLU row, and the day buttons
 * reload the list. satir reads a row's map straight from the list adapter, so the assertions see
 * the values the adapter binds.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;

/** Trips. */
public class SeferSayfaTest extends Ekran {

	/**
	 * This throws ClassCastException if the adapter's items are not maps.
	 */
	static Map<?, ?> satir(SeferSayfa s, int i) {
		return (Map<?, ?>) s.getListView().getAdapter().getItem(i);
	}

	@Test
	public void oneRowPerTripAndATripOpensItsSeats() throws Exception {
		SeferSayfa s = seferAra("HAREM", "BOLU", 3, 2, false);
		ListAdapter a = s.getListView().getAdapter();
		assertEquals(6, a.getCount());
		// the first row is the night trip of the day before, at HAREM after midnight
		assertEquals("00:00", satir(s, 0).get("saat"));
		Map<?, ?> ilk = satir(s, 1);
		assertEquals("08:30", ilk.get("saat"));
		assertEquals("25.00 TL", ilk.get("fiyat"));
		assertEquals("2+2 Mercedes Travego", ilk.get("otipi"));
		assertEquals("Ekspres", ilk.get("stipi"));
		assertEquals("  İSTANBUL->HAREM->BOLU->ANKARA", ilk.get("guzergah"));

		KoltukSayfa k = sefer(s, 1);
		Intent i = k.getIntent();
		Calendar gun = Calendar.getInstance();
		gun.add(Calendar.DATE, 3);
		String tarih = new SimpleDateFormat("yyyy-MM-dd").format(gun.getTime());
		// The seat request carries 08:00 in Saat and SeferSaat, although the row shows 08:30. Its
		// date is three days from today, matching the day offset given to seferAra.
		assertEquals("<Otobus><FirmaNo>317</FirmaNo><KalkisAdi>HAREM</KalkisAdi><VarisAdi>BOLU</VarisAdi><Tarih>" + tarih + "</Tarih><Saat>" + tarih
				+ "T08:00:00</Saat><HatNo>10</HatNo><IslemTipi>0</IslemTipi><WebUyeNo>0</WebUyeNo><YolcuSayisi>2</YolcuSayisi></Otobus>", i.getStringExtra("otobusKoltuk"));
		assertEquals(tarih + "T08:00:00", i.getStringExtra("SeferSaat"));
		assertEquals("2", i.getStringExtra("YolcuSayisi"));
		assertEquals("HAREM", k.KalkisSehir);
	}

	@Test
	public void aFullTripShowsDoluAndItsAlert() throws Exception {
		SeferSayfa s = seferAra("BOLU", "ANKARA", 4, 1, true);
		// All 33 seats are reserved by another client. The first trip's fare then reads DOLU,
		// while the next trip still shows 20.00 TL.
		int[] hepsi = new int[33];
		for (int k = 0; k < 33; k++)
			hepsi[k] = k + 1;
		baskasiRezerveEder(s, 0, "2", hepsi);
		s = seferAra("BOLU", "ANKARA", 4, 1, true);
		assertEquals("DOLU", satir(s, 0).get("fiyat"));
		assertEquals("20.00 TL", satir(s, 1).get("fiyat"));
		s.getListView().performItemClick(null, 0, 0);
		assertEquals("Seçmiş olduğunuz seferde boş koltuk bulunmamaktadır", mesaj());
		// The full trip only raises the alert; no seat screen is started.
		assertEquals(null, shadowOf(s).peekNextStartedActivity());

		// the blank row of a reply that could not be read opens nothing
		SeferSayfa bos = ac(new Intent(s.getIntent()).putExtra("seferler", "Post HATA"));
		bos.getListView().performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(bos).peekNextStartedActivity());
	}

	@Test
	public void thePreviousDayButtonHidesOnTodayAndTheDaysReload() throws Exception {
		SeferSayfa s = seferAra("İSTANBUL", "ANKARA", 0, 1, false);
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
		Calendar gun = Calendar.getInstance();
		// Days count from today. The previous-day button is invisible while today is shown and
		// appears once the date moves ahead.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.oncekigunButton).getVisibility());
		assertEquals(f.format(gun.getTime()), metin(s.findViewById(R.id.tarihButton)));

		tikla(s, R.id.sonrakigunButton);
		gun.add(Calendar.DATE, 1);
		assertEquals(f.format(gun.getTime()), metin(s.findViewById(R.id.tarihButton)));
		assertEquals(View.VISIBLE, s.findViewById(R.id.oncekigunButton).getVisibility());
		// The new day also reaches the request XML, written as yyyy-MM-dd, while the button shows
		// dd-MM-yyyy.
		assertTrue(s.xmlOtobus[0].contains("<Tarih>" + new SimpleDateFormat("yyyy-MM-dd").format(gun.getTime()) + "</Tarih>"));

		tikla(s, R.id.oncekigunButton);
		assertEquals(View.INVISIBLE, s.findViewById(R.id.oncekigunButton).getVisibility());
	}
}
