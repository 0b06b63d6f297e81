/*
 * Fills a platform list with trips parsed from the XML string passed in the "seferler" extra, one
 * text line per "Table" element. With no network connection, an alert is shown instead.
 * Arrayolustur builds each line from child tags, reading their text through
 * getCharacterDataFromElement.
 */
package com.melletor.varan;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ListView  extends ListActivity {

	String arraysehir[] = {"ww","ww"};
	String arraysehirim[] = {"re","re"};
	@Override
	protected void onListItemClick(android.widget.ListView l, View v,int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		 
		  
		  if (isConn() == false) {
				AlertDialog.Builder adb = new AlertDialog.Builder(this);
				adb.setTitle("Baglantı Sağlanamadı.");
				adb.setMessage("Lütfen İnternet Bağlantınızı \nKontrol Ediniz.  ");
				adb.setPositiveButton("Ok", null);
				adb.show();
			}
			else {
				
		  					
								 Bundle bundle = getIntent().getExtras();
							      String seferdata=bundle.getString("seferler");
								 setListAdapter( new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,Arrayolustur(seferdata)));
							
								
				
			}
	}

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
	
	
public String[] Arrayolustur(String postedData)
{
	
	
	try
	{
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    InputSource is = new InputSource();
	    is.setCharacterStream( new StringReader(postedData) );
	    Document doc = db.parse(is);
	    // Every "Table" element at any depth becomes one row, in document order; with none, the
	    // array and the list are empty.
	    NodeList nodes = doc.getElementsByTagName("Table");
	    
		String SeferDatam[]=new String[nodes.getLength()];
		
	    for (int i = 0; i < nodes.getLength(); i++) {    	
	    	
	    	 Element element = (Element) nodes.item(i);
	    	 
	    	 NodeList tarihSaat = element.getElementsByTagName("YerelSaat");
	         Element line = (Element) tarihSaat.item(0);   	 
	         
	         // Keeps characters 0–9 and 11–15 of YerelSaat, separated by a space. A value shorter
	         // than 16 characters throws and leads to the catch.
	         SeferDatam[i]=getCharacterDataFromElement(line).substring(0, 10);
	         SeferDatam[i]+=" "+getCharacterDataFromElement(line).substring(11, 16);
	         
	    	 NodeList ilkKalkis = element.getElementsByTagName("IlkKalkisYeri");
	         String IlkKalkisYeri = getCharacterDataFromElement((Element) ilkKalkis.item(0));

	    	 NodeList sonVaris = element.getElementsByTagName("SonVarisYeri");
	         String SonVarisYeri = getCharacterDataFromElement((Element) sonVaris.item(0));
	    	 
	         NodeList kalkisYeri = element.getElementsByTagName("KalkisYeri");
	         String KalkisYeri = getCharacterDataFromElement((Element) kalkisYeri.item(0));
	         
	         NodeList varisYeri = element.getElementsByTagName("VarisYeri");
	         String VarisYeri = getCharacterDataFromElement((Element) varisYeri.item(0));
	    	 
	    	 
	    	 
	    	 
	         // Builds the route. An example with IlkKalkisYeri A, KalkisYeri B, VarisYeri C and
	         // SonVarisYeri C gives " <time> A->B->C". Equal stops are written once, and the
	         // leading space is added at the next step.
	         SeferDatam[i]+=" "+IlkKalkisYeri;
	         if(!IlkKalkisYeri.equals(KalkisYeri))
	        	SeferDatam[i]+="->"+KalkisYeri;
	         SeferDatam[i]=" "+SeferDatam[i]+"->"+VarisYeri;
	         if(!VarisYeri.equals(SonVarisYeri))
	         SeferDatam[i]+="->"+SonVarisYeri;
	         
	         
	         
	         NodeList otobusTipi = element.getElementsByTagName("OtobusTipi");
	         Element line2 = (Element) otobusTipi.item(0);
	    	
	    	 // Bus type, internet price and trip-type description follow, each after one space.
	    	 SeferDatam[i]+=" "+getCharacterDataFromElement(line2);
	    	 
	    	 NodeList Fiyat = element.getElementsByTagName("BiletFiyatiInternet");
	         Element line3 = (Element) Fiyat.item(0);
	    	 
	    	 SeferDatam[i]+=" "+getCharacterDataFromElement(line3);
	    	 
	    	 NodeList SeyahatTip = element.getElementsByTagName("SeferTipiAciklamasi");
	         Element line4 = (Element) SeyahatTip.item(0);
	    	 
	    	 SeferDatam[i]+=" "+getCharacterDataFromElement(line4);
	    
	    }
	    
	  
	    return SeferDatam;
	}
	catch(Exception e )
	{
		
		
		 // Any failure replaces the whole list with one row that says so: bad XML, a missing tag
		 // or a short time value. Rows already built are dropped.
		 String SeferDatam[]=new String[1];
		
	   
		 SeferDatam[0]="Sefer Bilgileri alınamadı , Tekrar deneyin.";
		 
		return SeferDatam;
		
	}
	
}

/**
 * Returns the text of the element's first child when that child is text or CDATA, otherwise "?".
 * For example, an empty <X/> has no child and gives "?". A tag that is absent reaches this method
 * as null, and the NullPointerException it causes is caught in Arrayolustur.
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
 * Same pattern as in Kosullar: the dialog is shown before the empty background step and dismissed
 * after it.
 */
public class arkaPlanIsleri extends AsyncTask<Void, Void,Void> {

	private ProgressDialog dialog  = new ProgressDialog(ListView.this);
	
	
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
