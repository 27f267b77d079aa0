package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kinds of local resource: 0 collect, 1 recent, 2 memento (the saved selection).
 */
@IntDef({0, 1, 2})
@Retention(RetentionPolicy.SOURCE)
public @interface LocalResourceType {
}
