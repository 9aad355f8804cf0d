/*
 * Stores points in the "points" table. insertOrUpdate packs a PointModel into ContentValues for
 * the base upsert, listByTypes reads rows back by column position, and deleteRecords removes every
 * row of one type. The read and delete methods share the inherited selection and arguments fields,
 * and each sets them before running its query.
 */
package ir.telroto.samix.dao.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ir.telroto.samix.dao.PointDao;
import ir.telroto.samix.dao.helper.AppSqLiteHelper;
import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class AndroidPointDao extends AndroidBaseDao implements PointDao {
    /**
     * Positions into the cursor built from AppSqLiteHelper.POINT_COLUMNS, with id at base ID_INDEX
     * 0. They must follow that array's order.
     */
    private final int TYPE_INDEX=1;
    private final int LATITUDE_INDEX=2;
    private final int LONGITUDE_INDEX=3;
    private final int DELETED_INDEX=4;
    private final int NAME_INDEX=5;
    public AndroidPointDao(Context context){
        mAppSqLiteHelper=new AppSqLiteHelper(context);
    }
    @Override
    public boolean insertOrUpdate(PointModel pointModel) {
        ContentValues cv=new ContentValues();
        cv.put("type", pointModel.type);
        // The stored id folds the type into the model id. For example, type 2 and id 35 give
        // (2+100)*10000000+35 = 1020000035.
        cv.put("id", (pointModel.type+100)*10000000 + pointModel.id);
        cv.put("latitude", pointModel.latitude);
        cv.put("longitude", pointModel.longitude);
        cv.put("deleted", pointModel.deleted?1:0);
        cv.put("name", pointModel.name);
        return insertOrUpdateModel(cv, pointModel.id);
    }

    public SQLiteDatabase getPointDataBase(){
        return getDatabase();
    }

    @Override
    protected String getLogTag() {
        return "AndroidCameraDao";
    }

    @Override
    protected String getTableName() {
        return "points";

    }

    @Override
    protected String[] getColumns() {
        return AppSqLiteHelper.POINT_COLUMNS;
    }

    @Override
    public ArrayList<PointModel> listByTypes(ArrayList<Integer> types){
        Cursor cursor=null;
        try {
            // With types [1, 3] the loop builds "(type=? OR type=?) AND deleted=0" with arguments
            // {"1","3"}. An empty list leaves the builder empty, so the selection is only
            // "deleted=0" with a zero-length argument array.
            int length = types.size();
            StringBuilder selectionBuilder = new StringBuilder();
            arguments = new String[length];
            for (int i = 0; i < length; i++) {
                if (selectionBuilder.length() > 0)
                    selectionBuilder.append(" OR ");
                else
                    selectionBuilder.append("(");
                selectionBuilder.append("type=?");
                arguments[i] = String.valueOf(types.get(i));
            }
            if (selectionBuilder.length() > 0)
                selectionBuilder.append(") AND ");
            selectionBuilder.append("deleted=0");
            selection = selectionBuilder.toString();
            // getQuery applies the inherited 3000-row limit and the inherited orderBy, so the row
            // order is not fixed by this method.
            cursor = getQuery();
            ArrayList<PointModel> cameraList = new ArrayList<>();
            while (cursor.moveToNext())
                cameraList.add(loadPointModel(cursor));
            return cameraList;
        }finally {
            if(cursor!=null)
                cursor.close();
        }
    }

    /**
     * Deletes rows of the type whatever their deleted flag is. It leaves selection as "type=?"
     * with this category, so any later getQuery that does not reset them filters the same way.
     */
    public void deleteRecords(int category){
        selection = "type=?";
        arguments = new String[]{String.valueOf(category)};
        int count = getDatabase().delete("points", selection, arguments);
        Log.i("Telroto", "Total Deleted : " + count);
    }

    private PointModel loadPointModel(Cursor cursor) {
        PointModel pointModel = new PointModel();
        pointModel.id=cursor.getLong(ID_INDEX);
        pointModel.type = cursor.getInt(TYPE_INDEX);
        pointModel.latitude = cursor.getDouble(LATITUDE_INDEX);
        pointModel.longitude = cursor.getDouble(LONGITUDE_INDEX);
        // Any stored value other than 1 reads as not deleted.
        pointModel.deleted = cursor.getInt(DELETED_INDEX) == 1;
        pointModel.name = cursor.getString(NAME_INDEX);
        return pointModel;
    }
}
