/*
 * These tests cover the paged trip list (XingchengActivity) and the map view of a single trip
 * (XingchengDetailActivity). Server state is built through Stand.call. login stores the user's id
 * and phone in MyApplication preferences, which the activities read for the current user. trip
 * creates a ride through InsertTrip, InsertTrip_detail, UpdateTrip and DoneTrip, so that it ends
 * in the requested state. Each test signs in with its own phone number, so it counts only its own
 * trips. The results are read back through view ids and through the overlays on the BaiduMap, and
 * frames advances the looper 100 ms so that RecyclerView lays out rows.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My trips: the paged list (XingchengActivity) and one trip on the map (XingchengDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    @SuppressWarnings("unchecked")
    private static String login(String tel) {
        Stand.base();
        // The Login answer keeps the user under "date". Appending "" turns userid into a String
        // whatever its type; a missing key gives "null".
        String id = ((Map<String, Object>) Stand.call("Login", "Username=" + tel).get("date")).get("userid") + "";
        // commit writes synchronously, so an activity built right after this already reads the new
        // user.
        MyApplication.getPreferences().edit().putString("userId", id).putString("tel", tel).commit();
        return id;
    }

    /** A trip of the user along points {lng, lat}, left in state "1", "2" or "999"; returns its id. */
    @SuppressWarnings("unchecked")
    private static String trip(String user, String state, double[]... pts) {
        // The last bike of the GetBicycle list is used. An empty list would make get(-1) throw
        // IndexOutOfBoundsException.
        List<Map<String, Object>> free = (List<Map<String, Object>>) Stand.call("GetBicycle", "").get("date");
        String bike = free.get(free.size() - 1).get("Bicyclecode") + "";
        // The first point is sent as fromcoordinate = longitude and endcoordinate = latitude, and
        // the server's Tid becomes the trip id.
        String id = Stand.call("InsertTrip", "userid=" + user + "&bicyclecode=" + bike + "&fromcoordinate=" + pts[0][0]
                + "&endcoordinate=" + pts[0][1] + "&fromname=A&power=1&Moneys=0").get("Tid") + "";
        // For state "1" every point after the first becomes a track point. For the other states
        // the last point is kept back as the end point. Example: with A, B, C in state "2", the
        // loop runs only for i = 1 (B), and C goes to UpdateTrip. With a single point A in state
        // "999", the loop does not run and A is also the end point.
        for (int i = 1; i < pts.length - (state.equals("1") ? 0 : 1); i++) {
            Stand.call("InsertTrip_detail", "userid=" + user + "&Tripid=" + id + "&coordinateX=" + pts[i][0]
                    + "&coordinateY=" + pts[i][1] + "&state=1");
        }
        // The trip is closed with state=2 at its last point, which leaves it unpaid.
        if (!state.equals("1")) {
            double[] end = pts[pts.length - 1];
            Stand.call("UpdateTrip", "userid=" + user + "&Tripid=" + id + "&coordinateX=" + end[0] + "&coordinateY="
                    + end[1] + "&endname=B&bicyclecode=1111&power=1&state=2&mileage=0");
        }
        // DoneTrip then pays 1.00, taking the trip on to state "999".
        if (state.equals("999")) {
            Stand.call("DoneTrip", "userid=" + user + "&Tripid=" + id + "&Moneys=1.00&payway=微信&state=2");
        }
        return id;
    }

    /**
     * Each point is {longitude, latitude}, the same order in which trip sends them.
     */
    private static final double[] A = {116.3975, 39.9087}, B = {116.3990, 39.9100}, C = {116.4010, 39.9095};

    /**
     * 100 ms of virtual time lets posted layout and adapter updates run.
     */
    private static void frames() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Depth-first search for a TextView whose whole text equals s. Visibility is not checked here.
     */
    private static boolean shows(View v, String s) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This throws ClassCastException if the id is not a TextView, and NullPointerException if no
     * view with that id exists under v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void tripListPagesWithStatesAndOpensTheTrip() {
        // The user has 11 trips: 9 done, 1 unpaid and 1 riding. The first page holds 10 of them,
        // the second page the remaining 1.
        String user = login("13900081101");
        for (int i = 0; i < 9; i++) {
            trip(user, "999", A);
        }
        String unpaid = trip(user, "2", A, B);
        String riding = trip(user, "1", A);
        XingchengActivity list = Robolectric.buildActivity(XingchengActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler);
        final BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) recycler.getAdapter();
        Stand.await(() -> adapter.items.size() == 10);
        frames();
        // The first three rows show the riding, unpaid and done states, in that order.
        assertEquals("进行中", text(recycler.getChildAt(0), R.id.tv_state));
        assertEquals("未付款", text(recycler.getChildAt(1), R.id.tv_state));
        assertEquals("已完成", text(recycler.getChildAt(2), R.id.tv_state));
        // Scrolling must load the second page, which holds the single remaining trip. settle and
        // the repeated check at 208 make sure that no further load adds duplicates.
        Stand.keepScrolling(recycler);
        Stand.await(() -> adapter.items.size() == 11);
        Stand.settle();
        assertEquals(11, adapter.items.size());
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        frames();
        // After a scroll to the last position, the footer must report that there is no more data,
        // and the count must stay at 11.
        Stand.await(() -> text(list.getWindow().getDecorView(), R.id.foot_text).equals("没有更多数据"));
        assertEquals(11, adapter.items.size());
        recycler.scrollToPosition(0);
        frames();
        // Row 1 is the unpaid trip. Its click must pass the trip's id and state "2" under the same
        // extra keys that detail uses.
        recycler.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(XingchengDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(unpaid, open.getStringExtra("tripId"));
        assertEquals("2", open.getStringExtra("state"));
        // The trip left in state "1" is closed with state 2.
        Stand.call("UpdateTrip", "userid=" + user + "&Tripid=" + riding + "&coordinateX=" + A[0] + "&coordinateY=" + A[1]
                + "&endname=A&bicyclecode=1111&power=1&state=2&mileage=0");
    }

    @Test
    public void leavingTheListBeforeItsFirstPageArrivesDoesNotCrash() throws Exception {
        login("13900081104");
        // Uncaught exceptions on this thread are collected rather than ending the test run. The
        // old handler is put back in finally even if a step throws.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            // The activity is destroyed right after create, before its first page can arrive.
            Robolectric.buildActivity(XingchengActivity.class).create().destroy();
            // The real 1 s sleep gives a background reply time to arrive. idle then runs any
            // callback it posted to the main looper.
            Thread.sleep(1000);
            shadowOf(getMainLooper()).idle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Comparing against "[]" makes a failure message list the collected exceptions.
        assertEquals("[]", crashes.toString());
    }

    private XingchengDetailActivity detail(String tripId, String state) {
        Intent i = new Intent().putExtra("tripId", tripId).putExtra("state", state);
        return Robolectric.buildActivity(XingchengDetailActivity.class, i).setup().get();
    }

    /**
     * Keeps the map overlays that are instances of kind; passing Overlay.class keeps all of them.
     */
    private static List<Overlay> overlays(XingchengDetailActivity a, Class<?> kind) {
        BaiduMap map = ((MapView) a.findViewById(R.id.mapview)).getMap();
        List<Overlay> list = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (kind.isInstance(o)) {
                list.add(o);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void unpaidTripShowsItsRouteMarksAndLengthAndOpensPayment() {
        String user = login("13900081102");
        String id = trip(user, "2", A, B, C);
        final XingchengDetailActivity a = detail(id, "2");
        Stand.await(() -> !overlays(a, Polyline.class).isEmpty());
        Map<String, Object> track = Stand.call("GetMyTrip_detail", "Tripid=" + id + "&userid=" + user);
        Polyline line = (Polyline) overlays(a, Polyline.class).get(0);
        assertEquals(3, line.getPoints().size());
        assertEquals(C[1], line.getPoints().get(2).latitude, 1e-9);
        List<Overlay> marks = overlays(a, Marker.class);
        assertEquals(2, marks.size());
        assertEquals(A[0], ((Marker) marks.get(0)).getPosition().longitude, 1e-9);
        assertEquals(R.mipmap.wodexingcheng_qi, ((Marker) marks.get(0)).getIcon().getResourceId());
        assertEquals(C[0], ((Marker) marks.get(1)).getPosition().longitude, 1e-9);
        assertEquals(R.mipmap.wodexingcheng_zhong, ((Marker) marks.get(1)).getIcon().getResourceId());
        assertEquals(String.format("%.2f", Double.parseDouble(track.get("Allmileage") + "") / 1000), text(a.getWindow().getDecorView(), R.id.tv_ridetotal));
        // The pay panel is visible for an unpaid trip, and its button opens ZhifuActivity.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pay).getVisibility());
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals(ZhifuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripDetailPanelsAndEndMarkFollowTheStateAndOthersTripsAreRefused() {
        String user = login("13900081103");
        String done = trip(user, "999", A, B);
        final XingchengDetailActivity a = detail(done, "999");
        Stand.await(() -> overlays(a, Marker.class).size() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.ll_pay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_riding).getVisibility());
        String riding = trip(user, "1", A, B);
        final XingchengDetailActivity b = detail(riding, "1");
        Stand.await(() -> overlays(b, Polyline.class).size() == 1);
        assertEquals(1, overlays(b, Marker.class).size());
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_riding).getVisibility());
        // The riding trip is closed before the user changes.
        Stand.call("UpdateTrip", "userid=" + user + "&Tripid=" + riding + "&coordinateX=" + B[0] + "&coordinateY=" + B[1]
                + "&endname=B&bicyclecode=1111&power=1&state=2&mileage=0");
        // Signing in again overwrites the userId in preferences, so the next detail screen asks on
        // behalf of a different user.
        login("13900081104");
        final XingchengDetailActivity c = detail(done, "999");
        frames();
        Stand.await(() -> shows(c.getWindow().getDecorView(), "行程不存在"));
        assertTrue(overlays(c, Overlay.class).isEmpty());
    }
}
