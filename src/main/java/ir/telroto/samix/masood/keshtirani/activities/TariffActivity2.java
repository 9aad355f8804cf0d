/*
 * Shows the tariff groups from the tariff_groups string array as an expandable menu and opens a
 * web page for each child row that is clicked. Each click handler maps a (group, child) pair to a
 * page address and a subtitle string. When the inherited isTablet flag is set it shows the page
 * inside this activity through UrlFragment; otherwise it starts UrlActivity with a slide
 * transition. Two handlers with different tables are built: one is handed to ServiceMenuAdapter
 * and one is registered on the list itself. The group-expand listener and lastExpandedPosition
 * together keep only one group open at a time.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.view.View;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.activities.fragments.UrlFragment;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class TariffActivity2 extends BaseActivity {

	/**
	 * Kept as a field because the group-expand listener calls collapseGroup on it long after
	 * customizeLayout has returned.
	 */
	private ExpandableListView expListView;
	private ServiceMenuAdapter eServiceAdapter;

	/**
	 * Position of the group expanded most recently, or -1 before any group has been expanded; it
	 * is only replaced on expansion and is not cleared when a group collapses.
	 */
	private int lastExpandedPosition = -1;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_exp_list;
	}

	@Override
	protected void customizeLayout() {
		// Group titles come from resources, so the number and order of groups follow the array,
		// while the switch statements below only handle positions 0 to 2.
		String[] servicesArray = getResources().getStringArray(
				R.array.tariff_groups);
		ArrayList<String> services = new ArrayList<String>(
				Arrays.asList(servicesArray));

		// The child-click handler passed here maps pairs to subtitles 4, 5 and 8 to 12; when and
		// whether it is called is decided inside ServiceMenuAdapter.
		eServiceAdapter = new ServiceMenuAdapter(this, services, true,
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// isTablet is inherited from BaseActivity; on tablets the page is shown
						// through UrlFragment within this activity instead of opening a new
						// screen.
						if (isTablet) {
							// A group or child position outside the cases below matches nothing,
							// so such a click opens no page.
							switch (groupPosition) {
							case 0:
								switch (childPosition) {
								case 0:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/195?EnableSimpleMode=true",
													R.string.tariff_subtitle4);
									break;
								case 1:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/188?EnableSimpleMode=true",
													R.string.tariff_subtitle5);
									break;
								}
								break;
							case 1:
								switch (childPosition) {
								case 0:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/196?EnableSimpleMode=true",
													R.string.tariff_subtitle8);
									break;
								case 1:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/172?EnableSimpleMode=true",
													R.string.tariff_subtitle9);
									break;
								case 2:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/171?EnableSimpleMode=true",
													R.string.tariff_subtitle10);
									break;
								}
								break;
							case 2:
								switch (childPosition) {
								case 0:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/193?EnableSimpleMode=true",
													R.string.tariff_subtitle11);
									break;
								case 1:
									UrlFragment
											.displayUrlFragment(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/177?EnableSimpleMode=true",
													R.string.tariff_subtitle12);
									break;
								}
								break;
							}
						}

						else {
							// Same pair-to-page table as the tablet branch, but each entry is
							// wrapped in an intent for UrlActivity and started as a separate
							// screen.
							switch (groupPosition) {
							case 0:
								switch (childPosition) {
								case 0:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/195?EnableSimpleMode=true",
													R.string.tariff_subtitle4));
									break;
								case 1:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/188?EnableSimpleMode=true",
													R.string.tariff_subtitle5));
									break;
								}
								break;
							case 1:
								switch (childPosition) {
								case 0:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/196?EnableSimpleMode=true",
													R.string.tariff_subtitle8));
									break;
								case 1:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/172?EnableSimpleMode=true",
													R.string.tariff_subtitle9));
									break;
								case 2:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/171?EnableSimpleMode=true",
													R.string.tariff_subtitle10));
									break;
								}
								break;
							case 2:
								switch (childPosition) {
								case 0:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/193?EnableSimpleMode=true",
													R.string.tariff_subtitle11));
									break;
								case 1:
									startActivity(UrlActivity
											.getIntent(
													TariffActivity2.this,
													"http://www.port-tables.example/fa/tablegenerator/177?EnableSimpleMode=true",
													R.string.tariff_subtitle12));
									break;
								}
								break;
							}

							// Runs after every phone click, including one that matched no case, so
							// the slide animation is requested even when no activity was started.
							overridePendingTransition(R.anim.push_right_in,
									R.anim.push_right_out);
						}

						// Returning false reports the click as not consumed.
						return false;
					}
				});

		expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		expListView.setAdapter(eServiceAdapter);
		// Expanding a group collapses the previous one: expanding group 0 then group 2 calls
		// collapseGroup(0) and leaves lastExpandedPosition at 2, while expanding group 2 again
		// collapses nothing because the positions match.
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});

		// The handler registered on the list maps the clicks it reports to subtitles 1 to 3, 6, 7,
		// 13 and 14, so which page a row opens depends on which of the two handlers receives the
		// click.
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Tablet path: the page is displayed through UrlFragment inside this activity, and
				// no transition animation is requested.
				if (isTablet) {
					switch (groupPosition) {
					case 0:
						switch (childPosition) {
						case 0:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/169?EnableSimpleMode=true",
											R.string.tariff_subtitle1);
							break;
						case 1:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/173?EnableSimpleMode=true",
											R.string.tariff_subtitle2);
							break;
						case 2:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/194?EnableSimpleMode=true",
											R.string.tariff_subtitle3);
							break;
						}
						break;
					case 1:
						switch (childPosition) {
						case 0:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/180?EnableSimpleMode=true",
											R.string.tariff_subtitle6);
							break;
						case 1:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/179?EnableSimpleMode=true",
											R.string.tariff_subtitle7);
							break;
						}
						break;
					case 2:
						switch (childPosition) {
						case 0:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/167?EnableSimpleMode=true",
											R.string.tariff_subtitle13);
							break;
						case 1:
							UrlFragment
									.displayUrlFragment(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/192?EnableSimpleMode=true",
											R.string.tariff_subtitle14);
							break;
						}
						break;
					}

				}

				else {

					// Phone path: same table as the tablet branch above, launched as a new
					// UrlActivity.
					switch (groupPosition) {
					case 0:
						switch (childPosition) {
						case 0:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/169?EnableSimpleMode=true",
											R.string.tariff_subtitle1));
							break;
						case 1:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/173?EnableSimpleMode=true",
											R.string.tariff_subtitle2));
							break;
						case 2:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/194?EnableSimpleMode=true",
											R.string.tariff_subtitle3));
							break;
						}
						break;
					case 1:
						switch (childPosition) {
						case 0:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/180?EnableSimpleMode=true",
											R.string.tariff_subtitle6));
							break;
						case 1:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/179?EnableSimpleMode=true",
											R.string.tariff_subtitle7));
							break;
						}
						break;
					case 2:
						switch (childPosition) {
						case 0:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/167?EnableSimpleMode=true",
											R.string.tariff_subtitle13));
							break;
						case 1:
							startActivity(UrlActivity
									.getIntent(
											TariffActivity2.this,
											"http://www.port-tables.example/fa/tablegenerator/192?EnableSimpleMode=true",
											R.string.tariff_subtitle14));
							break;
						}
						break;
					}

					// Applied after the switch whether or not any case matched.
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				}

				// False leaves the click unconsumed, as in the handler given to the adapter.
				return false;
			}
		});

	}

	@Override
	protected int getPageTitle() {
		// Title resource supplied to the base class; TariffActivity4 returns the same one.
		return R.string.tariff_sub_title;
	}

}
