/*
 * Int constants for capture sort order, with ascending as 0 and descending as 1, checked only at
 * compile time.
 */
package hik.common.isms.vmslogic.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>抓图排序</p>
 */
@IntDef({SortType.ASC, SortType.DESC})
@Retention(RetentionPolicy.SOURCE)
public @interface SortType {
    int ASC = 0;
    int DESC = 1;
}
