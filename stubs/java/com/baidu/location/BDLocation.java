/*
 * Stand-in for the Baidu location SDK's BDLocation (not the real SDK): one fix, filled by
 * LocationClient from the host's location and geocoder. Coordinates are the provider's own
 * (no conversion to Baidu's bd09ll); the address fields and the POI list are null when the
 * geocoder gives nothing.
 */
package com.baidu.location;

import java.util.List;

public class BDLocation {

    double latitude;
    double longitude;
    float radius;
    String country;
    String province;
    String city;
    String district;
    String addrStr;
    List<Poi> poiList;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
