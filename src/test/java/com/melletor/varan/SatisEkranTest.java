/*
 * Drives the sale screen end to end. Each test builds a SatisEkran for a route and seats, fills
 * the passenger form, accepts the rules and presses continue. It then reads the dialog that
 * follows and asks the service for the stored ticket. Banka.onayla decides whether the next card
 * payment is approved. Without that call the payment is declined. Besides card sales, the tests
 * cover a reservation later sold from PnrOzet, an open ticket that pays the whole fare, and 3D
 * Secure. For 3D Secure, bankaSayfasi replays the bank's page so ucdsecurity can finish the sale.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import eticket.Banka;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

/** The sale screen and 3D Secure. */
public class SatisEkranTest extends Ekran {

	@Test
	public void aCardSaleTheBankApprovesMakesAPnr() throws Exception {
		// Two seats on this route: the total of 90.00 TL is twice the 45.00 TL that one seat costs
		// in the 3D Secure test below.
		SatisEkran e = satisEkrani("İSTANBUL", "ANKARA", 9, 0, false, "2", 3, 4);
		assertEquals("Toplam Tutar: 90.00 TL", metin(e.satisForm.findViewById(R.id.TutarText)));
		assertEquals("İSTANBUL Otogarı 08:00", metin(e.satisForm.findViewById(R.id.KalkisTerminalText)));
		// This line asks for no T.C. number, so the T.C. row stays hidden. The ANKARA to İZMİR
		// line in the third test shows these rows.
		assertEquals(View.GONE, e.satisForm.findViewById(R.id.Yolcu1TcLinear).getVisibility());
		formDoldur(e, "Ali Veli", "Can Veli");
		kurallariKabulEt(e);
		// Approval is set before devam. Without it the payment is declined, as the next test
		// shows.
		Banka.onayla(true);
		devam(e);
		assertEquals("İşlem Özeti", shadowOf(diyalog()).getTitle());
		String pnr = pnr();
		assertTrue(mesaj().contains("Tutar: 90.00 TL\nKoltuk Numarası: 3,   4"));
		// The query uses the second passenger's name, yet the record holds the first passenger's
		// seat, so either name finds the PNR.
		String bilet = sorgula(pnr, "Can Veli");
		assertTrue(bilet.contains("<PNRDurum>0</PNRDurum><Adi_Soyadi>Ali Veli</Adi_Soyadi><Koltuk_No>3</Koltuk_No>"));
		assertTrue(bilet.contains("<Cinsiyet>Bay</Cinsiyet>"));
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertTrue(sonraki(e) instanceof Ara);
	}

	@Test
	public void theSameCardIsDeclinedByDefaultAndATakenSeatIsRefused() throws Exception {
		// Banka.onayla is not called before the first devam, so this payment falls to the declined
		// default.
		SatisEkran e = satisEkrani("İSTANBUL", "ANKARA", 9, 1, false, "2", 3);
		formDoldur(e, "Ali Veli");
		kurallariKabulEt(e);
		devam(e);
		assertEquals("Başarısız İşlem", shadowOf(diyalog()).getTitle());
		assertEquals("Kredi kartı ödemesi banka tarafından onaylanmadı.", mesaj());
		SeferSayfa seferler = seferAra("İSTANBUL", "ANKARA", 9, 1, false);
		// After the declined payment, seat 3 is still drawn as free, so a failed sale holds no
		// seat.
		assertEquals(R.drawable.koltukyesil, resim(koltuk(sefer(seferler, 1), 3)));
		// meanwhile another client takes the seat: the service refuses it
		baskasiRezerveEder(seferler, 1, "1", 3);
		// Now the bank approves, so the refusal that follows can only come from the taken seat.
		Banka.onayla(true);
		devam(e);
		assertEquals("3 numaralı koltuk satılamaz, başka bir koltuk seçiniz.", mesaj());
	}

