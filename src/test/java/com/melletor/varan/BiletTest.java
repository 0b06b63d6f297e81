/*
 * Tests the PNR screens from start to finish. bilet runs a whole sale or reservation through
 * Ekran's helpers and returns the PNR read from the summary dialog; sorgu types a PNR and a name
 * or phone into BiletSayfa and searches. Each test opens PnrOzet from such a query and presses its
 * per-row or whole-PNR buttons, then checks the dialog text. It cross-checks the service's own
 * rows with sorgula. Passengers are named after the given name plus an index from 1, so the second
 * seat's passenger ends in " 2".
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import eticket.Banka;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** BiletSayfa, PnrOzet and PnrUyeOzet, on tickets sold through the app. */
public class BiletTest extends Ekran {

	/** Sells (or reserves) the seats through the app and returns the PNR. */
	static String bilet(String kalkis, String varis, int gun, int sira, boolean rezervasyon, String ad, int... koltuklar) throws Exception {
		// Gender "2" sells every seat as bay, and satisEkrani takes the passenger count from
		// koltuklar.length.
		SatisEkran e = satisEkrani(kalkis, varis, gun, sira, rezervasyon, "2", koltuklar);
		String[] adlar = new String[koltuklar.length];
		for (int i = 0; i < adlar.length; i++)
			adlar[i] = ad + " " + (i + 1);
		formDoldur(e, adlar);
		kurallariKabulEt(e);
		// The bank approves only around devam and is set back to refuse afterwards, the same state
		// Ekran.servis sets before each test.
		Banka.onayla(true);
		devam(e);
		Banka.onayla(false);
		// pnr reads the latest dialog's message, so it must run before any other dialog opens.
		return pnr();
	}

	static BiletSayfa sorgu(String pnr, String adTel) throws Exception {
		BiletSayfa b = ac(new Intent("com.melletor.varan.BILETSAYFA"));
		yaz(b, R.id.PnrNuEdit, pnr);
		yaz(b, R.id.adiTelEdit, adTel);
		tikla(b, R.id.PnrAraButton);
		return b;
	}

	/** PnrOzet's list. */
	static ListView liste(PnrOzet o) {
		// The list is found as the first child of mailLayout, so this lookup depends on PnrOzet
		// placing it there.
		return (ListView) ((android.view.ViewGroup) o.findViewById(R.id.mailLayout)).getChildAt(0);
	}

	/** A row of PnrOzet's list, as the list draws it. */
	static View satir(PnrOzet o, int i) {
		ListView l = liste(o);
		// Passing no view to reuse makes the adapter build a new row, whose buttons act on
		// passenger i.
		return l.getAdapter().getView(i, null, l);
	}

