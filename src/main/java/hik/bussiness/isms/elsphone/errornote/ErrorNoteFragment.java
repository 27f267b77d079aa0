/*
 * Shows the details of a stream error on a full page. The factory stores a list of strings and a
 * tag in the arguments, and onCreate reads them back. The view then fills five text fields from
 * the list by position, masking the IPv4 address and port inside the URL. The back button removes
 * the fragment by looking it up under the stored tag, so the caller must add it under that same
 * tag.
 */
package hik.bussiness.isms.elsphone.errornote;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hik.bussiness.isms.elsphone.R;
import hik.common.isms.basic.base.BaseFragment;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *@Description:  取流错误备注页面
 */
public class ErrorNoteFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Entries are read by position into the fields whose ids name the error code, camera name,
     * camera index code, query stream URL and trace id.
     */
    private ArrayList<String> mErrorNoteContents;
    /**
     * Tag under which the fragment was added; onBackPress needs it to find and remove this
     * fragment.
     */
    private String mFragmentTag;


    /**
     * 创建备注fragment，并传入相应信息
     */
    public static ErrorNoteFragment newInstance(ArrayList<String> errorNoteContents,
                                                String fragmentTag) {
        ErrorNoteFragment fragment = new ErrorNoteFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("args_fragment_error_notes", errorNoteContents);
        args.putString("args_fragment_resource_type", fragmentTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取传递过来的错误信息
        if (getArguments() != null) {
            mErrorNoteContents = getArguments().getStringArrayList("args_fragment_error_notes");
            mFragmentTag = getArguments().getString("args_fragment_resource_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.elsphone_fragment_error_note, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.back_button).setOnClickListener(this);

        TextView tvErrorCode = view.findViewById(R.id.isms_video_stream_error_code);
        // The list must hold at least five entries, or get throws IndexOutOfBoundsException.
        tvErrorCode.setText(mErrorNoteContents.get(0));

        TextView tvResourceName = view.findViewById(R.id.isms_video_camera_name);
        tvResourceName.setText(mErrorNoteContents.get(1));

        TextView tvResourceIndex = view.findViewById(R.id.isms_video_camera_index_code);
        tvResourceIndex.setText(mErrorNoteContents.get(2));

        TextView tvUrl = view.findViewById(R.id.isms_video_query_stream_url);
        // Only the URL is masked; the other fields are shown exactly as given.
        tvUrl.setText(hideIpAndPort(mErrorNoteContents.get(3)));

        TextView tvTraceId = view.findViewById(R.id.isms_video_trace_id);
        tvTraceId.setText(mErrorNoteContents.get(4));
    }

    //截取ip和端口号 并隐藏
    private String hideIpAndPort(String url) {
        // Matches four dot-separated numbers from 0 to 255 followed by a colon and up to five
        // digits. The port group is not optional, so an address without a colon is left unmasked.
        final String IP_ADDRESS =
            "(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})(\\.(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1"
                + ",2})){3}(:\\d{0,5})";
        Pattern pattern = Pattern.compile(IP_ADDRESS);
        Matcher matcher = pattern.matcher(url);
        StringBuffer sb = new StringBuffer();
        // Each match is replaced by its masked form. appendReplacement copies the text before the
        // match, and appendTail adds the text after the last match. The replacement contains only
        // digits, dots, stars and a colon, so no $ or backslash escaping is needed.
        while (matcher.find()) {
            String src = matcher.group();
            String ip = replaceAction(src);
            matcher.appendReplacement(sb, ip);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    // 需要隐藏ip的第二位和第三位数字，和端口号的第二位到倒数第二位
    private String replaceAction(String ipAddress) {
        // An empty input, which the pattern never yields, gets a fixed run of stars.
        if (TextUtils.isEmpty(ipAddress)) {
            return "***********";
        }
        char[] text = ipAddress.toCharArray();
        // dotCount tracks which octet is being copied. colonPos stays 0 until the colon is seen; a
        // match never starts with a colon, so 0 means not seen yet.
        int dotCount = 0;
        int colonPos = 0;

        StringBuilder sb = new StringBuilder();
        int size = text.length;
        for (int i = 0; i < size; i++) {
            if (text[i] == '.') {
                dotCount++;
                sb.append(".");
            } else if (dotCount >= 1 && dotCount < 3) {
                sb.append("*");
            } else {
                if (text[i] == ':') {
                    sb.append(":");
                    colonPos = i;
                } else if (colonPos > 0 && (i > colonPos + 1) && (i < size - 1)) {
                    sb.append("*");
                } else {
                    sb.append(text[i]);
                }
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_button) {
            onBackPress();
        }
    }

    private void onBackPress() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        // Only the fragment added under its own tag is removed; if it is not found, the click does
        // nothing.
        Fragment removeFragment = fm.findFragmentByTag(mFragmentTag);
        if (removeFragment == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.animator.isms_isecure_fragment_slide_right_enter,
            R.animator.isms_isecure_fragment_slide_right_exit);
        transaction.remove(removeFragment);
        // commitAllowingStateLoss lets the removal go through even after the host has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

}
