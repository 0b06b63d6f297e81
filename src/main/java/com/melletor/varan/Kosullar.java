/*
 * Shows one of four text blocks, chosen by the "TextTip" intent extra, under a banner and a bottom
 * menu. The text sits in a list that has a single row. With no network connection, only an alert
 * dialog is shown and none of the views are set up. The adapter reads the textTip field when the
 * row is built during layout, which comes after onCreate has stored it. For "Kurallar" a button
 * also appears that ends the screen with RESULT_OK.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;

public class Kosullar extends Activity {
	
	String[] text = { "One", "Two", "Three", "Four", "Five", "Six", "Seven",
			"Eight", "Nine", "Ten" };

	/**
	 * Not read by the code shown here; the existing comment on MyCustomAdapter covers how its data
	 * arrays are used.
	 */
	int[] image = { R.drawable.koltukyesil, R.drawable.koltukpembe,R.drawable.koltukmavi, R.drawable.koltukgri , R.drawable.koltuksecilibay, R.drawable.koltuksecilibayan,  R.drawable.koridor, R.drawable.checkdolu, R.drawable.ka, R.drawable.pi, R.drawable.ma, R.drawable.sa};
	android.widget.ListView listView2;
	String textTip="";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.kosullar);
		 
		 // On this branch onCreate returns after the dialog, so listView2 stays null and neither
		 // the menu nor the button gets a listener.
		 if (isConn() == false) {
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("Baglantı Sağlanamadı.");
				adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
				adb.setPositiveButton("Ok", null);
				adb.show();
			}
			else {
		
				AltMenu();	
				
				ImageButton bannerImage =(ImageButton) findViewById(R.id.bannerButton); 
				// The banner is full width and a quarter as tall; for a pageWidth of 480 it
				// becomes 480 by 120.
				LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(Ara.pageWidth, (Ara.pageWidth/4));
				bannerImage.setLayoutParams(bannerParams);
				
				listView2 = new android.widget.ListView(this);
				// The list fills the height left after the banner and the bottom menu; for a
				// pageHeight of 800, a banner of 120 and a pageAltMenu of 100 this is 580.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						Ara.pageWidth, (Ara.pageHeight-(Ara.pageWidth/4)-Ara.pageAltMenu));
				listView2.setLayoutParams(lp);
				
				listView2.setDividerHeight(0);
				
				// The adapter reports one row, so the text array passed here only matters through
				// getItem(0).
				listView2.setAdapter(new CustomListAdapter(this, text));
	
				LinearLayout layout= (LinearLayout)findViewById(R.id.mailLayout);
				layout.addView(listView2);
				
				Bundle bundle = getIntent().getExtras();
				textTip=bundle.getString("TextTip");
				

				Button SatisEkranButton= (Button) findViewById(R.id.SatisEkranButton);
				if(textTip.equals("Kurallar"))
				{
					SatisEkranButton.setVisibility(View.VISIBLE);	
					// Takes 80 more pixels from the list to leave room for the now visible button,
					// so the 580 example becomes 500.
					LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(
							Ara.pageWidth, (Ara.pageHeight-(Ara.pageWidth/4)-Ara.pageAltMenu-80));
					listView2.setLayoutParams(lpp);
				}
			    
				
				SatisEkranButton.setOnClickListener(new View.OnClickListener() {

		 			@Override
		 			public void onClick(View arg0) {

		 				// The result is set before finish so that the calling activity receives
		 				// RESULT_OK with an empty Intent.
		 				setResult(RESULT_OK,new Intent());
		 				finish();
		 				
		 				
		 			}
		 		});
				
			 	}
	}
	/**
	 * Supplies the list's only row; getCount is fixed at 1, so getView is asked only for position
	 * 0.
	 */
	public class CustomListAdapter extends BaseAdapter {

		private String[] list;

		private Context mContext;

		public CustomListAdapter(Context ctx, String[] lval) {
			mContext = ctx;
			list = lval;
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return list[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView. It makes visible the one text
		 * view whose key equals textTip. The other three keep whatever visibility the layout gives
		 * them.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row;
			row = inflater.inflate(R.layout.kosullarlist, null);
			
			MultiAutoCompleteTextView GizlilikText= (MultiAutoCompleteTextView) row.findViewById(R.id.gizlilikTextView);
			MultiAutoCompleteTextView HakkindaText = (MultiAutoCompleteTextView) row.findViewById(R.id.hakkindaTextView);
			MultiAutoCompleteTextView SartlarText = (MultiAutoCompleteTextView) row.findViewById(R.id.KullanimSartlariTextView);
			MultiAutoCompleteTextView SozlesmeText = (MultiAutoCompleteTextView) row.findViewById(R.id.KurallarTextView);
			
			
			if(textTip.equals("Gizlilik"))
			{
				GizlilikText.setVisibility(View.VISIBLE);
			}
			
			if(textTip.equals("Hakkinda"))
			{
				HakkindaText.setVisibility(View.VISIBLE);
			}

			if(textTip.equals("Sartlar"))
			{
				SartlarText.setVisibility(View.VISIBLE);
			}
			
			if(textTip.equals("Kurallar"))
			{
				SozlesmeText.setVisibility(View.VISIBLE);
			}

			return row;

		}

	}
	
	/**
	 * Builds the same row as CustomListAdapter; data_text and data_image play no part in the row.
	 */
	class MyCustomAdapter extends BaseAdapter {
		Integer pos = 0;

		String[] data_text;
		int[] data_image;

		MyCustomAdapter() {
			data_text = null;
			data_image = null;

		}

		MyCustomAdapter(String[] text, int[] image) {
			data_text = text;
			data_image = image;
		}

		@Override
		public int getCount() {
			return 1;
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
			

			
			LayoutInflater inflater = getLayoutInflater();
			View row;
			row = inflater.inflate(R.layout.kosullarlist, null);
			
			MultiAutoCompleteTextView GizlilikText= (MultiAutoCompleteTextView) row.findViewById(R.id.gizlilikTextView);
			MultiAutoCompleteTextView HakkindaText = (MultiAutoCompleteTextView) row.findViewById(R.id.hakkindaTextView);
			MultiAutoCompleteTextView SartlarText = (MultiAutoCompleteTextView) row.findViewById(R.id.KullanimSartlariTextView);
			MultiAutoCompleteTextView SozlesmeText = (MultiAutoCompleteTextView) row.findViewById(R.id.KurallarTextView);
			
			
			if(textTip.equals("Gizlilik"))
			{
				GizlilikText.setVisibility(View.VISIBLE);
			}
			
			if(textTip.equals("Hakkinda"))
			{
				HakkindaText.setVisibility(View.VISIBLE);
			}

			if(textTip.equals("Sartlar"))
			{
				SartlarText.setVisibility(View.VISIBLE);
			}
			
			if(textTip.equals("Kurallar"))
			{
				SozlesmeText.setVisibility(View.VISIBLE);
			}

			return row;

		}
	}
	/**
	 * Gives the four bottom buttons their backgrounds and wires the first three. button4 gets a
	 * background here but no click listener. Each listener runs arkaPlanIsleri and then opens a
	 * screen: Ara by class, the other two by action string.
	 */
	public void AltMenu(){
		
		Button araButton= (Button) findViewById(R.id.button1);
		Button bilet=(Button) findViewById(R.id.button2);
		Button uyeGirisButton= (Button) findViewById(R.id.button3);
		Button dahaFazlaButton=(Button) findViewById(R.id.button4);
		
		
		
		
		araButton.setBackgroundResource(R.drawable.ara);
		bilet.setBackgroundResource(R.drawable.biletlerim);
		uyeGirisButton.setBackgroundResource(R.drawable.uyeligim);
		dahaFazlaButton.setBackgroundResource(R.drawable.dahafazlasisec);
		
		
		araButton.setOnClickListener(new View.OnClickListener() {
			
			 
			@Override
			public void onClick(View v) {
						
				
				new arkaPlanIsleri().execute();
					
					Intent intent = new Intent();
          			intent.setClass(Kosullar.this, Ara.class);
          			
          			startActivity(intent);

				

			}
		});
		
		
		bilet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				

				new arkaPlanIsleri().execute();
				
				
				Intent Biletlerim = new Intent("com.melletor.varan.BILETSAYFA");
				startActivity(Biletlerim);
			}
		});

		
		uyeGirisButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {

				new arkaPlanIsleri().execute();
				
				Intent UyeSayfa=new Intent("com.melletor.varan.UYELIKSAYFA");
	      		Bundle SatisIslem = new Bundle();
	      		
	      		// The member screen is opened with GirisIslem set to "Giris".
	      		SatisIslem.putString("GirisIslem","Giris");
	      		
	      		UyeSayfa.putExtras(SatisIslem);
				
				startActivity(UyeSayfa);	
				
										
			}
		});
		

	}
	
	
/**
 * doInBackground does no work, so the progress dialog is shown in onPreExecute and dismissed in
 * onPostExecute right after. The dialog is built when the task is constructed, so the task must be
 * created while this activity exists.
 */
public class arkaPlanIsleri extends AsyncTask<Void, Void,Void> {

		private ProgressDialog dialog  = new ProgressDialog(Kosullar.this);
		
		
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

	/**
	 * Returns true only when there is an active network and it reports itself connected; no active
	 * network gives false.
	 */
	public boolean isConn() {
		 ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
         boolean res= false;
         NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
         if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                res = true;
            }
         }
              return res;
	}
}