	@Test
	public void aPnrWithItsNameOrPhoneOpensItsSummaryAndAWrongPairShowsTheServicesError() throws Exception {
		String pnr = bilet("İSTANBUL", "ANKARA", 16, 0, false, "Ece Tan", 11, 12);
		// An index past the sold seats matches no passenger, so the service's not-found message is
		// shown.
		BiletSayfa b = sorgu(pnr, "Ece Tan 9");
		assertEquals("Bilgilendirme", shadowOf(diyalog()).getTitle());
		assertEquals("Girdiğiniz bilgilere uygun bilet bulunamadı.", mesaj());
		// the PNR is compared as typed
		ShadowAlertDialog.reset();
		b = sorgu(pnr.toLowerCase(Locale.ROOT), "Ece Tan 1");
		assertEquals("Girdiğiniz bilgilere uygun bilet bulunamadı.", mesaj());
		assertEquals(null, shadowOf(b).peekNextStartedActivity());

		// on the same screen, the right pair opens the PNR
		yaz(b, R.id.PnrNuEdit, pnr);
		// The phone that formDoldur entered matches the PNR as well as a passenger's name does.
		yaz(b, R.id.adiTelEdit, "0532 111 22 33");
		tikla(b, R.id.PnrAraButton);
		PnrOzet o = sonraki(b);
		assertEquals(pnr, o.getIntent().getStringExtra("PnrNu"));
		assertEquals(pnr, metin(o.findViewById(R.id.PnrNoText)));
		assertEquals("İSTANBUL", metin(o.findViewById(R.id.NeredenText)));
		assertEquals("ANKARA", metin(o.findViewById(R.id.NereyeText)));
		assertTrue(metin(o.findViewById(R.id.TarihText)).endsWith("T08:00:00"));
		// Two seats at 45.00 TL each, as the row below shows, make the 90 TL total.
		assertEquals("90 TL", metin(o.findViewById(R.id.ToplamUcretText)));
		View ikinci = satir(o, 1);
		assertEquals("Ece Tan 2", metin(ikinci.findViewById(R.id.text1)));
		assertEquals("12", metin(ikinci.findViewById(R.id.text2)));
		assertEquals("45.00 TL", metin(ikinci.findViewById(R.id.text3)));

		tikla(b, R.id.BiletIslemlerimButton);
		assertTrue(sonraki(b) instanceof PnrUyeOzet);

		// a reply that cannot be read is an error, not a summary
		BiletSayfa ayni = b;
		// servisYok makes the service unreachable for this one click only, so the query's reply
		// cannot be read.
		servisYok(() -> tikla(ayni, R.id.PnrAraButton));
		assertEquals("PNR Bilgileri alınamadı , Tekrar deneyin.", mesaj());
		assertEquals(null, shadowOf(ayni).peekNextStartedActivity());
	}

	@Test
	public void aSoldTicketTurnsOpenAndIsRefundedPerSeatAndWhole() throws Exception {
		String pnr = bilet("İSTANBUL", "ANKARA", 17, 0, false, "Eda Su", 15, 16, 17);
		PnrOzet o = sonraki(sorgu(pnr, "Eda Su 1"));
		assertEquals(View.VISIBLE, o.findViewById(R.id.AcikAlPnr).getVisibility());
		assertEquals(View.VISIBLE, o.findViewById(R.id.iadeButton).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.IptalPnr).getVisibility());
		// Row 0 is the first passenger, on seat 15; its button opens only that seat.
		satir(o, 0).findViewById(R.id.AcikAlPnrDetay).performClick();
		assertEquals("Biletiniz Açığa Alınmıştır.", mesaj());
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertTrue(o.isFinishing());
		// The service's reply now shows that passenger's row with status 2.
		assertTrue(sorgula(pnr, "Eda Su 1").contains("<PNRDurum>2</PNRDurum><Adi_Soyadi>Eda Su 1</Adi_Soyadi>"));
		// A new search on the same day and route shows seat 15 free, while seat 16 is still taken.
		KoltukSayfa k = sefer(seferAra("İSTANBUL", "ANKARA", 17, 1, false), 0);
		// free again, beside the bay still on seat 16
		assertEquals(R.drawable.koltukmavi, resim(koltuk(k, 15)));
		assertEquals(R.drawable.koltukgri, resim(koltuk(k, 16)));

		o = sonraki(sorgu(pnr, "Eda Su 1"));
		satir(o, 1).findViewById(R.id.iadeDetay).performClick();
		assertEquals("Biletiniz İade Edilmiştir.", mesaj());
		// Refunding row 1 removes seat 16 from the PNR.
		assertFalse(sorgula(pnr, "Eda Su 1").contains("<Koltuk_No>16</Koltuk_No>"));

