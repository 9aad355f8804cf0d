// Stands in for ActiveAndroid's com.activeandroid.Model: a row of its class's table, saved and loaded
// through the @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {

    private Long id;

    public Model() {
    }

    public final Long getId() {
        return id;
    }

    /**
     * Inserts the row the first time, and updates it by its Id after that.
     */
    public final Long save() {
        TableInfo tableInfo = new TableInfo(getClass());
        SQLiteDatabase db = tableInfo.openTable();
        ContentValues values = new ContentValues();
        try {
            for (Field field : tableInfo.getFields()) {
                String column = tableInfo.getColumnName(field);
                if (field.getType() == long.class) {
                    values.put(column, field.getLong(this));
                } else {
                    // Every field that is not long is cast to String, so an int, boolean or date
                    // column fails here, unlike ActiveAndroid, which stores those types too.
                    values.put(column, (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id == null) {
            id = db.insert(tableInfo.getTableName(), null, values);
        } else {
            db.update(tableInfo.getTableName(), values, "Id = ?", new String[]{id.toString()});
        }
        return id;
    }

    public final void loadFromCursor(Cursor cursor) {
        TableInfo tableInfo = new TableInfo(getClass());
        try {
            for (Field field : tableInfo.getFields()) {
                int index = cursor.getColumnIndexOrThrow(tableInfo.getColumnName(field));
                if (field.getType() == long.class) {
                    field.setLong(this, cursor.getLong(index));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
    }
}
