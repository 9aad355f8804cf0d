/*
 * Shows a list of ports in which each header carries the port's title and a map pin, and expands
 * to one detail row listing all its fields. The adapter reads the caller's list in place and binds
 * views on demand. Tapping a pin turns the port's degree-minute-second coordinate strings into
 * decimal degrees, hands them to the static map method, and finishes the hosting activity.
 */
package ir.telroto.samix.masood.keshtirani.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import co.ixrinex.android.widgets.CustomFontTextView;

import com.google.android.gms.maps.model.LatLng;

import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;
import ir.telroto.samix.masood.keshtirani.data.Port;

import java.util.ArrayList;
import java.util.List;

public class PortAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's own list, not a copy, so the
     * caller and this adapter read the same entries.
     */
    private List<Port> ports = new ArrayList<>();

    public PortAdapter(Context context, List<Port> ports) {
        this.context = context;

        this.ports = ports;

        // The context must be an Activity: it is cast here to get the inflater, and cast again in
        // the pin handler to finish it.
        inflater = ((Activity) context).getLayoutInflater();
    }


    @Override
    public int getGroupCount() {
        return ports.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each port has exactly one child row, and that row holds all of its details.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ports.get(groupPosition).getTitle();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ports.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child IDs are hash codes of the port and of its title; hasStableIds returns
        // false, so the list does not treat them as persistent.
        return ports.get(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ports.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_port_header, null);
        }

        CustomFontTextView title = (CustomFontTextView) convertView.findViewById(R.id.listTitle);
        title.setText(ports.get(groupPosition).getTitle());

        ImageView locationPin = (ImageView) convertView.findViewById(R.id.iv_location_pin);
        // A fresh listener is attached on every bind, so a recycled header acts on the group
        // position it is showing now.
        locationPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the first four characters and splits the rest on spaces into degrees,
                // minutes and seconds. Fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a part that is not numeric throws
                // NumberFormatException.
                String latStrArray[] = ports.get(groupPosition).getLatitude().substring(4).split(" ");
                // Converts to decimal degrees: a remainder of "27 11 30" gives 27 + 11/60 +
                // 30/3600 ≈ 27.1917.
                double lat = Double.parseDouble(latStrArray[0]) + (Double.parseDouble(latStrArray[1]) / 60) + (Double.parseDouble(latStrArray[2]) / 3600);
                String longStrArray[] = ports.get(groupPosition).getLongitude().substring(4).split(" ");
                double longi = Double.parseDouble(longStrArray[0]) + (Double.parseDouble(longStrArray[1]) / 60) + (Double.parseDouble(longStrArray[2]) / 3600);
                // Centres the map on the point at zoom 15 through the static method, then finishes
                // the hosting activity.
                BaseMapActivity.gotoDesiredLocation(new LatLng(lat, longi), 15.0f);
                ((Activity) context).finish();
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_port, null);
        }

        if (childPosition % 2 == 1) {
            convertView.setBackgroundColor(Color.LTGRAY);
        }
        // Fills fourteen text fields from the same port; longitude and latitude appear as raw
        // strings here, not converted as in the pin handler.
        CustomFontTextView province = (CustomFontTextView) convertView.findViewById(R.id.tv_province);
        province.setText(ports.get(groupPosition).getProvince());
        CustomFontTextView city = (CustomFontTextView) convertView.findViewById(R.id.tv_city);
        city.setText(ports.get(groupPosition).getCity());
        CustomFontTextView longitude = (CustomFontTextView) convertView.findViewById(R.id.tv_longitude);
        longitude.setText(ports.get(groupPosition).getLongitude());
        CustomFontTextView latitude = (CustomFontTextView) convertView.findViewById(R.id.tv_latitude);
        latitude.setText(ports.get(groupPosition).getLatitude());
        CustomFontTextView distancetoCenterofState = (CustomFontTextView) convertView.findViewById(R.id.tv_distancetoCenterofState);
        distancetoCenterofState.setText(ports.get(groupPosition).getDistancetoCenterofState());
        CustomFontTextView distancetoTehran = (CustomFontTextView) convertView.findViewById(R.id.tv_distancetoTehran);
        distancetoTehran.setText(ports.get(groupPosition).getDistancetoTehran());
        CustomFontTextView distancetoAirport = (CustomFontTextView) convertView.findViewById(R.id.tv_distancetoAirport);
        distancetoAirport.setText(ports.get(groupPosition).getDistancetoAirport());
        CustomFontTextView channelLength = (CustomFontTextView) convertView.findViewById(R.id.tv_channelLength);
        channelLength.setText(ports.get(groupPosition).getChannelLength());
        CustomFontTextView depthofPool = (CustomFontTextView) convertView.findViewById(R.id.tv_depthofPool);
        depthofPool.setText(ports.get(groupPosition).getDepthofPool());
        CustomFontTextView overtheDockLength = (CustomFontTextView) convertView.findViewById(R.id.tv_overtheDockLength);
        overtheDockLength.setText(ports.get(groupPosition).getOvertheDockLength());
        CustomFontTextView berthsCount = (CustomFontTextView) convertView.findViewById(R.id.tv_berthsCount);
        berthsCount.setText(ports.get(groupPosition).getBerthsCount());
        CustomFontTextView portArea = (CustomFontTextView) convertView.findViewById(R.id.tv_portArea);
        portArea.setText(ports.get(groupPosition).getPortArea());
        CustomFontTextView openWarehouseArea = (CustomFontTextView) convertView.findViewById(R.id.tv_openWarehouseArea);
        openWarehouseArea.setText(ports.get(groupPosition).getOpenWarehouseArea());
        CustomFontTextView closedWarehouseArea = (CustomFontTextView) convertView.findViewById(R.id.tv_closedWarehouseArea);
        closedWarehouseArea.setText(ports.get(groupPosition).getClosedWarehouseArea());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as selectable, so the list delivers taps on them.
        return true;
    }

}
