/*
 * Checks MainActivity's map screen under Robolectric. openMap seeds an optional user through
 * Stand, grants location and storage permissions, optionally gives a GPS fix, builds the activity
 * and waits for bike markers. Tests then inspect the BaiduMap overlays (markers and a
 * walking-route polyline), the map centre, the drawer and started intents, and drive
 * SearchActivity for its result. The fields main and map are set only by openMap, so every test
 * calls it first, and the helpers idle the main looper after clicks so posted work runs before
 * assertions.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Map, walking route, search and drawer of MainActivity against the stand-in server and SDKs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Stand.FixedGeocoder.class)
public class MapJobsTest {
    /**
     * This is the fix given to the location manager; tests compare the map centre with it to
     * within 1e-9 degrees.
     */
    private static final double LAT = 39.9080, LNG = 116.3970;

    private MainActivity main;
    private BaiduMap map;

    /**
     * A null tel stores no user, which the logged-out test relies on; otherwise the user is logged
     * in, given a balance of 199 and stored as userId and tel before the activity is built.
     */
    private void openMap(String tel, boolean located) {
        Stand.base();
        if (tel != null) {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = (Map<String, Object>) Stand.call("Login", "Username=" + tel).get("date");
            Stand.call("Updatebalance", "userid=" + d.get("userid") + "&balance=199");
            // commit writes synchronously, so the stored user is present when MainActivity reads
            // preferences during setup.
            MyApplication.getPreferences().edit().putString("userId", d.get("userid") + "").putString("tel", tel).commit();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fix is simulated before the activity is built, so it is already in place when
        // MainActivity starts.
        if (located) {
            locate(LAT, LNG);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = ((MapView) main.findViewById(R.id.mapview)).getMap();
        // Every test begins with the bike markers already drawn.
        Stand.await(() -> !markers().isEmpty());
    }

    private static void locate(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        // The fix carries the current time.
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(loc);
    }

    /**
     * Markers are collected in overlay order, and the first test matches them by index against the
     * server's bike list, so the two orders must agree.
     */
    private List<Marker> markers() {
        List<Marker> list = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker) {
                list.add((Marker) o);
            }
        }
        return list;
    }

    /**
     * Returns the first polyline overlay or null; null after a map tap means the route was
     * removed.
     */
    private Polyline route() {
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Polyline) {
                return (Polyline) o;
            }
        }
        return null;
    }

    private boolean centredOn(double lat, double lng) {
        LatLng t = map.getMapStatus().target;
        // Both axes must match the target to within 1e-9 degrees.
        return Math.abs(t.latitude - lat) < 1e-9 && Math.abs(t.longitude - lng) < 1e-9;
    }

    private void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles the looper so work posted by the click runs before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private boolean drawerOpen() {
        // The drawer animates, so the looper is advanced a second and computeScroll is called to
        // move the drawer to its final state before it is queried.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.draw_layout);
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        return drawer.isDrawerOpen(Gravity.START);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Searches the view tree depth-first for a TextView showing exactly s, either under the
     * window's decor view or inside one list row.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), s)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String next() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Returns the simple class name of the next started activity, or null if none was started;
        // the regex strips everything up to the last dot, so ".ui.Activity.LoginActivity" becomes
        // "LoginActivity".
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @SuppressWarnings("unchecked")
    @Test
    public void myLocationCentresTheMapWithTheBikesAndRelocateReturnsToIt() {
        openMap(null, true);
        Stand.await(() -> centredOn(LAT, LNG));
        assertEquals(LAT, map.getLocationData().latitude, 1e-9);
        // Each server bike must map to the marker at the same index, with coordinateY compared to
        // latitude and coordinateX to longitude.
        List<Map<String, Object>> bikes = (List<Map<String, Object>>) Stand.call("GetBicycle", "").get("date");
        assertEquals(bikes.size(), markers().size());
        for (int i = 0; i < bikes.size(); i++) {
            assertEquals(Double.parseDouble(bikes.get(i).get("coordinateY") + ""), markers().get(i).getPosition().latitude, 1e-9);
            assertEquals(Double.parseDouble(bikes.get(i).get("coordinateX") + ""), markers().get(i).getPosition().longitude, 1e-9);
        }
        // Moves the map away to 40.0, 116.5 at zoom 18, so the relocate button must bring it back
        // to the fix.
        map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(40.0, 116.5)).zoom(18).build()));
        click(main, R.id.ll_dingwei);
        Stand.await(() -> centredOn(LAT, LNG));
    }

    @Test
    public void drawerShowsTheStoredProfileAndOpensEachScreen() {
        openMap("13900081001", true);
        // The stored profile name is waited for before the drawer is opened.
        Stand.await(() -> text(R.id.tv_name).equals("用户1001"));
        click(main, R.id.ib_mine);
        assertTrue(drawerOpen());
        assertEquals("用户1001", text(R.id.tv_name));
        assertEquals("信用积分：100", text(R.id.tv_xinyongjifen));
        // With the balance of 199 set in openMap this strip is hidden; in the logged-out test it
        // is visible.
        assertEquals(View.GONE, main.findViewById(R.id.ll_weichongzhi).getVisibility());
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i], compared by
        // simple class name.
        int[] ids = {R.id.iv_head, R.id.tv_xinyongjifen, R.id.ll_my_wallet, R.id.ll_my_xingcheng, R.id.ll_my_msg,
                R.id.ll_invite, R.id.ll_yonghuzhinan, R.id.ll_setting, R.id.tv_chongzhi};
        String[] screens = {"MineActivity", "XinyongActivity", "WalletActivity", "XingchengActivity",
                "MineMessageActivity", "InviteActivity", "ZhinanActivity", "ShezhiActivity", "YajinActivity"};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i], next());
        }
    }

    @Test
    public void loggedOutOrUnlocatedMapRefusesDrawerAndSearch() {
        // With no user and no fix, search is refused with a message and starts nothing, and the
        // drawer button opens the login screen instead of the drawer.
        openMap(null, false);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_weichongzhi).getVisibility());
        click(main, R.id.ib_sousuo);
        assertTrue(shows(main.getWindow().getDecorView(), "暂时无法确定位置..."));
        assertNull(next());
        click(main, R.id.ib_mine);
        assertFalse(drawerOpen());
        assertEquals("LoginActivity", next());
    }

    @Test
    public void backClosesTheDrawerFirstThenTwiceWithinTwoSecondsExits() {
        openMap("13900081002", true);
        click(main, R.id.ib_mine);
        assertTrue(drawerOpen());
        // The first back press only closes the drawer; the second shows the exit prompt.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(drawerOpen());
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(shows(main.getWindow().getDecorView(), "再按一次退出键退出"));
        // Three seconds passes the two-second window, so the next press does not finish the
        // activity; only the press right after it finishes and kills the process.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void tappingABikePlansAWalkingRouteAndTappingTheMapClearsIt() {
        openMap(null, true);
        Stand.await(() -> centredOn(LAT, LNG));
        List<Map<String, Object>> bikes = (List<Map<String, Object>>) Stand.call("GetBicycle", "").get("date");
        // Two bikes are tapped in turn, which shows the route is cleared and drawn again for each
        // tap.
        for (int k = 0; k < 2; k++) {
            final Marker bike = markers().get(k);
            // The marker listener is called directly instead of touching the map.
            map.getOnMarkerClickListener().onMarkerClick(bike);
            Stand.await(() -> main.findViewById(R.id.ll_popdistance).getVisibility() == View.VISIBLE);
            // from is the map centre, reused later as the point of the map tap that clears the
            // route.
            LatLng from = map.getMapStatus().target;
            // The walking route is a polyline of exactly two points, from the start to the bike.
            assertEquals(2, route().getPoints().size());
            LatLng start = route().getPoints().get(0);
            // Distance is rounded metres from the route start to the bike, and the time label is
            // that value divided by 70 in integer division; for example 350 m shows 5 and 139 m
            // shows 1.
            int metres = (int) Math.round(DistanceUtil.getDistance(start, bike.getPosition()));
            assertEquals(bikes.get(k).get("Bicyclecode"), text(R.id.tv_chebianhao));
            assertEquals("" + metres, text(R.id.tv_ridejuli));
            assertEquals("" + metres / 70, text(R.id.tv_ridetime));
            assertEquals(bike.getPosition().latitude, route().getPoints().get(1).latitude, 1e-9);
            assertEquals(View.GONE, main.findViewById(R.id.iv_location).getVisibility());
            // A map tap removes the route, hides the distance popup and shows the location pin
            // again.
            map.getOnMapClickListener().onMapClick(from);
            assertNull(route());
            assertEquals(View.GONE, main.findViewById(R.id.ll_popdistance).getVisibility());
            assertEquals(View.VISIBLE, main.findViewById(R.id.iv_location).getVisibility());
        }
    }

    @Test
    public void searchSuggestsInTheCurrentCityAndThePickMovesTheMap() {
        openMap(null, true);
        Stand.await(() -> centredOn(LAT, LNG));
        click(main, R.id.ib_sousuo);
        Intent open = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        // The place name for the fix comes from the FixedGeocoder shadow configured on this class.
        assertEquals("天安门", ((TextView) search.findViewById(R.id.tv_myloc)).getText().toString());
        ((EditText) search.findViewById(R.id.et_search)).setText("步");
        ((EditText) search.findViewById(R.id.et_search)).setText("步行街");
        // After the second, longer query the list must hold two suggestions.
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler);
        Stand.await(() -> list.getAdapter().getItemCount() == 2);
        // The list is measured and laid out at 480 by 800 by hand, so its rows exist as child
        // views before they are read.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(shows(list.getChildAt(0), "王府井步行街"));
        list.getChildAt(0).performClick();
        // Picking a suggestion finishes search with RESULT_OK; the result is handed to main by
        // hand, and the map must then centre on the picked place.
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertTrue(centredOn(39.914480, 116.410550));
    }

    @Test
    public void searchMineOpensLoginThenAfterLoginTheDrawer() {
        openMap(null, true);
        Stand.await(() -> centredOn(LAT, LNG));
        click(main, R.id.ib_sousuo);
        ActivityController<SearchActivity> ctl = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        click(ctl.get(), R.id.ib_mine);
        assertEquals(LoginActivity.class.getName(), shadowOf(ctl.get()).getNextStartedActivity().getComponent().getClassName());
        // A userId is stored and the activity is cycled through pause, stop, restart, start and
        // resume, after which the mine button starts no activity.
        MyApplication.getPreferences().edit().putString("userId", "1").commit();
        ctl.pause().stop().restart().start().resume();
        click(ctl.get(), R.id.ib_mine);
        assertNull(shadowOf(ctl.get()).getNextStartedActivity());
    }
}
