/*
 * Shows the bus trips for one day and route as a list, and opens the seat page for a chosen trip.
 * onCreate reads the trip XML, route, date, passenger count and operation type from the starting
 * intent. listDoldur then wraps the shared list in an adapter, and populateList parses each Table
 * element into a row map plus one slot in each parallel per-trip array. The previous-day and
 * next-day buttons call gunDegistir, which shifts SeferDate, requests that day's XML and refills
 * the list the same way. onListItemClick reads the arrays at the tapped position, so they must
 * stay aligned with the list rows.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SeferSayfa extends ListActivity
{
	String MusteriURL="";
	/**
	 * Departure and arrival names from the intent; they go into every day request, every per-trip
	 * request XML and the route text of each row.
	 */
	String KalkisYeri="";
	String VarisYeri="";
	/**
	 * Operation type from the intent, copied unchanged into each day request, each per-trip
	 * request and the seat page extras.
	 */
	String islemTipi="";
	Button oncekiGunButton;
	TextView tarihGoster;
	/**
	 * Display text of the tapped trip's web time, built in populateList; being static, it is
	 * shared by every instance of this class.
	 */
	public static String YerelInternetSaat ="";
 	 
	/**
	 * Currently shown trip day: gunAta sets it from the intent date, gunDegistir moves it by whole
	 * days, and oncekigunShow compares it with today.
	 */
	Date SeferDate;
	String SeferTarihText;
	
	/**
	 * These bundles and the intent below are created once per page and refilled on each tap;
	 * putExtras merges by key, so a later tap replaces the earlier values under the same keys.
	 */
	final Bundle	 OtobusXmlBundle=new Bundle();
	final Bundle	 YolcuSayisi=new Bundle();
	final Bundle	 IslemTipi=new Bundle();
	final Bundle	 SeferSaatBundle= new Bundle();
	
	final Intent KoltukSayfaIntent = new Intent("com.melletor.varan.KOLTUKSAYFA");
	
    private String postdata;
	/**
	 * Parallel arrays indexed like the list rows, one slot per Table element: seat request XML,
	 * firm number, trip date, formatted web time, empty seat text and departure time.
	 */
	String[] xmlOtobus;
	String[] firmaNo;
	
	String[] TarihSeferSayfaArray;
	/**
	 * Date of the tapped trip, the first ten characters of its Tarih; static like
	 * YerelInternetSaat.
	 */
	public static String TarihSeferSayfa;
	
	/**
	 * Each page keeps its own list, so one below in the back stack keeps its trips. populateList
	 * clears it before refilling, and each new adapter wraps this same list.
	 */
	final ArrayList<HashMap<String, String>> list=
		      new ArrayList<HashMap<String, String>>();
	
	String[] YerelInternetSaatArray;
	 	   
	  String SeferTarih;
	
	/**
	 * Passenger count text from the intent, copied into every request and into the seat page
	 * extras.
	 */
	String yolcuSayisi;
	
	String[] SeferBosKoltukSayisi;
	
	String[] SeferSaat;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) 
	{	
		
		// position indexes the parallel arrays that populateList fills, one entry per "Table" row.
		// The blank row that a failed parse appends has no trip. Only the exact string "0" blocks
		// the seat page.
		if(list.get(position).containsKey("title"))
			return;
		if(SeferBosKoltukSayisi[position].equals("0"))
		{		
			// A full trip only gets a notice: nothing is stored and no page opens.
			AlertDialog.Builder adb=new AlertDialog.Builder(SeferSayfa.this);
			adb.setMessage("Seçmiş olduğunuz seferde boş koltuk bulunmamaktadır");
			adb.setPositiveButton("Ok", null);
			adb.show();
		}
		else{
		
			
			new arkaPlanIsleri().execute();
			
		
			
				 
			
			super.onListItemClick(l, v, position, id);
			// The static fields and Ara.FirmaNo are written before startActivity, so they already
			// hold the tapped trip when the seat page is started.
			TarihSeferSayfa=TarihSeferSayfaArray[position];
			YerelInternetSaat=YerelInternetSaatArray[position];
			SeferSaatBundle.putString("SeferSaat", SeferSaat[position]);
			YolcuSayisi.putString("YolcuSayisi", yolcuSayisi.toString());
			KoltukSayfaIntent.putExtras(YolcuSayisi);
			
			// The request XML that populateList built for this row goes to the seat page under the
			// key otobusKoltuk.
			OtobusXmlBundle.putString("otobusKoltuk", xmlOtobus[position]);
			IslemTipi.putString("IslemTipi", islemTipi);
			Ara.FirmaNo=firmaNo[position];
			KoltukSayfaIntent.putExtras(IslemTipi);
			KoltukSayfaIntent.putExtras(OtobusXmlBundle);
			KoltukSayfaIntent.putExtras(SeferSaatBundle);
	 		startActivity(KoltukSayfaIntent);
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.sefersayfa);
	    // Without a network only the notice is shown: no listener is set, no extras are read and
	    // no list is built.
	    if (!isConn()){
			
			AlertDialog.Builder adb=new AlertDialog.Builder(SeferSayfa.this);
			adb.setTitle("Bağlantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınğızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
		 
			adb.show();			
		}		
	    else{
	    
	    oncekiGunButton =(Button)findViewById(R.id.oncekigunButton);
	    Button sonrakiGunButton =(Button)findViewById(R.id.sonrakigunButton);
	    tarihGoster=(TextView)findViewById(R.id.tarihButton);
	    
	    // One extras bundle supplies seferler, yolcuSayisi, Kalkis, Varis, islemTipi and Tarih;
	    // Tarih must be in dd-MM-yyyy form for gunAta to parse it.
	    Bundle seferlerbundle = getIntent().getExtras();
		String seferdata=seferlerbundle.getString("seferler");
		yolcuSayisi=seferlerbundle.getString("yolcuSayisi");
		
		Bundle KalkisBundle = getIntent().getExtras();
		Bundle VarisBundle = getIntent().getExtras();
		
		Bundle islemTipiBundle = getIntent().getExtras();
		
	 
		  
		KalkisYeri=KalkisBundle.getString("Kalkis");
		VarisYeri=VarisBundle.getString("Varis");
		islemTipi=islemTipiBundle.getString("islemTipi");
		
	    SeferTarih = getIntent().getExtras().getString("Tarih");
		 
	    postdata=seferlerbundle.getString("seferler");
	    Button geriButton =(Button)findViewById(R.id.seferSorgulamaButton);
	    geriButton.setOnClickListener(new OnClickListener() {

		@Override
			public void onClick(View v) {
					
			finish();			
			
			
	 	  }
	    });
	    AltMenu();
	    
	    LinearLayout ln = (LinearLayout)findViewById(R.id.linearLayoutHeight);
	    int height =ln.getLayoutParams().height;
		// The list gets the page height minus two bottom-menu heights and the banner, which is a
		// quarter of the width: with width 480, height 800 and menu 60 it gets 800 - (120 + 120) =
		// 560.
		getListView().setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageHeight-(Ara.pageAltMenu*2+(Ara.pageWidth/4))));
		getListView().setDividerHeight(0); 
		
		LinearLayout pageBannerLinear=(LinearLayout)findViewById(R.id.linearLayoutBanner);
		
		pageBannerLinear.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth,Ara.pageWidth/4));
			 	
		// Order matters: gunAta sets SeferDate before oncekigunShow reads it, and oncekiGunButton
		// is already found above.
		gunAta();
		
		listDoldur(seferdata);
		
		oncekigunShow();
		
				
		// The previous-day button is hidden by oncekigunShow while the shown day is today, whereas
		// the next-day button is always visible.
		oncekiGunButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				new arkaPlanIsleri().execute();
				gunDegistir(-1);
		   }
    });
		sonrakiGunButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					
				gunDegistir(+1);
					
			
	 	  }
	    });
	    
    }
	    
	    
    }
    
