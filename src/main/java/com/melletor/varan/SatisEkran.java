/*
 * Collects passenger, contact and payment details for one chosen trip and submits them as a single
 * Satis XML request. onCreate reads the trip from the intent extras and sets the flags. The list's
 * single row then builds the form once through formKur. Devam runs eksikAlan, then an optional
 * membership prompt, then gonder, which either hands the XML to ucdsecurity or posts it itself and
 * shows the result. The open-ticket lookup lowers the amount charged through AcikTutar, which
 * kartGerekli, satisXml and the amount shown all read.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Sale screen. The whole form is the one row of a list: passengers, contact, open ticket, card and
 * the rules. "Devam" posts a Satis request to Ara.MusteriUrl (sale, reservation or the sale of a
 * reservation), or hands it to ucdsecurity for 3D Secure, and shows the PNR.
 */
public class SatisEkran extends Activity {

	/** Read by ucdsecurity's summary. */
	public static String KalkisSehir = "", VarisSehir = "", Saat = "", toplamTutar = "", KoltukNu = "";

	/**
	 * Request codes that let onActivityResult tell the rules screen's result from the membership
	 * screen's.
	 */
	static final int KURALLAR_ISTEK = 1, UYELIK_ISTEK = 2;
	/**
	 * The four arrays are parallel, with index i for passenger i+1; the form has room for four
	 * passengers, so every passenger loop also stops at the arrays' length.
	 */
	static final int[] YOLCU_LINEAR = { R.id.Yolcu1Linear, R.id.Yolcu2Linear, R.id.Yolcu3Linear, R.id.Yolcu4Linear };
	static final int[] YOLCU_TC_LINEAR = { R.id.Yolcu1TcLinear, R.id.Yolcu2TcLinear, R.id.Yolcu3TcLinear, R.id.Yolcu4TcLinear };
	static final int[] YOLCU_EDIT = { R.id.YolcuEdit1, R.id.YolcuEdit2, R.id.YolcuEdit3, R.id.YolcuEdit4 };
	static final int[] YOLCU_TC_EDIT = { R.id.YolcuTcEdit1, R.id.YolcuTcEdit2, R.id.YolcuTcEdit3, R.id.YolcuTcEdit4 };

