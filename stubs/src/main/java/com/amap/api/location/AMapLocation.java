// Stand-in for the AMap location SDK (a location service that can't be had here): an Android Location plus
// the address Android's Geocoder found for it, or a non-zero error code when there was no fix or no address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0 when the fix and its city were found; see AMapLocationClient for the other codes. */
    public int getErrorCode() {
        return errorCode;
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

    public String getAddress() {
        return address;
    }

    void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    void setAddress(String province, String city, String district, String address) {
        this.province = nonNull(province);
        this.city = nonNull(city);
        this.district = nonNull(district);
        this.address = nonNull(address);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
