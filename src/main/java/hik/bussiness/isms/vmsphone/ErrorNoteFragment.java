/*
 * Shows a five-field error report for a failed stream or talk request: error code, camera name,
 * camera index code, request URL and trace id. newInstance packs the string list and a
 * resource-type tag into the fragment arguments, and onCreate unpacks them. onCreateView then
 * inflates the layout and initView fills each text view by list position. The URL is passed
 * through hideIpAndPort so that middle address octets and port digits are shown as asterisks. The
 * title bar's back tap is forwarded to whatever listener was set with setOnBackPressClickListener.
 */
package hik.bussiness.isms.vmsphone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.isms.basic.base.BaseFragment;
import hik.common.isms.basic.utils.HuiSDKUtils;
import hik.common.isms.basic.widget.IsmsCommonTitleBar;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrorNoteFragment extends BaseFragment {
    /**
     * Read by position in initView: 0 error code, 1 camera name, 2 index code, 3 URL, 4 trace id.
     * The list therefore needs at least five entries, and it stays null when the fragment has no
     * arguments.
     */
    private ArrayList<String> mErrorNoteContents;
    /**
     * Only ERROR_FRAGMENT_TALK changes behaviour (the URL label); any other value, including null,
     * gets the stream-URL label.
     */
    private String mErrorNoteResourceType;
    /**
     * Optional; when null, tapping back in the title bar does nothing.
     */
    private OnBackPressClickListener mOnBackPressClickListener;

    public ErrorNoteFragment() {
    }

    public static ErrorNoteFragment newInstance(ArrayList<String> errorNotes, String resourceType) {
        ErrorNoteFragment fragment = new ErrorNoteFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(Constants.ARGS_FRAGMENT_ERROR_NOTES, errorNotes);
        args.putString(Constants.ARGS_FRAGMENT_RESOURCE_TYPE, resourceType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so the fields are filled before onCreateView calls initView.
        Bundle args = this.getArguments();
        if (args != null) {
            mErrorNoteContents = args.getStringArrayList(Constants.ARGS_FRAGMENT_ERROR_NOTES);
            mErrorNoteResourceType = args.getString(Constants.ARGS_FRAGMENT_RESOURCE_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vmsphone_fragment_error_note, container, false);
        initView(view);

        return view;
    }

    private void initView(View view) {
        IsmsCommonTitleBar titleBar = view.findViewById(R.id.toolbar_title);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBackPressClickListener != null) {
                    mOnBackPressClickListener.onBackPress(view);
                }
            }
        });

        int textColor = HuiSDKUtils.getNeutral2_70();
        TextView title = view.findViewById(R.id.isms_video_stream_error_code_tip);
        title.setTextColor(textColor);
        TextView errorCode = view.findViewById(R.id.isms_video_stream_error_code);
        errorCode.setTextColor(textColor);
        errorCode.setText(mErrorNoteContents.get(0));

        title = view.findViewById(R.id.isms_video_camera_name_tip);
        title.setTextColor(textColor);
        TextView name = view.findViewById(R.id.isms_video_camera_name);
        name.setText(mErrorNoteContents.get(1));
        name.setTextColor(textColor);

        title = view.findViewById(R.id.isms_video_camera_index_code_tip);
        title.setTextColor(textColor);
        TextView indexCode = view.findViewById(R.id.isms_video_camera_index_code);
        indexCode.setText(mErrorNoteContents.get(2));
        indexCode.setTextColor(textColor);

        TextView urlTips = view.findViewById(R.id.isms_video_query_stream_url_tip);
        urlTips.setTextColor(textColor);
        if (Constants.ERROR_FRAGMENT_TALK.equals(mErrorNoteResourceType)) {
            urlTips.setText(R.string.vmsphone_error_note_view_talk_url);
        } else {
            urlTips.setText(R.string.vmsphone_error_note_view_query_stream_url);
        }
        TextView url = view.findViewById(R.id.isms_video_query_stream_url);
        // The URL is masked before display; an empty or null URL becomes a fixed run of asterisks.
        String unHideUrl = hideIpAndPort(mErrorNoteContents.get(3));
        url.setText(unHideUrl);
        url.setTextColor(textColor);

        title = view.findViewById(R.id.isms_video_trace_id_tip);
        title.setTextColor(textColor);
        TextView traceId = view.findViewById(R.id.isms_video_trace_id);
        traceId.setTextColor(textColor);
        traceId.setText(mErrorNoteContents.get(4));
    }

    private String hideIpAndPort(String url) {
        if (TextUtils.isEmpty(url)) {
            return "***********";
        }

        final String ipCompark = "(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})(\\.(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})){3}(:\\d{0,5})";
        final String doMainCompark = "[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)(:\\d{0,5})";
        Pattern pattern = Pattern.compile(ipCompark);
        boolean isIP = false;
        Matcher matcher = pattern.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            isIP = true;
            matcher.appendReplacement(sb, replaceAction(matcher.group()));
        }
        if (!isIP) {
            pattern = Pattern.compile(doMainCompark);
            matcher = pattern.matcher(url);
            while (matcher.find()) {
                matcher.appendReplacement(sb, replaceOnlyPortAction(matcher.group()));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Leaves the host as is and stars each port digit except the first and last. For example,
     * "host.com:443" becomes "host.com:4*3". The digit right after ':' is kept because of i >
     * portIndex + 1, and the last character because of i < length - 1.
     */
    private String replaceOnlyPortAction(String group) {
        if (TextUtils.isEmpty(group)) {
            return "***********";
        }
        char[] chars = group.toCharArray();
        StringBuilder builder = new StringBuilder();
        int portIndex = 0, length = chars.length;
        for (int i = 0;i < length;i++) {
            char cc = chars[i];
            if (cc == ':') {
                builder.append(":");
                portIndex = i;
            } else if (portIndex > 0 && i > portIndex + 1 && i < length - 1) {
                builder.append("*");
            } else {
                builder.append(cc);
            }
        }
        return builder.toString();
    }

    private String replaceAction(String group) {
        if (TextUtils.isEmpty(group)) {
            return "***********";
        }
        char[] chars = group.toCharArray();
        StringBuilder builder = new StringBuilder();
        int dotCount = 0, portIndex = 0, length = chars.length;
        for (int i = 0;i < length;i++) {
            char cc = chars[i];
            if (cc == '.') {
                dotCount += 1;
                builder.append(".");
            } else if (dotCount >=1 && dotCount < 3) {
                builder.append("*");
            } else if (cc == ':') {
                builder.append(":");
                portIndex = i;
            } else if (portIndex > 0 && i > portIndex + 1 && i < length - 1) {
                builder.append("*");
            } else {
                builder.append(cc);
            }
        }
        return builder.toString();
    }

    public void setOnBackPressClickListener(OnBackPressClickListener onBackPressClickListener) {
        mOnBackPressClickListener = onBackPressClickListener;
    }

    public interface OnBackPressClickListener {
        void onBackPress(View view);
    }
}
