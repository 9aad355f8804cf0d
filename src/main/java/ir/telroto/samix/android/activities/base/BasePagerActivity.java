/*
 * Base tabbed screen that attaches the subclass's fragment pager adapter to the pager in
 * customizeLayout, which BaseActivity.onCreate calls after the layout is inflated, and then links
 * the tab strip to the pager.
 */
package ir.telroto.samix.android.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import co.ixrinex.android.widgets.PagerSlidingTabStrip;

import ir.telroto.samix.android.R;

public abstract class BasePagerActivity extends BaseActivity {

    protected ViewPager mViewPager;
    protected PagerSlidingTabStrip mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void customizeLayout() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(getAdapter());
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // The tab strip is optional; layouts without one still get a working pager.
        if (mTabs != null)
            mTabs.setViewPager(mViewPager);

    }

    protected abstract FragmentStatePagerAdapter getAdapter();
}
