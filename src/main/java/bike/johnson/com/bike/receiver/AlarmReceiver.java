/*
 * Handles the wakeup alarm that LocationService arms every ten seconds. Once the ride is over and
 * state has become "2", it stops LocationService. Otherwise it sets state to "0", starts
 * LocationService again (which arms the next alarm) and sends the distance action broadcast.
 */
package bike.johnson.com.bike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.service.LocationService;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String state = MyApplication.getPreferences().getString("state",null);
        boolean rideOver = MyApplication.getPreferences().getBoolean("rideOver",false);
        Intent locationIntent = new Intent(context,LocationService.class);
        Intent receiverIntent = new Intent("android.intent.action.distance");
        // Both checks are needed: rideOver alone does not stop the service until LocationService
        // has written "2".
        if ("2".equals(state)&&rideOver){
            //骑行结束，停止定位service
            context.stopService(locationIntent);

        }else {
            //骑行中，state置为"0"并继续定位
            MyApplication.getPreferences().edit().putString("state","0").commit();
            context.startService(locationIntent);
            context.sendBroadcast(receiverIntent);
        }

    }


}
