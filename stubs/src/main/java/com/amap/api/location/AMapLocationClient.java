// Stand-in for the AMap location SDK (a location service that can't be had here): hands the request on to
// Android's own location. startLocation() takes the last known location from LocationManager (gps, then
// network, then passive), asks android.location.Geocoder for its address on a background thread, and posts one
// onLocationChanged to the main looper. Error codes: 0 = fix and city found, 1 = no last known location,
// 2 = no address (or no city) for the fix, 12 = location permission refused. No city is ever made up.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static final int ERROR_NO_LOCATION = 1;
    private static final int ERROR_NO_ADDRESS = 2;
    private static final int ERROR_NO_PERMISSION = 12;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static final Object GEOCODER_LOCK = new Object();
    private static Context geocoderOwner;
    private static Geocoder geocoder;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AMapLocationListener listener;
    private volatile AMapLocationClientOption option;
    private volatile boolean destroyed;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * The Geocoder this stand-in asks, one for the given context's application (made anew when that changes).
     * Under Robolectric a test gives it its answer with shadowOf(getGeocoder(context)).setFromLocation(...).
     */
    public static Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (GEOCODER_LOCK) {
            if (geocoder == null || geocoderOwner != app) {
                geocoderOwner = app;
                geocoder = new Geocoder(app);
            }
            return geocoder;
        }
    }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o;
    }

    public void startLocation() {
        if (destroyed) {
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation fix = locate();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AMapLocationListener l = listener;
                        if (!destroyed && l != null) {
                            l.onLocationChanged(fix);
                        }
                    }
                });
            }
        }, "AMapLocationClient");
        worker.setDaemon(true);
        worker.start();
    }

    public void onDestroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AMapLocation locate() {
        Location last = null;
        boolean refused = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            for (String provider : PROVIDERS) {
                try {
                    last = lm.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    refused |= e instanceof SecurityException;
                }
                if (last != null) {
                    break;
                }
            }
        }
        if (last == null) {
            AMapLocation none = new AMapLocation("lbs");
            none.setErrorCode(refused ? ERROR_NO_PERMISSION : ERROR_NO_LOCATION);
            return none;
        }
        AMapLocation fix = new AMapLocation(last);
        Address address = lookUp(last);
        if (address == null) {
            fix.setErrorCode(ERROR_NO_ADDRESS);
            return fix;
        }
        String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        String district = address.getSubLocality();
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        fix.setAddress(address.getAdminArea(), city, district, line);
        fix.setErrorCode(city == null || city.isEmpty() ? ERROR_NO_ADDRESS : 0);
        return fix;
    }

    @SuppressWarnings("deprecation")
    private Address lookUp(Location location) {
        try {
            if (!Geocoder.isPresent()) {
                return null;
            }
            List<Address> found = getGeocoder(context).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
