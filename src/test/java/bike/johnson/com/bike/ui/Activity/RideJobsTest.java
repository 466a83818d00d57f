/*
 * Runs the ride flow under Robolectric: sign-in with or without a deposit, a simulated GPS fix,
 * the map, a scanned lock code, and a simulated BLE scan and GATT connection whose notifications
 * drive unlock and lock. It then covers the timer and location services, the payment screen and
 * WeChat or Alipay payment. Instance fields carry the controllers, the scan intent and the lock
 * characteristic between helpers, so openScanner must come before backToMap and connectLock before
 * notifyLock. Results are checked on screen and through the server's GetMyTrip, GetMyTrip_detail
 * and GetMywallet answers. @Before empties AppManager's activity stack and @After closes any open
 * trip and destroys the map.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Stand;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.BleManager;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureActivity;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureFragment;
import bike.johnson.com.bike.service.LocationService;
import bike.johnson.com.bike.service.TimerService;
import bike.johnson.com.bike.wxapi.WXPayEntryActivity;

import static android.os.Looper.getMainLooper;
import static bike.johnson.com.bike.Stand.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Unlock by QR and BLE, the ride, its end by the lock and its payment, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Stand.FixedGeocoder.class)
public class RideJobsTest {
    /**
     * The scanned QR text is the lock's Bluetooth address, '&', then the bike code.
     */
    private static final String LOCK = "AA:BB:CC:DD:EE:05", BIKE = "100005";
    /**
     * A single position serves for the GPS fix, for the start of the ride and for closing any trip
     * left open.
     */
    private static final double LAT = 39.9121, LNG = 116.3918;

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = MyApplication.getPreferences();
    private String userId;
    private ActivityController<MainActivity> mainCtl;
    private MainActivity main;
    private Intent scanIntent;
    private ActivityController<CaptureActivity> scanCtl;
    private BluetoothGattCharacteristic lockChar;

    @Before
    public void freshActivityStack() throws Exception {
        // activityStack is private, so it is reached by reflection and cleared on the singleton.
        Field stack = AppManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        ((List<?>) stack.get(AppManager.getInstance())).clear();
    }

    @After
    public void endOpenTrip() {
        // userId is set only by a sign-in with a phone number; the trip id falls back to empty
        // when none was stored.
        if (userId != null) {
            Stand.call("UpdateTrip", "userid=" + userId + "&Tripid=" + prefs.getString("tripId", "")
                    + "&coordinateX=" + LNG + "&coordinateY=" + LAT);
        }
        // Some tests destroy the map themselves, so it is torn down only if still alive.
        if (mainCtl != null && !main.isDestroyed()) {
            mainCtl.pause().stop().destroy();
        }
    }

    private void signIn(String tel, boolean deposit) {
        Stand.base();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A null phone grants the permissions but logs nobody in, which the scan-refusal test
        // relies on.
        if (tel == null) {
            return;
        }
        userId = ((Map<?, ?>) Stand.call("Login", "Username=" + tel).get("date")).get("userid") + "";
        if (deposit) {
            // The deposit record's wsid from Insertw_s ties together the two follow-up calls that
            // credit 199.00.
            String wsid = Stand.call("Insertw_s", "type=Deposit&moneys=199.00&userid=" + userId).get("wsid") + "";
            Stand.call("Updatew_s", "userid=" + userId + "&wsid=" + wsid);
            Stand.call("Updatebalance", "balance=199.00&userid=" + userId + "&wsid=" + wsid);
        }
        // The stored balance mirrors whether a deposit was made.
        prefs.edit().putString("userId", userId).putString("tel", tel).putString("balance", deposit ? "199.00" : "0.00").commit();
    }

    private void locate(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setTime(System.currentTimeMillis());
        // The fix goes to every registered location listener, and idling runs their callbacks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        shadowOf(getMainLooper()).idle();
    }

    private void openMap() {
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        // Waits until the map has drawn at least one overlay before going on.
        Stand.await(() -> !((MapView) main.findViewById(R.id.mapview)).getMap().getOverlays().isEmpty());
    }

    private CaptureActivity unlock(String qr) {
        CaptureActivity capture = openScanner();
        scan(capture, qr);
        // After the scan, connecting and sending "psw123" drives the unlock. The wait ends when
        // the scanner closes or a trip id is stored, and a further second lets delayed work
        // finish.
        notifyLock(connectLock(), "psw123");
        Stand.await(() -> capture.isFinishing() || prefs.contains("tripId"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return capture;
    }

    private static void scan(CaptureActivity capture, String qr) {
        ((CaptureFragment) capture.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container))
                .handleDecode(new Result(qr, null, null, BarcodeFormat.QR_CODE), null);
    }

    private CaptureActivity openScanner() {
        click(main, R.id.ll_saoma);
        scanIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanIntent.getComponent().getClassName());
        // The map is paused and stopped while the scanner is on top, as in a real switch of
        // screens.
        mainCtl.pause().stop();
        scanCtl = Robolectric.buildActivity(CaptureActivity.class, scanIntent).setup();
        return scanCtl.get();
    }

    private BluetoothGatt connectLock() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice lock = adapter.getRemoteDevice(LOCK), other = adapter.getRemoteDevice("11:22:33:44:55:66");
        // The list is copied because a callback may stop scanning and change the original. Each
        // callback sees another device before the lock.
        for (ScanCallback cb : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(other, null, -50, 0L));
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(lock, null, -60, 0L));
        }
        // The other device gets no GATT connection, so only the lock's address was connected.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        List<BluetoothGatt> gatts = shadowOf(lock).getBluetoothGatts();
        // Repeated connections to the lock accumulate, so the latest one is used.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService service = new BluetoothGattService(BleManager.LOCK_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        lockChar = new BluetoothGattCharacteristic(BleManager.LOCK_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The characteristic carries a client-configuration descriptor so enabling notifications
        // on it can succeed.
        lockChar.addDescriptor(new BluetoothGattDescriptor(BleManager.CCC_DESCRIPTOR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(lockChar);
        ShadowBluetoothGatt sg = Shadow.extract(gatt);
        // The lock service is made discoverable before the connection is reported, so discovery
        // finds it.
        sg.addDiscoverableService(service);
        sg.notifyConnection(LOCK);
        shadowOf(getMainLooper()).idle();
        return gatt;
    }

    private void notifyLock(BluetoothGatt gatt, String text) {
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).getGattCallback().onCharacteristicChanged(gatt, lockChar, text.getBytes());
        shadowOf(getMainLooper()).idle();
    }

    private void startRide(String tel) {
        signIn(tel, true);
        locate(LAT, LNG);
        openMap();
        CaptureActivity capture = unlock(LOCK + "&" + BIKE);
        // A successful unlock ends the scanner with RESULT_FIRST_USER rather than RESULT_OK.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(capture).getResultCode());
        backToMap(capture);
    }

    private void backToMap(Activity capture) {
        // The result is delivered between restart and resume, the order the framework uses when
        // returning to an activity.
        mainCtl.restart();
        shadowOf(main).receiveResult(scanIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        mainCtl.resume();
        scanCtl.pause().stop().destroy();
        shadowOf(getMainLooper()).idle();
    }

    private ZhifuActivity lockAndPay() {
        // The "lock:85" notification ends the ride.
        notifyLock(connectLock(), "lock:85");
        return payScreen();
    }

    private ZhifuActivity payScreen() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Payment opens only after the ride end is processed, so the test waits for a started
        // activity and requires it to be ZhifuActivity.
        Stand.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhifuActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ZhifuActivity.class, next).setup().get();
    }

    private void runService(Class<?> type) {
        // Consumes the next started service, which must be the expected one, and runs its create
        // and start command.
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), i.getComponent().getClassName());
        if (type == TimerService.class) {
            Robolectric.buildService(TimerService.class, i).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(LocationService.class, i).create().startCommand(0, 1);
        }
    }

    private void fireAlarms() {
        ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The list is copied because firing an alarm may schedule it again.
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(am.getScheduledAlarms())) {
            am.fireAlarm(a);
        }
        shadowOf(getMainLooper()).idle();
    }

    private WXPayEntryActivity wechat(Activity pay) {
        click(pay, R.id.btn_zhifu);
        Intent i = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
    }

    private void refused(String message, Class<?> next) {
        // Three seconds pass first so earlier delayed work has run; the snackbar is then read and
        // the next started activity, if any, is compared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(main, R.id.ll_saoma);
        assertEquals(message, snackbar());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent i = shadowOf(main).getNextStartedActivity();
        // A null class means nothing may be started.
        assertEquals(next == null ? null : next.getName(), i == null ? null : i.getComponent().getClassName());
    }

    private List<?> points() {
        // The points recorded for the stored trip id.
        return (List<?>) Stand.call("GetMyTrip_detail", "userid=" + userId + "&Tripid=" + prefs.getString("tripId", "")).get("date");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> trip() {
        // The first entry of the first page of this user's trips.
        return ((List<Map<String, Object>>) Stand.call("GetMyTrip", "page=1&userid=" + userId).get("date")).get(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        return snackbar(main);
    }

    private static String snackbar(Activity a) {
        TextView t = a.findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void scanningTheBikeUnlocksItAndStartsTheRideOnTheMap() {
        startRide("13900082001");
        // The stored trip id matches the server's first trip, which is in state "1" while riding.
        assertEquals(prefs.getString("tripId", null), trip().get("Id"));
        assertEquals("1", trip().get("state"));
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_popjifei).getVisibility());
        assertEquals("骑行中", text(main, R.id.tv_state));
        assertEquals(BIKE, text(main, R.id.tv_chebianhaojifei));
        runService(TimerService.class);
        runService(LocationService.class);
        click(main, R.id.ll_saoma);
        // While riding, the scan button starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theRideCountsMinutesAndDistanceAndKeepsTheFare() {
        startRide("13900082002");
        runService(TimerService.class);
        // Moving 0.004 degrees of latitude north is about 444 metres, which is what the range
        // below allows.
        locate(LAT + 0.004, LNG);
        runService(LocationService.class);
        // A stored fare shows the services have run, and the alarms are fired afterwards.
        Stand.await(() -> prefs.contains("moneys"));
        fireAlarms();
        int metres = prefs.getInt("distance", 0);
        assertTrue("" + metres, metres >= 443 && metres <= 445);
        assertEquals(BIKE, text(main, R.id.tv_chebianhaojifei));
        assertEquals("" + metres, text(main, R.id.tv_ridejulijifei));
        // After the alarms the screen shows two minutes and a fare of 1.00.
        assertEquals("2", text(main, R.id.tv_ridetimejifei));
        assertEquals("费用：1.00元", text(main, R.id.tv_money));
        assertEquals(2, points().size());
        // The two services are started once more, in either order.
        assertEquals(new HashSet<>(Arrays.asList(TimerService.class.getName(), LocationService.class.getName())), new HashSet<>(
                Arrays.asList(shadowOf(app).getNextStartedService().getComponent().getClassName(),
                        shadowOf(app).getNextStartedService().getComponent().getClassName())));
    }

    @Test
    public void aMapRecreatedWhileScanningStartsTheRideWithoutDistanceFromNowhere() {
        signIn("13900082009", true);
        locate(LAT, LNG);
        openMap();
        CaptureActivity capture = unlock(LOCK + "&" + BIKE);
        mainCtl.destroy();
        // The map is rebuilt without resume, so the scan result arrives through onActivityResult
        // with request code 1 before it resumes.
        mainCtl = Robolectric.buildActivity(MainActivity.class).create().start();
        main = mainCtl.get();
        shadowOf(main).callOnActivityResult(1, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        mainCtl.resume();
        scanCtl.pause().stop().destroy();
        runService(TimerService.class);
        runService(LocationService.class);
        Stand.await(() -> prefs.contains("moneys"));
        // With no earlier position on the new map, no distance is counted.
        assertEquals(0, prefs.getInt("distance", -1));
    }

    @Test
    public void lockingTheBikeEndsTheRideAndOpensPaymentWithMinutesAndFare() {
        startRide("13900082003");
        ZhifuActivity pay = lockAndPay();
        // Locking moves the trip to state "2" and hides the riding panel.
        assertEquals("2", trip().get("state"));
        assertEquals(2, points().size());
        assertEquals(View.GONE, main.findViewById(R.id.ll_popjifei).getVisibility());
        assertEquals("扫码开锁", text(main, R.id.tv_state));
        assertEquals("1分钟", text(pay, R.id.tv_qixingshijian));
        // The payment screen shows one minute and 1.00.
        assertEquals("￥1.00", text(pay, R.id.tv_money));
    }

    @Test
    public void theScanButtonRefusesWithoutLocationLoginDepositOrCamera() {
        signIn(null, false);
        openMap();
        // The refusals come in order: no location, then no login (LoginActivity opens), then no
        // deposit (YajinActivity opens), then no camera.
        refused("暂时无法确定位置...", null);
        locate(LAT, LNG);
        refused("请先登录", LoginActivity.class);
        signIn("13900082007", false);
        // After each change of sign-in or permission the map is paused, stopped, restarted and
        // resumed before the next check.
        mainCtl.pause().stop().restart().resume();
        refused("请先充值", YajinActivity.class);
        signIn("13900082007", true);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        mainCtl.pause().stop().restart().resume();
        refused("权限拒绝", null);
    }

    @Test
    public void theScannerGivesUpWhenTheServerRefusesOrLocationIsDenied() {
        signIn("13900082008", true);
        locate(LAT, LNG);
        openMap();
        // The flash feature is switched on so the light button can be tapped.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CaptureActivity capture = openScanner();
        // A QR text without the expected form shows a failure toast and leaves the scanner open.
        scan(capture, "https://example.com/");
        assertEquals("扫描失败，请重试", ShadowToast.getTextOfLatestToast());
        click(capture, R.id.iv_light);
        assertFalse(capture.isFinishing());
        backToMap(capture);
        // An unknown bike code closes the scanner with RESULT_CANCELED, and no trip id is stored.
        capture = unlock(LOCK + "&999999");
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture).getResultCode());
        backToMap(capture);
        assertFalse(main.isFinishing());
        assertNull(prefs.getString("tripId", null));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        capture = openScanner();
        // Without coarse location the scanner warns that Bluetooth devices can't be found and
        // closes at once.
        assertTrue(ShadowToast.showedToast("需要打开位置权限才可以搜索到蓝牙设备"));
        assertTrue(capture.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLockReportedWhileTheMapIsGoneEndsTheRideAtTheNextStart() {
        startRide("13900082004");
        BluetoothGatt gatt = connectLock();
        notifyLock(gatt, "unlock ok");
        assertEquals("骑行中", text(main, R.id.tv_state));
        mainCtl.pause().stop().destroy();
        // The lock arrives after the map is destroyed: the power text is saved under endPower,
        // while the server trip stays in state "1".
        notifyLock(gatt, "lock:85");
        assertEquals("lock:85", prefs.getString("endPower", null));
        assertEquals("1", trip().get("state"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both last known positions are cleared, so the new map must wait for the fix given below.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        openMap();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        locate(LAT, LNG);
        payScreen();
        // The trip is closed at the next start, with an end name taken from the geocoder set in
        // @Config.
        assertEquals("2|北京市东城区天安门", trip().get("state") + "|" + trip().get("endname"));
        // The bleOver flag is false after the trip is closed.
        assertFalse(prefs.getBoolean("bleOver", true));
    }

    @Test
    public void unpaidWechatAndAlipayLeaveTheTripUnpaid() {
        startRide("13900082006");
        ZhifuActivity pay = lockAndPay();
        // With the default error code the WeChat screen finishes with the user-cancelled toast.
        assertTrue(wechat(pay).isFinishing());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.ll_zhifubao);
        click(pay, R.id.btn_zhifu);
        // Alipay shows a dialog, and two seconds later the trip is still unpaid in state "2".
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2", trip().get("state"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void payingByWechatFinishesTheTrip() throws Exception {
        startRide("13900082005");
        ZhifuActivity pay = lockAndPay();
        // The static payErrCode is read by reflection: 0 makes the payment succeed, and finally
        // puts back -2 for the other tests.
        Field code = Class.forName("com.tencent.mm.sdk.openapi.WXApiStandIn").getDeclaredField("payErrCode");
        code.setAccessible(true);
        code.setInt(null, 0);
        try {
            wechat(pay);
        } finally {
            code.setInt(null, -2);
        }
        Stand.await(() -> "该订单已完成".equals(snackbar(pay)));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pay.isFinishing());
        assertFalse(main.isFinishing());
        // A paid trip reaches state "999", and the wallet's first entry holds the 1.00 spent on
        // the ride.
        assertEquals("999", trip().get("state"));
        Map<?, ?> spent = ((List<Map<?, ?>>) Stand.call("GetMywallet", "page=1&userid=" + userId).get("date")).get(0);
        assertEquals("1.00", spent.get("moneys"));
        assertEquals("骑行消费", spent.get("comment"));
    }
}
