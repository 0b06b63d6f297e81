/*
 * Runs the card-security step of a sale in a WebView. The sale is posted to the payment page, and
 * after each page load an injected script passes the page markup to showHTML through the HTMLOUT
 * bridge. showHTML looks for a card error, an entry error or a result form. An error shows a
 * dialog that closes the screen, and success shows a summary built from static fields of other
 * screens. kayitPnr appends one numbered PNR record to private preferences.
 */
package com.melletor.varan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

public class ucdsecurity extends Activity {

	private WebView WebView;
	
        String Parametre="";
        String Yetki="";
        String Soyadi="";
	final Context myApp = this;

	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ucdsecurity);

	
		 Bundle satisXmlBundle= this.getIntent().getExtras();
	  	 // The starting intent must carry extras; without them the bundle is null and this line
	  	 // throws.
	  	 final String SatisXml=satisXmlBundle.getString("SatisXml");
	  	
	  	 Parametre=satisXmlBundle.getString("Parametre");
	  	Yetki=satisXmlBundle.getString("Adi");
	  	Soyadi=satisXmlBundle.getString("Soyadi");
	
		final WebView browser = (WebView) findViewById(R.id.webView1);
	        browser.getSettings().setBuiltInZoomControls(true);
	        browser.getSettings().setJavaScriptEnabled(true);
		    
		     // The name HTMLOUT must match the window.HTMLOUT call in the script injected after
		     // each load.
		     browser.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

		   	
				 // This runs for every page, bank pages included, so showHTML acts only when a
				 // marker matches.
				 browser.setWebViewClient(new WebViewClient(){
				      @Override
				      public void onPageFinished(WebView view, String url) {
				        // Loading javascript again on every page load.
				  
				      	browser.loadUrl("javascript:window.HTMLOUT.showHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				     

				      }

				});
				 
				 // A form body: its values are URL-encoded, so an & or + in the sale stays in its value.
				 String postData="satisXML=" + URLEncoder.encode(SatisXml)+"&yetkiXML="+URLEncoder.encode(Yetki)+""+"&sonucURL=&platform=android";
				 
				 
				 // A base ending in /iphone.aspx?platform=android loses that suffix and gains
				 // /S3DModel.aspx; a base without the suffix only gains /S3DModel.aspx.
				 browser.postUrl(Ara.MusteriUrl.replace("/iphone.aspx?platform=android","")+"/S3DModel.aspx",EncodingUtils.getBytes(postData,"UTF-8"));

	}
    
	public void kayitPnr(String Adi,String Soyadi,String PNR){
		
  		SharedPreferences pnrKayit = getSharedPreferences("pnrKayit", Context.MODE_PRIVATE);
		SharedPreferences.Editor pnrKayitEditor = pnrKayit.edit();          
  	
		// The Id key holds the last index used, or 0 when there is none, so the first record goes
		// under PNR1, Adi1 and Soyadi1.
		int  pnrKayitId=pnrKayit.getInt("Id",0);
	   pnrKayitId++;

		pnrKayitEditor.putInt("Id",pnrKayitId);
		 pnrKayitEditor.putString("PNR"+Integer.toString(pnrKayitId),PNR);
		 pnrKayitEditor.putString("Adi"+Integer.toString(pnrKayitId),Adi);
		 pnrKayitEditor.putString("Soyadi"+Integer.toString(pnrKayitId),Soyadi);
			pnrKayitEditor.commit();
		
	}
	class MyJavaScriptInterface {

	  
	    String Pnr="";
	    // The page's script calls this on the bridge's own thread; the dialogs are built on the UI thread.
	    public void showHTML(final String html) {
	    	runOnUiThread(new Runnable() { public void run() {
	    	 // The checks run in order, so a page that shows both a card error and a result form
	    	 // counts as a card error.
	    	 String AlertMessage="";
	        
	    	 // Banka Hatasi
	    	 if (html.contains("SecurePayException"))
	    		 AlertMessage="Kart hatas\u0131";	    	
	    	 // Kullanici hata 
	    	 else if (html.contains("Lütfen Girdiğiniz Bilgileri Kontrol Ediniz"))
	    		 AlertMessage="Şifre hatas\u0131";
	    	 
	    	 // Ödeme tamam	    	
	    	 else if (html.contains("name=\"Sonuc\"")){
	    		
	    		 
	    		// Splitting on "<input" puts the text before the first input at index 0, so each
	    		// later index starts with the attributes of one input.
	    		String[] value=html.split("<input");///ile paramatre ayrılıyor
		    
	    		// value[1] sonuç
		        // value[2] Pnr
	    		if (value[1].contains("true")){
	    			
	    			// Worked case: if value[2] is name="Pnr" value="AB12">, splitting on value=
	    			// gives "AB12">, splitting on > gives "AB12" with its quotes, and substring
	    			// drops the quotes, leaving AB12.
	    			Pnr= value[2].split("value=")[1];
	    			Pnr=Pnr.split(">")[0];
	    			Pnr=Pnr.substring(1,Pnr.length()-1);
	    			String CinsiyetText = "";
	    			if (KoltukSayfa.cinsiyet.equals("1"))
	    				CinsiyetText="Bayan";
	    			else if  (KoltukSayfa.cinsiyet.equals("2"))
		    				CinsiyetText="Bay";
	    			String SonucMesaj= "PNR Numaras\u0131: "+Pnr+"\nKalk\u0131\u015f: "+SatisEkran.KalkisSehir+"\nVar\u0131\u015f: "+SatisEkran.VarisSehir+
	    					"\nTarih: "+SeferSayfa.YerelInternetSaat+"\nSaat: "+SatisEkran.Saat+"\n\u00d6denen Tutar: "+SatisEkran.toplamTutar+" TL"
	    					+"\nKoltuk Numaras\u0131: "+SatisEkran.KoltukNu+"\nCinsiyet: "+CinsiyetText;
	    			// The shared static is reset after use, so the next sale starts from "2".
	    			KoltukSayfa.cinsiyet="2";
	    			
	    			AlertDialog.Builder adbc = new AlertDialog.Builder(ucdsecurity.this);
					adbc.setTitle("İşlem Özeti");
					adbc.setMessage(SonucMesaj);
					
					adbc.setPositiveButton("Ok", null);
					// This second call replaces the "Ok" button, so Tamam, which opens Ara, is the
					// only positive button.
					adbc.setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							 Intent intent = new Intent(); 
						      intent.setClass(ucdsecurity.this, Ara.class); 
						      startActivity(intent); 
						}
					});
					adbc.show();
	    				    		    		
	    		}else	    			
		        		AlertMessage=value[2].split("value=")[1].split(">")[0];
		    		
	    	
	    	}
	    	
	    		 		   
	    	// Alert mesaj bos degilse hatayi bastir.
	    	 if (!AlertMessage.equals("")){
	    		 
		    		AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(myApp);
					alertdialogbuilder.setTitle("Banka Hata Mesaj\u0131");					
					alertdialogbuilder.setMessage(AlertMessage.toString());
					alertdialogbuilder.setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
							
									ucdsecurity.this.finish();
									
								}
							});

					// The dialog cannot be cancelled, so it closes only through Tamam, which
					// finishes this screen.
					alertdialogbuilder.setCancelable(false);
					alertdialogbuilder.create();
					alertdialogbuilder.show();
					
	    	}
	    	}});
	    }
	}

}
