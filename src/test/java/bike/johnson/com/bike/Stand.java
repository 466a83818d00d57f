package bike.johnson.com.bike;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import stubs.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stand-in server per test JVM, reached by the app through the bike.api.base
 * setting, bounded waits for answers that arrive on the main looper, a tap, and a fixed address.
 */
public final class Stand {
    private static StubServer server;
    private static final Logger HTTP_LOG = Logger.getLogger(OkHttpClient.class.getName());

    /** The host's Geocoder answering one address in Beijing for every position. */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("北京市");
            a.setLocality("北京市");
            a.setSubLocality("东城区");
            a.setFeatureName("天安门");
            a.setAddressLine(0, "北京市东城区天安门");
            return Collections.singletonList(a);
        }
    }

    private Stand() {
    }

    /** Starts the stand-in server once and points RetrofitClient at it. */
    public static synchronized String base() {
        String base = System.getProperty("bike.api.base");
        if (base == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            base = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("bike.api.base", base);
        }
        return base;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls a book of the stand-in server directly and returns element [0] of its answer. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> call(String book, String query) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base() + "WebJson.aspx?book=" + book
                    + (query.isEmpty() ? "" : "&" + query)).openConnection();
            c.setRequestMethod("POST");
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return ((List<Map<String, Object>>) new Gson().fromJson(in, List.class)).get(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Pads the picture to a camera-sized 3.5 MB, over the stand-in server's 4 MB request limit once
     * Base64-encoded, and keeps such uploads out of the HTTP log; returns its path.
     */
    public static String largePhoto(File picture) {
        try (FileOutputStream out = new FileOutputStream(picture, true)) {
            out.write(new byte[3584 * 1024]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        HTTP_LOG.setLevel(Level.WARNING);
        return picture.getAbsolutePath();
    }

    /** Taps a view of the activity and runs what the tap posted. */
    public static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scrolls a shown list to its end, then a pixel up and back down to its end, twice, running no
     * answer in between: a user who keeps scrolling while the next page is on its way.
     */
    public static void keepScrolling(RecyclerView list) {
        list.scrollBy(0, 100000);
        for (int i = 0; i < 2; i++) {
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
        }
    }

    /** Runs the main looper for half a second, so that answers still on their way arrive. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Lets the main looper's clock run on in 100 ms steps until the condition holds, for at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
