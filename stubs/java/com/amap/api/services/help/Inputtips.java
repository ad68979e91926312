// Stand-in for AMap's search SDK com.amap.api.services.help.Inputtips: AMap's web service is not
// reachable, so suggestions come from the platform's android.location.Geocoder (place names that
// match the keyword, in the given city when one is given), looked up off the main thread; the
// listener gets them on the main looper with code 0, or code 27 (AMap's network error) when the
// Geocoder fails.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
    private static final int ERROR_NETWORK = 27;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context context;
    private final InputtipsListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestInputtips(final String keyword, final String city) throws AMapException {
        if (keyword == null || keyword.isEmpty()) {
            throw new AMapException("无效的参数");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<Tip>();
                int code = 0;
                try {
                    String name = city == null || city.isEmpty() ? keyword : city + " " + keyword;
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocationName(name, 10);
                    if (found != null) {
                        for (Address address : found) {
                            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
                            tips.add(new Tip(line));
                        }
                    }
                } catch (Exception e) {
                    code = ERROR_NETWORK;
                }
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetInputtips(tips, rCode);
                    }
                });
            }
        }).start();
    }
}
