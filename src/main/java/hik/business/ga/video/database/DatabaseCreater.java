/*
 * Defines the schema used by DataBaseHelper through SQLiteOpenHelper. onCreate builds both tables
 * on first open. onUpgrade drops them and calls onCreate again, so a version change discards all
 * cached resources and recent-play history. The table names here must match the strings
 * DataBaseHelper uses in its SQL.
 */
package hik.business.ga.video.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseCreater extends SQLiteOpenHelper {
    private static String RECENT_PLAY_TABLE_NAME = "recent_play_table";
    private static String RESOURCE_INFO_TABLE_NAME = "resource_info_table";
    private static final int DATABASE_VERSION = 1;
    /**
     * File name used only by the one-argument constructor; DataBaseHelper.init passes its own name
     * instead.
     */
    public static final String IVMS_5060_DATABASE_DB = "iVMS_5060_database.db";

    public DatabaseCreater(Context context) {
        super(context, IVMS_5060_DATABASE_DB, null, DATABASE_VERSION);
    }

    public DatabaseCreater(Context context, String name) {
        // Uses the fixed schema version 1, so onUpgrade runs only after DATABASE_VERSION rises, or
        // when a higher version goes through a longer constructor.
        super(context, name, null, DATABASE_VERSION);
    }

    public DatabaseCreater(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DatabaseCreater(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();

        // Every recent-play column except imagePath is NOT NULL; DataBaseHelper orders and trims
        // rows by the autoincrement id.
        builder.append(" CREATE TABLE [" + RECENT_PLAY_TABLE_NAME + "] (");
        builder.append("[id] INTEGER NOT NULL ON CONFLICT IGNORE PRIMARY KEY AUTOINCREMENT, ");
        builder.append("[createTime] TIMESTAMP NOT NULL ON CONFLICT REPLACE, ");
        builder.append("[type] INT(4) NOT NULL ON CONFLICT REPLACE, ");
        builder.append("[cameraID] VARCHAR(128) NOT NULL ON CONFLICT REPLACE, ");
        builder.append("[name] VARCHAR(128) NOT NULL ON CONFLICT REPLACE, ");
        builder.append("[username] VARCHAR(128) NOT NULL ON CONFLICT REPLACE, ");
        builder.append("[imagePath] VARCHAR(256)) ");

        db.execSQL(builder.toString());
        builder.setLength(0);

        // Holds units and cameras together: units fill orgID, onlineNum and totalNum and leave
        // cameraID null, while cameras fill cameraID and the camera columns; parentID links both
        // to a unit.
        builder.append(" CREATE TABLE [" + RESOURCE_INFO_TABLE_NAME + "] (");
        builder.append("[id] INTEGER NOT NULL ON CONFLICT IGNORE PRIMARY KEY AUTOINCREMENT, ");
        builder.append("[orgID] INT(8), ");
        builder.append("[name] VARCHAR(128) NOT NULL, ");
        builder.append("[cameraID] VARCHAR(128), ");
        builder.append("[parentID] INT(8) NOT NULL, ");
        builder.append("[cameraType] INT(4), ");
        builder.append("[isOnline] INT(4), ");
        builder.append("[cascadeFlag] INT(4), ");
        // Capabilities are kept as comma-separated ints text.
        builder.append("[userCapability] VARCHAR(128), ");
        builder.append("[collectedFlag] INT(4), ");
        builder.append("[onlineNum] INT(4), ");
        builder.append("[totalNum] INT(4)) ");
        db.execSQL(builder.toString());
        builder.setLength(0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped before onCreate rebuilds them, since CREATE TABLE there has no
        // IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS " + RECENT_PLAY_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + RESOURCE_INFO_TABLE_NAME);
        onCreate(db);
    }
}
