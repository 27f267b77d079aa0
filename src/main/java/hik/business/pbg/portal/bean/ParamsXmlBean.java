/*
 * Maps the Params element of a page XML document through Simple XML; strict = false lets unlisted
 * elements and attributes pass without failing the read.
 */
package hik.business.pbg.portal.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 页面xml解析实体类
 */
@Root(name = "Params", strict = false)
public class ParamsXmlBean {

    @Element(name = "AppServerAPIAddr")
    public String AppServerAPIAddr;

    @Element(name = "AppInfo")
    public AppInfoXmlBean AppInfo;

    public String getAppServerAPIAddr() {
        return AppServerAPIAddr;
    }

    public void setAppServerAPIAddr(String appServerAPIAddr) {
        AppServerAPIAddr = appServerAPIAddr;
    }

    public AppInfoXmlBean getAppInfo() {
        return AppInfo;
    }

    public void setAppInfo(AppInfoXmlBean appInfo) {
        AppInfo = appInfo;
    }
}
