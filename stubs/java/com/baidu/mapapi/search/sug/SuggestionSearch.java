/*
 * Stand-in for the Baidu search SDK's SuggestionSearch (not the real SDK): there is no search
 * server, so it searches the small place list shipped beside this class on the class path
 * (places.csv: name, city, district, lat, lng). A place matches when its name contains the
 * keyword (case ignored); places in the requested city come first, then matches in other cities,
 * as the real search does when the city is not a hard limit ("上海" and "上海市" name the same
 * city). The answer comes later on the main looper, as the real search answers asynchronously;
 * no match answers RESULT_NOT_FOUND with an empty list. A null keyword or city is refused
 * (returns false, no answer).
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private static List<SuggestionResult.SuggestionInfo> places;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (option.keyword == null || option.city == null) {
            return false;
        }
        String keyword = option.keyword.trim().toLowerCase();
        String city = cityName(option.city);
        List<SuggestionResult.SuggestionInfo> inCity = new ArrayList<>();
        List<SuggestionResult.SuggestionInfo> elsewhere = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (SuggestionResult.SuggestionInfo place : loadPlaces()) {
                if (place.key.toLowerCase().contains(keyword)) {
                    (cityName(place.city).equals(city) ? inCity : elsewhere).add(place);
                }
            }
        }
        inCity.addAll(elsewhere);
        final SuggestionResult result = new SuggestionResult(inCity);
        if (inCity.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static String cityName(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized List<SuggestionResult.SuggestionInfo> loadPlaces() {
        if (places == null) {
            List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    SuggestionSearch.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
                reader.readLine(); // header
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] cols = line.split(",");
                    if (cols.length < 5) {
                        continue;
                    }
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = cols[0];
                    info.city = cols[1];
                    info.district = cols[2];
                    info.pt = new LatLng(Double.parseDouble(cols[3]), Double.parseDouble(cols[4]));
                    list.add(info);
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.csv unreadable", e);
            }
            places = list;
        }
        return places;
    }
}
