/*
 * Lets a user close out one fire alarm. On start it reads the alarm from the launching intent,
 * gets a client token off the main thread, loads fire-reason types from the server and turns them
 * into radio buttons. The user enters a burnt area and handling text, and attaches up to three
 * items (the picker is given quotas of two pictures and one video). Pressing finish checks the
 * input and has the presenter upload the attachments; only once uploadAllSuccess delivers their
 * URLs does it fetch a fresh token and post the handling JSON for alarmId. On success, or when the
 * server says the alarm was already handled, hasDealed makes finish() return RESULT_OK and post a
 * MessageEvent.
 */
package hik.business.pbg.portal.view.alarm_info;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import hik.business.ga.common.base.BaseActivity;
import hik.business.ga.common.utils.AppUtil;
import hik.business.ga.common.utils.DisplayUtil;
import hik.business.ga.common.utils.SharePrefenceUtil;
import hik.business.ga.common.utils.ToastUtil;
import hik.business.ga.common.widgets.dialog.CustomAlertDialog;
import hik.business.pbg.portal.R;
import hik.business.pbg.portal.bean.AlarmItemBean;
import hik.business.pbg.portal.bean.MessageEvent;
import hik.business.pbg.portal.bean.TypeBean;
import hik.business.pbg.portal.network.Apiservice;
import hik.business.pbg.portal.network.BaseHttpCallback;
import hik.business.pbg.portal.network.BaseObserver;
import hik.business.pbg.portal.network.RetrofitHelper;
import hik.business.pbg.portal.utils.InputUtils;
import hik.business.pbg.portal.utils.ParseUtils;
import hik.business.pbg.portal.view.adapter.GridContentAdapter;
import hik.business.pbg.portal.view.contract.IUploadAttachContract;
import hik.business.pbg.portal.view.photoselect.PhotoSelectActivity;
import hik.business.pbg.portal.view.photoselect.bean.Photo;
import hik.business.pbg.portal.view.photoselect.utils.OtherUtils;
import hik.business.pbg.portal.view.photoview.PhotoViewActivity;
import hik.business.pbg.portal.view.presenter.UploadAttachPresenter;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.isms.basic.utils.ISMSLoadingUtil;
import hik.common.isms.corewrapper.HikErrorConsumer;
import hik.common.isms.corewrapper.core.HikBusinessLog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 火情处置Activity
 */
