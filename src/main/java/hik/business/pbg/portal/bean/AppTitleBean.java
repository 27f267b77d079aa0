/*
 * Holds one title string with a getter and setter.
 */
package hik.business.pbg.portal.bean;

public class AppTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
