/*
 * Loads the points whose type is in a given list off the UI thread and delivers them to a camera
 * callback. The query runs in doInBackground, and onPostExecute passes the list on from the UI
 * thread unless cancelTask has cleared the callback.
 */
package ir.telroto.samix.backgroundtasks;

import android.content.Context;
import android.os.AsyncTask;

import ir.telroto.samix.callbacks.CameraCallbacks;
import ir.telroto.samix.dao.android.AndroidPointDao;
import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class FetchPointsListTask extends AsyncTask<Void, Void, ArrayList<PointModel>> {

    private CameraCallbacks cameraCallbacks;
    private ArrayList<Integer> types;
    private Context mContext;

    public FetchPointsListTask(Context context, CameraCallbacks callbacks, ArrayList<Integer> types) {
        cameraCallbacks = callbacks;
        mContext = context;
        this.types = types;
    }

    @Override
    protected ArrayList<PointModel> doInBackground(Void... params) {
        final AndroidPointDao androidPointDao = new AndroidPointDao(mContext);
        ArrayList<PointModel> points = androidPointDao.listByTypes(types);
        // Closed inside the background step before the result is returned, so no DAO outlives a
        // single run.
        androidPointDao.close();
        return points;
    }

    @Override
    protected void onPostExecute(ArrayList<PointModel> cameraModels) {
        super.onPostExecute(cameraModels);

        if (cameraCallbacks != null) {
            cameraCallbacks.onListReady(cameraModels);
        }
    }

    /**
     * Only detaches the callback: the query still finishes, but its result is dropped in
     * onPostExecute.
     */
    public void cancelTask() {
        cameraCallbacks = null;
    }
}
