/*
 * Shows the same tariff_groups expandable menu as TariffActivity2, but each child row opens
 * TariffTableActivity with a table number from 1 to 14 and the subtitle of the same number instead
 * of a web page. The handler given to ServiceMenuAdapter covers numbers 4, 5 and 8 to 12, while
 * the one set on the list covers 1 to 3, 6, 7, 13 and 14. As in TariffActivity2, the group-expand
 * listener uses lastExpandedPosition so that opening a group closes the one opened before it.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.res.AssetManager;
import android.view.View;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class TariffActivity4 extends BaseActivity {

	private ExpandableListView expListView;
	private ServiceMenuAdapter eServiceAdapter;
	private AssetManager am;

	/**
	 * -1 means no group has been expanded yet; the value is only replaced on expansion.
	 */
	private int lastExpandedPosition = -1;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_exp_list;
	}

	@Override
	protected void customizeLayout() {
		am = getAssets();

		String[] servicesArray = getResources().getStringArray(
				R.array.tariff_groups);
		ArrayList<String> services = new ArrayList<String>(
				Arrays.asList(servicesArray));

		eServiceAdapter = new ServiceMenuAdapter(this, services, true,
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// For example, group 1 child 2 starts TariffTableActivity with table 10
						// and tariff_subtitle10; positions without a case start nothing.
						switch (groupPosition) {
						case 0:
							switch (childPosition) {
							case 0:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 4,
										R.string.tariff_subtitle4));
								break;
							case 1:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 5,
										R.string.tariff_subtitle5));
								break;
							}
							break;
						case 1:
							switch (childPosition) {
							case 0:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 8,
										R.string.tariff_subtitle8));
								break;
							case 1:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 9,
										R.string.tariff_subtitle9));
								break;
							case 2:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 10,
										R.string.tariff_subtitle10));
								break;
							}
							break;
						case 2:
							switch (childPosition) {
							case 0:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 11,
										R.string.tariff_subtitle11));
								break;
							case 1:
								startActivity(TariffTableActivity.getIntent(
										TariffActivity4.this, 12,
										R.string.tariff_subtitle12));
								break;
							}
							break;
						}

						// Requested after every click, even one that matched no case and started
						// no activity.
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
						// False leaves the click not consumed.
						return false;
					}
				});

		expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		expListView.setAdapter(eServiceAdapter);
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the previously opened group unless it is the one being expanded;
				// opening group 1 after group 0 collapses 0 and stores 1.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Here group 0 maps children 0 to 2 onto tables 1 to 3, group 1 maps children 0
				// and 1 onto 6 and 7, and group 2 onto 13 and 14.
				switch (groupPosition) {
				case 0:
					switch (childPosition) {
					case 0:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 1,
								R.string.tariff_subtitle1));
						break;
					case 1:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 2,
								R.string.tariff_subtitle2));
						break;
					case 2:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 3,
								R.string.tariff_subtitle3));
						break;
					}
					break;
				case 1:
					switch (childPosition) {
					case 0:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 6,
								R.string.tariff_subtitle6));
						break;
					case 1:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 7,
								R.string.tariff_subtitle7));
						break;
					}
					break;
				case 2:
					switch (childPosition) {
					case 0:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 13,
								R.string.tariff_subtitle13));
						break;
					case 1:
						startActivity(TariffTableActivity.getIntent(
								TariffActivity4.this, 14,
								R.string.tariff_subtitle14));
						break;
					}
					break;
				}

				// Applied after the switch even when no case matched.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				return false;
			}
		});
	}

	@Override
	protected int getPageTitle() {
		// Same title resource as TariffActivity2.
		return R.string.tariff_sub_title;
	}

}
