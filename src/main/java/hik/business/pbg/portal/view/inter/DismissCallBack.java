/*
 * Single-method callback that hands one string to its implementer.
 */
package hik.business.pbg.portal.view.inter;

public interface DismissCallBack {
    void callback(String string);
}
