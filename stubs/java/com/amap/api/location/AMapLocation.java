// Stand-in for the old AMap location SDK's fix com.amap.api.location.AMapLocation: a platform
// Location, with the address description in its extras under "desc" (see LocationManagerProxy) and
// an error (code 0 for a fix).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private String cityCode;

    AMapLocation(Location location) {
        super(location);
        this.exception = new AMapLocException();
    }

    AMapLocation(String provider, AMapLocException exception) {
        super(provider);
        this.exception = exception;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    /** AMap's city codes are not known to the platform: this is the postal code of the fix's address. */
    public String getCityCode() {
        return cityCode;
    }

    void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
