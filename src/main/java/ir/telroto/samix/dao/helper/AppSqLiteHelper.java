package ir.telroto.samix.dao.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens telroto.s3db, the database CopyDatabaseIfNeededTask copies from the assets. The copy
 * already holds the points table at DATABASE_VERSION, so onCreate runs only when no copy was made.
 */
public class AppSqLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "telroto.s3db";
    private static final int DATABASE_VERSION = 1;

    /**
     * AndroidPointDao reads the cursor columns by these positions.
     */
    public static final String[] POINT_COLUMNS = {"id", "type", "latitude", "longitude", "deleted", "name"};

    public AppSqLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the key, so an insert with CONFLICT_REPLACE replaces the stored point.
        db.execSQL("CREATE TABLE points (id INTEGER PRIMARY KEY, type INTEGER, latitude REAL, longitude REAL, deleted INTEGER, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
