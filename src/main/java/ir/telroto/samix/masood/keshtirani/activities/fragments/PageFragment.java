/*
 * Shows one page image through the shared image loader, with an optional click handler on the
 * image; the image URL is fixed when the fragment is created. When a load completes, the spinner
 * is hidden. The image view's drawable is then added to the static
 * BaseMapActivity.selectedDrawables unless an entry with an identical bitmap is already there. A
 * failed load only hides the spinner.
 */
package ir.telroto.samix.masood.keshtirani.activities.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

public class PageFragment extends Fragment {
    /**
     * Argument key for the image URL, written in newInstance and read in onCreate.
     */
    private static final String ARG_IMAGE_URL = "imageURL";

    private String pageUrl;
    private View.OnClickListener onClickListener;

    /**
     * Takes effect only if called before onCreateView, the one place the listener is attached to
     * the image.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The URL goes into the arguments bundle so it is restored when the system recreates the
     * fragment.
     */
    public static PageFragment newInstance(String imageUrl) {
        PageFragment pageFragment = new PageFragment();
        Bundle data = new Bundle();
        data.putString(ARG_IMAGE_URL, imageUrl);
        pageFragment.setArguments(data);
        return pageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without setArguments, so creation through
        // newInstance is required.
        pageUrl = getArguments().getString(ARG_IMAGE_URL);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.checkLanguage(getActivity());
        // Not attached here; the container adds the returned view itself.
        final View root = inflater.inflate(R.layout.tarif_page, container, false);
        final ImageView cameraImage = (ImageView) root.findViewById(R.id.camera_view);
        // With no listener set, the image gets no click handling.
        if (onClickListener != null) cameraImage.setOnClickListener(onClickListener);

        // Loads pageUrl into the image view with the shared options. The callbacks find the
        // spinner through the captured root.
        MyApplication.imageLoader.displayImage(pageUrl, cameraImage, MyApplication.cameraImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // The failed-image placeholder is shown instead of the spinner.
                View loadingIndicatorView = root.findViewById(R.id.loading_image_progress);
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.setVisibility(View.GONE);
                }
            }

            // The spinner is hidden here and on a failed load; a cancelled load leaves it visible.
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                View loadingIndicatorView = root.findViewById(R.id.loading_image_progress);
                if (loadingIndicatorView != null) {
                    loadingIndicatorView.setVisibility(View.GONE);
                }
                // The drawable the loader has just set on the view; this, not the bitmap, is what
                // gets listed.
                Drawable d = cameraImage.getDrawable();
                // Skips duplicates so reloading the same page does not add its drawable twice. A
                // reload brings a new drawable of a new bitmap, so a listed one is matched by its
                // pixels.
                boolean listed = false;
                for (Drawable each : BaseMapActivity.selectedDrawables) {
                    // ORs over every entry instead of stopping at the first match. Entries that
                    // are not BitmapDrawable never match, and sameAs also requires equal size and
                    // configuration.
                    listed |= each instanceof BitmapDrawable && ((BitmapDrawable) each).getBitmap().sameAs(bitmap);
                }
                if (!listed) {
                    BaseMapActivity.selectedDrawables.add(d);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        return root;
    }
}
