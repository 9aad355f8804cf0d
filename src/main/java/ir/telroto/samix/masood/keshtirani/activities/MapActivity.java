/*
 * Runs the main map screen, which works in two modes chosen by the static pathFinding flag. In
 * layer mode, the first entry of selectedFilters names a point type. fetchNeededData either
 * requests that type from the server or reads it locally. A server reply is stored by
 * InsertPointsTask, then read back through FetchPointsListTask and drawn as markers. In path mode,
 * the source and destination cities are picked through CityListDialogFragment from the list loaded
 * in onCreate, and a corridor request is sent. The reply is drawn as coloured polylines, and
 * fetchNeededData then loads the cameras along the decoded route. Two drawers hold the layer list
 * (left) and the navigation screens (right).
 */
package ir.telroto.samix.masood.keshtirani.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import co.ixrinex.android.connection.objects.GsonRequest;
import co.ixrinex.android.functions.LayoutRelated;
import co.ixrinex.android.util.DialogUtils;
import co.ixrinex.android.util.date.Functions;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.corridor.CityListDialogFragment;
import ir.telroto.samix.android.constants.Server;
import ir.telroto.samix.android.dialogs.AboutDialog;
import ir.telroto.samix.android.dialogs.callbacks.AbstractDialogCallbacks;
import ir.telroto.samix.android.widgets.SearchCityView;
import ir.telroto.samix.backgroundtasks.FetchPointsListTask;
import ir.telroto.samix.backgroundtasks.FetchRouteCameraTask;
import ir.telroto.samix.backgroundtasks.InsertPointsTask;
import ir.telroto.samix.callbacks.AbstractCameraCallbacks;
import ir.telroto.samix.callbacks.CameraCallbacks;
import ir.telroto.samix.callbacks.SyncCallbacks;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;
import ir.telroto.samix.masood.keshtirani.adapters.DrawerAdapter;
import ir.telroto.samix.masood.keshtirani.adapters.LayerAdapter;
import ir.telroto.samix.masood.keshtirani.biz.LaunchServiceTask;
import ir.telroto.samix.models.CityModel;
import ir.telroto.samix.models.PointModel;
import ir.telroto.samix.models.response.BoundModel;
import ir.telroto.samix.models.response.CitySyncResponse;
import ir.telroto.samix.models.response.CorridorResponseModel;
import ir.telroto.samix.models.response.PointsSyncResponse;
import ir.telroto.samix.models.response.TripModel;
import ir.telroto.samix.models.response.WayModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Map screen that adds layer filtering, city-to-city routing, drawer navigation and route sharing
 * on top of BaseMapActivity's map, loading views and point list.
 */
public class MapActivity extends BaseMapActivity implements View.OnClickListener, CityListDialogFragment.Callbacks {

    private static final String ARG_DESTINATION_CITY = "destinationCity";
    private static final String ARG_SOURCE_CITY = "sourceCity";
    private DrawerLayout drawer;
    private Button language;
    private ListView leftDrawerList;
    private ListView rightDrawerList;
    private LayerAdapter leftDrawerAdapter;
    /**
     * Layer selection; only index 0 is read as the active point type. customizeLayout seeds it
     * with 1. The same list object is handed to LayerAdapter, FetchPointsListTask and, by
     * fab_reload, to onFilterSelected.
     */
    private ArrayList<Integer> selectedFilters = new ArrayList<>();
    private FetchPointsListTask task;
    /**
     * One flag per point type, indexed by type minus one, so type 1 uses slot 0. A slot turns true
     * once a server request for that type is sent and back to false on a request error. Any type
     * of 0 or less would index -1 and throw.
     */
    private boolean[] syncing = {false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,};
    private InsertPointsTask insertCamerasTask;
    private String[] rightDrawerTitles;
    private TypedArray rightDrawerIcons;
    private boolean isActive;
    /**
     * Static, so it outlives a single instance and is shared by the static drawing helpers'
     * context. getIntent, findPath and choosing a layer change it.
     */
    private static boolean pathFinding = false;

