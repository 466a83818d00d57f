/*
 * Target of DistanceService's five-second alarm. While rideOver is false, it starts
 * DistanceService again, which takes one fix and arms the next alarm, and it sends the distance
 * action broadcast. Once rideOver is true, it stops the service, which ends the chain.
 */
package bike.johnson.com.bike.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.service.DistanceService;

public class DistanceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean rideOver = MyApplication.getPreferences().getBoolean("rideOver",false);
        Intent serviceIntent = new Intent(context,DistanceService.class);
        Intent receiverIntent = new Intent("android.intent.action.distance");
        if (rideOver){
            context.stopService(serviceIntent);
        }else {
            context.startService(serviceIntent);
            context.sendBroadcast(receiverIntent);
        }
    }
}