	String SatisTipi, IslemTipi, Tarih, SeferSaat, HatNo, MaxRezerveTarih, PnrXml = "", Email = "", Telefon = "";
	String WebUyeNo = "0", AcikPnrNo = "";
	String[] AdiSoyadi;
	ArrayList<Integer> koltukNu;
	int YolcuSayisi;
	/**
	 * Toplam is the full price for all passengers; AcikTutar is the open ticket's value found by
	 * acikBiletAra, taken off Toplam before charging.
	 */
	double Toplam, AcikTutar = 0;
	/**
	 * uyeSoruldu makes the membership prompt appear at most once; rezervasyondan marks the sale of
	 * an existing reservation, whose names, contact and PNR XML come in the extras.
	 */
	boolean kurallarKabul = false, ucdSecure = false, uyeSoruldu = false, tcGerekli = false, rezervasyondan = false;
	/**
	 * The inflated form row, null until the list first asks for its view; yaz, oku and the form's
	 * listeners rely on it.
	 */
	View satisForm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.satisekran);
		// Without a network only the alert is shown; the list, the form and the buttons are never
		// set up.
		if (!isConn()) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Bağlantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
			return;
		}
		AltMenu();
		Bundle b = getIntent().getExtras();
		SatisTipi = b.getString("SatisTipi");
		IslemTipi = b.getString("IslemTipi");
		KalkisSehir = b.getString("KalkisSehir");
		VarisSehir = b.getString("VarisSehir");
		Tarih = b.getString("Tarih");
		Saat = b.getString("Saat");
		SeferSaat = b.getString("SeferSaat");
		HatNo = b.getString("hatNu");
		KoltukNu = b.getString("KoltukNu");
		koltukNu = b.getIntegerArrayList("KoltukNuArray");
		// Integer.parseInt throws if the extra is absent or not a plain integer.
		YolcuSayisi = Integer.parseInt(b.getString("YolcuSayisi"));
		MaxRezerveTarih = b.getString("MaxRezerveTarihBundle");
		// The unit price arrives as "45 TL", "45" or "45.0".
		Toplam = Double.parseDouble(b.getString("BirimFiyat").replace("TL", "").replace(",", ".").trim()) * YolcuSayisi;
		// E.g. a unit price of "45,5 TL" for 2 passengers gives Toplam 91.0 and toplamTutar
		// "91.00".
		toplamTutar = tutar(Toplam);
		rezervasyondan = "RezervasyondanSatis".equals(SatisTipi);
		if (rezervasyondan) {
			PnrXml = b.getString("PnrXml");
			Email = b.getString("Email");
			Telefon = b.getString("Telefon");
			AdiSoyadi = b.getStringArray("AdiSoyadi");
		}
		// A member number kept from an earlier login is used; "0" means no member, and devam may
		// then offer the login.
		WebUyeNo = getSharedPreferences("com.melletor.varan", MODE_PRIVATE).getString("WebUyeNo", "0");
		// When the firm forces 3D Secure it starts on, and the checkbox in formKur can never turn
		// it off.
		ucdSecure = Ara.Zorunlu3DSecure.equals("1");
		// a reservation's sale comes from no seat map: the last map viewed is another trip's
		tcGerekli = !rezervasyondan && KoltukSayfa.TcZorunlu.equals("1") || Ara.TcDogrulama.equals("1");

		ListView listView2 = new ListView(this);
		// The list fills the page height less the banner, whose height is a quarter of the width,
		// and less the bottom menu.
		listView2.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth, Ara.pageHeight - (Ara.pageWidth / 4) - Ara.pageAltMenu));
		listView2.setAdapter(new MyCustomAdapter());
		listView2.setDividerHeight(0);
		((LinearLayout) findViewById(R.id.mailLayout)).addView(listView2);
		LinearLayout pageBannerLinear = (LinearLayout) findViewById(R.id.linearLayoutBanner);
		pageBannerLinear.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth, Ara.pageWidth / 4));

		findViewById(R.id.oturmaplaniButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back to the seat map by closing this screen.
				finish();
			}
		});
		findViewById(R.id.devamButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				devam();
			}
		});
	}

	static String tutar(double t) {
		// Locale.US keeps a dot as the decimal mark whatever the device locale, e.g. 91.0 becomes
		// "91.00", as the request's Tutar and the texts shown use it.
		return String.format(Locale.US, "%.2f", t);
	}

	/**
	 * Always exactly one row, which holds the entire form; it is built once and kept.
	 */
	class MyCustomAdapter extends BaseAdapter {
		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Built only on the first call, so what the user typed survives the list asking for
			// the row again.
			if (satisForm == null) {
				satisForm = getLayoutInflater().inflate(R.layout.satislist, parent, false);
				formKur();
			}
			return satisForm;
		}
	}

	void formKur() {
		yaz(R.id.NeredenText, "Kalkış: " + KalkisSehir);
		yaz(R.id.NereyeText, "Varış: " + VarisSehir);
		yaz(R.id.TarihText, "Tarih: " + Tarih);
		yaz(R.id.SaatText, "Saat: " + Saat);
		yaz(R.id.KoltukText, "Koltuk No: " + KoltukNu);
		// The terminal text comes from KoltukSayfa's last seat map, which a reservation sale never
		// passed through, so it stays blank there.
		yaz(R.id.KalkisTerminalText, rezervasyondan ? "" : KoltukSayfa.KalkisTerminalAdiSaatleri);
		yaz(R.id.TutarText, "Toplam Tutar: " + toplamTutar + " TL");
		// Shows one block per passenger, at most four; the TC number rows appear only when
		// tcGerekli.
		for (int i = 0; i < YolcuSayisi && i < YOLCU_EDIT.length; i++) {
			satisForm.findViewById(YOLCU_LINEAR[i]).setVisibility(View.VISIBLE);
			if (tcGerekli)
				satisForm.findViewById(YOLCU_TC_LINEAR[i]).setVisibility(View.VISIBLE);
			// Only a reservation sale fills AdiSoyadi, so names are prefilled only then.
			if (AdiSoyadi != null && i < AdiSoyadi.length)
				yaz(YOLCU_EDIT[i], AdiSoyadi[i]);
		}
		// Empty unless the sale is of a reservation, whose stored contact is then shown.
		yaz(R.id.EpostaEdit, Email);
		yaz(R.id.TelefonEdit, Telefon);
		// IslemTipi "1" is a reservation: it shows the last reservation date and no payment
		// fields. Any other value shows the open-ticket and card sections, though only "0" makes
		// kartGerekli ask for a card.
		if (IslemTipi.equals("1")) {
			satisForm.findViewById(R.id.RezervasyonLayout).setVisibility(View.VISIBLE);
			yaz(R.id.RezervasyonText, "Son Rezervasyon Tarihi: " + MaxRezerveTarih);
		} else {
			satisForm.findViewById(R.id.AcikBiletLayout).setVisibility(View.VISIBLE);
			satisForm.findViewById(R.id.KrediKartLayout).setVisibility(View.VISIBLE);
			ArrayList<String> aylar = new ArrayList<String>(), yillar = new ArrayList<String>();
			for (int ay = 1; ay <= 12; ay++)
				aylar.add(String.format("%02d", ay));
			// Expiry years run from this year to ten years on, eleven entries.
			int buYil = Calendar.getInstance().get(Calendar.YEAR);
			for (int yil = buYil; yil <= buYil + 10; yil++)
				yillar.add(Integer.toString(yil));
			((Spinner) satisForm.findViewById(R.id.KartAySpinner)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, aylar));
			((Spinner) satisForm.findViewById(R.id.KartYilSpinner)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yillar));
			// 3D Secure is offered when the firm allows it, and cannot be turned off when forced.
			if (Ara.Aktif3DSecure.equals("1") || ucdSecure)
				satisForm.findViewById(R.id.securyLayout).setVisibility(View.VISIBLE);
			final Button securyButton = (Button) satisForm.findViewById(R.id.securyButton);
			// The checkbox starts filled when 3D Secure is forced.
			securyButton.setBackgroundResource(ucdSecure ? R.drawable.satiscekdolu : R.drawable.satiscekbos);
			securyButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// When 3D Secure is forced the tap is ignored, so ucdSecure stays true.
					if (!Ara.Zorunlu3DSecure.equals("1")) {
						ucdSecure = !ucdSecure;
						securyButton.setBackgroundResource(ucdSecure ? R.drawable.satiscekdolu : R.drawable.satiscekbos);
					}
				}
			});
			satisForm.findViewById(R.id.araButton).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					acikBiletAra();
				}
			});
		}
		// Both the rules text and its checkbox open the rules screen; only a RESULT_OK from it
		// marks the rules accepted, in onActivityResult.
		View.OnClickListener kurallar = new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent("com.melletor.varan.KOSULLAR");
				intent.putExtra("TextTip", "Kurallar");
				startActivityForResult(intent, KURALLAR_ISTEK);
			}
		};
		satisForm.findViewById(R.id.KurallarTextButton).setOnClickListener(kurallar);
		satisForm.findViewById(R.id.KurallarButton).setOnClickListener(kurallar);
	}

	/**
	 * Writes into a view of the form row, so it works only once satisForm exists.
	 */
	void yaz(int id, String text) {
		((TextView) satisForm.findViewById(id)).setText(text);
	}

	/**
	 * Trimmed, so a field of only spaces counts as empty in eksikAlan.
	 */
	String oku(int id) {
		return ((TextView) satisForm.findViewById(id)).getText().toString().trim();
	}

	/**
	 * Looks up the open ticket with PnrSorgula; the value of its PNRDurum 2 seats comes off the
	 * total, and no card is asked when it covers the total.
	 */
	void acikBiletAra() {
		String pnr = oku(R.id.PnrEdit);
		// The PNR and the parameter are escaped before they go into the PnrSorgula request; the
		// member number is sent as 0.
		String veri = new postData().postdata(Ara.MusteriUrl, "<PnrSorgula><Pnr>" + BiletSayfa.xmlEscape(pnr) + "</Pnr><Parametre>"
				+ BiletSayfa.xmlEscape(oku(R.id.AcikBiletParemetreEdit)) + "</Parametre><WebUyeNo>0</WebUyeNo><BiletTipi>1</BiletTipi></PnrSorgula>");
		double deger = 0;
		// A response that fails to parse, or a row missing a field, ends the loop and keeps what
		// was summed so far; a sum of zero leads to the not-found alert.
		try {
			NodeList nodes = parse(veri).getElementsByTagName("Table");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				// Only rows with PNRDurum 2 count, e.g. two such rows at "40,00" and "35,50" give
				// 75.5.
				if (alan(element, "PNRDurum").equals("2"))
					deger += Double.parseDouble(alan(element, "Bilet_Fiyati").replace(",", "."));
			}
		} catch (Exception e) {
		}
		// Also reached when the ticket is found but worth nothing; any earlier AcikPnrNo and
		// AcikTutar then stay as they were.
		if (deger == 0) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Açık Bilet");
			adb.setMessage("Bu bilgilerle kullanılabilecek açık bilet bulunamadı.");
			adb.setPositiveButton("Ok", null);
			adb.show();
			return;
		}
		AcikPnrNo = pnr;
		AcikTutar = deger;
		// E.g. with Toplam 91 and a ticket of 75.5 it shows 15.50 to charge; a ticket worth more
		// than the total shows 0.00, never a negative amount.
		yaz(R.id.KrediKartiFarkiText, "Açık bilet tutarı: " + tutar(deger) + " TL\nKredi kartından çekilecek tutar: " + tutar(Math.max(0, Toplam - deger)) + " TL");
		// Hides the card block when the open ticket covers the whole total.
		if (!kartGerekli())
			satisForm.findViewById(R.id.KrediKartLayout).setVisibility(View.GONE);
	}

	boolean kartGerekli() {
		// A card is charged only for a sale (IslemTipi "0") with something left after the open
		// ticket, e.g. 91 - 75.5 needs a card and 91 - 91 does not.
		return IslemTipi.equals("0") && Toplam - AcikTutar > 0;
	}

	/**
	 * The first field that is missing or wrong, or null when the form is complete.
	 */
	String eksikAlan() {
		// The checks run in form order, so the alert names the earliest problem: names, then TC
		// numbers, contact, card and the rules.
		for (int i = 0; i < YolcuSayisi && i < YOLCU_EDIT.length; i++)
			if (oku(YOLCU_EDIT[i]).equals(""))
				return (i + 1) + ". yolcunun adı soyadı";
		for (int i = 0; i < YolcuSayisi && i < YOLCU_EDIT.length; i++)
			if (tcGerekli && !oku(YOLCU_TC_EDIT[i]).matches("\\d{11}"))
				return (i + 1) + ". yolcunun 11 haneli T.C. kimlik numarası";
		if (!oku(R.id.EpostaEdit).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return "E-posta adresi";
		// Only digits count, so "(532) 123 45 67" passes with ten.
		if (oku(R.id.TelefonEdit).replaceAll("\\D", "").length() < 10)
			return "10 haneli telefon numarası";
		// The card fields are checked only when kartGerekli; the expiry comes from the spinners
		// and needs no check.
		if (kartGerekli()) {
			if (oku(R.id.KartSahibiEdit).equals(""))
				return "Kart sahibi";
			// 12 to 19 digits, with no spaces or dashes.
			if (!oku(R.id.KartNuEdit).matches("\\d{12,19}"))
				return "Kart numarası";
			if (!oku(R.id.CvcKodEdit).matches("\\d{3,4}"))
				return "CVC kodu";
		}
		if (!kurallarKabul)
			return "Satış kurallarının onayı";
		return null;
	}

	void devam() {
		String eksik = eksikAlan();
		if (eksik != null) {
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Eksik Bilgi");
			adb.setMessage("Lütfen kontrol ediniz: " + eksik);
			adb.setPositiveButton("Ok", null);
			adb.show();
			return;
		}
		// Offered only when membership is on, no member is logged in ("0" or empty) and the prompt
		// has not been shown. "Hayır" sends at once; "Evet" sends only after the membership screen
		// returns RESULT_OK.
		if (Ara.UyelikAktif.equals("1") && (WebUyeNo.equals("0") || WebUyeNo.equals("")) && !uyeSoruldu) {
			uyeSoruldu = true;
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Üye Girişi");
			adb.setMessage("Üye girişi yaparak devam etmek ister misiniz?");
			adb.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					gonder();
				}
			});
			adb.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
					UyeSayfa.putExtra("GirisIslem", "Satis");
					startActivityForResult(UyeSayfa, UYELIK_ISTEK);
				}
			});
			adb.show();
			return;
		}
		gonder();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled rules or membership screen changes nothing; after a cancelled login the next
		// Devam sends without asking again, since uyeSoruldu is already set.
		if (resultCode != RESULT_OK)
			return;
		if (requestCode == KURALLAR_ISTEK) {
			kurallarKabul = true;
			satisForm.findViewById(R.id.KurallarButton).setBackgroundResource(R.drawable.satiscekdolu);
		} else if (requestCode == UYELIK_ISTEK) {
			// The member number comes back in the "ethem" extra; a missing or empty one means no
			// member, "0".
			WebUyeNo = data.getStringExtra("ethem");
			if (WebUyeNo == null || WebUyeNo.equals(""))
				WebUyeNo = "0";
			gonder();
		}
	}

	String satisXml() {
		// The card data goes out only when kartGerekli; otherwise those elements are sent empty.
		boolean kart = kartGerekli();
		StringBuilder x = new StringBuilder("<Satis><FirmaNo>" + Ara.FirmaNo + "</FirmaNo><KalkisAdi>" + KalkisSehir + "</KalkisAdi><VarisAdi>" + VarisSehir
				+ "</VarisAdi><SeferSaat>" + SeferSaat + "</SeferSaat><HatNo>" + HatNo + "</HatNo><IslemTipi>" + IslemTipi + "</IslemTipi><WebUyeNo>" + WebUyeNo + "</WebUyeNo>");
		// "" except for a reservation sale, where the PNR XML from the extras is inserted as it
		// came.
		x.append(PnrXml);
		if (!AcikPnrNo.equals(""))
			x.append("<AcikPnrNo>" + BiletSayfa.xmlEscape(AcikPnrNo) + "</AcikPnrNo>");
		// One Yolcu per seat in koltukNu, at most four: passenger i gets seat i, and all share
		// KoltukSayfa's cinsiyet.
		for (int i = 0; i < koltukNu.size() && i < YOLCU_EDIT.length; i++)
			x.append("<Yolcu><KoltukNo>" + koltukNu.get(i) + "</KoltukNo><Cinsiyet>" + KoltukSayfa.cinsiyet + "</Cinsiyet><AdSoyad>" + BiletSayfa.xmlEscape(oku(YOLCU_EDIT[i]))
					+ "</AdSoyad><TcKimlikNo>" + BiletSayfa.xmlEscape(tcGerekli ? oku(YOLCU_TC_EDIT[i]) : "") + "</TcKimlikNo></Yolcu>");
		x.append("<Email>" + BiletSayfa.xmlEscape(oku(R.id.EpostaEdit)) + "</Email><Telefon>" + BiletSayfa.xmlEscape(oku(R.id.TelefonEdit)) + "</Telefon>");
		// Tutar is the total less the open ticket and never below 0, e.g. 91 and 75.5 give
		// "15.50".
		x.append("<KartSahibi>" + (kart ? BiletSayfa.xmlEscape(oku(R.id.KartSahibiEdit)) : "") + "</KartSahibi><KartNo>" + (kart ? BiletSayfa.xmlEscape(oku(R.id.KartNuEdit)) : "")
				+ "</KartNo><SonKullanmaAy>" + (kart ? ((Spinner) satisForm.findViewById(R.id.KartAySpinner)).getSelectedItem() : "") + "</SonKullanmaAy><SonKullanmaYil>"
				+ (kart ? ((Spinner) satisForm.findViewById(R.id.KartYilSpinner)).getSelectedItem() : "") + "</SonKullanmaYil><Cvc>" + (kart ? BiletSayfa.xmlEscape(oku(R.id.CvcKodEdit)) : "")
				+ "</Cvc><Tutar>" + tutar(Math.max(0, Toplam - AcikTutar)) + "</Tutar></Satis>");
		return x.toString();
	}

	/**
	 * With 3D Secure the request goes to ucdsecurity, which shows the bank's page; otherwise it is
	 * posted here and the PNR or the service's error is shown.
	 */
	void gonder() {
		String xml = satisXml();
		// 3D Secure applies only when a card is charged; a sale the open ticket fully covers is
		// posted directly.
		if (ucdSecure && kartGerekli()) {
			String ad = oku(YOLCU_EDIT[0]);
			// Splits the first passenger's name at the last space, e.g. "Ali Veli Can" gives Adi
			// "Ali Veli" and Soyadi "Can"; a single word becomes Adi with an empty Soyadi.
			int bosluk = ad.lastIndexOf(' ');
			Intent intent = new Intent(this, ucdsecurity.class);
			intent.putExtra("SatisXml", xml);
			intent.putExtra("Parametre", oku(R.id.TelefonEdit));
			intent.putExtra("Adi", bosluk > 0 ? ad.substring(0, bosluk) : ad);
			intent.putExtra("Soyadi", bosluk > 0 ? ad.substring(bosluk + 1) : "");
			startActivity(intent);
			return;
		}
		String veri = new postData().postdata(Ara.MusteriUrl, xml), islemSonuc = "", PNRNo = "", HataMesaj;
		// A response that is not XML, or that has no IslemSonuc, shows the generic error. The
		// fields are read in order, so Sonuc "true" without a Hata element still counts as
		// success.
		try {
			Element sonuc = (Element) parse(veri).getElementsByTagName("IslemSonuc").item(0);
			islemSonuc = alan(sonuc, "Sonuc");
			PNRNo = alan(sonuc, "PNRNo");
			HataMesaj = alan(sonuc, "Hata");
		} catch (Exception e) {
			HataMesaj = "İşlem sırasında hata oluştu.";
		}
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		// Only the exact text "true" counts as success.
		if (islemSonuc.equals("true")) {
			adb.setTitle("İşlem Özeti");
			adb.setMessage("PNR Numarası: " + PNRNo + "\nKalkış: " + KalkisSehir + "\nVarış: " + VarisSehir + "\nTarih: " + Tarih + "\nSaat: " + Saat
					+ "\nTutar: " + toplamTutar + " TL\nKoltuk Numarası: " + KoltukNu);
			// Tamam opens the search screen again.
			adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(SatisEkran.this, Ara.class);
					startActivity(intent);
				}
			});
		} else {
			adb.setTitle("Başarısız İşlem");
			adb.setMessage(HataMesaj);
			adb.setPositiveButton("Tamam", null);
		}
		adb.show();
	}

	/**
	 * Parses the whole response string as XML; a null or malformed response throws.
	 */
	static Document parse(String veri) throws Exception {
		InputSource is = new InputSource();
		is.setCharacterStream(new StringReader(veri));
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	/**
	 * The text of the element's first child of that name; "" when it is empty.
	 */
	static String alan(Element e, String ad) {
		// Throws when the element is null or has no child of that name; a child that is empty or
		// starts with an element gives "".
		Node child = e.getElementsByTagName(ad).item(0).getFirstChild();
		return child instanceof CharacterData ? ((CharacterData) child).getData() : "";
	}

	public boolean isConn() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when there is an active network and it is connected.
		return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Sets the bottom menu's icons, with search marked as the current one, and makes the other
	 * three open the tickets, membership login and more screens; the search button gets no
	 * listener here.
	 */
	public void AltMenu() {
		Button araButton = (Button) findViewById(R.id.button1);
		Button bilet = (Button) findViewById(R.id.button2);
		Button uyeGirisButton = (Button) findViewById(R.id.button3);
		Button dahaFazlaButton = (Button) findViewById(R.id.button4);
		araButton.setBackgroundResource(R.drawable.arasec);
		bilet.setBackgroundResource(R.drawable.biletlerim);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
		uyeGirisButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
				UyeSayfa.putExtra("GirisIslem", "Giris");
				startActivity(UyeSayfa);
			}
		});
		dahaFazlaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent("com.melletor.varan.DAHAFAZLA"));
			}
		});
		bilet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent("com.melletor.varan.BILETSAYFA"));
			}
		});
	}
}
