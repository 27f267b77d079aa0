/*
 * Fragment-based waiting dialog that shows a spinner and, if given, a message below it, with its
 * view built in code rather than inflated.
 */
package hik.business.ga.common.widgets.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * <p>等待对话框</p>
 */
public class LoadingDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "message";

    public static LoadingDialog newInstance(String message) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        // The message travels in the arguments bundle, which the fragment manager restores when it
        // recreates the fragment, so the text survives recreation.
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(inflater.getContext()));
        // A null message or missing arguments leave only the spinner; an empty string still adds
        // an empty text view.
        String message = getArguments() == null ? null : getArguments().getString(ARG_MESSAGE);
        if (message != null) {
            TextView textView = new TextView(inflater.getContext());
            textView.setText(message);
            layout.addView(textView);
        }
        return layout;
    }
}
