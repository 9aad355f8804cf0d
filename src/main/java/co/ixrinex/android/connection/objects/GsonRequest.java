/*
 * Requests JSON with an optional body and parses the reply into a concrete Class, so it fits
 * non-generic result types. A gzip body is decompressed and read line by line; any other body is
 * decoded with the response charset. Charset and JSON syntax failures become a ParseError.
 */
package co.ixrinex.android.connection.objects;

import android.support.v4.util.ArrayMap;

import co.ixrinex.android.connection.adapters.BooleanSerializer;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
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
import java.util.Date;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {

    private Gson mGson;
    private Class<T> clazz;

    public GsonRequest(int method, String url, JSONObject requestObject,
                       Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, (requestObject == null) ? null : requestObject.toString(), listener,
                errorListener);
        this.clazz = clazz;
        GsonBuilder b=new GsonBuilder();
        b.registerTypeAdapter(Date.class, new GsonDateDeSerializer());
        b.registerTypeAdapter(boolean.class, new BooleanSerializer());
        mGson=b.create();
    }

    /**
     * Tries to read the body as gzip first and falls back to plain text.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> retour;
        String json = "";
        try {
            // A missing gzip header raises an IOException here, so a plain body falls through to
            // the charset decoding below.
            GZIPInputStream gStream = new GZIPInputStream( new ByteArrayInputStream(response.data));
            InputStreamReader reader = new InputStreamReader(gStream);
            BufferedReader in = new BufferedReader(reader);
            String read;
            // Lines are concatenated without their breaks, which JSON treats as whitespace anyway.
            while ((read=in.readLine()) != null) {
                json+=read;
            }
            reader.close();
            in.close();
            gStream.close();
            retour = Response.success(mGson.fromJson(json, clazz), HttpHeaderParser
                    .parseCacheHeaders(response));
        } catch (IOException e) {
            try {
                // Overwrites any partial text gathered before the gzip read failed.
                json =
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException ex) {
                // Returns at once, since there is no text to parse.
                return Response.error(new ParseError(ex));
            }
            try {
                // An empty body becomes an empty string, which Gson turns into a null result
                // reported as success.
                retour = Response.success(mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (JsonSyntaxException je) {
                retour = Response.error(new ParseError(je));
            }
        } catch (JsonSyntaxException ex) {
            retour = Response.error(new ParseError(ex));
        }
        return retour;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Only Accept-Encoding is sent; parseNetworkResponse handles both compressed and plain
        // replies.
        Map<String, String> mHeaders = new ArrayMap<>();
        mHeaders.put("Accept-Encoding", "gzip");
        return mHeaders;
    }
}
