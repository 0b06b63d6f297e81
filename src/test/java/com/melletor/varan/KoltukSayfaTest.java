/*
 * Tests KoltukSayfa's seat map and the rules applied as seats are tapped and İleri is pressed.
 * Each test reaches the map through seferAra and sefer, sometimes after another client has
 * reserved seats through the service. It reads a seat's state from the drawable on its button, and
 * the rule messages from the latest dialog. The static gender is cleared before every test because
 * it outlives screens.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Seats: the map and the selection rules. */
public class KoltukSayfaTest extends Ekran {

	@Before
	public void cinsiyetSecilmedi() {
		KoltukSayfa.cinsiyet = "";
	}

	@Test
	public void theMapShowsTakenSeatsAndAPairSeatBesideABayanIsPink() throws Exception {
		SeferSayfa s = seferAra("İSTANBUL", "ANKARA", 5, 1, false);
		// Seat 1 goes to a bayan and seat 4 to a bay on trip row 0 before the map loads, so both
		// show as taken.
		baskasiRezerveEder(s, 0, "1", 1);
		baskasiRezerveEder(s, 0, "2", 4);
		KoltukSayfa k = sefer(s, 0);
		assertEquals(R.drawable.koltukgri, resim(koltuk(k, 1)));
		// Seat 2, beside the bayan on seat 1, is pink; seat 3, beside the bay on seat 4, is blue.
		assertEquals(R.drawable.koltukpembe, resim(koltuk(k, 2)));
		assertEquals(R.drawable.koltukmavi, resim(koltuk(k, 3)));
		assertEquals(R.drawable.koltukyesil, resim(koltuk(k, 5)));
		assertEquals("5", metin(koltuk(k, 5)));

		// no gender chosen yet
		koltukSec(k, 5);
		assertEquals("Koltuk seçiminden önce cinsiyet seçiniz.", mesaj());
		// a bay may not sit beside a bayan, nor a bayan beside a bay
		tikla(k, R.id.bayButton);
		koltukSec(k, 2);
		assertEquals("Lütfen Bayan Yanına Bayan Seçimi Yapınız.", mesaj());
		tikla(k, R.id.bayanButton);
		koltukSec(k, 3);
		assertEquals("Lütfen Bay Yanına Bay Seçimi Yapınız.", mesaj());
		// As a bayan, seat 2 beside the other bayan is accepted and drawn as chosen.
		koltukSec(k, 2);
		assertEquals(List.of(2), k.koltukNu);
		assertEquals(R.drawable.koltuksecilibayan, resim(koltuk(k, 2)));
	}

	@Test
	public void selectionKeepsOnePriceAndThePassengerCountAndTheLastRowFromABayan() throws Exception {
		// This opens trip row 1 for two passengers.
		KoltukSayfa k = sefer(seferAra("İSTANBUL", "ANKARA", 5, 2, false), 1);
		tikla(k, R.id.bayanButton);
		koltukSec(k, 30);
		assertEquals("Bu Koltuk Bayana Satılamaz.", mesaj());
		tikla(k, R.id.bayButton);
		// 27 and 29 are of different price types, so the second tap is refused.
		koltukSec(k, 27, 29);
		assertTrue(mesaj().startsWith("Lütfen aynı fiyat tipinden koltuk seçiniz."));
		// 28 joins 27; 9 would be a third seat for two passengers, so it is refused.
		koltukSec(k, 28, 9);
		assertEquals("Lütfen Yolcu Sayısı Kadar Koltuk Seçiniz.(2 Kişi)", mesaj());
		assertEquals(List.of(27, 28), k.koltukNu);
		// a second tap gives the seat back
		koltukSec(k, 28);
		assertEquals(List.of(27), k.koltukNu);
		assertEquals(R.drawable.koltukyesil, resim(koltuk(k, 28)));
	}

	@Test
	public void ileriChecksTheCountAndTheSingleSeatsThenOpensTheSale() throws Exception {
		KoltukSayfa k = sefer(seferAra("İSTANBUL", "ANKARA", 5, 4, false), 2);
		tikla(k, R.id.bayButton);
		// Only two of four seats are chosen, so İleri asks about the passenger count.
		koltukSec(k, 1, 3);
		tikla(k, R.id.ileriButton);
		assertEquals("Yolcu Sayısı Sorunu", shadowOf(diyalog()).getTitle());
		// four seats each alone in its pair leave more single bay seats than the bus allows
		koltukSec(k, 5, 7);
		tikla(k, R.id.ileriButton);
		assertEquals("Bu otobüste tek bay sayısı 2 yi geçmiyecek şekilde koltuk seçimi yapınız!", mesaj());
		assertEquals(null, shadowOf(k).peekNextStartedActivity());

		// Tapping 3 and 7 gives them back, then 2 and 6 join 1 and 5, leaving seats 1, 5, 2 and 6.
		koltukSec(k, 3, 7, 2, 6);
		// taps that add no seat leave the single seats as they are
		koltukSec(k, 9, 13, 17);
		assertEquals("Lütfen Yolcu Sayısı Kadar Koltuk Seçiniz.(4 Kişi)", mesaj());
		tikla(k, R.id.ileriButton);
		Intent satis = shadowOf(k).getNextStartedActivity();
		assertEquals("com.melletor.varan.SATISEKRAN", satis.getAction());
		assertEquals("Satis", satis.getStringExtra("SatisTipi"));
		// KoltukNu joins the seats in tap order with a comma and three spaces.
		assertEquals("1,   5,   2,   6", satis.getStringExtra("KoltukNu"));
		assertEquals(List.of(1, 5, 2, 6), satis.getIntegerArrayListExtra("KoltukNuArray"));
		// With rezervasyon false, trip row 2 of this route comes through as the 13:00 trip at 45
		// TL a seat.
		assertEquals("45 TL", satis.getStringExtra("BirimFiyat"));
		assertEquals("4", satis.getStringExtra("YolcuSayisi"));
		assertEquals("10", satis.getStringExtra("hatNu"));
		assertEquals("İSTANBUL", satis.getStringExtra("KalkisSehir"));
		assertEquals("13:00", satis.getStringExtra("Saat"));
		assertEquals("0", satis.getStringExtra("IslemTipi"));
	}

	@Test
	public void seatsThatCannotBeReadGiveTheRetryAlertAndAnEmptyMap() throws Exception {
		SeferSayfa s = seferAra("İSTANBUL", "ANKARA", 5, 1, false);
		KoltukSayfa[] k = new KoltukSayfa[1];
		// The array carries the screen out of the lambda, which can only change the contents of an
		// effectively final variable.
		servisYok(() -> k[0] = sefer(s, 0));
		assertEquals("Koltuk Bilgileri alınamadı , Tekrar deneyin.", mesaj());
		// When the seats cannot be read, the map stays empty.
		assertEquals(0, k[0].getListView().getAdapter().getCount());
	}

	@Test
	public void theMapsLastSeatBesideAChosenOneCanBeChosen() throws Exception {
		KoltukSayfa k = sefer(seferAra("BOLU", "İSTANBUL", 6, 2, false), 1);
		tikla(k, R.id.bayButton);
		// Seat 33 is the map's last seat, chosen together with 32 beside it.
		koltukSec(k, 32, 33);
		tikla(k, R.id.ileriButton);
		Intent satis = shadowOf(k).getNextStartedActivity();
		assertEquals("com.melletor.varan.SATISEKRAN", satis.getAction());
		assertEquals("11:30", satis.getStringExtra("Saat"));
		assertEquals(List.of(32, 33), satis.getIntegerArrayListExtra("KoltukNuArray"));
	}
}
