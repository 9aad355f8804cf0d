/*
 * Provides the screen where a user fills in a report with a description, a phone number, a picture
 * and an optional location, then sends it to the server. The picture comes from a chooser that
 * combines the system picker with each camera app, and onActivityResult stores its file path in
 * imagePath. On send, the form is validated, copied into one reused ReportModel with the picture
 * as Base64 JPEG, and posted as JSON through the application's Volley queue. The Volley listeners
 * hide the spinner and show a success or error dialog.
 */
package ir.telroto.samix.masood.keshtirani.activities.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import co.ixrinex.android.util.DialogUtils;
import co.ixrinex.android.widgets.CustomFontButton;
import co.ixrinex.android.widgets.CustomFontEditText;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseFragment;
import ir.telroto.samix.android.dialogs.MessageDialog;
import ir.telroto.samix.models.send.ReportModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends BaseFragment implements MessageDialog.Callbacks {


    /**
     * Request code for the chooser started in openImageIntent and matched again in
     * onActivityResult.
     */
    private static final int SELECT_PHOTO = 100;
    private View rootView;

    private ImageButton attachButton;
    private CustomFontButton sendButton;
    private ProgressBar sendingIndicator;

    private CustomFontEditText reportDescription, reporterTelNumber;
    private Switch sendUserLocationSwitch;

    /**
     * Decides the report type in gatherInfo: true sends 2, false sends 1.
     */
    private boolean accident = false;
    private File root;
    private double latitude, longitude;
    /**
     * One model serves every send, so each field gatherInfo writes replaces the previous send's
     * value.
     */
    private ReportModel reportModel = new ReportModel();
    private final String CONNECTION_TAG = "sendReport";
    private File cameraDir;
    /**
     * Holds the camera output file Uri before the chooser opens, and is replaced by the picked Uri
     * when the result comes from the picker.
     */
    private Uri selectedImage;

    /**
     * An empty string means no picture has been chosen yet, which allInputsValid reports as
     * NO_IMAGE.
     */
    private String imagePath = "";
    private Intent photoPickerIntent;


    /**
     * Codes returned by allInputsValid. They must differ from -1, which that method returns when
     * every input is valid.
     */
    private static final class ErrorCodes {
        private static final int NO_DESCRIPTION = 1000,
                NO_NUMBER = 1001,
                SHORT_NUMBER = 1002,
                NO_IMAGE = 1003;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The keys "type", "lat" and "long" must match the reads in onCreate. A fragment created any
     * other way has no arguments bundle, so onCreate would fail.
     */
    public static ReportFragment newInstance(boolean accidentStatus, double latitude, double longitude) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putBoolean("type", accidentStatus);
        args.putDouble("lat", latitude);
        args.putDouble("long", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accident = getArguments().getBoolean("type");
        latitude = getArguments().getDouble("lat");
        longitude = getArguments().getDouble("long");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyApplication.checkLanguage(getActivity());
        rootView = inflater.inflate(R.layout.fragment_report, container, false);
        // The permission request is asynchronous, and the view is built whatever the user answers.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
        }
        attachButton = (ImageButton) rootView.findViewById(R.id.btn_attach);
        sendButton = (CustomFontButton) rootView.findViewById(R.id.btn_send);
        sendingIndicator = (ProgressBar) rootView.findViewById(R.id.sending_indicator);
        reporterTelNumber = (CustomFontEditText) rootView.findViewById(R.id.et_report_tel_number);
        reportDescription = (CustomFontEditText) rootView.findViewById(R.id.et_report_description);
        sendUserLocationSwitch = (Switch) rootView.findViewById(R.id.s_send_user_location);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 means no error, and then no dialog is shown.
                int errorReason = -1;
                switch (allInputsValid()) {
                    case ErrorCodes.NO_DESCRIPTION:
                        errorReason = R.string.error_empty_description;
                        break;
                    case ErrorCodes.NO_NUMBER:
                        errorReason = R.string.error_empty_number;
                        break;
                    case ErrorCodes.SHORT_NUMBER:
                        errorReason = R.string.error_number_is_invalid;
                        break;
                    case ErrorCodes.NO_IMAGE:
                        errorReason = R.string.error_no_image;
                        break;
                    default:
                        // An image that cannot be read throws while gathering or encoding, and is
                        // reported as a missing one. The spinner is not shown yet, so the send
                        // button stays usable.
                        try {
                            sendToServer();
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorReason = R.string.error_no_image;
                        }
                        break;
                }
                if (errorReason != -1) {
                    MessageDialog dialog = MessageDialog.newInstance(getActivity(), R.string.error, errorReason, -1, R.string.ok_button_1, 1);
                    dialog.show(getActivity().getSupportFragmentManager(), "Error");
                }
            }
        });

        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageIntent();
            }
        });
        return rootView;
    }


    /**
     * Finishes the host activity whatever the user chose and whatever code the dialog passes.
     */
    @Override
    public void onUserDecide(boolean accepted, int code) {
        getActivity().finish();
    }

    /**
     * gatherInfo must run before sendRequest, because the request serializes reportModel as it is
     * at that moment.
     */
    private void sendToServer() {
        gatherInfo();
        makeButtonSending(true);
        sendRequest();
    }

    private void gatherInfo() {
        reportModel.type = accident ? 2 : 1;
        reportModel.description = reportDescription.getText().toString();
        reportModel.phoneNumber = reporterTelNumber.getText().toString();
        // The file is decoded at full colour and then recompressed by getBytesFromBitmap. NO_WRAP
        // keeps the Base64 text on a single line, so it sits in one JSON string.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        reportModel.fileData = Base64.encodeToString(getBytesFromBitmap(bitmap),
                Base64.NO_WRAP);
        // reportModel is reused across sends, so with the switch off Lat and Long go back to the
        // model's 0.0 instead of keeping what an earlier send set.
        if (sendUserLocationSwitch.isChecked()) {
            reportModel.Lat = latitude;
            reportModel.Long = longitude;
        } else {
            reportModel.Lat = 0.0;
            reportModel.Long = 0.0;
        }
    }

    /**
     * Compresses to JPEG at quality 70 in memory. A null bitmap, which decodeFile returns for an
     * unreadable file, throws NullPointerException here.
     */
    public byte[] getBytesFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Volley calls this on the main thread once the request succeeds. The cast requires the host
     * to be an AppCompatActivity.
     */
    private Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            makeButtonSending(false);
            DialogUtils.getInstance().showMessageDialog(((AppCompatActivity) getActivity()),
                    R.string.sent_title, R.string.sent_report, R.string.ok_button_2, -1, 0);
        }
    };

    /**
     * Restores the send button so the user can try again, then shows the failure dialog.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Error handling
            makeButtonSending(false);
            DialogUtils.getInstance().showMessageDialog(((AppCompatActivity) getActivity()),
                    R.string.error_title, R.string.error_send_message, -1, R.string.back_button, 0);
        }
    };

    private void sendRequest() {
        JSONObject jsonObject;
        try {
            Gson gson = new Gson();
            // Gson names the JSON keys after ReportModel's fields, so renaming a field changes
            // what the server receives. Because the request has a body, Volley sends it as a POST.
            jsonObject = new JSONObject(gson.toJson(reportModel));
            JsonObjectRequest request = new JsonObjectRequest(String.format("https://reports.example/api/UserReport2",
                    MyApplication.getInstance().getToken()), jsonObject, responseListener, errorListener) {
                @Override
                protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Any status below 300 counts as success with an empty JSONObject, and the
                    // body is not parsed. For example, a 200 response with an empty or non-JSON
                    // body still reaches responseListener.
                    return response.statusCode >= 300 ? super.parseNetworkResponse(response) :
                            Response.success(new JSONObject(), getCacheEntry());
                }
            };
            // The request is tagged with CONNECTION_TAG in the shared application queue.
            MyApplication.getInstance().addToRequestQueue(request, CONNECTION_TAG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the layout from shifting when the spinner and the button
     * swap places.
     */
    private void makeButtonSending(boolean sending) {
        sendingIndicator.setVisibility(sending ? View.VISIBLE : View.INVISIBLE);
        sendButton.setVisibility(sending ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * The checks run in order and return the first failure. For example, description "x", number
     * "0912" and no picture gives SHORT_NUMBER, because the four-character number is tested before
     * the picture. Only length is checked, so any 11 or more characters pass.
     */
    private int allInputsValid() {
        return TextUtils.isEmpty(reportDescription.getText()) ? ErrorCodes.NO_DESCRIPTION :
                TextUtils.isEmpty(reporterTelNumber.getText()) ? ErrorCodes.NO_NUMBER :
                        (reporterTelNumber.getText().length() < 11) ? ErrorCodes.SHORT_NUMBER :
                                TextUtils.isEmpty((imagePath)) ? ErrorCodes.NO_IMAGE : -1;
    }

    /**
     * The output file and its Uri are fixed before the chooser opens, because a camera app writes
     * to the EXTRA_OUTPUT location rather than returning data.
     */
    private void openImageIntent() {

        // Determine Uri of camera image to save.
        root = new File(Environment.getExternalStorageDirectory() + File.separator + "Iran141" + File.separator);
        root.mkdirs();
        final String fname = "taken_" + new Date() + ".jpeg";
        final File sdImageMainDirectory = new File(root, fname);
        selectedImage = Uri.fromFile(sdImageMainDirectory);

        // Camera.
        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        // Each installed camera activity gets its own explicit copy of the capture intent that
        // carries the output Uri.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
            cameraIntents.add(intent);
        }

        // Filesystem.


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            photoPickerIntent = new Intent();
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
        } else {
            photoPickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoPickerIntent.setType("image/*");
        }
        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(photoPickerIntent, "Select Source");

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

        // Started from the fragment, so the result arrives in this fragment's onActivityResult.
        startActivityForResult(chooserIntent, SELECT_PHOTO);
    }

    /**
     * Works out where the picture came from. A returned data Uri with a non-capture action means
     * the picker, and selectedImage takes that Uri. A null intent or no data means the camera, and
     * the file Uri set in openImageIntent is kept. For example, a camera that returns no intent
     * leaves isCamera true, and fileName becomes the "taken_….jpeg" segment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case SELECT_PHOTO:
                // A cancelled pick leaves the earlier imagePath and fileName unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    boolean isCamera = true;
                    if (imageReturnedIntent != null && imageReturnedIntent.getData() != null) {
                        final String action = imageReturnedIntent.getAction();

                        isCamera = (action == null) ? false : action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    if (!isCamera) {
                        selectedImage = imageReturnedIntent.getData();
                    }
                    imagePath = ImageFilePath.getPath(getActivity().getApplicationContext(), selectedImage);
                    reportModel.fileName = selectedImage.getLastPathSegment();
                }
        }
    }

}
