// Stand-in for LitePal (org.litepal), which Maven Central does not serve: the SQLite side of the stand-in.
// Reads assets/litepal.xml (<dbname value>, <version value>, <list><mapping class/></list>), opens that
// database with android.database.sqlite, keeps one table per model class (named as the class, an
// "id" primary key, one column per String, number, boolean, char or Date field; columns that a class
// gains are added), and turns rows into model objects and back. Values always go in as parameters.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one database helper, the classes whose tables were already checked, and each class's
 * column fields as static state, reset whenever the application context changes. The database
 * opens on the first db call, and each model class gets its table created or widened once before
 * use. Rows become objects, and objects become ContentValues, by reflection over those fields.
 */
public final class LitePalDatabase {

    private static final String ID = "id";
    private static Context sContext;
    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCheckedTables = new HashSet<>();
    private static final Map<Class<?>, List<Field>> sFields = new HashMap<>();

    private LitePalDatabase() {
    }

    static synchronized void setContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != sContext) {
            reset();
            sContext = app;
        }
    }

    /** Forgets the database of an earlier application object (a new process, or a new test). */
    private static void reset() {
        if (sHelper != null) {
            try {
                sHelper.close();
            } catch (RuntimeException ignored) {
                // already closed with its process
            }
        }
        sHelper = null;
        sCheckedTables.clear();
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Context ? (Context) app : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static Context context() {
        // The application context, as LitePal takes it when initialize was not called with it.
        Context app = currentApplication();
        if (app != null && app != sContext) {
            reset();
            sContext = app;
        }
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return sContext;
    }

    /** The database of litepal.xml, with a table for the given model class. */
    public static synchronized SQLiteDatabase db(Class<?> modelClass) {
        Context context = context();
        if (sHelper == null) {
            sHelper = openHelper(context);
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (modelClass != null && !sCheckedTables.contains(modelClass)) {
            ensureTable(db, modelClass);
            sCheckedTables.add(modelClass);
        }
        return db;
    }

    private static SQLiteOpenHelper openHelper(Context context) {
        String dbName = null;
        int version = 1;
        final List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Only dbname, version and mapping are read here; LitePal also honours the cases
                // and storage tags, which this stub ignores.
                String tag = parser.getName();
                if ("dbname".equals(tag)) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(tag)) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                } else if ("mapping".equals(tag)) {
                    mappings.add(parser.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        if (dbName == null || dbName.trim().isEmpty()) {
            throw new IllegalStateException("assets/litepal.xml names no dbname");
        }
        dbName = dbName.trim();
        if (!dbName.endsWith(".db")) {
            dbName = dbName + ".db";
        }
        return new SQLiteOpenHelper(context, dbName, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createMapped(db, mappings);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version change this stub only creates missing tables and adds missing
                // columns, whereas LitePal's upgrade also drops columns and tables the models no
                // longer declare.
                createMapped(db, mappings);
            }
        };
    }

    private static void createMapped(SQLiteDatabase db, List<String> mappings) {
        for (String className : mappings) {
            try {
                ensureTable(db, Class.forName(className));
            } catch (ClassNotFoundException e) {
                // Its table is made on first use, should the class come later.
                Log.w("LitePal", "litepal.xml maps a missing class " + className);
            }
        }
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = table(modelClass);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(quote(field.getName())).append(' ').append(sqlType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                existing.add(c.getString(nameIndex).toLowerCase());
            }
        }
        for (Field field : fields(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName())
                        + ' ' + sqlType(field.getType()));
            }
        }
    }

    private static boolean isIdField(Field field) {
        Class<?> t = field.getType();
        return ID.equalsIgnoreCase(field.getName())
                && (t == int.class || t == long.class || t == Integer.class || t == Long.class);
    }

    /**
     * byte[] is not in this list, so such fields get no column here, unlike LitePal, which stores
     * them as BLOB.
     */
    private static boolean isSupported(Class<?> t) {
        return t == String.class || t.isPrimitive() || t == Integer.class || t == Long.class
                || t == Short.class || t == Byte.class || t == Boolean.class || t == Float.class
                || t == Double.class || t == Character.class || t == Date.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    /** The columns of a model: its own and inherited fields below LitePalSupport, less the id. */
    static synchronized List<Field> fields(Class<?> modelClass) {
        List<Field> list = sFields.get(modelClass);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Fields of another model type or of a collection type fail isSupported and are
                // skipped, so associations between models get no foreign-key columns as they do in
                // LitePal; @Column settings such as ignore, unique or defaultValue are not read
                // either.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || !isSupported(field.getType()) || isIdField(field)) {
                    continue;
                }
                field.setAccessible(true);
                list.add(field);
            }
        }
        sFields.put(modelClass, list);
        return list;
    }

    private static Field idField(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
             c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && isIdField(field)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Boolean) {
            return !((Boolean) value);
        }
        if (value instanceof Character) {
            return (Character) value == 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return false;
    }

    private static void put(ContentValues values, String column, Object value) {
        String key = quote(column);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Character) {
            values.put(key, String.valueOf(value));
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    /** The model's column values: all of them, or only those that differ from the type's default. */
    public static ContentValues values(Object model, boolean onlyChanged) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (!onlyChanged || !isDefault(value)) {
                    put(values, field.getName(), value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets the model's id field, if it has one, to the row id. */
    public static void setIdField(Object model, long id) {
        Field idField = idField(model.getClass());
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(model, (int) id);
            } else {
                idField.set(model, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the row id that a LitePalSupport keeps (0: not saved). */
    private static void setBaseObjId(LitePalSupport model, long id) {
        try {
            Field field = LitePalSupport.class.getDeclaredField("baseObjId");
            field.setAccessible(true);
            field.setLong(model, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a query of the model's table and turns each row into a model. */
    static <T> List<T> find(Class<T> modelClass, String where, String[] args, String limit) {
        SQLiteDatabase db = db(modelClass);
        List<T> result = new ArrayList<>();
        String sql = "SELECT * FROM " + quote(table(modelClass))
                + (where != null ? " WHERE " + where : "") + (limit != null ? " " + limit : "");
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                result.add(fromRow(modelClass, c));
            }
        }
        return result;
    }

    static int count(Class<?> modelClass, String where, String[] args) {
        SQLiteDatabase db = db(modelClass);
        String sql = "SELECT COUNT(*) FROM " + quote(table(modelClass)) + (where != null ? " WHERE " + where : "");
        try (Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static <T> T fromRow(Class<T> modelClass, Cursor c) {
        try {
            T model = newInstance(modelClass);
            for (Field field : fields(modelClass)) {
                int index = c.getColumnIndex(field.getName());
                if (index < 0 || c.isNull(index)) {
                    continue;
                }
                field.set(model, read(field.getType(), c, index));
            }
            long id = c.getLong(c.getColumnIndex(ID));
            setIdField(model, id);
            if (model instanceof LitePalSupport) {
                setBaseObjId((LitePalSupport) model, id);
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make a " + modelClass.getName() + " from a row", e);
        }
    }

    private static Object read(Class<?> t, Cursor c, int index) {
        if (t == String.class) {
            return c.getString(index);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(index);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(index);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(index);
        } else if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(index);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(index) != 0;
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(index);
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(index);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(index);
            return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
        } else {
            return new Date(c.getLong(index));
        }
    }

    /** A new model: by its no-argument constructor, else by its shortest one with default arguments. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> ctor : modelClass.getDeclaredConstructors()) {
            if (best == null || ctor.getParameterTypes().length < best.getParameterTypes().length) {
                best = ctor;
            }
        }
        if (best == null) {
            throw new InstantiationException(modelClass.getName());
        }
        best.setAccessible(true);
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = defaultValue(types[i]);
        }
        return (T) best.newInstance(args);
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        } else if (t == boolean.class) {
            return false;
        } else if (t == char.class) {
            return (char) 0;
        } else if (t == long.class) {
            return 0L;
        } else if (t == float.class) {
            return 0f;
        } else if (t == double.class) {
            return 0d;
        } else if (t == short.class) {
            return (short) 0;
        } else if (t == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