		// uc keeps the earlier screen, to show that a later query does not refresh its list.
		PnrOzet uc = o;
		o = sonraki(sorgu(pnr, "Eda Su 1"));
		// the screen below keeps its own three rows
		assertEquals(3, liste(uc).getAdapter().getCount());
		o.findViewById(R.id.iadeButton).performClick();
		assertEquals("Biletiniz İade Edilmiştir.", mesaj());
		// After the whole refund, no row of the PNR is left in the reply.
		assertFalse(sorgula(pnr, "Eda Su 1").contains("<PNRDurum>"));
		// the same refund again is refused
		o.findViewById(R.id.iadeButton).performClick();
		assertEquals("İşlem Sırasında HATA oluşmuştur.", mesaj());
	}

	@Test
	public void aWholePnrTurnsOpenShowsItsDetailAndItsSatisGoesToAra() throws Exception {
		String pnr = bilet("BOLU", "ANKARA", 18, 3, false, "Oya Er", 20, 21);
		PnrOzet o = sonraki(sorgu(pnr, "Oya Er 2"));
		o.findViewById(R.id.AcikAlPnr).performClick();
		assertEquals("Biletiniz Açığa Alınmıştır.", mesaj());
		// Splitting on the marker and subtracting one counts how often it appears. For example, a
		// reply with two markers splits into three parts, so both passengers are now open.
		assertEquals(2, sorgula(pnr, "Oya Er 2").split("<PNRDurum>2</PNRDurum>").length - 1);

		o = sonraki(sorgu(pnr, "Oya Er 2"));
		// With every seat already open, the whole-PNR open button is hidden.
		assertEquals(View.GONE, o.findViewById(R.id.AcikAlPnr).getVisibility());
		satir(o, 1).findViewById(R.id.SatisPnrDetay).performClick();
		assertEquals("İşlem Başarılı.", mesaj());
		o = sonraki(sorgu(pnr, "Oya Er 2"));
		o.findViewById(R.id.SatisPnr).performClick();
		// The whole-PNR sale button leads to Ara, where a new search begins.
		assertTrue(sonraki(o) instanceof Ara);
	}

	@Test
	public void aReservationIsCancelledPerSeatAndWhole() throws Exception {
		// Passing true makes this a reservation, which PnrOzet shows with SatisPnr and without
		// AcikAlPnr.
		String pnr = bilet("BOLU", "ANKARA", 18, 2, true, "Ada Bal", 17, 18);
		PnrOzet o = sonraki(sorgu(pnr, "Ada Bal 2"));
		assertEquals(View.VISIBLE, o.findViewById(R.id.SatisPnr).getVisibility());
		assertEquals(View.GONE, o.findViewById(R.id.AcikAlPnr).getVisibility());
		// For a reservation, a row's third text shows the gender instead of a price.
		assertEquals("Bay", metin(satir(o, 0).findViewById(R.id.text3)));
		satir(o, 0).findViewById(R.id.IptalPnrDetay).performClick();
		assertEquals("Biletiniz İptal Edilmiştir.", mesaj());
		assertFalse(sorgula(pnr, "Ada Bal 2").contains("<Koltuk_No>17</Koltuk_No>"));

		o = sonraki(sorgu(pnr, "Ada Bal 2"));
		o.findViewById(R.id.IptalPnr).performClick();
		assertEquals("Biletiniz İptal Edilmiştir.", mesaj());
		// Once the whole reservation is cancelled, the query answers with Sonuc false.
		assertTrue(sorgula(pnr, "Ada Bal 2").contains("<Sonuc>false</Sonuc>"));
	}

	@Test
	public void withoutAMemberPnrUyeOzetAsksToLogIn() throws Exception {
		ara();
		BiletSayfa b = ac(new Intent("com.melletor.varan.BILETSAYFA"));
		tikla(b, R.id.BiletIslemlerimButton);
		PnrUyeOzet p = sonraki(b);
		assertEquals("Üye Girişi", shadowOf(diyalog()).getTitle());
		cevapla(AlertDialog.BUTTON_POSITIVE);
		Intent uye = shadowOf(p).peekNextStartedActivity();
		assertEquals("com.melletor.varan.UYELIKSAYFA", uye.getAction());
		// The login answer opens the member screen with GirisIslem set to Giris.
		assertEquals("Giris", uye.getStringExtra("GirisIslem"));
	}
}
