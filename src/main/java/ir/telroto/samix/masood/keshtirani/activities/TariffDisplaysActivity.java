/*
 * Top-level tariff menu: its groups come from the tariff_displays array, and clicking a group
 * opens one of the three tariff screens. Group 0 opens the image pager TariffActivity3, group 1
 * the web-page menu TariffActivity2 and group 2 the table menu TariffActivity4.
 * lastExpandedPosition keeps only one group expanded, as in those menus.
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.masood.keshtirani.adapters.ServiceMenuAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class TariffDisplaysActivity extends BaseActivity {

	private ExpandableListView expListView;
	private ServiceMenuAdapter eServiceAdapter;

	private int lastExpandedPosition = -1;

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_exp_list;
	}

	@Override
	protected void customizeLayout() {
		String[] servicesArray = getResources().getStringArray(
				R.array.tariff_displays);
		ArrayList<String> services = new ArrayList<String>(
				Arrays.asList(servicesArray));

		// No child-click handler is supplied; groups are handled by the group-click listener
		// below.
		eServiceAdapter = new ServiceMenuAdapter(this, services, true, null);

		expListView = (ExpandableListView) findViewById(R.id.expandable_listview);
		expListView.setAdapter(eServiceAdapter);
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
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView expandableListView, View view,
					int groupPosition, long id) {

				// Any group beyond position 2 starts nothing, though the transition below is still
				// requested.
				switch (groupPosition) {

				case 0:
					startActivity(new Intent(TariffDisplaysActivity.this,
							TariffActivity3.class));
					break;
				case 1:
					startActivity(new Intent(TariffDisplaysActivity.this,
							TariffActivity2.class));
					break;

				case 2:
					startActivity(new Intent(TariffDisplaysActivity.this,
							TariffActivity4.class));
					break;
				}

				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				// Returning false lets the list also perform its default expand or collapse for
				// the clicked group.
				return false;

			}
		});
	}

	@Override
	protected int getPageTitle() {
		return R.string.tariff_displays_title;
	}
}