	@Test
	public void devamNamesTheFirstMissingFieldAndNeedsTheRules() throws Exception {
		SatisEkran e = satisEkrani("ANKARA", "İZMİR", 10, 0, false, "1", 4, 5);
		// this line asks a TC for each passenger
		assertEquals(View.VISIBLE, e.satisForm.findViewById(R.id.Yolcu2TcLinear).getVisibility());
		formDoldur(e, "Ayşe Kaya", "");
		devam(e);
		// Fields are checked in order and only the first bad one is named: here, the empty second
		// name.
		assertEquals("Lütfen kontrol ediniz: 2. yolcunun adı soyadı", mesaj());
		formDoldur(e, "Ayşe Kaya", "Fatma Kaya");
		alan(e, R.id.YolcuTcEdit1, "10000000146");
		// A four-digit T.C. fails the form's own 11-digit length check.
		alan(e, R.id.YolcuTcEdit2, "1234");
		devam(e);
		assertEquals("Lütfen kontrol ediniz: 2. yolcunun 11 haneli T.C. kimlik numarası", mesaj());
		alan(e, R.id.YolcuTcEdit2, "11111111110");
		alan(e, R.id.EpostaEdit, "ayse");
		devam(e);
		assertEquals("Lütfen kontrol ediniz: E-posta adresi", mesaj());
		alan(e, R.id.EpostaEdit, "ayse@example.com");
		devam(e);
		// Every field is now valid, so the unticked rules box is the last thing blocking the sale.
		// Its drawable shows the empty tick until kurallariKabulEt.
		assertEquals("Lütfen kontrol ediniz: Satış kurallarının onayı", mesaj());
		assertEquals(R.drawable.satiscekbos, resim(e.satisForm.findViewById(R.id.KurallarButton)));
		kurallariKabulEt(e);
		assertEquals(R.drawable.satiscekdolu, resim(e.satisForm.findViewById(R.id.KurallarButton)));
		// the service checks the TC itself
		alan(e, R.id.YolcuTcEdit2, "11111111111");
		Banka.onayla(true);
		devam(e);
		// The service names the passenger whose number it refused, although the number passed the
		// form's length check.
		assertEquals("T.C. kimlik numarası geçersiz: Fatma Kaya", mesaj());
		alan(e, R.id.YolcuTcEdit2, "11111111110");
		devam(e);
		assertEquals("İşlem Özeti", shadowOf(diyalog()).getTitle());
		assertTrue(sorgula(pnr(), "Ayşe Kaya").contains("<Koltuk_No>5</Koltuk_No><Hat_No>20</Hat_No>"));
	}

