/*
 * The search screen of the app. It checks for a network, sizes its widgets from the screen width,
 * and loads company settings and the departure and arrival city lists by posting XML strings to
 * the company URL. Replies are cut apart with String.split rather than parsed. Loading runs as a
 * chain: onCreate waits 500 ms on a worker thread and signals handler, which calls kalkisFill on
 * the UI thread. Setting the departure adapter fires the departure listener, which goes through
 * timerKalkis and KalkisTimer to varisFill. The search buttons post the chosen Kalis, Varis, Tarih
 * and YolcuSayisi and start the trip-list activity with the reply as an extra. FirmaSehir fills
 * the public static settings, which are read as Ara.X.
 */
package com.melletor.varan;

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
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The public static fields keep their last values for the whole process. Each call to FirmaSehir
 * overwrites them, so a later call replaces the settings from an earlier one.
 */
public class Ara extends Activity {
	private Spinner drop_down_list_Kalkis;
	private Spinner drop_down_list_Varis;
	
	Button dateButton;
	ArrayAdapter<String> adapterKalkis;
	ArrayAdapter<String> adapterVariss;
	
	Button ilceleriGoster;
	/**
	 * Holds "1" or "0". The ilceleriGoster button flips it, and it is sent inside the
	 * IlceleriGoster tag of every Kalkis and Varis request.
	 */
	String IlceleriGoster = "1";
	
	/**
	 * Stays "0" until FirmaSehir finds a TcKimlikDogrulama tag. If the tag name is missing or
	 * malformed, FirmaSehir sets it back to "0".
	 */
	public static String TcDogrulama = "0";
	String[] kalkisSehir;
	String[] varisSehir;
	String[] yolcuSayisi = { "1", "2", "3", "4" };
	
	/**
	 * Holds the raw text between the BayanSonKoltukSayi tags. If that split fails, it keeps its
	 * previous value.
	 */
	public static String BayanSonKoltukSayi = "0";
	/**
	 * Stored as yyyy-MM-dd. onCreate sets it to today and mDateSetListener sets it to the picked
	 * day. It is sent in the Tarih tag of both search requests.
	 */
	String Tarih;
	/**
	 * Empty until FirmaSehir runs. The handler hides the reservation button only when this is
	 * exactly "0", and FirmaSehir defaults it to "1" when the tag is absent.
	 */
	String RezAktif = "";
	
	/**
	 * These start as fixed defaults. onCreate replaces pageHeight and pageWidth with the real
	 * display size, and both onCreate and onWindowFocusChanged replace the menu values with the
	 * size of button1.
	 */
	public static Integer pageWidth = 720;
	public static Integer pageHeight = 1280;
	public static Integer pageAltMenu = 107;
	public static Integer pageAltMenuWith = 160;

	/**
	 * This is only the starting value. Each search thread assigns it again, with "Satis" for a
	 * sale and "Revervasyon" for a reservation, before building its request.
	 */
	String IslemTipi = mainData.islemTipi("Satis");
	String FirmaSehir = "";
	String FirmaVarisSehir = "";

	
	public static String Zorunlu3DSecure = "0";
	public static String Aktif3DSecure = "0";
	public static String WsKullanici = "";
	public static String WsSifre = "";
	public static String YolcularCinsiyetBaySeciliGelsin = "1";
	public static String BiletIptalAktif = "0";
	public static String FirmaAdi = "";	
	public static String FirmaNo;
	public static String MusteriUrl;
	public static String CokluFirmaCalissin = "0";
	public static String UyeGirisiTcAktif = "0";
	public static String UyeGirisiEPostaAktif = "0";
	public static String UyeGirisiUyeKartAktif = "0";
	public static String UyelikAktif = "0";
	public static String MusteriKartAktif = "0";
	public static String FirmaMenu = "";
	
	
	/**
	 * Kalis is set by KalkisTimer to the chosen departure name. Varis is set by the arrival
	 * spinner listener. Both go into the search requests unchanged.
	 */
	String Kalis = "";
	String Varis = "";
	/**
	 * The minimum number of days between now and a reservation date. It stays 0 until FirmaSehir
	 * parses RezervasyonGunSayi.
	 */
	Integer rezervasyonGunSayisi = 0;
	/**
	 * The increment and decrement buttons keep this between 1 and 4.
	 */
	Integer YolcuSayisi = 1;
	/**
	 * The index into kalkisSehir of the last departure selected. KalkisTimer and varisFill read
	 * it.
	 */
	Integer KalkisSeciliSehir = 0;
	/**
	 * Starts as the current moment and is replaced by the date picker. The reservation check
	 * compares it against today plus rezervasyonGunSayisi.
	 */
	Calendar islemTarih = Calendar.getInstance();
	EditText yazi;
	TextView txtyazi;
	Button rezervasyon;
	private ProgressDialog dialogg;
	/**
	 * The id passed to showDialog by the date button and matched in onCreateDialog.
	 */
	static final int DEFAULTDATESELECTOR_ID = 0;	
	
	Boolean seferler=true;
	
