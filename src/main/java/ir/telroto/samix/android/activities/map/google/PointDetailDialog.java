/*
 * Shows details for a map point in a dialog fragment, fetching them from a web API by the point's
 * id. The point arrives as a parcelable argument that newInstnace sets and onCreate reads.
 * onCreateView binds the views, starts the info request and wires the buttons. Each of the four
 * requests goes into the shared queue under one tag and is answered by its own listener, which
 * fills the views, opens the camera image screen or shows a no-info text; a single error listener
 * serves them all. A floating button switches between info and weather, and onDestroy cancels any
 * request still pending.
 */
package ir.telroto.samix.android.activities.map.google;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import co.ixrinex.android.connection.objects.GsonRequest;
import co.ixrinex.android.util.DialogUtils;
import co.ixrinex.android.widgets.CustomFontButton;
import co.ixrinex.android.widgets.CustomFontTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseDialogFragment;
import ir.telroto.samix.android.activities.camera.CameraImagesActivity;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.models.PointModel;
import ir.telroto.samix.models.response.CameraImage;
import ir.telroto.samix.models.response.CameraInfoModel;
import ir.telroto.samix.models.response.PointInfoModel;
import ir.telroto.samix.models.response.PointWeatherModel;

import java.io.IOException;
import java.util.ArrayList;

public class PointDetailDialog extends BaseDialogFragment {

    /**
     * All four requests use this tag, so the one cancel call in onDestroy drops whichever of them
     * is still queued.
     */
    private final String CONNECTION_TAG = "fetchPointDetail";
    private static final String ARG_POINT = "selectedPoint";

    private CustomFontTextView title;
    private CustomFontTextView message;
    private CustomFontTextView loadingText;
    private ImageView icon;
    private View infoContainer;
    private View loading;
    private ProgressBar loadingIndicator;
    private FloatingActionButton fabShare;
    private FloatingActionButton fabWeather;
    private CustomFontButton onlinePicsButton;
    private CustomFontButton galleryButton;

    private PointModel selectedPoint;

    /**
     * False while the point info is shown and true while the weather is shown; the weather button
     * reads it to choose the next request.
     */
    private boolean weatherMode = false;

