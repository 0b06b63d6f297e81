/*
 * Shows a member's PNR records in a list and sends actions on each record to the server address in
 * Ara.MusteriUrl. onCreate checks connectivity, reads WebUyeNo from shared preferences and posts
 * one PnrSorgula request. When a member number is present, populateList parses the reply into the
 * PnrUye, AdiSoyadi and BirimFiyat arrays and BiletCount, which MyCustomAdapter reads to build its
 * rows. Each row's buttons either post a PnrIslem request and report the outcome through
 * message(), open a detail screen, or, for a reservation, re-parse the saved reply with
 * populatePnrList to gather passenger, seat and contact data for the sale screen. populatePnrList
 * overwrites the same shared arrays and counters the adapter reads, so after it runs those fields
 * describe one PNR rather than the whole list.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PnrUyeOzet extends Activity {
	/**
	 * One passenger name per displayed PNR after populateList, or one per matching row after
	 * populatePnrList; the whole array is passed to the sale screen.
	 */
	String[] AdiSoyadi;
	/**
	 * Filled from BiletFiyatiInternet of each Sefer element in document order. A comma decimal
	 * separator is turned into a dot before parsing, so "12,50" becomes 12.5. Read by row position
	 * for the sale and refund actions.
	 */
	Double[] BirimFiyat;
	SharedPreferences mSharedPrefs;
	String KoltukNo;
	SharedPreferences.Editor mPrefsEditor;
	
	/**
	 * Columns after populateList: 0 PNRNo, 1 VarisYeri, 2 KalkisYeri, 3 raw Sefer_Tarihi, 4
	 * PNRDurum, 5 raw Sefer_Saati, 6 display date and time. populatePnrList rebuilds it with only
	 * columns 0 to 5.
	 */
	String PnrUye[][]; 
	ListView listView2;
    String[] text = new String[10];
    int[] image = new int[12];
    /**
     * message holds the text shown by message(). Email, Telefon and HatNo are set only by
     * populatePnrList, for the PNR being sold.
     */
    String Email = "",Telefon = "", HatNo = "",message="";
    /**
     * Reply to the PnrSorgula request from onCreate, kept so populatePnrList can re-parse it
     * without sending another request.
     */
    String veri = new String();
    String WebUyeNo = "";
    String Tarih = "", Saat = "";
    /**
     * Row count returned by the adapter's getCount. It counts distinct PNR runs, not Table
     * elements.
     */
    Integer BiletCount = 0;
    /**
     * Seat numbers collected by populatePnrList. KoltukNu() joins them, and the sale screen gets
     * both the list and its size.
     */
    ArrayList<Integer> koltukNu = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.pnruyeozet);
	     // Without an active, connected network the screen stops here after the alert. No request
	     // is sent, and neither the list nor the back-button listener is set up.
	     if (!isConn()) {
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("Baglantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
			return;
		}
	    Button geributton = (Button) findViewById(R.id.button22);
	    
	    text[0] = "One";
		text[1] = "Two";
		text[2] = "Three";
		text[3] = "Four";
		text[4] = "Five";
		text[5] = "Six";
		text[6] = "Seven";
		text[7] = "Eight";
		text[8] = "Nine";
		text[9] = "Ten";
		image[0] = R.drawable.koltukyesil;
		image[1] = R.drawable.koltukpembe;
		image[2] = R.drawable.koltukmavi;
		image[3] = R.drawable.koltukgri;
		image[4] = R.drawable.koltuksecilibay;
		image[5] = R.drawable.koltuksecilibayan;
		image[6] = R.drawable.koridor;
		image[7] = R.drawable.checkdolu;
		image[8] = R.drawable.ka;
		image[9] = R.drawable.pi;
		image[10] = R.drawable.ma;
		image[11] = R.drawable.sa;
		
	    // Private preferences file. WebUyeNo falls back to "0" when no member number is stored,
	    // and the check below treats that as not signed in.
	    mSharedPrefs = getSharedPreferences("com.melletor.varan",Context.MODE_PRIVATE); 
		mPrefsEditor = mSharedPrefs.edit();
		WebUyeNo=mSharedPrefs.getString("WebUyeNo", "0");
		
		
		AltMenu();
		
		// The request is sent before the sign-in check, with PNR 0000000 and the member number.
		// Its result is kept in veri for both populateList and populatePnrList.
		final postData pd = new postData();
		veri = pd.postdata(
				Ara.MusteriUrl.toString(),
				"<PnrSorgula><Pnr>0000000</Pnr><Parametre />" +
						"<WebUyeNo>"+WebUyeNo+"</WebUyeNo><BiletTipi>1</BiletTipi></PnrSorgula>");	
		// Both "0" and an empty string count as no member. The user is offered the membership
		// screen with GirisIslem set to Giris, or is sent to BiletSayfa.
		if (WebUyeNo.equals("0") || WebUyeNo.equals("")) {
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("Üye Girişi");
			adb.setMessage("Biletlerini Görebilmek için Üye Girişi Yapmalısınız. \nÜye Girişi Yapmak İstiyomusunuz ?");
			adb.setPositiveButton("Ok", null);
			adb.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
			        intent.setClass(PnrUyeOzet.this, BiletSayfa.class);
			        startActivity(intent);
				}
			});
			// This call replaces the "Ok" positive button set above, so the dialog shows Evet and
			// Hayır.
			adb.setPositiveButton("Evet", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Bundle SatisIslem = new Bundle();
					SatisIslem.putString("GirisIslem", "Giris");
					Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
					UyeSayfa.putExtras(SatisIslem);
					startActivity(UyeSayfa);
				}
			});
			adb.show(); 
		}else{
			// populateList must run before the adapter is attached, because getCount and getView
			// read the BiletCount and PnrUye values it fills.
			populateList(veri);
			ImageView bannerImage = (ImageView) findViewById(R.id.imageBanner);
			// The banner is a quarter of the page width tall; with pageWidth 480 it is 120.
			bannerImage.setLayoutParams(new LinearLayout.LayoutParams(1,Ara.pageWidth /4));

			listView2 = new ListView(this);
			// The list gets the page height left after the bottom menu and banner. With pageWidth
			// 480, pageHeight 800 and pageAltMenu 100 that is 800 - (100 + 120) = 580.
			listView2.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageHeight-(Ara.pageAltMenu+(Ara.pageWidth /4))));
			listView2.setDividerHeight(0);
			listView2.setAdapter(new MyCustomAdapter(this));

			LinearLayout ll = (LinearLayout) findViewById(R.id.mailLayout);
			ll.addView(listView2);
		    // The back button is wired only on this signed-in path, and it returns to BiletSayfa.
		    geributton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					Intent intent = new Intent();
				    intent.setClass(PnrUyeOzet.this, BiletSayfa.class);
				    startActivity(intent);
					}
				});
		}
	}
	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network counts as offline.
	 */
	public boolean isConn() {
		ConnectivityManager connectivity = (ConnectivityManager) 
		getSystemService(CONNECTIVITY_SERVICE);
		if (
		(connectivity.getActiveNetworkInfo()!=null)
		&& (connectivity.getActiveNetworkInfo().isConnected()))
		return true;
		else return false;
		}
	/**
	 * Sets the four bottom-menu backgrounds. The ara, uyeGiris and dahaFazla buttons each run an
	 * arkaPlanIsleri task before starting their screen.
	 */
	public void AltMenu(){
		Button araButton = (Button) findViewById(R.id.button1);
		Button bilet = (Button) findViewById(R.id.button2);
		Button uyeGirisButton = (Button) findViewById(R.id.button3);
		Button dahaFazlaButton = (Button) findViewById(R.id.button4);
		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerimsec);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
		araButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new arkaPlanIsleri().execute();
				Intent intent = new Intent();
                intent.setClass(PnrUyeOzet.this, Ara.class);
                startActivity(intent);
			}
		});
		uyeGirisButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new arkaPlanIsleri().execute();
				// Opened by action string rather than by class, with GirisIslem set to Giris as in
				// onCreate's sign-in prompt.
				Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
				Bundle SatisIslem = new Bundle();
				SatisIslem.putString("GirisIslem", "Giris");
				UyeSayfa.putExtras(SatisIslem);
				startActivity(UyeSayfa);
			}
		});
		dahaFazlaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new arkaPlanIsleri().execute();
				Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
		        startActivity(DahaFazlaSayfa);
			}
		});
	}
	// Returns the element's text, or "?" when it has no character data
	public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        String data = "?";
        // Only the first child is examined, so an empty element, or one whose first child is not
        // text, yields "?".
        if (child instanceof CharacterData) {
           CharacterData cd = (CharacterData) child;
          data=cd.getData();
        }
        return data;
	}
	/**
	 * Builds one row per run of consecutive Table elements with the same PNRNo. For example, PNRNo
	 * values A, A, B, A give three rows. The arrays are sized by the Table count, so trailing
	 * entries can stay empty.
	 */
	private void populateList(String postedData){
		try {
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
	     	DocumentBuilder db=dbf.newDocumentBuilder();
	     	InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(postedData));
	     	Document doc=db.parse(is);
	     	NodeList nodes=doc.getElementsByTagName("Table");
	     	NodeList nodesSefer = doc.getElementsByTagName("Sefer");
	     	int j = 0;
	     	PnrUye = new String[nodes.getLength()][7];
	     	AdiSoyadi = new String[nodes.getLength()]; 
	     	BirimFiyat = new Double[nodes.getLength()]; 
	     	// Prices are indexed by Sefer order, separately from the PNR rows built below.
	     	for (int i =0; i<nodesSefer.getLength();i++) {
            	Element element=(Element)nodesSefer.item(i);
				NodeList BiletFiyati = element.getElementsByTagName("BiletFiyatiInternet");
				Element line = (Element) BiletFiyati.item(0);
				BirimFiyat[i] = Double.parseDouble(getCharacterDataFromElement(line).toString().replace(",", "."));
			}
	     	for (int i =0; i<nodes.getLength();i++) {
            	Element element=(Element)nodes.item(i);
				NodeList Pnr = element.getElementsByTagName("PNRNo");
				Element line = (Element) Pnr.item(0);
				String m = getCharacterDataFromElement(line).toString();
				// consecutive rows of the same PNR are shown as one entry
				if (j == 0 || !m.equals(PnrUye[j-1][0])) {
					PnrUye[j][0]= getCharacterDataFromElement(line).toString();
					NodeList Varis = element.getElementsByTagName("VarisYeri");
					Element line1 = (Element) Varis.item(0);
					PnrUye[j][1]= getCharacterDataFromElement(line1).toString();
					NodeList Kalkis = element.getElementsByTagName("KalkisYeri");
					Element line2 = (Element) Kalkis.item(0);
					PnrUye[j][2]= getCharacterDataFromElement(line2).toString();
					NodeList sefer = element.getElementsByTagName("Sefer_Tarihi");
					Element line3 = (Element) sefer.item(0);
					PnrUye[j][3]= getCharacterDataFromElement(line3).toString();
					// The first ten characters of Sefer_Tarihi are read as yyyy-MM-dd and stored
					// in column 6 as dd.MM.yyyy. If parsing fails, the exception is swallowed and
					// column 6 is not set here.
					DateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd");
			    	DateFormat Show = new SimpleDateFormat("dd.MM.yyyy");
					try {
						Date SeferDate         = textFormat.parse(PnrUye[j][3].substring(0, 10));
				    	Calendar c = Calendar.getInstance();
			            c.setTime(SeferDate);
			            SeferDate = c.getTime();
						PnrUye[j][6] = Show.format(SeferDate);
					} catch (Exception e) {
						
					}
					
					
					
					
					NodeList PnrDurumNode = element.getElementsByTagName("PNRDurum");
					Element line4 = (Element) PnrDurumNode.item(0);
					PnrUye[j][4]= getCharacterDataFromElement(line4).toString();
					NodeList seferSaat = element.getElementsByTagName("Sefer_Saati");
					Element line5 = (Element) seferSaat.item(0);
					PnrUye[j][5]= getCharacterDataFromElement(line5).toString();
					// Appends two spaces and characters 11 to 15 of Sefer_Saati, which is the
					// HH:mm part of a value shaped like yyyy-MM-ddTHH:mm:ss, giving dd.MM.yyyy
					// HH:mm. A shorter value throws and lands in the outer catch.
					PnrUye[j][6]= PnrUye[j][6] +"  "+ PnrUye[j][5].substring(11, 16);
					NodeList Adi = element.getElementsByTagName("Adi_Soyadi");
					Element line6 = (Element) Adi.item(0);
					// Only the name from the first Table of each run is kept.
					AdiSoyadi[j]= getCharacterDataFromElement(line6).toString();
					j++;
				} 
	        }
	     	// With zero rows, the user sees a notice whose button closes the screen; the empty
	     	// list is still attached behind it.
	     	BiletCount = j;
	        if (BiletCount == 0) {
	        	AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    		adb.setMessage("Üyeliğinize Kayıtlı Bilet Bulunamadı!");
	    		adb.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
	    				
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				finish();
	    			}
	    		});
	    		adb.show();
			}
	    }catch(Exception e){
	    	AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setMessage("hata");
			adb.setPositiveButton("Ok", null);
			adb.show();
	    }
	}
	/**
	 * Joins the collected seat numbers with a comma and three spaces, so [3, 14] gives "3,   14".
	 * An empty list gives an empty string.
	 */
	public String KoltukNu(){
		String KoltukNu ="";
		if (koltukNu.size() != 0) {
			for (int i = 0; i < koltukNu.size(); i++) {
				KoltukNu = KoltukNu + koltukNu.get(i).toString();
				if (i != koltukNu.size()-1) {
					KoltukNu = KoltukNu +",   ";
				}
			}
			return KoltukNu;
		}else{
			return KoltukNu;
		}
	}
	/**
	 * Row data comes from the activity's PnrUye and BiletCount rather than from the adapter's own
	 * fields.
	 */
	class MyCustomAdapter extends BaseAdapter {
		Integer pos = 0;
	    private Context mContext;
	    String[] data_text;
		int[] data_image;
		public MyCustomAdapter(Context context) {
	        mContext = context;
	    }
		MyCustomAdapter() {
			data_text=null;
			data_image=null;
		}
		MyCustomAdapter(String[] text, int[] image){
			data_text=text;
			data_image=image;
		}
		@Override
		public int getCount() {
			// Tied to BiletCount, so after populatePnrList runs, the count becomes the number of
			// rows for one PNR.
			return BiletCount;
		}
		@Override
		public String getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call instead of reusing convertView, so each
			// listener below captures this row's position.
			final View row = getLayoutInflater().inflate(R.layout.pnruyeozetlist, null);
			TextView PnrNoText = (TextView) row.findViewById(R.id.PnrNoText);
			TextView BiletIslemiText = (TextView) row.findViewById(R.id.BiletIslemiText);
			TextView KalkisZamani = (TextView) row.findViewById(R.id.KalkisZamaniText);
			TextView GuzergahText = (TextView) row.findViewById(R.id.GuzergahText);
			PnrNoText.setText(PnrUye[position][0].toString());
			BiletIslemiText.setText(PnrUye[position][4].toString());
			KalkisZamani.setText(PnrUye[position][6].toString());
			// Route text is KalkisYeri>>VarisYeri, that is, column 2 then column 1.
			GuzergahText.setText(PnrUye[position][2].toString()+">>"+PnrUye[position][1].toString());
			final Button SatinAlButton = (Button) row.findViewById(R.id.SatinAlButton);
			final Button IptalEtButton = (Button) row.findViewById(R.id.IptalEtButton);
			final Button AcigaAlButton = (Button) row.findViewById(R.id.AcigaAlButton);
			final Button DetayButton = (Button) row.findViewById(R.id.DetayButton);
			final Button iadeButton = (Button) row.findViewById(R.id.iadeEtButton);
			final postData pd = new postData(); 
			pos=position;
			// PNR status: 0 = ticket, 1 = reservation, 2 = open ticket
			if (BiletIslemiText.getText().equals("0")) {
				// The code text is overwritten inside the branch, so the later checks see the
				// label and cannot match a second time.
				BiletIslemiText.setText("Bilet İşlemi");
				SatinAlButton.setVisibility(View.GONE);
				IptalEtButton.setVisibility(View.GONE);
			}
			if (BiletIslemiText.getText().equals("1")) {
				BiletIslemiText.setText("Rezervasyon");
				AcigaAlButton.setVisibility(View.GONE);
				iadeButton.setVisibility(View.GONE);
			}
			if (BiletIslemiText.getText().equals("2")) {
				BiletIslemiText.setText("Açık Bilet");
				IptalEtButton.setVisibility(View.GONE);
				AcigaAlButton.setVisibility(View.GONE);
			}
			SatinAlButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Only codes 1 and 2 act. Code 1 goes to the sale screen with the collected
					// data, code 2 opens Ara, and other codes do nothing.
					if (PnrUye[position][4].equals("1")) {
						// Each value goes in its own Bundle, and putExtras merges them all into
						// the intent's extras, so each key must be distinct or a later one
						// overwrites an earlier one.
						final Intent intent = new Intent("com.melletor.varan.SATISEKRAN");
						final Bundle PnrBundle = new Bundle();
						final Bundle EmailBundle = new Bundle();
						final Bundle TelefonBundle = new Bundle();
						final Bundle AdiSoyadiBundle = new Bundle();
						final Bundle kalkisBundle = new Bundle();
						final Bundle varisBundle = new Bundle();
						final Bundle SaatBundle = new Bundle();
						final Bundle TarihBundle = new Bundle();
						final Bundle fiyatBundle = new Bundle();
						final Bundle koltukNo = new Bundle();
						final Bundle KoltukNuArray = new Bundle();
						final Bundle hatnuBundle = new Bundle();
						final Bundle yolcuSayisiBundle = new Bundle();
						final Bundle islemTipiBundle = new Bundle();
						final Bundle satisTipiBundle = new Bundle();
						final Bundle maxRezerveTarihBundle = new Bundle();
						final Bundle SeferSaatiBundle = new Bundle();
						SeferSaatiBundle.putString("SeferSaat", PnrUye[position][5]);
						PnrBundle.putString("PnrXml", "<RezervePnrNo>"+PnrUye[position][0]+"</RezervePnrNo>");
						kalkisBundle.putString("KalkisSehir", PnrUye[position][2]);
						varisBundle.putString("VarisSehir", PnrUye[position][1]);
						String k = PnrUye[position][3].substring(0, 10);
						TarihBundle.putString("SeferTarih", PnrUye[position][3]);
						SaatBundle.putString("Saat", PnrUye[position][5].substring(11,16));
						// This must run before Email, Telefon, AdiSoyadi, koltukNu and HatNo are
						// read below, because it is what fills them. The date k, SeferTarih and the
						// Saat value are taken from the row before this call replaces PnrUye.
						populatePnrList(veri, PnrUye[position][0]);
						EmailBundle.putString("Email", Email);
						satisTipiBundle.putString("SatisTipi", "RezervasyondanSatis");
						TelefonBundle.putString("Telefon", Telefon);
						AdiSoyadiBundle.putStringArray("AdiSoyadi", AdiSoyadi);
						
						// m stays empty when k cannot be parsed, so the Tarih extra is then an
						// empty string while SeferTarih keeps the raw value.
						String m ="";
						DateFormat textFormat = new SimpleDateFormat("yyyy-MM-dd");
				    	SimpleDateFormat satisformat = new SimpleDateFormat("dd.MM.yyyy");
						try {
							Date SeferDate         = textFormat.parse(k);
					    	Calendar c = Calendar.getInstance();
				            c.setTime(SeferDate);
				            SeferDate = c.getTime();
							m = satisformat.format(SeferDate);
						} catch (Exception e) {
							
						}
						TarihBundle.putString("Tarih", m);
						// Read after populatePnrList has rebuilt BirimFiyat from the same reply,
						// at the list position of the clicked row.
						fiyatBundle.putString("BirimFiyat", BirimFiyat[position].toString());
						koltukNo.putString("KoltukNu", KoltukNu());
						KoltukNuArray.putIntegerArrayList("KoltukNuArray", koltukNu);
						hatnuBundle.putString("hatNu", HatNo);
						// The passenger count is the number of seats gathered, so two matching
						// rows give "2".
						yolcuSayisiBundle.putString("YolcuSayisi", Integer.toString(koltukNu.size()));
						islemTipiBundle.putString("IslemTipi", mainData.islemTipi("Satis"));
						maxRezerveTarihBundle.putString("MaxRezerveTarihBundle", "22");
						intent.putExtras(satisTipiBundle);
						intent.putExtras(PnrBundle);
						intent.putExtras(EmailBundle);
						intent.putExtras(TelefonBundle);
						intent.putExtras(AdiSoyadiBundle);
						intent.putExtras(islemTipiBundle);
						intent.putExtras(kalkisBundle);
						intent.putExtras(varisBundle);
						intent.putExtras(fiyatBundle);
						intent.putExtras(koltukNo);
						intent.putExtras(KoltukNuArray);
						intent.putExtras(SaatBundle);
						intent.putExtras(TarihBundle);
						intent.putExtras(yolcuSayisiBundle);
						intent.putExtras(hatnuBundle);
						intent.putExtras(maxRezerveTarihBundle);
						intent.putExtras(SeferSaatiBundle);
						startActivity(intent);
						// This screen is closed once the sale screen starts.
						finish();
					}else if (PnrUye[position][4].equals("2")) {
						Intent intent = new Intent();
		                intent.setClass(PnrUyeOzet.this, Ara.class);
		                startActivity(intent);
					}
					
				}
			});
			IptalEtButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Posts PnrIslemTip 1 for the whole PNR with PnrKoltukNo 0. Success means the
					// returned text contains "true" anywhere, in any letter case, so True or TRUE
					// both count.
					message=pd.postdata(
							Ara.MusteriUrl,
							"<PnrIslem><PnrNo>"+PnrUye[position][0].toString()+"</PnrNo><PnrKoltukNo>0</PnrKoltukNo>" +
									"<WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>1</PnrIslemTip></PnrIslem>");
					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find()) {
						message = "Biletiniz İptal Edilmiştir.";
						message();
					}else{
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}
			});
			iadeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same flow with PnrIslemTip 8, also sending the row's BirimFiyat as
					// PnrSatisIptalTutar in Double's string form, so a price of 12.5 is sent as
					// 12.5.
					message=pd.postdata(Ara.MusteriUrl, "<PnrIslem><PnrNo>"+PnrUye[position][0].toString()+"</PnrNo><PnrKoltukNo>0</PnrKoltukNo>" +
							"<WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>8</PnrIslemTip><PnrSatisIptalTutar>"+BirimFiyat[position]+"</PnrSatisIptalTutar><Aciklama>Android Mobil Uygulama</Aciklama></PnrIslem>");
					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find()) {
						message = "Biletiniz İade Edilmiştir.";
						message();
					}else{
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}
			});
			
			AcigaAlButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String s= "<PnrIslem><PnrNo>"+PnrUye[position][0].toString()+"</PnrNo><PnrKoltukNo>0</PnrKoltukNo>" +
							"<WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>2</PnrIslemTip></PnrIslem>";
					// Same flow with PnrIslemTip 2.
					message=pd.postdata(Ara.MusteriUrl, "<PnrIslem><PnrNo>"+PnrUye[position][0].toString()+"</PnrNo><PnrKoltukNo>0</PnrKoltukNo>" +
							"<WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>2</PnrIslemTip></PnrIslem>");
					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find()) {
						message = "Biletiniz Açığa Alınmıştır.";
						message();
					}else{
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}
			});
			DetayButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle veriBundle = new Bundle();
		            Bundle pnrNuBundle = new Bundle();
		            final postData pd = new postData(); 
		            // PnrIslemTip 0 with PnrAktif 1. The returned text and the PNR number are
		            // handed to the detail screen unparsed, and this screen stays open.
		            String veriPnr = pd.postdata(Ara.MusteriUrl.toString(), "<PnrIslem><PnrNo>"+PnrUye[position][0].toString()+"</PnrNo><PnrKoltukNo>0</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>0</PnrIslemTip><PnrAktif>1</PnrAktif></PnrIslem>");
		            veriBundle.putString("Veri", veriPnr);
		            pnrNuBundle.putString("PnrNu", PnrUye[position][0].toString());
		            Intent intent = new Intent("com.melletor.varan.PNROZET");
		            intent.putExtras(veriBundle);
		            intent.putExtras(pnrNuBundle);
		            startActivity(intent);
				}
			});					
			return row;
		}
		// Reloads the PNR data keeping only the rows of the given PNR
		public void populatePnrList(String postedData, String PNRNU){
			try {
				DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		     	DocumentBuilder db=dbf.newDocumentBuilder();
		     	InputSource is = new InputSource();
		        is.setCharacterStream(new StringReader(postedData));
		     	Document doc=db.parse(is);
		     	NodeList nodes=doc.getElementsByTagName("Table");
		     	NodeList nodesSefer = doc.getElementsByTagName("Sefer");
		     	int j = 0;
		     	// Rebuilt with six columns and no display-date column, replacing the arrays the
		     	// list was drawn from.
		     	PnrUye = new String[nodes.getLength()][6];
		     	AdiSoyadi = new String[nodes.getLength()]; 
		     	BirimFiyat = new Double[nodes.getLength()];
		     	for (int i =0; i<nodesSefer.getLength();i++) {
	            	Element element=(Element)nodesSefer.item(i);
					NodeList BiletFiyati = element.getElementsByTagName("BiletFiyatiInternet");
					Element line = (Element) BiletFiyati.item(0);
					BirimFiyat[i] = Double.parseDouble(getCharacterDataFromElement(line).toString().replace(",", "."));
				}
		     	for (int i =0; i<nodes.getLength();i++) {
	            	Element element=(Element)nodes.item(i);
					NodeList Pnr = element.getElementsByTagName("PNRNo");
					Element line = (Element) Pnr.item(0);
					String m = getCharacterDataFromElement(line).toString();
					// Unlike populateList, every matching Table is kept, not just the first of a
					// run. Two seats on one PNR give two rows, two names and two seat numbers.
					if (m.equals(PNRNU)) {
						PnrUye[j][0]= getCharacterDataFromElement(line).toString();
						NodeList Varis = element.getElementsByTagName("VarisYeri");
						Element line1 = (Element) Varis.item(0);
						PnrUye[j][1]= getCharacterDataFromElement(line1).toString();
						NodeList Kalkis = element.getElementsByTagName("KalkisYeri");
						Element line2 = (Element) Kalkis.item(0);
						PnrUye[j][2]= getCharacterDataFromElement(line2).toString();
						NodeList sefer = element.getElementsByTagName("Sefer_Tarihi");
						Element line3 = (Element) sefer.item(0);
						PnrUye[j][3]= getCharacterDataFromElement(line3).toString();
						NodeList PnrDurumNode = element.getElementsByTagName("PNRDurum");
						Element line4 = (Element) PnrDurumNode.item(0);
						PnrUye[j][4]= getCharacterDataFromElement(line4).toString();
						Element line5 = (Element) element.getElementsByTagName("Sefer_Saati").item(0);
						PnrUye[j][5]= getCharacterDataFromElement(line5).toString();
						NodeList Adi = element.getElementsByTagName("Adi_Soyadi");
						Element line6 = (Element) Adi.item(0);
						AdiSoyadi[j] = getCharacterDataFromElement(line6).toString();
						NodeList Koltuk = element.getElementsByTagName("Koltuk_No");
						Element line7 = (Element) Koltuk.item(0);
						// Koltuk_No text must parse as an integer; the "?" returned for a missing
						// value throws and falls to the catch.
						koltukNu.add(Integer.parseInt(getCharacterDataFromElement(line7).toString()));
						NodeList Hat = element.getElementsByTagName("Hat_No");
						Element line8 = (Element) Hat.item(0);
						// HatNo, Email and Telefon are overwritten for each matching row, so the
						// values from the last matching row are kept.
						HatNo = getCharacterDataFromElement(line8).toString();
						NodeList EmailNode = element.getElementsByTagName("Email");
						Element line9 = (Element) EmailNode.item(0);
						Email = getCharacterDataFromElement(line9).toString();
						NodeList TelefonNode = element.getElementsByTagName("Telefon");
						Element line10 = (Element) TelefonNode.item(0);
						Telefon = getCharacterDataFromElement(line10).toString();
						j++;
					}
		        }
		     	BiletCount = j;
		    }catch(Exception e){
		    	AlertDialog.Builder adb=new AlertDialog.Builder(PnrUyeOzet.this);
				adb.setMessage("hata");
				adb.setPositiveButton("Ok", null);
				adb.show();
		    }
		}
	} 
	/**
	 * Shows the text in the message field. Its TAMAM button finishes the activity, so the list is
	 * not refreshed in place after an action.
	 */
	public void message(){
		AlertDialog.Builder adbc=new AlertDialog.Builder(this);
		adbc.setTitle("İşlem Sonuç");
		adbc.setMessage(message);
		adbc.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		adbc.show();
	}
	/**
	 * Shows a Yükleniyor progress dialog in onPreExecute and dismisses it in onPostExecute, around
	 * a background step that does no work and returns null. The dialog is created when the task is
	 * constructed.
	 */
	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(PnrUyeOzet.this);
		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Yükleniyor...");
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... args) {
			return null;
		}
	}
}
