// Stand-in for LitePal (org.litepal.crud.LitePalSupport), which Maven Central does not serve:
// the base of the app's models; each object is a row of its class's table (see org.litepal.LitePalDatabase).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalDatabase;

import java.util.Arrays;

public class LitePalSupport {

    /** Row id of this object, 0 while it is not saved. */
    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Forgets the row, so that the next save inserts a new one. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Inserts this object as a new row, or writes all its fields to its row when it is saved. */
    public boolean save() {
        synchronized (LitePalDatabase.class) {
            SQLiteDatabase db = LitePalDatabase.db(getClass());
            ContentValues values = LitePalDatabase.values(this, false);
            String table = LitePalDatabase.table(getClass());
            if (isSaved()) {
                db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                return true;
            }
            long id = db.insert(table, null, values);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            LitePalDatabase.setIdField(this, id);
            return true;
        }
    }

    /** Deletes this object's row; returns the number of rows deleted. */
    public int delete() {
        synchronized (LitePalDatabase.class) {
            if (!isSaved()) {
                return 0;
            }
            int rows = LitePalDatabase.db(getClass()).delete(LitePalDatabase.table(getClass()),
                    "id = ?", new String[]{String.valueOf(baseObjId)});
            clearSavedState();
            return rows;
        }
    }

    /**
     * Writes the fields of this object that differ from their type's default (null, 0, false) to
     * every row matching {@code conditions} (a where clause, then its arguments); returns the number
     * of rows changed.
     */
    public int updateAll(String... conditions) {
        synchronized (LitePalDatabase.class) {
            ContentValues values = LitePalDatabase.values(this, true);
            if (values.size() == 0) {
                return 0;
            }
            String where = conditions == null || conditions.length == 0 ? null : conditions[0];
            String[] args = conditions == null || conditions.length <= 1 ? null
                    : Arrays.copyOfRange(conditions, 1, conditions.length);
            return LitePalDatabase.db(getClass()).update(LitePalDatabase.table(getClass()), values, where, args);
        }
    }
}
