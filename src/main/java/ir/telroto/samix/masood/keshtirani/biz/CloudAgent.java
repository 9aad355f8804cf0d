/*
 * Sends HTTP requests and returns the reply body as a string, or null when the call fails.
 * invokeSendService POSTs a JSON object and reads a 200 reply line by line, keeping the line
 * breaks. invokeGetRequest issues a GET and hands the stream to readStream, which drops them.
 * invokeSendService keeps its URL, builder and connection in static fields that every call
 * reassigns, while invokeGetRequest uses locals. Failures are logged, not thrown.
 */
package ir.telroto.samix.masood.keshtirani.biz;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class CloudAgent {

    private static URL url = null;
    private static StringBuilder stringBuilder;
    /**
     * Connect timeout in milliseconds: 1000 * 60 = 60000, one minute. Only invokeSendService
     * applies it, and only to opening the connection, not to reading.
     */
    private static int timeoutConnection = 1000 * 60;
    private static HttpURLConnection urlConnection = null;

    /**
     * A one-line reply "ok" comes back as "ok\n", because each line gets a \n appended. A 200
     * reply with an empty body gives "". A non-200 status or any exception gives null. context is
     * not read.
     */
    public static String invokeSendService(Context context, String urlAddr, JSONObject jObj, boolean encryptionEnabled, byte[] aesKey) {

        String body = null;
        String finalResponse = "";

        Log.d("LaunchTask", "Sending Request:" + jObj.toString());
        try {
            // The body is always sent as plain JSON; encryptionEnabled and aesKey are not applied
            body = jObj.toString();

            // A new builder on every call keeps a previous reply's text out of this one.
            stringBuilder = new StringBuilder();
            url = new URL(urlAddr);

            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(timeoutConnection);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Host", "android.schoolportal.gr");
            urlConnection.connect();

            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(body);
            out.close();

            // Asking for the status code finishes the exchange after the body has been written.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream()), "utf-8"));
                String line;
                while ((line = br.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                br.close();

                finalResponse = stringBuilder.toString();
            } else {
                // A non-200 status becomes an exception so that it takes the same catch path and
                // yields null.
                throw new Exception(urlConnection.getResponseMessage());
            }

        } catch (Exception e) {
            Log.w("Cloud Agent", "url:" + urlAddr);
            Log.w("Cloud Agent", "finalResponse:" + finalResponse);
            Log.w("Cloud Agent", "error:" + e.getMessage());
            // Null lets callers tell a failed call apart from an empty 200 body, which returns "".
            finalResponse = null;

        } finally {
            if (urlConnection != null) {
                // This runs on both success and failure, so the static connection is always
                // released before returning.
                urlConnection.disconnect();
            }
        }
        return finalResponse;
    }

    /**
     * Returns null when the status is not 200 or the request throws. The connection is always
     * disconnected, and no timeout is set.
     */
    public static String invokeGetRequest(String urlAddr) {
        String finalResponse = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlAddr);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Allows cached responses for this connection and sets caching as the default for
            // connections opened later.
            urlConnection.setUseCaches(true);
            urlConnection.setDefaultUseCaches(true);
            // No explicit connect() is made; reading the status code sends the GET.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                finalResponse = readStream(urlConnection.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return finalResponse;
    }

    /**
     * Line breaks are dropped, so "a\nb" becomes "ab". Decodes with the platform default charset.
     * Returns null after an IOException, so a reply cut short is not taken for the whole one.
     */
    private static String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }

}
