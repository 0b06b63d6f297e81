/*
 * Shows a seat map for one trip and lets the user pick as many seats as there are passengers
 * before the sale screen opens. onCreate reads the trip request from the intent extras and posts
 * it to Ara.MusteriUrl. populateList parses the XML reply into koltukdDurum and the trip fields,
 * and YanSayisi then sets the single-seat counters. MyCustomAdapter draws the map as rows of five
 * buttons whose tags index koltukdDurum. myClickHandler reads such a tag to add or drop a seat in
 * koltukNu, keeping tekBayKoltuk and tekBayanKoltuk in step. The ileri button checks those
 * counters and the seat count against per-bus limits, then forwards the picks, price and trip data
 * in an Intent.
 */
package com.melletor.varan;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.reflect.Array;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Selection state lives in instance fields, while cinsiyet, TcZorunlu and
 * KalkisTerminalAdiSaatleri are static and keep their values when a new instance of this activity
 * opens.
 */
public class KoltukSayfa extends ListActivity{

	
	/**
	 * Gender code: "" until chosen, "1" after the bayan button, "2" after the bay button or when
	 * Ara.YolcularCinsiyetBaySeciliGelsin is "1". Being static, a code chosen on an earlier visit
	 * is still set when onCreate runs again.
	 */
	public static  String cinsiyet ="";
	/**
	 * Copied by populateList from the last Sefer's SubeSatistaTcKimlikNoYazmakZorunlu text; "0"
	 * until then.
	 */
	public static String TcZorunlu="0";
	// per seat: KoltukStr, KoltukNo, Durum, DurumYan, KoltukFiyatiInternet
	String[][] koltukdDurum;
	
	/**
	 * Running count tied to free seats with DurumYan 2. YanSayisi sets it and its start value,
	 * myClickHandler moves it as seats are picked or dropped, and the ileri button compares it
	 * with maxtekBayKoltuk.
	 */
	int tekBayKoltuk;
	int tekBayKoltukBaslangic;
	/**
	 * Read from MaximumBosBayYaniSayisi; a value of 0 is replaced by 50.
	 */
	int maxtekBayKoltuk;
	
	/**
	 * Same as the bay counter, but for free seats with DurumYan 1 and the
	 * MaximumBosBayanYaniSayisi limit.
	 */
	int tekBayanKoltuk;
	int tekBayanKoltukBaslangic;
	int maxtekBayanKoltuk;
	ListView listView2;
	
	
	String[] text = {"One","Two","Three","Four","Five","Six","Seven","Eight","Nine","Ten"};
	/**
	 * Drawables indexed by the value setImage returns: 0 to 2 for a free seat by DurumYan, 3 for a
	 * taken seat, 4 and 5 for a picked seat by cinsiyet, 6 for "Koridor", 7 for "Kapı", 8 to 11
	 * for the ka, pi, ma and sa cells.
	 */
	int[] image = { R.drawable.koltukyesil,R.drawable.koltukpembe,R.drawable.koltukmavi,R.drawable.koltukgri,R.drawable.koltuksecilibay,R.drawable.koltuksecilibayan,R.drawable.koridor,R.drawable.checkdolu,R.drawable.ka,R.drawable.pi,R.drawable.ma,R.drawable.sa};
	/**
	 * Raw XML reply. listViewCount parses it again on every getCount call, and populateList blanks
	 * it on failure.
	 */
	String KoltukXml;
	String seferdata;

	final static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Number of five-cell rows, the Koltuk count divided by 5. getView uses it to put the back
	 * image on the last row, and myClickHandler uses it to find the rows closed to cinsiyet "1".
	 */
	Integer ListViewCount= 0 ;
	Integer OtobusİkinciKatSira=0;
	String KalkisSehir="";
	String VarisSehir="";
	String Tarih="";
	String Saat="";
	String SeferSaat="";
	/**
	 * Unit price sent as BirimFiyat; koltukFiyati overwrites it from the first pick.
	 */
	String KoltukFiyat="0";
	/**
	 * Passenger count from the YolcuSayisi extra; the picks must reach exactly this size before
	 * the sale screen opens.
	 */
	Integer yolcuSayisi=0;
	String HatNu="";
	String IslemTipi="";
	public static String KalkisTerminalAdiSaatleri="";
	String maxRezerveTarih="";
	
	/**
	 * Picked seat numbers (KoltukNo values, not button tags) in pick order. Element 0 sets the
	 * price in koltukFiyati and is the reference for the same-price check in myClickHandler.
	 */
	ArrayList<Integer> koltukNu = new ArrayList<Integer>();
	/**
	 * Per-click flag in myClickHandler: true while the clicked seat may still be added, cleared
	 * once a seat is dropped or a check refuses it.
	 */
	Boolean koltuksec = true;

	