/**
 * True only when an active network exists and reports itself connected; onCreate branches on it
 * once.
 */
public boolean isConn(){
		
		ConnectivityManager conM=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		return (conM.getActiveNetworkInfo() != null && 
	            conM.getActiveNetworkInfo().isConnected());
		}
    
    /**
     * Sets the four bottom menu backgrounds; button1 gets no click listener, while the other three
     * each start a page by intent action, the membership one with GirisIslem set to Giris.
     */
    public void AltMenu(){
    	
    Button araButton =(Button)findViewById(R.id.button1);
	Button bilet =(Button)findViewById(R.id.button2);
	Button uyeGirisButton =(Button)findViewById(R.id.button3);
	Button dahaFazlaButton =(Button)findViewById(R.id.button4);
    	
	araButton.setBackgroundResource(R.drawable.arasec);
	bilet.setBackgroundResource(R.drawable.biletlerim);
	uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
	dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);
	uyeGirisButton.setOnClickListener(new OnClickListener() {

        @Override
        public void onClick(View v) {
        
        	
            	
        	Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");   			                                   
            Bundle SatisIslem = new Bundle();
            SatisIslem.putString("GirisIslem", "Giris" );
            UyeSayfa.putExtras(SatisIslem);
            startActivity(UyeSayfa);
    		
				 
       	  }
    });
