/*
 * Counts ride minutes. While rideOver is false, each firing of TimerService's sixty-second alarm
 * adds one to the stored times count, starts TimerService again to arm the next alarm and sends
 * the time action broadcast. Once rideOver is set, it stops TimerService and leaves times
 * unchanged.
 */
package bike.johnson.com.bike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.service.TimerService;

public class TimeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        int times = MyApplication.getPreferences().getInt("times",0);
        boolean rideOver = MyApplication.getPreferences().getBoolean("rideOver",false);
        Intent serviceIntent = new Intent(context,TimerService.class);
        Intent receiverIntent = new Intent("android.intent.action.time");
        if (rideOver){
            context.stopService(serviceIntent);
        }else {
            // With no stored count, the default of 0 makes the first firing store 1.
            times = times+1;
            LogUtils.log("timer",times+"");
            MyApplication.getPreferences().edit().putInt("times",times).commit();
            context.startService(serviceIntent);
            context.sendBroadcast(receiverIntent);
        }

    }


}
