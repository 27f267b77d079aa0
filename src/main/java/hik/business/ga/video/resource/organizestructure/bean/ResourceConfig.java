/*
 * Holds the paging state for loading the organization tree. It tracks the current control-unit and
 * camera page numbers, whether each list still has data, the selected tree code and control-unit
 * ID, and whether the list serves playback or preview. init resets pages and statuses before a
 * fresh load, and the page counters are then advanced one at a time.
 */
package hik.business.ga.video.resource.organizestructure.bean;

/**
 * 『数据』类
 */
public class ResourceConfig {
    /**
     * Status codes are 200, meaning a list may still have data, and 201, meaning it has none. The
     * control-unit and camera pairs share the same numbers.
     */
    public final static int HAVE_CONTROL_DATA = 200;
    public final static int NO_CONTROL_DATA = 201;
    public final static int HAVE_CAMERA_DATA = 200;
    public final static int NO_CAMERA_DATA = 201;
    public static final int NOT_HAVE_DATA = -404;
    public static final int CURRENT_PAGE = 1;

    private String[] authCodes;

    private boolean isPlayback;
    private String treeCode;
    private String curControlUnitID;

    private int cameraInfoStatus = HAVE_CAMERA_DATA; //camera的列表状态
    private int controlUnitInfoStatus = HAVE_CONTROL_DATA;//controlUnit的状态


    /**
     * Both page counters stay at 0, the int default, until initCurPage or init sets them to 1.
     */
    private int curControlUnitPage; //controlUnit当前页
    private int curCameraPage; //camera当前页
    /**
     * The page size is fixed at 20 and has no setter.
     */
    private final int numberPerPager = 20;

    public String getTreeCode() {
        return treeCode;
    }

    public void setTreeCode(String treeCode) {
        this.treeCode = treeCode;
    }

    public String getCurControlUnitID() {
        return curControlUnitID;
    }

    public void setCurControlUnitID(String curControlUnitID) {
        this.curControlUnitID = curControlUnitID;
    }

    public void initCurPage() {
        curCameraPage = CURRENT_PAGE;
        curControlUnitPage = CURRENT_PAGE;
    }

    public void curCameraPageAdd() {
        ++curCameraPage;
    }

    public void curControlUnitPageAdd() {
        ++curControlUnitPage;
    }


    public int getNumberPerPager() {
        return numberPerPager;
    }

    public int getControlUnitInfoStatus() {
        return controlUnitInfoStatus;
    }

    public void setControlUnitInfoStatus(int controlUnitInfoStatus) {
        this.controlUnitInfoStatus = controlUnitInfoStatus;
    }

    public int getCameraInfoStatus() {
        return cameraInfoStatus;
    }

    public void setCameraInfoStatus(int cameraInfoStatus) {
        this.cameraInfoStatus = cameraInfoStatus;
    }

    public int getCurControlUnitPage() {
        return curControlUnitPage;
    }

    public int getCurCameraPage() {
        return curCameraPage;
    }

    public void nextCameraPage() {
        curCameraPage++;
    }

    public void initResourceStatus() {
        controlUnitInfoStatus = HAVE_CONTROL_DATA;
        cameraInfoStatus = HAVE_CAMERA_DATA;
    }

    public String[] getAuthCodes() {
        // A new one-element array is built on each call from isPlayback. For example, playback
        // true gives {"playback"} and false gives {"preview"}.
        return new String[]{(isPlayback? "playback":
                "preview")};

    }

    public void setAuthCodes(String[] authCodes) {
        this.authCodes = authCodes;
    }

    /**
     * Resets both page counters to CURRENT_PAGE (1) and both list statuses to the have-data value
     * (200).
     */
    public void init(){
        initCurPage();
        initResourceStatus();
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public void setPlayback(boolean playback) {
        isPlayback = playback;
    }
}
