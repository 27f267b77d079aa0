/*
 * Hosts the change-password screen. onCreate loads the layout and sets up the back button and
 * title, then creates a PasswordChangePresenter for the embedded PasswordChangeView. It then reads
 * the modify id and old password from the launching intent and hands both to the view through
 * setModifyInit. The view does the input checks and sends the request; this activity only closes
 * when the back image is tapped.
 */
package hik.business.pbg.portal.view.setting.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hik.business.pbg.portal.R;
import hik.common.isms.basic.base.BaseActivity;

/**
 * 描述: 修改密码界面
 */
public class PasswordChangeActivity extends BaseActivity implements View.OnClickListener {
    private PasswordChangeView passwordChangeView;
    /**
     * The empty-string default holds only when there is no intent; getStringExtra replaces it with
     * null when the extra is absent.
     */
    private String mModifyId = "";
    private String mOldPassword = "";
    private EditText mCurPasswordEdit;
    private LinearLayout mOriginalContent;
    private View mLineOne;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pbg_portal_activity_change_password);

        initTitle();
        passwordChangeView = findViewById(R.id.password_change_view);
        passwordChangeView.setPresenter(new PasswordChangePresenter(passwordChangeView));

        Intent intent = getIntent();
        if (intent != null) {
            mModifyId = intent.getStringExtra("portal_password_modify_id");
            mOldPassword = intent.getStringExtra("portal_old_password");
        }

        if (TextUtils.isEmpty(mModifyId) && TextUtils.isEmpty(mOldPassword)) {
            mCurPasswordEdit = findViewById(R.id.edt_pswd_origin);
        }
        // Runs after the presenter is set up; the view treats a non-empty old password as the
        // value the typed current password must match.
        passwordChangeView.setModifyInit(mModifyId, mOldPassword);
    }

    private void initTitle(){
        ImageView titleLeftImage = findViewById(R.id.iv_back);
        titleLeftImage.setVisibility(View.VISIBLE);
        TextView TitleText = findViewById(R.id.tv_title);
        TitleText.setText(R.string.pbg_portal_change_password);
        titleLeftImage.setOnClickListener(this);
        mOriginalContent = findViewById(R.id.ll_original_content);
        mLineOne = findViewById(R.id.view_line_one);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        }
    }
}
