// Stand-in for LitePal (org.litepal.FluentQuery), which Maven Central does not serve:
// a query built from LitePal.where, with optional offset and limit, run by find or count.
package org.litepal;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike LitePal's FluentQuery, this stub has only offset, limit, find and count; select, order,
 * findFirst and the aggregate and async methods are absent.
 */
public class FluentQuery {

    private final String mWhere;
    private final String[] mArgs;
    private int mOffset = -1;
    private int mLimit = -1;

    FluentQuery(String[] conditions) {
        mWhere = conditions == null || conditions.length == 0 ? null : conditions[0];
        mArgs = conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public FluentQuery offset(int value) {
        mOffset = value;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = value;
        return this;
    }

    private String limitClause() {
        if (mLimit < 0 && mOffset < 0) {
            return null;
        }
        return "LIMIT " + mLimit + (mOffset >= 0 ? " OFFSET " + mOffset : "");
    }

    public <T> List<T> find(Class<T> modelClass) {
        synchronized (LitePalDatabase.class) {
            return LitePalDatabase.find(modelClass, mWhere, mArgs, limitClause());
        }
    }

    public int count(Class<?> modelClass) {
        synchronized (LitePalDatabase.class) {
            return LitePalDatabase.count(modelClass, mWhere, mArgs);
        }
    }
}
