/*
 * Hands out trace IDs per page name and fresh span IDs through a lazily created shared instance.
 * createTraceId stores a new 32-character UUID without dashes for a page, replacing any earlier
 * one; getTraceId reuses the stored ID or creates one; getSpanId returns a new UUID on each call.
 * The traceId and spanId fields hold only the last value returned.
 */
package hik.business.ga.common.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TracerHelper {


    private final String TAG = "TracerHelper";

    private static TracerHelper instance;

    private String traceId;

    private String spanId;

    private Map<String,String> traceMap = new HashMap<>();

    public TracerHelper(){}

    public static TracerHelper getInstance(){
        if (instance==null){
            instance = new TracerHelper();
        }
        return instance;
    }

    /**
     * 每一个界面创一个，全流程通用
     */
    public String createTraceId(String pageName){
        String uuid = getUUID();
        traceId = uuid;
        traceMap.put(pageName, traceId);
        Log.e(TAG, "create trace_id is :" + traceId);
        return traceId;
    }

    private String getUUID(){
        return UUID.randomUUID().toString().replace("-","");
    }

    public String getTraceId(String pageName){
       traceId =  traceMap.get(pageName);
       if (TextUtils.isEmpty(traceId)){
           traceId=createTraceId(pageName);
       }

        return traceId;
    }
    public String getSpanId(){
        String uuid = getUUID();
        spanId = uuid;
        return spanId;
    }
}
