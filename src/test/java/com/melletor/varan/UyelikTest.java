/*
 * Exercises member login, member registration and the member's ticket list against the service.
 * uye registers a member directly through a service call, and uyelik opens UyelikSayfa from the
 * Ara menu. giris reveals one login field by its button and types into it, and kayitli reads what
 * the screens stored in the app's shared preferences. The tests follow the stored login across
 * reopenings and logout, a login started from a sale, the ticket actions in the member list, and
 * YeniUye's checks in order. The UyeGirisiTcAktif setting is changed once and restored in a
 * finally block.
 */
package com.melletor.varan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import eticket.Banka;
import eticket.EBiletServisi;

import java.util.Calendar;

import org.junit.Test;

/** UyelikSayfa, YeniUye and a member's PnrUyeOzet. */
public class UyelikTest extends Ekran {

	/** Registers a member at the service and returns its card number. */
	static String uye(String ad, String email, String tc) {
		// Only the name, e-mail and T.C. vary. The password is always sifre123, which the later
		// logins rely on.
		String yanit = servis("<UyeEkle><AdSoyad>" + ad + "</AdSoyad><CinsiyetKod>2</CinsiyetKod><Email>" + email + "</Email><Sehir>ANKARA</Sehir><CepTelefon>05321234567</CepTelefon>"
				+ "<Parola>sifre123</Parola><HatirlatmaSoruKod>1</HatirlatmaSoruKod><HatirlatmaCevap>x</HatirlatmaCevap><TcKimlikNo>" + tc + "</TcKimlikNo>"
				+ "<DogumTarih>1990-01-01</DogumTarih><MedeniHalKod>1</MedeniHalKod></UyeEkle>");
		// Takes the text after the first KartNo tag up to the next tag. A reply containing
		// <KartNo>3170000001</KartNo> gives 3170000001, and a reply with no KartNo throws
		// ArrayIndexOutOfBoundsException.
		return yanit.split("<KartNo>")[1].split("<")[0];
	}

	/** UyelikSayfa as the bottom menu opens it. */
	static UyelikSayfa uyelik() throws Exception {
		Ara ara = ara();
		tikla(ara, R.id.button3);
		return sonraki(ara);
	}

	static void giris(UyelikSayfa u, int dugme, int edit, String metin) {
		tikla(u, dugme);
		// The field must be visible once its button is pressed, before anything is typed into it.
		assertEquals(View.VISIBLE, u.findViewById(edit).getVisibility());
		yaz(u, edit, metin);
	}

	static String kayitli(Activity a, String ad) {
		// Mode 0 is MODE_PRIVATE, and a key that is absent reads as an empty string.
		return a.getSharedPreferences("com.melletor.varan", 0).getString(ad, "");
	}

