package hik.bussiness.isms.vmsphone.data.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Voice talk states: 0 idle, 1 open, 2 failed, 3 exception, 4 opening.
 */
@IntDef({0, 1, 2, 3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface TalkStatus {
}
