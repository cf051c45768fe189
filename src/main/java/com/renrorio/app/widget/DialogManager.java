/*
 * Builds the progress dialog in code, a spinner above a line of text. The caller must call show()
 * itself, and dismiss only closes a dialog that is showing.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Makes and closes the "加载中..." progress dialog shown while a request runs.
 */
public class DialogManager {

    public static Dialog createProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24dp converted to pixels, e.g. 72px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中...");
        layout.addView(text);
        dialog.setContentView(layout);
        // Taps outside do not close the dialog, but the back key still can, because cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Handles null and skips a dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