	/**
	 * The loading task is started before super.onCreate, and the seat request runs directly in
	 * this method, so the map is filled before the listeners are attached.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		// Shows the "Yükleniyor..." dialog; the task does no background work, so the dialog is
		// dismissed as soon as onPostExecute runs.
		arkaPlanIsleri arkaplan = new arkaPlanIsleri();
		arkaplan.execute();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.koltuksayfa);
	  // Without an active connected network only the alert appears: no request is sent and no
	  // listeners are attached.
	  if(!isConn()){
			
			AlertDialog.Builder adb = new AlertDialog.Builder(KoltukSayfa.this);
			adb.setTitle("Bağlantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
		  
	  }else{
	  
		  final Bundle SatisTipi = new Bundle();
		  final Bundle varisBundle = new Bundle();
		  final Bundle kalkisBundle = new Bundle();
		  final Bundle fiyatBundle = new Bundle();
		  // This local Bundle hides the koltukNu field inside the listeners below, which is why
		  // the seat list is read there as KoltukSayfa.this.koltukNu.
		  final Bundle koltukNu = new Bundle();
		  final Bundle KoltukNuArray = new Bundle();
		  final Bundle SaatBundle = new Bundle();
		  final Bundle TarihBundle = new Bundle();
		  final Bundle islemTipiBundle =new Bundle();
		  final Bundle yolcuSayisiBundle = new Bundle();
		  	final Bundle hatnuBundle = new Bundle();
		  	final Bundle SeferSaatBundle = new Bundle();
		  	final Bundle maxRezerveTarihBundle = new Bundle();
		  	final Button bayButton = (Button)findViewById(R.id.bayButton);
		  	final Button bayanButton = (Button)findViewById(R.id.bayanButton);
		  	final Button satisekran = (Button)findViewById(R.id.ileriButton);
		  	// Implicit action; every Bundle below is merged into this Intent's extras through
		  	// putExtras.
		  	final Intent satisSayfa = new Intent("com.melletor.varan.SATISEKRAN");
		  	
		  	ImageView bannerImage = (ImageView) findViewById(R.id.imageBanner);
			  // The banner height is a quarter of Ara.pageWidth; the list height below subtracts
			  // this banner and two Ara.pageAltMenu heights from Ara.pageHeight.
			  bannerImage.setLayoutParams(new LinearLayout.LayoutParams(1, Ara.pageWidth/4));
			  LinearLayout pageBannerLinear =(LinearLayout) findViewById(R.id.linearLayoutBanner);
			  pageBannerLinear.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth, Ara.pageWidth/4));

			// All four values come from the same extras Bundle. YolcuSayisi must be a decimal
			// string, because Integer.parseInt throws on anything else.
			Bundle SeferSaatiBundle = getIntent().getExtras();
			SeferSaat = SeferSaatiBundle.getString("SeferSaat");
		   
			 Bundle IslemTipiBundle = getIntent().getExtras();
			 IslemTipi = IslemTipiBundle.getString("IslemTipi");
			  
			Bundle otobusBundle = getIntent().getExtras();
			seferdata = otobusBundle.getString("otobusKoltuk");
			
			Bundle YolcuSayisi = getIntent().getExtras();
			yolcuSayisi=  Integer.parseInt( YolcuSayisi.getString("YolcuSayisi").toString());
			

		postData pt = new postData();
	    // The trip request in seferdata is posted through a postData object. populateList must run
	    // before the adapter and YanSayisi are set up, since both read koltukdDurum.
	    KoltukXml = pt.postdata(Ara.MusteriUrl, seferdata); 
		populateList(KoltukXml);
		
		

		
		// The adapter takes its row count from listViewCount, which parses KoltukXml again, and
		// draws each row's five cells from koltukdDurum.
		getListView().setAdapter(new MyCustomAdapter(text, image));
		getListView().setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageHeight-(Ara.pageAltMenu*2+Ara.pageWidth/4)));
		getListView().setDividerHeight(0);


		Button geri = (Button)findViewById(R.id.seferlerButton);
		geri.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				}
		});
		
		// Fixes the start values of both single-seat counters, which the ileri checks compare
		// against.
		YanSayisi();
		AltMenu();
		// A set Ara.YolcularCinsiyetBaySeciliGelsin forces cinsiyet to "2", even if an earlier
		// visit left "1".
		if(Ara.YolcularCinsiyetBaySeciliGelsin.equals("1")){
			cinsiyet="2";
		}
		// Picks the starting button images from cinsiyet: both plain when it is unset, bayansec
		// when it is "1".
		if(cinsiyet.equals("")){
			bayButton.setBackgroundResource(R.drawable.bay);
			bayanButton.setBackgroundResource(R.drawable.bayan);
		}
		if(cinsiyet=="1"){
			bayButton.setBackgroundResource(R.drawable.bay);
			bayanButton.setBackgroundResource(R.drawable.bayansec);
		}

		
		bayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cinsiyetDeistir("2");
				// a refused switch keeps the buttons of the gender that stays
				if(cinsiyet.equals("2")){
				bayButton.setBackgroundResource(R.drawable.baysec);
				bayanButton.setBackgroundResource(R.drawable.bayan);
				}
			}
		});
		
		bayanButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cinsiyetDeistir("1");
				if(cinsiyet.equals("1")){
				bayButton.setBackgroundResource(R.drawable.bay);
				bayanButton.setBackgroundResource(R.drawable.bayansec);
				}
			}
		});

		// Checks the single-seat limits, then fills the sale Intent and starts it only if the seat
		// count is right.
		satisekran.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			
				// A limit applies only once a counter rises above its start value from YanSayisi.
				// Example: with a start of 3 and a max of 2, a count of 3 passes and a count of 4
				// is refused.
				if(tekBayanKoltuk>tekBayanKoltukBaslangic){
					if(tekBayanKoltuk>maxtekBayanKoltuk){
					String message = "Bu otobüste tek bayan sayısı " +maxtekBayanKoltuk+" yi geçmiyecek şekilde koltuk seçimi yapınız!";
					AlertDialog.Builder adbc = new AlertDialog.Builder(KoltukSayfa.this);
					adbc.setTitle("Koltuk Seçimi");
					adbc.setMessage(message);
					adbc.setPositiveButton("Ok", null);
					adbc.show();
					return;
					}
				}
				
				if(tekBayKoltuk>tekBayKoltukBaslangic){
					if(tekBayKoltuk>maxtekBayKoltuk){
					String message = "Bu otobüste tek bay sayısı "+ maxtekBayKoltuk+" yi geçmiyecek şekilde koltuk seçimi yapınız!";
					AlertDialog.Builder adbc = new AlertDialog.Builder(KoltukSayfa.this);
					adbc.setTitle("Koltuk Seçimi");
					adbc.setMessage(message);
					adbc.setPositiveButton("Ok", null);
					adbc.show();
					return;
					}
				}
			
				// Shows the loading dialog again; the task runs nothing, so the dialog closes once
				// its empty background step returns.
				new arkaPlanIsleri().execute();
				
				    kalkisBundle.putString("KalkisSehir", KalkisSehir);
				    varisBundle.putString("VarisSehir", VarisSehir);
				    // koltukFiyati must run before BirimFiyat is stored, because it updates
				    // KoltukFiyat from the first pick.
				    koltukFiyati();
					SeferSaatBundle.putString("SeferSaat", SeferSaat);
					satisSayfa.putExtras(SeferSaatBundle);	
				    SaatBundle.putString("Saat",Saat);
				    TarihBundle.putString("Tarih", Tarih);
					fiyatBundle.putString("BirimFiyat", KoltukFiyat);
					// KoltukNu() sends the picks joined as text, and KoltukNuArray carries the
					// same numbers as a list.
					koltukNu.putString("KoltukNu", KoltukNu());
					KoltukNuArray.putIntegerArrayList("KoltukNuArray", KoltukSayfa.this.koltukNu);
					hatnuBundle.putString("hatNu", HatNu);
					maxRezerveTarihBundle.putString("MaxRezerveTarihBundle", maxRezerveTarih);
					yolcuSayisiBundle.putString("YolcuSayisi", yolcuSayisi.toString());
					islemTipiBundle.putString("IslemTipi", IslemTipi);
					SatisTipi.putString("SatisTipi", "Satis");
					
					satisSayfa.putExtras(SatisTipi);
					satisSayfa.putExtras(maxRezerveTarihBundle);
					satisSayfa.putExtras(islemTipiBundle);
					satisSayfa.putExtras(kalkisBundle);
				    satisSayfa.putExtras(varisBundle);
				    satisSayfa.putExtras(fiyatBundle);
				    satisSayfa.putExtras(koltukNu);
				    satisSayfa.putExtras(KoltukNuArray);
				    satisSayfa.putExtras(SaatBundle);
				    satisSayfa.putExtras(TarihBundle);
				    satisSayfa.putExtras(yolcuSayisiBundle);
				    satisSayfa.putExtras(hatnuBundle);
				    
				    // The Intent is filled in every case but started only when exactly yolcuSayisi
				    // seats are picked; otherwise validateKoltukNu shows its alert.
				    if(validateKoltukNu()){
					startActivity(satisSayfa);
				    }
				
				   
				
				
			}
		});
		
	  }
	}
	/**
	 * True only when getActiveNetworkInfo returns a network that reports isConnected.
	 */
	public boolean isConn() {
	    ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (connectivity.getActiveNetworkInfo() != null) {
	            if (connectivity.getActiveNetworkInfo().isConnected()) {
	                return true;
	            }
	        }
	    return false;
	}

