/*
 * Feedback screen for one alarm: the user writes up to 200 characters, picks a feedback type and
 * attaches up to three media items. gotoPhotoSelect counts the items into a budget of two pictures
 * and one video. On submit the text must be non-blank; then the loading indicator appears and
 * UploadAttachPresenter uploads the attachment list. When uploadAllSuccess delivers the server
 * URLs, feedBack builds a JSON body and FeedbackPresenter sends it with the alarmId taken from the
 * "bean" extra. On success the screen logs, shows a toast, finishes and posts MessageEvent(1) on
 * EventBus; a failed upload opens a dialog that offers to upload again.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.utils.InputUtils;
import hik.business.pbg.portal.view.adapter.GridContentAdapter;
import hik.business.pbg.portal.view.contract.IFeedbackContract;
import hik.business.pbg.portal.view.contract.IUploadAttachContract;
import hik.business.pbg.portal.view.photoselect.PhotoSelectActivity;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;
import hik.business.pbg.portal.view.presenter.FeedbackPresenter;
import hik.business.pbg.portal.view.presenter.UploadAttachPresenter;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.core.HikBusinessLog;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 火情反馈界面，提交反馈
 */
public class FeedbackAlarmActivity extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener,
        IFeedbackContract.View, View.OnClickListener, IUploadAttachContract.View {
    /**
     * These views are assigned by ButterKnife.bind in onCreate through
     * FeedbackAlarmActivity_ViewBinding.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.tv_calculate)
    TextView tvCalculate;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.btn_feedback)
    Button btnFeedback;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.iv_pic)
    LinearLayout ivPic;
    /**
     * The adapter holds the selected Photo items and supplies the counts and the list used for
     * viewing, uploading and placing the add button.
     */
    private GridContentAdapter mAdapter;
    private static final int PHOTO_SELECT = 100;
    /**
     * maxNum caps the attachments at 3; canSelectedNum is recomputed from the adapter each time
     * the picker opens.
     */
    private int maxNum = 3;
    private int canSelectedNum = maxNum;
    private IUploadAttachContract.Presenter uploadAttachPresenter;
    private IFeedbackContract.Presenter mPresenter;
    private String alarmId = "";

    /**
     * Tapping a thumbnail opens the full viewer at that item's position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoPhotoView(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_alarm);
        ButterKnife.bind(this);
        // The launching intent must carry an AlarmItemBean under "bean", because getAlarmId is
        // called on it directly.
        AlarmItemBean bean = (AlarmItemBean) getIntent().getSerializableExtra("bean");
        alarmId = bean.getAlarmId();
        this.mPresenter = new FeedbackPresenter(this);
        uploadAttachPresenter = new UploadAttachPresenter(this, this);
        initWidget();
    }

    private void initWidget() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getString(R.string.istrawphone_msg_feedback));

        // The activity is its own TextWatcher, and onTextChanged enforces the 200-character limit.
        tvContent.addTextChangedListener(this);
        mAdapter = new GridContentAdapter(this);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // Each delete control in the grid reports its position through its view tag, which
        // OnDelListener reads.
        mAdapter.setOnDelListener(OnDelListener);
        ivPic.setOnClickListener(this);

        RadioButton fireRadioButton = findViewById(R.id.rb_fire);
        // The fire option is checked at start, so feedBack always has a checked button whose text
        // it can read.
        fireRadioButton.setChecked(true);
        // Sized and placed once here for the empty grid, and again after every add or delete.
        refreshIvAddPic();
        btnFeedback.setOnClickListener(this);
        tvContent.setFilters(new InputFilter[]{InputUtils.getInputFilter()});
    }

    /**
     * With three slots, a full list gives 0 and opens the viewer on the last item instead of the
     * picker. A negative count does nothing, and otherwise the picker gets the remaining count and
     * the per-type budgets.
     */
    private void gotoPhotoSelect() {
        canSelectedNum = maxNum - mAdapter.getListSize();
        if (canSelectedNum == 0) {
            gotoPhotoView(maxNum - 1);
        } else if (canSelectedNum < 0) {
            return;
        } else {
            //按已选内容计算剩余可选的图片和视频数
            int mPicList = 2;
            int mVideoList = 1;
            // Example: one picture and one video already chosen give canSelectedNum 1, mPicList 1
            // and mVideoList 0.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                Photo photo = mAdapter.getItem(i);
                if (photo != null) {
                    if (photo.isVideo()) {
                        mVideoList--;
                    } else {
                        mPicList--;
                    }
                }
            }
            Intent intent = new Intent(this, PhotoSelectActivity.class);
            intent.putExtra("is_show_camera", true);
            intent.putExtra("max_num", canSelectedNum);
            intent.putExtra("pic_select_num", mPicList);
            intent.putExtra("video_select_num", mVideoList);

            startActivityForResult(intent, PHOTO_SELECT);
        }
    }

    /**
     * The whole photo list goes in a Bundle, and the position sets the item the viewer opens on.
     */
    private void gotoPhotoView(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("photoPathList", mAdapter.getPhotoList());
        intent.putExtra("photoPathListBundle", bundle);
        intent.putExtra("photoPathListPosition", position);
        startActivity(intent);
    }

    /**
     * feedbackType is the visible label of the checked radio button, not its id.
     */
    private void feedBack(String picUrls, String videoUrl) {
        JSONObject objInfo = new JSONObject();
        RadioButton checkedRadioButton = findViewById(rgGroup.getCheckedRadioButtonId());
        String feedbackType = checkedRadioButton.getText().toString();
        // The content is sent untrimmed, although the submit check uses the trimmed text.
        String feedbackContent = tvContent.getText().toString();
        String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
        try {
            objInfo.put("userId", userId);
            objInfo.put("feedbackType", feedbackType);
            objInfo.put("feedbackContent", feedbackContent);
            objInfo.put("feedbackPicUrls", picUrls);
            objInfo.put("feedbackVideoUrl", videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), objInfo.toString());
        mPresenter.sendFeedBackReq(alarmId, body);
    }

    /**
     * The position comes from the tapped view's tag, so the adapter must set an Integer tag on
     * each delete control.
     */
    private View.OnClickListener OnDelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();

            deleteSelectPic(position);
        }
    };

    /**
     * The item is removed and the add button moved only when the user confirms; cancel just closes
     * the dialog.
     */
    public void deleteSelectPic(final int position) {
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(this);
        logoutDialog.setMessage(getString(R.string.confirm_delete));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm), new CustomAlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                logoutDialog.dismiss();
                mAdapter.removeItem(position);
                refreshIvAddPic();
            }
        });

        logoutDialog.setNoOnclickListener(getString(R.string.pbg_portal_cancel), new CustomAlertDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                logoutDialog.dismiss();
            }
        });

        logoutDialog.show();
    }

    /**
     * Hides the add button once three items are shown; otherwise it sizes the button like a
     * thumbnail and places it after the existing ones. imageSize is (screen width − 60dp) / 3, and
     * leftMargin is count × imageSize plus 60dp/3 once when count > 0. Example: 1080px wide at 3×
     * density gives imageSize 300, and with 2 items leftMargin 600 + 60 = 660. The button's layout
     * params must be FrameLayout.LayoutParams.
     */
    private void refreshIvAddPic() {
        if (mAdapter.getCount() == maxNum) {
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setVisibility(View.VISIBLE);
            int widthPx = OtherUtils.getWidthInPx(this);
            int dip2px = OtherUtils.dip2px(this, 60);
            int imageSize = (widthPx - dip2px) / 3;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
            layoutParams.leftMargin = mAdapter.getCount() * imageSize + (mAdapter.getCount() > 0 ? 1 : 0) * OtherUtils.dip2px(this, 60) / 3;
            layoutParams.height = imageSize;
            layoutParams.width = imageSize;
            ivPic.setLayoutParams(layoutParams);
        }
    }

    /**
     * Empty because the TextWatcher interface requires it; all the work is in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * One listener serves both the add button and the submit button, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_pic) {
            gotoPhotoSelect();
        } else if (v.getId() == R.id.btn_feedback) {
            // Trimming rejects text made only of whitespace.
            String feedContent = tvContent.getText().toString().trim();
            if (TextUtils.isEmpty(feedContent)) {
                showToast("请输入反馈内容");
                tvContent.requestFocus();
                return;
            }
            this.showLoading(R.string.istrawphone_loadingtext_submit);
            // The feedback request is sent only later, from uploadAllSuccess, after the
            // attachments are uploaded.
            uploadAttachPresenter.uploadAttachs(mAdapter.getPhotoList());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the picker appends photos; a cancelled pick leaves the list as it
        // was.
        if (resultCode == RESULT_OK) {
            if (requestCode == PHOTO_SELECT) {
                Bundle bundle = data.getBundleExtra("photo_select_bundle");
                ArrayList<Photo> photos = bundle.getParcelableArrayList("photo_select");
                mAdapter.addData(photos);
                refreshIvAddPic();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String string = s.toString();
        // Example: pasting 250 characters keeps the first 200, moves the cursor to the end and
        // shows "200/200". The setText call fires onTextChanged again, but at 200 characters it
        // takes no further action.
        if (string.length() > 200) {
            string = string.substring(0, 200);
            tvContent.setText(string);
            tvContent.setSelection(string.length());
        }
        tvCalculate.setText(string.length() + "/200");
    }

    /**
     * Replaces the FeedbackPresenter created in onCreate.
     */
    @Override
    public void setPresenter(IFeedbackContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Becomes false once finish has been called.
     */
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public void showLoading(int id) {
        ISMSLoadingUtil.show(this, id);
    }

    @Override
    public void dismissLoading() {
        ISMSLoadingUtil.cancel();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * The screen finishes before the event is posted, and MessageEvent(1) tells EventBus
     * subscribers that feedback was sent.
     */
    @Override
    public void feedbackSuccess() {
        HikBusinessLog.getIns().writePortalLog("消息", "火情反馈", "移动端",
                SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", ""), "火情反馈成功", true);
        showToast("反馈成功");
        finish();
        EventBus.getDefault().post(new MessageEvent<>(1));
    }

    /**
     * Called per uploaded item; the grid is refreshed so it shows the updated Photo state.
     */
    @Override
    public void uploadSuccess(Photo photo) {
        Log.d("Feedback", "上传成功,服务器地址为==" + photo.getServerPath());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The loading indicator is dismissed before the retry dialog opens.
     */
    @Override
    public void uploadFailed(String msg) {
        dismissLoading();
        reminderReSubmit();
    }

    /**
     * Confirming uploads the entire current list again; cancelling only closes the dialog, so
     * nothing is submitted.
     */
    private void reminderReSubmit() {
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(this);
        logoutDialog.setMessage(getString(R.string.notify_attachment_upload_failed));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm), new CustomAlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                logoutDialog.dismiss();
                ISMSLoadingUtil.show(FeedbackAlarmActivity.this);
                uploadAttachPresenter.uploadAttachs(mAdapter.getPhotoList());
            }
        });

        logoutDialog.setNoOnclickListener(getString(R.string.pbg_portal_cancel), new CustomAlertDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                logoutDialog.dismiss();
            }
        });

        logoutDialog.show();
    }

    /**
     * The uploaded picture URLs and video URL are passed on unchanged into the JSON body.
     */
    @Override
    public void uploadAllSuccess(String picUrls, String videoUrl) {
        feedBack(picUrls, videoUrl);

    }
}
