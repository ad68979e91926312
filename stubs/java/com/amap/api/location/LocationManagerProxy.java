// Stand-in for the old AMap location SDK's com.amap.api.location.LocationManagerProxy: a location
// device handing on to the platform's LocationManager. "gps" asks the GPS provider, "lbs" the network
// provider (GPS where the device has none). Each fix is handed to the listener on the main looper as
// an AMapLocation with the platform fix's own extras, plus the platform Geocoder's address under
// "desc" when it knows one.
// Without the location permission, the listener gets one AMapLocation carrying the error instead.
package com.amap.api.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationManagerProxy {
    public static final String GPS_PROVIDER = "gps";
    private static final int ERROR_PERMISSION = 12;

    private final Context context;
    private final LocationManager manager;
    private final HashMap<AMapLocationListener, LocationListener> listeners =
            new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * This stub makes a new proxy on each call, with its own listener map, unlike the AMap SDK,
     * which hands back one shared instance until destroy is called.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context.getApplicationContext());
    }

    public void requestLocationData(final String provider, long minTime, float minDistance,
                                    final AMapLocationListener listener) {
        // A new request of the same listener takes the place of the old one.
        removeUpdates(listener);
        String platformProvider = LocationManager.GPS_PROVIDER;
        if (!GPS_PROVIDER.equals(provider) && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            platformProvider = LocationManager.NETWORK_PROVIDER;
        }
        LocationListener platformListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(describe(location));
            }

            @Override
            public void onStatusChanged(String changedProvider, int status, Bundle extras) {
                listener.onStatusChanged(changedProvider, status, extras);
            }

            @Override
            public void onProviderEnabled(String enabledProvider) {
                listener.onProviderEnabled(enabledProvider);
            }

            @Override
            public void onProviderDisabled(String disabledProvider) {
                listener.onProviderDisabled(disabledProvider);
            }
        };
        try {
            // minTime is passed to the platform as given; in the AMap SDK a minTime of -1 asks for
            // a single fix, and this stub does not handle that case separately.
            manager.requestLocationUpdates(platformProvider, minTime, minDistance, platformListener,
                    Looper.getMainLooper());
            listeners.put(listener, platformListener);
        } catch (SecurityException e) {
            final AMapLocation failure = new AMapLocation(provider, new AMapLocException(ERROR_PERMISSION, e.getMessage()));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(failure);
                }
            });
        }
    }

    private AMapLocation describe(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        Bundle extras = location.getExtras() != null ? new Bundle(location.getExtras()) : new Bundle();
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
                        location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    StringBuilder desc = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (desc.length() > 0) {
                            desc.append(' ');
                        }
                        desc.append(address.getAddressLine(i));
                    }
                    if (desc.length() > 0) {
                        extras.putString("desc", desc.toString());
                    }
                    aMapLocation.setCityCode(address.getPostalCode());
                }
            } catch (IOException e) {
                // The geocoder could not be reached: the fix comes without "desc".
            }
        }
        aMapLocation.setExtras(extras);
        return aMapLocation;
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener platformListener = listeners.remove(listener);
        if (platformListener != null) {
            manager.removeUpdates(platformListener);
        }
    }

    public void removeGeoFenceAlert(PendingIntent intent) {
        if (intent != null) {
            manager.removeProximityAlert(intent);
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners.keySet())) {
            removeUpdates(listener);
        }
    }
}
