/*
 * Collects HTTP request header values as bean properties and turns them into a fresh name-to-value
 * map on each toMap call, so later edits to the map leave the bean unchanged.
 */
package hik.business.pbg.portal.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReqHeader {

    private String Content_type;
    private String Content_Length;
    private String Date;
    private String host;
    private String Connection;
    private String Authorization;

    public String getAuthorization() {
        return Authorization;
    }

    public void setAuthorization(String Authorization) {
        this.Authorization = Authorization;
    }

    public String getContent_Length() {
        return Content_Length;
    }

    public void setContent_Length(String Content_Length) {
        this.Content_Length = Content_Length;
    }

    public String getContent_type() {
        return Content_type;
    }

    public void setContent_type(String Content_type) {
        this.Content_type = Content_type;
    }


    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getConnection() {
        return Connection;
    }

    public void setConnection(String Connection) {
        this.Connection = Connection;
    }

    /**
     * Authorization, Content-Type, Date, host and Connection are always put, even when null,
     * because HashMap accepts null values; keys are case-sensitive, so the lowercase "host" entry
     * is not found by a lookup for "Host".
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization",getAuthorization());
        map.put("Content-Type",getContent_type());
        // TextUtils.isEmpty is true for both null and "", so Content-Length is left out unless a
        // non-empty value was set.
        if(!TextUtils.isEmpty(getContent_Length())){
            map.put("Content-Length",getContent_Length());
        }

        map.put("Date",getDate());
        map.put("host",getHost());
        map.put("Connection",getConnection());
        return map;
    }
}
