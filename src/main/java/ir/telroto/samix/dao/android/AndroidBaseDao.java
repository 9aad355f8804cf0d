/*
 * Shared SQLite access for table-specific DAOs, where subclasses supply the table name, column
 * list and log tag. The database is opened lazily through mAppSqLiteHelper and reopened if it was
 * closed, so subclasses must set the helper before any call. Reads go through getQuery, which
 * takes its filter, grouping, ordering and limit from mutable fields. Writes go through
 * insertOrUpdateModel, which checks for a row with the id, then inserts with replace-on-conflict
 * or updates by id.
 */
package ir.telroto.samix.dao.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.telroto.samix.dao.BaseDao;
import ir.telroto.samix.dao.helper.AppSqLiteHelper;

public abstract class AndroidBaseDao implements BaseDao{
    protected final String DELETED_SELECTION ="deleted=0";
    protected final int ID_INDEX =0;
    protected AppSqLiteHelper mAppSqLiteHelper;
    /**
     * Defaults to hiding rows flagged deleted. Subclasses overwrite selection and arguments before
     * getQuery, and the values stay for every later query on this instance.
     */
    protected String selection=DELETED_SELECTION;
    protected String groupBy=null;
    protected String having=null;
    protected String orderBy=null;
    protected String[] arguments=null;
    /**
     * Caps every getQuery result at 3000 rows.
     */
    protected String limit="3000";
    private SQLiteDatabase database;

    public SQLiteDatabase getDatabase() {
        if(database==null || !database.isOpen())
            database = mAppSqLiteHelper.getWritableDatabase();
        return database;
    }

    @Override
    public void close(){
        if(database!=null && database.isOpen()) {
            try {
                database.close();
            } catch (Exception e) {
                Log.e(getLogTag(), "closing database : " + e.toString());
            }
        }
    }
    /**
     * A row exists if the cursor can move to a first row; the finally block closes the cursor even
     * when the query throws.
     */
    protected boolean itemAlreadyExists(long id){
        Cursor cursor=null;
        try{
            cursor=getDatabase().query(getTableName(),getColumns(),ID_SELECTION,
                                       new String[]{String.valueOf(id)},null,null,null);
            return cursor.moveToFirst();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
    }
    /**
     * Returns true after an insert whose row id is not -1, or after any update, even one that
     * changed zero rows.
     */
    protected boolean insertOrUpdateModel(ContentValues cv,long id){
        boolean status=false;
        if (!itemAlreadyExists(id)) {
            long returnedId = getDatabase().insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            if (returnedId == -1)
                Log.e(getLogTag(), "Inserted Unsuccessfully");
            else {
                Log.e(getLogTag(), "Inserted Successfully. ID:" + returnedId);
                status=true;
            }
        } else {
            int count = getDatabase().update(getTableName(), cv, ID_SELECTION, new String[]{String.valueOf(id)});
            Log.i(getLogTag(), count + " row(s) updated");
            status=true;
        }
        return status;
    }
    private final String ID_SELECTION = "id=?";
    protected abstract String getLogTag();
    protected abstract String getTableName();
    protected abstract String[] getColumns();
    protected Cursor getQuery(){
        return getDatabase().query(getTableName(),getColumns(),selection,arguments,groupBy,having,orderBy,limit);
    }
}
