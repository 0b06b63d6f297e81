package com.melletor.varan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;

/**
 * Splash screen: shows GameView for 3 seconds, then starts the ARA action.
 */
public class main extends Activity {
    GameView gm;
    ConnectivityManager connectivity = null;
    Thread anaakis;

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	gm = new GameView(this);

	setContentView(gm);

	// Sleeps on its own thread so the UI thread keeps drawing. Any exception, including
	// interruption when the splash is left early, is swallowed and starts nothing.
	anaakis = new Thread() {
	    public void run() {
		try {
		    sleep(3000);
		    Intent SeferSayfasi = new Intent(
			    "com.melletor.varan.ARA");
		    startActivityForResult(SeferSayfasi, 1);
		    // Finishing removes the splash from the back stack.
		    main.this.finish();
		} catch (Exception e) {

		}
	    }

	};
	anaakis.start();
    }

    protected void onDestroy() {
	anaakis.interrupt();
	super.onDestroy();
    }

    public class arkaPlanIsleri extends AsyncTask<Void, Void, Void> {

	private ProgressDialog dialog = new ProgressDialog(main.this);

	protected void onPostExecute(Void result) {
	    dialog.dismiss();
	}

	protected void onPreExecute() {
	    dialog.setMessage("Yükleniyor...");
	    dialog.show();
	}

	@Override
	protected Void doInBackground(Void... arg0) {
	    return null;
	}
    }

}
