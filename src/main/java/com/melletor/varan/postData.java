/*
 * Sends a string as the body of a request to a URL and returns the whole response text, with the
 * platform line separator after each line.
 */
package com.melletor.varan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class postData {
    public String postdata(String ALICI_URL,String DATA_1) {
        String messagem = new String();
        String data;
        try {
            data = DATA_1;

            // Send data
            String data1 = "" + URLEncoder.encode(data);
            URL url = new URL(ALICI_URL);

            URLConnection conn = url.openConnection();
            conn.setRequestProperty("Content-type", "text/xml");
            // Turning output on makes the connection send a body, so over HTTP the request goes
            // out as a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn
                    .getOutputStream());

            // The writer uses the platform default charset.
            wr.write(data);

            wr.flush();
            // Get the response
            BufferedReader rd = new BufferedReader(new InputStreamReader(conn
                    .getInputStream()));
            String line;

            StringBuffer sb = new StringBuffer();
            String NL = System.getProperty("line.separator");
            // An empty response leaves the result as an empty string; otherwise the result always
            // ends with a separator.
            while ((line = rd.readLine()) != null) {
            	sb.append(line + NL);
              System.out.println("data post edildi");

            }
            messagem = sb.toString();
            wr.close();
            rd.close();
        } catch (Exception e) {
            // Any failure, from a malformed URL to a read error, returns the text "Post HATA"
            // instead of throwing, so callers must check for that text.
            messagem = "Post HATA";
        }

        return messagem;
    }

}
