/*
 * Finds the stored points of type 1 that lie near a route polyline, off the UI thread, and
 * delivers them to a camera callback. doInBackground loads every type-1 point, closes the DAO,
 * then keeps only those within the tolerance of the path. onPostExecute hands the filtered list
 * over unless cancelTask has cleared the callback.
 */
package ir.telroto.samix.backgroundtasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import ir.telroto.samix.callbacks.CameraCallbacks;
import ir.telroto.samix.dao.android.AndroidPointDao;
import ir.telroto.samix.models.PointModel;

import java.util.ArrayList;

public class FetchRouteCameraTask extends AsyncTask<Void, Void, ArrayList<PointModel>> {

    private final int TOLERANCE_DISTANCE = 200;

    private CameraCallbacks cameraCallbacks;
    private ArrayList<LatLng> points;
    private Context mContext;

    public FetchRouteCameraTask(Context context, CameraCallbacks callbacks, ArrayList<LatLng> points) {
        cameraCallbacks = callbacks;
        mContext = context;
        this.points = points;
    }

    @Override
    protected ArrayList<PointModel> doInBackground(Void... params) {
        final AndroidPointDao androidCameraDao = new AndroidPointDao(mContext);
        ArrayList<Integer> onlyCamera = new ArrayList<>();
        onlyCamera.add(1);
        ArrayList<PointModel> cameras = androidCameraDao.listByTypes(onlyCamera);
        androidCameraDao.close();

        ArrayList<PointModel> cameraInRoute = new ArrayList<>();

        for (int i = 0; i < cameras.size(); i++)
            if (PolyUtil.isLocationOnPath(new LatLng(cameras.get(i).latitude, cameras.get(i).longitude), points, true, TOLERANCE_DISTANCE)) {
                cameraInRoute.add(cameras.get(i));
            }

        return cameraInRoute;
    }

    @Override
    protected void onPostExecute(ArrayList<PointModel> cameraModels) {
        super.onPostExecute(cameraModels);
        if (cameraCallbacks != null) {
            cameraCallbacks.onListReady(cameraModels);
        }
    }

    /**
     * Only detaches the callback; the filtering still runs to the end.
     */
    public void cancelTask() {
        cameraCallbacks = null;
    }
}