	@Test
	public void eachLoginTheFlagsShowLogsInAndWrongDetailsAreRefused() throws Exception {
		String kart = uye("Kaan Demir", "kaan@example.com", "22222222220");
		UyelikSayfa u = uyelik();
		giris(u, R.id.MusteriKartNuEditButton, R.id.MusteriKartNuEdit, kart);
		giris(u, R.id.IsimEditButton, R.id.IsimEdit, "Kaan Demir");
		tikla(u, R.id.GirisButton);
		assertEquals("Giriş Başarılı", shadowOf(diyalog()).getTitle());
		assertEquals("Kaan Demir,", metin(u.findViewById(R.id.UyeAdiText)));
		// A successful login stores giris as true along with the member's WebUyeNo; logging out
		// below stores 0.
		assertEquals("true", kayitli(u, "giris"));
		String uyeNo = kayitli(u, "WebUyeNo");

		// the stored login shows on return, and logout clears it
		u = uyelik();
		// Reopened with a stored login, the screen hides the login block and shows the greeting
		// again.
		assertEquals(View.GONE, u.findViewById(R.id.GirislinearLayout).getVisibility());
		assertEquals("Kaan Demir,", metin(u.findViewById(R.id.UyeAdiText)));
		tikla(u, R.id.CikisButton);
		assertEquals("0", kayitli(u, "giris"));
		assertEquals(View.VISIBLE, u.findViewById(R.id.GirislinearLayout).getVisibility());

		giris(u, R.id.EpostaEditButton, R.id.EpostaEdit, "kaan@example.com");
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "yanlis");
		tikla(u, R.id.GirisButton);
		assertEquals("Giriş Bilgilerinizi Kontrol Ediniz", mesaj());
		// opened again, the screen shows the stored e-mail, which goes with the password
		u = uyelik();
		assertEquals(View.VISIBLE, u.findViewById(R.id.GirislinearLayout).getVisibility());
		// The refused login still stored the typed e-mail, and this screen shows it again, so only
		// the password is typed next.
		assertEquals("kaan@example.com", metin(u.findViewById(R.id.EpostaEdit)));
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "sifre123");
		tikla(u, R.id.GirisButton);
		// Logging in by e-mail yields the same WebUyeNo as logging in by card number.
		assertEquals(uyeNo, kayitli(u, "WebUyeNo"));
		tikla(u, R.id.CikisButton);

		// a refused login after logging out leaves no member behind
		giris(u, R.id.EpostaEditButton, R.id.EpostaEdit, "baska@example.com");
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "yanlis");
		tikla(u, R.id.GirisButton);
		BiletSayfa b = ac(new Intent("com.melletor.varan.BILETSAYFA"));
		tikla(b, R.id.BiletIslemlerimButton);
		sonraki(b);
		// With no member stored, the ticket list asks for a login first.
		assertEquals("Üye Girişi", shadowOf(diyalog()).getTitle());

		yaz(u, R.id.EpostaEdit, "");
		giris(u, R.id.TCEditButton, R.id.TCEdit, "22222222220");
		giris(u, R.id.isimEditButton, R.id.isimEdit, "Kaan Demir");
		tikla(u, R.id.GirisButton);
		assertEquals("Giriş Başarılı", shadowOf(diyalog()).getTitle());

		EBiletServisi.ayarla("UyeGirisiTcAktif", "0");
		// With UyeGirisiTcAktif at 0, the T.C. login block is hidden and the e-mail block stays.
		// The finally block restores 1 even if an assertion fails, so later tests keep the T.C.
		// login.
		try {
			u = uyelik();
			assertEquals(View.GONE, u.findViewById(R.id.GirisTCLayout).getVisibility());
			assertEquals(View.VISIBLE, u.findViewById(R.id.GirisEpostalinearLayout).getVisibility());
		} finally {
			EBiletServisi.ayarla("UyeGirisiTcAktif", "1");
		}
		tikla(u, R.id.YeniUyeButton);
		assertTrue(sonraki(u) instanceof YeniUye);
	}

	@Test
	public void aRefusedPasswordKeepsTheTypedEmailSoTheRightOneLogsInOnTheSameScreen() throws Exception {
		uye("Gökhan Arslan", "gokhan.arslan@ornek.net", "");
		UyelikSayfa u = uyelik();
		giris(u, R.id.EpostaEditButton, R.id.EpostaEdit, "gokhan.arslan@ornek.net");
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "yanlis");
		// The first attempt runs inside servisYok. Both it and the plain retry give the same check
		// message, and the typed e-mail stays for the right password.
		servisYok(() -> tikla(u, R.id.GirisButton));
		assertEquals("Giriş Bilgilerinizi Kontrol Ediniz", mesaj());
		tikla(u, R.id.GirisButton);
		assertEquals("Giriş Bilgilerinizi Kontrol Ediniz", mesaj());
		yaz(u, R.id.SifreEdit, "sifre123");
		tikla(u, R.id.GirisButton);
		assertEquals("Giriş Başarılı", shadowOf(diyalog()).getTitle());
	}

	@Test
	public void aSaleLogsInThroughSatisModeAndTheMembersTicketsListWithTheirActions() throws Exception {
		uye("Selin Ay", "selin@example.com", "33333333330");
		SatisEkran e = satisEkrani("İSTANBUL", "ANKARA", 19, 0, false, "1", 1);
		formDoldur(e, "Selin Ay");
		kurallariKabulEt(e);
		// With nobody logged in, continuing a sale asks for the member login first.
		tikla(e, R.id.devamButton);
		assertEquals("Üye Girişi", shadowOf(diyalog()).getTitle());
		cevapla(AlertDialog.BUTTON_POSITIVE);
		Intent istek = shadowOf(e).peekNextStartedActivity();
		assertEquals("Satis", istek.getStringExtra("GirisIslem"));
		UyelikSayfa u = sonraki(e);
		// Opened with GirisIslem set to Satis, the screen hides its plain login button, and
		// SatinAlButton logs in instead.
		assertEquals(View.GONE, u.findViewById(R.id.GirisButton).getVisibility());
		giris(u, R.id.EpostaEditButton, R.id.EpostaEdit, "selin@example.com");
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "sifre123");
		Banka.onayla(true);
		tikla(u, R.id.SatinAlButton);
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		// The result intent carries the member number under the extra ethem. sonucVer hands it to
		// the sale screen, whose WebUyeNo must match.
		String uyeNo = shadowOf(u).getResultIntent().getStringExtra("ethem");
		sonucVer(e, istek, u);
		String pnr = pnr();
		assertEquals(uyeNo, e.WebUyeNo);

		BiletSayfa b = ac(new Intent("com.melletor.varan.BILETSAYFA"));
		tikla(b, R.id.BiletIslemlerimButton);
		PnrUyeOzet p = sonraki(b);
		// The list is the first child of mailLayout. Its single row is the sale just made, and
		// that row's cancel button is hidden.
		ListView l = (ListView) ((android.view.ViewGroup) p.findViewById(R.id.mailLayout)).getChildAt(0);
		assertEquals(1, l.getAdapter().getCount());
		View satir = l.getAdapter().getView(0, null, l);
		assertEquals(pnr, metin(satir.findViewById(R.id.PnrNoText)));
		assertEquals("Bilet İşlemi", metin(satir.findViewById(R.id.BiletIslemiText)));
		assertEquals("İSTANBUL>>ANKARA", metin(satir.findViewById(R.id.GuzergahText)));
		assertTrue(metin(satir.findViewById(R.id.KalkisZamaniText)).endsWith("  08:00"));
		assertEquals(View.GONE, satir.findViewById(R.id.IptalEtButton).getVisibility());
		satir.findViewById(R.id.DetayButton).performClick();
		PnrOzet o = sonraki(p);
		assertEquals(pnr, metin(o.findViewById(R.id.PnrNoText)));

		// Taking the ticket open turns its row into Açık Bilet on the next listing, and that row's
		// refund button then returns it.
		satir.findViewById(R.id.AcigaAlButton).performClick();
		assertEquals("Biletiniz Açığa Alınmıştır.", mesaj());
		tikla(b, R.id.BiletIslemlerimButton);
		p = sonraki(b);
		l = (ListView) ((android.view.ViewGroup) p.findViewById(R.id.mailLayout)).getChildAt(0);
		satir = l.getAdapter().getView(0, null, l);
		assertEquals("Açık Bilet", metin(satir.findViewById(R.id.BiletIslemiText)));
		satir.findViewById(R.id.iadeEtButton).performClick();
		assertEquals("Biletiniz İade Edilmiştir.", mesaj());
	}

	@Test
	public void yeniUyeChecksItsFormRegistersAMemberWhoCanLogInAndRefusesTheSameEmail() throws Exception {
		UyelikSayfa u = uyelik();
		tikla(u, R.id.YeniUyeButton);
		YeniUye y = sonraki(u);
		// Each step fills the field named in its first entry, presses Kaydet and expects the
		// message for the next unfilled field. Step 0 fills nothing, so degerler[0] is never
		// typed.
		String[][] adimlar = { { "", "L\ufffdtfen Ad\ufffdn\ufffdz\ufffd giriniz" }, { "isimEdit", "L\ufffdtfen Soyad giriniz" }, { "SoyisimEdit", "L\ufffdtfen 10 haneli Cep Telofon numaran\ufffdz\ufffd giriniz" },
				{ "CepTelEdit", "L\ufffdtfen 6 karakterli Parola giriniz" }, { "ParolaEdit", "Parolar\ufffdn\ufffdz uyu\ufffdmamaktad\ufffdr" },
				{ "ParolaTekrarEdit", "L\ufffdtfen Hat\ufffdrlatma Cevap\ufffdn\ufffd giriniz" }, { "HatirlatmaCevapEdit", "11 haneli T.C. Kimlik Numaran\ufffdz\ufffd giriniz" },
				{ "TCKNEdit", "L\ufffdtfen e-Mail adresini giriniz" }, { "EpostaEdit", "L\ufffdtfen \ufffdyelik sozle\ufffdmesini okuyun ve kabul edin" } };
		String[] degerler = { "", "Burak", "Ak", "05551234567", "gizli12", "gizli12", "Ankara", "44444444440", "burak@example.com" };
		for (int i = 0; i < adimlar.length; i++) {
			if (i > 0)
				yaz(y, y.getResources().getIdentifier(adimlar[i][0], "id", y.getPackageName()), degerler[i]);
			tikla(y, R.id.KaydetButton);
			assertEquals(adimlar[i][1], mesaj());
		}

		// Tapping the agreement shows its text, and the positive answer ticks OkudumButton.
		tikla(y, R.id.SozlesmeText);
		assertTrue(mesaj().contains("Varan Turizm ile üye arasında"));
		assertFalse(mesaj().contains("Taşıyıcı Firma"));
		cevapla(AlertDialog.BUTTON_POSITIVE);
		assertEquals(R.drawable.satiscekdolu, resim(y.findViewById(R.id.OkudumButton)));

		tikla(y, R.id.DogumTarihiButton);
		kaydir(Calendar.YEAR, -30);
		Calendar dogum = Calendar.getInstance();
		dogum.add(Calendar.YEAR, -30);
		// DogumTarih keeps a zero-padded yyyy-MM-dd date, while the button shows the day unpadded
		// (%te), then the month and year.
		assertEquals(String.format("%tY-%tm-%td", dogum, dogum, dogum), y.DogumTarih);
		assertEquals(String.format("%te-%tm-%tY", dogum, dogum, dogum), metin(y.findViewById(R.id.DogumTarihiButton)));

		tikla(y, R.id.KaydetButton);
		// Registration answers with the member number and a card number made of 317 plus seven
		// digits.
		assertTrue(mesaj().matches("Uye No: \\d+\nKart No: 317\\d{7}"));
		tikla(y, R.id.KaydetButton);
		// Saving the same form again is refused, because its e-mail and T.C. are already
		// registered.
		assertEquals("Bu e-posta adresi ya da T.C. kimlik numarası ile kayıtlı bir üye var.", mesaj());

		u = uyelik();
		giris(u, R.id.EpostaEditButton, R.id.EpostaEdit, "burak@example.com");
		giris(u, R.id.SifreEditButton, R.id.SifreEdit, "gizli12");
		tikla(u, R.id.GirisButton);
		assertEquals("Burak Ak,", metin(u.findViewById(R.id.UyeAdiText)));
	}
}
