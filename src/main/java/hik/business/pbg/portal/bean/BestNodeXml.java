/*
 * Reads the Location element of a BestNodeInfo XML root; strict = false ignores other elements,
 * while Location itself is required.
 */
package hik.business.pbg.portal.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BestNodeInfo", strict = false)
public class BestNodeXml {
    @Element(name = "Location")
    public String Location;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }
}
