/*
 * Part of the stand-in for the map SDK (com.amap.*), whose searches are answered by its maker's
 * servers, which cannot be reached here. This class reads the small file of places the app ships
 * (assets/amap_places.json: a district tree and points of interest) and answers the searches of
 * the stand-in (district, place, geocode, reverse geocode, offline city list) from it.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON asset once into a shared instance: readDistrict walks the district tree
 * depth-first into one flat list with parent links, and each point of interest is tied to its
 * district by adcode. Every search scans those lists with literal equality or containment tests,
 * not the ranked fuzzy matching of the SDK's servers. A failed read gives null and is tried again
 * on the next call.
 */
public final class PlaceData {

    private static final String ASSET = "amap_places.json";

    /** One entry of the district tree. */
    public static final class District {
        public final String name;
        public final String adcode;
        private final String level;
        public final double latitude;
        public final double longitude;
        private final District parent;
        public final List<District> children = new ArrayList<>();

        District(String name, String adcode, String level, double latitude, double longitude, District parent) {
            this.name = name;
            this.adcode = adcode;
            this.level = level;
            this.latitude = latitude;
            this.longitude = longitude;
            this.parent = parent;
        }

        /** The name of the ancestor (or this) of the given level, or "". */
        public String nameAt(String wantedLevel) {
            for (District d = this; d != null; d = d.parent) {
                if (wantedLevel.equals(d.level)) {
                    return d.name;
                }
            }
            return "";
        }
    }

    /** A point of interest. */
    public static final class Place {
        public final String name;
        private final String type;
        public final String address;
        public final District district;
        public final double latitude;
        public final double longitude;

