/*
 * Pairs an app's package name and display name with its icon Drawable; holding the Drawable keeps
 * it in memory for as long as this object lives.
 */
package hik.business.pbg.portal.bean;

import android.graphics.drawable.Drawable;

public class MapAppInfo {
    private String pkgName;
    private String appName;
    private Drawable appIcon;

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
