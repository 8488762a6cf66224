package host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.bravolin.placesmap.Constants;
import com.bravolin.placesmap.activity.MapsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import mapsapi.MapsApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android device that runs the app: Robolectric starts the launcher activity
 * through the app's own Application, with the Maps web API stand-in server and a last known
 * location near its places, and writes what the screen shows to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static final double LATITUDE = 13.7563, LONGITUDE = 100.5018;

    /** What the device gives the app: the stand-in server's address, the location permission and a last known location. */
    public static void prepareDevice() throws IOException {
        Constants.MAPS_API = MapsApiServer.start().url();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * Runs the main thread's work, moving the clock on (delayed work such as Picasso's batches), until
     * the condition holds, waiting for network and image threads; false after 10 s.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        prepareDevice();
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // let the row icons and stars load
        waitFor(() -> false);
        screenshot(activity, "target/screenshot.png");
    }
}
