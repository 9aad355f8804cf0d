/*
 * Runs a GET on a background thread and routes the reply to subclass hooks on the UI thread.
 * doInBackground takes the URL from the first execute argument and calls
 * CloudAgent.invokeGetRequest. onPostExecute then always calls jobsWhenResultRecieved first, and
 * next either jobsWhenResultIsSuccessful or jobsWhenResultIsNull, depending on whether the reply
 * is null.
 */
package ir.telroto.samix.masood.keshtirani.biz;

import android.os.AsyncTask;
import android.util.Log;

public abstract class LaunchServiceTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... attrs) {

        Log.w("LaunchTask", "doInBackground");
        String responseString = null;

        // Only the first argument is used. Calling execute with no arguments throws here, before
        // the try block.
        String urlString = attrs[0];

        try {
            Log.d("LaunchTask", "Target Url:" + urlString);


            responseString = CloudAgent.invokeGetRequest(urlString);
            Log.d("LaunchTask", "Received from cloud:" + responseString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseString;
    }

    @Override
    protected void onPostExecute(String result) {
        Log.w("LaunchTask", "onPostExecute");
        jobsWhenResultRecieved(result);
        // invokeGetRequest reports failures as null, so they reach jobsWhenResultIsNull.
        if (result != null) {

            jobsWhenResultIsSuccessful(result);

        } else {
            jobsWhenResultIsNull();
        }

        // Marks the task cancelled after every hook has already run.
        cancel(true);
    }

    abstract public void jobsWhenResultIsSuccessful(String result);

    abstract public void jobsWhenResultIsNull();

    abstract public void jobsWhenResultRecieved(String result);
}
