/*
 * Holds the granted operation names as a list of strings.
 */
package hik.common.isms.vmslogic.data.bean;

import java.util.List;

/**
 * <p>用户对一个资源拥有的操作权限(如 preview, playback, ptzControl, audioRecv)</p>
 */
public class ResourcePrivilege {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Matches exactly, including case, through List.contains; a null list means no privilege, so
     * the result is false.
     */
    public boolean hasPrivilege(String controlType) {
        return list != null && list.contains(controlType);
    }

}
