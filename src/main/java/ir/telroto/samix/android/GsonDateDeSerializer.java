package ir.telroto.samix.android;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import ir.telroto.samix.android.constants.Server;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads the server's dates, "yyyy-MM-dd HH:mm" in the default time zone, e.g. "2016-03-25 22:29".
 * A string in another form fails the parse with a JsonParseException.
 */
public class GsonDateDeSerializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            return new SimpleDateFormat(Server.Formats.DATE).parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
