/*
 * Adds up ride distance one fix at a time. Each start command creates a location client for a
 * single high-accuracy bd09ll fix and arms a five-second wakeup alarm to DistanceReceiver, which
 * restarts the service while the ride lasts. The listener adds the DistanceUtil length from the
 * stored previous point to the stored distance, stores the new point and stops the client. All
 * three values live in shared preferences under keys that LocationService also uses.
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
import bike.johnson.com.bike.receiver.DistanceReceiver;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

/**
 * Description:定时定位，累计骑行距离
 */
public class DistanceService extends Service{

    /**
     * Each start command replaces this with a new client, and onDestroy stops only the one held at
     * that time.
     */
    private LocationClient locationClient;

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
        locationClient = new LocationClient(MyApplication.getAppContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix, so repeated fixes come from the alarm chain
        // rather than from the client.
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
        locationClient.registerLocationListener(new DistanceLocationListener());
        if (!locationClient.isStarted()){
            locationClient.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onStartCommand having run at least once, since locationClient is only created
        // in startLocating.
        locationClient.stop();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("distance", "onStartCommand");
        startLocating();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Long time = SystemClock.elapsedRealtime() + 5000;
        Intent receiverIntent = new Intent(this, DistanceReceiver.class);
        // Request code 0 and flags 0 yield the same PendingIntent every time, so the new alarm
        // replaces any still pending instead of adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pIntent);
        return super.onStartCommand(intent, flags, startId);
    }

    public class DistanceLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            int distance = MyApplication.getPreferences().getInt("distance",0);
            boolean rideOver = MyApplication.getPreferences().getBoolean("rideOver",false);
            // After the ride ends, the fix is dropped and the service stops; the alarm already
            // armed still fires, and DistanceReceiver then stops the service rather than
            // restarting it.
            if (rideOver){
                stopSelf();
            }else {
                // If no point has been stored yet, both values default to 0, and the first fix only
                // stores its point.
                float old_latitude = MyApplication.getPreferences().getFloat("latitude",0);
                float old_longitude = MyApplication.getPreferences().getFloat("longitude",0);
                double latitude = bdLocation.getLatitude();
                double longitude = bdLocation.getLongitude();
                LatLng old_point = new LatLng(old_latitude,old_longitude);
                LatLng latLng = new LatLng(latitude,longitude);
                if (old_latitude != 0 || old_longitude != 0) {
                    // Example: a stored distance of 120 and a 37.8 m step store 157, because the
                    // cast drops the fraction before adding.
                    distance = distance+(int)(DistanceUtil.getDistance(old_point, latLng));
                }
                LogUtils.log("distance",distance+"");
                SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                editor.putFloat("latitude", (float) latitude);
                editor.putFloat("longitude", (float) longitude);
                editor.putInt("distance",distance);
                editor.commit();
                // Stopping here keeps each alarm cycle to a single fix.
                locationClient.stop();
            }
        }
    }
}
