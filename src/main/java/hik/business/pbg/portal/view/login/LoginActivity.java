package hik.business.pbg.portal.view.login;

import android.os.Bundle;

import hik.common.isms.basic.base.BaseActivity;

/**
 * Login screen: hosts LoginView and its LoginPresenter, which fills the form from the last login.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginView loginView = new LoginView(this);
        setContentView(loginView);
        new LoginPresenter(loginView).start();
    }
}
