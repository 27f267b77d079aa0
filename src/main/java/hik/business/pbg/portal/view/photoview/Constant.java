/*
 * Holds shared string keys for extras and arguments, tab index values and an integer code.
 */
package hik.business.pbg.portal.view.photoview;

public class Constant {

    public static final String ALARM_DETAIL_DATA = "alarmDetailData";
    public static final String PHOTO_PATH = "photoPath";
    /**
     * PhotoViewActivity uses PHOTO_PATH_LIST as the key of the Photo list inside the nested
     * bundle, and PHOTO_PATH_LIST_POSITION as the key of the start index.
     */
    public static final String PHOTO_PATH_LIST = "photoPathList";
    /**
     * This value matches the literal key PhotoViewActivity passes to getBundleExtra. The two must
     * stay equal.
     */
    public static final String PHOTO_PATH_LIST_BUNDLE = "photoPathListBundle";
    public static final String PHOTO_PATH_LIST_POSITION = "photoPathListPosition";

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String GPS_ADDRESS = "gpsAddress";
    public static final String NAME_REGION = "nameRegion";
    public static final String NAME_CITY = "nameCity";
    public static final String NAME_DISTRICT = "nameDistrict";
    public static final String GPS_POI_SEARCH_CITY = "gpsPoiSearchCity";

    //Tab对应的Index
    public static final int ALL_INDEX = 0;
    public static final int UNREAD_INDEX = 1;

    public static final int ALARM_DETAIL_RETURN = 1001;
}
