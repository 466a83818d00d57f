/*
 * Keeps TimeReceiver's minute chain going: each start command arms a sixty-second wakeup alarm,
 * whose broadcast makes TimeReceiver add one to times and start this service again.
 */
package bike.johnson.com.bike.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.receiver.TimeReceiver;

/**
 * Description:骑行结束前，每分钟触发一次骑行计时
 */
public class TimerService extends Service {

    private int times;
    private boolean rideOver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("timer", "onStartCommand");
        // Both values are loaded into fields, but only rideOver affects what happens here.
        times = MyApplication.getPreferences().getInt("times",0);
        rideOver = MyApplication.getPreferences().getBoolean("rideOver",false);
        // stopSelf does not return early, so the alarm below is still armed once more, and
        // TimeReceiver then stops the service on that firing instead of counting.
        if (rideOver){
            stopSelf();
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Long time = SystemClock.elapsedRealtime() + 60000;
        Intent receiverIntent = new Intent(this,TimeReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, receiverIntent, 0);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, time, pIntent);
        return super.onStartCommand(intent, flags, startId);
    }

}