	@Test
	public void aReservationAsksNoCardAndItsSaleFromPnrOzetSellsIt() throws Exception {
		SatisEkran e = satisEkrani("İSTANBUL", "BOLU", 11, 0, true, "1", 9);
		// A reservation asks for no card: the card block is hidden and the reservation block,
		// whose text ends in a time, is shown.
		assertEquals(View.GONE, e.satisForm.findViewById(R.id.KrediKartLayout).getVisibility());
		assertEquals(View.VISIBLE, e.satisForm.findViewById(R.id.RezervasyonLayout).getVisibility());
		assertTrue(metin(e.satisForm.findViewById(R.id.RezervasyonText)).endsWith(" 02:00:00"));
		formDoldur(e, "Zeynep Ak");
		kurallariKabulEt(e);
		devam(e);
		String pnr = pnr();
		// PNRDurum 1 marks the stored reservation. After it is sold, the same PNR reads 0.
		assertTrue(sorgula(pnr, "Zeynep Ak").contains("<PNRDurum>1</PNRDurum>"));

		// another trip's seat map, whose terminal and T.C. numbers are not this reservation's
		sefer(seferAra("ANKARA", "ESKİŞEHİR", 11, 1, false), 0);
		BiletSayfa b = ac(new Intent("com.melletor.varan.BILETSAYFA"));
		yaz(b, R.id.PnrNuEdit, pnr);
		yaz(b, R.id.adiTelEdit, "Zeynep Ak");
		tikla(b, R.id.PnrAraButton);
		PnrOzet o = sonraki(b);
		View satir = o.findViewById(R.id.SatisPnr);
		assertEquals(View.VISIBLE, satir.getVisibility());
		// The SatisPnr row opens the sale screen in RezervasyondanSatis mode, filled from the
		// reservation with its name, phone and 30.00 TL fare.
		satir.performClick();
		SatisEkran s = sonraki(o);
		assertEquals("RezervasyondanSatis", s.SatisTipi);
		assertEquals("Zeynep Ak", metin(s.satisForm.findViewById(R.id.YolcuEdit1)));
		assertEquals("0532 111 22 33", metin(s.satisForm.findViewById(R.id.TelefonEdit)));
		assertEquals("Toplam Tutar: 30.00 TL", metin(s.satisForm.findViewById(R.id.TutarText)));
		assertEquals("", metin(s.satisForm.findViewById(R.id.KalkisTerminalText)));
		assertEquals(View.GONE, s.satisForm.findViewById(R.id.Yolcu1TcLinear).getVisibility());
		formDoldur(s, "Zeynep Ak");
		kurallariKabulEt(s);
		Banka.onayla(true);
		devam(s);
		// Selling the reservation keeps its PNR; only its status changes.
		assertEquals(pnr, pnr());
		assertTrue(sorgula(pnr, "Zeynep Ak").contains("<PNRDurum>0</PNRDurum>"));
	}

	@Test
	public void anOpenTicketPaysTheSaleAndNoCardIsAsked() throws Exception {
		SatisEkran e = satisEkrani("BOLU", "ANKARA", 12, 2, false, "2", 5);
		formDoldur(e, "Mert Can");
		kurallariKabulEt(e);
		Banka.onayla(true);
		devam(e);
		String acik = pnr();
		// This service call with PnrIslemTip 2 makes acik usable as an open ticket below. Its
		// reply must contain true.
		assertTrue(servis("<PnrIslem><PnrNo>" + acik + "</PnrNo><PnrKoltukNo>0</PnrKoltukNo><WebUyeNo>0</WebUyeNo><PnrIslemTip>2</PnrIslemTip></PnrIslem>").contains("true"));
		// From here any card charge would be declined, so the sale below succeeding shows that no
		// card was used.
		Banka.onayla(false);

		SatisEkran s = satisEkrani("BOLU", "ANKARA", 12, 3, false, "2", 6);
		formDoldur(s, "Mert Can");
		alan(s, R.id.PnrEdit, acik);
		alan(s, R.id.AcikBiletParemetreEdit, "yanlış kişi");
		s.satisForm.findViewById(R.id.araButton).performClick();
		// The lookup needs both the PNR and a matching name; a wrong name finds nothing.
		assertEquals("Bu bilgilerle kullanılabilecek açık bilet bulunamadı.", mesaj());
		alan(s, R.id.AcikBiletParemetreEdit, "Mert Can");
		s.satisForm.findViewById(R.id.araButton).performClick();
		// The open ticket and the new seat both cost 20.00 TL, so the card is charged 20.00 −
		// 20.00 = 0.00 TL and the card block is hidden.
		assertEquals("Açık bilet tutarı: 20.00 TL\nKredi kartından çekilecek tutar: 0.00 TL", metin(s.satisForm.findViewById(R.id.KrediKartiFarkiText)));
		assertEquals(View.GONE, s.satisForm.findViewById(R.id.KrediKartLayout).getVisibility());
		kurallariKabulEt(s);
		devam(s);
		assertEquals("İşlem Özeti", shadowOf(diyalog()).getTitle());
		// the open ticket is used up
		assertFalse(sorgula(acik, "Mert Can").contains("<PNRDurum>"));
	}

