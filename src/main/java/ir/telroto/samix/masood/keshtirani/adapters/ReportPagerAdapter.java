/*
 * Supplies a two-page pager of report fragments, titled from the report_titles string array and
 * built for the location passed to the constructor.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.google.android.gms.maps.model.LatLng;

import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.fragments.ReportFragment;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    private ReportFragment reportAccidentFragment, reportProblemFrahment;
    private LatLng currentLocation;

    public ReportPagerAdapter(FragmentManager fm, Context mContext, LatLng currentLocation) {
        super(fm);

        titles = mContext.getResources().getStringArray(R.array.report_titles);
        this.currentLocation = currentLocation;
    }

    @Override
    public Fragment getItem(int position) {

        // Page 0 builds a fragment with true and page 1 with false, and both receive the stored
        // latitude and longitude; a non-null cached fragment is returned instead.
        return reportAccidentFragment == null ?
                ReportFragment.newInstance(position == 0, currentLocation.latitude, currentLocation.longitude) :
                reportAccidentFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs at least two entries, one for each page.
        return titles[position];
    }

}
