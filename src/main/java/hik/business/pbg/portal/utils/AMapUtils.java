/*
 * Converts positions between coordinate systems and measures distances between them. Text
 * coordinates are parsed to numbers and shifted from WGS-84 to GCJ-02 by wgsToGcj. That shift adds
 * offsets that transformLat and transformLng compute around the point 105°E 35°N.
 * transformLatAndLng then rotates and scales the GCJ-02 result into BD-09. Points outside the box
 * tested in wgsToGcj pass through unshifted.
 */
package hik.business.pbg.portal.utils;

import com.amap.api.maps.model.LatLng;

/**
 * Coordinates of the alarms: distances and the conversion of GPS (WGS-84) positions to the map's
 * (GCJ-02) and to BD-09 for other navigation apps.
 */
public class AMapUtils {

    /**
     * A and EE only scale wgsToGcj's offsets into degrees: A serves as the radius, and EE as the
     * factor in 1 - EE·sin²(lat).
     */
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * X_PI feeds the small sine and cosine tweaks that transformLatAndLng adds to the radius and
     * to the angle.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** Distance in metres between two points. */
    public static double calculateLineDistance(LatLng from, LatLng to) {
        // Haversine formula on a sphere of this radius in metres. For two equator points one
        // degree of longitude apart, h is about 7.615e-5 and the result about 111,195 m.
        double r = 6371008.8;
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Rounding can push sqrt(h) a hair above 1 for nearly opposite points, which would make
        // asin return NaN; the clamp keeps it at most 1.
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** GPS text coordinates to the map's coordinates. */
    public static LatLng gpsToGaode(String lat, String lng) {
        // Malformed or null text parses to 0, and (0, 0) lies outside wgsToGcj's box, so such
        // input yields LatLng(0, 0).
        double[] gcj = wgsToGcj(ParseUtils.parse2Float(lat), ParseUtils.parse2Float(lng));
        return new LatLng(gcj[0], gcj[1]);
    }

    /** GPS text coordinates to BD-09: {lat, lng}. */
    public static double[] transformLatAndLng(String lat, String lng) {
        double[] gcj = wgsToGcj(ParseUtils.parse2Float(lat), ParseUtils.parse2Float(lng));
        // x is the GCJ-02 longitude and y the latitude; the returned array puts them back in {lat,
        // lng} order.
        double x = gcj[1];
        double y = gcj[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgsToGcj(double lat, double lng) {
        // Outside this longitude and latitude box no offset is applied and the input comes back
        // unchanged.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Turns the offsets into degrees: dLat is divided by the meridian's radius of curvature at
        // this latitude, and dLng by the radius of the parallel, each times π/180.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        // Offset polynomial plus sine terms in x = lng - 105 and y = lat - 35, with the sine sums
        // scaled by 2/3.
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        // Unlike transformLat, only the polynomial part uses y here; every sine term depends on x
        // alone.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