    /**
     * Every decoded point of the trip that was last drawn, in drawing order. In path mode,
     * fetchNeededData hands it to FetchRouteCameraTask.
     */
    private ArrayList<LatLng> routes;
    private CityModel sourceCity;
    private CityModel destinationCity;
    private SearchCityView sourceSearchView;
    private SearchCityView destinationSearchView;
    private boolean sourceSelected;
    private boolean destinationSelected;
    /**
     * Set by drawTrip/drawWayBack only when at least one way was drawn. fetchNeededData's path
     * branch starts the camera fetch only when this is true.
     */
    private boolean routeIsAvailable;
    private Date citiesLastUpdate;
    /**
     * Static, so the right drawer opens automatically only on the first onCreate after the class
     * is loaded, not when the activity is recreated, for example after a language switch.
     */
    private static boolean firstTime = true;
    private FetchRouteCameraTask rTask;
    /**
     * Route extent from the corridor reply. setCamera reads it, so it must be set before
     * showPathOnMap runs.
     */
    private BoundModel bounds;
    private Date newUpdateTime;
    private TripModel[] trips;
    private TripModel[] wayBacks;
    /**
     * Static, so the satellite/normal choice is shared by every instance of this screen. fab_earth
     * flips it.
     */
    private static boolean isSatelliteMode = false;
    /**
     * True when the drawn and summarised trip is the return trip, because the outbound one has no
     * ways.
     */
    private boolean isWayBack = false;
    private final int PATH_WIDTH = 5;
    /**
     * Options for every polyline currently drawn. Cleared at the start of each trip drawing and by
     * clearEveryThingFromThePage.
     */
    private ArrayList<PolylineOptions> mPolylines = new ArrayList<>();
    /**
     * Volley tag for both the point sync and the corridor requests.
     */
    private final String CONNECTION_TAG = "syncCamera";
    private int lastExpandedPosition = -1;
    /**
     * Second copy of the latest locally read points, refilled together with generalPoints in
     * mCameraCallbacks.
     */
    private ArrayList<PointModel> generalBackupPoints = new ArrayList<>();
    /**
     * Volley tag for the one-time city list request.
     */
    private final String CITY_CONNECTION_TAG = "cityList";
    /**
     * City choices offered for the source. Filled from the city reply, then rebuilt without the
     * chosen destination whenever a destination is picked.
     */
    private ArrayList<CityModel> sourceCities = new ArrayList<>();
    private ArrayList<CityModel> destinationCities = new ArrayList<>();
    private ArrayList<CityModel> allCities = new ArrayList<>();
    /**
     * Result code handled as "source is the device location". It is the only source case that does
     * not rebuild destinationCities.
     */
    private final int sourceMyLocation = 5;
    /**
     * Request codes passed to CityListDialogFragment and received back in onItemSelected, telling
     * which field the pick belongs to.
     */
    private final int selectSource = 10;
    private final int selectDestination = 20;
    private boolean myLocationIsSelectedAsSource = false;

    /**
     * Resets pathFinding, so an instance started this way begins in layer mode. The language
     * switch in buttonClick restarts the screen through here.
     */
    public static Intent getIntent(Context mContext) {
        pathFinding = false;
        return new Intent(mContext, MapActivity.class);
    }

    /**
     * Counts back presses that found nothing to close. A press that finds it above zero shows the
     * exit question.
     */
    private int onBackPressedCounter = 0;

