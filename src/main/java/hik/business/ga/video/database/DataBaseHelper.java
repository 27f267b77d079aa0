/*
 * Keeps two SQLite tables for the video module: recently played cameras for each account and type,
 * and a local copy of the control-unit tree with its cameras. The single shared instance must have
 * init called first; until then every data method returns null or false because the connection is
 * null. Each public data method is synchronized. It reopens the shared connection from the stored
 * DatabaseCreater if an earlier call closed it, waits while the current thread holds the database
 * lock, runs its SQL, and in all but getCameraInfoList closes the connection again. Resource rows
 * with a null cameraID are units and the others are cameras, both tied to their unit through
 * parentID. The two paged getters move page counters and status forward in the ResourceConfig
 * passed in.
 */
package hik.business.ga.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import hik.business.ga.common.tools.log.EFLog;
import hik.business.ga.video.resource.organizestructure.bean.ControlUnitInfo;
import hik.business.ga.video.resource.organizestructure.bean.ResourceConfig;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper {
    private static final String TAG = "DataBaseHelper";
    /**
     * Created eagerly when the class loads, so getInstance never returns null, but the connection
     * fields stay null until init runs.
     */
    private static DataBaseHelper dbInstance = new DataBaseHelper();
    private static String RECENT_PLAY_TABLE_NAME = "recent_play_table";
    private static String RESOURCE_INFO_TABLE_NAME ="resource_info_table";
    private DatabaseCreater dbCreate;
    /**
     * The one connection shared by all methods; most methods close it before returning and the
     * next call reopens it through dbCreate.
     */
    private SQLiteDatabase sqLiteDb;
    /**
     * Written only by findAllRecentPlayData, where it ends up holding the last id that loop read.
     */
    private int mLastId;

    private DataBaseHelper(){

    }

    /**
     * The context argument is ignored; every call returns the same instance.
     */
    public static DataBaseHelper getInstance(Context context) {
        return dbInstance;
    }

    /**
     * Opening a writable database through the helper runs DatabaseCreater.onCreate the first time
     * the named file is created. A second call replaces both fields with a new helper and
     * connection.
     */
    public synchronized void init(Context context, String dbName){
        dbCreate = new DatabaseCreater(context,dbName);
        sqLiteDb = dbCreate.getWritableDatabase();
    }

    /**
     * Recent-play rows are stored and filtered by this account name, so each account sees only its
     * own history.
     */
    private String getUserName() {
        return HiCoreServerClient.getInstance().getAccountInfo().getAccountName();
    }

    /**
     * Returns null before init; otherwise up to 10 rows of the given type for the current account,
     * highest id first, or an empty list when none match.
     */
    public synchronized List<RecentPlayDao> findAllRecentPlayData(int type) {
        if (this.sqLiteDb == null) {
            return null;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        //首先判断当前线程数据库是否被锁了 ,数据库读写不安全问题
        dbIsLocked(sqLiteDb);
        String userName = getUserName();
        List<RecentPlayDao> recentPlayList = new ArrayList<>();
        //按照id降序  取出10条数据
        String sql = "select * from " + RECENT_PLAY_TABLE_NAME + " where type = " + type + " and username = ? order by id desc limit 0,10 ";
        // Type is joined into the SQL as an int, while the account name is bound as the single
        // argument.
        Cursor cursor = sqLiteDb.rawQuery(sql, new String[]{userName});
        EFLog.d(TAG,"findAllRecentPlayData() finish");
        while (cursor.moveToNext()) {
            RecentPlayDao recentPlay = new RecentPlayDao();
            recentPlay.setCameraID(cursor.getString(cursor.getColumnIndex("cameraID")));
            recentPlay.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // The rows arrive newest first, so after the loop mLastId is the oldest id of the (up
            // to) 10 returned. saveRecentPlayDataToDB does not depend on this value.
            mLastId = cursor.getInt(cursor.getColumnIndex("id"));
            EFLog.d(TAG, "findAllRecentPlayData()::mLastId:" + mLastId);
            recentPlay.setImagePath(cursor.getString(cursor.getColumnIndex("imagePath")));
            recentPlay.setName(cursor.getString(cursor.getColumnIndex("name")));
            recentPlay.setType(cursor.getInt(cursor.getColumnIndex("type")));
            recentPlay.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
            recentPlayList.add(recentPlay);
        }
        closeCursor(cursor);
        // Closes the shared connection; the next call reopens it through dbCreate.
        this.sqLiteDb.close();
        return recentPlayList;
    }

    /**
     * Keeps at most 10 entries per type and account. At 10 or more, all but the 9 newest rows are
     * removed before the insert. Returns true only when insert() gives a positive row id.
     */
    public synchronized boolean saveRecentPlayDataToDB(RecentPlayDao recentPlay) {

        if (this.sqLiteDb == null || recentPlay == null) {
            return false;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        //首先判断当前线程数据库是否被锁了 ,数据库读写不安全问题
        dbIsLocked(sqLiteDb);

        //按照type 和 username 查询
        String sql = "Select * from " + RECENT_PLAY_TABLE_NAME + " where type = "
                + recentPlay.getType() + " and username = ?";
        // Only the row count of this query is used to decide whether the oldest rows have to go.
        Cursor cursor = this.sqLiteDb.rawQuery(sql, new String[]{getUserName()});

        //限制只保存10块最近浏览信息
        if (cursor.getCount() >= 10) {
            // Every row except the 9 newest for this type and account is deleted, so the count is
            // 10 after this insert.
            String delSql = " delete from " + RECENT_PLAY_TABLE_NAME + " where type = "
                    + recentPlay.getType() + " and username = ? and id not in (select id from "
                    + RECENT_PLAY_TABLE_NAME + " where type = ? and username = ? order by id desc limit 9)";
            // Arguments bind in order: account name, type, account name. For example, with 12 rows
            // of ids 1 to 12, rows 1 to 3 are deleted and the insert brings the count back to 10.
            sqLiteDb.execSQL(delSql, new Object[]{getUserName(), recentPlay.getType(), getUserName()});
        }
        closeCursor(cursor);

        ContentValues caValues = new ContentValues();
        caValues.put("cameraID", recentPlay.getCameraID());
        caValues.put("name", recentPlay.getName());
        caValues.put("type", recentPlay.getType());
        caValues.put("createTime", recentPlay.getCreateTime());
        caValues.put("imagePath", recentPlay.getImagePath());
        caValues.put("username", getUserName());
        // insert returns -1 on failure, so a failed insert yields false; the connection is closed
        // either way.
        long rowId = this.sqLiteDb.insert(RECENT_PLAY_TABLE_NAME, null, caValues);
        EFLog.d("wxy","rowId: " + rowId);
        this.sqLiteDb.close();
        if (rowId > 0) {
            return true;
        } else
            return false;
    }

    /**
     * Removes every row of the current account that matches both type and cameraID. Returns false
     * before init, for a null or empty cameraID, or when no row matched.
     */
    public synchronized boolean deleteRecentPlayDatafromDB(int type, String cameraID) {
        if ((this.sqLiteDb == null) || TextUtils.isEmpty(cameraID)) {
            return false;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        //首先判断当前线程数据库是否被锁了 ,数据库读写不安全问题
        dbIsLocked(sqLiteDb);

        String whereClause = "type = ? and cameraID = ? and username = ?";
        String[] whereArgs = new String[3];
        whereArgs[0] = String.valueOf(type);
        whereArgs[1] = cameraID;
        whereArgs[2] = getUserName();
        int rowLine = sqLiteDb.delete(RECENT_PLAY_TABLE_NAME, whereClause, whereArgs);
        this.sqLiteDb.close();
        if (rowLine > 0) {
            return true;
        } else
            return false;
    }

    /*
    * 获取控制单元结构列表信息
    * @parram config 存放了资源的查询条件
    * @return 返回 ControlUnitInfo集合
     */
    public synchronized List<ControlUnitInfo> getControlUnitInfoList(ResourceConfig config) {
        // Reads one page of child units of config's current unit.
        if (this.sqLiteDb == null) {
            return null;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        dbIsLocked(sqLiteDb);
        // The current unit id is kept as a string in config; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        int controlUnitId = Integer.valueOf(config.getCurControlUnitID());
        int page = config.getCurControlUnitPage();
        int pageSize = config.getNumberPerPager();
        List<ControlUnitInfo> controlUnitInfoList = new ArrayList<>();
        //按资源id 排序  使用分页查询
        String limit = new StringBuilder().append((page - 1) * pageSize).append(",").append(pageSize).toString();
        queryControlUnitInfoList(controlUnitInfoList, controlUnitId, limit, "id");
        if (controlUnitInfoList.size() > 0) {
            // The page counter advances only when the first returned unit's totalNum is not -404.
            if ((controlUnitInfoList.get(0)).getTotalNum() != -404) {
                config.curControlUnitPageAdd();
            }
            // A page shorter than 20 rows sets status 201. The check uses a fixed 20, not
            // pageSize.
            if (controlUnitInfoList.size() < 20) {
                config.setControlUnitInfoStatus(201);
            }
        }
        EFLog.d(TAG, "getControlUnitInfoList()::size:" + controlUnitInfoList.size());
        EFLog.d(TAG, "getControlUnitInfoList()::limit:" + limit);
        this.sqLiteDb.close();
        return controlUnitInfoList;
    }

    /**
     * Appends the units whose parentID equals parentID to the given list. A null limit and orderBy
     * return all such rows in no set order, as deleteResourceData needs.
     */
    private void queryControlUnitInfoList(List<ControlUnitInfo> controlUnitInfoList, int parentID, String limit, String orderBy) {
        //查询当前控制单元下一级控制单元
        String selection = "cameraID is null and parentID = " + parentID;
        Cursor cursor = sqLiteDb.query(RESOURCE_INFO_TABLE_NAME,
                null, selection, null, null, null, orderBy, limit);
        while (cursor.moveToNext()) {
            ControlUnitInfo controlUnitInfo = new ControlUnitInfo();
            // orgID and parentID are read as ints and handed to the bean as strings.
            controlUnitInfo.setOrganizeID(String.valueOf(cursor.getInt(cursor.getColumnIndex("orgID"))));
            controlUnitInfo.setOrganizeName(cursor.getString(cursor.getColumnIndex("name")));
            controlUnitInfo.setParentID(String.valueOf(cursor.getInt(cursor.getColumnIndex("parentID"))));
            controlUnitInfo.setCascadeFlag(cursor.getInt(cursor.getColumnIndex("cascadeFlag")));
            controlUnitInfo.setCurrentOnlineNum(cursor.getInt(cursor.getColumnIndex("onlineNum")));
            controlUnitInfo.setTotalNum(cursor.getInt(cursor.getColumnIndex("totalNum")));
            controlUnitInfo.setDataType(1);
            controlUnitInfoList.add(controlUnitInfo);
        }
        closeCursor(cursor);
    }

    /*
 * 获取摄像机信息列表
 * @return 返回ControlUnitInfo集合
  */
    public synchronized List<ControlUnitInfo> getCameraInfoList(ResourceConfig config) {
        if (this.sqLiteDb == null) {
            return null;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        dbIsLocked(sqLiteDb);
        int controlUnitId = Integer.valueOf(config.getCurControlUnitID());
        int page = config.getCurCameraPage();
        int pageSize = config.getNumberPerPager();
        EFLog.d(TAG, "getCameraInfoList()::curControlUnitID:" + controlUnitId);
        EFLog.d(TAG, "getCameraInfoList()::curCameraPage:" + page);

        List<ControlUnitInfo> cameraInfoList = new ArrayList<>();
        // Camera rows are the ones that do have a cameraID.
        String selection = "cameraID is not null and parentID = " + controlUnitId;
        String limit = new StringBuilder().append((page - 1) * pageSize).append(",").append(pageSize).toString();
        Cursor cursor = sqLiteDb.query(RESOURCE_INFO_TABLE_NAME,
                null, selection, null, null, null, "id", limit);
        while (cursor.moveToNext()) {
            ControlUnitInfo cameraInfo = new ControlUnitInfo();
            cameraInfo.setId(cursor.getString(cursor.getColumnIndex("cameraID")));
            cameraInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            cameraInfo.setType(cursor.getInt(cursor.getColumnIndex("cameraType")));
            cameraInfo.setIsOnline(cursor.getInt(cursor.getColumnIndex("isOnline")));

            String userCapability = cursor.getString(cursor.getColumnIndex("userCapability"));
            // The stored comma-separated capability text becomes a list, or null when the column
            // is empty.
            List<Integer> userList = parseToIntegerList(userCapability);
            cameraInfo.setUserCapability(userList);
            cameraInfo.setCollectedFlag(cursor.getInt(cursor.getColumnIndex("collectedFlag")));
            cameraInfo.setCascadeFlag(cursor.getInt(cursor.getColumnIndex("cascadeFlag")));
            cameraInfo.setDataType(3);
            cameraInfoList.add(cameraInfo);
        }
        closeCursor(cursor);
        if (cameraInfoList.size() > 0) {
            // The camera page counter advances only when the first camera's id is not "-404".
            if (!"-404".equals((cameraInfoList.get(0)).getId())) {
                config.curCameraPageAdd();
            }
            if (cameraInfoList.size() < 20) {
                config.setCameraInfoStatus(201);
            }
        }
        return cameraInfoList;
    }

    /**
     * Null-tolerant; a failure while closing is logged and does not reach the caller.
     */
    private void closeCursor(Cursor cursor) {
        try {
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            EFLog.e(TAG,e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Converts comma-separated ints: "3,7,9" gives [3, 7, 9], "5" gives [5], and null or "" gives
     * null. Only the whole string is trimmed, so "1, 2" fails on " 2" with NumberFormatException,
     * as does any non-numeric part.
     */
    private List<Integer> parseToIntegerList(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            EFLog.e(TAG,"parseStrToIntByComma::param is null or empty.");
            return null;
        }
        String normalInput = paramString.trim();
        EFLog.d(TAG,"parseStrToIntByComma::normalInput:" + normalInput);
        ArrayList<Integer> localList = new ArrayList<>();
        if (!normalInput.contains(",")) {
            int m = Integer.parseInt(normalInput);
            localList.add(Integer.valueOf(m));
            return localList;
        }
        String[] strArr = normalInput.split(",");

        for (String str : strArr) {
            EFLog.d(TAG,"parseStrToIntByComma::tempStr:" + str);
            localList.add(Integer.valueOf(Integer.parseInt(str)));
        }
        return localList;
    }

    /**
     * Inserts each non-null unit as a row with no cameraID, so queryControlUnitInfoList later
     * reads it as a unit. Nothing prevents duplicates: saving the same unit twice adds two rows.
     * Once the list is processed it returns true whatever each insert returned; results are only
     * logged.
     */
    public synchronized boolean saveControlUnitInfoList(List<ControlUnitInfo> controlUnitList) {
        if (this.sqLiteDb == null || controlUnitList == null) {
            return false;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        dbIsLocked(sqLiteDb);

        for (ControlUnitInfo controlUnit : controlUnitList) {
            if (controlUnit == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("orgID", controlUnit.getOrganizeID());
            values.put("name", controlUnit.getOrganizeName());
            values.put("parentID", controlUnit.getParentID());
            values.put("cascadeFlag", controlUnit.getControlUnitCascadeFlag());
            values.put("onlineNum", controlUnit.getCurrentOnlineNum());
            values.put("totalNum", controlUnit.getTotalNum());
            long rowId = sqLiteDb.insert(RESOURCE_INFO_TABLE_NAME, null, values);
            EFLog.d(TAG, "saveControlUnitInfoList()::rowId:" + rowId);
        }
        this.sqLiteDb.close();
        return true;
    }

    /**
     * Stores each non-null camera under curControlUnitID, which becomes its parentID whatever the
     * bean holds. Like saveControlUnitInfoList it returns true once the loop ends and does not
     * check for duplicates.
     */
    public synchronized boolean saveCameraInfoList(List<ControlUnitInfo> cameraList, int curControlUnitID) {
        if (this.sqLiteDb == null || cameraList == null) {
            return false;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        dbIsLocked(sqLiteDb);
        EFLog.d(TAG, "saveCameraInfoList()::curControlUnitID:" + curControlUnitID);
        for (ControlUnitInfo cameraInfo : cameraList) {
            if (cameraInfo == null) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("cameraID", cameraInfo.getId());
            values.put("name", cameraInfo.getName());
            values.put("cameraType", cameraInfo.getType());
            values.put("parentID", curControlUnitID);
            if (cameraInfo.getIsOnline()) {// 布尔值以 0 / 1 存入数据库
                values.put("isOnline", Integer.valueOf(1));
            } else {
                values.put("isOnline", Integer.valueOf(0));
            }
            // Reverse of parseToIntegerList; a null or empty capability list is stored as null and
            // reads back as null.
            String userCapability = parseIntegerListToStr(cameraInfo.getUserCapability());
            values.put("userCapability", userCapability);
            values.put("collectedFlag", cameraInfo.getCollectedFlag());
            values.put("cascadeFlag", cameraInfo.getCascadeFlag());

            long rowId = sqLiteDb.insert(RESOURCE_INFO_TABLE_NAME, null, values);
            EFLog.d(TAG, "saveCameraInfoList()::rowId:" + rowId);
        }
        this.sqLiteDb.close();
        return true;
    }

    /**
     * Joins with commas and no trailing separator: [3, 7, 9] gives "3,7,9". Null or an empty list
     * gives null.
     */
    private String parseIntegerListToStr(List<Integer> userCapabilityList) {
        if ((userCapabilityList == null) || (userCapabilityList.size() == 0)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = userCapabilityList.size(); i < size - 1; i++) {
            sb.append(userCapabilityList.get(i));
            sb.append(",");
        }
        sb.append(userCapabilityList.get(userCapabilityList.size() - 1));
        return sb.toString();
    }

    /**
     * Removes everything stored below config's current unit, at every depth. Returns false before
     * init or for a null config, and true otherwise.
     */
    public synchronized boolean deleteResourceData(ResourceConfig config) {
        if (this.sqLiteDb == null || config == null) {
            return false;
        }
        if (!this.sqLiteDb.isOpen()) {
            this.sqLiteDb = this.dbCreate.getWritableDatabase();
        }
        dbIsLocked(sqLiteDb);
        int controlUnitId = Integer.valueOf(config.getCurControlUnitID());
        EFLog.d(TAG, "deleteResourceData()::controlUnitID:" + controlUnitId);

        deleteResourceData(controlUnitId, sqLiteDb);
        sqLiteDb.close();
        return true;
    }

    /**
     * A unit with no child units has only its own camera rows removed.
     */
    private void deleteResourceData(int controlUnitID, SQLiteDatabase sqLiteDb) {
        // Child units are collected before the delete, because that delete also removes their
        // rows; querying afterwards would find none to recurse into.
        List<ControlUnitInfo> controlUnitList = new ArrayList<>();
        queryControlUnitInfoList(controlUnitList, controlUnitID, null, null);
        String whereClause = "parentID=?";
        String[] whereArgs = new String[1];
        whereArgs[0] = (controlUnitID + "");
        // Removes all camera and unit rows whose parentID is this unit; the unit's own row stays.
        // For example, for unit 5 with child unit 8, the rows under 5 go (unit 8's row among
        // them), then the call for 8 removes its cameras.
        sqLiteDb.delete(RESOURCE_INFO_TABLE_NAME, whereClause, whereArgs);
        if (controlUnitList.size() > 0) {// 有下级组织结构时 删除其下全部资源 并递归删除下级组织结构的资源
            for (ControlUnitInfo controlUnitInfo : controlUnitList) {
                if (controlUnitInfo == null) {
                    continue;
                }
                // Recursion depth equals the depth of the stored tree below the starting unit.
                deleteResourceData(Integer.valueOf(controlUnitInfo.getOrganizeID()), sqLiteDb);
            }
        }
    }

    /**
     * Polls every 10 ms for as long as isDbLockedByCurrentThread reports true. An interrupt is
     * logged and the loop goes on.
     */
    private void dbIsLocked(SQLiteDatabase db){
        while (db.isDbLockedByCurrentThread()) {
            EFLog.w(TAG,"db is locked by other or current threads!");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
