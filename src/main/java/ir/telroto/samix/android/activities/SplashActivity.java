/*
 * Runs the launch sequence: it starts a registration service when no stored key exists, then
 * chains two background tasks through callback fields, gathering screen dimensions only when
 * either one is unknown and then copying the database. When the copy succeeds, it checks the fine
 * location permission and uses the result to choose the animation length. It then plays a sound,
 * spins the rudder in and then out while fading in the logos, and finally opens MapActivity and
 * finishes. Each step starts the next from its completion callback, so the order is dimensions,
 * database, permission, animation, navigation.
 */
package ir.telroto.samix.android.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.ixrinex.android.backgroundtasks.CopyDatabaseIfNeededTask;
import co.ixrinex.android.backgroundtasks.GatherPhoneDimension;
import co.ixrinex.android.functions.AsyncTaskExecutor;
import co.ixrinex.android.widgets.CustomFontTextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ir.telroto.samix.android.MyApplication;
import ir.telroto.samix.android.R;
import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.services.RegistrationIntentService;

/**
 * splash activity wait for dataBase to be copied and device dimensions gathered.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Request code for the Play Services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code passed to requestPermissions when the location permission is missing.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    private MediaPlayer mediaPlayer;
    private LinearLayout pmoContainer;
    private CustomFontTextView appNameText;
    private ImageView rudder;

    private Animation rudderSpinOut, rudderSpinIn, fadeInAnimation;

    private SharedPreferences mSharedPreferences;

    /**
     * Length in milliseconds of each animation phase; spin-in and spin-out run one after the
     * other, so the whole splash lasts about twice this value.
     */
    private final int SHORT_DELAY = 2_000;
    /**
     * Used instead of SHORT_DELAY when a permission request was just issued, giving about 8 s in
     * total instead of about 4 s.
     */
    private final int LONG_DELAY = 4_000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file as BaseActivity, so keys stored there are shared between the two.
        mSharedPreferences = getSharedPreferences("iran141", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_splash);

        appNameText = (CustomFontTextView) findViewById(R.id.tv_app_name);
        rudder = (ImageView) findViewById(R.id.iv_rudder);
        pmoContainer = (LinearLayout) findViewById(R.id.ll_pmo_container);

        // Half turn, 0 to 180 degrees, pivoting on the view's centre because both pivots are 0.5
        // relative to the view itself.
        rudderSpinOut = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Runs from 360 back to 0, a full turn in the opposite direction, around the same centre
        // pivot.
        rudderSpinIn = new RotateAnimation(360f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Fades from fully transparent to opaque; its duration is set later in gotoMainActivity.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The registration service runs separately, so the splash chain below does not wait for
        // it.
        syncWitServer();
        gatherDeviceDimensionsIfNeeded();
    }

    protected void syncWitServer() {
        String regKey = mSharedPreferences.getString("gcmRegistrationKey", "");
        // A missing key comes back as the empty default, so both a missing key and an empty key
        // start registration.
        if (regKey == null || regKey.length() <= 0) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * <p>
     * if device dimensions has been gathered skip the AsyncTask and call copyDatabaseIfNeeded, otherwise do the AsyncTask.
     * </p>
     */
    private void gatherDeviceDimensionsIfNeeded() {
        // If either dimension is unknown, both are gathered again; only when both are known does
        // the chain skip straight to the database copy.
        if (MyApplication.getDeviceHeight(this) == MyApplication.UNKNOWN) {
            gatherDeviceDimensions();
        } else if (MyApplication.getDeviceWidth(this) == MyApplication.UNKNOWN) {
            gatherDeviceDimensions();
        } else {
            copyDatabaseIfNeeded();
        }
    }

    /**
     * Stores both dimensions and then continues the chain, so the database copy always follows
     * dimension gathering.
     */
    private GatherPhoneDimension.DeviceDimensCallbacks deviceDimensCallbacks = new GatherPhoneDimension.DeviceDimensCallbacks() {
        @Override
        public void onDimensReady(int width, int height) {
            MyApplication.setDeviceHeight(height);
            MyApplication.setDeviceWidth(width);

            copyDatabaseIfNeeded();
        }
    };

    /**
     * <p>
     * gathering phone dimensions AsyncTask
     * </p>
     */
    private void gatherDeviceDimensions() {
        GatherPhoneDimension task = new GatherPhoneDimension(this, deviceDimensCallbacks);
        // The task receives no parameters.
        AsyncTaskExecutor.execute(task, (Void[]) null);
    }

    private CopyDatabaseIfNeededTask.DataBaseCallbacks dataBaseCallbacks = new CopyDatabaseIfNeededTask.DataBaseCallbacks() {
        @Override
        public void onCopyDone(boolean successful) {
            // A failed copy ends the chain here: there is no animation and no navigation, and the
            // splash stays on screen.
            if (successful) {
                boolean permissionsGranted = loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_FINE_LOCATION);
                // Example: with the permission already granted, each phase lasts 2000 ms and
                // MapActivity opens after about 4 s; when a request is issued, each phase lasts
                // 4000 ms and it opens after about 8 s.
                gotoMainActivity(permissionsGranted ? SHORT_DELAY : LONG_DELAY);
            }
        }
    };

    /**
     * <p>
     * this AsyncTask copies pre-made database to the app's data directory if it doesn't exist there.
     * </p>
     */
    private void copyDatabaseIfNeeded() {
        CopyDatabaseIfNeededTask task = new CopyDatabaseIfNeededTask(this, dataBaseCallbacks);
        AsyncTaskExecutor.execute(task, (Void[]) null);
    }

    /**
     * <p>
     * the main job here is to animate the two logos in relation to duration
     * also start the intended activity after a specific time!
     * </p>
     *
     * @param duration duration of this method before we go the action activity.
     */
    private void gotoMainActivity(int duration) {
        playSound();
        // The fade and both spins all use the same duration.
        fadeInAnimation.setDuration(duration);
        rudderSpinIn.setDuration(duration);
        rudder.startAnimation(rudderSpinIn);
        // Spin-in end starts spin-out and reveals the logo container and app name, so those views
        // appear only after the first full turn.
        rudderSpinIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rudder.startAnimation(rudderSpinOut);
                pmoContainer.setVisibility(View.VISIBLE);
                pmoContainer.startAnimation(fadeInAnimation);
                // One animation instance drives both views, so they fade in together.
                appNameText.startAnimation(fadeInAnimation);
                appNameText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Set before spin-in ends because the spin-in listener starts this animation directly.
        rudderSpinOut.setDuration(duration);
        rudderSpinOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only after the second spin ends; finish() removes the splash so pressing
                // back from the map does not return here.
                startActivity(MapActivity.getIntent(SplashActivity.this));
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * <p>
     * check if we have specific permission if not aquire them.
     * </p>
     *
     * @param _permission specific permission
     */
    private boolean loadPermissions(String _permission, int _requestCode) {
        // Stays true when the permission is already held, and also when a rationale should be
        // shown, since in that case no request is made; it is false only when a request dialog is
        // issued.
        boolean permissionGranted = true;
        if (ContextCompat.checkSelfPermission(this, _permission) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, _permission)) {
                ActivityCompat.requestPermissions(this, new String[]{_permission}, _requestCode);
                permissionGranted = false;
            }
        }
        return permissionGranted;
    }

    /**
     * <p>
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     * </p>
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS returns false; a dialog is shown only when the user can
        // resolve the problem, otherwise the status is just logged.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i("Splash Screen", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    /**
     * <p>
     * play a sound while the app is launching
     * </p>
     */
    public void playSound() {
        try {
            mediaPlayer = new MediaPlayer();
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }
            // The asset sits inside the package file, so the player is given the descriptor's
            // start offset and length to read only that range.
            AssetFileDescriptor descriptor = getAssets().openFd("splash_sound.mp3");
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();

            // prepare() is synchronous and blocks the calling UI thread until the sound is ready.
            mediaPlayer.prepare();
            mediaPlayer.setVolume(1f, 1f);
            // The player lets its resources go once the sound has played to its end.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
