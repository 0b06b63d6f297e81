/*
 * Shows the bookings in an XML payload that carry one chosen PNR number, and lets the user act on
 * them. onCreate checks connectivity, reads the stored member number and wires the bottom menu. It
 * then calls populateList, which fills the shared fields, pnrDetay and list from the intent's
 * "Veri" XML, before a ListView is attached whose adapter reads those fields. Row buttons post XML
 * requests through postData and report the outcome with message(), which closes the screen. The
 * PnrDurum value taken from the XML decides which buttons appear and where the sale button leads,
 * so populateList must finish before any row is drawn.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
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

public class PnrOzet extends Activity { 
	//Degiskenler	
	String [][] pnrDetay;
	/**
	 * Same names as column 0 of pnrDetay, kept as a flat array so it can be put into the sale
	 * intent.
	 */
	String [] AdiSoyadi;
	String [] text = {"One", "Two", "Three", "Four","Five", "Six", "Seven", "Eight", "Nine", "Ten" };
	int [] image = {R.drawable.koltukyesil, R.drawable.koltukpembe,
		R.drawable.koltukmavi,R.drawable.koltukgri,R.drawable.koltuksecilibay,
		R.drawable.koltuksecilibayan,R.drawable.koridor,R.drawable.checkdolu,
		R.drawable.ka,R.drawable.pi,R.drawable.ma,R.drawable.sa};
	String BundlePnrNu="";
	String PrnNu = "";
	String AdTel="";
	String Veri="";
	String Nereden = "";
	String Nereye = "";
	String Nezaman = "";
	String BiletFiyat = "";
	String PnrDurum = "";
	String message = ""; 
	String saat ="";
	String tarih ="";
	String KoltukNo="";
	String HatNo = "";
	String Email="";
	String Telefon="";
	String WebUyeNo = "0";
	String SeferTarihi ="";
	String SeferSaati = "";
	/**
	 * Per-seat price as a whole number, cut out of the XML price text. It is multiplied by the row
	 * count to give BiletFiyat.
	 */
	Integer BirimFiyat = 0;

	final Intent satisSayfa = new Intent("com.melletor.varan.SATISEKRAN");
	/**
	 * Seat numbers parsed as integers in row order; KoltukNu() joins them and the sale intent also
	 * carries them as a list.
	 */
	ArrayList<Integer> koltukNu = new ArrayList<Integer>();
	/**
	 * One map per matching row; its size is both the adapter's row count and the passenger count
	 * sent to the sale screen.
	 */
	final ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pnrozet);


		// With no connection only an alert is shown, and the list, menu and banner are never set
		// up.
		if (!isConn()) {      
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Bağlantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
		} else {
			SharedPreferences mSharedPrefs = this.getSharedPreferences( "com.melletor.varan", MODE_PRIVATE); 
			mSharedPrefs.edit();
			// Falls back to "0" both when the key is absent and when it was stored as an empty
			// string, so requests always carry a member number.
			WebUyeNo = mSharedPrefs.getString("WebUyeNo", "0");
			if (WebUyeNo.equals("")) WebUyeNo = "0";




			AltMenu();


			// All three names refer to the same extras bundle; only "PnrNu" and "Veri" are kept.
			Bundle PnrNoBundle = getIntent().getExtras();
			Bundle AdTelBundle = getIntent().getExtras();
			Bundle VeriBundle = getIntent().getExtras();     
			BundlePnrNu = PnrNoBundle.getString("PnrNu");
			AdTelBundle.getString("AdTel");
			Veri = VeriBundle.getString("Veri"); 

			// Must run before the adapter is attached, because getView indexes pnrDetay and
			// getCount reads list.
			populateList(Veri);

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int Height  = wm.getDefaultDisplay().getHeight();
			int Width  = wm.getDefaultDisplay().getWidth();
			int ListHeight;

			
		    // Picks a height margin by screen width, e.g. width 400 falls in the 320–479 band and
		    // gives Height−146.
		    if ( Width <320){
		    	 ListHeight=Height-109;                 
		     }else if (Width>=320 && Width<480){
		    	 ListHeight=Height-146;                 
		     }else{
		    	 ListHeight=Height-220;                 
		     }

			ListView listView2 = new ListView(this);
			listView2.setLayoutParams(new LinearLayout.LayoutParams(Width, ListHeight));
			listView2.setDividerHeight(0);
			listView2.setAdapter ( new MyCustomAdapter(text, image));
			final LinearLayout ly = (LinearLayout)findViewById(R.id.mailLayout);		
			ly.addView(listView2);
			// These parameters replace the ones set above. Height is pageHeight − pageWidth/4 −
			// pageAltMenu, each cast to int first, so pageWidth 480, pageHeight 800 and
			// pageAltMenu 80 give 800 − 120 − 80 = 600.
			listView2.setLayoutParams(new LinearLayout.LayoutParams((int) Ara.pageWidth,(int) Ara.pageHeight - (int) Ara.pageWidth/4 -(int) Ara.pageAltMenu ));

			ImageView ImageBanner = (ImageView)findViewById(R.id.imageBanner);	
			// The banner is as wide as the page and a quarter as tall, matching the pageWidth/4
			// taken off the list height.
			ImageBanner.setLayoutParams(new LinearLayout.LayoutParams((int) Ara.pageWidth,(int) Ara.pageWidth/4));
		}

	}




	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network gives false.
	 */
	public boolean isConn() {
		ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity.getActiveNetworkInfo() != null && 
				connectivity.getActiveNetworkInfo().isConnected()) {
			//	 connected to the internet
			return true;
		}
		return false;
	}


	/**
	 * Draws one row per entry of list, reading the outer activity's parsed fields directly rather
	 * than the arrays passed to its constructor.
	 */
	class MyCustomAdapter extends BaseAdapter{
		String [] data_text = null;
		int [] data_image = null;

		MyCustomAdapter(){
		}

		MyCustomAdapter(  String [] text, int [] image){
			data_text = text;
			data_image = image;

		}

		public int getCount() {
			// Row count comes from list, which populateList fills in step with pnrDetay, so
			// position never exceeds the filled rows.
			return list.size();
		}

		public String getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View row =  layoutInflater.inflate(R.layout.pnrozetlist, parent, false);

			LinearLayout ln1 = (LinearLayout) row.findViewById(R.id.ToplamUcretTextLayout);
			LinearLayout ln2 = (LinearLayout) row.findViewById(R.id.PnrOzetListLayout);
			// Only the first row keeps the header block with PNR number, route, date and total.
			// Later rows show only their passenger's details.
			if (position !=0){
				ln1.setVisibility(View.GONE);
				ln2.setVisibility(View.GONE);
			}
			TextView PnrNoText = (TextView)row.findViewById(R.id.PnrNoText);
			TextView NeredenText = (TextView)row.findViewById(R.id.NeredenText);
			TextView NereyeText = (TextView)row.findViewById(R.id.NereyeText);
			TextView TarihText = (TextView)row.findViewById(R.id.TarihText);
			TextView ToplamUcretText = (TextView)row.findViewById(R.id.ToplamUcretText);
			
			
			Button SatisPnrDetayButton =(Button)row.findViewById(R.id.SatisPnrDetay);
			Button IptalPnrDetayButton =(Button)row.findViewById(R.id.IptalPnrDetay);
			Button AcikAlPnrDetayButton =(Button)row.findViewById(R.id.AcikAlPnrDetay);

			Button SatisPnrButton =(Button)row.findViewById(R.id.SatisPnr);
			Button IptalPnrButton =(Button)row.findViewById(R.id.IptalPnr);
			Button AcikAlPnrButton =(Button)row.findViewById(R.id.AcikAlPnr);
			
			Button iadeButton =(Button)row.findViewById(R.id.iadeButton);
			Button iadeDetayButton =(Button)row.findViewById(R.id.iadeDetay);

	
			PnrNoText.setText(PrnNu);
			NeredenText.setText(Nereden);
			NereyeText.setText(Nereye);
			TarihText.setText(Nezaman);
			// BiletFiyat here is the total computed at the end of populateList, not a per-seat
			// price.
			ToplamUcretText.setText( BiletFiyat+" TL");


			TextView AdiSoyadiText = (TextView)row.findViewById(R.id.text1);
			TextView KoltukNuText = (TextView)row.findViewById(R.id.text2);
			TextView KoltukKisiText = (TextView)row.findViewById(R.id.KoltukNuText);
			TextView FiyatCinsiyetText = (TextView)row.findViewById(R.id.FiyatCinsiyetText);
			TextView FiyatText = (TextView)row.findViewById(R.id.text3);
			TextView IslemZamaniText = (TextView)row.findViewById(R.id.text4);

			AdiSoyadiText.setText(pnrDetay[position][0]);
			KoltukNuText.setText(pnrDetay[position][1]);
			// Rearranges the Islem_Tarihi text by fixed positions: for "YYYY-MM-DDThh:mm…" it
			// takes DD, then "-MM", then "-YYYY", then " hh:mm", giving "DD-MM-YYYY hh:mm". Text
			// shorter than 16 characters throws.
			IslemZamaniText.setText(pnrDetay[position][3].subSequence(8,10).toString() + pnrDetay[position][3].subSequence(4,7).toString()
					+ "-" +  pnrDetay[position][3].subSequence(0,4).toString() + " " +
					pnrDetay[position][3].subSequence(11,16).toString());


			// One postData instance is shared by all button handlers of this row.
			final postData pd = new postData();

			AcikAlPnrButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// The header-level button sends seat number 0, while its per-row twin below
					// sends this row's Koltuk_No. Any case-insensitive "true" anywhere in the
					// reply counts as success.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>0</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>2</PnrIslemTip></PnrIslem>");

					// Pattern.quote makes "true" a literal, and find() accepts it at any position,
					// so a reply such as "<Sonuc>True</Sonuc>" passes.
					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz Açığa Alınmıştır.";
						// message() shows the chosen text and closes this screen when OK is
						// pressed.
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});

			AcikAlPnrDetayButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Same request as the header button but limited to this row's seat through
					// column 1 of pnrDetay.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>"+pnrDetay[position][1]+"</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>2</PnrIslemTip></PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz Açığa Alınmıştır.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});
			
			
		    IptalPnrButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Same shape as the requests above, with operation type 1 and seat number 0
					// for the whole PNR.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>0</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>1</PnrIslemTip></PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz İptal Edilmiştir.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});
			
		    IptalPnrDetayButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Per-seat form of the request above, using this row's Koltuk_No.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>"+pnrDetay[position][1]+"</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>1</PnrIslemTip></PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz İptal Edilmiştir.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});
			
			
			SatisPnrButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					
					// Status "1" opens the sale screen with the reservation's data. Status "2"
					// returns to the Ara screen, and any other status does nothing.
					if (PnrDurum.equals("1")){
						// This local intent hides the field of the same name; a fresh one is built
						// on every click.
						Intent satisSayfa = new Intent("com.melletor.varan.SATISEKRAN");						

						Bundle PnrBundle = new Bundle();
						Bundle EmailBundle = new Bundle();
						Bundle TelefonBundle = new Bundle();
						Bundle AdiSoyadiBundle = new Bundle();
						Bundle kalkisBundle = new Bundle();
						Bundle varisBundle = new Bundle();
						Bundle SaatBundle = new Bundle();
						Bundle TarihBundle = new Bundle();
						Bundle fiyatBundle = new Bundle();
						Bundle koltukNo = new Bundle();
						Bundle KoltukNuArray = new Bundle();
						Bundle hatnuBundle = new Bundle();
						Bundle yolcuSayisiBundle = new Bundle();
						Bundle islemTipiBundle = new Bundle();
						Bundle satisTipiBundle = new Bundle();
						Bundle SeferTarihiBundle = new Bundle();
						Bundle SeferSaatiBundle = new Bundle();
						Bundle maxRezerveTarihBundle = new Bundle();

						// The PNR is passed already wrapped in an XML element rather than as a
						// bare number.
						PnrBundle.putString("PnrXml", "<RezervePnrNo>" + PrnNu + "</RezervePnrNo>");
						EmailBundle.putString("Email", Email);
						satisTipiBundle.putString("SatisTipi", "RezervasyondanSatis"); 
						TelefonBundle.putString("Telefon", Telefon);
						AdiSoyadiBundle.putStringArray("AdiSoyadi", AdiSoyadi);
						
						kalkisBundle.putString("KalkisSehir", Nereden);
						varisBundle.putString("VarisSehir", Nereye);
						SaatBundle.putString("Saat", saat);
						TarihBundle.putString("Tarih", tarih);
						SeferTarihiBundle.putString("SeferTarih", SeferTarihi);
						SeferSaatiBundle.putString("SeferSaat",SeferSaati);
						
						// Clears two static fields of SeferSayfa before the sale screen opens.
						SeferSayfa.YerelInternetSaat=null;
						SeferSayfa.TarihSeferSayfa=null;  
						
						fiyatBundle.putString("BirimFiyat",BirimFiyat.toString());
						// Seat numbers go both as one joined string and as an integer list, built
						// from the same koltukNu entries.
						koltukNo.putString("KoltukNu",KoltukNu());
						KoltukNuArray.putIntegerArrayList("KoltukNuArray",koltukNu);
						hatnuBundle.putString("hatNu",HatNo);
						// Passenger count is the number of parsed rows, the same k used to compute
						// the total price.
						yolcuSayisiBundle.putString("YolcuSayisi",Integer.toString(list.size()));
						islemTipiBundle.putString("IslemTipi",mainData.islemTipi("Satis"));
						maxRezerveTarihBundle.putString("MaxRezerveTarihBundle","22");

						// Each putExtras merges that bundle's entries into the intent's single
						// extras set, so the many bundles end up as one set of keys.
						satisSayfa.putExtras(satisTipiBundle);
						satisSayfa.putExtras(PnrBundle);
						satisSayfa.putExtras(EmailBundle);
						satisSayfa.putExtras(TelefonBundle);
						satisSayfa.putExtras(AdiSoyadiBundle);
						satisSayfa.putExtras(islemTipiBundle);						
						satisSayfa.putExtras(kalkisBundle);
						satisSayfa.putExtras(varisBundle);
						satisSayfa.putExtras(fiyatBundle);
						satisSayfa.putExtras(koltukNo);
						satisSayfa.putExtras(KoltukNuArray);
						satisSayfa.putExtras(SaatBundle);
						satisSayfa.putExtras(TarihBundle);
						satisSayfa.putExtras(yolcuSayisiBundle);
						satisSayfa.putExtras(hatnuBundle);
						satisSayfa.putExtras(maxRezerveTarihBundle);
						satisSayfa.putExtras(SeferTarihiBundle);
						satisSayfa.putExtras(SeferSaatiBundle);
					
	
						
						startActivity(satisSayfa);
						
					}else if (PnrDurum.equals("2")){
						Intent intent = new Intent();
			   	        intent.setClass(PnrOzet.this,  com.melletor.varan.Ara.class);
			   	        
					    startActivity(intent);
					}
					
				}    
			});
			

			SatisPnrDetayButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Per-seat request with operation type 0 for this row's seat.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>"+pnrDetay[position][1]+"</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>0</PnrIslemTip> </PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "İşlem Başarılı.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});
			
			


			iadeButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Whole-PNR request with operation type 8 that also sends BiletFiyat, the
					// total for all rows, as the amount.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>0</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>8</PnrIslemTip><PnrSatisIptalTutar>"+BiletFiyat+"</PnrSatisIptalTutar><Aciklama>Android Mobil Uygulama</Aciklama></PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz İade Edilmiştir.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});


			iadeDetayButton.setOnClickListener(new Button.OnClickListener() {  
				public void onClick(View v) {
					// Per-seat form of the request above, sending the unit price BirimFiyat
					// instead of the total.
					message = pd.postdata(getResources().getString(R.string.FirmaURL).toString(), "<PnrIslem><PnrNo>" + PrnNu + "</PnrNo><PnrKoltukNo>"+pnrDetay[position][1]+"</PnrKoltukNo><WebUyeNo>"+WebUyeNo+"</WebUyeNo><PnrIslemTip>8</PnrIslemTip><PnrSatisIptalTutar>"+BirimFiyat.toString()+"</PnrSatisIptalTutar><Aciklama>Android Mobil Uygulama</Aciklama></PnrIslem>");

					Pattern p = Pattern.compile(Pattern.quote("true"), Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(message);
					if (m.find() == true) {
						message = "Biletiniz İade Edilmiştir.";
						message ();
					} else {
						message = "İşlem Sırasında HATA oluşmuştur.";
						message();
					}
				}    
			});

			
		// Status "0" shows the two header and detail buttons that send type 2, and prints the
		// row's price. The type-8 buttons appear only when Ara.BiletIptalAktif is "1".
		if (PnrDurum.equals("0")){
			AcikAlPnrDetayButton.setVisibility(View.VISIBLE); //Acigaaldetay butonu göster
			AcikAlPnrButton.setVisibility(View.VISIBLE); //Acigaalinki butonu göster
			KoltukKisiText.setText("Koltuk Numarası:");
			FiyatCinsiyetText.setText("Fiyat:");
			// Drops the last two characters of the Bilet_Fiyati text, e.g. "45.0000" becomes
			// "45.00 TL". Text shorter than two characters throws.
			FiyatText.setText(pnrDetay[position][2].substring(0, pnrDetay[position][2].length()-2) + " TL");
			if (Ara.BiletIptalAktif.equals("1")){
				iadeButton.setVisibility(View.VISIBLE); 
				iadeDetayButton.setVisibility(View.VISIBLE); 
			}				
			}
			if (PnrDurum.equals("1")){
				SatisPnrButton.setVisibility(View.VISIBLE); //Satis butonu göster
				IptalPnrDetayButton.setVisibility(View.VISIBLE);
				IptalPnrButton.setVisibility(View.VISIBLE);
				KoltukKisiText.setText("Koltuk Numarası:");
				FiyatCinsiyetText.setText("Cinsiyet:");
				// For status "1" the price column was never filled, so column 4 (Cinsiyet) is
				// shown instead.
				FiyatText.setText(pnrDetay[position][4]);
			}
			// Status "2" shows the per-seat type-0 button and the sale button, which for this
			// status returns to Ara.
			if (PnrDurum.equals("2")){
				SatisPnrDetayButton.setVisibility(View.VISIBLE); //Satisdetay butonu göster
				SatisPnrButton.setVisibility(View.VISIBLE); //Satisgotur butonu göster
				KoltukKisiText.setText("Yolcu Sayısı:");
				FiyatCinsiyetText.setText("Fiyat:");
				FiyatText.setText(pnrDetay[position][2].substring(0, pnrDetay[position][2].length()-2) + " TL");
			}

			return row;
		}
	}

	/**
	 * Sets the bottom menu images and click handlers. The second button only gets an image here,
	 * with no click handler.
	 */
	public void AltMenu(){
	  
		final Button araButton = (Button) findViewById(R.id.button1);
		final Button bilet = (Button) findViewById(R.id.button2);
		final Button uyeGirisButton = (Button) findViewById(R.id.button3);
		final Button dahaFazlaButton = (Button) findViewById(R.id.button4);


		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerimsec);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasi);


		araButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the progress task before launching the next screen, so a loading dialog
				// is shown during the switch.
				new arkaPlanIsleri().execute();
				  
				Intent intent = new Intent();
		   	    intent.setClass(PnrOzet.this,  com.melletor.varan.Ara.class);		   	     
			    startActivity(intent);		   

			}
		});



		uyeGirisButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new arkaPlanIsleri().execute();

				// Opens the member screen with "GirisIslem" set to "Giris".
				Intent UyeSayfa = new Intent("com.melletor.varan.UYELIKSAYFA");

				Bundle SatisIslem = new Bundle();
				SatisIslem.putString("GirisIslem", "Giris");
				UyeSayfa.putExtras(SatisIslem);
				startActivity(UyeSayfa);
				
				

			}

		});

		dahaFazlaButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new arkaPlanIsleri().execute();

				Intent DahaFazlaSayfa = new Intent("com.melletor.varan.DAHAFAZLA");
				startActivity(DahaFazlaSayfa);			

			}

		});

	}

	

	 /**
	  * Shows a progress dialog in onPreExecute and dismisses it in onPostExecute. The background
	  * step returns at once, so the dialog only appears briefly.
	  */
	 public class arkaPlanIsleri  extends AsyncTask<Void, Void, Void>  {
		/**
		 * Created when the task object is built, so each execute() call gets its own dialog bound
		 * to this activity.
		 */
		private ProgressDialog dialog = new ProgressDialog(PnrOzet.this);

		@Override
		protected void onPostExecute(final Void unused) {
			dialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Yükleniyor...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(final Void... args) {
			return null;
		}
	}

	





	/**
	 * Parses the XML and keeps only Table elements whose PNRNo equals BundlePnrNu. For each match
	 * it fills the shared fields, a pnrDetay row, an AdiSoyadi entry, a seat number and a list
	 * map. Route, status, contact and schedule fields end up holding the last match's values.
	 */
	private void populateList(String postedData) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(postedData));




			Document doc = db.parse(is); 
			NodeList nodes = doc.getElementsByTagName("Table");
			NodeList sefer = doc.getElementsByTagName("Sefer");
			// Starts a new map after each matching row is added, so rows never share a map.
			HashMap<String, String> map = new HashMap<String, String>();	

			list.clear();

			// Rows past k stay null; the adapter never reaches them because list holds only k
			// maps.
			pnrDetay = new String[nodes.getLength()][5];	
			AdiSoyadi = new String[nodes.getLength()];

			int k = 0;
			for (int i = 0; i < nodes.getLength(); i++  ) {
				Element element = (Element) nodes.item(i);

				NodeList Pnr = element.getElementsByTagName("PNRNo");
				Element line = (Element) Pnr.item(0);
				// A missing child tag makes line null, and getCharacterDataFromElement then
				// throws. That is caught below as a general parse failure.
				if ( BundlePnrNu.equals(getCharacterDataFromElement(line).toString()))  {
					PrnNu = BundlePnrNu;

					NodeList SeferTarihiNode = element.getElementsByTagName("Sefer_Tarihi");
					Element SeferTarihiElement = (Element) SeferTarihiNode.item(0);
					SeferTarihi = getCharacterDataFromElement(SeferTarihiElement).toString();


					NodeList Sefer_SaatiNode = element.getElementsByTagName("Sefer_Saati");
					Element Sefer_SaatiElement = (Element) Sefer_SaatiNode.item(0);
					SeferSaati = getCharacterDataFromElement(Sefer_SaatiElement).toString();



					Pnr = element.getElementsByTagName("KalkisYeri");
					line = (Element) Pnr.item(0);
					Nereden = getCharacterDataFromElement(line).toString();

					Pnr = element.getElementsByTagName("VarisYeri");
					line = (Element) Pnr.item(0);
					Nereye = getCharacterDataFromElement(line).toString();


					Pnr = element.getElementsByTagName("PNRDurum");
					line = (Element) Pnr.item(0);
					PnrDurum = getCharacterDataFromElement(line).toString();

					Pnr = element.getElementsByTagName("Adi_Soyadi");
					line = (Element) Pnr.item(0);
					map.put("AdiSoyadi", getCharacterDataFromElement(line).toString()) ;
					pnrDetay[k][0] =getCharacterDataFromElement(line).toString() ;
					AdiSoyadi[k] = getCharacterDataFromElement(line).toString(); 

					Pnr = element.getElementsByTagName("Koltuk_No");
					line = (Element) Pnr.item(0);
					map.put("KoltukNo", getCharacterDataFromElement(line).toString()) ;
					pnrDetay[k][1] =getCharacterDataFromElement(line).toString() ;
					// Integer.parseInt throws on a non-numeric seat, which also ends the loop in
					// the catch block.
					koltukNu.add(Integer.parseInt(getCharacterDataFromElement(line).toString()));

					Pnr = element.getElementsByTagName("Hat_No");
					line = (Element) Pnr.item(0);
					HatNo = getCharacterDataFromElement(line).toString();

					Pnr = element.getElementsByTagName("Islem_Tarihi");
					line = (Element) Pnr.item(0);
					map.put("IslemTarihi", getCharacterDataFromElement(line).toString()) ; 
					pnrDetay[k][3] = getCharacterDataFromElement(line).toString(); 

					Pnr = element.getElementsByTagName("Cinsiyet");
					line = (Element) Pnr.item(0);
					pnrDetay[k][4] = getCharacterDataFromElement(line).toString();

					Pnr = element.getElementsByTagName("Email");
					line = (Element) Pnr.item(0);
					Email = getCharacterDataFromElement(line).toString();

					Pnr = element.getElementsByTagName("Telefon");
					line = (Element) Pnr.item(0);
					Telefon = getCharacterDataFromElement(line).toString();

					// Status "1" rows read no Bilet_Fiyati. Their unit price comes from the Sefer
					// element's BiletFiyatiInternet instead.
					if (! PnrDurum.equals("1")){

						Pnr = element.getElementsByTagName("Bilet_Fiyati");
						line = (Element) Pnr.item(0);
						map.put("BiletFiyati", getCharacterDataFromElement(line).toString()) ; 
						pnrDetay[k][2] = getCharacterDataFromElement(line).toString();

						// Drops the last five characters to get whole units, e.g. "45.0000" gives
						// 45. Each matching row overwrites BirimFiyat, so the last row's price is
						// used.
						BirimFiyat = Integer.parseInt(pnrDetay[k][2].substring(0, pnrDetay[k][2].length()-5));

					}

					// k counts matching rows only and is the next free row in pnrDetay and
					// AdiSoyadi.
					k++;                           
					list.add(map);
					map = new HashMap<String, String>();
				}

			}

			// Every Sefer element overwrites the schedule fields, so the last one wins.
			for (int i =0; i < sefer.getLength(); i++  ) {
				Element element = (Element) sefer.item(i);

				NodeList Pnr = element.getElementsByTagName("YerelTarihSaat");
				Element line = (Element) Pnr.item(0);
				Nezaman =  getCharacterDataFromElement(line).toString();
				// tarih is the first 11 characters of YerelTarihSaat and saat the characters at
				// positions 11 to 15, e.g. the "hh:mm" after the separator.
				tarih = getCharacterDataFromElement(line).toString().substring(0,11);
				saat = getCharacterDataFromElement(line).toString().substring(11, 16);

				if ( PnrDurum.equals("1")){


					Pnr = element.getElementsByTagName("BiletFiyatiInternet");
					line = (Element) Pnr.item(0);
					BiletFiyat = getCharacterDataFromElement(line).toString();
					// Drops the last three characters, e.g. "45.00" gives 45.
					BirimFiyat = Integer.parseInt(BiletFiyat.substring(0, BiletFiyat.length()-3));

				}
			}

			// Total is unit price times matching rows, e.g. 45 × 3 = "135". With no match k is 0
			// and the total is "0".
			BiletFiyat = Integer.toString(Integer.parseInt(BirimFiyat.toString()) * k);
		} catch (Exception e) {
			AlertDialog.Builder adb1 = new AlertDialog.Builder(this);
			adb1.setMessage("hata");
			adb1.setPositiveButton("Ok", null);
			adb1.show();
		}
	}



	/**
	 * Joins seat numbers with ",   ", e.g. [12, 14] gives "12,   14". An empty list gives "".
	 */
	public String KoltukNu(){
		String KoltukNu = "";
		if ( koltukNu.size() != 0){
			for (int i=0; i < koltukNu.size();i++){
				KoltukNu += koltukNu.get(i).toString();
				if (i != koltukNu.size()-1) KoltukNu +=   ",   ";	
			}	
		}	
		return KoltukNu;

	}

	/**
	 * Re-parses the given XML into list and the shared fields by calling populateList.
	 */
	public void listDoldur(String veriXml){	 		
		new SimpleAdapter(this, list, R.layout.pnrozetlist,
				new String[] {"AdiSoyadi","KoltukNo","BiletFiyati","IslemTarihi","IslemTarihi"},
				new int[] { R.id.text1 ,R.id.text2,  R.id.text3, R.id.text4, R.id.text5 });
		populateList(veriXml);

	}

	/**
	 * Shows the current value of the message field. Pressing the button finishes this activity, so
	 * every row action ends the screen.
	 */
	public void message (){
		AlertDialog.Builder adbc = new AlertDialog.Builder(this);
		adbc.setTitle("İşlem Sonuç");
		adbc.setMessage(message);
		adbc.setPositiveButton("TAMAM", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();				
			}
		});
		adbc.show();	
	}




	/**
	 * Returns the text of the element's first child when it is character data, otherwise "?". An
	 * element with no children gives "?", and a null element throws.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String data;
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			data = cd.getData();
		} else data = "?";
		return data;
	}
}
