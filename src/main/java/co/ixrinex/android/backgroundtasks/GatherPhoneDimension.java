/*
 * Reads the default display's size in pixels on a background thread and saves it as deviceWidth
 * and deviceHeight in the "iran141" preferences file, which the database copy task also edits. It
 * then hands the same two numbers to the callback on the UI thread. The width and height fields
 * carry the values from doInBackground to onPostExecute, so they hold real sizes only after the
 * task has run.
 */
package co.ixrinex.android.backgroundtasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class GatherPhoneDimension extends AsyncTask<Void, Void, Void> {
    private DeviceDimensCallbacks deviceDimensCallbacks;
    int width;
    int height;
    Context context;
    SharedPreferences pref;

    public GatherPhoneDimension(Context context,DeviceDimensCallbacks deviceDimensCallbacks) {
        this.deviceDimensCallbacks=deviceDimensCallbacks;
        this.context=context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Before API 13 Display has only getWidth and getHeight; from API 13 on, getSize fills a
        // Point instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            width = display.getWidth();
            height = display.getHeight();
        } else {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
            height = size.y;
        }
        saveToPreferences();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A null callback is allowed; the sizes are then only saved.
        if (deviceDimensCallbacks != null) {
            deviceDimensCallbacks.onDimensReady(width, height);
        }
    }

    public interface DeviceDimensCallbacks {
        public void onDimensReady(int dWidth, int dHeight);
    }

    private void saveToPreferences() {
        pref = context. getSharedPreferences("iran141", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("deviceWidth", width);
        editor.putInt("deviceHeight", height);
        // commit writes synchronously, which suits this background thread and means the values are
        // stored before the callback fires.
        editor.commit();
    }
}
