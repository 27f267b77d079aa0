/*
 * Bottom-sheet dialog that lets the user pick where recordings are searched: center storage or
 * device storage. onCreate reads the current choice and the list of supported positions from the
 * arguments bundle. onCreateView then shows only the supported options, puts a checkmark on the
 * current one and pins the window full-width to the bottom of the screen. A tap notifies the
 * listener registered through setOnRecordPositiosnOnCliCk and then closes the dialog, so the
 * listener has to be set before the user taps to hear about the choice.
 */
package hik.business.ga.video.playback.view.customviews;

import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import hik.business.ga.video.R;
import hik.business.ga.video.playback.view.intf.RecordPositionOnClick;

import java.util.List;

/**
 * 录像位置选择弹框
 *
 */
public class PlaybackRecordPosDialog extends DialogFragment implements View.OnClickListener {


    /**
     * 中心存储按钮
     */
    private TextView       centerSave;
    /**
     * 设备存储按钮
     */
    private TextView       deviceSave;
    /**
     * 录像选择类型
     */
    private int            recordSelectType;
    /**
     * 选择监听器
     */
    private RecordPositionOnClick mRecordPositionListener;
    /**
     * 设备上支持录像检索的录像类型列表
     */
    private List<Integer>  mSaveList;
    /**
     * 字符darwable
     */
    private Drawable drawable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ga_video_gray_dialog_style);
        //获取数据
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 0 means center storage and 1 means device storage, as onCreateView reads it; a
            // missing key makes getInt return 0, so the center option is ticked by default.
            recordSelectType = bundle.getInt("RECORD_POSITION");
            // Stays null when the key is absent, which makes onCreateView hide both options.
            mSaveList = bundle.getIntegerArrayList("RECORD_LIST");
        }

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 初始化布局
        View view = inflater.inflate(R.layout.ga_video_playback_record_pos_dialog, null, false);
        // 初始化图标
        drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.ga_video_collected_item_checkmark);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the drawable's minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // 初始化按钮
        centerSave = (TextView) view.findViewById(R.id.dialog_center_save);
        centerSave.setOnClickListener(this);
        deviceSave = (TextView) view.findViewById(R.id.dialog_device_save);
        deviceSave.setOnClickListener(this);
        //支持的录像存储位置类型,可多选
        if (mSaveList != null){
            // Example: a list of [1] shows only the device button, and [0, 1] shows both; the
            // values are matched as boxed Integers.
            centerSave.setVisibility(mSaveList.contains(0)?View.VISIBLE : View.GONE);
            deviceSave.setVisibility(mSaveList.contains(1)?View.VISIBLE : View.GONE);
        }else {
            centerSave.setVisibility(View.GONE);
            deviceSave.setVisibility(View.GONE);
        }
        //选中
        if (recordSelectType == 0) {
            centerSave.setCompoundDrawables(null, null, drawable, null);
        } else if (recordSelectType == 1){
            deviceSave.setCompoundDrawables(null, null, drawable, null);
        }
        //设置选择框布局
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Clearing the decor padding together with the MATCH_PARENT width lets the dialog span the
        // whole screen width.
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ga_video_j_timepopwindow_anim_style);
        // The attributes have to be written back for the width change to take effect.
        window.setAttributes(layoutParams);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_center_save) {
            if (mRecordPositionListener != null) {
                mRecordPositionListener.centerSaveOnClick();
            }
            // Both branches notify the listener first and dismiss afterwards.
            dismiss();
        } else if (id == R.id.dialog_device_save) {
            if (mRecordPositionListener != null) {
                mRecordPositionListener.deviceSaveOnClick();
            }
            dismiss();
        }
    }

    /**
     * 录像位置监听
     */
    public void setOnRecordPositiosnOnCliCk(RecordPositionOnClick listener) {
        // A null listener is allowed; taps then only close the dialog.
        mRecordPositionListener = listener;
    }
}
