// Stand-in for AMap's search SDK com.amap.api.services.geocoder.GeocodeSearch: AMap's web service is
// not reachable, so reverse geocoding hands on to the platform's android.location.Geocoder, off the
// main thread; the listener gets the result on the main looper with code 0, or code 27 (AMap's
// network error) when the Geocoder fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final int ERROR_NETWORK = 27;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        /**
         * Nothing here calls this, because this stub has no forward geocoding; AMap's
         * GeocodeSearch reports getFromLocationNameAsyn results to it.
         */
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private OnGeocodeSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = 0;
                try {
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(
                            query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
                    RegeocodeAddress address = null;
                    if (found != null && !found.isEmpty()) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= found.get(0).getMaxAddressLineIndex(); i++) {
                            sb.append(found.get(0).getAddressLine(i));
                        }
                        address = new RegeocodeAddress(sb.toString());
                    }
                    result = new RegeocodeResult(query, address);
                } catch (Exception e) {
                    code = ERROR_NETWORK;
                }
                final RegeocodeResult answer = result;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRegeocodeSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
