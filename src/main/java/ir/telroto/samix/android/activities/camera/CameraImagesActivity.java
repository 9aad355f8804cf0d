/*
 * Shows a list of camera photos as swipeable pages, opening at a chosen photo. A caller builds the
 * launch Intent with getIntent. onCreate reads the list and the start index back before the base
 * pager setup. getAdapter and customizeLayout then supply the pages, the starting position, the
 * transition and the orientation.
 */
package ir.telroto.samix.android.activities.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import co.ixrinex.android.view.DepthPageTransformer;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BasePagerActivity;
import ir.telroto.samix.android.adapter.CameraPagerAdapter;
import ir.telroto.samix.models.response.CameraImage;

import java.util.ArrayList;

public class CameraImagesActivity extends BasePagerActivity {

    private static final String ARG_PHOTOS = "photos", ARG_SELECTED_ITEM = "selectedItem";
    private CameraPagerAdapter mAdapter;
    private ArrayList<CameraImage> photos;
    private int currentItemIndex = 0;

    public static Intent getIntent(Context context, ArrayList<CameraImage> photos, int selectedItemIndex) {
        Intent i = new Intent(context, CameraImagesActivity.class);
        i.putExtra(ARG_PHOTOS, photos);
        // The start index is stored under the literal key "ind", and gatherNeededData reads it
        // back under that same key, so changing one means changing both.
        i.putExtra("ind", selectedItemIndex);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reading the extras before super.onCreate means photos and currentItemIndex are already
        // set if the base class builds its pager from getAdapter and customizeLayout during its
        // own onCreate.
        gatherNeededData(getIntent().getExtras());
        super.onCreate(savedInstanceState);
    }

    private void gatherNeededData(Bundle data) {
        photos = data.getParcelableArrayList(ARG_PHOTOS);
        currentItemIndex = data.getInt("ind");
    }

    @Override
    protected void customizeLayout() {
        super.customizeLayout();
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps up to five pages on each side of the current one alive, so nearby photos are not
        // recreated on every swipe.
        mViewPager.setOffscreenPageLimit(5);
        // The pager opens on the photo picked by the caller; an index of 0, which getInt also
        // returns when "ind" is absent, opens the first page.
        mViewPager.setCurrentItem(currentItemIndex);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    @Override
    protected FragmentStatePagerAdapter getAdapter() {
        // Built once and reused on later calls. Each page shows the full image rather than a
        // thumbnail, is not clickable, and gets a click listener that does nothing.
        if (mAdapter == null)
            mAdapter = new CameraPagerAdapter(getSupportFragmentManager(), this, photos, false,
                    false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        return mAdapter;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_camera_images;
    }

    @Override
    protected int getPageTitle() {
        return R.string.title_activity_camera_images;
    }

}