    /**
     * Opens the city picker for the tapped field, passing the current city's id, or -1 when none
     * is chosen. Only the source picker receives currentLocation, so only the source can be the
     * device location.
     */
    @Override
    public void onClick(View v) {
        CityListDialogFragment cityListDialogFragment = null;
        switch (v.getId()) {
            case R.id.source_city:
                cityListDialogFragment = CityListDialogFragment.newInstance(
                        sourceCity != null ? sourceCity.id : -1,
                        sourceCities,
                        selectSource,
                        currentLocation);
                break;
            case R.id.destination_city:
                cityListDialogFragment = CityListDialogFragment.newInstance(
                        destinationCity != null ? destinationCity.id : -1,
                        destinationCities,
                        selectDestination,
                        null);
                break;
            default:
                break;
        }
        cityListDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onItemSelected(CityModel selectedCity, int code) {
        switch (code) {
            case sourceMyLocation:
                sourceSearchView.setCity(selectedCity.name);
                sourceCity = selectedCity;
                myLocationIsSelectedAsSource = true;
                sourceSelected = true;
                break;
            case selectSource:
                myLocationIsSelectedAsSource = false;
                sourceSearchView.setCity(selectedCity.name);
                sourceSelected = true;
                sourceCity = selectedCity;
                destinationCities.clear();
                destinationCities.addAll(allCities);
                destinationCities.remove(sourceCity);
                break;
            case selectDestination:
                destinationSearchView.setCity(selectedCity.name);
                destinationSelected = true;
                destinationCity = selectedCity;
                sourceCities.clear();
                sourceCities.addAll(allCities);
                sourceCities.remove(destinationCity);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes an encoded polyline string. Each coordinate is a delta from the previous one, stored
     * as 5-bit chunks offset by 63. A chunk value of 0x20 or more means another chunk follows.
     * Example: "A@" gives 'A'-63 = 2 and '@'-63 = 1. The lat delta is 1 and the lng delta is -1,
     * giving LatLng(0.00001, -0.00001). A string that ends in the middle of a value makes charAt
     * throw StringIndexOutOfBoundsException.
     */
    private static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                // Low 5 bits carry data and are placed at increasing shifts, so the first chunk is
                // the least significant. Bit 0x20 is the continuation flag.
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            // Sign fold: an odd value is negative and decodes as ~(result >> 1). For example, 3
            // gives -2, while 4 gives 2.
            int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            // Running sums make each point absolute. Dropping them would plot every delta as if it
            // started at 0,0.
            lat += dlat;
            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
            lng += dlng;
            // Integers are in units of 1e-5 degrees, so 3570000 becomes 35.7.
            LatLng p = new LatLng((((double) lat / 1E5)), (((double) lng / 1E5)));
            poly.add(p);
        }
        return poly;
    }

    /**
     * Clears the map, draws exactly one direction and then fits the camera to the server bounds.
     * Drawing leads into fetchNeededData, so the camera markers are added on top of the new
     * polylines.
     */
    private void showPathOnMap(boolean isWayBack) {
        if (mMap != null) mMap.clear();
        if (isWayBack)
            drawWayBack();
        else
            drawTrip();
        setCamera();
    }

    /**
     * Swaps the two chosen cities and their labels. sourceCities and destinationCities are left as
     * they are. buttonClick calls this only when both are chosen and the source is not the device
     * location.
     */
    private void swapSourceDestination() {
        final CityModel temp = sourceCity;
        sourceCity = destinationCity;
        destinationCity = temp;
        sourceSearchView.setCity(sourceCity.name);
        destinationSearchView.setCity(destinationCity.name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // This local preferences instance supplies the notification flag below.
        SharedPreferences mSharedPreferences = getSharedPreferences("iran141", Context.MODE_PRIVATE);

        if (mSharedPreferences.getBoolean("firstTime", true)) {
            final SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putBoolean("firstTime", false);
            editor.commit();
        }

        final NavigationView rightNavigationView = (NavigationView) findViewById(R.id.nav_view_right);
        isActive = mSharedPreferences.getBoolean("notificationActive", false);

        // keep a reference to the drawer layout
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // find the navigation drawer and set up it's toggle switch
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer icon to the drawer. syncState makes the icon match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        leftDrawerList = (ListView) findViewById(R.id.lv_navigation_left_list);
        // mCallbacks is given to the adapter, so choosing a layer in the left list ends in
        // onFilterSelected.
        leftDrawerAdapter = new LayerAdapter(MapActivity.this, selectedFilters, mCallbacks);

        // Set the adapter for the list view
        leftDrawerList.setAdapter(leftDrawerAdapter);

        // Titles and icons are parallel arrays. Their order must match the position cases in the
        // click listener below.
        rightDrawerTitles = getResources().getStringArray(R.array.right_drawer_titles);
        rightDrawerIcons = getResources().obtainTypedArray(R.array.right_drawer_icons);

        rightDrawerList = (ListView) findViewById(R.id.lv_navigation_right_list);

        // Set the adapter for the list view
        rightDrawerList.setAdapter(new DrawerAdapter(this, rightDrawerTitles, rightDrawerIcons));
        // Set the list's click listener
        rightDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // Ports
                    case 0:
                        final Intent intent0 = new Intent(MapActivity.this, PortsActivity.class);
                        startActivity(intent0);
                        break;
                    // Companies
                    case 1:
                        final Intent intent1 = new Intent(MapActivity.this, CompaniesActivity.class);
                        startActivity(intent1);
                        break;
                    // Terms
                    case 2:
                        final Intent intent2 = new Intent(MapActivity.this, TermsActivity.class);
                        startActivity(intent2);
                        break;
                    // LoadingAndUnloading
                    case 3:
                        final Intent intent3 = new Intent(MapActivity.this, LoadingAndUnloadingActivity.class);
                        startActivity(intent3);
                        break;
                    // Corridors
                    case 4:
                        final Intent intent4 = new Intent(MapActivity.this, CorridorsActivity.class);
                        startActivity(intent4);
                        break;
                    // TariffDisplays
                    case 5:
                        final Intent intent5 = new Intent(MapActivity.this, TariffDisplaysActivity.class);
                        startActivity(intent5);
                        break;
                    // Statistics
                    case 6:
                        final Intent intent6 = new Intent(MapActivity.this, StatisticsActivity.class);
                        startActivity(intent6);
                        break;
                    // ElectronicServices
                    case 7:
                        final Intent intent7 = new Intent(MapActivity.this, ElectronicServicesActivity.class);
                        startActivity(intent7);
                        break;
                    // EmergencyNumbers
                    case 8:
                        final Intent intent8 = HtmlActivity.getIntent(MapActivity.this, R.string.emergency_calls_content, R.string.emergency_calls_title);
                        startActivity(intent8);
                        break;
                    // Contact Us
                    case 9:
                        final Intent intent9 = HtmlActivity.getIntent(MapActivity.this, R.string.contactus_content, R.string.contactus_title);
                        startActivity(intent9);
                        break;
                    // Telroto Introduction
                    case 10:
                        final Intent intent10 = HtmlActivity.getIntent(MapActivity.this, R.string.telroto_introduction_content, R.string.telroto_introduction_title);
                        startActivity(intent10);
                        break;
                    default:
                        break;
                }
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });

