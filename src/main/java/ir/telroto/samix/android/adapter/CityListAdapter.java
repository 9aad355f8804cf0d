/*
 * Shows cities as checkable rows and checks the one whose id equals the id given at construction.
 * Taps are reported to an optional Callbacks receiver. Rows are recycled, with a
 * CityListViewHolder kept in each view's tag.
 */
package ir.telroto.samix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.ixrinex.android.widgets.CustomFontCheckedTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.adapter.viewholder.CityListViewHolder;
import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public class CityListAdapter extends ArrayAdapter<CityModel> {

    /**
     * Receives the city of a tapped row. It is set through setCallbacks and may stay unset.
     */
    public static interface Callbacks {
        public void itemSelected(CityModel city);
    }

    private Context context;
    private LayoutInflater mInflater;
    private int resource;
    private ArrayList<CityModel> cities;
    /**
     * Fixed for the adapter's lifetime because nothing reassigns it, so checking a different city
     * needs a new adapter.
     */
    private long selectedCityId;
    private Callbacks callbacks;

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public CityListAdapter(Context context, int resource, ArrayList<CityModel> cities, long selectedCityId) {
        super(context, resource, cities);
        this.context = context;
        this.resource = resource;
        this.cities = cities;
        mInflater = LayoutInflater.from(context);
        this.selectedCityId = selectedCityId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityListViewHolder viewHolder;
        // Only a newly inflated row gets a holder. A recycled row reuses the holder in its tag,
        // which assumes the row was inflated by this adapter.
        if (convertView == null) {
            viewHolder = new CityListViewHolder();
            MyApplication.checkLanguage(context);
            convertView = mInflater.inflate(resource, parent, false);
            viewHolder.name = (CustomFontCheckedTextView) convertView.findViewById(R.id.city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityListViewHolder) convertView.getTag();
        }

        final CityModel cityModel = cities.get(position);
        viewHolder.name.setText(cityModel.name);
        // Set on every bind, so a recycled row loses a stale check. With selectedCityId 5, only
        // the row whose id is 5 is checked.
        viewHolder.name.setChecked(cityModel.id == selectedCityId);
        // A fresh listener on each bind ties a recycled row to its current position rather than
        // the one it showed before.
        convertView.setOnClickListener(new ClickListener(position));
        return convertView;
    }

    private class ClickListener implements View.OnClickListener {
        int position;

        public ClickListener(int _position) {
            position = _position;
        }

        @Override
        public void onClick(View v) {
            // With no callbacks set, a tap does nothing.
            if (callbacks != null)
                callbacks.itemSelected(cities.get(position));
        }
    }

}
