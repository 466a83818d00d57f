/*
 * Records and uploads ride points on a ten-second cycle. Each start command rereads state, starts
 * a single-fix location client and arms a wakeup alarm to AlarmReceiver, which restarts the
 * service while the ride lasts. On each fix, the listener adds the great-circle distance from the
 * stored previous point to the stored total and stores the new point. It then either marks state
 * "2" and stops once rideOver is set, or uploads the point with the user and trip ids from
 * preferences.
 */
package bike.johnson.com.bike.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
import bike.johnson.com.bike.receiver.AlarmReceiver;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:收集骑行期间的坐标点
 */
public class LocationService extends Service {


    /**
     * 骑行状态，启动时从偏好设置读取；为null时不上传坐标，骑行结束时置为"2"
     */
    private String state;
    /**
     * Recreated on every start command; uploadLocation, the listener and onDestroy each stop
     * whichever client it holds at the time.
     */
    private LocationClient locationClient;
    /**
     * Holds a copy of the running total; the preferences value is the one that counts, and the
     * listener reloads it before each addition.
     */
    private int distance;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    private void startLocating() {
        LogUtils.log("location", "start");
        locationClient = new LocationClient(MyApplication.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new LocationServiceLocationListener());
        if (!locationClient.isStarted()){
            locationClient.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationClient.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("location", "onStartCommand");
        // Reread on every start so that the "0" AlarmReceiver writes before each restart is what
        // the next upload sends.
        state = MyApplication.getPreferences().getString("state",null);
        LogUtils.log("location", "state"+state);
        startLocating();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Ten seconds, twice DistanceService's period; the unchanged PendingIntent replaces any
        // alarm still pending.
        Long time = SystemClock.elapsedRealtime() + 10000;
        Intent receiverIntent = new Intent(this, AlarmReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    public void uploadLocation(double latitude, double longitude,String state, String addrStr, String province, String city, String district) {
        LogUtils.log("Location", "state:"+state+" lat:"+latitude+" lon:"+ longitude);
        // The fix has already arrived, so the client is stopped before the network call, and the
        // next fix comes from the alarm chain.
        locationClient.stop();
        String userId = MyApplication.getPreferences().getString("userId", null);
        String tripId = MyApplication.getPreferences().getString("tripId", null);
        ApiService api = RetrofitClient.getInstance().createService(ApiService.class);
        // Coordinates go out with six decimals under Locale.US so a decimal point is used whatever
        // the device locale, e.g. 116.4 becomes "116.400000". The request runs on the io
        // scheduler, and the reply is handled on the main thread.
        api.insertTripDetail(userId, tripId, String.format(Locale.US, "%.6f",longitude), String.format(Locale.US, "%.6f",latitude), state, province, city, district)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContextSubscriber(MyApplication.getAppContext()) {
                    @Override
                    public void onNext(Object maps) {
                        handleResponse((List<Map<String, Object>>) maps);
                    }

                    public void handleResponse(List<Map<String, Object>> data) {
                        // Only the first map of the reply is read, and an empty list throws here.
                        Map<String, Object> map = data.get(0);
                        // Concatenating with "" turns a missing key into the text "null", so the
                        // switch never receives a null.
                        String msg = map.get("msg") + "";
                        String describe = map.get("describe") + "";
                        switch (msg) {
                            case "success":
                                //写入费用
                                String inMoneys = map.get("InMoneys")+"";
                                String outMoneys = map.get("OutMoneys")+"";
                                // Float.valueOf throws on non-numeric text, including the "null"
                                // produced by a missing key.
                                float in = Float.valueOf(inMoneys);
                                float out = Float.valueOf(outMoneys);
                                // Example: InMoneys 1.5 and OutMoneys 2 store moneys 3.5.
                                float all_moneys = in + out;
                                MyApplication.getPreferences().edit().putFloat("moneys", all_moneys).commit();

                                break;
                            default:
                                // Any msg other than success shows the server's describe text
                                // instead.
                                ToastUtil.show(MyApplication.getAppContext(), describe);
                        }
                    }
                });

    }


    //地球半径 米
    private static final double R = 6371000;

    /**
     * Returns metres along a sphere of radius R; for instance, two equator points one degree of
     * longitude apart give about 111195 m.
     */
    public double calculateDistance(LatLng start, LatLng end) {
        //角度转换成弧度
        double lat1 = (Math.PI / 180) * start.latitude;
        double lat2 = (Math.PI / 180) * end.latitude;

        double lon1 = (Math.PI / 180) * start.longitude;
        double lon2 = (Math.PI / 180) * end.longitude;

        //球面余弦公式求圆心角
        double centralAngle = Math.acos(Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1));

        // (R / 1000) * 1000 equals R, so centralAngle is multiplied by the radius in metres.
        double distance = centralAngle * (R / 1000) * 1000;

        LogUtils.log("location", "distance" + distance);

        return distance;
    }


    public class LocationServiceLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Reloaded from preferences, which DistanceService also updates under the same key.
            distance = MyApplication.getPreferences().getInt("distance", 0);
            boolean rideOver = MyApplication.getPreferences().getBoolean("rideOver", false);
            float old_latitude = MyApplication.getPreferences().getFloat("latitude", 0);
            float old_longitude = MyApplication.getPreferences().getFloat("longitude", 0);
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            LatLng old_point = new LatLng(old_latitude, old_longitude);
            LatLng point = new LatLng(latitude, longitude);
            // Truncated to whole metres before adding, as in DistanceService; with no stored point
            // (both 0) the first fix only stores its own.
            int segment_distance = old_latitude == 0 && old_longitude == 0 ? 0 : (int) calculateDistance(old_point, point);
            // Example: a stored 500 plus a 42.7 m step stores 542.
            distance += segment_distance;
            LogUtils.log("distance", distance + "");
            SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
            editor.putFloat("latitude", (float) latitude);
            editor.putFloat("longitude", (float) longitude);
            editor.putInt("distance", distance);
            editor.commit();
            // The point and total are saved before this check, so the final fix after rideOver is
            // still counted.
            if (rideOver) {
                //骑行结束时，state置为"2"，停止当前service
                MyApplication.getPreferences().edit().putString("state", "2").commit();
                stopSelf();
            } else {
                //骑行时管理上传工作
                if (state != null) {
                    uploadLocation(bdLocation.getLatitude(), bdLocation.getLongitude(), state, bdLocation.getAddrStr(), bdLocation.getProvince(), bdLocation.getCity(), bdLocation.getDistrict());
                } else {
                    // With no state, the fix is only recorded locally and the client is stopped.
                    locationClient.stop();
                }
            }
        }
    }
}
