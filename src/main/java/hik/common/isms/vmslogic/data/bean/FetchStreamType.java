/*
 * Int constants for the stream-fetch route. IntDef with source retention checks them only at
 * compile time, so at run time they are plain ints.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>取流方式: 平台转发、设备直连、萤石</p>
 */
@IntDef({FetchStreamType.PLATFORM, FetchStreamType.DEVICE_DIRECT, FetchStreamType.EZVIZ})
@Retention(RetentionPolicy.SOURCE)
public @interface FetchStreamType {
    int PLATFORM = 0;
    int DEVICE_DIRECT = 1;
    int EZVIZ = 2;
}
