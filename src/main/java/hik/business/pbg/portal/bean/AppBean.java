/*
 * Maps an XML Body element to a status code, a description and a nested Params element through
 * Simple XML annotations; strict = false makes unknown child elements be skipped rather than fail.
 */
package hik.business.pbg.portal.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Body", strict = false)
public class AppBean {
    @Element(name = "Status")
    public int Status;
    @Element(name = "Description")
    public String Description;
    @Element(name = "Params")
    public ParamsXmlBean Params;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public ParamsXmlBean getParams() {
        return Params;
    }

    public void setParams(ParamsXmlBean params) {
        Params = params;
    }
}
