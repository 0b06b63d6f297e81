/*
 * Maps the sale-type words to the codes "0" or "1", and returns a fixed customer URL and a firm
 * number read from string resources; the members share no state.
 */
package com.melletor.varan;

import android.app.Activity;

public class mainData extends Activity {
	
	 public String MusteriUrl() {
			String MusteriUrl = "http://eticket.example/firms_317/iphone.aspx?platform=android";
		 
			return MusteriUrl;
	 }
		  
		  public static String islemTipi(String tip){

			  
			  String i="";
		
			  	if ("Satis".equals(tip))
			  		i="0";
			  	else if ("Revervasyon".equals(tip))
			  		i="1";
			  	
			  	return i;

		  }
		  /**
		   * Unlike islemTipi, an unmatched value is returned unchanged instead of as an empty
		   * string.
		   */
		  public String islemTip(String tip){

		  	if ("Satis".equals(tip))
		  		tip="0";
		  	if ("Revervasyon".equals(tip))
		  		tip="1";
		  	
		  	return tip;

	  }
	  public static String uyeBilgisi(String tip){
		String Tip;  
		if ("Satis".equals(tip))
			  		Tip="0";
			  	else if ("Revervasyon".equals(tip))
		  		Tip="1";
		else Tip="";
		return Tip;
		  
	  }
	  public String FirmaNo(){
		  
		  String FirmaNo=getResources().getString(R.string.FirmaNo);
		  
		  return FirmaNo;
	  
	  }
	 
	 }
