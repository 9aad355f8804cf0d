/*
 * Shows province names in rows of the given layout. Inflated rows are reused through a
 * ProvinceListViewHolder kept in each view's tag. The adapter adds no click handling of its own.
 */
package ir.telroto.samix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import co.ixrinex.android.widgets.CustomFontTextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.adapter.viewholder.ProvinceListViewHolder;
import ir.telroto.samix.models.ProvinceModel;

import java.util.ArrayList;

public class ProvinceListAdapter extends ArrayAdapter<ProvinceModel> {

    private LayoutInflater mInflater;
    private int resource;
    private Context mContext;
    /**
     * Indexed by position in getView, so it must be the same list handed to super, whose size sets
     * the row count.
     */
    private ArrayList<ProvinceModel> provinces;

    public ProvinceListAdapter(Context context, int resource,
                               ArrayList<ProvinceModel> provinces) {
        super(context, resource, provinces);
        this.mContext = context;
        this.resource = resource;
        mInflater = LayoutInflater.from(mContext);
        this.provinces = provinces;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceListViewHolder mViewHolder;
        // A holder is built only when a row is first inflated. Recycled rows take theirs from the
        // tag.
        if (convertView == null) {
            mViewHolder = new ProvinceListViewHolder();
            MyApplication.checkLanguage(mContext);
            convertView = mInflater.inflate(resource, parent, false);
            mViewHolder.title = (CustomFontTextView) convertView.findViewById(R.id.province_name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ProvinceListViewHolder) convertView.getTag();
        }
        // The name is set on every bind, so a recycled row always shows the province at its
        // current position.
        mViewHolder.title.setText(provinces.get(position).name);
        return convertView;
    }

}
