/*
 * Checks that network replies parse into the app's response models. parse runs a body through
 * GsonRequest.parseNetworkResponse as Volley would and unwraps the result, and gzip compresses
 * text so the same JSON can also be fed compressed. One test reads dates, booleans and doubles
 * from the sync reply, both plain and gzipped. The other runs the application's own Gson over the
 * same text and expects a date in another form to be refused.
 */
package co.ixrinex.android.connection.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.JsonParseException;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.models.response.PointInfoModel;
import ir.telroto.samix.models.response.PointsSyncResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * Two points, the second marked deleted, under an update time written as year-month-day
     * hour:minute; both tests read this text.
     */
    private static final String SYNC = "{\"updateTime\": \"2016-03-25 22:29\", \"list\": ["
            + "{\"id\": 101, \"latitude\": 27.18, \"longitude\": 56.27, \"deleted\": false, \"name\": \"a\"},"
            + "{\"id\": 102, \"latitude\": 26.55, \"longitude\": 54.02, \"deleted\": true, \"name\": \"b\"}]}";

    private static <T> T parse(Class<T> type, byte[] body) {
        GsonRequest<T> request = new GsonRequest<>(Request.Method.GET, "http://app.harbor.example/api/x", null, type,
                null, null);
        Response<T> response = request.parseNetworkResponse(new NetworkResponse(body,
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8")));
        // A failed parse gives an error response with a null result, so checking success here
        // makes a bad parse fail at this point and not later as a null.
        assertTrue(response.isSuccess());
        return response.result;
    }

    private static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the GZIP stream before the bytes are read, and closing writes
        // the trailer; reading inside the block would give a truncated stream.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    public void serverDatesAndBooleansParseFromPlainAndGzipBodies() throws IOException {
        // Calendar months count from 0, so month 2 is March; no seconds are set, which matches the
        // minute precision of the text.
        Date updateTime = new GregorianCalendar(2016, 2, 25, 22, 29).getTime();
        // The same checks run on the UTF-8 bytes and on their gzip form while the header still
        // names plain JSON, so the loop passes only if the parser handles both bodies the same
        // way.
        for (byte[] body : new byte[][]{SYNC.getBytes(StandardCharsets.UTF_8), gzip(SYNC)}) {
            PointsSyncResponse sync = parse(PointsSyncResponse.class, body);
            assertEquals(updateTime, sync.updateTime);
            assertFalse(sync.list.get(0).deleted);
            assertTrue(sync.list.get(1).deleted);
            assertEquals(56.27, sync.list.get(0).longitude, 0);
        }
        PointInfoModel info = parse(PointInfoModel.class,
                "{\"name\": \"x\", \"HasOnlinePic\": true, \"HasGallery\": false}".getBytes(StandardCharsets.UTF_8));
        assertTrue(info.HasOnlinePic);
        assertFalse(info.HasGallery);
    }

    @Test
    public void applicationGsonReadsTheSameFormsAndRejectsOtherDates() {
        PointsSyncResponse sync = MyApplication.getInstance().getGson().fromJson(SYNC, PointsSyncResponse.class);
        assertEquals(new GregorianCalendar(2016, 2, 25, 22, 29).getTime(), sync.updateTime);
        assertTrue(sync.list.get(1).deleted);
        // A day/month/year date does not fit the expected form, and the test expects Gson to throw
        // rather than leave the field null.
        assertThrows(JsonParseException.class, () -> MyApplication.getInstance().getGson()
                .fromJson("{\"updateTime\": \"25/03/2016\"}", PointsSyncResponse.class));
    }
}
