/*
 * Shows a page with a back button and two buttons that open fixed web pages, provided a network
 * connection is available. onCreate checks isConn first; without a connection it only shows a
 * notice and sets no click listener.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class TravelSayfa extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travelsayfa);
		
		if (!isConn()){
			
			AlertDialog.Builder adb=new AlertDialog.Builder(TravelSayfa.this);
			adb.setTitle("Baglantı Sağlanamadı.");
			adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
			adb.setPositiveButton("Ok", null);
		 
			adb.show();			
		}
		
		else{
		final Button geriButton = (Button) findViewById(R.id.geriButton);
		final Button ipekComButton = (Button) findViewById(R.id.ipekComButton);
		final Button melleTorButton = (Button) findViewById(R.id.melleTorComButton);

		geriButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
	         
			}
		});
		
		// Each link button sends a VIEW intent with a parsed web address, so the system chooses
		// the app that opens it.
		ipekComButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Uri link= Uri.parse("http://www.yazilimevi.example"); 
				Intent OpenBrowser =new Intent("android.intent.action.VIEW",link);
				startActivity(OpenBrowser);
	        
			}
		});
		melleTorButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Uri link= Uri.parse("http://www.seyahatfirmasi.example"); 
				Intent OpenBrowser =new Intent("android.intent.action.VIEW",link);
				startActivity(OpenBrowser);
	        
			}
		});
		}
	}
/**
 * True only when an active network exists and reports itself connected; it is checked once, when
 * the page is created.
 */
public boolean isConn(){
		ConnectivityManager conM=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		return(conM.getActiveNetworkInfo() != null &&
        conM.getActiveNetworkInfo().isConnected());
 
		}
}
