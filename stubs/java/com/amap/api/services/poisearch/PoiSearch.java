// Stand-in for AMap's search SDK com.amap.api.services.poisearch.PoiSearch: AMap's web service is
// not reachable, so places come from the platform's android.location.Geocoder (addresses matching
// the keyword, in the query's city when one is given, a page of pageSize), looked up off the main
// thread; the listener gets the result on the main looper with code 0, or code 27 (AMap's network
// error) when the Geocoder fails.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiSearch {
    private static final int ERROR_NETWORK = 27;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * This is never called here, because this stub has no detail search like AMap's
         * searchPOIDetailAsyn.
         */
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 0;

        /**
         * The category is dropped here, while AMap's Query limits the search to that place type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code = 0;
                try {
                    String name = query.city == null || query.city.isEmpty() ? query.keyword : query.city + " " + query.keyword;
                    int wanted = (query.pageNum + 1) * query.pageSize;
                    List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocationName(name, wanted);
                    ArrayList<PoiItem> items = new ArrayList<PoiItem>();
                    if (found != null) {
                        for (int i = query.pageNum * query.pageSize; i < found.size() && i < wanted; i++) {
                            Address address = found.get(i);
                            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                            String title = address.getFeatureName() != null ? address.getFeatureName() : line;
                            items.add(new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()), title, line));
                        }
                    }
                    result = new PoiResult(query, items);
                } catch (Exception e) {
                    code = ERROR_NETWORK;
                }
                final PoiResult answer = result;
                final int rCode = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(answer, rCode);
                        }
                    }
                });
            }
        }).start();
    }
}
