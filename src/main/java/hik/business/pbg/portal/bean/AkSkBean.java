/*
 * Holds two strings, ak and sk, each with a getter and setter and no checks.
 */
package hik.business.pbg.portal.bean;

public class AkSkBean {
    private String ak;
    private String sk;

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }
}
