/*
 * Stand-in for the firm's bank, a payment service that is not rebuilt here: it answers unpaid and
 * declines every card. Only a test's own call to onayla(true) makes it approve; no setting, card
 * number or date does.
 */
package eticket;

public class Banka {

	private static boolean onay = false;

	public static synchronized void onayla(boolean deger) {
		onay = deger;
	}

	static synchronized boolean cek(double tutar) {
		return onay;
	}
}
