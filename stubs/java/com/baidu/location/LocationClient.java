/*
 * Stand-in for the Baidu location SDK's LocationClient (not the real SDK): fixes come from the
 * host's android.location.LocationManager (the GPS provider when the option opens GPS, and the
 * network provider), the address fields and the POI (the address's feature name) from the host's
 * android.location.Geocoder. Every fix reaches the listeners on the main thread.
 * start() listens to the providers with the option's scan span and first answers from the last
 * known position, if there is one; a scan span under 1000 ms means one fix per start (and per
 * requestLocation). requestLocation() answers from the last known position. Without the location
 * permission or a provider, no fix comes, and nothing is thrown, as with the real SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        long minTime = option.scanSpan >= 1000 ? option.scanSpan : 0;
        for (String provider : providers()) {
            try {
                locationManager.requestLocationUpdates(provider, minTime, 0, updates, Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider on this device: no fixes from it
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(updates);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Returns 0 when a fix is asked for, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final Location last = lastKnownLocation();
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
        return 0;
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : providers()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission, or no such provider
            }
        }
        return best;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (option.scanSpan < 1000) {
            locationManager.removeUpdates(updates);
        }
        BDLocation fix = toBDLocation(location);
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation fix = new BDLocation();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.radius = location.getAccuracy();
        if (option.needAddress || option.needPoiList) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(fix.latitude, fix.longitude, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    if (option.needAddress) {
                        fix.country = address.getCountryName();
                        fix.province = address.getAdminArea();
                        fix.city = address.getLocality();
                        fix.district = address.getSubLocality();
                        fix.addrStr = address.getAddressLine(0);
                    }
                    if (option.needPoiList && address.getFeatureName() != null) {
                        fix.poiList = new ArrayList<>(Collections.singletonList(new Poi(address.getFeatureName())));
                    }
                }
            } catch (IOException e) {
                // no geocoder service: the fix goes out without an address
            }
        }
        return fix;
    }
}
