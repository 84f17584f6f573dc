// Stand-in for AMap search (com.amap.api.services.poisearch.PoiSearch): answers from the stand-in's place
// list (PlaceData). A place matches when its name or address contains the keyword, its type contains one of
// the "|"-separated types, its city is the query's city (name or code), and it lies within the bound.
// Results are nearest first when a bound or distance sort is set. Listeners hear back on the main thread
// with code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PoiSearch {

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : PlaceData.places()) {
            if (matches(item)) {
                found.add(item);
            }
        }
        final LatLonPoint center = bound != null ? bound.center : query.distanceSort ? query.location : null;
        if (center != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(PlaceData.distance(center, a.getLatLonPoint()), PlaceData.distance(center, b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(Math.max(query.pageNum - 1, 0) * query.pageSize, found.size());
        final PoiResult result = new PoiResult(query, new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size()))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The code is always 1000 in this stub, while AMap reports other codes when a
                // search fails.
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    private boolean matches(PoiItem item) {
        // Keyword matching is a plain substring test here, unlike AMap's server-side search.
        if (!TextUtils.isEmpty(query.keyword) && !item.getTitle().contains(query.keyword) && !item.getSnippet().contains(query.keyword)) {
            return false;
        }
        // The city always limits results in this stub, while AMap only prefers the query's city
        // unless city limit is set on the query.
        if (!TextUtils.isEmpty(query.city) && !query.city.equals(item.getCityCode()) && !item.getCityName().startsWith(query.city)) {
            return false;
        }
        if (!TextUtils.isEmpty(query.types)) {
            boolean typeMatches = false;
            for (String type : query.types.split("\\|")) {
                typeMatches |= item.getTypeDes().contains(type);
            }
            if (!typeMatches) {
                return false;
            }
        }
        return bound == null || PlaceData.distance(bound.center, item.getLatLonPoint()) <= bound.radius;
    }

    public void searchPOIIdAsyn(String poiId) {
        PoiItem found = null;
        for (PoiItem item : PlaceData.places()) {
            if (item.getPoiId().equals(poiId)) {
                found = item;
            }
        }
        final PoiItem result = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiItemSearched(result, result != null ? 1000 : 1901);
            }
        });
    }

    public static class Query {

        private String keyword;
        private String types;
        private String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean distanceSort;
        private LatLonPoint location;

        public Query(String keyword, String types, String city) {
            this.keyword = keyword;
            this.types = types;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Page 0 and page 1 are both the first page.
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }

    public static class SearchBound {

        private LatLonPoint center;
        private int radius;

        /**
         * isDistanceSort is ignored in this stub, so any bound sorts results nearest first, while
         * AMap sorts a bound's results by distance only when it is true.
         */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
