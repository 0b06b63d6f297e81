/*
 * Creates and keeps a main instance when constructed.
 */
package com.melletor.varan;

public class baslangic {

    main console;

    public baslangic() {
	console = new main();
    }
}
