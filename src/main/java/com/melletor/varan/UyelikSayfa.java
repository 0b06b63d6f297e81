/*
 * Runs the member login screen, and in purchase mode signs the member in and hands the member
 * number back to the calling screen. onCreate checks connectivity and reads the "GirisIslem"
 * extra, then picks which panels to show from that extra and the stored "giris" preference. Text
 * watchers copy each input into a String field. The login handlers build an UyeGiris XML request
 * from the first complete credential pair, send it with postdata, trim the reply and pass it to
 * populateListe, which fills the shared fields and preferences. So populateListe must run after
 * postdata and before the handlers save giris, WebUyeNo and the contact values.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The String fields are shared state: watchers write the credentials, populateListe writes the
 * reply values, and the click handlers read both to build requests, save preferences and update
 * the screen.
 */
public class UyelikSayfa extends Activity{
	
	/**
	 * giris starts as "0" and later holds the text of the last parsed Sonuc element; only "true"
	 * counts as a login. SatinAlma starts as "0" and is replaced by the "GirisIslem" extra.
	 */
	String TCKimlikNo="", isimSoyisim="", Email="", Sifre="", KartNo="",
			isim="", veri ="", puan ="" , giris ="0" ,WebUyeNo ="" , UyeAdi ="",
			CepTel="" , SatinAlma="0";
	
	Button BiletlerimButton, SeferlerButton, GirisButton, YeniUyeButton, CikisButton,
		SatinAlButton, MusteriKartNuButton, IsimButton, EpostaButton, SifreEditButton, 
		TCEditButton, isimEditButton;
	
	LinearLayout GirisLayout , UyeLayout ;
	