	/**
	 * Sets the bottom menu images, with the ara button shown as selected, and opens the other
	 * pages by their action strings. Only the uyelik page gets an extra: GirisIslem set to
	 * "Giris".
	 */
	public void AltMenu() {
		
	
		Button araButton = (Button)findViewById(R.id.button1);
		Button bilet = (Button)findViewById(R.id.button2);
		Button uyeGirisButton = (Button)findViewById(R.id.button3);
		Button dahaFazlaButton = (Button)findViewById(R.id.button4);
		
	
		
		araButton.setBackgroundResource(R.drawable.arasec);
		bilet.setBackgroundResource(R.drawable.biletlerim);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
		
		
		uyeGirisButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
				Bundle SatisIslem = new Bundle();
				SatisIslem.putString("GirisIslem", "Giris");
				UyeSayfa.putExtras(SatisIslem);
				startActivity(UyeSayfa);
				
			}
		});
		
		dahaFazlaButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
				startActivity(DahaFazlaSayfa);
				
				
			}
		});
		
		
		bilet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
				startActivity(Biletlerim);
				
			}
		});

}
	
	/**
	 * Passes only when the number of picks equals yolcuSayisi exactly; fewer picks and more picks
	 * both show the same alert.
	 */
	public boolean validateKoltukNu()
	   {
		
		
	   	boolean valid = true;
	   	if(!(koltukNu.size()==yolcuSayisi))
	   	{   
	   		AlertDialog.Builder adb = new AlertDialog.Builder(KoltukSayfa.this);
			adb.setTitle("Yolcu Sayısı Sorunu");
			adb.setMessage("Lütfen Yolcu Sayısı Kadar("+yolcuSayisi.toString()+") Koltuk Seçiniz!");
			adb.setPositiveButton("Ok", null);
			adb.show();
	   		
	   	   valid = false;
	   	}
	   	
	   
	   return valid;
	   }
	   
	
	/**
	 * Cuts every string at its first '<', writing into the given array and returning that same
	 * array. Example: "abc<x>" becomes "abc", while a string with no '<' stays whole.
	 */
	public String[] SpinnerFill(String[] xmlData)
	   {
		String[] XmlArray=xmlData;
		for (int XmlArrayCount = 0; XmlArrayCount < XmlArray.length; XmlArrayCount++) {
			for (int index = 0; index < XmlArray[XmlArrayCount].length(); index++) {
				
				if(XmlArray[XmlArrayCount].charAt(index)=='<'){
					XmlArray[XmlArrayCount] = XmlArray[XmlArrayCount].substring(0, index);
					break;
				}
				
			}
		}
		return XmlArray;
	   }
	
	/**
	 * Joins the picks in order with a comma and three spaces, so [12, 7] gives "12,   7"; no picks
	 * gives "".
	 */
	public String KoltukNu()
	   {
		   
	       String KoltukNu = "" ;
	       if(koltukNu.size() != 0){
	       for (int i=0;i<koltukNu.size();i++){
		    	   KoltukNu += koltukNu.get(i).toString();
           if(i != koltukNu.size()-1) 
        	   KoltukNu += ",   ";
	       }
	       	return KoltukNu;
	       }
	       else return KoltukNu;
	   }
	   
	/**
	 * Finds the row whose KoltukNo matches the first pick and takes its KoltukFiyatiInternet. If
	 * that text contains '.', its last five characters are dropped and " TL" is added, so
	 * "45.0000" gives "45 TL"; otherwise the text is used as is. With no picks, KoltukFiyat keeps
	 * its value.
	 */
	public void koltukFiyati() {
		
		if(koltukNu.size()!= 0){
			for (int i=0;i<koltukdDurum.length;i++){
				if(koltukdDurum[i][1].equals(koltukNu.get(0).toString())){
					
					Integer sifir =  koltukdDurum[i][4].lastIndexOf(".");
					
					if(sifir!=-1){
						KoltukFiyat = koltukdDurum[i][4].substring(0,koltukdDurum[i][4].length()-5)+" TL";
					}else KoltukFiyat = koltukdDurum[i][4];
					
					}
				}
			
		}
	}



	/**
	 * Refuses the switch when any picked seat has a DurumYan other than 0. In that case it shows
	 * an alert, whose word comes from the current cinsiyet, and leaves the gender unchanged. With
	 * no picks, the switch always goes through.
	 */
	public void cinsiyetDeistir(String Cinsiyet) {
		 
		Boolean hataver = false;
		if(koltukNu.size()>0){
		for(int i=0;i<koltukNu.size();i++){
			for(int koltukcount=0;koltukcount<koltukdDurum.length;koltukcount++){
				// Picks are matched to rows by KoltukNo; rows whose KoltukNo is 0 or less never
				// match.
				if(Integer.parseInt(koltukdDurum[koltukcount][1])>0 && Integer.parseInt(koltukdDurum[koltukcount][1])==koltukNu.get(i) && Integer.parseInt(koltukdDurum[koltukcount][3])!=0){
					hataver =true;
				}
				
			}
				
			}
		
		if(hataver){
		    String cins="";
			if(cinsiyet=="1"){
				cins="Bay";
			}else if(cinsiyet =="2"){
				cins="Bayan";
			}
			
				AlertDialog.Builder adb = new AlertDialog.Builder(KoltukSayfa.this);
				adb.setMessage("Lütfen "+cins+" Yanına "+cins+" Seçimi Yapınız.");	
				adb.setPositiveButton("Ok", null);
				adb.show();
		}
		else cinsiyet = Cinsiyet; 
		
		
		}
		// Rebuilding the adapter redraws every row, so each picked seat takes the new gender's
		// selected image from setImage.
		if(!hataver){
			cinsiyet = Cinsiyet;
			
			getListView().setAdapter(new MyCustomAdapter(text, image));
			getListView().setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageHeight-(Ara.pageAltMenu*2+Ara.pageWidth/4)));
			getListView().setDividerHeight(0);
			
		}
	}

	
	   /**
	    * Takes a seat button whose tag, set in getView as row*5+column, indexes koltukdDurum.
	    * Clicking a picked seat drops it. Clicking a free seat adds it if the gender, closed-row,
	    * price, DurumYan and passenger-count checks pass. Cells whose KoltukNo is 0 or less change
	    * nothing.
	    */
	   public void myClickHandler(View v) {
		
		   // No gender yet, so nothing can be picked until a bay or bayan button is used.
		   if(cinsiyet.equals("")){
			   
			   AlertDialog.Builder adbc = new AlertDialog.Builder(KoltukSayfa.this);
			   adbc.setTitle("Cinsiyet Seçimi");
			   adbc.setMessage("Koltuk seçiminden önce cinsiyet seçiniz.");
				adbc.setPositiveButton("Ok", null);
				adbc.show();
				koltuksec=false;
				
			   return;
		   }

		   // Only cells with a KoltukNo above 0 go further.
		   if(Integer.parseInt( koltukdDurum[Integer.parseInt(v.getTag().toString()) ][1])>0){
			   
			   koltuksec=true;
			   
				// First looks for the clicked seat among the picks; finding it means this click
				// drops it.
				for(int i=0;i<koltukNu.size();i++){
					if(Integer.parseInt(koltukNu.get(i).toString())==Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][1])){
						if(koltuksec){

							// Dropping a seat with DurumYan 0 turns it green again and lowers the
							// current gender's counter by one, never below 0.
							if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==0){
								v.setBackgroundResource(R.drawable.koltukyesil);
								
								if(koltukdDurum[Integer.parseInt(v.getTag().toString()) ][3].equals("0")){
									if(cinsiyet.equals("1")){
										if(tekBayanKoltuk>0){
											tekBayanKoltuk--;
										}
									}else{
										if(tekBayKoltuk>0){
											tekBayKoltuk--;
										}
									}
								}
								
								
								// tag % 5 is the column within its row. Columns 0 and 3 look at
								// the cell to their right, and columns 1 and 4 at the cell to
								// their left; if that cell is still picked, the counter rises by
								// 2. Example: tag 13 is column 3, so seat 14 is checked.
								Integer Mod = Integer.parseInt(v.getTag().toString())%5;
								if(Mod==0 || Mod==3){
									for (int k=0;k<koltukNu.size();k++){
										if(koltukdDurum.length>Integer.parseInt(v.getTag().toString()) &&Integer.parseInt(v.getTag().toString())>0){
											if(koltukdDurum[Integer.parseInt(v.getTag().toString())+1][1].equals(koltukNu.get(k).toString())){
												if(cinsiyet.equals("1")){
													tekBayanKoltuk++;
													tekBayanKoltuk++;
											    }else{
											    	tekBayKoltuk++;
														tekBayKoltuk++;
											    }
											}
										}
									}
								}
								else if(Mod==1 || Mod==4){
									for (int k=0;k<koltukNu.size();k++){
										if(koltukdDurum.length>Integer.parseInt(v.getTag().toString()) &&Integer.parseInt(v.getTag().toString())>0){
											if(koltukdDurum[Integer.parseInt(v.getTag().toString())-1][1].equals(koltukNu.get(k).toString())){
												if(cinsiyet.equals("1")){
													tekBayanKoltuk++;
													tekBayanKoltuk++;
											    }else{
											    	tekBayKoltuk++;
														tekBayKoltuk++;
											    }
											}
										}
									}
								}
								else{
							
								if(!(koltukNu.size()==Integer.parseInt(v.getTag().toString())|| Integer.parseInt(v.getTag().toString())==0)){
									if(koltukdDurum[Integer.parseInt(v.getTag().toString())+1][1].equals(koltukNu.get(i).toString()) || koltukdDurum[Integer.parseInt(v.getTag().toString())-1][1].equals(koltukNu.get(i).toString())){
										
										if(tekBayanKoltuk>0)
											tekBayanKoltuk--;
									}
								}
								}
								
							}else if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==1){
								v.setBackgroundResource(R.drawable.koltukpembe);
								
								if(cinsiyet == "1"){
									tekBayanKoltuk++;
								}	
							}
							else if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==2){
								v.setBackgroundResource(R.drawable.koltukmavi);
								
								if(cinsiyet == "2"){
									tekBayKoltuk++;
								}
							}
							// Removing by index ends the drop, and setting koltuksec to false
							// makes every add step below skip this click.
							koltukNu.remove(i);
							koltuksec= false;
						}
					}
				
				}
				
		   // A click that adds no seat leaves the single seat counters as they were.
		   int tekBayanOnce = tekBayanKoltuk, tekBayOnce = tekBayKoltuk;
		   if(cinsiyet == "1" && koltuksec){
			   
			   
			   // Closes the last rows to cinsiyet "1". With k = Ara.BayanSonKoltukSayi, the first
			   // closed tag is (ListViewCount − (k/5 + 1)) × 5. Example: 12 rows and k of 4 give
			   // (12 − 1) × 5 = 55, so tags 55 to 59 are refused; k of 7 gives 50, which closes
			   // the last two rows. A k of 0 closes none.
			   Integer k =Integer.parseInt(Ara.BayanSonKoltukSayi);
				if(k!=0){
					Integer sonBayanKoltuk = (ListViewCount-(k/5+1))*5;
					if(Integer.parseInt(v.getTag().toString())>=sonBayanKoltuk){
						
						String message = "Bu Koltuk Bayana Satılamaz.";
						AlertDialog.Builder adbc = new AlertDialog.Builder(KoltukSayfa.this);
						adbc.setTitle("Koltuk Seçimi");
						adbc.setMessage(message);
						adbc.setPositiveButton("Ok", null);
						adbc.show();
						
						
						koltuksec= false;
						if(tekBayanKoltuk>0){
							tekBayanKoltuk--;
						}
					}
				}

			   
			   boolean secilenkoltukyani=false;
			   
			   
			   // Picking a DurumYan 1 seat lowers tekBayanKoltuk by one, never below 0.
			   if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==1){
				   if(tekBayanKoltuk>0){
					   tekBayanKoltuk--;
				   }
			   }
			   else if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==0){
				   for (int i=0;i<koltukNu.size();i++){
					    if(koltukdDurum.length>Integer.parseInt(v.getTag().toString())+1 &&Integer.parseInt(v.getTag().toString())>0)
							if(koltukdDurum[Integer.parseInt(v.getTag().toString())+1][1].equals(koltukNu.get(i).toString()) ||
								koltukdDurum[Integer.parseInt(v.getTag().toString())-1][1].equals(koltukNu.get(i).toString()) ){
								if(tekBayanKoltuk>0){
									tekBayanKoltuk--;
								}
								secilenkoltukyani=true;
							}
				   }
				   
				   
				   // In this branch DurumYan is 0, so whenever no picked neighbour was found, the
				   // first or second case adds one whatever maxtekBayanKoltuk is. A found
				   // neighbour adds nothing.
				   if(!secilenkoltukyani && maxtekBayanKoltuk>tekBayanKoltuk){
					   tekBayanKoltuk++;
				   }else if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==0 &&secilenkoltukyani == false){
					   tekBayanKoltuk++;
				   }else if(yolcuSayisi==koltukNu.size()){
					   
					   String message = "Lütfen Yolcu Sayısı Kadar Koltuk Seçiniz."+"("+yolcuSayisi.toString()+" Kişi)";
				   }else if(secilenkoltukyani == false){
					   tekBayanKoltuk++;
				   }
				   
			   }
		   }
		   
		   
		   
		   // Repeats the steps above for cinsiyet "2", using tekBayKoltuk and DurumYan 2; no rows
		   // are closed for this code.
		   if(cinsiyet == "2" && koltuksec){
			   boolean secilenkoltukyani=false;
			   if(Integer.parseInt( koltukdDurum[ Integer.parseInt(v.getTag().toString())][3])==2){
				   if(tekBayKoltuk>0 && tekBayKoltuk>0){
					   tekBayKoltuk--;
				   }
			   }
			   else if(Integer.parseInt( koltukdDurum[Integer.parseInt(v.getTag().toString()) ][3])==0){
				   for (int i=0;i<koltukNu.size();i++){
					    if(koltukdDurum.length>Integer.parseInt(v.getTag().toString())+1 &&Integer.parseInt(v.getTag().toString())>0)
					if(koltukdDurum[Integer.parseInt(v.getTag().toString())+1][1].equals(koltukNu.get(i).toString()) ||
							koltukdDurum[Integer.parseInt(v.getTag().toString())-1][1].equals(koltukNu.get(i).toString()) ){
						if(tekBayKoltuk>0){
							tekBayKoltuk--;
						}
						secilenkoltukyani=true;
					}
				   }
				   
				   if(!secilenkoltukyani && maxtekBayKoltuk>tekBayKoltuk){
					   tekBayKoltuk++;
				   }else if(Integer.parseInt( koltukdDurum[Integer.parseInt(v.getTag().toString()) ][3])==0 && secilenkoltukyani==false){
					   tekBayKoltuk++;
				   }else if(yolcuSayisi==koltukNu.size()){
					  
					   String message = "Lütfen Yolcu Sayısı Kadar Koltuk Seçiniz."+"("+yolcuSayisi.toString()+" Kişi)";
					   
				   }else if(secilenkoltukyani==false){
					   tekBayKoltuk++;
				   }
				   
			   }
		   }
		   
		   	  // An add is tried only for a free cell (Durum "0") with a KoltukNo above 0.
		   	  if(koltukdDurum[Integer.parseInt(v.getTag().toString()) ][2].equals("0") && Integer.parseInt( koltukdDurum[Integer.parseInt(v.getTag().toString()) ][1])>0){
				   // All picks must share one KoltukFiyatiInternet text; the new seat is compared
				   // with the first pick's price.
				   if(!(koltukNu.size()==0) && koltuksec){
					   for (int i=0;i<koltukdDurum.length;i++){
						   
							if(koltukdDurum[i][1].equals(koltukNu.get(0).toString())  )
							{
								if(!koltukdDurum[i][4].equals(koltukdDurum[Integer.parseInt(v.getTag().toString())][4])){
									 AlertDialog.Builder ad = new AlertDialog.Builder(KoltukSayfa.this);
									 ad.setTitle("Koltuk Seçimi");
									 ad.setMessage("Lütfen aynı fiyat tipinden koltuk seçiniz. Tek olan Koltuklar özel fiyata tabidir. ");
									 ad.setPositiveButton("Ok", null);
									 ad.show();
									koltuksec=false;
								}
								
							}
						
						}
				   }
				   
				   if(koltuksec){
				   // A seat whose DurumYan is neither "0" nor equal to cinsiyet is refused, and
				   // the counters go back to the snapshot before returning.
				   if(!koltukdDurum[Integer.parseInt(v.getTag().toString()) ][3].equals("0") && !koltukdDurum[Integer.parseInt(v.getTag().toString()) ][3].equals(cinsiyet)){
					   String cins="";
						if(cinsiyet=="1"){
							cins="Bay";
						}else if(cinsiyet =="2"){
							cins="Bayan";
						}
						
							AlertDialog.Builder db = new AlertDialog.Builder(KoltukSayfa.this);
							db.setMessage("Lütfen "+cins+" Yanına "+cins+" Seçimi Yapınız.");	
							db.setPositiveButton("Ok", null);
							db.show();
							tekBayanKoltuk = tekBayanOnce;
							tekBayKoltuk = tekBayOnce;
							return;
				   }
				
				   // Adds the seat while fewer than yolcuSayisi are picked and shows the current
				   // gender's selected image. At the limit the click is refused and the counters
				   // are restored.
				   if(yolcuSayisi>koltukNu.size()){
					   koltukNu.add(Integer.parseInt(koltukdDurum[ Integer.parseInt(v.getTag().toString()) ][1]));
			
					   
					   
					   if(cinsiyet=="2"){
						    v.setBackgroundResource(R.drawable.koltuksecilibay);
					   }else if(cinsiyet=="1"){
						    v.setBackgroundResource(R.drawable.koltuksecilibayan);
					   }
				   }else{
					    AlertDialog.Builder ab = new AlertDialog.Builder(KoltukSayfa.this);
						ab.setMessage("Lütfen Yolcu Sayısı Kadar Koltuk Seçiniz."+"("+yolcuSayisi.toString()+" Kişi)");
						ab.setPositiveButton("Ok", null);
						ab.show();
						koltuksec= false;
						tekBayanKoltuk = tekBayanOnce;
						tekBayKoltuk = tekBayOnce;
						return;
				   }
				   }
			}
			   // Any click that ends without this seat among the picks, whether a refused add or a
			   // drop, resets the counters to the snapshot. As a result, only the drop steps made
			   // before the snapshot stay.
			   if(!koltukNu.contains(Integer.parseInt(koltukdDurum[Integer.parseInt(v.getTag().toString())][1]))){
				   tekBayanKoltuk = tekBayanOnce;
				   tekBayKoltuk = tekBayOnce;
			   }
		   
		   }
	   
	}

	/**
	 * Counts free seats (Durum 0) with DurumYan 1 into tekBayanKoltuk and those with DurumYan 2
	 * into tekBayKoltuk, then saves both as start values. The bay count skips the last five
	 * entries when Ara.BayanSonKoltukSayi is "0", so 60 entries are counted only from 0 to 54.
	 */
	public void YanSayisi() {
		
	
		tekBayanKoltuk =0;
		for (int i=0;i<koltukdDurum.length;i++){
				if(Integer.parseInt(koltukdDurum[i][3])==1 && Integer.parseInt(koltukdDurum[i][2])==0){
					tekBayanKoltuk++;
			}
		}
		
		tekBayanKoltukBaslangic = tekBayanKoltuk;
	
		tekBayKoltuk=0;
		Integer sonkoltukcikar=0;
		if(Ara.BayanSonKoltukSayi.equals("0")){
			sonkoltukcikar=5;
		}
		
		
		for (int i=0;i<koltukdDurum.length-sonkoltukcikar;i++){
			if(Integer.parseInt(koltukdDurum[i][3])==2 && Integer.parseInt(koltukdDurum[i][2])==0){
					tekBayKoltuk++;
			}
	}
		
		

		tekBayKoltukBaslangic = tekBayKoltuk;
	
	
}
	
		
	/**
	 * Returns an index into image. A cell whose KoltukNo is among the picks gets 5 for cinsiyet
	 * "1" or 4 for "2", whatever durum says. Otherwise durum maps to a fixed index, so "YanBay"
	 * gives 2 (koltukmavi), and an unmatched string gives -1.
	 */
	public int setImage(String durum, int Tag){
	
	for(int i=0;i<koltukNu.size();i++){
		
		if(Integer.parseInt( koltukNu.get(i).toString())==Integer.parseInt(koltukdDurum[Tag][1])){
	
			if(cinsiyet == "1"){
				return 5;
			}
			else if(cinsiyet =="2"){
				return 4;
			}
		}
	}
			   return (durum == "SecBay" ? 4 : 
			   (durum == "SecBayan" ? 5: 
			   (durum == "YanBos" ? 0 :
			   (durum == "YanBayan" ? 1 : 
			   (durum == "YanBay" ? 2 : 
			   (durum == "Dolu" ? 3 : 
			   (durum =="Koridor"?6 :
			   (durum=="Kapı"?7 : 
			   (durum=="ka"?8 : 
			   (durum=="pi"?9 : 
			   (durum=="ma"?10 : 
			   (durum=="sa"?11 : -1))))))))))));
	}
	/**
	 * Posts DATA_1 as text/xml to ALICI_URL and returns the body, with a line separator after each
	 * line. Any exception, from building the URL to reading the reply, returns "a" instead.
	 */
	public String postdata(String ALICI_URL,String  DATA_1 ){
		
		
	            String messagem = "" ;
	            try
	            {
	                
	                String data = DATA_1;
	                
	                URL url = new URL(ALICI_URL);
	                URLConnection conn = url.openConnection();
	                conn.setRequestProperty("Content-type", "text/xml");

	                // setDoOutput lets the connection send a request body, which getOutputStream
	                // below needs.
	                conn.setDoOutput(true);

	                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

	                wr.write(data);
	                wr.flush();

	                // The writer is flushed before getInputStream, so the whole body is sent
	                // before the reply is read.
	                BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	                StringBuffer sb = new StringBuffer();
	                String NL = System.getProperty("line.separator");
	                String line = "";
	                while ((line = rd.readLine()) != null) 
	                {
	                    sb.append(line + NL); 
	                    System.out.println("data post edildi");   
	                }
	                messagem = sb.toString();
	                wr.close();
	                rd.close();

	        } catch (Exception e)
	        {
	        	messagem = "a"; 
	        }

	    return messagem; 
	    }

	/**
	 * Returns the text of the first child when it is character data, and "?" when it is not. A
	 * null element throws, which the catch in populateList handles.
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
	 * Parses KoltukXml again on each call and returns the Koltuk count divided by 5 with integer
	 * division, so 62 cells give 12 rows and the last two cells are not shown. Any failure,
	 * including the empty KoltukXml left by the catch in populateList, gives 0.
	 */
	public int listViewCount(){
		int i =0;
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// external entities are never loaded
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(KoltukXml));
			Document doc = db.parse(is); 
			NodeList nodes = doc.getElementsByTagName("Koltuk");
			  i=nodes.getLength()/5 ;
		}
		catch(Exception e){

		}
		return i;
			
		
	}
		/**
		 * Any exception shows the retry alert and leaves an empty map. Fields read before the
		 * failure keep their new values.
		 */
		private void populateList(String postedData) {
		
		try{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// external entities are never loaded
			db.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(postedData));
			Document doc = db.parse(is); 
			NodeList nodes = doc.getElementsByTagName("Koltuk");
			
			// One row of five strings per Koltuk element, created before the Sefer fields are
			// read.
			int[] dimensions =new int[]{nodes.getLength() , 5};
			koltukdDurum = (String[][]) Array.newInstance(String.class, dimensions);
			
			
			NodeList sefer = doc.getElementsByTagName("Sefer");
			 
			
			
			// Each Sefer overwrites the same fields, so the last one wins.
			for(int i=0; i<sefer.getLength();i++){
				
				
	 		Element element = (Element)sefer.item(i);
			NodeList kalkisSehir = element.getElementsByTagName("KalkisAdi");
			KalkisSehir = getCharacterDataFromElement((Element)kalkisSehir.item(0)).toString();
           
            NodeList varisSehir = element.getElementsByTagName("VarisAdi");
            VarisSehir = getCharacterDataFromElement((Element)varisSehir.item(0)).toString();
          
            NodeList TcZorunluNode = element.getElementsByTagName("SubeSatistaTcKimlikNoYazmakZorunlu");
            TcZorunlu = getCharacterDataFromElement((Element)TcZorunluNode.item(0)).toString();
            
            
            NodeList TarihSaat = element.getElementsByTagName("InternetTarihSaat");
            Element line = (Element) TarihSaat.item(0);
            // InternetTarihSaat is split by position: characters 0 to 10 become Tarih and 11 to 15
            // become Saat. A shorter text throws and lands in the catch.
            Tarih = getCharacterDataFromElement(line).toString().substring(0, 11);
            Saat = getCharacterDataFromElement(line).toString().substring(11, 16);
            
            
            NodeList MaxRezervetarihSaat = element.getElementsByTagName("MaximumRezerveTarihiSaati");
            maxRezerveTarih = getCharacterDataFromElement((Element)MaxRezervetarihSaat.item(0)).toString();
           
           
             NodeList OtobusTipIkinciKatSira = element.getElementsByTagName("OtobusTipIkinciKatSira");
                OtobusİkinciKatSira = Integer.parseInt(getCharacterDataFromElement((Element)OtobusTipIkinciKatSira.item(0)).toString());
				
			
            	NodeList tekbayankoltuk = element.getElementsByTagName("MaximumBosBayanYaniSayisi");
				
            	maxtekBayanKoltuk =Integer.parseInt(getCharacterDataFromElement((Element)tekbayankoltuk.item(0)).toString());
            	// A limit of 0 is read as 50.
            	if(maxtekBayanKoltuk==0){
            		maxtekBayanKoltuk=50;
            	}
            	
            	NodeList tekbaykoltuk = element.getElementsByTagName("MaximumBosBayYaniSayisi");
				
            	
            	maxtekBayKoltuk =Integer.parseInt(getCharacterDataFromElement((Element)tekbaykoltuk.item(0)).toString());
            	
            	if(maxtekBayKoltuk==0){
            		maxtekBayKoltuk=50;
            	}
            	
            	
                NodeList HatNo = element.getElementsByTagName("HatNo");
                HatNu = getCharacterDataFromElement((Element)HatNo.item(0)).toString();
            	
            	NodeList KalkisTerminalAdiSaatleriNode = element.getElementsByTagName("KalkisTerminalAdiSaatleri");
                Element line1 = (Element) KalkisTerminalAdiSaatleriNode.item(0);
                // KalkisTerminalAdiSaatleri is optional; when it is missing, the static field
                // keeps its previous value.
                if(!(KalkisTerminalAdiSaatleriNode.getLength()==0)){
                	KalkisTerminalAdiSaatleri = getCharacterDataFromElement(line1).toString();
                	}
            
	}
            // Rows in the map; any Koltuk cells beyond the last multiple of five fall outside
            // every row.
            ListViewCount=nodes.getLength()/5 ;
         
            

		// Columns follow the order KoltukStr, KoltukNo, Durum, DurumYan, KoltukFiyatiInternet. A
		// Koltuk missing any of these tags throws, and the catch then replaces the whole array.
		for(int i=0; i<nodes.getLength();i++){
			
			    Element element = (Element)nodes.item(i);
                NodeList KoltukStr = element.getElementsByTagName("KoltukStr");
                Element line = (Element) KoltukStr.item(0);
                koltukdDurum[i][0] = getCharacterDataFromElement(line).toString();
        
                NodeList KoltukNo = element.getElementsByTagName("KoltukNo");
                Element line1 = (Element) KoltukNo.item(0);
                
                koltukdDurum[i][1] = getCharacterDataFromElement(line1).toString();
         	
                NodeList Durum = element.getElementsByTagName("Durum");
                Element line2 = (Element) Durum.item(0);
                
                koltukdDurum[i][2] = getCharacterDataFromElement(line2).toString();

                
                NodeList DurumYan = element.getElementsByTagName("DurumYan");
                Element line3 = (Element) DurumYan.item(0);
                
                koltukdDurum[i][3] = getCharacterDataFromElement(line3).toString();

                NodeList KoltukFiyatiInternet = element.getElementsByTagName("KoltukFiyatiInternet");
                Element line4 = (Element) KoltukFiyatiInternet.item(0);
                
                koltukdDurum[i][4] = getCharacterDataFromElement(line4).toString();
                
                
			}
	
		}	
	   catch (Exception e) {
		   // Emptying KoltukXml makes listViewCount return 0, so the adapter draws no rows instead
		   // of reading the empty array.
		   koltukdDurum = new String[0][5];
		   KoltukXml = "";

		   AlertDialog.Builder adb = new AlertDialog.Builder(KoltukSayfa.this);
			adb.setMessage("Koltuk Bilgileri alınamadı , Tekrar deneyin.");
			adb.setPositiveButton("Ok", null);
			adb.show();
	   
	   }
	   
		}
		
		
	/**
	 * Row p covers koltukdDurum indices 5p to 5p+4, and each button's tag holds its index for
	 * setImage and myClickHandler.
	 */
	class MyCustomAdapter extends BaseAdapter {

		String[] data_text = null;
		int[]  data_image = null;


		MyCustomAdapter(){

		}


		MyCustomAdapter(String[] text, int[] image){
			this.data_text = text;
			this.data_image = image;
		}

		@Override
		public int getCount() {
			// Re-parses KoltukXml each time the list asks for its size.
			return listViewCount();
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
		public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, so no image or text carries over from an earlier
		// row.
		LayoutInflater inflater = getLayoutInflater();
			View row;
			
		
			
				row = inflater.inflate(R.layout.koltuklist, parent, false);
			
				
				Button imageviewArka = (Button) row.findViewById(R.id.ImageButtonArka);
				Button imageviewon = (Button) row.findViewById(R.id.ImageButtonOn);
				
				Button imageview1 = (Button) row.findViewById(R.id.ImageButton1);
				Button imageview2 = (Button) row.findViewById(R.id.ImageButton2);
				Button imageview3 = (Button) row.findViewById(R.id.ImageButton3);
				Button imageview4 = (Button) row.findViewById(R.id.ImageButton4);
				Button imageview5 = (Button) row.findViewById(R.id.ImageButton5);
				
				// The front image shows only on row 0 and the back image only on the last row; on
				// other rows each is hidden.
				if(position==0){
					imageviewon.setBackgroundResource(R.drawable.otobuson);
				}else{
					imageviewon.setVisibility(View.GONE);
				}
				
				
				
				if(position==ListViewCount-1){
					imageviewArka.setBackgroundResource(R.drawable.otobusarka);
				}else{
					imageviewArka.setVisibility(View.GONE);
				}
				
				if(position!= ListViewCount-1 ){
										
					}
				int innerLoop = 0;
				
			
			
			
			
				imageview1.setTag(position*5);
				

					// Every cell is drawn the same way. A taken cell (Durum not 0) shows as full.
					// A free cell with a negative KoltukNo is drawn from its KoltukStr code, and
					// codes other than KO, KA, PI, MA and SA keep the layout's background. Other
					// free cells follow DurumYan 0, 1 or 2.
					if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][2])==0){
						if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])<0){
							if(koltukdDurum[position*5 +innerLoop][0].equals("KO"))
								imageview1.setBackgroundResource(data_image[setImage("Koridor",(Integer) imageview1.getTag())]);
							else if(koltukdDurum[position*5 +innerLoop][0].equals("KA"))
								imageview1.setBackgroundResource(data_image[setImage("ka",(Integer) imageview1.getTag())]);
							else if(koltukdDurum[position*5 +innerLoop][0].equals("PI"))
								imageview1.setBackgroundResource(data_image[setImage("pi",(Integer) imageview1.getTag())]);
							else if(koltukdDurum[position*5 +innerLoop][0].equals("MA"))
								imageview1.setBackgroundResource(data_image[setImage("ma",(Integer) imageview1.getTag())]);
							else if(koltukdDurum[position*5 +innerLoop][0].equals("SA"))
								imageview1.setBackgroundResource(data_image[setImage("sa",(Integer) imageview1.getTag())]);
						}else{
						if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==0){
							imageview1.setBackgroundResource(data_image[setImage("YanBos",(Integer) imageview1.getTag())]);
						}else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==1){
							imageview1.setBackgroundResource(data_image[setImage("YanBayan",(Integer) imageview1.getTag())]);
						}
						else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==2){
							imageview1.setBackgroundResource(data_image[setImage("YanBay",(Integer) imageview1.getTag())]);
						}
						}
					}else{
						imageview1.setBackgroundResource(data_image[setImage("Dolu",(Integer) imageview1.getTag())]);
					}
				
				innerLoop += 1;
				
				// A button's number text is set one step late, after the next tag is placed, from
				// index (position*5 + innerLoop) - 1; only numbers above 0 are shown.
				imageview2.setTag(position*5 +innerLoop);
				if(Integer.parseInt( koltukdDurum[(position*5 +innerLoop)-1][1])>0){
					imageview1.setText(koltukdDurum[(position*5 +innerLoop)-1][1].toString());
					}
				if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][2])==0){
					if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])<0){
						if(koltukdDurum[position*5 +innerLoop][0].equals("KO"))
							imageview2.setBackgroundResource(data_image[setImage("Koridor",(Integer) imageview2.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("KA"))
							imageview2.setBackgroundResource(data_image[setImage("ka",(Integer) imageview2.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("PI"))
							imageview2.setBackgroundResource(data_image[setImage("pi",(Integer) imageview2.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("MA"))
							imageview2.setBackgroundResource(data_image[setImage("ma",(Integer) imageview2.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("SA"))
							imageview2.setBackgroundResource(data_image[setImage("sa",(Integer) imageview2.getTag())]);
					}else{
					if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==0){
						imageview2.setBackgroundResource(data_image[setImage("YanBos",(Integer) imageview2.getTag())]);
					}else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==1){
						imageview2.setBackgroundResource(data_image[setImage("YanBayan",(Integer) imageview2.getTag())]);
					}
					else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==2){
						imageview2.setBackgroundResource(data_image[setImage("YanBay",(Integer) imageview2.getTag())]);
					}
					}
				}else{
					imageview2.setBackgroundResource(data_image[setImage("Dolu",(Integer) imageview2.getTag())]);
				}
					
				innerLoop += 1;
				
				imageview3.setTag(position*5 +innerLoop);
				if(Integer.parseInt( koltukdDurum[(position*5 +innerLoop)-1][1])>0){
					imageview2.setText(koltukdDurum[(position*5 +innerLoop)-1][1].toString());
					}
				
				if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][2])==0){
					if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])<0){
						if(koltukdDurum[position*5 +innerLoop][0].equals("KO"))
							imageview3.setBackgroundResource(data_image[setImage("Koridor",(Integer) imageview3.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("KA"))
							imageview3.setBackgroundResource(data_image[setImage("ka",(Integer) imageview3.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("PI"))
							imageview3.setBackgroundResource(data_image[setImage("pi",(Integer) imageview3.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("MA"))
							imageview3.setBackgroundResource(data_image[setImage("ma",(Integer) imageview3.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("SA"))
							imageview3.setBackgroundResource(data_image[setImage("sa",(Integer) imageview3.getTag())]);
					}else{
					if( Integer.parseInt( koltukdDurum[position *5+ innerLoop][3])==0){
						imageview3.setBackgroundResource(data_image[setImage("YanBos",(Integer) imageview3.getTag())]);
					}else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==1){
						imageview3.setBackgroundResource(data_image[setImage("YanBayan",(Integer) imageview3.getTag())]);
					}
					else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==2){
						imageview3.setBackgroundResource(data_image[setImage("YanBay",(Integer) imageview3.getTag())]);
					}
					}
				}else{
					imageview3.setBackgroundResource(data_image[setImage("Dolu",(Integer) imageview3.getTag())]);
				}
				
				
				
				innerLoop += 1;
					
				imageview4.setTag(position*5 +innerLoop);
				if(Integer.parseInt( koltukdDurum[(position*5 +innerLoop)-1][1])>0){
					imageview3.setText(koltukdDurum[(position*5 +innerLoop)-1][1].toString());
				}
				
				if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][2])==0){
					if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])<0){
						if(koltukdDurum[position*5 +innerLoop][0].equals("KO"))
							imageview4.setBackgroundResource(data_image[setImage("Koridor",(Integer) imageview4.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("KA"))
							imageview4.setBackgroundResource(data_image[setImage("ka",(Integer) imageview4.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("PI"))
							imageview4.setBackgroundResource(data_image[setImage("pi",(Integer) imageview4.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("MA"))
							imageview4.setBackgroundResource(data_image[setImage("ma",(Integer) imageview4.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("SA"))
							imageview4.setBackgroundResource(data_image[setImage("sa",(Integer) imageview4.getTag())]);
						}else{
					if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==0){
						imageview4.setBackgroundResource(data_image[setImage("YanBos",(Integer) imageview4.getTag())]);
					}else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==1){
						imageview4.setBackgroundResource(data_image[setImage("YanBayan",(Integer) imageview4.getTag())]);
					}
					else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==2){
						imageview4.setBackgroundResource(data_image[setImage("YanBay",(Integer) imageview4.getTag())]);
					}
				}
				}else{
					imageview4.setBackgroundResource(data_image[setImage("Dolu",(Integer) imageview4.getTag())]);
				}
				
				
				
				innerLoop += 1;
				imageview5.setTag(position*5 +innerLoop);
				if(Integer.parseInt( koltukdDurum[(position*5 +innerLoop)-1][1])>0){
					imageview4.setText(koltukdDurum[(position*5 +innerLoop)-1][1].toString());
				}
				if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][2])==0){
					if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])<0){
						
						if(koltukdDurum[position*5 +innerLoop][0].equals("KO"))
							imageview5.setBackgroundResource(data_image[setImage("Koridor",(Integer) imageview5.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("KA"))
							imageview5.setBackgroundResource(data_image[setImage("ka",(Integer) imageview5.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("PI"))
							imageview5.setBackgroundResource(data_image[setImage("pi",(Integer) imageview5.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("MA"))
							imageview5.setBackgroundResource(data_image[setImage("ma",(Integer) imageview5.getTag())]);
						else if(koltukdDurum[position*5 +innerLoop][0].equals("SA"))
							imageview5.setBackgroundResource(data_image[setImage("sa",(Integer) imageview5.getTag())]);
						}else{
					if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==0){
						imageview5.setBackgroundResource(data_image[setImage("YanBos",(Integer) imageview5.getTag())]);
					}else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==1){
						imageview5.setBackgroundResource(data_image[setImage("YanBayan",(Integer) imageview5.getTag())]);
					}
					else if( Integer.parseInt( koltukdDurum[position* 5+ innerLoop][3])==2){
						imageview5.setBackgroundResource(data_image[setImage("YanBay",(Integer) imageview5.getTag())]);
					}
				}
				}else{
					imageview5.setBackgroundResource(data_image[setImage("Dolu",(Integer) imageview5.getTag())]);
				}
			
			// The fifth button's number is set here, since no later tag step follows it.
			if(Integer.parseInt( koltukdDurum[position*5 +innerLoop][1])>0){
				imageview5.setText(koltukdDurum[(position*5 +innerLoop)][1].toString());
			}
				

			
			
			return row;
		}
	   
	  
	}
	/**
	 * Shows a "Yükleniyor..." progress dialog around a doInBackground that does nothing: it
	 * appears in onPreExecute and is dismissed in onPostExecute.
	 */
	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>{

		/**
		 * Built with the activity as context when the task is created, so each task instance has
		 * its own dialog.
		 */
		private ProgressDialog dialog = new ProgressDialog(KoltukSayfa.this);
			
			  @Override
		        protected void onPostExecute(Void result) {
		            this.dialog.dismiss();
		            
		        }

		        @Override
		        protected void onPreExecute() {
		        	this.dialog.setMessage("Yükleniyor...");
		            this.dialog.show();
		        }

	
		@Override
		protected Void doInBackground(Void... params) {
		
			return null;
		}
	}

	   
	}
