/*
 * Shows one camera photo with its date and time, loading either the full image or its thumbnail
 * through the application's shared image loader. newInstance packs the CameraImage and two flags
 * into the arguments and sets the click listener directly on the fragment. onCreate unpacks the
 * arguments, and onCreateView fills the layout and starts the asynchronous load. When a load
 * completes, the listener hides the progress view and adds the drawable to the shared
 * BaseMapActivity.selectedDrawables list, unless an image with the same pixels is already there.
 */
package ir.telroto.samix.android.activities.map.google;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.ixrinex.android.util.date.Functions;
import co.ixrinex.android.widgets.CustomFontTextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;
import ir.telroto.samix.models.response.CameraImage;

public class CameraImageFragment extends Fragment {

    private CameraImage imageInfo;
    private boolean dispThumb;
    private boolean clickable;
    /**
     * This listener is held only in this field and not in the arguments, so it is set only on
     * instances built through newInstance. onCreateView hands clicks to it when clickable is true.
     */
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private static final String ARG_IMAGE_URL = "imageURL", ARG_IS_THUMB = "isThumb", ARG_CLICKABLE = "clickable";

    public static CameraImageFragment newInstance(CameraImage cameraImage,
                                                  boolean displayThumbnail,
                                                  boolean clickable,
                                                  View.OnClickListener onClickListener) {

        CameraImageFragment fragment = new CameraImageFragment();

        Bundle data = new Bundle();
        // Stores the whole CameraImage parcelable, which onCreate reads back to get its date,
        // photoURI and thumbURL.
        data.putParcelable(ARG_IMAGE_URL, cameraImage);
        data.putBoolean(ARG_IS_THUMB, displayThumbnail);
        data.putBoolean(ARG_CLICKABLE, clickable);

        fragment.setArguments(data);

        fragment.setOnClickListener(onClickListener);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageInfo = getArguments().getParcelable(ARG_IMAGE_URL);
        dispThumb = getArguments().getBoolean(ARG_IS_THUMB);
        clickable = getArguments().getBoolean(ARG_CLICKABLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * Change Language
         */
        MyApplication.checkLanguage(getActivity());
        final View root = inflater.inflate(R.layout.camera_image, container, false);

        CustomFontTextView cameraDate = (CustomFontTextView) root.findViewById(R.id.date);
        CustomFontTextView cameraTime = (CustomFontTextView) root.findViewById(R.id.time);
        // The date line and the time line are both derived from imageInfo.date, formatted
        // separately by Functions.
        cameraDate.setText(Functions.generateCameraDate(imageInfo.date, getActivity()));
        cameraTime.setText(Functions.generateCameraTime(imageInfo.date, getActivity()));

        final ImageView cameraImage = (ImageView) root.findViewById(R.id.camera_view);
        // The full photo is used unless a thumbnail was asked for and thumbURL is usable; a
        // thumbURL that is null, empty or the text "null" counts as missing. For example, with
        // dispThumb true and thumbURL "null", photoURI is loaded.
        final boolean displayLargeImage = !dispThumb
                ||
                imageInfo.thumbURL == null
                ||
                imageInfo.thumbURL.length() == 0
                ||
                imageInfo.thumbURL.equals("null");
        // displayImage starts the load and this method goes on to return root; the listener below
        // runs later, when the load ends.
        MyApplication.imageLoader.displayImage(displayLargeImage ? imageInfo.photoURI : imageInfo.thumbURL,
                cameraImage, MyApplication.cameraImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // The failed-image placeholder is shown instead of the progress view.
                        View loadingIndicator = root.findViewById(R.id.loading_image_progress);
                        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The progress view is hidden when loading completes or fails. On cancel
                        // it stays visible.
                        View loadingIndicator = root.findViewById(R.id.loading_image_progress);
                        if (loadingIndicator != null) loadingIndicator.setVisibility(View.GONE);

                        // The drawable recorded is whatever the ImageView holds at this point, not
                        // a new wrapper around loadedImage.
                        Drawable mDrawable = cameraImage.getDrawable();
                        // The loaded drawable is recorded in the shared
                        // BaseMapActivity.selectedDrawables, once per image: a page shown again
                        // brings a new drawable of a new bitmap, so a listed one is matched by its
                        // pixels.
                        boolean listed = false;
                        for (Drawable each : BaseMapActivity.selectedDrawables) {
                            // The loop does not stop at a match: OR-ing every comparison gives
                            // true if any listed bitmap has the same pixels as the new one, and
                            // drawables that are not bitmaps never match.
                            listed |= each instanceof BitmapDrawable && ((BitmapDrawable) each).getBitmap().sameAs(loadedImage);
                        }
                        if (!listed)
                            BaseMapActivity.selectedDrawables.add(mDrawable);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
        // With clickable false no listener is attached and taps do nothing; otherwise each click
        // is passed unchanged to the listener given to newInstance.
        if (clickable) cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
        return root;
    }
}
