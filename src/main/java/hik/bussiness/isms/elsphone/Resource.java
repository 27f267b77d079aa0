/*
 * Immutable holder that pairs a load Status with optional data and an int code. The private
 * constructor means instances can only come from the three factories. success and loading always
 * set the code to 0, so only error results carry a code, which MessageCenterFragment passes to
 * showErrorInfo.
 */
package hik.bussiness.isms.elsphone;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A generic class that contains data and status about loading this data.
 */
public class Resource<T> {
    @NonNull
    public final Status status;

    public final int code;

    @Nullable
    public final T data;

    private Resource(@NonNull Status status, @Nullable T data, int code) {
        this.status = status;
        this.data = data;
        this.code = code;
    }

    public static <T> Resource<T> success(@NonNull T data) {
        return new Resource<>(Status.SUCCESS, data, 0);
    }

    public static <T> Resource<T> error(int code, @Nullable T data) {
        return new Resource<>(Status.ERROR, data, code);
    }

    public static <T> Resource<T> loading(@Nullable T data) {
        return new Resource<>(Status.LOADING, data, 0);
    }
}
