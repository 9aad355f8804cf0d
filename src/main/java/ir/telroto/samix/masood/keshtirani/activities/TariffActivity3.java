/*
 * Displays the tariff as a swipeable series of 56 page images loaded from their addresses, using
 * the pager that BasePagerActivity provides. onCreate fills pageUrls before calling the base
 * onCreate. getAdapter wraps that list in a TariffPagerAdapter created once, and customizeLayout
 * tunes the pager afterwards.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;

import co.ixrinex.android.view.DepthPageTransformer;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BasePagerActivity;
import ir.telroto.samix.masood.keshtirani.adapters.TariffPagerAdapter;

import java.util.ArrayList;

public class TariffActivity3 extends BasePagerActivity {

	/**
	 * Built in onCreate before super.onCreate runs, so it is already complete for any base-class
	 * setup that happens inside that call.
	 */
	private ArrayList<String> pageUrls = new ArrayList<String>();
	private TariffPagerAdapter mAdapter;
	private int currentItemIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_01.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_02.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_03.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_04.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_05.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_06.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_07.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_08.jpg");
		pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_09.jpg");
		
		// Pages 1 to 9 are added above with a leading zero; this loop adds pages 10 to 56 without
		// one, 47 more entries for 56 in total.
		for (int i=10; i<=56; i++)
			pageUrls.add("http://tariff-images.example:7000/Download/tariff/Page_" + i
					+ ".jpg");

		super.onCreate(savedInstanceState);
	}

	@Override
	protected void customizeLayout() {
		super.customizeLayout();
		// The true argument asks ViewPager to draw pages in reverse order, which this depth-style
		// transformer uses while animating.
		mViewPager.setPageTransformer(true, new DepthPageTransformer());
		// Keeps up to five pages on each side of the current one attached instead of destroying
		// and recreating them while swiping.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setCurrentItem(currentItemIndex);
		// Lets the screen rotate according to the user's rotation preference.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
	}

	@Override
	protected FragmentStatePagerAdapter getAdapter() {
		// Created on the first call only; later calls return the same adapter over the same list.
		if (mAdapter == null)
			mAdapter = new TariffPagerAdapter(getSupportFragmentManager(),
					this, pageUrls);
		return mAdapter;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_camera_images;
	}

	@Override
	protected int getPageTitle() {
		return R.string.tariff_title;
	}
}
