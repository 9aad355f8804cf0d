/*
 * Provides the shared map screen for subclasses: it loads the map fragment asynchronously into the
 * static mMap, tracks the device position through a fused location client, draws one marker per
 * point in generalPoints, and drives the sliding panels, floating buttons and loading overlay
 * around the map. customizeLayout looks up the views, prepares the location request and then calls
 * the subclass's fetchNeededData. onResume builds and connects a new client and onPause
 * disconnects it, while onConnected and onLocationChanged keep the static currentLocation up to
 * date. Marker taps are mapped back to points through pointMarkers, a list of marker ids kept
 * index-aligned with generalPoints by addCameras and cleared together with the map by clearMap.
 * Loaded camera images add their drawables to the static selectedDrawables, which the share button
 * writes to PNG files and sends in one multi-item share intent.
 */
package ir.telroto.samix.masood.keshtirani.activities.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.ixrinex.android.functions.LocationProvider;
import co.ixrinex.android.util.date.Functions;
import co.ixrinex.android.widgets.CustomFontTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.android.activities.base.BaseActivity;
import ir.telroto.samix.android.activities.camera.CameraImagesActivity;
import ir.telroto.samix.android.activities.map.google.PointDetailDialog;
import ir.telroto.samix.android.adapter.CameraPagerAdapter;
import ir.telroto.samix.android.dialogs.MessageDialog;
import ir.telroto.samix.masood.keshtirani.view.NonSwipeableViewPager;
import ir.telroto.samix.models.PointModel;
import ir.telroto.samix.models.response.CameraImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * This class handles common functionality of activities which require a map.
 */
