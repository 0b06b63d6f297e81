/*
 * Builds a membership sign-up screen. onCreate checks the network, then fills a one-row list whose
 * single row inflates the form and wires its buttons and spinners to write into the activity's
 * fields. The spinner listeners and the date listener store coded values as the user picks them,
 * while the save button copies the text boxes into the same fields. ValidateServis then checks
 * those fields in a fixed order; if they pass, an UyeEkle XML request is posted and populateList
 * reads Sonuc, Hata, UyeNo and KartNo from the reply into the fields that the result dialog shows.
 */
package com.melletor.varan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.StringReader;
import java.util.Calendar;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class YeniUye extends Activity {
    static final int DEFAULTDATESELECTOR_ID = 0;
    /**
     * Form values are shared between the row's listeners, ValidateServis and the request builder.
     * Fields with no initializer stay null until a listener or the save button writes them, and
     * Cinsiyet starts at "1" so it always has a code to send.
     */
    String Ad, Soyad, Email, CepTel, Parola, ParolaTekrar, HatirlatmaSoruKod, HatirlatmaCevap, TcKimlikNo, Cinsiyet = "1", Sehir, PromosyonEmailIstiyorMu = "1", PromosyonSmsIstiyorMu = "1";
    /**
     * kabulEttim is flipped between "0" and "1" by OkudumButton and must be "1" for validation to
     * pass. HataMesaj carries the first failed check's message or the server's error text to the
     * dialogs.
     */
    String KartNo, UyeNo, HataMesaj, kabulEttim = "0", UyelikSozlesmesi = "", DogumTarih, MedeniHalKod;
    Button DogumTarihiButton;
    Calendar islemTarih = Calendar.getInstance();
    String islemSonuc = "";
    /**
     * Called by the date slider with the chosen date. It stores the date as year-month-day in
     * DogumTarih for the request and shows it day-first on DogumTarihiButton, so getView must
     * already have set that button before a date is picked.
     */
    public DateSlider.OnDateSetListener mDateSetListener = new DateSlider.OnDateSetListener() {

	public void onDateSet(DateSlider view, Calendar selectedDate) {
	    islemTarih = selectedDate;
	    DogumTarih = String.format("%tY-", selectedDate);
	    DogumTarih += String.format("%tm-", selectedDate);
	    // %te gives the day without a leading zero, so days below 10 are padded here; the 5th of
	    // March 1990 becomes "1990-03-05", while %tm already pads the month.
	    if (Integer.parseInt(String.format("%te", selectedDate)) < 10) {
		DogumTarih += "0" + String.format("%te", selectedDate);
	    } else {
		DogumTarih += String.format("%te", selectedDate);
	    }
	    // The label's day is not padded, so the same date shows as "5-03-1990".
	    DogumTarihiButton.setText(String.format("%te", selectedDate) + "-" + String.format("%tm-", selectedDate) + String.format("%tY", selectedDate));

	}

    };

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.yeniuye);
	ImageView bannerImage = (ImageView)findViewById(R.id.imageBanner);
	// Banner width is the page width minus four bottom-menu widths and a 10 pixel margin, and its
	// height is a quarter of the page width. For example, width 480 and menu width 80 give 480-330
	// = 150 by 120. If no width would remain, the banner is set 1 pixel wide.
	if(Ara.pageWidth > (Ara.pageAltMenuWith*4)+10)
	    bannerImage.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth-((Ara.pageAltMenuWith*4)+10), Ara.pageWidth/4));
	else
	    bannerImage.setLayoutParams(new LinearLayout.LayoutParams(1, Ara.pageWidth/4));
	
	// With no connected active network, only the alert is shown, and the form, bottom menu and
	// back button are not set up.
	if (isConn() != true) {
	    AlertDialog.Builder adb = new AlertDialog.Builder(this);

	    adb.setTitle("Ba\ufffdlant\ufffd Sa\ufffdlanamad\ufffd.");
	    adb.setMessage("L\ufffdtfen \ufffdnternet Ba\ufffdlant\ufffdn\ufffdz\ufffd \nKontrol Ediniz.  ");
	    adb.setPositiveButton("Ok", null);
	    adb.show();
	} else {
	    AltMenu();
	    android.widget.ListView listView2 = new android.widget.ListView(this);
	    // The list gets the page height minus the banner (a quarter of the width) and the bottom
	    // menu, so the form scrolls in the space between them.
	    listView2.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth, Ara.pageHeight - (Ara.pageWidth / 4) - Ara.pageAltMenu));
	    // The adapter reports one row, so the whole form is the single view that getView builds.
	    listView2.setAdapter(new MyCustomAdapter(this));
	    listView2.setDividerHeight(0);
	    ((LinearLayout) findViewById(R.id.mailLayout)).addView(listView2);
	    LinearLayout pageBannerLinear = (LinearLayout) findViewById(R.id.linearLayoutBanner);
	    pageBannerLinear.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth, Ara.pageWidth / 4));

	    Button geri = (Button) findViewById(R.id.oturmaplaniButton);
	    geri.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
		    finish();
		}
	    });
	}
    }

    /**
     * Returns true only when an active network exists and it reports connected; a null active
     * network gives false.
     */
    public boolean isConn() {
	ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

	return (connectivity.getActiveNetworkInfo() != null && connectivity
		.getActiveNetworkInfo().isConnected());
    }

    /**
     * Wraps a background step in a progress dialog: onPreExecute shows it, and onPostExecute
     * dismisses it once doInBackground returns.
     */
    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {

	private ProgressDialog dialog = new ProgressDialog(YeniUye.this);

	protected void onPostExecute(Void result) {
	    dialog.dismiss();
	}

	protected void onPreExecute() {
	    dialog.setMessage("Y\ufffdkleniyor...");
	    dialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
	    return null;
	}
    }

    /**
     * Reached through showDialog from the birth-date button. For DEFAULTDATESELECTOR_ID it builds
     * a slider that starts at today and is bounded between 100 years ago and today, and it passes
     * mDateSetListener so that a pick updates DogumTarih. Any other id returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
	AlternativeDateSlider slider = null;
	Calendar calendartoday = Calendar.getInstance();
	Calendar maxday = Calendar.getInstance();
	Calendar minday = Calendar.getInstance();
	minday.add(Calendar.YEAR, -100);
	maxday.add(Calendar.YEAR, 0);
	switch (id) {

	case DEFAULTDATESELECTOR_ID:
	    slider = new AlternativeDateSlider(this, mDateSetListener, calendartoday, minday, maxday);
	    break;

	}
	return slider;
    }

    // Escapes XML special characters in user-entered values
    private static String xmlEscape(String s) {
	if (s == null)
	    return null;
	// The ampersand is replaced first, so the & inside entities added later is not escaped again;
	// a<b&c becomes a&lt;b&amp;c.
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Adapter for the single-row form list; getItem and getItemId both just return the position.
     */
    class MyCustomAdapter extends BaseAdapter {
	LayoutInflater inflater;

	public MyCustomAdapter(Context context) {
	    inflater = LayoutInflater.from(context);
	}

	public int getCount() {
	    return 1;
	}

	public long getItemId(int position) {
	    return position;
	}

	public Object getItem(int position) {
	    return position;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View gridView = convertView;
	    final Spinner spinner;
	    final Spinner sehirSpinner;
	    final Spinner hatirlatmaSpinner;
	    Spinner MedeniHalSpinner;
	    final Button OkudumButton;
	    // Views are looked up and listeners wired only when a new row is inflated; a recycled row
	    // is returned as it came.
	    if (convertView == null) {
		gridView = inflater.inflate(R.layout.yeniuyelist, null);
		final ViewHolder holder = new ViewHolder();
		final EditText isimEdit = (EditText)gridView.findViewById(R.id.isimEdit);
		final EditText SoyisimEdit = (EditText)gridView.findViewById(R.id.SoyisimEdit);
		final EditText EpostaEdit = (EditText)gridView.findViewById(R.id.EpostaEdit);
		final EditText CepTelEdit = (EditText)gridView.findViewById(R.id.CepTelEdit);
		final EditText ParolaEdit = (EditText)gridView.findViewById(R.id.ParolaEdit);
		final EditText ParolaTekrarEdit = (EditText)gridView.findViewById(R.id.ParolaTekrarEdit);
		final EditText HatirlatmaCevapEdit = (EditText)gridView.findViewById(R.id.HatirlatmaCevapEdit);
		final EditText TCKNEdit = (EditText)gridView.findViewById(R.id.TCKNEdit);
		spinner = (Spinner)gridView.findViewById(R.id.CinsiyetSpinner);
		sehirSpinner = (Spinner)gridView.findViewById(R.id.sehirSpinner);
		hatirlatmaSpinner = (Spinner)gridView.findViewById(R.id.hatirlatmaSpinner);
		MedeniHalSpinner = (Spinner)gridView.findViewById(R.id.MedeniHalSpinner);
		// Stored in the activity field rather than a local because mDateSetListener writes the
		// chosen date onto this button.
		DogumTarihiButton = (Button)gridView.findViewById(R.id.DogumTarihiButton);
		OkudumButton = (Button)gridView.findViewById(R.id.OkudumButton);
		final Button KaydetButton = (Button)gridView.findViewById(R.id.KaydetButton);
		final Button SozlesmeText = (Button)gridView.findViewById(R.id.SozlesmeText);
		
		// Loads the agreement text, replaces the company placeholder phrase with Ara.FirmaAdi, and
		// shows it. The accept button calls OkudumButton.performClick(), which toggles acceptance,
		// so accepting while already accepted turns it back off.
		SozlesmeText.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
			UyelikSozlesmesi = getResources().getString(R.string.UyelikSozlesme);
			AlertDialog.Builder adb = new AlertDialog.Builder(YeniUye.this);
			adb.setTitle("\ufffdyelik S\ufffdzle\ufffdmesi");
			adb.setMessage(UyelikSozlesmesi.replace("Ta\u015f\u0131y\u0131c\u0131 Firma", Ara.FirmaAdi));
			adb.setPositiveButton("Ok", null);
			// Setting the positive button a second time replaces the Ok button set on the line
			// before.
			adb.setPositiveButton("Kabul ediyorum", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				OkudumButton.performClick();
			    }
			});
			adb.show();
		    }
		});
		DogumTarihiButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
			// showDialog hands this id to onCreateDialog, which builds the date slider.
			showDialog(DEFAULTDATESELECTOR_ID);
		    }
		});
		
		OkudumButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
			// Flips the accepted flag and switches the button between its two backgrounds so the
			// look matches the flag.
			if (kabulEttim.equals("0")) {
			    kabulEttim = "1";
			    OkudumButton.setBackgroundResource(R.drawable.satiscekdolu);
			} else if (kabulEttim.equals("1")) {
			    kabulEttim = "0";
			    OkudumButton.setBackgroundResource(R.drawable.satiscekbos);
			}
		    }
		});
		KaydetButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View arg0) {
			    // Text boxes are read only at save time, while spinner and date values were
			    // already stored by their listeners.
			    Ad = isimEdit.getText().toString();
			    Soyad = SoyisimEdit.getText().toString();
			    Email = EpostaEdit.getText().toString();
			    CepTel = CepTelEdit.getText().toString();
			    Parola = ParolaEdit.getText().toString();
			    ParolaTekrar =ParolaTekrarEdit.getText().toString();
			    HatirlatmaCevap = HatirlatmaCevapEdit.getText().toString();
			    TcKimlikNo = TCKNEdit.getText().toString();
			// Only when validation passes is the request built. Typed text goes through xmlEscape,
			// while codes from the spinners and the date are inserted as stored. Both promotion
			// flags are sent as a literal 1, whatever the Promosyon fields hold.
			if (ValidateServis()) {
			    postData pt = new postData();
			    // Ad and Soyad are joined with one space into AdSoyad, so "A" and "B" are sent as
			    // "A B".
			    String veri = pt.postdata(Ara.MusteriUrl.toString(), "<UyeEkle><AdSoyad>" + xmlEscape(Ad) + " " + xmlEscape(Soyad) + "</AdSoyad>"
					    + "<CinsiyetKod>" + Cinsiyet + "</CinsiyetKod>"
					    + "<Email>" + xmlEscape(Email) + "</Email>"
					    + "<Sehir>" + Sehir + "</Sehir>"
					    + "<CepTelefon>" + xmlEscape(CepTel) + "</CepTelefon>"
					    + "<Parola>" + xmlEscape(Parola) + "</Parola>"
					    + "<HatirlatmaSoruKod>" + HatirlatmaSoruKod + "</HatirlatmaSoruKod>"
					    + "<HatirlatmaCevap>" + xmlEscape(HatirlatmaCevap) + "</HatirlatmaCevap>"
					    + "<TcKimlikNo>" + xmlEscape(TcKimlikNo) + "</TcKimlikNo>"
					    + "<DogumTarih>" + DogumTarih + "</DogumTarih>"
					    + "<MedeniHalKod>" + MedeniHalKod + "</MedeniHalKod>"
					    + "<PromosyonEmailIstiyorMu>1</PromosyonEmailIstiyorMu>"
					    + "<PromosyonSmsIstiyorMu>1</PromosyonSmsIstiyorMu>"
					    + "</UyeEkle>");
			    		// populateList must run before the dialogs so that UyeNo, KartNo and
			    		// HataMesaj hold this reply's values. Success itself is judged by a
			    		// substring match on the raw reply, not by the parsed islemSonuc.
			    		populateList(veri); 
				if (veri.contains("<Sonuc>true</Sonuc>")) {
				    AlertDialog.Builder adb = new AlertDialog.Builder(YeniUye.this);
				    adb.setTitle("\ufffd\ufffdlem Ba\ufffdar\ufffdl\ufffd");
				    adb.setMessage("Uye No: " + UyeNo + "\n" + "Kart No: " + KartNo);
				    adb.setPositiveButton("Ok", null);
				    adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					    
					}
				    });
				    adb.show();
				} else {
				    // A rejected reply shows HataMesaj, which populateList filled from the Hata
				    // element.
				    AlertDialog.Builder adb = new AlertDialog.Builder(YeniUye.this);

				    adb.setTitle("Ba\ufffdar\ufffds\ufffdz i\ufffdlem");
				    adb.setMessage(HataMesaj);
				    adb.setPositiveButton("Ok", null);
				    adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				    });
				    adb.show();
				}
			} else {
			    // A failed validation shows the first failing check's message, and its accept
			    // button opens the Ara activity.
			    AlertDialog.Builder adb = new AlertDialog.Builder(YeniUye.this);

			    adb.setTitle("Ba\ufffdar\ufffds\ufffdz i\ufffdlem");
			    adb.setMessage(HataMesaj);
			    adb.setPositiveButton("Ok", null);
			    adb.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				    Intent intent = new Intent();
				    intent.setClass(YeniUye.this, Ara.class);
				    startActivity(intent);
				}
			    });
			    adb.show();
			}
		    }
		});
		sehirSpinner.setPrompt("\ufffdehir Se\ufffdiniz.");
		sehirSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Sehir holds the selected item's own text rather than a numeric code.
			Sehir = parent.getAdapter().getItem(pos).toString();
		    }
		    public void onNothingSelected(AdapterView<?> parent) {

		    }
		});
		spinner.setPrompt("Cinsiyet Se\ufffdiniz.");
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Item id 0 maps to gender code 1 and id 1 to code 2; any other id leaves Cinsiyet
			// unchanged.
			if (parent.getItemIdAtPosition(pos) == 0)
			    Cinsiyet = "1";
			if (parent.getItemIdAtPosition(pos) == 1)
			    Cinsiyet = "2";
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
		hatirlatmaSpinner.setPrompt("Hat\ufffdrlatma Sorusu Se\ufffdiniz.");
		hatirlatmaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Codes are one-based positions, so the first question sends 1; the marital status
			// spinner below works the same way.
			HatirlatmaSoruKod = String.valueOf(pos + 1);
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});
		MedeniHalSpinner.setPrompt("Medeni Hal Se\ufffdiniz.");
		MedeniHalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			MedeniHalKod = String.valueOf(pos + 1);
		    }
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
		});

	    } else {
		final ViewHolder holder = (ViewHolder) gridView.getTag();
	    }
	    return gridView;
	}

	public class ViewHolder {
	    Layout layout;
	    EditText edittext;
	    Button button;
	    Spinner spinner;
	}
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, putting its message in
     * HataMesaj and returning false. It returns true only when every check passes, and then leaves
     * HataMesaj untouched. For example, an empty surname combined with a short phone reports only
     * the surname.
     */
    public Boolean ValidateServis() {
	Boolean validateResult = false;
	if (Ad == null || Ad.equals("")) {
	    HataMesaj = "L\ufffdtfen Ad\ufffdn\ufffdz\ufffd giriniz";
	    validateResult = false;
	} else if (Soyad == null || Soyad.equals("")) {
	    HataMesaj = "L\ufffdtfen Soyad giriniz";
	    validateResult = false;
	} else if (CepTel == null || CepTel.equals("") || CepTel.length() < 10) {
	    HataMesaj = "L\ufffdtfen 10 haneli Cep Telofon numaran\ufffdz\ufffd giriniz";
	    validateResult = false;
	} else if (Parola == null || Parola.equals("") || Parola.length() < 6) {
	    HataMesaj = "L\ufffdtfen 6 karakterli Parola giriniz";
	    validateResult = false;
	} else if (ParolaTekrar == null || ParolaTekrar.equals("") || ParolaTekrar.length() < 6 || !Parola.equals(ParolaTekrar)) {
	    HataMesaj = "Parolar\ufffdn\ufffdz uyu\ufffdmamaktad\ufffdr";
	    validateResult = false;
	} else if (HatirlatmaCevap == null || HatirlatmaCevap.equals("")) {
	    HataMesaj = "L\ufffdtfen Hat\ufffdrlatma Cevap\ufffdn\ufffd giriniz";
	    validateResult = false;
	} else if (TcKimlikNo == null || TcKimlikNo.equals("") ||TcKimlikNo.length() != 11 ) {
		HataMesaj = "11 haneli T.C. Kimlik Numaran\ufffdz\ufffd giriniz";
		validateResult = false;
	} else if (Email == null || Email.equals("")) {
	    HataMesaj = "L\ufffdtfen e-Mail adresini giriniz";
	    validateResult = false;
	} else if (!kabulEttim.equals("1")) {
	    HataMesaj = "L\ufffdtfen \ufffdyelik sozle\ufffdmesini okuyun ve kabul edin";
	    validateResult = false;
	} 
	else {
	    validateResult = true;
	}
	return validateResult;
    }

    /**
     * Parses the reply and, for each IslemSonuc element, copies the text of the first Sonuc, UyeNo
     * and KartNo, and of Hata only when Sonuc is false, into fields. HataMesaj is cleared on each
     * pass, so a true result leaves it empty, and with several IslemSonuc elements the last one
     * wins.
     */
    private void populateList(String veri) {

	// Any parse error or missing element ends in the catch; a missing UyeNo, for instance, passes
	// null to getCharacterDataFromElement and throws. Fields already set before the failing step
	// keep their new values, and the rest keep their old ones.
	try {

	    // GET DOCUMENT BUILDER
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    try {
		// Rejects documents that carry a DOCTYPE when the parser supports this feature. A parser
		// without it throws here, and that exception is ignored so parsing still goes ahead.
		dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	    } catch (Exception ignored) {
	    }
	    DocumentBuilder db;
	    db = dbf.newDocumentBuilder();

	    InputSource is = new InputSource();

	    is.setCharacterStream(new StringReader(veri));
	    Document doc = db.parse(is);

	    NodeList nodes = doc.getElementsByTagName("IslemSonuc");
	    // ITERATE THROUGH XML
	    for (int i = 0; i < nodes.getLength(); i++) {
		Element element = (Element) nodes.item(i);
		NodeList sonuc = element.getElementsByTagName("Sonuc");
		Element line = (Element) sonuc.item(0);
		islemSonuc = getCharacterDataFromElement(line).toString();
		HataMesaj = "";
		if (islemSonuc.equals("false")) {
		    NodeList hata = element.getElementsByTagName("Hata");
		    Element line1 = (Element) hata.item(0);
		    HataMesaj = getCharacterDataFromElement(line1).toString();
		}
		NodeList uye = element.getElementsByTagName("UyeNo");
		Element line2 = (Element) uye.item(0);
		UyeNo = getCharacterDataFromElement(line2).toString();

		NodeList kart = element.getElementsByTagName("KartNo");
		Element line3 = (Element) kart.item(0);
		KartNo = getCharacterDataFromElement(line3).toString();

	    }
	} catch (Exception e) {
	    HashMap<String, String> map = new HashMap<String, String>();
	    map.put("title", "hata");
	    map.put("author", "");
	    map.put("price", "");
	}
    }

    /**
     * Returns the first child's text when that child is character data, which covers text and
     * CDATA. An empty element, or one that starts with a child element, gives "?", and a null
     * element throws.
     */
    public static String getCharacterDataFromElement(Element e) {
	Node child = e.getFirstChild();
	if (child instanceof CharacterData) {
	    CharacterData cd = (CharacterData) child;
	    return cd.getData();
	}
	return "?";
    }
    /**
     * Wires the bottom menu: it sets backgrounds on all four buttons and opens a screen by intent
     * action from three of them.
     */
    public void AltMenu() {
	Button araButton, bilet, uyeGirisButton, dahaFazlaButton;
	araButton = (Button) findViewById(R.id.button1);
	bilet = (Button) findViewById(R.id.button2);
	uyeGirisButton = (Button) findViewById(R.id.button3);
	dahaFazlaButton = (Button) findViewById(R.id.button4);

	araButton.setBackgroundResource(R.drawable.arasec);
	bilet.setBackgroundResource(R.drawable.biletlerim);
	uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
	dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
	uyeGirisButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View arg0) {
		Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
		// The membership screen receives GirisIslem set to "Giris" in its extras.
		Bundle SatisIslem = new Bundle();
		SatisIslem.putString("GirisIslem", "Giris");
		UyeSayfa.putExtras(SatisIslem);
		startActivity(UyeSayfa);
	    }
	});
	dahaFazlaButton.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View arg0) {
		Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
		startActivity(DahaFazlaSayfa);
	    }
	});
	bilet.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View arg0) {
		Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
		startActivity(Biletlerim);
	    }
	});
    }
}