dahaFazlaButton.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {
   		Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
				
   	    startActivity(DahaFazlaSayfa);
    		
		 
  	  }
});
bilet.setOnClickListener(new OnClickListener() {

    @Override
    public void onClick(View v) {
   		Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
				
   		startActivity(Biletlerim);
    		
		 
  	  }
});
    }
    
    public void oncekigunShow(){
    	
    
        
	   	Calendar currentDate = Calendar.getInstance(); 
	   	Date date = currentDate.getTime();	   
	   	// Both dates are reduced to yyyy-MM-dd, so the time of day is ignored; the button hides
	   	// only when the shown day equals today's date on the device.
	   	DateFormat gunFormat = new SimpleDateFormat("yyyy-MM-dd");
 	   	if(gunFormat.format(SeferDate).equals(gunFormat.format(date)))
 	   		oncekiGunButton.setVisibility(View.INVISIBLE);
 	   	else
 	   	     oncekiGunButton.setVisibility(View.VISIBLE);
 	   
 	    
    }
    public void gunAta(){
    		 
 	   	// On a parse failure the exception is swallowed, SeferDate keeps its earlier value and the
 	   	// label keeps its layout text.
 	   	DateFormat textFormat = new SimpleDateFormat("dd-MM-yyyy");

     try {
    	    SeferDate = textFormat.parse(SeferTarih);
    	    Calendar  c = Calendar.getInstance();
		    c.setTime(SeferDate);
		    SeferDate = c.getTime();
		    tarihGoster.setText(textFormat.format(SeferDate));
    	} catch (Exception e) {
    	    
    	}
 	    
   
    }
    public void gunDegistir(int i){
    	
new arkaPlanIsleri().execute();
    	     	    
 	    DateFormat xmlFormat = new SimpleDateFormat("yyyy-MM-dd");

	 	// Calendar.add rolls over months and years, so one day after the last day of a month gives
	 	// the first day of the next.
	 	Calendar  c = Calendar.getInstance();
	    c.setTime(SeferDate);
	    c.add(Calendar.DATE, +i);
	     
	    SeferDate = c.getTime();
	    
	    String veri="";	    
	 	   
	 	    
		postData pt=new  postData();
	 	// The request reuses route, operation type and passenger count from the intent, with the
	 	// date in yyyy-MM-dd and fixed flags AraNoktaGelsin 1 and DoluSeferGoster 0; the returned
	 	// text is parsed by listDoldur like the initial XML.
	 	veri = pt.postdata(getResources().getString(R.string.FirmaURL).toString(), "<Sefer><KalkisAdi>"+KalkisYeri+"</KalkisAdi><VarisAdi>"+VarisYeri+"</VarisAdi><Tarih>"+xmlFormat.format(SeferDate)+"</Tarih><AraNoktaGelsin>1</AraNoktaGelsin><IslemTipi>"+islemTipi+"</IslemTipi><YolcuSayisi>"+yolcuSayisi.toString()+"</YolcuSayisi><DoluSeferGoster>0</DoluSeferGoster></Sefer>" );
	 	
	 	listDoldur(veri);	
	 	
 	    oncekigunShow();
 	    
	   	// The label uses dd-MM-yyyy, the same form gunAta parses, while the request above uses
	   	// yyyy-MM-dd.
	   	DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
	 	tarihGoster.setText(formatter.format(SeferDate));
    }
    
    /**
     * Shows a loading dialog in onPreExecute and dismisses it in onPostExecute. Each instance owns
     * its own dialog, and AsyncTask allows execute only once per instance, so callers create a new
     * task each time.
     */
    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void>{
		
		private ProgressDialog dialog=new ProgressDialog(SeferSayfa.this);
		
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
		protected Void doInBackground(Void... params) {
			
			return null;
		}
	
	}
    
    public void listDoldur(String SeferXml){
   
    	// The adapter wraps the shared list before populateList fills it, and setListAdapter
    	// afterwards makes the view read the new rows. The keys saat, fiyat, otipi, stipi and
    	// guzergah map in order to text1 to text5.
    	SimpleAdapter adapter = new SimpleAdapter(
    		SeferSayfa.this,
 	      list,						//data source
 	      R.layout.seferlist,			//layout file
 	      
 	      new String[] {"saat","fiyat","otipi","stipi","guzergah"},  //adapter's col's
 	      new int[] {R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5}	//layout view element
 	    );	 
 	    populateList(SeferXml);
 	   
 	   setListAdapter(adapter);
    	
    }
    
    /**
     * Returns the first child's data when it is a text or CDATA node, otherwise "?", so an empty
     * element yields "?". A null element throws NullPointerException, which populateList's catch
     * turns into the error row.
     */
    public static String getCharacterDataFromElement(Element e) {
		
	    Node child = e.getFirstChild();
	    
	    String data="?";
	    
	    if (child instanceof CharacterData) {
		
	    	CharacterData cd = (CharacterData) child;
	    	 data=cd.getData();
	    }
	    
	    return data;
	    
	}
    
 	  
	 /**
	  * Fills list and the parallel arrays from the trip XML; any exception ends the loop and
	  * appends one error row.
	  */
	 private void populateList(String OtobusSeferXml) {

	    HashMap<String, String> map;
	    try {
	    	
	      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	      // Entity references are left unexpanded in the parsed tree.
	      dbf.setExpandEntityReferences(false);
	      DocumentBuilder db = dbf.newDocumentBuilder();
	      
	      InputSource is = new InputSource();
	      
	      
	      is.setCharacterStream(new StringReader(OtobusSeferXml));
	      
	      // If parsing throws here, list.clear below never runs, so the old rows stay and the
	      // catch appends the error row after them; the arrays keep their old contents too.
	      Document doc = db.parse(is);
	      
	      
	      NodeList nodes = doc.getElementsByTagName("Table"); //Server da dönen kayıt count
	        
	      String[] SeferData ;
	      SeferData = new String[nodes.getLength()];
	      
	      map=new HashMap<String, String>();
       	  // Clearing only after a successful parse, together with reallocating every array, keeps
       	  // rows and array slots aligned from index 0.
       	  list.clear();
	      
	      xmlOtobus=new String[nodes.getLength()];	
	      firmaNo=new String[nodes.getLength()];
	      TarihSeferSayfaArray=new String[nodes.getLength()];
	      YerelInternetSaatArray=new String[nodes.getLength()];

		  SeferBosKoltukSayisi=new String[nodes.getLength()];
		
	      SimpleDateFormat	xmlFormat = new SimpleDateFormat("dd-MM-yyyy");
										 		
		  SeferSaat=new String[nodes.getLength()]; 	   
		    
	      // An empty result shows a notice and leaves an empty list; it is not treated as an
	      // error.
	      if(nodes.getLength()==0){
	    		
	    		AlertDialog.Builder adb=new AlertDialog.Builder(SeferSayfa.this);
	    		adb.setMessage("İstediğiniz Tarihe Uygun Sefer \n Bulunamadı");
	    		adb.setPositiveButton("Ok", null);
	    		 
	    		adb.show();
	    	  }
	     
	      for(int i=0; i<nodes.getLength(); i++){  //Server dan dönen count adeti kadar Döngü
	    	  
	    	  Element element = (Element)nodes.item(i);
	    		
	    	  NodeList tarihSaat = element.getElementsByTagName("YerelSaat");
	    	  Element line = (Element) tarihSaat.item(0);
	    	  // YerelSaat is read in the form yyyy-MM-ddTHH:mm: characters 0-9 give the date and
	    	  // characters 11-15 the HH:mm shown in the saat column; a shorter value throws and
	    	  // ends the loop through the catch.
	    	  SeferData[i]=getCharacterDataFromElement(line).substring(0,10);
	    	  SeferData[i]=SeferData[i]+" "+getCharacterDataFromElement(line).substring(11,16);
	    	  
	    	  String HareketSaati=getCharacterDataFromElement(line).substring(11,16);
	    	  
	    	  NodeList FirmaNo = element.getElementsByTagName("FirmaNo");
  		      Element line1= (Element) FirmaNo.item(0);
	    	 
  		      // When multi-firm mode is "1", the firm number comes from each trip; otherwise every
  		      // trip uses the FirmaNo string resource.
  		      if(Ara.CokluFirmaCalissin.equals("1")){
  		    	  xmlOtobus[i]="<Otobus><FirmaNo>"+getCharacterDataFromElement(line1).toString()+"</FirmaNo>";//Döngüye göre hepsini topluyor
	    	  		  firmaNo[i]=getCharacterDataFromElement(line1).toString();
	    	   
	    	  }
	    	  else{
	    		  xmlOtobus[i]="<Otobus><FirmaNo>"+getResources().getString(R.string.FirmaNo)+"</FirmaNo>";//Döngüye göre hepsini topluyor
	    		  firmaNo[i]=getResources().getString(R.string.FirmaNo);
	    	  }
	    	  
  		      
	    	  NodeList ilkKalkis = element.getElementsByTagName("IlkKalkisYeri");
	    	  String IlkKalkisYeri=getCharacterDataFromElement((Element) ilkKalkis.item(0)).toString();  //Sefer nesnesinden seferin IlkKalkis yeri alınıyor
	    	  
    	      NodeList SeferBosKoltukSayisiNodeList = element.getElementsByTagName("SeferBosKoltukSayisi");
    		  Element line2= (Element) SeferBosKoltukSayisiNodeList.item(0);
    		  
    		  SeferBosKoltukSayisi[i]=getCharacterDataFromElement(line2).toString();
    		  
    		  
	    	  NodeList sonVaris = element.getElementsByTagName("SonVarisYeri");
	    	  String SonVarisYeri=getCharacterDataFromElement((Element) sonVaris.item(0)).toString();   //Sefer nesnesinde SonVarisYeri alınıyor
	    	  
	    	  // The seat request is built in the order FirmaNo, KalkisAdi, VarisAdi, Tarih, Saat,
	    	  // HatNo, IslemTipi, WebUyeNo 0 and YolcuSayisi, then closed with Otobus.
	    	  xmlOtobus[i]+="<KalkisAdi>"+KalkisYeri+"</KalkisAdi>";   
	    	  xmlOtobus[i]+="<VarisAdi>"+VarisYeri+"</VarisAdi>";
	    	  
	    	  NodeList Tarih = element.getElementsByTagName("Tarih");
	    	  Element line3= (Element) Tarih.item(0);
	    	  
		      
	    	  
	    	  TarihSeferSayfaArray[i]=getCharacterDataFromElement(line3).toString().substring(0,10);

	    	  xmlOtobus[i]+="<Tarih>"+getCharacterDataFromElement(line3).toString().substring(0,10)+"</Tarih>";
	    	  
	    	  
	    	  NodeList YerelInternetSaatNode = element.getElementsByTagName("YerelInternetSaat");
  		      Element line4= (Element) YerelInternetSaatNode.item(0);
	    	  // If YerelInternetSaat fails to parse, the stack trace is printed and the calendar
	    	  // keeps the current time, so that time is what gets formatted.
	    	  Calendar cal = Calendar.getInstance();
  		      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
  		    try {
				cal.setTime(sdf.parse(getCharacterDataFromElement(line4).toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
  		    
  		  
  		     
  		    // Formats the day of month without padding, the full month name, the four-digit year
  		    // and the full weekday, all in the default locale.
  		    String Result = String.format("%te %tB %tY %tA", cal, cal, cal, cal);

	    	     
	    	  
	    	  YerelInternetSaatArray[i]=Result;
		       
	    	  NodeList Saat = element.getElementsByTagName("Saat");
	    	  Element line5= (Element) Saat.item(0);
	    	  
 	    	  xmlOtobus[i]+="<Saat>"+getCharacterDataFromElement(line5).toString()+"</Saat>";
	    	  
	    	  SeferSaat[i]=getCharacterDataFromElement(line5).toString();
	    	  
	    	  NodeList HatNo = element.getElementsByTagName("HatNo");
	    	  Element line6= (Element) HatNo.item(0);	    	 
	    	  xmlOtobus[i]+="<HatNo>"+getCharacterDataFromElement(line6).toString()+"</HatNo>";

	    	  xmlOtobus[i]+="<IslemTipi>"+islemTipi+"</IslemTipi>";
	    	  xmlOtobus[i]+="<WebUyeNo>0</WebUyeNo>";
		      xmlOtobus[i]+="<YolcuSayisi>"+yolcuSayisi+"</YolcuSayisi></Otobus>";	    	  
			  
	    	  SeferData[i]=SeferData[i]+" "+IlkKalkisYeri;
	    	  
	    	  // Route text: for a trip from A to D when the user chose B to C, it becomes "
	    	  // A->B->C->D"; a trip that starts at B and ends at C gives just "  B->C".
	    	  String guzergah=" "+IlkKalkisYeri;
	    	  if(IlkKalkisYeri.equals(KalkisYeri)==false){                    //ilk kalkış yeri seçilen kalkış yerinden farklıysa güzergaha ekleniyor
	    		  SeferData[i]=SeferData[i]+"->"+KalkisYeri;
	    		  guzergah=guzergah+"->"+KalkisYeri;
	    	  }	 
	    	  
	    	  SeferData[i]=" "+SeferData[i]+"->"+VarisYeri;
	    	  guzergah=" "+guzergah+"->"+VarisYeri;
	    	  
	    	  if(VarisYeri.equals(SonVarisYeri)==false){
	 	    	 SeferData[i]=SeferData[i]+"->"+SonVarisYeri;
	 	    	 guzergah=guzergah+"->"+SonVarisYeri;
	    	  }
	    	  
	    	  
	    	  
	    	  NodeList otobusTipi = element.getElementsByTagName("OtobusTipi");
	    	  Element line7 = (Element) otobusTipi.item(0);
	    	  
	    	  SeferData[i]=SeferData[i]+" "+getCharacterDataFromElement(line7);
	    	  
	    	  String OtobusTipi=getCharacterDataFromElement(line7);
	    	  
	    	  NodeList Fiyat = element.getElementsByTagName("BiletFiyatiInternet");
	    	  Element line8 = (Element) Fiyat.item(0);
	    	  
	    	  SeferData[i]=SeferData[i]+" "+getCharacterDataFromElement(line8);
	    	  
	    	  String BiletFiyat=getCharacterDataFromElement(line8);
	    	  
	    	  NodeList SeyahatTip = element.getElementsByTagName("SeferTipiAciklamasi");
	    	  Element line9 = (Element) SeyahatTip.item(0);
	    	 
	    		  SeferData[i]=SeferData[i]+" "+getCharacterDataFromElement(line9);   
		    	  
	    	  
	    	  String SeyahatTipi=getCharacterDataFromElement(line9);	    	  
	    	 	  
	    	  
	    	  
	    	  map.put("saat",HareketSaati);
	    	  
	    	  
	    	  // Price: full trips show DOLU. A price with a dot loses its last two characters, so
	    	  // 150.0000 becomes 150.00 TL; a price without a dot gets .00 added, so 150 becomes
	    	  // 150.00 TL.
	    	  Integer sifir=BiletFiyat.lastIndexOf(".");
	    	  
	    	  if(SeferBosKoltukSayisi[i].equals("0"))
	    		  map.put("fiyat","DOLU");
	    	   
	    	  else if(sifir!=-1){
	    		  map.put("fiyat",BiletFiyat.substring(0, BiletFiyat.length()-2)+" TL");} //noktalı fiyatın son iki hanesi atılıyor
	    	  else
	    	      map.put("fiyat",BiletFiyat+".00 TL");
	    	  	  
	    	  map.put("otipi",OtobusTipi);
	    	  
	    	  map.put("stipi",SeyahatTipi);

	    	  map.put("guzergah",guzergah);
	    	  list.add(map);
	    	
	    	  
	    	 // A fresh map for each row, so every list entry keeps its own values.
	    	 map = new HashMap<String, String>();
	      }
	     
	    }catch (Exception e) {
	       
	        // The error row is appended after any rows already added, so earlier trips stay in the
	        // list.
	        map = new HashMap<String, String>();
	        map.put("title", "hata");
	        map.put("author", "");
	        map.put("price", "");
	        list.add(map);
	      }
	  } 


	    
}