public abstract class BaseMapActivity extends BaseActivity implements
        GoogleMap.OnMarkerClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Zoom level used when the my-location buttons center the map on the user.
     */
    private final int USER_LEVEL = 13;
    /**
     * Base zoom for a tapped marker; onMarkerClick adds 4, so a tapped point is shown at zoom 15.
     */
    private final int CAMERA_LEVEL = 11;
    /**
     * Overview zoom, used for the starting camera, after addCameras and on the first location fix.
     */
    private final int BASE_LEVEL = 5;
    /**
     * Static, so every instance of every subclass shares one map reference; the latest onMapReady
     * callback to run overwrites it, and the static helpers such as gotoDesiredLocation act on
     * that map.
     */
    public static GoogleMap mMap;


    /**
     * Static last known user position, written by onConnected and onLocationChanged; it stays null
     * until the client connects with a location permission granted.
     */
    public static LatLng currentLocation;
    /**
     * Points drawn by addCameras; index i here corresponds to index i in pointMarkers, which
     * onMarkerClick relies on.
     */
    protected ArrayList<PointModel> generalPoints = new ArrayList<>();
    /**
     * Stays true until the first location update, so only that first fix moves the camera to the
     * user.
     */
    protected boolean showCurrentLocation = true;

    /**
     * Replaced by a new client on every onResume and disconnected in onPause.
     */
    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;


    // Whether the user has already been asked to enable location services

    private boolean askToEnable;
    /**
     * Filled once in setupMap; the null check keeps the gesture and control settings from being
     * applied again.
     */
    protected UiSettings mUiSettings;
    /**
     * The loading overlay views are static so the static setLoadingMessage and setLoadingDone can
     * reach them; they point at the views of the last instance that ran customizeLayout.
     */
    protected static View loadingView;
    protected static CustomFontTextView loadingMessage;
    protected static ProgressBar loadingIndicator;
    protected RelativeLayout corridorContainer;

    protected FloatingActionButton fabSharePath;
    protected FloatingActionButton fabMyLocationPath;
    protected FloatingActionButton fabShare;
    protected FloatingActionButton fabSlideCameraContainer;
    protected FloatingActionButton fabSlidePathContainer;

    protected LinearLayout fabContainer;

    protected MessageDialog messageDialog;

    private CustomFontTextView pathTitle;
    private CustomFontTextView pathDuration;
    private CustomFontTextView pathDistance;
    private ArrayList<ImageView> cameraImageViews;
    protected RelativeLayout pathEstimationContainer;
    private BitmapDescriptor pinCamera;
    private BitmapDescriptor pinAccident;
    private BitmapDescriptor pinWeather;
    private BitmapDescriptor pinTrafficCounter;
    private BitmapDescriptor pinObstruction;
    private BitmapDescriptor pinReduceSpeed;
    private BitmapDescriptor pinRoadWorkshop;

    /**
     * Point behind the last tapped marker; the share and details buttons read it, so a marker must
     * have been tapped first.
     */
    private PointModel selectedPoint;

    private ArrayList<CameraImage> cameraImages;
    protected CustomFontTextView buttonFilter;

    /**
     * Drawables of camera images that finished loading, deduplicated on insert; the share button
     * converts each one to a file Uri.
     */
    public static ArrayList<Drawable> selectedDrawables = new ArrayList<>();
    /**
     * Rebuilt from selectedDrawables on each share tap and passed as the intent's stream list.
     */
    public static ArrayList<Uri> selectedImagesUris = new ArrayList<>();

    /**
     * Builds a client with the location API and this activity as both connection and failure
     * callback; it is not connected here, onResume calls connect.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.map_coordinator;
    }

    /**
     * Subclasses load their points here; it is the last step of customizeLayout, after every view
     * lookup and the location request are ready.
     */
    protected abstract void fetchNeededData();

    @Override
    protected void customizeLayout() {
        // Map loading starts first because getMapAsync completes later; the view lookups below do
        // not depend on it.
        setupMapIfNeeded();
        buttonFilter = (CustomFontTextView) findViewById(R.id.button_filter);
        loadingView = findViewById(R.id.loading_view);
        loadingMessage = (CustomFontTextView) findViewById(R.id.loading_message);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        fabContainer = (LinearLayout) findViewById(R.id.rl_fab_container);

        pathEstimationContainer = (RelativeLayout) findViewById(R.id.rl_slidingup2_container);
        // The path panel and its buttons live inside pathEstimationContainer, so they are looked
        // up from that container rather than the whole window.
        cameraSlidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        pathSlidingUpPanelLayout = (SlidingUpPanelLayout) pathEstimationContainer.findViewById(R.id.sliding_layout2);
        fabMyLocationPath = (FloatingActionButton)
                pathEstimationContainer.findViewById(R.id.fab_my_location_path_estimation);


        fabShare = (FloatingActionButton) findViewById(R.id.fab_share_camera);

        fabSlideCameraContainer = (FloatingActionButton) findViewById(R.id.fab_slide_camera);
        fabSlidePathContainer = (FloatingActionButton) pathEstimationContainer.findViewById(R.id.fab_slide);

        final OvershootInterpolator interpolator = new OvershootInterpolator();
        // Turns the camera panel's toggle button: 0 degrees when expanded, 180 in any other state,
        // over 300 ms with an overshoot.
        cameraSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                    ViewCompat.animate(fabSlideCameraContainer).rotation(0f).withLayer().setDuration(300).setInterpolator(interpolator).start();
                else
                    ViewCompat.animate(fabSlideCameraContainer).rotation(180f).withLayer().setDuration(300).setInterpolator(interpolator).start();
            }
        });
        // The camera panel starts hidden; showCorrespondingCameras expands it when a point's
        // images are shown.
        cameraSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        // Only phones get the rotating toggle on the path panel; on tablets the button keeps its
        // rotation.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            pathSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {

                }

                @Override
                public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                    if (newState == SlidingUpPanelLayout.PanelState.EXPANDED)
                        ViewCompat.animate(fabSlidePathContainer).rotation(0f).withLayer().setDuration(300).setInterpolator(interpolator).start();
                    else
                        ViewCompat.animate(fabSlidePathContainer).rotation(180f).withLayer().setDuration(300).setInterpolator(interpolator).start();
                }
            });
        }
        // Tapping the faded area outside the path panel collapses it rather than hiding it.
        pathSlidingUpPanelLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pathSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });

        fabSharePath = (FloatingActionButton) pathEstimationContainer.findViewById(R.id.fab_path_share);

        corridorContainer = (RelativeLayout) findViewById(R.id.rl_corridor_container);

        pathTitle = (CustomFontTextView) pathEstimationContainer.findViewById(R.id.tv_slideup_title);
        pathDuration = (CustomFontTextView) pathEstimationContainer.findViewById(R.id.tv_estimation_duration);
        pathDistance = (CustomFontTextView) pathEstimationContainer.findViewById(R.id.tv_estimation_distance);

        // mLocationRequest must exist before onConnected passes it to requestLocationUpdates.
        setupLocationFinder();
        fetchNeededData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh client is built each time the screen resumes, then connected; onConnected runs
        // once the connection succeeds.
        buildGoogleApiClient();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();

        // askToEnable limits the settings prompt to once per activity instance; returning from the
        // settings screen calls onResume again, and without the flag the user would be sent back
        // there every time location stays off.
        if (!locationEnabled() && !askToEnable) {
            askToEnable = true;
            askToEnableLocation();
        }
    }

    private void askToEnableLocation() {
        tryToEnableLocation();
    }

    private boolean locationEnabled() {
        return LocationProvider.isEnabled(BaseMapActivity.this);
    }

    @Override
    protected void onPause() {
        // Disconnecting stops the location updates requested in onConnected while the screen is
        // not visible.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onPause();
    }

    /**
     * Asks this screen's own MapFragment for its map, so mMap is always the current screen's
     * map. The map is loaded asynchronously and configured once it is ready.
     */
    private void setupMapIfNeeded() {
        MapFragment mapFragment = ((MapFragment) getFragmentManager()
                .findFragmentById(R.id.map));
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Written to the static field so the static helpers and other methods act on this
                // map.
                mMap = googleMap;

                if (mMap != null) {
                    // Starts the camera at a fixed coordinate at zoom 5 before setupMap runs.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(31.8974, 54.3569),
                            BASE_LEVEL));
                    setupMap();
                }
            }
        });
    }

    private void setupLocationFinder() {
        // With the constants below, updates arrive every 600000 ms (10 × 60 × 1000) and no faster
        // than every 60000 ms.
        mLocationRequest = LocationRequest.create();
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 10 minutes
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        // Set the fastest update interval to 1 minute
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
    }

    /**
     * Everything here is guarded by a location permission check; without fine or coarse permission
     * the my-location layer, the UI settings and the marker click listener are all left unset.
     */
    private void setupMap() {
        // Now that the map has loaded, let's get our location!
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            if (mUiSettings == null) {
                mUiSettings = mMap.getUiSettings();
                mUiSettings.setAllGesturesEnabled(true);
                mUiSettings.setMyLocationButtonEnabled(false);
                mUiSettings.setZoomControlsEnabled(false);
            }
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap.setOnMarkerClickListener(this);

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Zooms to the tapped marker at CAMERA_LEVEL + 4, which is 15.
        gotoDesiredLocation(marker.getPosition(), CAMERA_LEVEL + 4);
        // pointMarkers holds marker ids at the same indices as generalPoints, so the id's position
        // is the point's position; the marker must come from the latest addCameras run, or indexOf
        // returns -1 and get throws.
        selectedPoint = generalPoints.get(pointMarkers.indexOf(marker.getId()));
        PointDetailDialog.newInstnace(selectedPoint).show(getSupportFragmentManager(), "SelectedPointDetail");
        // Returning true marks the click as handled by this listener.
        return true;
    }

    public void buttonClick(View v) {
        switch (v.getId()) {
            case R.id.fab_my_location:
            case R.id.fab_my_location_path_estimation:
                // Goto user location
                if (mMap != null) {
                    if (currentLocation != null) {
                        gotoCurrentLocation(USER_LEVEL);
                    }
                }
                break;
            case R.id.fab_share_camera:
                // Uris from an earlier share are dropped so each share sends only the drawables
                // collected now.
                selectedImagesUris.clear();
                for (Drawable imgDrawable : selectedDrawables) {

                    Uri selectedImageUri = null;
                    try {
                        selectedImageUri = getLocalBitmapUri(imgDrawable);
                        // null: the image could not be written, so there is nothing to share.
                        if (selectedImageUri != null)
                            selectedImagesUris.add(selectedImageUri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                // Subject and text use cameraTitle, which showCorrespondingCameras sets, and the
                // text appends a map query link built from the selected point's latitude and
                // longitude.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, cameraTitle.getText());
                shareIntent.putExtra(Intent.EXTRA_TEXT, cameraTitle.getText() + "\nhttp://maps.google.com/maps?q=loc:" + selectedPoint.latitude + "," + selectedPoint.longitude);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedImagesUris);
                // The wildcard type lets the chooser offer apps that accept text together with
                // several image streams.
                shareIntent.setType("*/*");
                startActivity(Intent.createChooser(shareIntent, "Share images to.."));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Reopens the detail dialog for the point chosen by the last marker tap.
            case R.id.fab_details:
                PointDetailDialog.newInstnace(selectedPoint).show(getSupportFragmentManager(), "SelectedPointDetail");
                break;
            default:
                break;
        }
    }

    /**
     * Writes a drawable as a PNG into the public Downloads directory and returns its file Uri, or
     * null when the drawable is not a BitmapDrawable or writing fails.
     */
    public static Uri getLocalBitmapUri(Drawable drawable) throws FileNotFoundException {
        // Extract Bitmap from ImageView drawable
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable) {
            bmp = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Only bitmap-backed drawables can be written, so any other kind yields null and the
            // caller skips it.
            return null;
        }
        // Store image to the public downloads directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp in the name gives each share call its own file instead of
            // overwriting an earlier one.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
            // mkdirs creates the Downloads directory if it is not there yet.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 30 does not change the written image.
            bmp.compress(Bitmap.CompressFormat.PNG, 30, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Asks for the storage permission with request code 17; the result is not used here,
            // and getLocalBitmapUri's writes to the public Downloads directory depend on that
            // permission.
            loadPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 17);


            // Permission check, crashes may occur unexpectedly
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
                if (mLastLocation != null) {
                    // The last known fix becomes currentLocation; when there is none, the fixed
                    // coordinate below is used instead, so after this branch currentLocation is
                    // never null.
                    currentLocation = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                } else {
                    currentLocation = new LatLng(32.4312313, 51.2131231);
                }


                // Updates go to onLocationChanged at the intervals configured in
                // setupLocationFinder.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // If the initial attempt to get the location fails, this will give us
        // another chance
        Log.i("BaseMap", "Connection suspended");
        // Reconnecting leads to a new onConnected call, which reads the last location and requests
        // updates again.
        mGoogleApiClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {

        // Each update replaces the shared currentLocation that the my-location buttons move to.
        currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        if (showCurrentLocation) {
            // The flag is cleared before moving, so only the first update centers the map, at zoom
            // 5; later updates leave the camera where the user put it.
            showCurrentLocation = false;
            gotoCurrentLocation(BASE_LEVEL);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Opens the system location settings so the user can enable location
     */
    private void tryToEnableLocation() {
        // Opens the system location settings screen.
        Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(viewIntent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Does nothing while currentLocation is still null.
     */
    private void gotoCurrentLocation(int level) {
        if (currentLocation != null)
            gotoDesiredLocation(currentLocation, level);
    }

    /**
     * Static and acts on the static mMap, so callers must make sure the map has loaded; the camera
     * moves with an animation rather than jumping.
     */
    public static void gotoDesiredLocation(LatLng location, float level) {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.newLatLngZoom(location, level);
        mMap.animateCamera(cameraUpdate);
    }

    /**
     * Redraws one marker per point that is not deleted, then resets the camera to the starting
     * view at zoom 5; it does nothing while generalPoints or the map is null.
     */
    protected void addCameras() {
        if (generalPoints != null && mMap != null) {
            int length = generalPoints.size();
            // pointMarkers is rebuilt from index 0 so it stays in step with generalPoints.
            pointMarkers.clear();
            for (int i = 0; i < length; i++) {
                if (!generalPoints.get(i).deleted) {
                    PointModel currentModel = generalPoints.get(i);
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(new LatLng(currentModel.latitude,
                                    currentModel.longitude))
                            .icon(getProperPin(currentModel)));
                    // The marker's id goes in at index i, matching generalPoints index i; for
                    // example, points [A, deleted B, C] give [idA, null, idC], so C's id sits at
                    // index 2 as C does.
                    pointMarkers.add(marker.getId());
                } else {
                    // Keep marker indices aligned with generalPoints
                    pointMarkers.add(null);
                }
            }

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(31.8974, 54.3569),
                    BASE_LEVEL));
        }
    }

    /**
     * Clears the map and the marker id list together so a later marker id can never be mapped to a
     * stale index.
     */
    protected void clearMap() {
        if (mMap != null)
            mMap.clear();
        if (pointMarkers != null) {
            pointMarkers.clear();
        }
    }

    protected abstract void syncWitServer();

    /**
     * Every point gets the same general pin whatever its fields hold.
     */
    private BitmapDescriptor getProperPin(PointModel pointModel) {
        return getGeneralPin();

    }

    /**
     * Protected, so a subclass can override it to use a different marker icon.
     */
    protected BitmapDescriptor getGeneralPin() {
        return BitmapDescriptorFactory.fromResource(R.drawable.ic_gen_pin);
    }

    /**
     * Shows the overlay with its spinner and the given message.
     */
    protected static void setLoadingMessage(int resID) {
        loadingView.setVisibility(View.VISIBLE);
        loadingMessage.setText(resID);
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    protected static void setLoadingDone() {
        // -1 is the sentinel for hiding the whole overlay.
        setLoadingDone(-1);
    }

    /**
     * A real resource id keeps the overlay visible with the spinner hidden and the id's text as a
     * final message; -1 hides the overlay entirely.
     */
    protected static void setLoadingDone(int resID) {
        if (resID != -1) {
            loadingIndicator.setVisibility(View.GONE);
            loadingMessage.setText(resID);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the camera panel, path container, corridor container and path share button, and always
     * shows the main FAB group again; returns true if at least one of the four was open, e.g. only
     * the path container visible gives a count of 1 and returns true.
     */
    public boolean hideAllSlidingUps() {
        int requiredCounter = 0;
        fabContainer.setVisibility(View.VISIBLE);

        // HIDDEN is the only state that counts as closed, so a collapsed camera panel is still
        // hidden here and counted.
        if (cameraSlidingUpPanelLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            cameraSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            requiredCounter++;
        }
        if (pathEstimationContainer.getVisibility() == View.VISIBLE) {
            pathEstimationContainer.setVisibility(View.GONE);
            requiredCounter++;
        }
        if (corridorContainer.getVisibility() == View.VISIBLE) {
            corridorContainer.setVisibility(View.GONE);
            requiredCounter++;
        }
        if (fabSharePath.getVisibility() == View.VISIBLE) {
            fabSharePath.setVisibility(View.GONE);
            requiredCounter++;
        }
        return requiredCounter > 0;
    }

    /**
     * Fills the camera panel for a point and expands it: tablets get a row of image tiles, phones
     * get a pager with a page indicator.
     */
    private void showCorrespondingCameras(PointModel selectedPoint) {
        RelativeLayout cameraSlideUpContainer = (RelativeLayout) findViewById(R.id.rl_camera_slide_up_container);
        cameraTitle = (CustomFontTextView) cameraSlideUpContainer.findViewById(R.id.camera_title);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) cameraSlideUpContainer.findViewById(R.id.camera_pager_indicator);
        View infoContainer = cameraSlideUpContainer.findViewById(R.id.info_container);
        View loading = cameraSlideUpContainer.findViewById(R.id.loading_view);
        cameraTitle.setText(selectedPoint.name);
        loading.setVisibility(View.GONE);
        infoContainer.setVisibility(View.VISIBLE);
        fabShare.setVisibility(View.VISIBLE);

        // Drawables from the previously shown point are dropped so sharing only sends this point's
        // images.
        selectedDrawables.clear();
        if (getResources().getBoolean(R.bool.isTablet)) {
            itemsListContainer = (LinearLayout) findViewById(R.id.items_list_container);
            itemsListContainer.removeAllViews();
            // Tiles are sized from the screen height: a 1200 px high screen gives tiles 400 px
            // wide (1200 / 3) and 300 px high (1200 / 4).
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int sHeight = size.y;

            for (int imageIndex = 0; imageIndex < cameraImages.size(); imageIndex++) {
                CameraImage cameraImage = cameraImages.get(imageIndex);
                // The language is checked before each inflation, so each tile is inflated under
                // the language MyApplication.checkLanguage sets.
                MyApplication.checkLanguage(BaseMapActivity.this);
                final View root = LayoutInflater.from(BaseMapActivity.this).inflate(R.layout.camera_image,
                        null, false);
                root.setLayoutParams(new ViewGroup.LayoutParams(sHeight / 3, sHeight / 4));
                CustomFontTextView cameraDate = (CustomFontTextView) root.findViewById(R.id.date);
                CustomFontTextView cameraTime = (CustomFontTextView) root.findViewById(R.id.time);
                cameraDate.setText(Functions.generateCameraDate(cameraImage.date, BaseMapActivity.this));
                cameraTime.setText(Functions.generateCameraTime(cameraImage.date, BaseMapActivity.this));

                final ImageView cameraImageView = (ImageView) root.findViewById(R.id.camera_view);
                // The full photo is loaded instead when the thumbnail URL is null, empty or the
                // literal text "null"; any exception while checking leaves the default of true,
                // which also means the full photo.
                boolean hasNotThumbnail = true;
                try {
                    hasNotThumbnail = cameraImage.thumbURL == null ||
                            cameraImage.thumbURL.length() == 0 ||
                            cameraImage.thumbURL.equals("null");
                } catch (Exception e) {

                }
                MyApplication.imageLoader.displayImage((hasNotThumbnail ?
                                        cameraImage.photoURI :
                                        cameraImage.thumbURL),
                                cameraImageView, MyApplication.cameraImageOptions, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // The failed-image placeholder is shown instead of the spinner.
                                View loadingIndicatorView = root.findViewById(R.id.loading_image_progress);
                                if (loadingIndicatorView != null) {
                                    loadingIndicatorView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The drawable is taken from the image view after loading
                                // completes, so only images that actually loaded can be shared.
                                View loadingIndicatorView = root.findViewById(R.id.loading_image_progress);
                                if (loadingIndicatorView != null) {
                                    loadingIndicatorView.setVisibility(View.GONE);
                                }
                                Drawable imageDrawable = cameraImageView.getDrawable();
                                // contains prevents the same drawable from being added twice if
                                // the listener fires again for it.
                                if (!selectedDrawables.contains(imageDrawable))
                                    selectedDrawables.add(imageDrawable);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        }
                );

                // The loop index is copied into a final local so the click listener opens the
                // image viewer at this tile's position.
                final int finalImageIndex = imageIndex;
                cameraImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(CameraImagesActivity.getIntent(BaseMapActivity.this,
                                cameraImages,
                                finalImageIndex));
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
                itemsListContainer.addView(root);
            }
        } else {
            viewPager = (NonSwipeableViewPager) findViewById(R.id.camera_pager);
            // On phones the images are shown in a pager with the circle indicator bound to it
            // instead of the tile row.
            CameraPagerAdapter mAdapter = new CameraPagerAdapter(getSupportFragmentManager(),
                    this, cameraImages, true, true, null);
            viewPager.setAdapter(mAdapter);

            circlePageIndicator.setViewPager(viewPager);
        }

        // The camera panel and the path estimation container are not shown together.
        if (pathEstimationContainer.getVisibility() == View.VISIBLE)
            pathEstimationContainer.setVisibility(View.GONE);

        cameraSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Requests the permission only when it is missing and no rationale is due; returns false only
     * when a request was just sent, and true when the permission is already granted or a rationale
     * should be shown, since the user's answer arrives later.
     */
    private boolean loadPermission(String perm, int requestCode) {
        boolean permissionGranted = true;
        if (ContextCompat.checkSelfPermission(this, perm) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm)) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{perm},
                        requestCode);

                permissionGranted = false;
            }
        }
        return permissionGranted;
    }

    /**
     * Shows origin and destination in the title and the given distance and duration, shows the
     * path container and its share button, and hides the camera panel and main FAB group;
     * hideAllSlidingUps reverses these changes.
     */
    protected void displayPathEstimation(String originName, String destinationName, String distance,
                                         String duration) {
        pathTitle.setText(getString(R.string.path_estimation_title,
                originName, destinationName));
        pathDuration.setText(duration);
        pathDistance.setText(distance);
        pathEstimationContainer.setVisibility(View.VISIBLE);
        cameraSlidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        fabContainer.setVisibility(View.GONE);
        fabSharePath.setVisibility(View.VISIBLE);
    }

    /*
    *
    * ---------------------------------------------------------------------------------
    * Location calculation methods and fields
    * ---------------------------------------------------------------------------------
    * */
    private LocationRequest mLocationRequest;
    // Milliseconds per second
    private final long MILLISECONDS_PER_SECOND = 1000;

    // 1 minute
    private final long MINUTE = 60 * MILLISECONDS_PER_SECOND;

    // Fastest update frequency in minutes
    private final int FASTEST_INTERVAL_IN_MINUTE = 1;

    // Fastest update frequency in milliseconds
    private final long FASTEST_INTERVAL =
            MINUTE * FASTEST_INTERVAL_IN_MINUTE;

    // Update frequency in minutes
    private final int UPDATE_INTERVAL_IN_MINUTES = 10;
    // Update frequency in milliseconds
    private final long UPDATE_INTERVAL =
            MINUTE * UPDATE_INTERVAL_IN_MINUTES;

    private String getUriToDrawable(int drawableId) {
        return "drawable://" + drawableId;
    }

    /**
     * Set by showCorrespondingCameras; the share button reads its text, so it is null until a
     * point's cameras have been shown.
     */
    private CustomFontTextView cameraTitle;

    private CustomFontTextView cameraDate;
    private CustomFontTextView cameraTime;

    private NonSwipeableViewPager viewPager;

    /**
     * Marker ids by position, with null for deleted points, kept parallel to generalPoints so
     * onMarkerClick can turn a marker id into a point index.
     */
    private ArrayList<String> pointMarkers = new ArrayList<>();

    private LinearLayout itemsListContainer;
    protected SlidingUpPanelLayout cameraSlidingUpPanelLayout;
    protected SlidingUpPanelLayout pathSlidingUpPanelLayout;
    private HorizontalScrollView itemsListScrollView;
}
