// Stands in for ActiveAndroid's com.activeandroid.ActiveAndroid: opens the models' SQLite database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

    private static SQLiteOpenHelper openHelper;

    private ActiveAndroid() {
    }

    /**
     * The tables are made on first use, one per model class (see TableInfo).
     */
    public static void initialize(Context context) {
        openHelper = new SQLiteOpenHelper(context, "activeandroid.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
