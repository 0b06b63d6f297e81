/*
 * Stand-in for the firm's e-ticket service, which can't be had here; it is not the firm's code. A
 * small working replacement written from the app's callers: every request is an XML body POSTed to
 * /firms_317/iphone.aspx (the string resource FirmaURL), every reply one line of <NewDataSet>. Trips
 * come from the lines in stubs/firma.properties, seats, PNRs and members from what is sold, reserved
 * and registered through it. Card payments go to the bank stand-in Banka, which declines them unless
 * a test approves; S3DModel.aspx is that bank's plain 3D Secure page. Tests and the start run it in
 * their JVM (baslat()); alone it runs with main() on port 8317.
 */
package eticket;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class EBiletServisi {

	public static final int PORT = 8317;
	/** A reservation is held until this many hours before the departure. */
	static final int REZERVASYON_KAPANIS_SAAT = 6;
	static final DateTimeFormatter T = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final DateTimeFormatter BOSLUKLU = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static HttpServer sunucu;
	static final Map<String, String> parametreler = new LinkedHashMap<String, String>();
	static final Map<String, String> ilceler = new LinkedHashMap<String, String>();
	static final Map<String, Hat> hatlar = new LinkedHashMap<String, Hat>();
	static final Map<String, Pnr> pnrler = new LinkedHashMap<String, Pnr>();
	static final List<Uye> uyeler = new ArrayList<Uye>();
	static String telefon;
	static final Random rastgele = new Random();

	static class Hat {
		String no, otobus, seferTipi;
		List<String> duraklar = new ArrayList<String>();
		List<Integer> dakikalar = new ArrayList<Integer>();
		List<LocalTime> saatler = new ArrayList<LocalTime>();
		Map<String, Double> fiyatlar = new LinkedHashMap<String, Double>();
		double tekKoltukFarki;
		int maxBay, maxBayan;
		boolean tcZorunlu;
		List<String[]> plan = new ArrayList<String[]>();

		double fiyat(String a, String b) {
			Double f = fiyatlar.get(a + "-" + b);
			return f != null ? f : fiyatlar.get(b + "-" + a);
		}

		/** The cell beside a seat within its pair: columns 0-1 and 3-4. */
		String yanHucre(int satir, int sutun) {
			return sutun == 0 || sutun == 3 ? plan.get(satir)[sutun + 1] : sutun == 1 || sutun == 4 ? plan.get(satir)[sutun - 1] : "KO";
		}

		double koltukFiyati(String kalkis, String varis, int koltuk) {
			for (int s = 0; s < plan.size(); s++)
				for (int c = 0; c < 5; c++)
					if (plan.get(s)[c].equals(Integer.toString(koltuk)))
						return fiyat(kalkis, varis) + (koltukMu(yanHucre(s, c)) ? 0 : tekKoltukFarki);
			return -1;
		}
	}

	static boolean koltukMu(String hucre) {
		return hucre.matches("\\d+");
	}

	static class Yolcu {
		int koltuk;
		String cinsiyet, adSoyad, tc;
		double fiyat;
		/** 0 sold, 1 reserved, 2 open, -1 cancelled or refunded */
		int durum;
	}

	static class Pnr {
		String no, hatNo, kalkis, varis, email = "", telefon = "", webUyeNo = "0";
		LocalDateTime seferSaat, islemTarihi;
		List<Yolcu> yolcular = new ArrayList<Yolcu>();

		List<Yolcu> gecerli() {
			List<Yolcu> l = new ArrayList<Yolcu>();
			for (Yolcu y : yolcular)
				if (y.durum >= 0)
					l.add(y);
			return l;
		}

		LocalDateTime kalkisSaati() {
			Hat h = hatlar.get(hatNo);
			return seferSaat.plusMinutes(h.dakikalar.get(h.duraklar.indexOf(kalkis)));
		}
	}

	static class Uye {
		String no, kartNo, adSoyad, email, sifre, tc, cepTel;
		int puan;
	}

	/** Starts the service once per JVM, on localhost:8317. */
	public static synchronized void baslat() throws IOException {
		if (sunucu != null)
			return;
		yukle(new File("stubs/firma.properties"));
		sunucu = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		sunucu.createContext("/firms_317/iphone.aspx", EBiletServisi::istek);
		sunucu.createContext("/firms_317/S3DModel.aspx", EBiletServisi::ucdSecure);
		sunucu.start();
	}

	public static void main(String[] args) throws IOException {
		baslat();
		System.out.println("e-bilet servisi: http://localhost:" + PORT + "/firms_317/iphone.aspx?platform=android");
	}

	/** Changes one of the firm's settings, as the firm would. */
	public static synchronized void ayarla(String ad, String deger) {
		parametreler.put(ad, deger);
	}

	static void yukle(File dosya) throws IOException {
		Properties p = new Properties();
		try (InputStreamReader r = new InputStreamReader(new FileInputStream(dosya), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		for (String ad : p.stringPropertyNames())
			if (ad.startsWith("parametre."))
				parametreler.put(ad.substring(10), p.getProperty(ad));
		telefon = p.getProperty("Telefon");
		for (String durak : liste(p.getProperty("duraklar"))) {
			String[] d = durak.split(":");
			ilceler.put(d[0], d.length > 1 ? d[1] : null);
		}
		for (String no : liste(p.getProperty("hatlar"))) {
			Hat h = new Hat();
			h.no = no;
			String k = "hat." + no + ".";
			for (String d : liste(p.getProperty(k + "duraklar"))) {
				h.duraklar.add(d.substring(0, d.lastIndexOf(' ')));
				h.dakikalar.add(Integer.parseInt(d.substring(d.lastIndexOf(' ') + 1)));
			}
			for (String s : liste(p.getProperty(k + "saatler")))
				h.saatler.add(LocalTime.parse(s));
			for (String f : liste(p.getProperty(k + "fiyatlar")))
				h.fiyatlar.put(f.substring(0, f.lastIndexOf(' ')), Double.parseDouble(f.substring(f.lastIndexOf(' ') + 1)));
			h.otobus = p.getProperty(k + "otobus");
			h.seferTipi = p.getProperty(k + "seferTipi");
			h.tekKoltukFarki = Double.parseDouble(p.getProperty(k + "tekKoltukFarki"));
			h.maxBay = Integer.parseInt(p.getProperty(k + "maxBay"));
			h.maxBayan = Integer.parseInt(p.getProperty(k + "maxBayan"));
			h.tcZorunlu = p.getProperty(k + "tcZorunlu").equals("1");
			for (String satir : p.getProperty(k + "plan").split("/"))
				h.plan.add(satir.trim().split("\\s+"));
			hatlar.put(no, h);
		}
	}

	static String[] liste(String s) {
		return s.trim().split("\\s*,\\s*");
	}

	static void istek(HttpExchange x) throws IOException {
		String yanit;
		try {
			Element r = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(govde(x)))).getDocumentElement();
			synchronized (EBiletServisi.class) {
				yanit = "<NewDataSet>" + isle(r) + "</NewDataSet>";
			}
		} catch (Exception e) {
			yanit = "<NewDataSet>" + sonuc(false, "Geçersiz istek.") + "</NewDataSet>";
		}
		gonder(x, yanit, "text/xml");
	}

	static String govde(HttpExchange x) throws IOException {
		InputStream in = x.getRequestBody();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toString(StandardCharsets.UTF_8);
	}

	static void gonder(HttpExchange x, String yanit, String tip) throws IOException {
		byte[] b = yanit.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", tip + "; charset=utf-8");
		x.sendResponseHeaders(200, b.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(b);
		}
	}

	static String isle(Element r) {
		switch (r.getTagName()) {
		case "FirmaParametre":
			StringBuilder b = new StringBuilder("<Table>");
			for (Map.Entry<String, String> e : parametreler.entrySet())
				b.append(t(e.getKey(), e.getValue()));
			return b.append("</Table>").toString();
		case "Firmalar":
			return "<Table>" + t("FirmaNo", parametreler.get("FirmaNo")) + t("Telefon", telefon) + "</Table>";
		case "Kalkis":
			return duraklar(null, al(r, "IlceleriGoster").equals("1"), "Kalkis_Yeri");
		case "Varis":
			return duraklar(al(r, "KalkisAdi"), al(r, "IlceleriGoster").equals("1"), "Varis_Yeri");
		case "Sefer":
			return seferler(al(r, "KalkisAdi"), al(r, "VarisAdi"), LocalDate.parse(al(r, "Tarih")), !al(r, "DoluSeferGoster").equals("0"));
		case "Otobus":
			return otobus(hatlar.get(al(r, "HatNo")), LocalDateTime.parse(al(r, "Saat")), al(r, "KalkisAdi"), al(r, "VarisAdi"));
		case "Satis":
			Sonuc s = satis(r);
			return "<IslemSonuc>" + t("Sonuc", s.tamam) + t("PNRNo", s.pnr) + t("Hata", s.hata) + "</IslemSonuc>";
		case "PnrSorgula":
			return pnrSorgula(al(r, "Pnr"), al(r, "Parametre"), al(r, "WebUyeNo"));
		case "PnrIslem":
			return pnrIslem(pnrler.get(al(r, "PnrNo")), Integer.parseInt(al(r, "PnrKoltukNo")), al(r, "PnrIslemTip"));
		case "UyeGiris":
			return uyeGiris(al(r, "KartNo"), al(r, "Email"), al(r, "Sifre"), al(r, "tcKno") + al(r, "TcKimlikNo"), al(r, "AdSoyad"));
		case "UyeEkle":
			return uyeEkle(r);
		default:
			return sonuc(false, "Bilinmeyen istek.");
		}
	}

	/** The text of the first element of that name below r, or "". */
	static String al(Element r, String ad) {
		NodeList l = r.getElementsByTagName(ad);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	static String t(String ad, Object deger) {
		String d = deger == null ? "" : deger.toString();
		return "<" + ad + ">" + d.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + ad + ">";
	}

	static String sonuc(boolean tamam, String hata) {
		return "<IslemSonuc>" + t("Sonuc", tamam) + t("Hata", hata) + "</IslemSonuc>";
	}

	static String fiyat(double f, int hane) {
		return String.format(Locale.US, "%." + hane + "f", f);
	}

	/**
	 * The stops one can leave from (kalkis null) or reach from kalkis; districts only when asked.
	 */
	static String duraklar(String kalkis, boolean ilceleriGoster, String etiket) {
		StringBuilder b = new StringBuilder();
		for (String durak : ilceler.keySet()) {
			if (!ilceleriGoster && ilceler.get(durak) != null)
				continue;
			for (Hat h : hatlar.values()) {
				int i = h.duraklar.indexOf(durak);
				if (kalkis == null ? i >= 0 && i < h.duraklar.size() - 1 : i > h.duraklar.indexOf(kalkis) && h.duraklar.contains(kalkis)) {
					b.append("<Table>" + t(etiket, durak) + "</Table>");
					break;
				}
			}
		}
		return b.toString();
	}

	/** The passenger who holds the seat on that trip anywhere between the two stops, or null. */
	static Yolcu tutan(Hat h, LocalDateTime seferSaat, int i, int j, int koltuk) {
		for (Pnr p : pnrler.values())
			if (p.hatNo.equals(h.no) && p.seferSaat.equals(seferSaat) && h.duraklar.indexOf(p.kalkis) < j && i < h.duraklar.indexOf(p.varis))
				for (Yolcu y : p.yolcular)
					if (y.koltuk == koltuk && (y.durum == 0 || y.durum == 1))
						return y;
		return null;
	}

	static int bosKoltuk(Hat h, LocalDateTime seferSaat, int i, int j) {
		int bos = 0;
		for (String[] satir : h.plan)
			for (String hucre : satir)
				if (koltukMu(hucre) && tutan(h, seferSaat, i, j, Integer.parseInt(hucre)) == null)
					bos++;
		return bos;
	}

	/** Every trip that leaves kalkis for varis on that day, from the lines' departures. */
	static String seferler(String kalkis, String varis, LocalDate tarih, boolean doluGoster) {
		if (tarih.isBefore(LocalDate.now()))
			return "";
		Map<LocalDateTime, String> satirlar = new TreeMap<LocalDateTime, String>();
		for (Hat h : hatlar.values()) {
			int i = h.duraklar.indexOf(kalkis), j = h.duraklar.indexOf(varis);
			if (i < 0 || j <= i)
				continue;
			for (LocalDate gun = tarih.minusDays(1); !gun.isAfter(tarih); gun = gun.plusDays(1))
				for (LocalTime saat : h.saatler) {
					LocalDateTime ilk = gun.atTime(saat), yerel = ilk.plusMinutes(h.dakikalar.get(i));
					int bos = bosKoltuk(h, ilk, i, j);
					if (!yerel.toLocalDate().equals(tarih) || (bos == 0 && !doluGoster))
						continue;
					satirlar.put(yerel, "<Table>" + t("YerelSaat", yerel.format(T)) + t("FirmaNo", parametreler.get("FirmaNo")) + t("IlkKalkisYeri", h.duraklar.get(0))
							+ t("SonVarisYeri", h.duraklar.get(h.duraklar.size() - 1)) + t("KalkisYeri", kalkis) + t("VarisYeri", varis) + t("SeferBosKoltukSayisi", bos)
							+ t("Tarih", tarih.atStartOfDay().format(T)) + t("YerelInternetSaat", yerel.format(T)) + t("Saat", ilk.format(T)) + t("HatNo", h.no)
							+ t("OtobusTipi", h.otobus) + t("BiletFiyatiInternet", fiyat(h.fiyat(kalkis, varis), 4)) + t("SeferTipiAciklamasi", h.seferTipi) + "</Table>");
				}
		}
		return String.join("", satirlar.values());
	}

	/** The trip's details and its seat map, 5 cells a row. */
	static String otobus(Hat h, LocalDateTime ilk, String kalkis, String varis) {
		int i = h.duraklar.indexOf(kalkis), j = h.duraklar.indexOf(varis);
		LocalDateTime yerel = ilk.plusMinutes(h.dakikalar.get(i));
		StringBuilder b = new StringBuilder("<Sefer>" + t("KalkisAdi", kalkis) + t("VarisAdi", varis) + t("SubeSatistaTcKimlikNoYazmakZorunlu", h.tcZorunlu ? 1 : 0)
				+ t("InternetTarihSaat", yerel.format(BOSLUKLU)) + t("MaximumRezerveTarihiSaati", yerel.minusHours(REZERVASYON_KAPANIS_SAAT).format(BOSLUKLU))
				+ t("OtobusTipIkinciKatSira", 0) + t("MaximumBosBayanYaniSayisi", h.maxBayan) + t("MaximumBosBayYaniSayisi", h.maxBay) + t("HatNo", h.no)
				+ t("KalkisTerminalAdiSaatleri", kalkis + " Otogarı " + yerel.format(DateTimeFormatter.ofPattern("HH:mm"))) + "</Sefer>");
		int hucreNo = 0;
		for (int s = 0; s < h.plan.size(); s++)
			for (int c = 0; c < 5; c++) {
				String hucre = h.plan.get(s)[c];
				hucreNo++;
				if (!koltukMu(hucre)) {
					b.append("<Koltuk>" + t("KoltukStr", hucre) + t("KoltukNo", -hucreNo) + t("Durum", 0) + t("DurumYan", 0) + t("KoltukFiyatiInternet", fiyat(0, 4)) + "</Koltuk>");
					continue;
				}
				int koltuk = Integer.parseInt(hucre), durumYan = 0;
				boolean dolu = tutan(h, ilk, i, j, koltuk) != null;
				String yan = h.yanHucre(s, c);
				if (!dolu && koltukMu(yan)) {
					Yolcu y = tutan(h, ilk, i, j, Integer.parseInt(yan));
					durumYan = y == null ? 0 : y.cinsiyet.equals("1") ? 1 : 2;
				}
				b.append("<Koltuk>" + t("KoltukStr", hucre) + t("KoltukNo", koltuk) + t("Durum", dolu ? 1 : 0) + t("DurumYan", durumYan)
						+ t("KoltukFiyatiInternet", fiyat(h.koltukFiyati(kalkis, varis, koltuk), 4)) + "</Koltuk>");
			}
		return b.toString();
	}

	static class Sonuc {
		boolean tamam, banka;
		String pnr, hata;

		Sonuc(boolean tamam, String pnr, String hata) {
			this.tamam = tamam;
			this.pnr = pnr;
			this.hata = hata;
		}
	}

	static boolean tcGecerli(String tc) {
		if (!tc.matches("[1-9]\\d{10}"))
			return false;
		int[] d = new int[11];
		for (int k = 0; k < 11; k++)
			d[k] = tc.charAt(k) - '0';
		int tek = d[0] + d[2] + d[4] + d[6] + d[8], cift = d[1] + d[3] + d[5] + d[7], toplam = tek + cift + d[9];
		return ((tek * 7 - cift) % 10 + 10) % 10 == d[9] && toplam % 10 == d[10];
	}

	static String yeniPnr() {
		String harfler = "ABCDFGHKLMNPSTVYZ0123456789", no;
		do {
			StringBuilder b = new StringBuilder();
			for (int k = 0; k < 7; k++)
				b.append(harfler.charAt(rastgele.nextInt(harfler.length())));
			no = b.toString();
		} while (no.equals("0000000") || pnrler.containsKey(no));
		return no;
	}

	/**
	 * Sells or reserves the seats, sells a reservation (RezervePnrNo) and takes an open ticket's
	 * value (AcikPnrNo); the rest is charged to the card.
	 */
	static Sonuc satis(Element r) {
		String islemTipi = al(r, "IslemTipi");
		Pnr p = pnrler.get(al(r, "RezervePnrNo"));
		List<Yolcu> koltuklar = new ArrayList<Yolcu>();
		if (!al(r, "RezervePnrNo").equals("")) {
			if (p != null)
				for (Yolcu y : p.gecerli())
					if (y.durum == 1)
						koltuklar.add(y);
			if (koltuklar.isEmpty())
				return new Sonuc(false, "", "Rezervasyon bulunamadı.");
		} else {
			Hat h = hatlar.get(al(r, "HatNo"));
			LocalDateTime ilk;
			try {
				ilk = LocalDateTime.parse(al(r, "SeferSaat"));
			} catch (Exception e) {
				return new Sonuc(false, "", "Sefer bulunamadı.");
			}
			int i = h == null ? -1 : h.duraklar.indexOf(al(r, "KalkisAdi")), j = h == null ? -1 : h.duraklar.indexOf(al(r, "VarisAdi"));
			if (i < 0 || j <= i || !h.saatler.contains(ilk.toLocalTime()) || ilk.plusMinutes(h.dakikalar.get(i)).isBefore(LocalDateTime.now()))
				return new Sonuc(false, "", "Sefer bulunamadı.");
			if (islemTipi.equals("1") && LocalDateTime.now().isAfter(ilk.plusMinutes(h.dakikalar.get(i)).minusHours(REZERVASYON_KAPANIS_SAAT)))
				return new Sonuc(false, "", "Bu sefer için rezervasyon süresi dolmuştur.");
			p = new Pnr();
			p.hatNo = h.no;
			p.seferSaat = ilk;
			p.kalkis = h.duraklar.get(i);
			p.varis = h.duraklar.get(j);
			boolean tc = h.tcZorunlu || "1".equals(parametreler.get("TcKimlikDogrulama"));
			NodeList l = r.getElementsByTagName("Yolcu");
			for (int k = 0; k < l.getLength(); k++) {
				Element e = (Element) l.item(k);
				Yolcu y = new Yolcu();
				y.koltuk = Integer.parseInt(al(e, "KoltukNo"));
				y.cinsiyet = al(e, "Cinsiyet");
				y.adSoyad = al(e, "AdSoyad");
				y.tc = al(e, "TcKimlikNo");
				y.fiyat = h.koltukFiyati(p.kalkis, p.varis, y.koltuk);
				y.durum = islemTipi.equals("1") ? 1 : 0;
				if (y.fiyat < 0 || tutan(h, ilk, i, j, y.koltuk) != null)
					return new Sonuc(false, "", y.koltuk + " numaralı koltuk satılamaz, başka bir koltuk seçiniz.");
				for (Yolcu onceki : koltuklar)
					if (onceki.koltuk == y.koltuk)
						return new Sonuc(false, "", "Bir koltuk iki kez seçilemez.");
				if (y.adSoyad.equals("") || !y.cinsiyet.matches("[12]"))
					return new Sonuc(false, "", "Yolcu bilgileri eksik.");
				if (tc && !tcGecerli(y.tc))
					return new Sonuc(false, "", "T.C. kimlik numarası geçersiz: " + y.adSoyad);
				koltuklar.add(y);
			}
			if (koltuklar.isEmpty())
				return new Sonuc(false, "", "Koltuk seçilmedi.");
		}
		List<Yolcu> acik = new ArrayList<Yolcu>();
		if (islemTipi.equals("0")) {
			double tutar = 0, deger = 0;
			for (Yolcu y : koltuklar)
				tutar += y.fiyat;
			if (!al(r, "AcikPnrNo").equals("")) {
				Pnr ap = pnrler.get(al(r, "AcikPnrNo"));
				if (ap != null)
					for (Yolcu y : ap.gecerli())
						if (y.durum == 2) {
							acik.add(y);
							deger += y.fiyat;
						}
				if (acik.isEmpty())
					return new Sonuc(false, "", "Açık bilet bulunamadı.");
			}
			if (tutar > deger && !Banka.cek(tutar - deger)) {
				Sonuc red = new Sonuc(false, "", "Kredi kartı ödemesi banka tarafından onaylanmadı.");
				red.banka = true;
				return red;
			}
		}
		for (Yolcu y : acik)
			y.durum = -1;
		if (p.no == null) {
			p.no = yeniPnr();
			p.yolcular = koltuklar;
			pnrler.put(p.no, p);
		}
		for (Yolcu y : koltuklar)
			y.durum = islemTipi.equals("1") ? 1 : 0;
		if (!al(r, "Email").equals(""))
			p.email = al(r, "Email");
		if (!al(r, "Telefon").equals(""))
			p.telefon = al(r, "Telefon");
		if (!al(r, "WebUyeNo").equals("0") && !al(r, "WebUyeNo").equals(""))
			p.webUyeNo = al(r, "WebUyeNo");
		p.islemTarihi = LocalDateTime.now();
		return new Sonuc(true, p.no, "");
	}

	static String satirlar(Pnr p) {
		StringBuilder b = new StringBuilder();
		LocalDateTime kalkis = p.kalkisSaati();
		for (Yolcu y : p.gecerli())
			b.append("<Table>" + t("PNRNo", p.no) + t("Sefer_Tarihi", kalkis.toLocalDate().atStartOfDay().format(T)) + t("Sefer_Saati", kalkis.format(T))
					+ t("KalkisYeri", p.kalkis) + t("VarisYeri", p.varis) + t("PNRDurum", y.durum) + t("Adi_Soyadi", y.adSoyad) + t("Koltuk_No", y.koltuk)
					+ t("Hat_No", p.hatNo) + t("Islem_Tarihi", p.islemTarihi.format(T)) + t("Cinsiyet", y.cinsiyet.equals("1") ? "Bayan" : "Bay")
					+ t("Email", p.email) + t("Telefon", p.telefon) + t("Bilet_Fiyati", fiyat(y.fiyat, 4)) + "</Table>");
		return b.toString();
	}

	static String seferSatiri(Pnr p) {
		return "<Sefer>" + t("YerelTarihSaat", p.kalkisSaati().format(T)) + t("BiletFiyatiInternet", fiyat(p.gecerli().get(0).fiyat, 2)) + "</Sefer>";
	}

	/**
	 * A PNR whose passenger name or phone is parametre, or with Pnr 0000000 all PNRs of a member.
	 */
	static String pnrSorgula(String no, String parametre, String webUyeNo) {
		List<Pnr> bulunan = new ArrayList<Pnr>();
		if (no.equals("0000000")) {
			for (Pnr p : pnrler.values())
				if (!webUyeNo.equals("0") && webUyeNo.equals(p.webUyeNo) && !p.gecerli().isEmpty())
					bulunan.add(p);
		} else {
			Pnr p = pnrler.get(no);
			if (p != null && !parametre.equals(""))
				for (Yolcu y : p.gecerli())
					if (y.adSoyad.equalsIgnoreCase(parametre) || parametre.replace(" ", "").equals(p.telefon.replace(" ", ""))) {
						bulunan.add(p);
						break;
					}
		}
		if (bulunan.isEmpty())
			return sonuc(false, "Girdiğiniz bilgilere uygun bilet bulunamadı.");
		StringBuilder b = new StringBuilder();
		for (Pnr p : bulunan)
			b.append(satirlar(p));
		for (Pnr p : bulunan)
			b.append(seferSatiri(p));
		return b.toString();
	}

	/**
	 * 0 details, 1 cancels a reservation, 2 turns a sold ticket open, 8 refunds a sold or open
	 * ticket; for the whole PNR (koltuk 0) or one seat. Every other case is refused.
	 */
	static String pnrIslem(Pnr p, int koltuk, String tip) {
		List<Yolcu> secilen = new ArrayList<Yolcu>();
		if (p != null)
			for (Yolcu y : p.gecerli())
				if (koltuk == 0 || y.koltuk == koltuk)
					secilen.add(y);
		if (secilen.isEmpty())
			return sonuc(false, "PNR ya da koltuk bulunamadı.");
		if (tip.equals("0"))
			return sonuc(true, "") + satirlar(p) + seferSatiri(p);
		for (Yolcu y : secilen)
			if (!(tip.equals("1") && y.durum == 1 || tip.equals("2") && y.durum == 0 || tip.equals("8") && (y.durum == 0 || y.durum == 2)))
				return sonuc(false, "Bu bilet için bu işlem yapılamaz.");
		for (Yolcu y : secilen)
			y.durum = tip.equals("2") ? 2 : -1;
		return sonuc(true, "");
	}

	static String uyeGiris(String kartNo, String email, String sifre, String tc, String adSoyad) {
		for (Uye u : uyeler)
			if (!kartNo.equals("") && kartNo.equals(u.kartNo) && adSoyad.equalsIgnoreCase(u.adSoyad) || !email.equals("") && email.equalsIgnoreCase(u.email) && sifre.equals(u.sifre)
					|| !tc.equals("") && tc.equals(u.tc) && adSoyad.equalsIgnoreCase(u.adSoyad))
				return "<IslemSonuc>" + t("Sonuc", true) + t("Web_UyeNo", u.no) + t("Uye_Adi", u.adSoyad) + t("Email", u.email) + t("CepTel", u.cepTel) + t("Puan", u.puan) + "</IslemSonuc>";
		// a refusal answers Web_UyeNo 0, so that no earlier member's number stays, and no member
		// fields, so that UyelikSayfa stops reading before the e-mail that was typed
		return "<IslemSonuc>" + t("Sonuc", false) + t("Hata", "Üye bilgileri hatalı.") + t("Web_UyeNo", 0) + "</IslemSonuc>";
	}

	/** Registers a member with new member and card numbers; an e-mail or TC already known is refused. */
	static String uyeEkle(Element r) {
		String email = al(r, "Email"), tc = al(r, "TcKimlikNo");
		for (Uye u : uyeler)
			if (u.email.equalsIgnoreCase(email) || !tc.equals("") && tc.equals(u.tc))
				return "<IslemSonuc>" + t("Sonuc", false) + t("Hata", "Bu e-posta adresi ya da T.C. kimlik numarası ile kayıtlı bir üye var.") + t("UyeNo", "") + t("KartNo", "") + "</IslemSonuc>";
		if (email.equals("") || al(r, "AdSoyad").equals("") || al(r, "Parola").length() < 6)
			return "<IslemSonuc>" + t("Sonuc", false) + t("Hata", "Üye bilgileri eksik.") + t("UyeNo", "") + t("KartNo", "") + "</IslemSonuc>";
		Uye u = new Uye();
		u.no = Integer.toString(1001 + uyeler.size());
		u.kartNo = parametreler.get("FirmaNo") + String.format("%07d", 1 + uyeler.size());
		u.adSoyad = al(r, "AdSoyad");
		u.email = email;
		u.sifre = al(r, "Parola");
		u.tc = tc;
		u.cepTel = al(r, "CepTelefon");
		uyeler.add(u);
		return "<IslemSonuc>" + t("Sonuc", true) + t("Hata", "") + t("UyeNo", u.no) + t("KartNo", u.kartNo) + "</IslemSonuc>";
	}

	/**
	 * The bank's 3D Secure page: a URL-encoded form body (satisXML=...&yetkiXML=...). A declined
	 * card shows SecurePayException; otherwise the sale's result as input fields.
	 */
	static void ucdSecure(HttpExchange x) throws IOException {
		String govde = govde(x), sayfa;
		int bas = govde.indexOf("satisXML="), son = govde.indexOf("&yetkiXML=");
		try {
			String xml = URLDecoder.decode(govde.substring(bas + 9, son < 0 ? govde.length() : son), StandardCharsets.UTF_8);
			Element r = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
			Sonuc s;
			synchronized (EBiletServisi.class) {
				s = satis(r);
			}
			sayfa = s.banka ? "<h3>SecurePayException</h3><p>Kart doğrulanamadı.</p>"
					: s.tamam ? "<form><input name=\"Sonuc\" value=\"true\"><input name=\"Pnr\" value=\"" + s.pnr + "\"></form>"
							: "<form><input name=\"Sonuc\" value=\"false\"><input name=\"Hata\" value=\"" + s.hata + "\"></form>";
		} catch (Exception e) {
			sayfa = "<form><input name=\"Sonuc\" value=\"false\"><input name=\"Hata\" value=\"Geçersiz istek.\"></form>";
		}
		gonder(x, "<html><body>" + sayfa + "</body></html>", "text/html");
	}
}
