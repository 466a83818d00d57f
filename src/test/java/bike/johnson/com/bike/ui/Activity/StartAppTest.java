/*
 * These tests drive the launch flow under Robolectric, starting from WelcomeActivity. Each test
 * resets the server data with Stand.base, builds the activity through setup, advances the main
 * looper's virtual clock by 2 s and waits until the ad container rl_ad is visible. The first test
 * then lets 3 more seconds pass, follows the started intent into MainActivity, waits for map
 * overlays and prints the visible text. The second taps the ad instead, and the third presses back
 * and destroys the splash. Time passes only through idleFor on the paused main looper, so no test
 * waits in real time for the countdown.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: MyApplication and the launcher (WelcomeActivity) against the stand-in server;
 * the splash shows the server's ad for 3 s and then opens the map, whose screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsTheAdThenOpensTheMap() {
        Stand.base();
        // The permissions are granted before the activity is built, so any check made during setup
        // already sees them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // idleFor runs every main-looper task that falls due within 2 s of virtual time. The ad
        // may still depend on a reply that arrives later, which is why the await follows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.await(() -> welcome.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        // Together with the earlier 2 s, 5 s of virtual time have now passed since setup, enough
        // to run out the 3 s countdown once the ad has shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getNextStartedActivity returns the intent passed to startActivity and removes it from
        // the shadow's queue.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Building MainActivity from the captured intent hands it the same extras that
        // WelcomeActivity put in.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final MapView map = (MapView) main.findViewById(R.id.mapview);
        // Only a non-empty overlay list is required; the actual count is printed rather than
        // checked against a number.
        Stand.await(() -> !map.getMap().getOverlays().isEmpty());
        System.out.println("Screen reached: " + main.getClass().getSimpleName()
                + ", bikes on the map: " + map.getMap().getOverlays().size());
        print(main.getWindow().getDecorView(), "");
    }

    @Test
    public void tappingTheAdSkipsTheCountdown() {
        Stand.base();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.await(() -> welcome.findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        welcome.findViewById(R.id.iv_ad).performClick();
        // The click must start MainActivity at once, with no advance of the clock before the
        // check.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The intent from the click was consumed on the line above. A null after another 3 s
        // therefore means the countdown started no second activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        Stand.base();
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stand.await(() -> splash.get().findViewById(R.id.rl_ad).getVisibility() == View.VISIBLE);
        // Back is pressed and the full pause, stop and destroy lifecycle follows, so any timer
        // still pending would fire against a destroyed activity.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // 10 s of virtual time lies well past the 3 s countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    /**
     * Depth-first dump, one extra space of indent per level. A view that is not VISIBLE returns
     * before its children are visited, so a GONE layout hides its whole subtree even if its
     * children are VISIBLE themselves.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }
}
