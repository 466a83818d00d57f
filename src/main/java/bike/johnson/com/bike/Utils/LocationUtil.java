/*
 * Reports whether location can be obtained, returning true when either the GPS or the network
 * provider is switched on.
 */
package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * GPS 或网络定位是否打开。
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as disabled instead of throwing.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
