package ir.telroto.samix.masood.keshtirani.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;

/**
 * Rows of the right drawer, an icon and a title each. Rows set no click listener, so the list's
 * item click listener receives the clicks.
 */
public class DrawerAdapter extends BaseAdapter {

    private String[] titles;
    private TypedArray icons;
    private Context mContext;

    /**
     * titles and icons are read by the same position, so they must have the same order and
     * length.
     */
    public DrawerAdapter(Context context, String[] titles, TypedArray icons) {
        this.titles = titles;
        this.icons = icons;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MyApplication.checkLanguage(mContext);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mIconView.setImageDrawable(icons.getDrawable(position));
        holder.mTitleView.setText(titles[position]);
        return convertView;
    }

    private class ViewHolder {
        public final ImageView mIconView;
        public final TextView mTitleView;

        public ViewHolder(View view) {
            mIconView = (ImageView) view.findViewById(R.id.iv_icon);
            mTitleView = (TextView) view.findViewById(R.id.tv_title);
        }
    }
}
