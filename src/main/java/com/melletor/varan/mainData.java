package com.melletor.varan;

import android.app.Activity;

public class mainData extends Activity {
	
	 public String MusteriUrl() {
			String MusteriUrl = "http://eticket.example/firms_317/iphone.aspx?platform=android";
		 
			return MusteriUrl;
	 }
		  
		  public static String islemTipi(String tip){

			  
			  String i="";
		
			  	if (tip=="Satis")
			  		i="0";
			  	else if (tip=="Revervasyon")
			  		i="1";
			  	
			  	return i;

		  }
		  public String islemTip(String tip){

		  	if (tip=="Satis")
		  		tip="0";
		  	if (tip=="Revervasyon")
		  		tip="0";
		  	
		  	return tip;

	  }
	  public static String uyeBilgisi(String tip){
		String Tip;  
		if (tip=="Satis")
			  		Tip="0";
			  	else if (tip=="Revervasyon")
		  		Tip="1";
		else Tip="";
		return Tip;
		  
	  }
	  public String FirmaNo(){
		  
		  String FirmaNo=getResources().getString(R.string.FirmaNo);
		  
		  return FirmaNo;
	  
	  }
	 
	 }
