package co.ixrinex.android.backgroundtasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled "telroto.s3db" asset into the app's database path off the UI thread, then
 * reports the result to the callback on the UI thread. The result is false if the folder or the
 * copy fails.
 */
public class CopyDatabaseIfNeededTask extends AsyncTask<Void, Void, Boolean> {

    private DataBaseCallbacks callback;
    private Context context;
    /**
     * Used as a preference key, not compared as a version. A new value reads as false, so the next
     * run deletes the existing file once and copies it again.
     */
    private final String LAST_VERSION = "1.0.0";

    public CopyDatabaseIfNeededTask(Context context, DataBaseCallbacks callback) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The database path sits in this folder, so FileOutputStream cannot create the file unless
        // the folder exists.
        File dbsFolder=new File(context.getFilesDir().getParentFile().getPath() + "/databases");
        if(!dbsFolder.exists())
        {
            try {
                dbsFolder.mkdir();
            }
            catch(Exception e)
            {
                return false;
            }

        }

        SharedPreferences mSharedPreferences = context.getSharedPreferences("iran141", Context.MODE_PRIVATE);
        boolean isTheLastOne = mSharedPreferences.getBoolean(LAST_VERSION, false);
        File dbFile = context.getDatabasePath("telroto.s3db");

        // A database left by an earlier version (the flag is unset) is replaced once. A first copy
        // sets the flag too, so the following run keeps the data stored since.
        if (!isTheLastOne && dbFile.exists()) {
            if(!deleteDataBaseFile(dbFile))
                return false;

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            // clear() removes every key in the "iran141" preferences, including the device sizes
            // stored by GatherPhoneDimension.
            editor.clear();
            editor.putBoolean(LAST_VERSION, true);
            editor.apply();
        }
        if (!dbFile.exists()) {
            try {
                copyDataBase(dbFile, "telroto.s3db");
                mSharedPreferences.edit().putBoolean(LAST_VERSION, true).apply();
            } catch (Exception e) {
                // A partial file would pass for the database on the next run.
                dbFile.delete();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null)
            callback.onCopyDone(result);
    }

    /**
     * Streams the asset in 1024-byte chunks. Any IOException reaches the caller, which turns it
     * into a false result; both streams are closed either way.
     */
    private void copyDataBase(File dbFile, String dbName) throws IOException {
        InputStream is = context.getAssets().open(dbName);
        OutputStream os = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            os.close();
            is.close();
        }
    }

    private boolean deleteDataBaseFile(File dbFile) {
      return dbFile.delete();
    }

    public interface DataBaseCallbacks {
        void onCopyDone(boolean isSuccess);
    }
}
