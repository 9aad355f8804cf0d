/*
 * Writes a batch of points into the local point store under one category, off the UI thread, then
 * notifies a sync callback. doInBackground stamps each point with the category and inserts or
 * updates it inside one transaction on the DAO's database. onPostExecute then calls
 * onItemsInserted unless cancelTask has cleared the callback.
 */
package ir.telroto.samix.backgroundtasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import ir.telroto.samix.callbacks.SyncCallbacks;
import ir.telroto.samix.dao.android.AndroidPointDao;
import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class InsertPointsTask extends AsyncTask<Void, Void, Void> {

    private SyncCallbacks callbacks;
    private Context context;
    private ArrayList<PointModel> pointList;
    private int category;

    public InsertPointsTask(Context context, SyncCallbacks callbacks, ArrayList<PointModel> pointList, int category) {
        this.context = context;
        this.callbacks = callbacks;
        this.pointList = pointList;
        this.category = category;
    }

    @Override
    protected Void doInBackground(Void... params) {

        final AndroidPointDao androidPointDao = new AndroidPointDao(context);
        int length = pointList.size();

        final SQLiteDatabase db = androidPointDao.getPointDataBase();
        // One transaction wraps the whole batch, so the rows are committed together only if every
        // insertOrUpdate finishes without throwing.
        db.beginTransaction();

        try {
            PointModel pointModel;
            for (int i = 0; i < length; i++) {
                pointModel = pointList.get(i);
                // Overwrites the type on the PointModel objects held in the caller's list.
                pointModel.type = category;
                androidPointDao.insertOrUpdate(pointModel);
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            // A failure is only printed: endTransaction then rolls the batch back, and
            // onItemsInserted is still called.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        androidPointDao.close();

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (callbacks != null) {
            callbacks.onItemsInserted();
        }
    }

    public void cancelTask() {
        callbacks = null;
    }
}
