/*
 * Sends an optional JSON body through Volley and parses the reply into any Gson Type, including
 * generic ones such as a typed list that a plain Class cannot express. The headers ask for gzip,
 * and parsing accepts a compressed or an uncompressed body. Charset and JSON syntax failures
 * become a ParseError. Each instance builds its own Gson with the project's Date and boolean
 * adapters.
 */
package co.ixrinex.android.connection.objects;

import android.support.v4.util.ArrayMap;

import co.ixrinex.android.connection.adapters.BooleanSerializer;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import ir.telroto.samix.android.GsonDateDeSerializer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class GsonListRequest<T> extends JsonRequest<T> {

    private static final String TAG = "GsonListRequest";
    private final Gson mGson;
    private final Type mType;

    public GsonListRequest(int method, String url, JSONObject requestObject, Type type,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The body is the object's JSON text, or none when the object is null.
        super(method, url, (requestObject == null) ? null : requestObject.toString(), listener,
                errorListener);
        this.mType = type;
        GsonBuilder b=new GsonBuilder();
        b.registerTypeAdapter(Date.class, new GsonDateDeSerializer());
        b.registerTypeAdapter(boolean.class, new BooleanSerializer());
        mGson=b.create();
    }

    public GsonListRequest(String url, JSONObject requestObject, Type type,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // A null body selects GET, any other body POST.
        this((requestObject == null) ? Request.Method.GET : Request.Method.POST,
                url,
                requestObject,
                type,
                listener,
                errorListener);
    }

    /**
     * Tries to read the body as gzip first and falls back to plain text.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> retour;
        String json="";
        try {
            // GZIPInputStream throws an IOException when the data has no gzip header, which sends
            // an uncompressed body to the fallback below. Empty data fails the same way.
            GZIPInputStream gStream = new GZIPInputStream( new ByteArrayInputStream(response.data));
            InputStreamReader reader = new InputStreamReader(gStream);
            BufferedReader in = new BufferedReader(reader);
            String read;
            // readLine drops line breaks, which is harmless for JSON, where they are only
            // whitespace.
            while ((read=in.readLine()) != null) {
                json+=read;
            }
            reader.close();
            in.close();
            gStream.close();
            retour = Response.success(mGson.fromJson(json, mType), HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (IOException e) {
            try {
                // Uses the charset named in Content-Type, or Volley's default when none is named.
                String jsonString =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // An empty body reaches here as an empty string, and Gson turns it into a null
                // result reported as success.
                retour = Response.success(mGson.fromJson(jsonString, mType), HttpHeaderParser
                        .parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e1) {
                retour = Response.error(new ParseError(e1));
            } catch (JsonSyntaxException je) {
                retour = Response.error(new ParseError(je));
            }
        } catch (JsonSyntaxException ex) {
            // Catches JSON syntax errors from the gzip path.
            retour = Response.error(new ParseError(ex));
        }
        return retour;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Builds a new map on every call that holds only this header; a gzip reply is decoded by
        // the first branch of parseNetworkResponse.
        Map<String, String> mHeaders = new ArrayMap<>();
        mHeaders.put("Accept-Encoding", "gzip");
        return mHeaders;
    }
}