        // Auto-opens the navigation drawer, guarded by the static firstTime flag.
        if (firstTime) {
            drawer.openDrawer(Gravity.RIGHT);
            firstTime = false;
        }

        // Requests the city list changed since Server.RELEASE_TIME. No error listener is passed,
        // so a failed request leaves the three city lists as they were, possibly empty.
        GsonRequest<CitySyncResponse> cityRequest = new GsonRequest<>(Request.Method.GET,
                String.format("https://service.example/api/City?lastUpdate=%s",
                        Functions.getProperDateFormat(Server.RELEASE_TIME)),
                null, CitySyncResponse.class, cityResponseListener, null);
        MyApplication.getInstance().addToRequestQueue(cityRequest, CITY_CONNECTION_TAG);
    }

    /**
     * Appends the received cities to the master list and to both choice lists. Because it appends,
     * a second reply would duplicate every city.
     */
    private Response.Listener<CitySyncResponse> cityResponseListener = new Response.Listener<CitySyncResponse>() {
        @Override
        public void onResponse(CitySyncResponse response) {
            citiesLastUpdate = response.updateTime;
            allCities.addAll(response.list);
            sourceCities.addAll(response.list);
            destinationCities.addAll(response.list);
        }
    };

    @Override
    protected int getPageTitle() {
        return R.string.app_name;
    }

    @Override
    protected int getLayoutResource() {
        return super.getLayoutResource();
    }

    @Override
    protected void fetchNeededData() {
        if (pathFinding) {
            if (routeIsAvailable) {
                rTask = new FetchRouteCameraTask(this, pathCameraCallbacks, routes);
                rTask.execute((Void[]) null);
            }
        } else {
            setLoadingMessage(R.string.loading_points);
            if (isSyncNeeded())
                syncWitServer();
            else
                fetchFromLocal();
        }
    }

    /**
     * Reads the stored points of the selected types off the main thread. The result arrives in
     * mCameraCallbacks.
     */
    private void fetchFromLocal() {
        task = new FetchPointsListTask(this, mCameraCallbacks, selectedFilters);
        task.execute((Void[]) null);
    }

    /**
     * True when no request for the active type has been sent yet, or the last one failed. Example:
     * choosing type 3 the first time finds syncing[2] false and syncs. syncWitServer then sets it
     * true, so choosing type 3 again reads locally.
     */
    private boolean isSyncNeeded() {
        return !syncing[selectedFilters.get(0) - 1];
    }

    /**
     * A null traffic colour falls back to holo_blue_dark. Otherwise Color.parseColor is used,
     * which takes strings such as "#FF0000" and throws IllegalArgumentException for an unknown
     * format.
     */
    private int getProperColor(String state) {
        return state == null ? getResources().getColor(android.R.color.holo_blue_dark) : Color.parseColor(state);
    }

    @Override
    protected void syncWitServer() {
        if (pathFinding) {
            GsonRequest<CorridorResponseModel> pathRequest;
            if (myLocationIsSelectedAsSource) {
                pathRequest = new GsonRequest<>(Request.Method.GET,
                        String.format("https://service.example/api/Corridor2?origion=%s&destination_CityID=%s",
                                sourceCity.latitude + "," + sourceCity.longitude, destinationCity.id,
                                MyApplication.getInstance().getToken()),
                        null, CorridorResponseModel.class, rResponseListener, rErrorListener);
            } else {
                pathRequest = new GsonRequest<>(Request.Method.GET,
                        String.format("https://service.example/api/Corridor?origion_CityID=%s&destination_CityID=%s",
                                sourceCity.id, destinationCity.id,
                                MyApplication.getInstance().getToken()),
                        null, CorridorResponseModel.class, rResponseListener, rErrorListener);
            }
            MyApplication.getInstance().addToRequestQueue(pathRequest, CONNECTION_TAG);
        } else {
            syncing[selectedFilters.get(0) - 1] = true;
            GsonRequest<PointsSyncResponse> syncCameraRequest = new GsonRequest<>(Request.Method.GET,
                    String.format("https://service.example/api/Telroto?lastUpdate=%s&type=%s&",
                            Functions.getProperDateFormat(mSharedPreferences.getLong("pointsUpdate" + String.valueOf(selectedFilters.get(0)), Server.RELEASE_TIME)),
                            selectedFilters.get(0),
                            MyApplication.getInstance().getToken()),
                    null, PointsSyncResponse.class, responseListener, errorListener);
            MyApplication.getInstance().addToRequestQueue(syncCameraRequest, CONNECTION_TAG);
        }
    }

    /**
     * Switches to path mode before syncing, so syncWitServer takes the corridor branch.
     */
    public void findPath() {
        pathFinding = true;
        syncWitServer();
    }

    /**
     * Receives the cameras along the route. It adds them to generalPoints, which
     * drawTrip/drawWayBack just cleared. It does not clear the map, so the route polylines stay
     * under the markers.
     */
    private CameraCallbacks pathCameraCallbacks = new AbstractCameraCallbacks() {
        @Override
        public void onListReady(ArrayList<PointModel> items) {
            super.onListReady(items);
            generalPoints.addAll(items);
            addCameras();
            showCurrentLocation = false;
        }
    };

    /**
     * Receives locally read layer points. It clears the map and replaces both point lists. A
     * non-empty result is drawn, and an empty one shows the no-points message.
     */
    private CameraCallbacks mCameraCallbacks = new AbstractCameraCallbacks() {
        @Override
        public void onListReady(ArrayList<PointModel> items) {
            super.onListReady(items);
            clearMap();
            generalPoints.clear();
            generalBackupPoints.clear();
            generalPoints.addAll(items);
            generalBackupPoints.addAll(items);
            if (generalPoints.size() > 0) {
                addCameras();
                setLoadingDone();
            } else {
                setLoadingDone(R.string.no_point_available);
            }
        }
    };

    /**
     * Saves the given view's image and, when present, the map snapshot as PNG files in the
     * external storage root. Both names use the same time stamp, and the map file gets a "map_"
     * prefix. The files are then passed to the share chooser. Any write failure is thrown to the
     * caller before sharing.
     */
    public void takeScreenshot(View rootView, Bitmap mapBitmap) throws IOException {
        // The file name has no spaces or colons, which external storage may refuse.
        final CharSequence now = android.text.format.DateFormat.format("yyyy-MM-dd_hh-mm-ss", new Date());
        String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now + ".png";

        rootView.setDrawingCacheEnabled(true);
        // The drawing cache is copied, so the bitmap stays usable after the cache is turned off on
        // the next line.
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        File imageFile = new File(mPath);

        FileOutputStream outputStream = new FileOutputStream(imageFile);
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
        outputStream.flush();
        outputStream.close();
        ArrayList<File> imageFiles = new ArrayList<>();
        imageFiles.add(imageFile);
        if (mapBitmap != null) {
            String mapPath = Environment.getExternalStorageDirectory().toString() + "/map_" + now + ".png";
            File mapImageFile = new File(mapPath);

            FileOutputStream mapOutputStream = new FileOutputStream(mapImageFile);
            mapBitmap.compress(Bitmap.CompressFormat.PNG, quality, mapOutputStream);
            mapOutputStream.flush();
            mapOutputStream.close();
            imageFiles.add(mapImageFile);
        }
        shareScreenshot(imageFiles);
    }

    /**
     * Builds file Uris for each image and offers them through ACTION_SEND_MULTIPLE. setAction
     * replaces the ACTION_SEND given to the constructor.
     */
    private void shareScreenshot(ArrayList<File> imageFiles) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File imageFile : imageFiles) {
            Uri uri = Uri.fromFile(imageFile);
            uris.add(uri);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/png");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intent, "Share info..."));
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Runs after the server points are stored. It saves the new update time first, then reads the
     * now-current local data for display.
     */
    private SyncCallbacks syncCallbacks = new SyncCallbacks() {
        @Override
        public void onItemsInserted() {
            saveLastPointsUpdate();
            fetchFromLocal();
        }
    };

    /**
     * Stores the corridor reply and summarises and draws the chosen direction. In both outcomes,
     * the current-location follow is turned off so the map stays on the result.
     */
    private Response.Listener<CorridorResponseModel> rResponseListener = new Response.Listener<CorridorResponseModel>() {
        @Override
        public void onResponse(CorridorResponseModel response) {
            // A route is accepted when the first outbound trip or the first return trip has at
            // least one way. When only the return trip has one, that is the trip shown.
            if (response.trips != null && response.trips.length > 0 && response.trips[0].ways != null && response.trips[0].ways.size() > 0 ||
                    response.wayBacks != null && response.wayBacks.length > 0 && response.wayBacks[0].ways != null && response.wayBacks[0].ways.size() > 0) {
                bounds = response.bounds;
                trips = response.trips;
                wayBacks = response.wayBacks;
                isWayBack = trips == null || trips.length == 0 || trips[0].ways == null || trips[0].ways.size() == 0;
                final TripModel shown = isWayBack ? wayBacks[0] : trips[0];
                setLoadingDone();
                // Distance and duration shown come from the first trip of the chosen direction
                // only, not summed over all trips.
                displayPathEstimation(sourceCity.name, destinationCity.name, shown.Distance, shown.Duration);
                showPathOnMap(isWayBack);
            } else {
                setLoadingDone(R.string.no_route);
            }
            showCurrentLocation = false;
        }
    };

    /**
     * A corridor failure only ends the spinner with a retry message. pathFinding stays true until
     * a layer is chosen or the screen is restarted.
     */
    private Response.ErrorListener rErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingIndicator.setVisibility(View.GONE);
            loadingMessage.setText(R.string.try_later);
        }
    };

    /**
     * Keeps the server's update time for saveLastPointsUpdate and stores the received points for
     * the active type. When the body or its list is null, nothing further is started.
     */
    private Response.Listener<PointsSyncResponse> responseListener = new Response.Listener<PointsSyncResponse>() {
        @Override
        public void onResponse(PointsSyncResponse response) {
            if (response != null && response.list != null) {
                newUpdateTime = response.updateTime;
                insertCamerasTask = new InsertPointsTask(MapActivity.this, syncCallbacks, response.list, selectedFilters.get(0));
                insertCamerasTask.execute((Void[]) null);
            }
        }
    };

    /**
     * Clears the synced flag so the next selection of this type asks the server again, and shows
     * whatever is stored locally meanwhile.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            syncing[selectedFilters.get(0) - 1] = false;
            fetchFromLocal();
        }
    };

    private DialogUtils.Callbacks mCallbacks = new AbstractDialogCallbacks() {
        @Override
        public void onFilterSelected(ArrayList<Integer> filters) {
            super.onFilterSelected(selectedFilters);
            pathFinding = false;
            // The callers hand in selectedFilters itself, so it is copied before being cleared.
            final ArrayList<Integer> chosen = new ArrayList<>(filters);
            clearEveryThingFromThePage();
            selectedFilters.clear();
            selectedFilters.addAll(chosen);
            if (selectedFilters.size() > 0) {
                fetchNeededData();
            }
        }
    };

    /**
     * Stops a pending local point read before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (task != null) {
            task.cancelTask();
        }
        super.onDestroy();
    }

    @Override
    protected void customizeLayout() {
        selectedFilters.clear();
        selectedFilters.add(1);
        super.customizeLayout();
        sourceSearchView = (SearchCityView) corridorContainer.findViewById(R.id.source_city);
        destinationSearchView = (SearchCityView) corridorContainer.findViewById(R.id.destination_city);
        language = (Button) findViewById(R.id.btn_language);
        final String languageToLoad = mSharedPreferences.getString("language", "fa");
        language.setText(languageToLoad.equalsIgnoreCase("en") ? "fa" : "en");
    }

    /**
     * Persists the server's update time in milliseconds under the active type's key. syncWitServer
     * reads it back for that type's next request.
     */
    private void saveLastPointsUpdate() {
        if (selectedFilters.size() > 0) {
            mEditor.putLong("pointsUpdate" + String.valueOf(selectedFilters.get(0)), newUpdateTime.getTime());
            mEditor.commit();
        }
    }

    private DialogUtils.Callbacks dialogCallbacks = new AbstractDialogCallbacks() {
        @Override
        public void onActiveNotificationDecided(boolean accept) {
            if (accept) {
                final SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                isActive = !isActive;
                mEditor.putBoolean("notificationActive", isActive);
                mEditor.apply();
            }
        }

        @Override
        public void onDecideToUpdate(boolean accepted) {
            super.onDecideToUpdate(accepted);
            if (accepted) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            finish();
        }
    };

    private DialogUtils.Callbacks exitCallbacks = new AbstractDialogCallbacks() {
        @Override
        public void onActiveNotificationDecided(boolean accept) {
            if (accept)
                finish();
        }
    };

    @Override
    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.title_map:
                hideAllSlidingUps();
                // Toggles the navigation drawer. Opening it also closes the layer drawer so only
                // one is shown.
                if (drawer.isDrawerOpen(Gravity.RIGHT))
                    drawer.closeDrawer(Gravity.RIGHT);
                else {
                    drawer.openDrawer(Gravity.RIGHT);
                    drawer.closeDrawer(Gravity.LEFT);
                }
                break;
            case R.id.iv_swap_icon:
                // Swap is refused when the source is the device location, since that cannot be
                // offered as a destination.
                if (sourceSelected && destinationSelected && !myLocationIsSelectedAsSource) {
                    swapSourceDestination();
                }
                break;
            case R.id.iv_path_search_icon:
                if (sourceSelected && destinationSelected) {
                    // Compares object references, so two picks of the same list element count as
                    // equal. Drawers are locked closed while the route is shown, and
                    // clearEveryThingFromThePage unlocks them.
                    if (sourceCity != destinationCity) {
                        setLoadingMessage(R.string.loading_points);
                        findPath();
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    } else {
                        DialogUtils.getInstance().showMessageDialog(this, R.string.error_title, R.string.source_destination_is_equalt, -1, R.string.back_button, 0);
                    }
                }
                break;
            case R.id.fab_notification:
                askToToggleNotification();
                break;
            case R.id.fab_aboutus:
                AboutDialog.newInstance().show(getSupportFragmentManager(), "");
                drawer.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.fab_help:
                break;
            case R.id.btn_language:
                // Switches to the other language, then restarts the screen through getIntent,
                // which also returns it to layer mode.
                final String currentAppLanguage = mSharedPreferences.getString("language", "fa");
                if (currentAppLanguage.equalsIgnoreCase("en")) {
                    MyApplication.changeLanguageToFarsi(this);
                } else {
                    MyApplication.changeLanguageToEnglish(this);
                }
                finish();
                startActivity(getIntent(this));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.fab_reload:
                // Re-applies the current selection, which clears the page and loads the active
                // layer again.
                if (mCallbacks != null) mCallbacks.onFilterSelected(selectedFilters);
                break;
            case R.id.fab_earth:
                // Flips the shared map-type flag, applies it and shows the icon for the other
                // mode.
                isSatelliteMode = !isSatelliteMode ? true : false;
                mMap.setMapType(isSatelliteMode ? GoogleMap.MAP_TYPE_SATELLITE : GoogleMap.MAP_TYPE_NORMAL);
                final FloatingActionButton satellite = (FloatingActionButton) findViewById(R.id.fab_earth);
                satellite.setImageResource(isSatelliteMode ? R.drawable.ic_map : R.drawable.ic_satelite);
                break;
            case R.id.fab_layers:
                hideAllSlidingUps();
                drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.fab_path_share:
                // The map snapshot arrives asynchronously. The two path buttons are hidden while
                // the route summary container is captured, and the map bitmap is saved next to it.
                mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        try {
                            fabMyLocationPath.setVisibility(View.GONE);
                            fabSharePath.setVisibility(View.GONE);
                            takeScreenshot(pathEstimationContainer, bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Shown again even when the screenshot fails, so the share can be
                            // tried again.
                            fabMyLocationPath.setVisibility(View.VISIBLE);
                            fabSharePath.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            default:
                super.buttonClick(v);
                break;
        }
    }

    /**
     * Opens the address stored as the tapped view's tag in a browser. A tag that is not a String
     * throws ClassCastException.
     */
    public void openBrowser(View view) {
        final String address = (String) view.getTag();
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(address));
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Wording depends on the current state. Confirming flips the stored notification flag, and
     * apply writes it in the background.
     */
    private void askToToggleNotification() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("دریافت نوتیفیکیشن")
                .setMessage(getString(!isActive ? R.string.enable_notification : R.string.disable_notification))
                .setPositiveButton(getString(!isActive ? R.string.enable_button : R.string.disable_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final SharedPreferences.Editor mEditor = mSharedPreferences.edit();
                        isActive = !isActive;
                        mEditor.putBoolean("notificationActive", isActive);
                        mEditor.apply();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_button), null)
                .show();
    }

    /**
     * Confirming closes the activity. Declining leaves it open, and onBackPressed has already
     * reset the back counter.
     */
    private void askToExit() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("خروج")
                .setMessage(getString(R.string.exit_question))
                .setPositiveButton(getString(R.string.yes_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.button_not_now), null)
                .show();
    }

    /**
     * Draws every return trip, one polyline per way, coloured by its traffic colour and widened to
     * PATH_WIDTH dp. All decoded points are appended to routes. It ends by calling
     * fetchNeededData, which in path mode loads cameras along routes. Nothing is drawn or fetched
     * when wayBacks is null or empty.
     */
    private void drawWayBack() {
        if (wayBacks != null && wayBacks.length > 0) {
            int waysNumber = wayBacks.length;
            routes = new ArrayList<>();
            generalPoints.clear();
            mPolylines.clear();
            for (int k = 0; k < waysNumber; k++) {
                ArrayList<WayModel> ways = wayBacks[k].ways;
                for (int i = 0; i < ways.size(); i++) {
                    ArrayList<LatLng> points = decodePoly(ways.get(i).points);
                    routes.addAll(points);
                    PolylineOptions options = new PolylineOptions().width(LayoutRelated.dipsToPix(this, PATH_WIDTH)).color(getProperColor(ways.get(i).trafficColor)).geodesic(true);
                    if (points != null) {
                        final int length = points.size();
                        for (int j = 0; j < length; j++) {
                            options.add(points.get(j));
                        }
                    }
                    mMap.addPolyline(options);
                    mPolylines.add(options);
                    routeIsAvailable = true;
                }
            }
            fetchNeededData();
        }
    }

    /**
     * Builds a directions query from two "lat,lng" pairs. For example, 35.7, 51.4 to 32.6, 51.6
     * gives ...?origin=35.7,51.4&destination=32.6,51.6.
     */
    private static String makeGoogleMapURL(double sourcelat, double sourcelog, double destlat, double destlog) {
        StringBuilder urlString = new StringBuilder();
        urlString.append("https://maps.googleapis.com/maps/api/directions/json");
        urlString.append("?origin=");// from
        urlString.append(Double.toString(sourcelat));
        urlString.append(",");
        urlString.append(Double.toString(sourcelog));
        urlString.append("&destination=");// to
        urlString.append(Double.toString(destlat));
        urlString.append(",");
        urlString.append(Double.toString(destlog));
        return urlString.toString();
    }

    /**
     * Takes the overview polyline of the first route in a directions reply, decodes it, redraws
     * the map with only that line at width 10 and moves to a fixed centre at zoom 4. Bad JSON, or
     * an empty routes array where getJSONObject(0) throws, is only printed, and the loading state
     * is left unchanged.
     */
    private static void drawPath(String result, int color, int roadTitleId) {
        try {
            //Tranform the string into a json object
            final JSONObject json = new JSONObject(result);
            final JSONArray routeArray = json.getJSONArray("routes");
            final JSONObject routes = routeArray.getJSONObject(0);
            final JSONObject overviewPolylines = routes.getJSONObject("overview_polyline");
            final String encodedString = overviewPolylines.getString("points");
            List<LatLng> list = decodePoly(encodedString);
            mMap.clear();
            mMap.addPolyline(new PolylineOptions()
                    .addAll(list)
                    .width(10)
                    .color(color)
                    .geodesic(true)
            );
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.8974, 54.3569), 4));
            setLoadingDone(roadTitleId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches directions between two coordinates and draws them with the given colour and title
     * message. The task runs on the thread pool, so it is not queued behind other AsyncTasks. A
     * null result shows the retry message.
     */
    public static void drawCorridor(final double sourcelat, final double sourcelog, final double destlat, final double destlog,
                                    final int color, final int roadTitleId) {
        String googleMapUrl = makeGoogleMapURL(sourcelat, sourcelog, destlat, destlog);
        LaunchServiceTask routTask = new LaunchServiceTask() {
            @Override
            public void jobsWhenResultRecieved(String result) {

            }

            @Override
            public void jobsWhenResultIsSuccessful(String result) {
                drawPath(result, color, roadTitleId);
            }

            @Override
            public void jobsWhenResultIsNull() {
                setLoadingDone(R.string.try_later);
            }
        };
        setLoadingMessage(R.string.loading_points);
        routTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, googleMapUrl);
    }

    /**
     * Same drawing as drawWayBack but over the outbound trips. It ends in fetchNeededData to load
     * the route cameras.
     */
    private void drawTrip() {
        if (trips != null && trips.length > 0) {
            int waysNumber = trips.length;
            routes = new ArrayList<>();
            generalPoints.clear();
            mPolylines.clear();
            for (int k = 0; k < waysNumber; k++) {
                ArrayList<WayModel> ways = trips[k].ways;
                for (int i = 0; i < ways.size(); i++) {
                    ArrayList<LatLng> points = decodePoly(ways.get(i).points);
                    routes.addAll(points);
                    PolylineOptions options = new PolylineOptions().width(LayoutRelated.dipsToPix(this, PATH_WIDTH)).color(getProperColor(ways.get(i).trafficColor)).geodesic(true);
                    if (points != null) {
                        final int length = points.size();
                        for (int j = 0; j < length; j++) {
                            options.add(points.get(j));
                        }
                    }
                    mMap.addPolyline(options);
                    mPolylines.add(options);
                    routeIsAvailable = true;
                }
            }
            fetchNeededData();
        }
    }

    /**
     * Fits the camera to the server bounds with 20 dp padding. The Maps API throws
     * IllegalStateException for a bounds update with padding if the map has not been laid out yet.
     */
    private void setCamera() {
        final int padding = LayoutRelated.dipsToPix(this, 20);
        final LatLng southwest = new LatLng(bounds.southwest.lat, bounds.southwest.lng);
        final LatLng northeast = new LatLng(bounds.northeast.lat, bounds.northeast.lng);
        LatLngBounds latLngBounds = new LatLngBounds(southwest, northeast);
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding);
        mMap.animateCamera(cu);
    }

    /**
     * Returns the screen to an empty map. It hides sliding panels, closes both drawers and unlocks
     * them. The back counter is reset whenever something was actually closed, so a press that
     * closes a panel is not counted toward exiting.
     */
    private void clearEveryThingFromThePage() {
        mPolylines.clear();
        setLoadingDone();
        if (hideAllSlidingUps()) {
            onBackPressedCounter = 0;
        }
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            onBackPressedCounter = 0;
            drawer.closeDrawer(Gravity.LEFT);
        }
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            onBackPressedCounter = 0;
            drawer.closeDrawer(Gravity.RIGHT);
        }
        if (mMap != null) mMap.clear();
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onBackPressed() {
        clearEveryThingFromThePage();
        if (onBackPressedCounter > 0) {
            onBackPressedCounter = 0;
            askToExit();
        } else
            onBackPressedCounter++;
    }
}