	/**
	 * Preference file "com.melletor.varan" opened with mode 0 (private). One editor is reused, so
	 * puts from different methods pile up until the next commit writes them all together.
	 */
	SharedPreferences mSharedPrefs;
	SharedPreferences.Editor mPrefsEditor;
	  
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uyegiris);
        
        // Without a connection only the alert is shown; no views are bound and no listeners are
        // attached, so the screen does nothing further.
        if(!isConn())
        {
        	AlertDialog.Builder adb=new AlertDialog.Builder(this);
	 		adb.setTitle("Baglantı Sağlanamadı.");
	 		adb.setMessage("Lütfen İnternet Bağlantınızı " +
				    "\nKontrol Ediniz.  ");
	 		adb.setPositiveButton("Ok", null);
	 		adb.show();
        }
        else
        {
        	Bundle satisTipiBundle = getIntent().getExtras();
        	// getExtras returns null when the starting Intent has no extras, and this line then
        	// throws; callers must pass "GirisIslem". The value "Satis" selects purchase mode
        	// below.
        	SatinAlma=satisTipiBundle.getString("GirisIslem");
        	AltMenu();
        	// yaptığımız şey burada sharedprefler içinden ki örnekleme yaptı
        	mSharedPrefs = getSharedPreferences("com.melletor.varan", 0);
        	mPrefsEditor = mSharedPrefs.edit();
        	
        	BiletlerimButton = (Button)findViewById(R.id.BiletlerimButton);
        	SeferlerButton = (Button)findViewById(R.id.SeferlerButton);
        	GirisButton = (Button)findViewById(R.id.GirisButton);
        	YeniUyeButton = (Button)findViewById(R.id.YeniUyeButton);
        	CikisButton = (Button)findViewById(R.id.CikisButton);
        	SatinAlButton = (Button)findViewById(R.id.SatinAlButton);
        	MusteriKartNuButton = (Button)findViewById(R.id.MusteriKartNuEditButton);
        	IsimButton = (Button)findViewById(R.id.IsimEditButton);
        	EpostaButton = (Button)findViewById(R.id.EpostaEditButton);
        	SifreEditButton = (Button)findViewById(R.id.SifreEditButton);
        	GirisLayout = (LinearLayout)findViewById(R.id.GirislinearLayout); 
        	UyeLayout = (LinearLayout)findViewById(R.id.UyelinearLayout); 
        	TCEditButton = (Button)findViewById(R.id.TCEditButton);
        	isimEditButton = (Button)findViewById(R.id.isimEditButton);
    		final EditText EpostaEdit =  (EditText)findViewById(R.id.EpostaEdit);
    		final EditText sifreEdit = (EditText)findViewById(R.id.SifreEdit);
    		final EditText TCEdit = (EditText)findViewById(R.id.TCEdit);
    		final EditText isimEdit = (EditText)findViewById(R.id.isimEdit);
    		final EditText MusteriKartNuEdit = (EditText)findViewById(R.id.MusteriKartNuEdit);
    		final EditText IsimEdit = (EditText)findViewById(R.id.IsimEdit);
    		final TextView UyeAdiText = (TextView)findViewById(R.id.UyeAdiText);
    		final TextView UyeGirisText = (TextView)findViewById(R.id.UyeGirisText);
    		final TextView UyePuanText = (TextView)findViewById(R.id.UyePuanText);
    		// Only "true", stored by a login that succeeded, shows the member view; "0", no stored
    		// value or a failed login's Sonuc means there is no stored login.
    		final String deger= mSharedPrefs.getString("giris", "0");
    		
    		
    		LinearLayout linearBanner = (LinearLayout)findViewById(R.id.linearLayoutImage);
    		// The banner is as wide as Ara.pageWidth and a quarter as tall, using integer
    		// division; a width of 480 gives 480 by 120.
    		linearBanner.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageWidth/4));

    		LinearLayout GirisMusteriNolinearLayout = (LinearLayout)findViewById(R.id.GirisMusteriNolinearLayout);
    		LinearLayout GirisEpostalinearLayout = (LinearLayout)findViewById(R.id.GirisEpostalinearLayout);
    		LinearLayout GirisTCLayout = (LinearLayout)findViewById(R.id.GirisTCLayout);
    		
    		// Each login option is hidden (8 is the value of View.GONE) when its flag in Ara is
    		// "0". The e-mail option also needs membership on, and the card option also needs the
    		// customer card feature on.
    		if(Ara.UyeGirisiTcAktif.equals("0"))
    		{
    			GirisTCLayout.setVisibility(8);
    		}
    		if(Ara.UyeGirisiEPostaAktif.equals("0") || Ara.UyelikAktif.equals("0"))
    		{
    			GirisEpostalinearLayout.setVisibility(8);
    		}
    		if(Ara.UyeGirisiUyeKartAktif.equals("0")|| Ara.MusteriKartAktif.equals("0"))
    		{
    			GirisMusteriNolinearLayout.setVisibility(8);
    		}
    		
    		// eğer biletimi al buttonuna bastıysa
    		if(SatinAlma.equals("Satis"))
    		{
    			// Purchase mode shows the login inputs with SatinAlButton in place of GirisButton,
    			// whatever login is stored.
    			SatinAlButton.setVisibility(View.VISIBLE);
    			CikisButton.setVisibility(View.GONE);
    			GirisLayout.setVisibility(View.VISIBLE);
    			GirisButton.setVisibility(View.GONE);
    			UyeLayout.setVisibility(View.GONE); 
    			YeniUyeButton.setVisibility(View.GONE);
    		}
    		else if(!deger.equals("true")) // uygulama ilk tanıtımıız keza
        	{
        		
        		// Not-logged-in branch. The field values are their initial ones here, "0" and "",
        		// and stay pending in the editor until a later commit. That commit can come from
        		// populateListe or a click handler.
        		mPrefsEditor.putString("giris",giris);       // diğer önemli olan eğer ilk çalıştırmaysa o kişi üye değildir
    			mPrefsEditor.putString("WebUyeNo",WebUyeNo); // o yüzden başka bir uygulamadan ordan üye no değeri yoksa onu alacağız kayıt için
    			 // UyeAdi, Email and CepTel are written only when the stored value is empty, so
    			 // contact details saved earlier are kept.
    			 if(mSharedPrefs.getString("UyeAdi","").equals(""))
    			 {
    				 mPrefsEditor.putString("UyeAdi",UyeAdi);
    			 }
    			 if(mSharedPrefs.getString("Email","").equals(""))
    			 {
    				 mPrefsEditor.putString("Email",Email);
    			 }
    			 if(mSharedPrefs.getString("CepTel","").equals(""))
    			 {
    				 mPrefsEditor.putString("CepTel",CepTel);
    			 }
    			 UyeLayout.setVisibility(View.GONE); // başlangıçta İnternet değeri 0 ise demek ki daha önce bu sisteme girilmemiş yani dokumandaki üye no değeri bu sisteme aktarılmamış
    			 CikisButton.setVisibility(View.GONE);
    			 SatinAlButton.setVisibility(View.GONE);
    			 GirisButton.setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		// Stored-login branch: the login inputs are hidden and only the logout button
        		// stays.
        		GirisLayout.setVisibility(View.GONE);
         		GirisButton.setVisibility(View.GONE);
        		SatinAlButton.setVisibility(View.GONE);
        		CikisButton.setVisibility(View.VISIBLE); 
    			if(!KartNo.equals("") && !isim.equals("")) // eğer no ve isim boş değilse
    			{
    				String xmlSorgu = "<UyeGiris><Email /><Sifre /><KartNo>" + TextUtils.htmlEncode(KartNo) +"</KartNo><AdSoyad>" + TextUtils.htmlEncode(isim) + "</AdSoyad></UyeGiris>" ;
		    		veri = postdata(Ara.MusteriUrl,xmlSorgu);
		    		
		    		// parce etmeye hazırlıyacağız
		    		veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
		    		// veri now holds the reply with its first 12 and last 14 characters cut off. A
		    		// reply shorter than 26 characters, such as the 9-character "Post HATA", leaves
		    		// it empty, which populateListe cannot read.
		    		populateListe(veri);
		    	 }
		    	else if(!Email.equals("") && !Sifre.equals("")) // eğer e-posta ve şifre boş değilse
		    	{
		        	String xmlSorgu = "<UyeGiris><Email>" + TextUtils.htmlEncode(Email) + "</Email><Sifre>"+TextUtils.htmlEncode(Sifre)+"</Sifre><KartNo/><AdSoyad/></UyeGiris>" ;
		    		veri = postdata(Ara.MusteriUrl,xmlSorgu);
		    		// parce etmeye hazırlıyacağız
		    		veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
		    		populateListe(veri);
		    	}
		    	else if(!TCKimlikNo.equals("") && !isimSoyisim.equals("")) // eğer no ve isim boş değilse
		    	{
		        	String xmlSorgu = "<UyeGiris><TcKimlikNo>"+TextUtils.htmlEncode(TCKimlikNo)+"</TcKimlikNo><AdSoyad>"+ TextUtils.htmlEncode(isimSoyisim)+"</AdSoyad></UyeGiris>" ;
		    		veri = postdata(Ara.MusteriUrl,xmlSorgu);
		    		// parce etmeye hazırlıyacağız
		    		veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
		    		populateListe(veri);
		    	}
		    	// yazdırma
		    	 UyeAdiText.setText(mSharedPrefs.getString("FixUyeAdi",UyeAdi) + ","); 
	    		 
	    		 UyeGirisText.setText("olarak giriş yapmış bulunmaktasınız"); 
	    		 // FixUyeAdi and FixUyePuan hold the name and points saved by the last parsed
	    		 // reply, so the greeting appears without a new request. With nothing stored, the
	    		 // empty field defaults are shown instead.
	    		 UyePuanText.setText(mSharedPrefs.getString("FixUyePuan",puan) + " puanınız bulunmaktadır."); 
        	}
        	
        	
    		// Each watcher copies the whole current text into its field after every edit, so the
    		// fields always match the inputs, including when setText clears them on logout.
    		EpostaEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	Email = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
    		// set after its watcher, so that the e-mail shown is the one sent
    		EpostaEdit.setText(mSharedPrefs.getString("Email",""));
        	
        	// The password is never filled in from preferences; Sifre stays empty until the user
        	// types.
        	sifreEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	Sifre = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
        	
        	TCEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	TCKimlikNo = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
        	// isimEdit feeds isimSoyisim, which is used with the ID number; IsimEdit, which
        	// differs only in case, feeds isim, which is used with the card number.
        	isimEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	isimSoyisim = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
        	MusteriKartNuEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	KartNo = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
        	IsimEdit.addTextChangedListener(new TextWatcher(){
        	    // stores the text after it changed
                public void afterTextChanged(Editable edt) {
                	isim = edt.toString();
                }
                // called everytime the text changes
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                // called everytime the text changes
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
        	});
        	
       	 
        	// The pairs are tried in a fixed order: card with name, then e-mail with password,
        	// then ID number with name. Only the first complete pair is sent, so if both card and
        	// e-mail pairs are filled, the card request goes out. An empty xmlSorgu means no pair
        	// was complete.
        	GirisButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			String xmlSorgu="";
        			
        			if(!KartNo.equals("") && !isim.equals("")) 
        			{
        				 // htmlEncode escapes characters such as < and & so user input cannot
        				 // change the XML structure. For example, "A&B" is sent as "A&amp;B".
        				 xmlSorgu = "<UyeGiris><Email/><Sifre/><KartNo>" + TextUtils.htmlEncode(KartNo) +"</KartNo><AdSoyad>" + TextUtils.htmlEncode(isim) + "</AdSoyad></UyeGiris>" ;
        	    		 // postdata returns the reply lines joined with the line separator, or
        	    		 // "Post HATA" if anything failed.
        	    		 veri = postdata(Ara.MusteriUrl,xmlSorgu);
        	    		 // parce etmeye hazırlıyacağız
        	    		 veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
        	    		 // populateListe overwrites giris and the other reply fields. If the reply
        	    		 // cannot be parsed they keep their earlier values.
        	    		 populateListe(veri);
        	    	 }        			
        			else if(!Email.equals("") && !Sifre.equals("")) 
        			{
        		    	 xmlSorgu = "<UyeGiris><Email>" + TextUtils.htmlEncode(Email) + "</Email><Sifre>"+TextUtils.htmlEncode(Sifre)+"</Sifre><KartNo/><AdSoyad/></UyeGiris>" ;
        	    		 veri = postdata(Ara.MusteriUrl,xmlSorgu);
        	    		 // parce etmeye hazırlıyacağız
        	    		 veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
        	    		 populateListe(veri);
        	    	}
        	    	else if(!TCKimlikNo.equals("") && !isimSoyisim.equals("")) 
        	    	{
        	        	 // This request names the ID element tcKno and sends empty KartNo, Email
        	        	 // and Sifre elements.
        	        	 xmlSorgu = "<UyeGiris><tcKno>"+TextUtils.htmlEncode(TCKimlikNo)+"</tcKno><AdSoyad>"+ TextUtils.htmlEncode(isimSoyisim)+"</AdSoyad><KartNo/><Email/><Sifre/></UyeGiris>" ;
        	    		 veri = postdata(Ara.MusteriUrl,xmlSorgu);
        	    		 // parce etmeye hazırlıyacağız
        	    		 veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
        	    		 populateListe(veri);
        	    	}
        			
        			// Reached whenever a request was sent, whatever the reply said. Saving giris
        			// here is what makes the next onCreate take the stored-login branch when it is
        			// "true".
        			if(!xmlSorgu.equals(""))
        			{
        				mPrefsEditor.putString("giris",giris);       // diğer önemli olan eğer ilk çalıştırmaysa o kişi üye değildir
	        			mPrefsEditor.putString("WebUyeNo",WebUyeNo); // o yüzden başka bir uygulamadan ordan üye no değeri yoksa onu alacağız kayıt için
	        			 if(mSharedPrefs.getString("UyeAdi","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("UyeAdi",UyeAdi);
	        			 }
	        			 if(mSharedPrefs.getString("Email","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("Email",Email);
	        			 }
	        			 if(mSharedPrefs.getString("CepTel","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("CepTel",CepTel);
	        			 }
	        			 // These repeat the display values that populateListe already put, then
	        			 // commit them together with the giris, WebUyeNo and contact entries
	        			 // above.
	        			 mPrefsEditor.putString("FixUyeAdi",UyeAdi);
		        		mPrefsEditor.putString("FixUyePuan",puan);
		        		mPrefsEditor.commit();
		        		
		        		// giris holds the Sonuc text of the last parsed reply; any text other than
		        		// exactly "true" leads to the error dialog.
		        		if(giris.equals("true"))
		        		{
		        			AlertDialog.Builder adb=new AlertDialog.Builder(UyelikSayfa.this);
		    		 		adb.setTitle("Giriş Başarılı");
		    		 		adb.setMessage(" Sayın " + UyeAdi + ",\n" +
		    		 					   " Sisteme başarıyla girişiniz \n " +
		    		 					   "yapılmıştır.  ");
		    		 		adb.setPositiveButton("Ok", null);
		    		 		adb.show();
		    		 		// The greeting uses the fields just parsed, not the stored Fix values,
		    		 		// which hold the same data after the commit above.
		    		 		UyeAdiText.setText(UyeAdi + ","); 
		    		 		UyeGirisText.setText("olarak giriş yapmış bulunmaktasınız"); 
		    		 		UyePuanText.setText(puan + " puanınız bulunmaktadır."); 
		                 	GirisLayout.setVisibility(View.GONE);
		                 	GirisButton.setVisibility(View.GONE);
		                 	YeniUyeButton.setVisibility(View.GONE);  
		                 	UyeLayout.setVisibility(View.VISIBLE); 
		                	SatinAlButton.setVisibility(8);
		                	CikisButton.setVisibility(View.VISIBLE);
		        		}
		        		else
		        		{
		        			AlertDialog.Builder adb=new AlertDialog.Builder(UyelikSayfa.this);
		    		 		adb.setMessage("Giriş Bilgilerinizi Kontrol Ediniz");
		    		 		adb.setPositiveButton("Ok", null);
		    		 		adb.show();
		        		}
	        		}
        			else
        			{
        				AlertDialog.Builder adb=new AlertDialog.Builder(UyelikSayfa.this);
	    		 		adb.setMessage("Giriş Bilgilerinizi Kontrol Ediniz");
	    		 		adb.setPositiveButton("Ok", null);
	    		 		adb.show();
        			}
        			                
        		}
        	});
        		
        	// Logout clears all six inputs, which through the watchers also empties the credential
        	// fields, and stores giris "0" and an empty WebUyeNo. The FixUyeAdi, FixUyePuan,
        	// UyeAdi, Email and CepTel entries are left as they are.
        	CikisButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			GirisButton.setVisibility(View.VISIBLE);
        			CikisButton.setVisibility(View.GONE);
        			giris = "0";
        			IsimEdit.setText(""); 
             		EpostaEdit.setText(""); 
             		MusteriKartNuEdit.setText("");
             		sifreEdit.setText("");
             		TCEdit.setText("");
             		isimEdit.setText("");
             		
             		mPrefsEditor.putString("giris","0");
					mPrefsEditor.putString("WebUyeNo",""); 
        			UyeLayout.setVisibility(View.GONE);
					GirisLayout.setVisibility(View.VISIBLE);
					mPrefsEditor.commit();
        		}
        	});
        	
        	
        	// Each of these handlers swaps a placeholder button for its input and focuses it.
        	// Nothing in this class hides the input again.
        	MusteriKartNuButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			MusteriKartNuButton.setVisibility(View.GONE);
        			MusteriKartNuEdit.setVisibility(View.VISIBLE); 
        			MusteriKartNuEdit.requestFocus();
        		}
    		});
        	
        	IsimButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			IsimButton.setVisibility(View.GONE);
        			IsimEdit.setVisibility(View.VISIBLE); 
        			IsimEdit.requestFocus();
        		}
    		});
        	
        	EpostaButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			EpostaButton.setVisibility(View.GONE);
        			EpostaEdit.setVisibility(View.VISIBLE); 
        			EpostaEdit.requestFocus();
        		}
    		});
        	SifreEditButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			SifreEditButton.setVisibility(View.GONE);
        			sifreEdit.setVisibility(View.VISIBLE);
        			sifreEdit.requestFocus();
        		}
    		});
        	TCEditButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			TCEditButton.setVisibility(View.GONE);
        			TCEdit.setVisibility(View.VISIBLE);
        			TCEdit.requestFocus();
        		}
    		});
        	isimEditButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			isimEditButton.setVisibility(View.GONE);
        			isimEdit.setVisibility(View.VISIBLE);
        			isimEdit.requestFocus();
        		}
    		});
        	
        	// Starts the progress task and then opens the YeniUye screen; the dialog lasts only as
        	// long as the task's empty background step.
        	YeniUyeButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			new arkaPlanIsleri().execute();
					 Intent intent2 = new Intent();
					 intent2.setClass(UyelikSayfa.this, YeniUye.class);
					 startActivity(intent2);
        		}
        	});
        	
        	
        	// Purchase login tries only the card pair, then the e-mail pair; the ID number path is
        	// not offered here. If neither pair is complete the click does nothing and shows no
        	// dialog.
        	SatinAlButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			String xmlSorgu="";
        			if(!KartNo.equals("") && !isim.equals("")) // eğer no ve isim boş değilse
        			{
        				 xmlSorgu = "<UyeGiris><Email /><Sifre /><KartNo>" + TextUtils.htmlEncode(KartNo) +"</KartNo><AdSoyad>" + TextUtils.htmlEncode(isim) + "</AdSoyad></UyeGiris>" ;
        	    		 veri = postdata(Ara.MusteriUrl,xmlSorgu);
        	    		 // parce etmeye hazırlıyacağız
        	    		 veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
        	    		 populateListe(veri);
        	    	 }        			
        			else if(!Email.equals("") && !Sifre.equals("")) // eğer e-posta ve şifre boş değilse
        			{
        		    	 xmlSorgu = "<UyeGiris><Email>" + TextUtils.htmlEncode(Email) + "</Email><Sifre>"+TextUtils.htmlEncode(Sifre)+"</Sifre><KartNo/><AdSoyad/></UyeGiris>" ;
        	    		 veri = postdata(Ara.MusteriUrl,xmlSorgu);
        	    		 // parce etmeye hazırlıyacağız
        	    		 veri = veri.length() < 26 ? "" : veri.substring(12,(veri.length() - 14));
        	    		 populateListe(veri);
        	    	}
        			
        			if(!xmlSorgu.equals(""))
        			{
        				// Unlike GirisButton, nothing here writes FixUyeAdi or FixUyePuan; those
        				// come only from populateListe.
        				mPrefsEditor.putString("giris",giris);       // diğer önemli olan eğer ilk çalıştırmaysa o kişi üye değildir
	        			mPrefsEditor.putString("WebUyeNo",WebUyeNo); // o yüzden başka bir uygulamadan ordan üye no değeri yoksa onu alacağız kayıt için
	        			 if(mSharedPrefs.getString("UyeAdi","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("UyeAdi",UyeAdi);
	        			 }
	        			 if(mSharedPrefs.getString("Email","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("Email",Email);
	        			 }
	        			 if(mSharedPrefs.getString("CepTel","").equals(""))
	        			 {
	        				 mPrefsEditor.putString("CepTel",CepTel);
	        			 }
	        			 mPrefsEditor.commit();
	        			 Intent mIntent = new Intent();
	        			 // The screen finishes with RESULT_OK whenever a request was sent,
	        			 // whatever Sonuc said. The caller reads WebUyeNo under the extra key
	        			 // "ethem", which is empty if no reply has set it yet.
	        			 mIntent.putExtra("ethem",WebUyeNo); //Optional parameters
	        			 setResult(RESULT_OK, mIntent);
	        			 finish();
        			}
        			
        		}
        	});
        	
        	/////////// FOOTER BUTONLARI AYARLAMA
        	SeferlerButton.setOnClickListener(new OnClickListener() {
        		// Opens the main screen after starting the progress task.
        		public void onClick(View v) {
        			new arkaPlanIsleri().execute();
					Intent intent2 = new Intent();
					intent2.setClass(UyelikSayfa.this, main.class);
					startActivity(intent2);
        			
        		}
        	});
    		        	
        	BiletlerimButton.setOnClickListener(new OnClickListener() {
        		public void onClick(View v) {
        			
        			new arkaPlanIsleri().execute();
					// Started by action name, so some activity must declare this action; otherwise
					// startActivity throws ActivityNotFoundException.
					Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
					startActivity(Biletlerim);
        			
        		}
        	});
        	
        	}  	
    }
    
    /**
     * Shows a "Yükleniyor..." progress dialog in onPreExecute and dismisses it in onPostExecute.
     * The background step does no work, so the dialog closes as soon as the task is posted back.
     */
    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>
	 {
		 
 		/**
 		 * The dialog is built with the task, and an AsyncTask can run only once, so every click
 		 * creates a new task and a new dialog.
 		 */
 		private ProgressDialog dialog = new ProgressDialog(UyelikSayfa.this);
 		
 		protected Void doInBackground(final Void... unused) {
			return null;
		}
 		@Override
 		protected void onPostExecute(Void result) {
 			dialog.dismiss();
 		}

 		@Override
 		protected void onPreExecute() {
 			dialog.setMessage("Yükleniyor...");
 			dialog.show();
 		}
	 }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the null check stops the second call.
     */
    public boolean isConn()
    {
    	ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (null!=connectivity.getActiveNetworkInfo()&&connectivity.getActiveNetworkInfo().isConnected())
    		return true;
    	else
    		return false;
	}
    
    /**
     * Wires the four footer buttons and sets their backgrounds. uyeGirisButton gets only a
     * background and no click listener, so tapping it does nothing.
     */
    public void AltMenu()
	{
		Button araButton = (Button)findViewById(R.id.button1);
		Button bilet = (Button)findViewById(R.id.button2);
		Button uyeGirisButton = (Button)findViewById(R.id.button3);
		Button dahaFazlaButton = (Button)findViewById(R.id.button4);
		
		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerim);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligimsec);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
		
		araButton.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {

    			new arkaPlanIsleri().execute();
    			Intent intent = new Intent();
    			intent.setClass(UyelikSayfa.this, Ara.class);
    			startActivity(intent);
    		}
    	});

        bilet.setOnClickListener(new OnClickListener() {
     		public void onClick(View v) {
        // Perform action on clicks
     			new arkaPlanIsleri().execute();
     			// Same action name as BiletlerimButton, so both open the same screen.
     			Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
    			startActivity(Biletlerim);
 			}
        });
       
        dahaFazlaButton.setOnClickListener(new OnClickListener() {
     		public void onClick(View v) {
        // Perform action on clicks
     			new arkaPlanIsleri().execute();
   				Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
   				startActivity(DahaFazlaSayfa);
 				
 			}
        });
	}
    
    
    /**
     * Sends DATA_1 as the body with content type text/xml. setDoOutput(true) makes an HTTP
     * connection send it as a POST. The writer uses the platform default charset.
     */
    public String postdata(String ALICI_URL, String DATA_1) 
    {

 	String messagem = new String();	
 	String NL = System.getProperty("line.separator");
		 	try {	
					// Xml ilede gonderılıyor.
						String data= DATA_1; //data gonder.
						URL url = new URL(ALICI_URL);
				  			
				  		URLConnection conn = url.openConnection();
					
					conn.setRequestProperty("Content-type", "text/xml");
					conn.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
	    		    wr.write(data);
	    		    wr.flush();
	    		     
	    		    // Reads the reply line by line, appending the separator after each line. With
	    		    // the separator "\n", a reply of "a" then "b" becomes "a\nb\n".
	    		    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()) );		    			    
	    		    StringBuffer sb = new StringBuffer(); 
	    		    String line;		 
	    		    while ((line = rd.readLine()) != null) 
	    		    {
	    		     	// Converts the whole buffer to a String on every line, so messagem always
	    		     	// holds everything read so far.
	    		     	messagem = "" + sb.append(line + NL);
	    		     	System.out.println("data post edildi");
	    		    }
    		    	wr.close();
    		    	rd.close();    		  
	    		    
	   
	    	   
	        } catch (Exception e) {
	         // Any failure, whether from the URL, connection, write or read, replaces any partial
	         // text with this marker, which is shorter than 26 characters.
	         messagem = "Post HATA";
	        }
	        return messagem; 
   }
    
    /**
     * Parses the trimmed reply as XML. For each IslemSonuc element it takes the first Sonuc,
     * Web_UyeNo, Uye_Adi, Email, CepTel and Puan children into the fields, so with several
     * IslemSonuc elements the last one wins. A missing child gives a null item and the helper
     * throws; the catch then ends the loop and keeps the fields set so far. Empty input fails to
     * parse and changes nothing.
     */
    private void populateListe(String postedData) {       
        try
        { 
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        try {
	        	// disallow DOCTYPE declarations so no external entities are resolved
	        	dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	        } catch (ParserConfigurationException pce) {
	        	// the parser does not know this feature
	        }
	        DocumentBuilder db = dbf.newDocumentBuilder();
	        InputSource is = new InputSource();
	        is.setCharacterStream(new StringReader(postedData));
	        // The caller removed 12 leading and 14 trailing characters, so postedData must be a
	        // complete XML document by itself.
	        Document doc = db.parse(is);
	        NodeList nodes = doc.getElementsByTagName("IslemSonuc");	
	        // iterate the results 
	        for (int i = 0; i < nodes.getLength(); i++) { 
	         Element element = (Element) nodes.item(i); 
	           NodeList sonuc = element.getElementsByTagName("Sonuc"); 
	            Element line = (Element) sonuc.item(0); 
	            giris = getCharacterDataFromElement(line); 
	            
	            NodeList FirmaNo = element.getElementsByTagName("Web_UyeNo"); 
	            line = (Element) FirmaNo.item(0); 
	            WebUyeNo = getCharacterDataFromElement(line); 
	            
	            NodeList otobusTipi = element.getElementsByTagName("Uye_Adi"); 
	            line = (Element) otobusTipi.item(0); 
	            UyeAdi = getCharacterDataFromElement(line);
	            mPrefsEditor.putString("FixUyeAdi",UyeAdi);
	            NodeList Emailnode = element.getElementsByTagName("Email"); 
	            line = (Element) Emailnode.item(0); 
	            // The reply's Email replaces the typed one; preferences keep it only when no
	            // e-mail was stored before.
	            Email = getCharacterDataFromElement(line);
	                     
	            NodeList CepTelnode = element.getElementsByTagName("CepTel"); 
	            line = (Element) CepTelnode.item(0); 
	            CepTel = getCharacterDataFromElement(line);
	            
	            NodeList Puannode = element.getElementsByTagName("Puan"); 
	            line = (Element) Puannode.item(0); 
	            puan = getCharacterDataFromElement(line);
	            
	            mPrefsEditor.putString("FixUyePuan",puan);
      			
     			// Committing inside the loop also writes any puts still pending from onCreate or
     			// the caller.
     			mPrefsEditor.commit();
	        }
        }   
  catch (Exception e) {
    // if any error occurs
    	HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", "hata "+e.toString());
        map.put("author", "");
        map.put("price", ""); 
  }
}
    /**
     * Returns the text of the element's first child when it is text or CDATA, and "?" otherwise.
     * An empty element has no child and gives "?": <Puan>120</Puan> gives "120", while <Puan/>
     * gives "?". A null element throws.
     */
    public static String getCharacterDataFromElement(Element e) {
      Node child = e.getFirstChild();
      String data;
      if (child instanceof CharacterData) {
        CharacterData cd = (CharacterData) child;
        data = cd.getData();
      }
      else
           data = "?";
      return data;
    }     
    
}
