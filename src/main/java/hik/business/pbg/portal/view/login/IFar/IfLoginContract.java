/*
 * Declares the login actions a presenter offers a view: credential login, captcha fetching,
 * relogin handling after an error code, and pattern login.
 */
package hik.business.pbg.portal.view.login.IFar;

public interface IfLoginContract {
    interface Presenter {
        void login(String accountName, String password, String codeId, String checkNum, String mServerAddress, String mServerPort);

        void getVerifyCode(String accountName, String mServerAddress, String mServerPort);

        void handleRelogin(int type);

        void patternLogin();

        void attemptLogin(String accountName, String password, String verifyCodeID, String verifyCode);
    }
}
