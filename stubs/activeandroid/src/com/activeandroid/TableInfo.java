// Stands in for ActiveAndroid's com.activeandroid.TableInfo: a model class's table and its annotated
// fields. String fields are TEXT columns, long fields INTEGER ones (the types the models use).
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {

    private final String tableName;
    private final List<Field> fields = new ArrayList<>();

    public TableInfo(Class<? extends Model> type) {
        tableName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    /**
     * The database, with this table made if it is not there yet.
     */
    public SQLiteDatabase openTable() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName
                + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            sql.append(", ").append(getColumnName(field)).append(field.getType() == long.class ? " INTEGER" : " TEXT");
        }
        sql.append(")");
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        db.execSQL(sql.toString());
        return db;
    }
}
