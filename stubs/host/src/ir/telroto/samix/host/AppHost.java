package ir.telroto.samix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;

import ir.telroto.samix.masood.keshtirani.activities.MapActivity;
import ir.telroto.samix.masood.keshtirani.activities.base.BaseMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Stand-in for the device that hosts the app: launches it as the Android launcher would, runs the
 * main looper and the services that the app starts, follows each activity that it opens, and
 * writes a PNG of each screen to target/screens. Ends when the map shows its points.
 * Run by the README's start command (it is not one of the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private final File screens = new File("target/screens");
    private int screenCount;

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        ResolveInfo launcher = application.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The device's location is on.
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The device plays any sound that it is handed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        Activity activity = start(launch);
        long end = System.currentTimeMillis() + 120_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service;
            while ((service = shadowOf(application).getNextStartedService()) != null) {
                runService(service);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The new activity is built while the previous one stays resumed, unlike Android,
                // which pauses and stops the activity underneath.
                activity = start(next);
            } else if (next != null) {
                // An intent with no component is only printed; Android would resolve it to a
                // matching activity.
                System.out.println("host: the app asks the system for " + next);
            }
            if (activity instanceof MapActivity && markerCount() > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                capture(activity, "points");
                System.out.println("host: the map shows " + markerCount() + " points");
                return;
            }
            Thread.sleep(20);
        }
        capture(activity, "timeout");
        throw new AssertionError("the app did not reach the map's points");
    }

    private Activity start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        capture(activity, "opened");
        return activity;
    }

    private void runService(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        Service service = Robolectric.buildService(type, intent).create().get();
        System.out.println("host: service " + type.getSimpleName());
        // For an IntentService, onHandleIntent is called directly on a new thread, skipping
        // onStartCommand and the service's own worker, and the service is never stopped or
        // destroyed, whereas Android's IntentService calls stopSelf after each intent.
        if (service instanceof IntentService) {
            java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            final Service running = service;
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(running, intent);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            });
            worker.start();
            while (worker.isAlive()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                worker.join(20);
            }
        } else {
            // The start id is always 1 here; Android gives each start of a running service a new
            // id.
            service.onStartCommand(intent, 0, 1);
        }
    }

    private int markerCount() throws ReflectiveOperationException {
        Field field = BaseMapActivity.class.getDeclaredField("mMap");
        field.setAccessible(true);
        GoogleMap map = (GoogleMap) field.get(null);
        return map == null ? 0 : map.getMarkers().size();
    }

    private void capture(Activity activity, String when) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d-%s-%s.png", ++screenCount,
                activity.getClass().getSimpleName(), when));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screen " + activity.getClass().getSimpleName() + " (" + when + ") -> " + file);
    }
}
