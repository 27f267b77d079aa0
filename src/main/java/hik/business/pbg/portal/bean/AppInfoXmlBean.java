/*
 * Describes one app package read from an AppInfo XML element: its identity, display name, icon,
 * version code and name, download address, an MD5 checksum and text about the update. Simple XML
 * fills the public fields through their annotations. strict = false skips unknown elements, while
 * every element except minVersionCode is required, so a document missing any of the others fails
 * to load.
 */
package hik.business.pbg.portal.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "AppInfo", strict = false)
public class AppInfoXmlBean {
    @Element(name = "ID")
    public String ID;
    @Element(name = "PackageName")
    public String PackageName;
    @Element(name = "DisplayName")
    public String DisplayName;
    @Element(name = "Icon")
    public String Icon;
    /**
     * VersionCode is read as an int, so a non-numeric value makes deserialization fail;
     * minVersionCode stays a String and is never parsed here, so comparing the two needs the
     * caller to convert it first.
     */
    @Element(name = "VersionCode")
    public int VersionCode;
    /**
     * required = false lets minVersionCode be absent, in which case it stays null; a caller using
     * Integer.parseInt on it must check for null first.
     */
    @Element(name = "minVersionCode", required = false)
    public String minVersionCode;
    @Element(name = "VersionName")
    public String VersionName;
    @Element(name = "Address")
    public String Address;
    /**
     * PlugfileMD5 is stored as given; no checksum is computed or compared in this class.
     */
    @Element(name = "PlugfileMD5")
    public String PlugfileMD5;
    @Element(name = "Desc")
    public String Desc;
    @Element(name = "UpdateInfo")
    public String UpdateInfo;

    /**
     * The accessors return and assign the annotated public fields directly; because the fields are
     * public, code may also bypass them.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getMinVersionCode() {
        return minVersionCode;
    }

    public void setMinVersionCode(String minVersionCode) {
        this.minVersionCode = minVersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPlugfileMD5() {
        return PlugfileMD5;
    }

    public void setPlugfileMD5(String plugfileMD5) {
        PlugfileMD5 = plugfileMD5;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getUpdateInfo() {
        return UpdateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        UpdateInfo = updateInfo;
    }

    /**
     * The display name accessors sit at the end, out of field order, with no effect on behaviour.
     */
    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }
}
