// Stand-in for LitePal (org.litepal.LitePal), which Maven Central does not serve:
// the static entry points the app calls; the work is done in LitePalDatabase.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.Collection;

public class LitePal {

    private LitePal() {
    }

    /** Keeps the application context; the database of assets/litepal.xml opens on first use. */
    public static void initialize(Context context) {
        LitePalDatabase.setContext(context);
    }

    /** A query whose first argument is a where clause with '?' and the rest its arguments. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Saves every object of the collection, all in one transaction. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        synchronized (LitePalDatabase.class) {
            android.database.sqlite.SQLiteDatabase db =
                    LitePalDatabase.db(collection.iterator().next().getClass());
            db.beginTransaction();
            try {
                for (T model : collection) {
                    if (!model.save()) {
                        return false;
                    }
                }
                db.setTransactionSuccessful();
                return true;
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Writes {@code values} (column to value) to every row of the class's table that matches. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        synchronized (LitePalDatabase.class) {
            return LitePalDatabase.db(modelClass).update(LitePalDatabase.table(modelClass), values,
                    clause(conditions), args(conditions));
        }
    }

    /** Deletes every row of the class's table that matches; all rows when no condition is given. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (LitePalDatabase.class) {
            return LitePalDatabase.db(modelClass).delete(LitePalDatabase.table(modelClass),
                    clause(conditions), args(conditions));
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length <= 1 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
