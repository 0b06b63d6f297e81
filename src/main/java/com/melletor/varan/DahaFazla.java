/*
 * Builds a "more" screen with a bottom menu, a banner and a list whose single row holds
 * information and contact buttons. On creation it checks connectivity; offline it only shows a
 * warning dialog, otherwise it wires the menu and sizes the banner and list from the static page
 * dimensions in Ara. Row buttons open web pages derived from Ara.MusteriUrl, start the KOSULLAR
 * activity with a TextTip extra, or start the travel screen. The call-centre button posts the
 * company number, parses the XML reply into the cagriMerkezi field and then dials it, so parsing
 * must finish before call() runs.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DahaFazla extends Activity {

	android.widget.ListView listView2;
	
	String[] text = new String[] {
			"One",
			"Two",
			"Three",
			"Four",
			"Five",
			"Six",
			"Seven",
			"Eight",
			"Nine",
			"Ten"
	};
	
	int[] image = new int[] {
			R.drawable.koltukyesil,
			R.drawable.koltukpembe,
			R.drawable.koltukmavi,
			R.drawable.koltukgri,
			R.drawable.koltuksecilibay,
			R.drawable.koltuksecilibayan,
			R.drawable.koridor,
			R.drawable.checkdolu,
			R.drawable.ka,
			R.drawable.pi,
			R.drawable.ma,
			R.drawable.sa
	};
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dahafazla);
		
		// When offline only the dialog is shown; the menu, banner and list are never set up, so
		// the screen keeps the bare layout.
		if(isConn() == false){
			AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setTitle("Bağlantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
			adb.show();
		} 
		else {
		AltMenu();
		
		LinearLayout linearBanner = (LinearLayout)findViewById(R.id.linearLayoutImage);	
		
		// The banner height is width * 10 / 24 with integer division, e.g. a width of 480 gives
		// 200 pixels.
		linearBanner.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth.intValue(), Ara.pageWidth.intValue() * 10 / 24));
		
		listView2 = new android.widget.ListView(this);
		// The list fills what is left below the banner and above the bottom menu, e.g. height 800,
		// banner 200, menu 100 gives 500 pixels.
		listView2.setLayoutParams(new LinearLayout.LayoutParams(Ara.pageWidth.intValue(), (Ara.pageHeight.intValue() - Ara.pageWidth.intValue() * 10 / 24 - Ara.pageAltMenu.intValue() )));
		
		listView2.setDividerHeight(0);
		
		listView2.setAdapter(new CustomListAdapter(this, text));
		
		((LinearLayout)findViewById(R.id.mailLayout)).addView(listView2);
      	}
	}
	
	
	/**
	 * Adapter that shows one inflated row of buttons; the titles array is only read by getItem.
	 */
	public class CustomListAdapter extends BaseAdapter {
		
		private String[] list;

		public CustomListAdapter(Context context, String[] titles) {	
			list = titles;}
		

		public int getCount() {
			// A single row is reported, so getView and getItem are only asked for position 0.
			return 1;
		}

		public Object getItem(int position) {
			return list[position];
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.dahafazlalist, null);
			// This Bundle and Intent are shared by the three text buttons; each click overwrites
			// the TextTip key before starting the activity, so the started screen sees the value
			// of the button just pressed.
			final Bundle TextTipBundle = new Bundle();
			final Intent intent = new Intent("com.melletor.varan.KOSULLAR");
			
			Button CagriMerkeziAraButton = (Button) row
			.findViewById(R.id.CagriMerkeziButton);
			
			Button MusteriHizletleriButton = (Button) row
			.findViewById(R.id.MusteriHizletleriButton);
			
			Button SeferlerimizButton = (Button) row
			.findViewById(R.id.SeferlerimButton);
			
			Button OtobuslerimizButton = (Button) row
			.findViewById(R.id.OtobuslerimizButton);

			Button SorularButton = (Button) row
			.findViewById(R.id.SorularButton);
			
			Button GizlilikButton = (Button) row
			.findViewById(R.id.GizlilikButton);
			
			Button HakkindaButton = (Button) row
			.findViewById(R.id.HakkindaButton);
			
			Button SartlarButton = (Button) row
			.findViewById(R.id.SartlarButton);
			
			Button TravelListButton = (Button) row
			.findViewById(R.id.TravelListButton);
			
			// contains is a substring test on the FirmaMenu string, so the button stays visible
			// wherever the digit appears anywhere in it.
			if(!Ara.FirmaMenu.contains("2"))
			{
				SeferlerimizButton.setVisibility(View.GONE);
			}
			
			if(!Ara.FirmaMenu.contains("4"))
			{
				OtobuslerimizButton.setVisibility(View.GONE);
			}
			
			if(!Ara.FirmaMenu.contains("9"))
			{
				MusteriHizletleriButton.setVisibility(View.GONE);
			}
			
			CagriMerkeziAraButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					AlertDialog.Builder adb = new AlertDialog.Builder(DahaFazla.this);
					adb.setTitle("Arama İsteği");
					adb.setMessage("Çağrı Merkezini Aramak İstiyomusunuz ?");
					adb.setPositiveButton("Ok", null);
					adb.setNegativeButton("Hayır", new DialogInterface.OnClickListener() {

			            public void onClick(DialogInterface dialog, int which) {
			                // do nothing 
			             }
			          });
					// Order matters: the reply from pd.postdata is stored in veri, parsed to set
					// cagriMerkezi, and only then does call() dial it. If parsing throws, an error
					// dialog appears but call() still runs with whatever cagriMerkezi already
					// holds, which starts as an empty string.
					adb.setPositiveButton("Evet", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							postData pd = new postData();
					    	// The request body is a Firmalar element wrapping the company number
					    	// from Ara.FirmaNo.
					    	veri = pd.postdata(Ara.MusteriUrl.toString(), "<Firmalar><FirmaNo>"+Ara.FirmaNo+"</FirmaNo></Firmalar>");
					    	populatePnrList(veri);
							call();
						}
					});
					adb.show();
				}
				
			});
			
			MusteriHizletleriButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The page address is built by dropping the last 28 characters of
					// Ara.MusteriUrl and appending the page name; the other web buttons below use
					// the same base.
					Uri link = Uri.parse(Ara.MusteriUrl.substring(0,Ara.MusteriUrl.length()-28)+"MusteriHizmetleri.aspx");
					Intent OpenBrowser = new Intent(Intent.ACTION_VIEW, link);
					startActivity(OpenBrowser);					
				}
			});
			
			SeferlerimizButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Uri link = Uri.parse(Ara.MusteriUrl.substring(0,Ara.MusteriUrl.length()-28)+"Seferler.aspx");
					Intent OpenBrowser = new Intent(Intent.ACTION_VIEW, link);
					startActivity(OpenBrowser);					
				}
			});
			
			OtobuslerimizButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Uri link = Uri.parse(Ara.MusteriUrl.substring(0,Ara.MusteriUrl.length()-28)+"Otobusler.aspx");
					Intent OpenBrowser = new Intent(Intent.ACTION_VIEW, link);
					startActivity(OpenBrowser);					
				}
			});
			
			SorularButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Uri link = Uri.parse(Ara.MusteriUrl.substring(0,Ara.MusteriUrl.length()-28)+"SSS.aspx");
					Intent OpenBrowser = new Intent(Intent.ACTION_VIEW, link);
					startActivity(OpenBrowser);					
				}
			});
			
			
			GizlilikButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextTipBundle.putString("TextTip", "Gizlilik");					
					intent.putExtras(TextTipBundle);
					startActivity(intent);		
				}
			});
			
			HakkindaButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextTipBundle.putString("TextTip", "Hakkinda");
					intent.putExtras(TextTipBundle);
					startActivity(intent);	
				}
			});
			
			TravelListButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The same travel screen is also reachable from the banner button wired in
					// AltMenu.
					Intent travelIntent = new Intent ("com.melletor.varan.TRAVELSAYFA");
					startActivity(travelIntent);			
				}
			});
			
			SartlarButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					TextTipBundle.putString("TextTip", "Sartlar");
					intent.putExtras(TextTipBundle);
					startActivity(intent);	
				}
			});
			
			return row;
		
		}

	}
	
	/**
	 * True only when there is an active network and it reports itself connected; a null network
	 * info gives false.
	 */
	public boolean isConn(){
	     ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	     return ( connec.getActiveNetworkInfo()!=null && 
	     connec.getActiveNetworkInfo().isConnected() );
	}
	
	/**
	 * Wires the bottom menu: this screen's tab gets the selected background and no click listener,
	 * so tapping it does nothing, while the other tabs and the travel banner open their screens.
	 */
	public void AltMenu(){
		Button araButton = (Button)findViewById(R.id.button1);
		Button bilet = (Button)findViewById(R.id.button2);
		Button uyeGirisButton = (Button)findViewById(R.id.button3);
		Button dahaFazlaButton = (Button)findViewById(R.id.button4);
		ImageButton TravelButton = (ImageButton)findViewById(R.id.travelBannerButton);
		
		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerim);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasisec);
		
		araButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each menu click starts an arkaPlanIsleri task, which shows a loading dialog and
				// dismisses it when its background step ends, then starts the target activity; Ara
				// is started by class, the others by action string.
				new arkaPlanIsleri().execute();
				Intent intent = new Intent();
      			intent.setClass(DahaFazla.this, Ara.class);
      			startActivity(intent);		
				
			}
		});
		
		bilet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new arkaPlanIsleri().execute();
				Intent Biletlerim =new Intent("com.melletor.varan.BILETSAYFA");
				startActivity(Biletlerim);		
				
			}
		});
		
		uyeGirisButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new arkaPlanIsleri().execute();
				Intent UyeSayfa =new Intent("com.melletor.varan.UYELIKSAYFA");
				Bundle SatisIslem = new Bundle();
				// The membership screen receives GirisIslem set to "Giris" in its extras.
				SatisIslem.putString("GirisIslem", "Giris");
				UyeSayfa.putExtras(SatisIslem);
				startActivity(UyeSayfa);							
			}
		});
		
		TravelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				new arkaPlanIsleri().execute();
				Intent travelIntent = new Intent ("com.melletor.varan.TRAVELSAYFA");
				startActivity(travelIntent);			
			}
		});
		
	}
	
	/**
	 * AsyncTask whose background step does no work; it only shows the progress dialog before and
	 * dismisses it after. The dialog is created with the task and is bound to this activity.
	 */
	public  class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {
		 private ProgressDialog dialog = new ProgressDialog(DahaFazla.this);
		 protected void onPostExecute(Void result) {
		            dialog.dismiss();
		        }
		protected Void doInBackground(Void... params) {
			

			return null;
		}
		@Override
		protected void onPreExecute() {
			dialog.setMessage("Yükleniyor...");
			dialog.show();
		}		
	}
	
	String veri = "";
	String cagriMerkezi = "";
	/**
	 * Dials cagriMerkezi through a tel: URI with ACTION_CALL; if no activity can handle the
	 * intent, the failure is logged instead of propagated.
	 */
	private void call() {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + cagriMerkezi));
			startActivity(callIntent);
		} catch (ActivityNotFoundException activityException) {
			Log.e("helloandroid dialing example", "Call failed",
					activityException);
		}
	}
	
	/**
	 * Parses postedData as XML and takes the text of the first Telefon element inside each Table
	 * element, so with several Table elements the last one wins. Any exception, from malformed
	 * XML, a Table with no Telefon, or a too short number, is caught and shown as a "hata" dialog.
	 */
	private void populatePnrList(String postedData) 
	{          	                	        	
			try { 
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				DocumentBuilder db = dbf.newDocumentBuilder();
	 	    
				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(postedData));
		    
	    		// XML'i java nesnesi haline dönüştürdük. XMLDocument nesnesi olduğu için tekrar xml formatına çevrilebilir.
				Document doc = db.parse(is); 

				NodeList nodes = doc.getElementsByTagName("Table");
	    
	    		// iterate the Table elements
				for (int k = 0; k < nodes.getLength(); k++) {
	    			Element fstElmnt = (Element) nodes.item(k);
	    			// finds Telefon elements at any depth below the table
	    			NodeList fstNmElmntLst = fstElmnt.getElementsByTagName("Telefon");
	    			// only the first Telefon element is used
	    			Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
	    			cagriMerkezi = getCharacterDataFromElement(fstNmElmnt).toString();
	    			// All spaces are removed before the prefix check, so the character positions
	    			// below count digits only.
	    			cagriMerkezi = cagriMerkezi.replace(" ","");
	    			// 444 numbers are dialled without the leading prefix
		    		if(cagriMerkezi.substring(4, 7).equals("444"))
		    		{
		    			cagriMerkezi = cagriMerkezi.substring(4, cagriMerkezi.length());	
		    		}

	    		}
			}
			catch(Exception e){
				AlertDialog.Builder adb = new AlertDialog.Builder(DahaFazla.this);
		    	adb.setMessage("hata");
		    	adb.setPositiveButton("Ok", null);
		        adb.show();
		    }
	}

	/**
	 * Returns the data of the element's first child when it is text or CDATA, and "?" when the
	 * element is empty or starts with another node; a null element throws.
	 */
	public static String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		String data = "";
    	if (child instanceof CharacterData) {
        	CharacterData cd = (CharacterData) child;
        	data = cd.getData();
    	}
    	else
    		data = "?";
    	return data;
	  }
}