	/*
	 * Geri tuşuyla çıkmak istediğinizde çıkmak istediğinize emin misiniz ?
	 * şeklinde bir alert box açar. Eğer onaylarsanız uygulama kapanır.
	 */
	@Override		
    public boolean onKeyDown(int keyCode, KeyEvent msg){
		 // Only the back key is handled. It shows a confirm dialog, and the method returns false
		 // for every key.
		 switch(keyCode){
         case KeyEvent.KEYCODE_BACK:
        	 AlertDialog.Builder adb=new AlertDialog.Builder(this);
             adb.setTitle("Uygulamadan çıkmak istiyor musunuz ?");
             // The later setPositiveButton call replaces this one, so the dialog shows "Evet" for
             // its positive button.
             adb.setPositiveButton("Ok", null);
             adb.setNegativeButton("Hayır", new AlertDialog.OnClickListener() { 
                 public void onClick(DialogInterface dialog, int which) {


                 }
             });
             adb.setPositiveButton("Evet", new AlertDialog.OnClickListener() { 
                 public void onClick(DialogInterface dialog, int which) {
                	 // The activity is finished and its task is moved to the background.
                	 finish();
                	 moveTaskToBack(true);
                 }
             });            
             adb.show();
             break;                            
	 	}
	 return false;
	 }
	/**
	 * This Handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread. That is why the onCreate worker thread sends it a
	 * message instead of calling kalkisFill, which touches the spinners.
	 */
	private Handler handler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 kalkisFill();
			 // This check must come after kalkisFill, because kalkisFill calls FirmaSehir, which
			 // sets RezAktif.
			 if(RezAktif.equals("0")){
	        		rezervasyon.setVisibility(View.GONE); 
	        	}
		 }
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// With no network, only the alert is shown. No listeners are attached, nothing is loaded,
		// and FirmaNo and MusteriUrl stay unset.
		if (!isConn()) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Bağlantı Sağlanamadı.");
            adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
            adb.setPositiveButton("Ok", null);
            adb.show();
      } else {
    	  FirmaNo = getResources().getString(R.string.FirmaNo);
    	  MusteriUrl = getResources().getString(R.string.FirmaURL);
    	  drop_down_list_Varis = new Spinner(this);
    	  drop_down_list_Kalkis = new Spinner(this);
    	  dateButton = new Button(this);
    	  Button araButton = (Button) findViewById(R.id.button1);
    	  Button bilet = (Button) findViewById(R.id.button2);
    	  Button uyeGirisButton = (Button) findViewById(R.id.button3);
    	  Button dahaFazlaButton = (Button) findViewById(R.id.button4);
    	  dateButton = (Button) findViewById(R.id.defaultDateSelectButton);
         
    	  
    	  araButton.setBackgroundResource(R.drawable.arasec);
    	  bilet.setBackgroundResource(R.drawable.biletlerim);
    	  uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
    	  dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);   
         
    	  dialogg = new ProgressDialog(this); 

    	  Button biletal = (Button) findViewById(R.id.biletal);
    	  rezervasyon = (Button) findViewById(R.id.Rezervasyonbuton);
    	  Button yolcuArtir = (Button) findViewById(R.id.yolcuArtir);
    	  Button yolcuAzalt = (Button) findViewById(R.id.yolcuAzalt);
    	  ilceleriGoster = (Button) findViewById(R.id.ilcelerigosterButton);
    	  final TextView yolcuSayisi = (TextView) findViewById(R.id.yolcuSayisi);
    	  yolcuSayisi.setText(YolcuSayisi.toString());
    	  
    	  drop_down_list_Kalkis = (Spinner) findViewById(R.id.spinner1);
    	  drop_down_list_Varis = (Spinner) findViewById(R.id.spinner2);
    	    

          // Before the first layout pass the button reports a size of zero. onWindowFocusChanged
          // reads it again once the window is shown.
          pageAltMenu = araButton.getHeight();
          pageAltMenuWith = araButton.getWidth();
          final ImageView bannerImage = (ImageView) findViewById(R.id.imageBanner);
          final TextView yocuSayisiText = (TextView) findViewById(R.id.yolcuSayisi);
          yocuSayisiText.setText(YolcuSayisi.toString());
          

          WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
          pageHeight = wm.getDefaultDisplay().getHeight();
          pageWidth = wm.getDefaultDisplay().getWidth();
          // The banner is as wide as the display and a quarter as tall: 720 px gives 720×180.
          bannerImage.setLayoutParams(new LinearLayout.LayoutParams(pageWidth, (pageWidth/4)));
          
          DisplayMetrics dm = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(dm);
          
          // Only displays wider than 540 px are resized here. Narrower ones keep the sizes from
          // the layout XML.
          if(pageWidth>540){
        	  double m=0;
        	  // On a 720 px display, m = 720/1.83 ≈ 393.4. Each spinner and the date button become
        	  // 393 px wide and 393/4 = 98 px tall.
        	  m=pageWidth/1.83;
        	  drop_down_list_Kalkis.setLayoutParams(new LinearLayout.LayoutParams((int)m, ((int)m)/4));
        	  drop_down_list_Kalkis.setPadding(20, 20, 20, 20);
        	  drop_down_list_Varis.setLayoutParams(new LinearLayout.LayoutParams((int)m, ((int)m)/4));
        	  drop_down_list_Varis.setPadding(20, 20, 20, 20);
        	  
        	  dateButton.setLayoutParams(new LinearLayout.LayoutParams((int)m, ((int)m)/4));
        	  yolcuArtir.setLayoutParams(new LinearLayout.LayoutParams(pageWidth/9, pageWidth/9));
        	  yolcuAzalt.setLayoutParams(new LinearLayout.LayoutParams(pageWidth/9, pageWidth/9));
        	  yolcuSayisi.setLayoutParams(new LinearLayout.LayoutParams(pageWidth/9, pageWidth/9));
        	  ilceleriGoster.setLayoutParams(new LinearLayout.LayoutParams(pageWidth/8, pageWidth/8));
        	  // The buttons take pageWidth/2.2 and keep a 235:71 shape. For 720 px: 327.27 gives a
        	  // width of 327, and 327.27×71/235 ≈ 98.9 gives a height of 98.
        	  rezervasyon.setLayoutParams(new LinearLayout.LayoutParams((int)(pageWidth/2.2), (int)((pageWidth/2.2)*71/235)));
        	  biletal.setLayoutParams(new LinearLayout.LayoutParams((int)(pageWidth/2.2), (int)((pageWidth/2.2)*71/235)));
        	      	  
        	  
        	  final TextView TarihText = (TextView) findViewById(R.id.TarihtextView);
        	  final TextView NeredenText = (TextView) findViewById(R.id.NeredentextView);
        	  final TextView NereyeText = (TextView) findViewById(R.id.NereyetextView);
        	  final TextView ilceleriGosterText = (TextView) findViewById(R.id.ilcelerigosterCheck);
        	  final TextView yolcuSayisiText = (TextView) findViewById(R.id.YolcuSayisitextView);
        	  
        	  // The labels scale from a 540 px base using integer arithmetic. For 720 px:
        	  // 172×720/540 = 229 wide, and 229×74/172 = 98 tall.
        	  TarihText.setWidth(172*pageWidth/540);
        	  TarihText.setHeight((172*pageWidth/540)*74/172);
        	  NeredenText.setWidth(172*pageWidth/540);
        	  NeredenText.setHeight((172*pageWidth/540)*74/172);
        	  NereyeText.setWidth(172*pageWidth/540);       	  
        	  NereyeText.setHeight((172*pageWidth/540)*74/172);
        	  yolcuSayisiText.setWidth(218*pageWidth/540);
        	  yolcuSayisiText.setHeight((218*pageWidth/540)*61/218);
        	  ilceleriGosterText.setWidth(216*pageWidth/540);
        	  ilceleriGosterText.setHeight((216*pageWidth/540)*58/216);
        	  
        	  
          }
          
          // The separate bundles are all merged into the one SeferSayfasi intent with putExtras.
          // Their keys differ, so merge order does not matter. The intent is reused across clicks,
          // and each search overwrites the same keys.
          Bundle bundle = new Bundle();
          Bundle TarihBundle = new Bundle();
          Bundle KalkisBundle = new Bundle();
          Bundle VarisBundle = new Bundle();
          Bundle IslemTipiBundle = new Bundle();
          Bundle YolcuSayisiBundle = new Bundle();
          final Intent SeferSayfasi = new Intent("com.melletor.varan.SEFERSAYFA");
          final Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
          final Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");
          final Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
          Calendar currentDate = Calendar.getInstance();


          // Tarih keeps year-month-day order for the server. The button shows the three split
          // parts reversed, as day-month-year.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
          String dateNow = formatter.format(currentDate.getTime());
          Tarih = dateNow;
          String[] dateParts = Tarih.split("-");
          dateButton.setText(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
          // setAdapter and setSelection in kalkisFill also fire this listener, so every new
          // departure list leads on to varisFill. The listener locks both spinners and the toggle,
          // and varisFill unlocks them and dismisses dialogg.
          drop_down_list_Kalkis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

              @Override
              public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            	  if (!dialogg.isShowing()){
          		    dialogg.setMessage("Yükleniyor...");
          		    dialogg.show();
            	  }
            	  drop_down_list_Kalkis.setClickable(false);
              	  drop_down_list_Varis.setClickable(false);
              	  ilceleriGoster.setClickable(false);
                  KalkisSeciliSehir = arg2;
                	  // The worker thread waits 100 ms and then posts KalkisTimer to the UI
                	  // thread, where the arrival request and the spinner update run.
                	  new Thread( ) {
                			public void run ( ) {
                				try {
                					sleep(100);
                				} catch (Exception e) {
                				}
                				timerKalkis();
                			}
                	  }.start( );           

              }

              @Override
              public void onNothingSelected(AdapterView<?> arg0) {
                  return;
              }

          });
          
          drop_down_list_Varis.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
              @Override
              public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                  // Index 0 is the "Seçiniz." placeholder that varisFill puts in place, so
                  // selecting it sets Varis to that text.
                  Varis = varisSehir[arg2];
              }
              @Override
              public void onNothingSelected(AdapterView<?> arg0) {
                  return;
              }
          });
          yolcuArtir.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			if(YolcuSayisi<4)
        				YolcuSayisi++;
        			yocuSayisiText.setText(YolcuSayisi.toString());	
        		}
          });
          yolcuAzalt.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				if(YolcuSayisi>1)
      					YolcuSayisi--;
      				yocuSayisiText.setText(YolcuSayisi.toString());			
      			}
          });
          ilceleriGoster.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			  // Each click flips IlceleriGoster and swaps the checkbox drawable. It then
        			  // reloads both lists through timerIlceleriGoster. The progress dialog is
        			  // closed by varisFill at the end of the reload chain.
        			  dialogg.setMessage("Yükleniyor...");
        		  	 dialogg.show();  
        			if(IlceleriGoster == "1"){
        				IlceleriGoster = "0";
        				ilceleriGoster.setBackgroundResource(R.drawable.checkbos);   
        			}
        			else if(IlceleriGoster == "0"){
        				IlceleriGoster = "1";
        				ilceleriGoster.setBackgroundResource(R.drawable.checkdolu);   
        			}
        		  	drop_down_list_Kalkis.setClickable(false);
                  	drop_down_list_Varis.setClickable(false);
                  	ilceleriGoster.setClickable(false);
        	        Timer myTimer = new Timer();
        				 myTimer.schedule(new TimerTask() {
        		            @Override
        		            public void run() {
        		            	timerIlceleriGoster();
        		            	// runs only once; cancelling the timer ends its thread too
        		                myTimer.cancel();
        		            } 
        				}, 0, 100);

        		}
          });
          
          
          biletal.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				// The request, the extras and startActivity all run on the worker thread. Any
      				// exception is swallowed, so the progress dialog is always dismissed, but on a
      				// failure no screen opens.
      				final ProgressDialog progDailog = ProgressDialog.show(
      						Ara.this, null, "Seferler Yükleniyor...", true);
      				new Thread() {
      					public void run() {
      						try {

      							IslemTipi = mainData.islemTipi("Satis");
          						postData pt = new postData();
          						String veri = pt.postdata(getResources().getString(R.string.FirmaURL).toString(),
          								"<Sefer><KalkisAdi>" + Kalis + "</KalkisAdi><VarisAdi>" + Varis + "</VarisAdi>" +
          								"<Tarih>" + Tarih + "</Tarih>" +
          								"<AraNoktaGelsin>1</AraNoktaGelsin>" +
          								"<IslemTipi>" + IslemTipi + "</IslemTipi>" +
          								"<YolcuSayisi>" + YolcuSayisi.toString() + "</YolcuSayisi><DoluSeferGoster>0</DoluSeferGoster></Sefer>");
          						
      							bundle.putString("seferler", veri);
      							VarisBundle.putString("Varis", Varis);
      							KalkisBundle.putString("Kalkis", Kalis);
      							// The Tarih extra carries the button text in day-month-year form,
      							// while the server request sends Tarih in year-month-day form.
      							TarihBundle.putString("Tarih", dateButton.getText().toString());
      							
      							IslemTipiBundle.putString("islemTipi", IslemTipi);
      							YolcuSayisiBundle.putString("yolcuSayisi", YolcuSayisi.toString());
      							
      							SeferSayfasi.putExtras(YolcuSayisiBundle);
      							SeferSayfasi.putExtras(IslemTipiBundle);
      							SeferSayfasi.putExtras(TarihBundle);
      							SeferSayfasi.putExtras(bundle);
      							SeferSayfasi.putExtras(KalkisBundle);
      							SeferSayfasi.putExtras(VarisBundle);
      							
      							startActivity(SeferSayfasi);
      							
      						} catch (Exception e) {
      						}
      						progDailog.dismiss();
      					}

      				}.start();

      			}
      		});
        	
          rezervasyon.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// The earliest allowed day is now plus rezervasyonGunSayisi days. The chosen
    				// day is pushed to 23:59:59 so that any time on it passes; for example, with 2
    				// days the picked date must be at least two days ahead. Calendar.getTime
    				// returns a new Date, so setHours does not change islemTarih.
    				Calendar currentDate = Calendar.getInstance();
    				if(rezervasyonGunSayisi>0)
    					currentDate.add(Calendar.DATE, rezervasyonGunSayisi); 
  					Date dateislem = islemTarih.getTime();
  					dateislem.setHours(23);
  					dateislem.setMinutes(59);
  					dateislem.setSeconds(59);
  					Date curDate = currentDate.getTime();
  					
  					if (dateislem.compareTo(curDate)>=0) {
  					final ProgressDialog progDailog = ProgressDialog.show(
    						Ara.this, null, "Seferler Yükleniyor...", true);
  					new Thread() {
      					public void run() {
      						try {
      							// This request has the same shape as the sale search but without
      							// the DoluSeferGoster tag. The operation type comes from
      							// mainData.islemTipi("Revervasyon").
      							IslemTipi = mainData.islemTipi("Revervasyon");
      							postData pt = new postData();
      							String veri = pt.postdata(getResources().getString(R.string.FirmaURL).toString(),
          								"<Sefer><KalkisAdi>" + Kalis + "</KalkisAdi><VarisAdi>" + Varis + "</VarisAdi>" +
          								"<Tarih>" + Tarih + "</Tarih>" +
          								"<AraNoktaGelsin>1</AraNoktaGelsin>" +
          								"<IslemTipi>" + IslemTipi + "</IslemTipi>" +
          								"<YolcuSayisi>" + YolcuSayisi.toString() + "</YolcuSayisi></Sefer>");
      							
      							bundle.putString("seferler", veri);
      							SeferSayfasi.putExtras(bundle);
      							
      							TarihBundle.putString("Tarih", dateButton.getText().toString());
      							SeferSayfasi.putExtras(TarihBundle);
      							
      							VarisBundle.putString("Varis", Varis);
      							KalkisBundle.putString("Kalkis", Kalis);
      							IslemTipiBundle.putString("islemTipi", IslemTipi);
      							YolcuSayisiBundle.putString("yolcuSayisi", YolcuSayisi.toString());
      							SeferSayfasi.putExtras(YolcuSayisiBundle);
      							SeferSayfasi.putExtras(KalkisBundle);
      							SeferSayfasi.putExtras(VarisBundle);
      							SeferSayfasi.putExtras(IslemTipiBundle);
      							
      							startActivity(SeferSayfasi);
      							
      						} catch (Exception e) {
      						}
      						progDailog.dismiss();
      					}

      				}.start();
  					
  					}
  					else{//rezervasyondan gelen Tarih en erken rezervasyon tarihinden daha küçük ataması yapılamaz.
  						AlertDialog.Builder adb = new AlertDialog.Builder(Ara.this);
                    	adb.setTitle("Tarih Hatası");
                    	adb.setMessage("En erken rezervasyonu bu günden "+ rezervasyonGunSayisi +" gün sonrasına yapabilirsiniz.");
    					adb.setPositiveButton("Ok", null);
                    	adb.show();
  					}

      			}
      		});  
          
          bilet.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				// arkaPlanIsleri only shows a progress dialog and dismisses it after an empty
      				// background step. The target activity starts immediately and does not wait
      				// for it.
      				new arkaPlanIsleri().execute();
      				startActivity(Biletlerim);
      			}
      		});
          uyeGirisButton.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				new arkaPlanIsleri().execute();
      				// The member screen receives GirisIslem set to "Giris".
      				Bundle SatisIslem = new Bundle();
  					SatisIslem.putString("GirisIslem", "Giris");
  					UyeSayfa.putExtras(SatisIslem);
      				startActivity(UyeSayfa);
      			}
      		});
          dahaFazlaButton.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				new arkaPlanIsleri().execute();
  					startActivity(DahaFazlaSayfa);
      			}
      		});
          
          dateButton.setOnClickListener(new View.OnClickListener() {
      			public void onClick(View v) {
      				// The button text is re-rendered from Tarih in zero-padded form before the
      				// picker opens. This replaces the unpadded day that mDateSetListener writes.
      				String[] dateParts = Tarih.split("-");
      				dateButton.setText(dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]);
      				showDialog(DEFAULTDATESELECTOR_ID);
      			}
      		});
          // The worker thread dismisses this dialog right after posting to handler, before
          // kalkisFill has run on the UI thread.
          final ProgressDialog progDailog = ProgressDialog.show(
				   this, null, "Yükleniyor....", true);
		  		  new Thread() {
		  		  public void run() {
		  		  try {
		  		  sleep(500);
		  		  }
		  		  catch (Exception e) {
		  		  }
		  		    handler.sendEmptyMessage(0);
		        	  progDailog.dismiss();
		  		  }
		  		  }.start();
      }
	}
	
	
	/**
	 * Returns true only if an active network exists and reports itself connected. With no active
	 * network, the null check short-circuits.
	 */
	public boolean isConn() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
     }
	@Override
	protected Dialog onCreateDialog(int id) {
		DefaultDateSlider defaultDateSlider = null;
		
		//Eğer günlük tarihten küçük ataman yapılamaz. Sadece günlük tarih ve ilerisi seçilebilir.
		Calendar calendartoday = Calendar.getInstance(); 
		//Maksimum on yıla kadar seçim yapılabilir
		Calendar maxday = Calendar.getInstance(); 
		maxday.add(Calendar.YEAR, 10);
		switch (id) {
		case DEFAULTDATESELECTOR_ID:
			defaultDateSlider = new DefaultDateSlider(this, mDateSetListener, calendartoday, calendartoday, maxday);
			break;
		}
		return defaultDateSlider;
	}
	/**
	 * Builds Tarih as yyyy-MM-dd. %tm is already two digits but %te is not, so the day is padded
	 * by hand: day 7 becomes "07". The button text uses unpadded %te, giving "7-03-" followed by
	 * the year.
	 */
	private DateSlider.OnDateSetListener mDateSetListener = new DateSlider.OnDateSetListener() {
		public void onDateSet(DateSlider view, Calendar selectedDate) {
			islemTarih = selectedDate;
			Tarih=String.format("%tY-", selectedDate);
			Tarih+=String.format("%tm-", selectedDate);
			if(Integer.parseInt(String.format("%te", selectedDate))<10){
				Tarih+="0"+String.format("%te", selectedDate);
			}
			else{
				Tarih+=String.format("%te", selectedDate);
			}
			dateButton.setText(String.format(String.format("%te-", selectedDate)+String.format("%tm-", selectedDate)+"%tY", selectedDate));

		}
	};

	/**
	 * Returns the text of the element's first child when that child is character data. For any
	 * other child, or when there are no children, it returns "?".
	 */
	public static String getCharacterDataFromElement(Element e) {
        Node child = e.getFirstChild();
        if (child instanceof CharacterData) {
           CharacterData cd = (CharacterData) child;
           return cd.getData();
        }
        return "?";
      }
	//ilceleregosterClick
	 private Runnable IlceleriGosterTimer = new Runnable() {
         public void run() {
          kalkisFill();         
         }
    };
    private void timerIlceleriGoster() {
        runOnUiThread(IlceleriGosterTimer);
    }
    
    /**
     * Fetches the arrivals for the chosen departure and sets Kalis. varisFill then sends the same
     * request again and replaces varisSehir with its own result before building the adapter.
     */
    private Runnable KalkisTimer = new Runnable() {
        public void run() {
         final postData pt = new postData();
         varisSehir = SpinnerFill(pt.postdata(getResources().getString(R.string.FirmaURL).toString(),
         		"<Varis><IlceleriGoster>" + IlceleriGoster + "</IlceleriGoster><KalkisAdi>" + kalkisSehir[KalkisSeciliSehir] + "</KalkisAdi></Varis>")
         		.split("<Varis_Yeri>"));
         
         Kalis = kalkisSehir[KalkisSeciliSehir];
         
         varisFill(kalkisSehir[KalkisSeciliSehir]);
        }
   };
   private void timerKalkis() {
       runOnUiThread(KalkisTimer);
   }
	 /**
	  * Sends one FirmaParametre request and reads each setting as the text between its opening and
	  * closing tags. For example, a reply containing "<RezervasyonGunSayi>3</RezervasyonGunSayi>"
	  * splits to "3" and parses as 3. Most settings fall back to a default when the bare tag name
	  * is absent or the split fails.
	  */
	 public void FirmaSehir(){
    	final postData pt = new postData();
   	 	String veri = pt.postdata(getResources().getString(R.string.FirmaURL).toString(),"<FirmaParametre><FirmaNo>"+ getResources().getString(R.string.FirmaNo) +"</FirmaNo></FirmaParametre>");
      	// Without a reply or a value the earlier values stay, as for the settings below.
      	try{
      		rezervasyonGunSayisi = Integer.parseInt(veri.split("<RezervasyonGunSayi>")[1].split("</RezervasyonGunSayi>")[0]);
      	}catch(Exception e){
      	}
      	try{
      		FirmaSehir = veri.split("<FirmaSehir>")[1].split("</FirmaSehir>")[0];
      	}catch(Exception e){
      	}
      	
  		// indexOf looks for the bare tag name anywhere in the reply. Only if it is found is the
  		// split attempted, and a failed split also falls back to "0".
  		int intIndex = veri.indexOf("TcKimlikDogrulama");
  		if(intIndex==-1){
  			TcDogrulama="0";
  		}
  		else{
  			try{
  				TcDogrulama = veri.split("<TcKimlikDogrulama>")[1].split("</TcKimlikDogrulama>")[0];
  			}catch(Exception e){
  				TcDogrulama="0";
  			}
  		}
    	int intIndexZorunlu3DSecure = veri.indexOf("Zorunlu3DSecure");
  		if(intIndexZorunlu3DSecure==-1){
  			Zorunlu3DSecure= "0";
  		}
  		else{
  			try{
  				Zorunlu3DSecure = veri.split("<Zorunlu3DSecure>")[1].split("</Zorunlu3DSecure>")[0];
  			}catch(Exception e){
  				Zorunlu3DSecure="0";
  			}
  		}
  		
  		int intIndexAktif3DSecure = veri.indexOf("Aktif3DSecure");
  		if(intIndexAktif3DSecure==-1){
  			Aktif3DSecure= "0";
  		}
  		else{
  			try{
  				Aktif3DSecure = veri.split("<Aktif3DSecure>")[1].split("</Aktif3DSecure>")[0];
  			}catch(Exception e){
  				Aktif3DSecure="0";
  			}
  		}
  		
  		int intIndexWsKullanici = veri.indexOf("WsKullanici");
  		if(intIndexWsKullanici==-1){
  			WsKullanici= "0";
  		}
  		else{
  			try{
  				WsKullanici = veri.split("<WsKullanici>")[1].split("</WsKullanici>")[0];
  			}catch(Exception e){
  				WsKullanici="0";
  			}
  		}
  		
  		int intIndexWsSifre = veri.indexOf("WsSifre");
  		if(intIndexWsSifre==-1){
  			WsSifre= "0";
  		}
  		else{
  			try{
  				WsSifre = veri.split("<WsSifre>")[1].split("</WsSifre>")[0];
  			}catch(Exception e){
  				WsSifre="0";
  			}
  		}
      	
      	try{
      		BayanSonKoltukSayi =  veri.split("<BayanSonKoltukSayi>")[1].split("</BayanSonKoltukSayi>")[0];
      	}catch(Exception e){
      	}
      	
      	// Unlike most settings, RezAktif defaults to "1", so the reservation button stays visible
      	// when the tag is missing.
      	int intIndexRezAktif = veri.indexOf("RezAktif");
  		if(intIndexRezAktif==-1){
  			RezAktif = "1";
  		}
  		else{
  			try{
  				RezAktif = veri.split("<RezAktif>")[1].split("</RezAktif>")[0];
  			}catch(Exception e){
  				RezAktif="1";
  			}
  		}
  		
  		
  		int intYolcularCinsiyetBaySeciliGelsin = veri.indexOf("YolcularCinsiyetBaySeciliGelsin");
  		if(intYolcularCinsiyetBaySeciliGelsin==-1){
  			YolcularCinsiyetBaySeciliGelsin = "1";
  		}
  		else{
  			// This branch and the FirmaAdi branch have no catch. If the name appears without a
  			// full opening and closing tag pair, the split's index error propagates out of
  			// FirmaSehir.
  			YolcularCinsiyetBaySeciliGelsin = veri.split("<YolcularCinsiyetBaySeciliGelsin>")[1].split("</YolcularCinsiyetBaySeciliGelsin>")[0];
  		}
  		
  		int intK_BiletIptalAktif = veri.indexOf("K_BiletIptalAktif");
  		if(intK_BiletIptalAktif==-1){
  			BiletIptalAktif = "1";
  		}
  		else{
  			try{
  				BiletIptalAktif = veri.split("<K_BiletIptalAktif>")[1].split("</K_BiletIptalAktif>")[0];
  			}catch(Exception e){
  				BiletIptalAktif="1";
  			}
  		}
  		
  		
      	int intFirmaAdi = veri.indexOf("FirmaAdi");
  		if(intFirmaAdi==-1){
  			// When no FirmaAdi tag is present, a generic carrier name is used.
  			FirmaAdi = "Taşıyıcı Firma";
  		}
  		else{
  			FirmaAdi = veri.split("<FirmaAdi>")[1].split("</FirmaAdi>")[0];
  		}
  		
  		
  		int intUyelikAktif = veri.indexOf("UyelikAktif");
  		if(intUyelikAktif==-1){
  			UyelikAktif= "0";
  		}
  		else{
  			try{
  				UyelikAktif = veri.split("<UyelikAktif>")[1].split("</UyelikAktif>")[0];
  			}catch(Exception e){
  				UyelikAktif="0";
  			}
  		}
  		
  		
  		int intMusteriKartAktif = veri.indexOf("MusteriKartAktif");
  		if(intMusteriKartAktif==-1){
  			MusteriKartAktif= "0";
  		}
  		else{
  			try{
  				MusteriKartAktif = veri.split("<MusteriKartAktif>")[1].split("</MusteriKartAktif>")[0];
  			}catch(Exception e){
  				MusteriKartAktif="0";
  			}
  		}
  		
  		
  		int intUyeGirisiTcAktif = veri.indexOf("UyeGirisiTcAktif");
  		if(intUyeGirisiTcAktif==-1){
  			UyeGirisiTcAktif= "0";
  		}
  		else{
  			try{
  				UyeGirisiTcAktif = veri.split("<UyeGirisiTcAktif>")[1].split("</UyeGirisiTcAktif>")[0];
  			}catch(Exception e){
  				UyeGirisiTcAktif="0";
  			}
  		}
  		
  		
  		int intUyeGirisiEPostaAktif = veri.indexOf("UyeGirisiEPostaAktif");
  		if(intUyeGirisiEPostaAktif==-1){
  			UyeGirisiEPostaAktif= "0";
  		}
  		else{
  			try{
  				UyeGirisiEPostaAktif = veri.split("<UyeGirisiEPostaAktif>")[1].split("</UyeGirisiEPostaAktif>")[0];
  			}catch(Exception e){
  				UyeGirisiEPostaAktif="0";
  			}
  		}
  		
  		
  		int intUyeGirisiUyeKartAktif = veri.indexOf("UyeGirisiUyeKartAktif");
  		if(intUyeGirisiUyeKartAktif==-1){
  			UyeGirisiUyeKartAktif= "0";
  		}
  		else{
  			try{
  				UyeGirisiUyeKartAktif = veri.split("<UyeGirisiUyeKartAktif>")[1].split("</UyeGirisiUyeKartAktif>")[0];
  			}catch(Exception e){
  				UyeGirisiUyeKartAktif="0";
  			}
  		}
  		
  		int intCokluFirmaCalissin = veri.indexOf("CokluFirmaCalissin");
  		if(intCokluFirmaCalissin==-1){
  			CokluFirmaCalissin= "0";
  		}
  		else{
  			try{
  				CokluFirmaCalissin = veri.split("<CokluFirmaCalissin>")[1].split("</CokluFirmaCalissin>")[0];
  			}catch(Exception e){
  				CokluFirmaCalissin="0";
  			}
  		}
  		int intFirmaMenu = veri.indexOf("FirmaMenu");
  		if(intFirmaMenu==-1){
  			FirmaMenu= "";
  		}
  		else{
  			try{
  				FirmaMenu = veri.split("<FirmaMenu>")[1].split("</FirmaMenu>")[0];
  			}catch(Exception e){
  				FirmaMenu="";
  			}
  		}
      	
    }
    /**
     * Repeats the FirmaParametre request and takes the text after the first FirmaVarisSehir tag.
     * If the tag is missing, the previous value is kept.
     */
    public void FirmaVarisSehir(){
    	final postData pt = new postData();
    	String[] FirmaVarisSehiri = pt.postdata(getResources().getString(R.string.FirmaURL).toString(),"<FirmaParametre><FirmaNo>"+ getResources().getString(R.string.FirmaNo) +"</FirmaNo></FirmaParametre>").split("<FirmaVarisSehir>");
    	if(FirmaVarisSehiri.length>1){
    		FirmaVarisSehir = FirmaVarisSehiri[1].split("</FirmaVarisSehir>")[0];
    	}
    }
	/**
	 * Runs on the UI thread. FirmaSehir runs first so that FirmaSehir and RezAktif are known
	 * before the departure list is requested and the company city is preselected.
	 */
	public void kalkisFill() {	
		FirmaSehir();
		final postData pt = new postData();
		kalkisSehir = SpinnerFill(pt.postdata(getResources().getString(R.string.FirmaURL).toString(),
		"<Kalkis><IlceleriGoster>" + IlceleriGoster + "</IlceleriGoster></Kalkis>").split("<Kalkis_Yeri>"));
		if(kalkisSehir.length<1){
			kalkisFill();
		}
		// Element 0 is the reply text before the first marker. For example,
		// "<x><Kalkis_Yeri>A</Kalkis_Yeri><Kalkis_Yeri>B</Kalkis_Yeri>" yields ["<x>", "A</…",
		// "B</…"], SpinnerFill turns that into ["", "A", "B"], and the placeholder then replaces
		// "".
		kalkisSehir[0] = "Seçiniz.";
		ArrayAdapter<String> adapterKalkis = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kalkisSehir);
		adapterKalkis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		drop_down_list_Kalkis.setAdapter(adapterKalkis);
		drop_down_list_Kalkis.setSelection(adapterKalkis.getPosition(FirmaSehir));         
    }
    public void varisFill(String Kalkis){
    	FirmaVarisSehir();
    	final postData pt = new postData();
    	varisSehir = SpinnerFill(pt.postdata(getResources().getString(R.string.FirmaURL).toString(),
    			"<Varis><IlceleriGoster>" + IlceleriGoster + "</IlceleriGoster><KalkisAdi>" + Kalkis + "</KalkisAdi></Varis>").split("<Varis_Yeri>"));
    	if(varisSehir.length<1){
    		varisFill(Kalis);
    	}
    	varisSehir[0] = "Seçiniz.";
    	ArrayAdapter<String> adapterVariss = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, varisSehir);
    	adapterVariss.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	drop_down_list_Varis.setAdapter(adapterVariss);
    	// When the departure is the company city, the arrival is preselected as FirmaVarisSehir,
    	// or "ANKARA" if that is empty. For any other departure, the company city becomes the
    	// preselected arrival.
    	if(FirmaSehir.equals(kalkisSehir[KalkisSeciliSehir]))
    	{
    		if(!FirmaVarisSehir.equals("")){
    			drop_down_list_Varis.setSelection(adapterVariss.getPosition(FirmaVarisSehir));
    		}else{
    			drop_down_list_Varis.setSelection(adapterVariss.getPosition("ANKARA"));
    		}
    	}else
    		drop_down_list_Varis.setSelection(adapterVariss.getPosition(FirmaSehir));
    	
    	// Unlocks the controls locked by the departure listener and the district toggle, and
    	// closes their shared progress dialog.
    	drop_down_list_Kalkis.setClickable(true);
    	drop_down_list_Varis.setClickable(true);
    	ilceleriGoster.setClickable(true);
    	if (dialogg.isShowing()){
    		dialogg.dismiss();
  	  	}    	
    }
	/**
	 * Changes the given array in place and returns it. Each entry is cut at its first '<', and
	 * entries with no '<' are left unchanged.
	 */
	public String[] SpinnerFill(String[] xmlData){
		String[] XmlArray = xmlData;
		for(int XmlArrayCount=0; XmlArrayCount<XmlArray.length;XmlArrayCount++){
			for(int index=0; index<XmlArray[XmlArrayCount].length(); index++){
				if(XmlArray[XmlArrayCount].charAt(index) == '<'){//Eger < sembolune denk gelirse o noktadan sonrasini kesiyor.
					XmlArray[XmlArrayCount] = XmlArray[XmlArrayCount].substring(0, index);
					break;
				}
			}
		}
		return XmlArray;
	}
    /**
     * Posts DATA_1 as a text/xml body and returns the whole reply, with a line separator after
     * every line. An empty reply returns "". Any exception, including one after part of the reply
     * was read, makes the method return "a".
     */
    public String postdata(String ALICI_URL,String DATA_1) {
    	String messagem = "";
		try {
			String data = DATA_1;
			URL url = new URL(ALICI_URL);
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Content-type", "text/xml");
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			/* read the response */
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line = null;
			String NL = System.getProperty("line.separator");
			while ((line = rd.readLine()) != null) {
				messagem = "" + sb.append(line + NL);
				System.out.println("data post edildi");
			}
			wr.close();
			rd.close();
		} catch (Exception e) {
			messagem = "a";
		}
		return messagem;
    	
    }
    /**
     * Sends a GET request and returns the body with a line separator after each line. On an
     * exception, it returns that exception's toString. A failure while closing the reader in
     * finally returns "b" instead.
     */
    public String getData(){
      	BufferedReader in = null;
      	String data = null;
      	try {
      	    HttpClient client = new DefaultHttpClient();
      	    HttpGet request = new HttpGet("http://secure.company.example/iphone.aspx");
      	    HttpResponse response = client.execute(request);
      	    in = new BufferedReader
      	    (new InputStreamReader(response.getEntity().getContent()));
      	    StringBuffer sb = new StringBuffer("");
      	    String line = "";
      	    String NL = System.getProperty("line.separator");
      	    while ((line = in.readLine()) != null) {
      	        sb.append(line + NL);
      	    }
      	    in.close();
      	    data = sb.toString();
      	    return data;
      	    } catch (Exception e) {
      	        return e.toString();
      	    } finally {
      	        if (in != null){
      	            try {
      	                in.close();
      	            } catch (IOException e){
      	            	return "b";
      	            }
      	        }
      	}
    }
    
    
    /**
     * By the time the window gains focus it has been laid out, so the menu button's real size is
     * stored in pageAltMenu and pageAltMenuWith.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       final Button araButton = (Button) findViewById(R.id.button1);
       pageAltMenu = araButton.getHeight();
       pageAltMenuWith = araButton.getWidth();
       
       drop_down_list_Kalkis = (Spinner) findViewById(R.id.spinner1);
       
       
 }
	/**
	 * An AsyncTask instance runs only once, so callers create a new arkaPlanIsleri for each click.
	 * Its dialog is bound to Ara.this and is shown in onPreExecute and dismissed in onPostExecute.
	 */
	public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog = new ProgressDialog(Ara.this);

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
	 
}
