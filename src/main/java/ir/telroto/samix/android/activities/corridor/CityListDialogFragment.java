/*
 * Shows a dialog listing cities, with a text box that narrows the list and an optional "my
 * location" row, and reports the pick to the hosting activity. newInstance packs the cities, the
 * preselected id, the request code and an optional location into the arguments, and onCreate
 * unpacks them. onCreateView wires up the list, the search box and the location row. A tap on a
 * city forwards it with the request code, while a tap on the location row forwards a city built
 * from the location with code 5; both then dismiss the dialog. The host must implement Callbacks
 * to receive either result.
 */
package ir.telroto.samix.android.activities.corridor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import co.ixrinex.android.widgets.CustomFontCheckedTextView;
import co.ixrinex.android.widgets.CustomFontEditText;

import com.android.text.AbstractTextWatcher;
import com.google.android.gms.maps.model.LatLng;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseDialogFragment;
import ir.telroto.samix.android.adapter.CityListAdapter;
import ir.telroto.samix.models.CityModel;

import java.util.ArrayList;

public class CityListDialogFragment extends BaseDialogFragment {

    private static final String ARG_CITY_LIST = "cityList",
            ARG_SELECTED_CITY_ID = "selectCityId",
            ARG_CODE = "code",
            ARG_MY_LOCATION_INCLUDED = "myLocationIncluded",
            ARG_MY_LOCATION = "myLocation";

    private ListView mListView;
    private CityListAdapter mAdapter;
    private Callbacks callbacks;

    /**
     * citiesList keeps the full list. searchedList is the filtered list handed to the adapter,
     * which shows whatever doSearch leaves in it.
     */
    private ArrayList<CityModel> citiesList = new ArrayList<>();
    private ArrayList<CityModel> searchedList = new ArrayList<>();
    private long selectedCityId;
    private int code;
    /**
     * Read from the arguments, so each dialog, a recreated one included, keeps the location it was
     * made with.
     */
    private LatLng myLocation;
    private boolean myLocationIncluded = false;

    private CustomFontEditText searchCityInput;
    private CustomFontCheckedTextView myLocationAsSource;
    /**
     * Sent as the code in place of the caller's request code when the location row is tapped, so a
     * host that checks the code can tell that result apart from a city pick.
     */
    private final int sourceMyLocation = 5;

    private CityListAdapter.Callbacks citySelectorCallbacks = new CityListAdapter.Callbacks() {
        @Override
        public void itemSelected(CityModel cityModel) {
            // The request code given to newInstance goes back unchanged, so a host opening several
            // of these dialogs can tell which one answered.
            if (callbacks != null) callbacks.onItemSelected(cityModel, code);
            dismiss();
        }
    };

    public static CityListDialogFragment newInstance(long selectedId,
                                                     ArrayList<CityModel> cities,
                                                     int requestCode,
                                                     LatLng _myLocation) {
        CityListDialogFragment fragment = new CityListDialogFragment();
        Bundle data = new Bundle();
        data.putParcelable(ARG_MY_LOCATION, _myLocation);
        data.putParcelableArrayList(ARG_CITY_LIST, cities);
        data.putLong(ARG_SELECTED_CITY_ID, selectedId);
        data.putInt(ARG_CODE, requestCode);
        // The location row is shown only when a location was passed.
        data.putBoolean(ARG_MY_LOCATION_INCLUDED, _myLocation != null);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both lists start as the same full set of cities, so every city is shown before any
        // search text is typed.
        citiesList.addAll(getArguments().<CityModel>getParcelableArrayList(ARG_CITY_LIST));
        searchedList.addAll(getArguments().<CityModel>getParcelableArrayList(ARG_CITY_LIST));
        selectedCityId = getArguments().getLong(ARG_SELECTED_CITY_ID);
        code = getArguments().getInt(ARG_CODE);
        myLocationIncluded = getArguments().getBoolean(ARG_MY_LOCATION_INCLUDED);
        myLocation = getArguments().getParcelable(ARG_MY_LOCATION);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the host does not implement Callbacks, the cast failure is swallowed and callbacks
        // stays null. Each tap then only dismisses the dialog.
        try {
            callbacks = (Callbacks) activity;
        }
        catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        /**
         * Change Language
         */
        MyApplication.checkLanguage(getActivity());

        View root = inflater.inflate(R.layout.fragment_city_list_diaglog, container, false);

        myLocationAsSource = (CustomFontCheckedTextView) root.findViewById(R.id.cfct_source_my_location);
        myLocationAsSource.setVisibility(myLocationIncluded ? View.VISIBLE : View.GONE);
        myLocationAsSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // myLocation is read here without a null check. The row is visible only when a
                // location was passed, so a tap always comes with a location present.
                if (callbacks != null) callbacks.onItemSelected(
                        new CityModel(getString(R.string.action_my_location),
                                myLocation.latitude,
                                myLocation.longitude),
                        sourceMyLocation);
                dismiss();
            }
        });

        mListView = (ListView) root.findViewById(android.R.id.list);

        // The adapter is given searchedList itself, so doSearch changes what is shown by refilling
        // that list in place.
        mAdapter = new CityListAdapter(mActivity, R.layout.city_list_row_layout, searchedList, selectedCityId);
        mAdapter.setCallbacks(citySelectorCallbacks);
        mListView.setAdapter(mAdapter);

        searchCityInput = (CustomFontEditText) root.findViewById(R.id.search_city_input);
        searchCityInput.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                doSearch(s.toString());
            }
        });

        return root;
    }

    private void doSearch(String pattern) {
        searchedList.clear();
        // Null or empty text restores the whole list. Otherwise a city is kept only when its name
        // starts with the text, case-sensitively: "Te" keeps "Tehran" but not "tehran" and not
        // "Mashhad".
        if (pattern == null || pattern.length() <= 0) searchedList.addAll(citiesList);
        else {
            int length = citiesList.size();
            for (int i = 0; i < length; i++) {
                if (citiesList.get(i).name.startsWith(pattern)) searchedList.add(citiesList.get(i));
            }
        }
        // Needed because the list was changed in place; without it the ListView would keep showing
        // the old rows.
        mAdapter.notifyDataSetChanged();
    }

    public interface Callbacks {
        /**
         * code is the request code given to newInstance for a city pick, or 5 for the location
         * row.
         */
        public void onItemSelected(CityModel selectedCity, int code);
    }

}