    /**
     * This is the only place the argument bundle is filled, so the dialog must be built here;
     * onCreate reads the point back from that bundle and would fail without it.
     */
    public static PointDetailDialog newInstnace(PointModel point) {
        PointDetailDialog ghatoDialog = new PointDetailDialog();
        Bundle data = new Bundle();
        data.putParcelable(ARG_POINT, point);
        ghatoDialog.setArguments(data);
        return ghatoDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPoint = getArguments().getParcelable(ARG_POINT);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MyApplication.checkLanguage(getActivity());
        final View root = inflater.inflate(R.layout.dialog_point_detail, container, false);

        title = (CustomFontTextView) root.findViewById(R.id.title_dialog);
        icon = (ImageView) root.findViewById(R.id.icon);
        message = (CustomFontTextView) root.findViewById(R.id.message);
        infoContainer = root.findViewById(R.id.info_container);
        loading = root.findViewById(R.id.loading_point_detail);
        loadingIndicator = (ProgressBar) root.findViewById(R.id.loading_indicator);
        loadingText = (CustomFontTextView) root.findViewById(R.id.loading_message);
        fabShare = (FloatingActionButton) root.findViewById(R.id.fab_share);
        fabWeather = (FloatingActionButton) root.findViewById(R.id.fab_weather);
        onlinePicsButton = (CustomFontButton) root.findViewById(R.id.btn_online_pics);
        galleryButton = (CustomFontButton) root.findViewById(R.id.btn_gallry);

        // The views are bound first because the response listeners write into them when the reply
        // arrives on the main thread.
        fetchPointDetail();

        fabWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request for the other mode starts and the icon changes at once, before any
                // reply comes back. The flag is flipped only after that, so at this point it still
                // names the mode being left.
                if (weatherMode) {
                    fetchPointDetail();
                    fabWeather.setImageResource(R.drawable.ic_weather_white);
                } else {
                    fetchPointWeather();
                    fabWeather.setImageResource(R.drawable.ic_info_white);
                }
                weatherMode = !weatherMode;
            }
        });
        fabShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Both buttons are hidden so the screenshot of root leaves them out, then
                    // shown again, also when it fails. The host activity must be a MapActivity or
                    // the cast throws.
                    fabShare.setVisibility(View.GONE);
                    fabWeather.setVisibility(View.GONE);
                    ((MapActivity) mActivity).takeScreenshot(root, null);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fabShare.setVisibility(View.VISIBLE);
                    fabWeather.setVisibility(View.VISIBLE);
                }
            }
        });
        onlinePicsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchOnlinePic();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchGallery();
            }
        });

        return root;
    }

    /**
     * An answer that is null or has an empty name counts as "no info", so a blank record never
     * fills the dialog.
     */
    private Response.Listener<PointInfoModel> pointDetailsResponseListener = new Response.Listener<PointInfoModel>() {
        @Override
        public void onResponse(PointInfoModel response) {
            if (response != null && !TextUtils.isEmpty(response.name))
                showPointDetails(response.HasGallery, response.HasOnlinePic, response.name, getPointDetails(response));
            else
                noInfoMessage();
        }
    };
    /**
     * Shared by all four requests, so any network or parse failure shows the same generic error
     * dialog.
     */
    private Response.ErrorListener pointDetailsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DialogUtils.getInstance().showMessageDialog(mActivity, R.string.error_title, R.string.something_went_wrong_message, -1, R.string.back_button, 0);
        }
    };

    /**
     * The reply goes to pointDetailsResponseListener. This runs both on first display and when
     * switching back from weather.
     */
    private void fetchPointDetail() {
        GsonRequest<PointInfoModel> fetchPointInfo
                = new GsonRequest<>(Request.Method.GET, getPointDetailURL(), null, PointInfoModel.class, pointDetailsResponseListener, pointDetailsErrorListener);

        MyApplication.getInstance().addToRequestQueue(fetchPointInfo, CONNECTION_TAG);
    }

    private void fetchPointWeather() {
        GsonRequest<PointWeatherModel> fetchPointInfo
                = new GsonRequest<>(Request.Method.GET, getPointWeatherURL(), null, PointWeatherModel.class, pointWeatherResponseListener, pointDetailsErrorListener);

        MyApplication.getInstance().addToRequestQueue(fetchPointInfo, CONNECTION_TAG);
    }

    private void fetchOnlinePic() {
        GsonRequest<CameraInfoModel> fetchPointInfo
                = new GsonRequest<>(Request.Method.GET, getPointOnlinePicURL(), null, CameraInfoModel.class, pointOnlinePicsResponseListener, pointDetailsErrorListener);

        MyApplication.getInstance().addToRequestQueue(fetchPointInfo, CONNECTION_TAG);
    }

    private void fetchGallery() {
        GsonRequest<CameraInfoModel> fetchPointInfo
                = new GsonRequest<>(Request.Method.GET, getPointGalleryURL(), null, CameraInfoModel.class, pointGalleryResponseListener, pointDetailsErrorListener);

        MyApplication.getInstance().addToRequestQueue(fetchPointInfo, CONNECTION_TAG);
    }

    /**
     * Swaps the spinner for the info area. The loading view becomes INVISIBLE rather than GONE, so
     * it still takes up its space in the layout.
     */
    private void hideLoading() {
        infoContainer.setVisibility(View.VISIBLE);
        loading.setVisibility(View.INVISIBLE);
    }

    /**
     * The buttons show only when the server flags say they apply. The share and weather buttons
     * are shown here, so they stay hidden until details have loaded.
     */
    private void showPointDetails(boolean hasGallery, boolean hasOnlinePics, String pointTitle, String messageText) {
        hideLoading();
        fabShare.setVisibility(View.VISIBLE);
        fabWeather.setVisibility(View.VISIBLE);
        title.setText(pointTitle);
        // This puts the pin back after the weather view has replaced the icon with a remote image.
        icon.setImageResource(getProperIcon());
        message.setText(messageText);
        galleryButton.setVisibility(hasGallery ? View.VISIBLE : View.GONE);
        onlinePicsButton.setVisibility(hasOnlinePics ? View.VISIBLE : View.GONE);

    }

    /**
     * Only the icon and message change here; the title and the gallery and online picture buttons
     * keep their state from the info view.
     */
    private void showPointWeather(String weatherText, String imageUrl) {
        hideLoading();

        MyApplication.imageLoader.displayImage(imageUrl, icon, MyApplication.cameraImageOptions);
        message.setText(weatherText);
    }

    /**
     * The text and spinner changed here belong to the loading view, so the info area is left as it
     * was.
     */
    private void noInfoMessage() {
        loadingText.setText(R.string.no_info_available);
        loadingIndicator.setVisibility(View.GONE);
    }

    // The server id is the point id without its type-based offset
    private String getPointDetailURL() {
        // Example: type 3 gives an offset of (3 + 100) * 10000000 = 1030000000, so id 1030000042
        // becomes server id 42.
        return String.format("http://app.harbor.example/api/Telroto?id=%s",
                (selectedPoint.id - (selectedPoint.type + 100) * 10000000));
    }

    /**
     * Uses the same offset as the detail URL; all four URL builders must stay in step or they will
     * ask for different records.
     */
    private String getPointWeatherURL() {
        return String.format("http://app.harbor.example/api/Weather?id=%s",
                (selectedPoint.id - (selectedPoint.type + 100) * 10000000));
    }

    private String getPointOnlinePicURL() {
        return String.format("http://app.harbor.example/api/OnlinePic?id=%s",
                (selectedPoint.id - (selectedPoint.type + 100) * 10000000));
    }

    private String getPointGalleryURL() {
        return String.format("http://app.harbor.example/api/Gallery?id=%s",
                (selectedPoint.id - (selectedPoint.type + 100) * 10000000));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels any request still in the queue so that its listener cannot touch views that
        // have been torn down.
        MyApplication.getInstance().cancelPendingRequests(CONNECTION_TAG);
    }

    private int getProperIcon() {
        return R.drawable.ic_pin;
    }

    /**
     * The eight values must stay in the order of the placeholders in the point_info string
     * resource, because the text is filled by position.
     */
    private String getPointDetails(PointInfoModel point) {
        return getString(R.string.point_info,
                point.state,
                point.city,
                point.superviser,
                point.owner,
                point.ownertype,
                point.typeinfo,
                point.latitude,
                point.longitude);
    }

    /**
     * Fills the point_weather string resource with four values by position, so its placeholders
     * must expect them in this order.
     */
    private String getPointWeather(PointWeatherModel pointWeatherModel) {
        return getString(R.string.point_weather,
                pointWeatherModel.Describtion,
                pointWeatherModel.VaziyatFeli,
                pointWeatherModel.Hadeaksar,
                pointWeatherModel.Hadeaghal);
    }

    /**
     * Types 1 to 8 each map to their own title string, and any other type falls back to the error
     * title.
     */
    private int getProperTitle() {
        switch (selectedPoint.type) {
            case 1:
                return R.string.dialog_bandar_tejari;
            case 2:
                return R.string.dialog_bandar_tafrihi;
            case 3:
                return R.string.dialog_bandar_chandmanzureh;
            case 4:
                return R.string.dialog_bandar_shilat;
            case 5:
                return R.string.dialog_bandar_sanati;
            case 6:
                return R.string.dialog_bandar_mosaferi;
            case 7:
                return R.string.dialog_mojshekan;
            case 8:
                return R.string.dialog_bandar_nafti;
            default:
                return R.string.error_title;
        }
    }

    /**
     * A null reply shows the no-info text. Otherwise the weather text and its remote icon replace
     * the info view.
     */
    private Response.Listener<PointWeatherModel> pointWeatherResponseListener = new Response.Listener<PointWeatherModel>() {
        @Override
        public void onResponse(PointWeatherModel response) {
            if (response != null)
                showPointWeather(getPointWeather(response), response.IconURL);
            else
                noInfoMessage();
        }
    };

    /**
     * A non-null reply always opens the image screen, even when its list of images is empty.
     */
    private Response.Listener<CameraInfoModel> pointOnlinePicsResponseListener = new Response.Listener<CameraInfoModel>() {
        @Override
        public void onResponse(final CameraInfoModel cameraInfoModel) {
            if (cameraInfoModel != null) {
                ArrayList<CameraImage> onlinePics = new ArrayList<>();
                // Each relative path is prefixed with the API host. The same absolute URL fills
                // both URL arguments of CameraImage, together with the shared date from the reply.
                for (String picURL : cameraInfoModel.images) {
                    onlinePics.add(new CameraImage("http://app.harbor.example" + picURL, "http://app.harbor.example" + picURL, cameraInfoModel.date));
                }
                // The viewer opens at index 0, the first picture in the list.
                Intent intent = CameraImagesActivity.getIntent(getActivity(), onlinePics, 0);
                startActivity(intent);
            } else
                noInfoMessage();
        }
    };

    /**
     * This does the same as the online picture listener but for gallery images, and it builds the
     * URLs the same way.
     */
    private Response.Listener<CameraInfoModel> pointGalleryResponseListener = new Response.Listener<CameraInfoModel>() {
        @Override
        public void onResponse(final CameraInfoModel cameraInfoModel) {
            if (cameraInfoModel != null) {
                ArrayList<CameraImage> galleryPics = new ArrayList<>();
                for (String picURL : cameraInfoModel.images) {
                    galleryPics.add(new CameraImage("http://app.harbor.example" + picURL, "http://app.harbor.example" + picURL, cameraInfoModel.date));
                }
                Intent intent = CameraImagesActivity.getIntent(getActivity(), galleryPics, 0);
                startActivity(intent);
            } else
                noInfoMessage();
        }
    };

}
