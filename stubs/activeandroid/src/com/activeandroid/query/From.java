// Stands in for ActiveAndroid's com.activeandroid.query.From: every row of one model's table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;

    From(Class<? extends Model> type) {
        this.type = type;
    }

    /**
     * The rows in the order the database yields them, each made with the class's no-argument
     * constructor.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo tableInfo = new TableInfo(type);
        List<T> rows = new ArrayList<>();
        Cursor cursor = tableInfo.openTable().query(tableInfo.getTableName(), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                T row = (T) type.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }
}
