/*
 * Holds a user id and a person name plus a checked flag that starts false and changes through
 * setChecked, with no checks on any field.
 */
package hik.business.pbg.portal.bean;

public class UserItemBean {
    private String id;
    private String personName;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