public class DealActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IUploadAttachContract.View {
    /**
     * Request code that pairs the picker started in gotoPhotoSelect with the check in
     * onActivityResult; results for any other request code are ignored there.
     */
    private static final int PHOTO_SELECT = 0x64;//相册选择
    @BindView(R.id.tv_calculate)
    TextView tvCalculate;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    private GridContentAdapter adapter;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.iv_pic)
    LinearLayout ivPic;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gr_group)
    RadioGroup grGroup;
    /**
     * Attachment URLs handed over by uploadAllSuccess; finishAlarm sends them as handlePicUrls and
     * handleVideoUrl, so they stay null until a full upload round has succeeded.
     */
    private String pirUrls;
    private String videoUrl;
    /**
     * Set once the server has dealt with the alarm (success, or code -2); finish() reads it to
     * decide whether to report RESULT_OK and post the refresh event.
     */
    private boolean hasDealed = false;
    /**
     * Slot total shared by the picker limits and refreshIvAddPic; canSelectedNum is recomputed as
     * maxNum minus the adapter's list size on every picker launch, so its starting value is only a
     * default.
     */
    private int maxNum = 3;//当前页可选择的图片数量最大值
    private int canSelectedNum = maxNum;//当前还可以选择的图片数量
    /**
     * Taken from the intent's AlarmItemBean in onCreate and passed to handleAlarm to name the
     * alarm being closed.
     */
    private String alarmId = "";
    private IUploadAttachContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_deal);
        ButterKnife.bind(this);
        // The launching intent must carry an AlarmItemBean under "bean"; without it the next line
        // throws a NullPointerException.
        AlarmItemBean alarmItemBean = (AlarmItemBean) getIntent().getSerializableExtra("bean");
        alarmId = alarmItemBean.getAlarmId();
        initWidget();
        // Asynchronous: the reason buttons appear only when the server replies, so grGroup can
        // still be empty if the user submits before then.
        sendGetTypeReq("fireReason");
        presenter = new UploadAttachPresenter(this, this);
    }

    private void initWidget() {
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.istrawphone_msg_finish));
        btnFinish.setOnClickListener(this);
        adapter = new GridContentAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        adapter.setOnDelListener(OnDelListener);
        ivPic.setOnClickListener(this);
        etContent.addTextChangedListener(contentWatcher);
        etContent.setFilters(new InputFilter[]{InputUtils.getInputFilter()});
        // Run once here so the add tile is sized and placed for an empty grid before any item is
        // picked.
        refreshIvAddPic();
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String s = charSequence.toString();
            // Caps the text at 200 characters; setText re-enters onTextChanged with exactly 200
            // characters, which skips this branch, so the recursion stops after one level.
            // Example: pasting 205 characters keeps the first 200, moves the cursor to the end and
            // shows 200/200.
            if (s.length() > 200) {
                s = s.substring(0, 200);
                etContent.setText(s);
                etContent.setSelection(s.length());
            }
            tvCalculate.setText(s.length() + "/200");
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private View.OnClickListener OnDelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter's delete control must carry its item position as an Integer tag; a
            // missing or non-Integer tag makes this cast throw.
            int position = (Integer) view.getTag();
            deleteSelectPic(position);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_finish) {
            // Checks run in on-screen order and stop at the first failure, focusing that field, so
            // nothing is uploaded until both area and content pass.
            String fireArea = etArea.getText().toString().trim();
            if (TextUtils.isEmpty(fireArea)) {
                showToast("请输入着火面积");
                etArea.requestFocus();
                return;
            } else {
                // Values outside 1-10000 are rejected at this step.
                int area = ParseUtils.parse2Int(fireArea);
                if (area < 1 || area > 10000) {
                    showToast("着火面积只能输入1-10000之间的正整数");
                    etArea.requestFocus();
                    return;
                }
            }
            // Trimmed only for the emptiness check, so text of only spaces is rejected, while
            // finishAlarm later sends the text as typed.
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入处置内容");
                etContent.requestFocus();
                return;
            }
            // This dialog stays up across the upload and the later alarm request; it is cancelled
            // on upload failure, token failure, a missing reason, or when the request ends.
            ISMSLoadingUtil.show(this, R.string.istrawphone_loadingtext_submit);
            // Submitting starts with the attachments, not the alarm request: the presenter reports
            // back through uploadSuccess, uploadFailed or uploadAllSuccess, and only the last
            // leads on to sendFinishAlarmReq.
            presenter.uploadAttachs(adapter.getPhotoList());
        } else if (v.getId() == R.id.iv_pic) {
            gotoPhotoSelect();
        }
    }

    /**
     * 获取照片按钮点击事件
     */
    private void gotoPhotoSelect() {
        // Example: with two items held, canSelectedNum is 1 and the picker opens; with three it is
        // 0 and the viewer opens on the last slot, index 2, instead.
        canSelectedNum = maxNum - adapter.getListSize();
        if (canSelectedNum == 0) {//当前选取的已达到最大数量
            gotoPhotoView(maxNum - 1);
        } else if (canSelectedNum < 0) {//选取的超过了最大上限
            return;
        } else {
            // The picker gets separate quotas of two pictures and one video, each reduced by the
            // items already held. Example: one picture and one video held gives max_num 1,
            // pic_select_num 1, video_select_num 0.
            int pictureNum = 2;
            int videoNum = 1;
            for (int i = 0; i < adapter.getCount(); i++) {
                Photo photo = adapter.getItem(i);
                if (photo != null) {
                    if (photo.isVideo()) {
                        videoNum--;
                    } else {
                        pictureNum--;
                    }
                }
            }
            Intent intent = new Intent(this, PhotoSelectActivity.class);
            intent.putExtra("is_show_camera", true);
            intent.putExtra("max_num", canSelectedNum);
            intent.putExtra("pic_select_num", pictureNum);
            intent.putExtra("video_select_num", videoNum);
            startActivityForResult(intent, PHOTO_SELECT);
        }
    }

    /**
     * The client token is fetched synchronously inside subscribe; subscribeOn moves that to a new
     * thread and observeOn brings the token back to the main thread, where finishAlarm reads
     * views.
     */
    private void sendFinishAlarmReq() {
        ISMSLoadingUtil.show(this, R.string.istrawphone_loadingtext_submit);
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> singleEmitter) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                singleEmitter.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        finishAlarm(s);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        // A token error ends the submission here: the dialog opened at submit is
                        // dismissed and a generic network or server error is shown.
                        ISMSLoadingUtil.cancel();
                        ToastUtil.showToast(DealActivity.this, getString(R.string.pbg_message_net_or_server_error));
                    }
                }));
    }

    private void finishAlarm(String token) {
        JSONObject jsonObject = new JSONObject();
        // 从grGroup中获取到选中的按钮
        View checkedButton = findViewById(grGroup.getCheckedRadioButtonId());
        // With nothing checked the group reports -1 and no view is found; since addFireReasons
        // checks the first button whenever it adds any, this is reached only when the reason list
        // failed to load or came back empty.
        if (checkedButton == null) {
            ISMSLoadingUtil.cancel();
            showToast("请选择火情原因");
            return;
        }
        // 获取tag
        String fireReason = checkedButton.getTag().toString();
        String handleContent = etContent.getText().toString();
        String fireArea = etArea.getText().toString();
        // The user id comes from shared preferences under SP_USER_ID, with an empty string when it
        // is absent.
        String userId = SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", "");
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("fireReason", fireReason);
            jsonObject.put("fireArea", fireArea);
            jsonObject.put("handleContent", handleContent);
            // With org.json a null value removes the key, so while pirUrls or videoUrl is null
            // that field is left out of the body.
            jsonObject.put("handlePicUrls", pirUrls);
            jsonObject.put("handleVideoUrl", videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body carries only the form fields; the token and alarmId travel as separate
        // handleAlarm arguments.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject.toString());
        RetrofitHelper.createJsonApi(Apiservice.class)
                .handleAlarm(token, alarmId, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<List>() {
                    @Override
                    public void onSuccess(List list) {
                        HikBusinessLog.getIns().writePortalLog("消息", "火情处置", "移动端",
                                SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", ""),
                                "火情处置成功", true);
                        showToast("处置成功");
                        // hasDealed must be set before finish(), which reads it to return
                        // RESULT_OK and post the refresh event.
                        hasDealed = true;
                        finish();
                    }

                    @Override
                    public void onFail(String code, String desc) {
                        // Code -2 means the alarm was already handled on another terminal: the
                        // list is told to refresh and hasDealed is set, but the screen stays open,
                        // and its later finish() will also return RESULT_OK.
                        if ("-2".equals(code)) {
                            showToast("消息已经在其他终端被处理");
                            EventBus.getDefault().post(new MessageEvent<>(0));
                            hasDealed = true;
                        } else {
                            HikBusinessLog.getIns().writePortalLog("消息", "火情处置", "移动端",
                                    SharePrefenceUtil.getValue(AppUtil.getContext(), "SP_USER_ID", ""),
                                    "火情处置失败", false);
                            showToast(desc);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the loading dialog shown at submit once this request ends.
                        ISMSLoadingUtil.cancel();
                    }

                    @Override
                    public void onStart(Disposable d) {
                    }
                }));
    }


    @Override
    public void finish() {
        // Every exit, the back arrow included, passes through here; only a handled alarm reports
        // RESULT_OK and posts MessageEvent(0) so listeners can refresh.
        if (hasDealed) {
            setResult(RESULT_OK);
            EventBus.getDefault().post(new MessageEvent<>(0));
        }
        super.finish();
    }

    /**
     * 删除某张图片
     */
    public void deleteSelectPic(final int position) {
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(this);
        logoutDialog.setMessage(getString(R.string.confirm_delete));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm), new CustomAlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                logoutDialog.dismiss();
                // Removing an item frees a slot and shifts the add tile left, so it is laid out
                // again right away.
                adapter.removeItem(position);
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
     * 显示图片添加按钮
     */
    private void refreshIvAddPic() {
        // At three items the add tile is hidden; otherwise it is placed right after the last item
        // as one more cell.
        if (adapter.getCount() == maxNum) {
            ivPic.setVisibility(View.GONE);
        } else {
            ivPic.setVisibility(View.VISIBLE);
            // Cells are a third of the screen width less 60 dp. Example: on a 1080 px screen where
            // 60 dp is 180 px, each cell is 300 px; with two items the tile's left margin is 2 ×
            // 300 + 180 / 3 = 660 px, and with none the gap term is 0, so the margin is 0.
            int imageWidth = OtherUtils.getWidthInPx(this) - OtherUtils.dip2px(this, 20 * 3);
            imageWidth = imageWidth / 3;
            double gapCount = adapter.getCount() > 0 ? 1 : 0;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPic.getLayoutParams();
            layoutParams.leftMargin = adapter.getCount() * imageWidth + (int) (OtherUtils.dip2px(this, 20 * 3) / 3 * gapCount);
            layoutParams.height = imageWidth;
            layoutParams.width = imageWidth;
            ivPic.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        gotoPhotoView(position);
    }

    /**
     * 查看用户点击时所选的所有图或视频
     */
    private void gotoPhotoView(int position) {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        Bundle bundle = new Bundle();
        // The viewer gets the whole attachment list plus the start index, so it can page through
        // every item from the one tapped.
        bundle.putParcelableArrayList("photoPathList", adapter.getPhotoList());
        intent.putExtra("photoPathListBundle", bundle);
        intent.putExtra("photoPathListPosition", position);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the picker must return its list in the photo_select_bundle extra; a
        // cancelled pick or another request code leaves the attachments unchanged.
        if (requestCode == PHOTO_SELECT && resultCode == RESULT_OK) {
            Bundle bundle = data.getBundleExtra("photo_select_bundle");
            ArrayList<Photo> selectedList = bundle.getParcelableArrayList("photo_select");
            // refreshIvAddPic then moves or hides the add tile for the new count.
            adapter.addData(selectedList);
            refreshIvAddPic();
        }
    }

    /**
     * Same token-then-request pattern as sendFinishAlarmReq; type is forwarded to getTypes, and
     * onCreate passes fireReason.
     */
    public void sendGetTypeReq(final String type) {
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> singleEmitter) {
                String token = HiCoreServerClient.getInstance().requestClientToken(false, true);
                singleEmitter.onSuccess(token);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        getListByType(s, type);
                    }
                }, new HikErrorConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ISMSLoadingUtil.cancel();
                        ToastUtil.showToast(DealActivity.this, "获取火情类型失败");
                    }
                }));
    }

    private void getListByType(String token, String type) {
        RetrofitHelper.createJsonApi(Apiservice.class)
                .getTypes(token, type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseHttpCallback<List<TypeBean>>() {
                    @Override
                    public void onSuccess(List<TypeBean> typeBeans) {
                        addFireReasons(typeBeans);
                    }

                    @Override
                    public void onFail(String code, String desc) {
                        // A failed lookup leaves grGroup empty, so a later submit stops at the
                        // reason check in finishAlarm.
                        ToastUtil.showToast(DealActivity.this, "获取火情类型失败");
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart(Disposable d) {
                    }
                }));
    }

    /**
     * For each type this adds a thin divider and then a radio button to grGroup, so the group
     * holds two children per type.
     */
    private void addFireReasons(List<TypeBean> typeBeans) {
        if (typeBeans.isEmpty()) {
            return;
        }
        for (int i = 0; i < typeBeans.size(); i++) {
            AppCompatRadioButton radioButton = new AppCompatRadioButton(this);
            int margin = DisplayUtil.dip2px(this, 8);
            int silverMargin = DisplayUtil.dip2px(this, 4);
            View view = new View(this);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(margin, silverMargin, margin, silverMargin);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(getResources().getColor(R.color.ga_message_common_bg_color));
            grGroup.addView(view);

            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // Ids are the list indexes 0 to n-1, which lets check(0) below select the first
            // reason; the tag keeps the code that finishAlarm submits.
            radioButton.setId(i);
            radioButton.setText(typeBeans.get(i).getName());
            radioButton.setTag(typeBeans.get(i).getCode());

            //清除默认点label
            radioButton.setButtonDrawable(null);

            // The radio_button drawable, 26 dp square, replaces the default indicator on the right
            // side; setBounds is needed because setCompoundDrawables draws with the bounds exactly
            // as given.
            Drawable drawable = getDrawable(R.drawable.radio_button);
            int indicatorSize = DisplayUtil.dip2px(this, 26);
            drawable.setBounds(0, 0, indicatorSize, indicatorSize); //第一个 0 是距左边距离，第二个 0 是距上边距离
            radioButton.setCompoundDrawables(null, null, drawable, null);//只放右边图片
            radioButton.setPadding(margin, 8, 8, 8);
            radioButton.setLayoutParams(params);
            grGroup.addView(radioButton);
            grGroup.requestLayout();
        }
        if (typeBeans.size() > 0) {
            // Preselecting the first reason lets the user submit without touching the group.
            grGroup.check(0);
        }
    }

    @Override
    public void dismissLoading() {
        ISMSLoadingUtil.cancel();
    }

    @Override
    public void showToast(String content) {
        ToastUtil.showToast(this, content);
    }

    @Override
    public void uploadSuccess(Photo photo) {
        Log.d("Feedback", "上传成功,服务器地址为==" + photo.getServerPath());
        // Called during submit each time one attachment finishes uploading; the grid is redrawn so
        // that item's updated state shows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void uploadFailed(String message) {
        // Ends the submit dialog, then asks whether to retry; confirming shows a loading dialog
        // again and re-uploads the whole list.
        dismissLoading();
        reminderReSubmit();
    }

    @Override
    public void uploadAllSuccess(String picUrls, String videoUrls) {
        // Stores the URLs for finishAlarm and moves on to the alarm request, which again needs a
        // fresh token.
        pirUrls = picUrls;
        videoUrl = videoUrls;
        sendFinishAlarmReq();
    }

    /**
     * 提示重新提交
     */
    private void reminderReSubmit() {
        final CustomAlertDialog logoutDialog = new CustomAlertDialog(this);
        logoutDialog.setMessage(getString(R.string.notify_attachment_upload_failed));
        logoutDialog.setYesOnclickListener(getString(R.string.pbg_portal_confirm), new CustomAlertDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                logoutDialog.dismiss();
                ISMSLoadingUtil.show(DealActivity.this);
                presenter.uploadAttachs(adapter.getPhotoList());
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
}