	/** The bank's page for what ucdsecurity posted, handed to its JavaScript interface as the page's script does. */
	static void bankaSayfasi(ucdsecurity u) throws Exception {
		WebView w = (WebView) u.findViewById(R.id.webView1);
		WebViewMotoru motor = Shadow.extract(w);
		// ucdsecurity must already have posted the sale to the bank page. That URL and body are
		// replayed here as a real HTTP form post.
		assertEquals("http://localhost:8317/firms_317/S3DModel.aspx", motor.postUrl);
		HttpURLConnection c = (HttpURLConnection) new URL(motor.postUrl).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(motor.postVeri);
		}
		ByteArrayOutputStream sayfa = new ByteArrayOutputStream();
		c.getInputStream().transferTo(sayfa);
		// Finishing the page makes the client load a javascript: URL that calls the HTMLOUT
		// interface; this is asserted next.
		shadowOf(w).getWebViewClient().onPageFinished(w, motor.postUrl);
		assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.showHTML("));
		// The test drops the first 6 and last 7 characters of the fetched page, the lengths of an
		// html start and end tag. What remains is wrapped in a head element before it goes to the
		// interface.
		String html = sayfa.toString(StandardCharsets.UTF_8);
		// the page's script calls the interface on the bridge's own thread
		Thread kopru = new Thread(() -> ((ucdsecurity.MyJavaScriptInterface) shadowOf(w).getJavascriptInterface("HTMLOUT")).showHTML("<head>" + html.substring(6, html.length() - 7) + "</head>"));
		kopru.start();
		// join waits for the interface call to finish. Only then does idling the main looper run
		// what that call posted, such as the result dialog.
		kopru.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void threeDSecureGoesThroughTheBanksPageToTheSummaryOrTheBanksError() throws Exception {
		SatisEkran e = satisEkrani("İSTANBUL", "ANKARA", 13, 0, false, "2", 7);
		formDoldur(e, "Deniz Yıldız");
		alan(e, R.id.EpostaEdit, "deniz+bilet@example.com");
		kurallariKabulEt(e);
		// securyButton switches the sale to 3D Secure, so devam starts ucdsecurity instead of
		// paying on the spot.
		e.satisForm.findViewById(R.id.securyButton).performClick();
		devam(e);
		Intent istek = shadowOf(e).peekNextStartedActivity();
		assertTrue(istek.getStringExtra("SatisXml").startsWith("<Satis><FirmaNo>317</FirmaNo><KalkisAdi>İSTANBUL</KalkisAdi>"));
		// Adi carries only the first word of the passenger's full name.
		assertEquals("Deniz", istek.getStringExtra("Adi"));
		ucdsecurity u = sonraki(e);
		bankaSayfasi(u);
		// Without approval, the bank's page reports an error, which is shown in its own dialog.
		assertEquals("Banka Hata Mesajı", shadowOf(diyalog()).getTitle());
		assertEquals("Kart hatası", mesaj());

		Banka.onayla(true);
		// The same intent is opened again for the approved attempt, so the SatisXml goes to the
		// bank unchanged.
		u = ac(istek);
		bankaSayfasi(u);
		assertEquals("İşlem Özeti", shadowOf(diyalog()).getTitle());
		String pnr = pnr();
		assertTrue(mesaj().contains("Kalkış: İSTANBUL\nVarış: ANKARA"));
		assertTrue(mesaj().contains("Ödenen Tutar: 45.00 TL\nKoltuk Numarası: 7\nCinsiyet: Bay"));
		assertTrue(sorgula(pnr, "Deniz Yıldız").contains("<Koltuk_No>7</Koltuk_No>"));
		// the form body keeps the + of the e-mail
		assertTrue(sorgula(pnr, "Deniz Yıldız").contains("<Email>deniz+bilet@example.com</Email>"));
	}
}
