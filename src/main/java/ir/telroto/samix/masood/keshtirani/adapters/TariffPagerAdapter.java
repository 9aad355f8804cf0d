package ir.telroto.samix.masood.keshtirani.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.telroto.samix.masood.keshtirani.activities.fragments.PageFragment;

import java.util.ArrayList;

/**
 * One PageFragment per tariff image URL, in the order of the list. The context is not needed by
 * the pages.
 */
public class TariffPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> pageUrls;

    public TariffPagerAdapter(FragmentManager fm, Context context, ArrayList<String> pageUrls) {
        super(fm);
        this.pageUrls = pageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        return PageFragment.newInstance(pageUrls.get(position));
    }

    @Override
    public int getCount() {
        return pageUrls.size();
    }
}