        Place(String name, String type, String address, District district, double latitude, double longitude) {
            this.name = name;
            this.type = type;
            this.address = address;
            this.district = district;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** An address: its district parts, the formatted text and its point. */
    public static final class Address {
        public final String province;
        public final String city;
        public final String district;
        public final String formatted;
        public final double latitude;
        public final double longitude;

        Address(String province, String city, String district, String formatted,
                double latitude, double longitude) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.formatted = formatted;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static PlaceData sInstance;

    private final List<District> all = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();

    /** The places of the app's data file, read once; null when the file cannot be read. */
    public static synchronized PlaceData get(Context context) {
        if (sInstance == null && context != null) {
            try (InputStream in = context.getApplicationContext().getAssets().open(ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                sInstance = new PlaceData(new JSONObject(out.toString("UTF-8")));
            } catch (IOException | JSONException e) {
                return null;
            }
        }
        return sInstance;
    }

    private PlaceData(JSONObject json) throws JSONException {
        JSONArray districts = json.getJSONArray("districts");
        for (int i = 0; i < districts.length(); i++) {
            readDistrict(districts.getJSONObject(i), null);
        }
        JSONArray pois = json.optJSONArray("pois");
        for (int i = 0; pois != null && i < pois.length(); i++) {
            JSONObject poi = pois.getJSONObject(i);
            JSONArray location = poi.getJSONArray("location");
            places.add(new Place(poi.getString("name"), poi.optString("type"), poi.optString("address"),
                    byAdcode(poi.optString("adcode")), location.getDouble(0), location.getDouble(1)));
        }
    }

    private District readDistrict(JSONObject json, District parent) throws JSONException {
        JSONArray center = json.getJSONArray("center");
        District district = new District(json.getString("name"), json.getString("adcode"),
                json.getString("level"), center.getDouble(0), center.getDouble(1), parent);
        all.add(district);
        JSONArray children = json.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            district.children.add(readDistrict(children.getJSONObject(i), district));
        }
        return district;
    }

    private District byAdcode(String adcode) {
        for (District d : all) {
            if (d.adcode.equals(adcode)) {
                return d;
            }
        }
        return null;
    }

    /** Districts whose name or adcode is the keyword, higher levels first. */
    public List<District> findDistricts(String keyword) {
        List<District> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        String key = keyword.trim();
        for (District d : all) {
            if (d.name.equals(key) || d.adcode.equals(key)) {
                found.add(d);
            }
        }
        return found;
    }

    /** Every city of the tree. */
    public List<District> cities() {
        List<District> found = new ArrayList<>();
        for (District d : all) {
            if ("city".equals(d.level)) {
                found.add(d);
            }
        }
        return found;
    }

    /**
     * Places whose name, address or type holds the keyword, within the city (a city or province
     * name with or without its last character, or an adcode; empty for the whole country).
     */
    public List<Place> findPlaces(String keyword, String type, String city) {
        List<Place> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        String key = keyword.trim();
        for (Place place : places) {
            boolean match = place.name.contains(key) || place.address.contains(key) || place.type.contains(key);
            if (!match) {
                continue;
            }
            if (!TextUtils.isEmpty(type) && !place.type.contains(type)) {
                continue;
            }
            if (!TextUtils.isEmpty(city) && !inCity(place.district, city.trim())) {
                continue;
            }
            found.add(place);
        }
        return found;
    }

    private static boolean inCity(District district, String city) {
        for (District d = district; d != null; d = d.parent) {
            if ("country".equals(d.level)) {
                break;
            }
            if (d.name.equals(city) || d.adcode.equals(city)
                    || (d.name.length() > 1 && d.name.substring(0, d.name.length() - 1).equals(city))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Addresses for a text address: the places it names, else the deepest district it names,
     * within the city when one is given.
     */
    public List<Address> geocode(String text, String city) {
        List<Address> found = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return found;
        }
        String address = text.replace(" ", "");
        for (Place place : places) {
            if ((address.contains(place.name) || (!TextUtils.isEmpty(place.address) && address.contains(place.address)))
                    && (TextUtils.isEmpty(city) || inCity(place.district, city.trim()))) {
                found.add(address(place.district, place, place.latitude, place.longitude));
            }
        }
        if (!found.isEmpty()) {
            return found;
        }
        District best = null;
        for (District d : all) {
            if ("country".equals(d.level) || !address.contains(d.name)) {
                continue;
            }
            if (!TextUtils.isEmpty(city) && !inCity(d, city.trim())) {
                continue;
            }
            // The deepest district the text names wins; depth counts the district and all its
            // ancestors, so a province under a country has depth 2.
            if (best == null || depth(d) > depth(best)) {
                best = d;
            }
        }
        if (best != null) {
            found.add(address(best, null, best.latitude, best.longitude));
        }
        return found;
    }

    /**
     * The address of a point: the nearest place within radius metres, else the nearest district
     * within 50 km (its district parts only), else an empty address.
     */
    public Address regeocode(double latitude, double longitude, float radius) {
        Place nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Place place : places) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= radius && d < nearestDistance) {
                nearest = place;
                nearestDistance = d;
            }
        }
        if (nearest != null) {
            return address(nearest.district, nearest, latitude, longitude);
        }
        District district = null;
        // Only district-level entries count, and only those strictly nearer than 50 km; among
        // equal distances the first in the list is kept.
        double districtDistance = 50000d;
        for (District d : all) {
            if (!"district".equals(d.level)) {
                continue;
            }
            double dd = distance(latitude, longitude, d.latitude, d.longitude);
            if (dd < districtDistance) {
                district = d;
                districtDistance = dd;
            }
        }
        if (district != null) {
            return address(district, null, latitude, longitude);
        }
        return new Address("", "", "", "", latitude, longitude);
    }

    private static int depth(District d) {
        int depth = 0;
        for (District p = d; p != null; p = p.parent) {
            depth++;
        }
        return depth;
    }

    private static Address address(District district, Place place, double latitude, double longitude) {
        String province = district == null ? "" : district.nameAt("province");
        String city = district == null ? "" : district.nameAt("city");
        String area = district == null ? "" : district.nameAt("district");
        StringBuilder text = new StringBuilder(province);
        // A city with the same name as its province appears once: province P, city P, district D
        // gives the text PD.
        if (!city.equals(province)) {
            text.append(city);
        }
        text.append(area);
        if (place != null) {
            text.append(place.address).append(place.name);
        }
        return new Address(province, city, area, text.toString(),
                latitude, longitude);
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
