/*
 * Supplies a pager with one CameraImageFragment for each CameraImage in the list, which
 * FragmentStatePagerAdapter creates on demand by position. A listener passed in is shared by every
 * page. When it is null, each page gets its own listener. That listener opens CameraImagesActivity
 * on the whole list at that page's index and plays a slide-in transition.
 */
package ir.telroto.samix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.camera.CameraImagesActivity;
import ir.telroto.samix.android.activities.map.google.CameraImageFragment;
import ir.telroto.samix.models.response.CameraImage;

import java.util.ArrayList;

public class CameraPagerAdapter extends FragmentStatePagerAdapter {

    private View.OnClickListener onClickListener;
    private ArrayList<CameraImage> cameraImages;
    private boolean clickable;
    private boolean displayThumbnail;
    /**
     * Used both to start the viewer and, cast to Activity, to set the transition, so the default
     * listener needs an Activity here.
     */
    private Context mContext;

    public CameraPagerAdapter(FragmentManager fm, Context context, ArrayList<CameraImage> cameraImages, boolean displayThumbnail, boolean clickable,
                              View.OnClickListener onClickListener) {
        super(fm);
        this.cameraImages = cameraImages;
        this.clickable = clickable;
        this.displayThumbnail = displayThumbnail;
        this.onClickListener = onClickListener;
        this.mContext = context;
    }

    @Override
    public Fragment getItem(final int position) {
        // The default listener captures its own position, so tapping page 3 opens the viewer at
        // index 3 of the same list.
        return onClickListener != null ? CameraImageFragment.newInstance(cameraImages.get(position), displayThumbnail, clickable, onClickListener) :
                CameraImageFragment.newInstance(cameraImages.get(position), displayThumbnail, clickable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(CameraImagesActivity.getIntent(mContext, cameraImages, position));
                        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getItem indexes the list directly and relies on being
        // asked only for positions below this count.
        return cameraImages != null ? cameraImages.size() : 0;
    }
}
