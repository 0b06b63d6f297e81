/*
 * Sends a booking-reference lookup for the number and the name or phone typed on this screen, then
 * opens the summary screen with the reply, or shows the service's error instead. The text watchers
 * keep PrnNu and AdTel in step with the fields. The search button turns them into a PnrSorgula XML
 * request, and populateList reads the reply, setting HataMesaj and prn. When there is no
 * connection at start-up, nothing is wired up and the screen stays inert. Every navigation first
 * runs arkaPlanIsleri, which shows a progress dialog while the next screen starts.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class BiletSayfa extends Activity{
	/**
	 * Form state mirrored from the text fields; the click handler reads these, not the EditTexts.
	 * HataMesaj "" means the last parsed reply had no error; one that could not be read has one.
	 */
	String PrnNu="",AdTel="",prn="1",veri="",HataMesaj="";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.biletsayfa);
		// When offline, only the alert is shown; no listeners or bottom menu are set up, so the
		// buttons do nothing until the activity is created again.
		if(isConn()==false){
			AlertDialog.Builder adb=new AlertDialog.Builder(this);
			adb.setTitle("Baglantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
		}
		else {
			// Created once and reused on every search, so each search's putString calls overwrite
			// the previous extras under the same keys.
			final Intent prnOzetIntent = new Intent("com.melletor.varan.PNROZET");
			final Bundle bundlePnr = new Bundle();
			final Bundle bundleAdTel = new Bundle();
			final Bundle bundleveri = new Bundle();
			Button PnrIslem = (Button)findViewById(R.id.PnrAraButton);
			Button BiletUyeIslemleributton=(Button)findViewById(R.id.BiletIslemlerimButton);
			final EditText PrnNuEdit = (EditText)findViewById(R.id.PnrNuEdit);
			final EditText AdTelEdit =(EditText)findViewById(R.id.adiTelEdit);
			ImageView bannerImage=(ImageView)findViewById(R.id.imageBanner); 
			// The banner is full page width with a 4:1 ratio, e.g. a width of 480 gives 480x120.
			bannerImage.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth.intValue(),Ara.pageWidth.intValue()/4));
			AltMenu();
			PrnNuEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					// Trimmed so leading and trailing spaces never reach the request; the click
					// handler reads this field, not the EditText.
					PrnNu=PrnNuEdit.getText().toString().trim();
				}
			});

			AdTelEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					AdTel=AdTelEdit.getText().toString().trim();
				}
			});

			BiletUyeIslemleributton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(BiletSayfa.this, PnrUyeOzet.class);
					// The progress dialog is started just before the member screen is launched, so
					// it shows during the switch.
					new arkaPlanIsleri().execute();
					BiletSayfa.this.startActivity(intent);

				}

			});

			PnrIslem.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{	
					postData pd=new postData();
					// Both user values are escaped, while the web member number 0 and ticket type
					// 1 are fixed, e.g. PNR "AB12" and "Ali" give
					// <Pnr>AB12</Pnr><Parametre>Ali</Parametre>.
					String K="<PnrSorgula><Pnr>"+xmlEscape(PrnNu)+"</Pnr><Parametre>"+xmlEscape(AdTel)+"</Parametre><WebUyeNo>0</WebUyeNo><BiletTipi>1</BiletTipi></PnrSorgula>";
					String veri = pd.postdata(Ara.MusteriUrl, K);	
					bundlePnr.putString("PnrNu", PrnNu);
					bundleAdTel.putString("AdTel", AdTel);
					bundleveri.putString("Veri", veri);
					// putExtras merges, so the three bundles end up as the keys PnrNu, AdTel and
					// Veri on one intent.
					prnOzetIntent.putExtras(bundleAdTel);
					prnOzetIntent.putExtras(bundlePnr);
					prnOzetIntent.putExtras(bundleveri);
					// The last reply's error is cleared first; parsing then sets this reply's, if
					// any, before the HataMesaj check.
					HataMesaj="";
					populateList(veri);
					if(HataMesaj!=""){
						AlertDialog.Builder adb=new AlertDialog.Builder(BiletSayfa.this);
						adb.setTitle("Bilgilendirme");
						adb.setMessage(HataMesaj);
						adb.setPositiveButton("Ok", null);
						adb.show();
					}
					else {
						new arkaPlanIsleri().execute();
						BiletSayfa.this.startActivity(prnOzetIntent);
					}
				}

			});

		}
	}

	// escapes user input placed inside the request XML
	static String xmlEscape(String s) {
		// & is replaced first so the entities added next are not escaped again: "A&B<" gives
		// "A&amp;B&lt;". Quotes are kept, since the text only goes into element content.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public boolean isConn(){
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		// With no active network the info is null, which counts as not connected.
		if (connectivity.getActiveNetworkInfo() != null) 
			if(connectivity.getActiveNetworkInfo().isConnected()) 
				return true; 
		return false ;
	}

	public void AltMenu(){
		final Button araButton = (Button)findViewById(R.id.button1);
		Button bilet =(Button)findViewById(R.id.button2);
		Button uyeGirisButton=(Button)findViewById(R.id.button3);
		Button dahaFazlaButton=(Button)findViewById(R.id.button4);
		// Each bottom button gets its own drawable; button2 gets no click listener here.
		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerimsec);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
		araButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				new arkaPlanIsleri().execute();
				Intent  Biletlerim = new Intent("com.melletor.varan.ARA");
				BiletSayfa.this.startActivity(Biletlerim);
			}

		});
		dahaFazlaButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				new arkaPlanIsleri().execute();
				Intent  Biletlerim = new Intent("com.melletor.varan.DAHAFAZLA");
				BiletSayfa.this.startActivity(Biletlerim);
			}

		});

		uyeGirisButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{	
				new arkaPlanIsleri().execute();
				Intent  UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
				Bundle SatisIslem= new Bundle();
				// The membership screen receives GirisIslem set to "Giris" in its extras.
				SatisIslem.putString("GirisIslem", "Giris");
				UyeSayfa.putExtras(SatisIslem);
				BiletSayfa.this.startActivity(UyeSayfa);
			}

		});
	}
	/**
	 * Fallback for replies without IslemSonuc: it reads PNRNo from each Table, so prn ends up as
	 * the last table's value, and any parse failure sets the generic error.
	 */
	private void populateListHatasız(String postedData) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(postedData));
			Document doc = db.parse(is); 
			NodeList nodes = doc.getElementsByTagName("Table");

			// iterate the Table
			for (int i = 0; i < nodes.getLength(); i++) {

				Element element = (Element) nodes.item(i);

				NodeList name = element.getElementsByTagName("PNRNo");
				Element line = (Element) name.item(0);
				prn=getCharacterDataFromElement(line).toString(); 
			}
		}
		catch (Exception e) {
			HataMesaj="PNR Bilgileri alınamadı , Tekrar deneyin.";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "hata"); 
			map.put("author", "");
			map.put("price", ""); 
		}
	}

	private void populateList(String postedData) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(postedData));
			Document doc = db.parse(is); 
			// HataMesaj is reset inside the loop, so with several IslemSonuc blocks only the last
			// block's error and PNRNo survive.
			NodeList nodes = doc.getElementsByTagName("IslemSonuc");
			if(nodes.getLength()>0){
				for (int i = 0; i < nodes.getLength(); i++) {

					Element element = (Element) nodes.item(i);
					NodeList name = element.getElementsByTagName("Sonuc");
					// A missing child element throws in getCharacterDataFromElement; the catch
					// below then leaves the fields, the service's error too, as set so far.
					Element line = (Element) name.item(0);
					String islemSonuc=getCharacterDataFromElement(line).toString(); 
					HataMesaj="";
					// Only the exact text "false" counts as failure; any other Sonuc, including
					// "?" for an empty element, is taken as success.
					if(islemSonuc.equals("false")){
						name = element.getElementsByTagName("Hata");
						line = (Element) name.item(0);
						HataMesaj=getCharacterDataFromElement(line).toString(); 
					}
					name = element.getElementsByTagName("PNRNo");
					line = (Element) name.item(0);
					prn=getCharacterDataFromElement(line).toString(); 
				}
			}else{
				// A reply with no IslemSonuc element at all is read as a plain list of Table
				// elements instead.
				populateListHatasız(postedData);
			}
		}
		catch (Exception e) {
			// a reply that could not be read, not the service's own error
			if(HataMesaj.equals(""))
				HataMesaj="PNR Bilgileri alınamadı , Tekrar deneyin.";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", "hata"); 
			map.put("author", "");
			map.put("price", ""); 
		}
	}

	/**
	 * Returns the data of the element's first child when that child is text or CDATA; an empty
	 * element, or one whose first child is an element, gives "?", e.g. <Hata/> yields "?". A null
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

	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {
		/**
		 * Set up as a field initializer, so the dialog appears as soon as new arkaPlanIsleri()
		 * runs, before execute is called.
		 */
		private ProgressDialog dialog = ProgressDialog.show(BiletSayfa.this, null, "İşleminiz Gerçekleştiriliyor....", true);
		@Override
		protected void onPostExecute(Void result) {
			// doInBackground returns at once, so this dismisses the dialog shortly after execute.
			dialog.dismiss();
		}
		@Override
		protected void onPreExecute() {
			// Relabels the dialog already shown by the field initializer and shows it again.
			dialog.setMessage("Yükleniyor...");
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {

			return null;

		}
	}
}
