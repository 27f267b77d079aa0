/*
 * Single-method callback receiving one string, named ticket, on success.
 */
package hik.business.pbg.portal.view.inter;

public interface GetTokenCallBackListener {
    void onSuccess(String ticket);
}
