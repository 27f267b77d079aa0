package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of collect entry: -1 all, 0 resource, 1 region.
 */
@IntDef({-1, 0, 1})
@Retention(RetentionPolicy.SOURCE)
public @interface CollectResourceType {
}
