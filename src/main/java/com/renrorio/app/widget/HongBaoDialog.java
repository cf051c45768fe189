/*
 * Shows the hongbao_dialog layout as a full-width dialog whose confirm and close views both
 * dismiss it. The one-argument constructor uses the MenuDialog style and ignores touches outside.
 * The two-argument constructor takes any theme and leaves outside-touch handling to that theme.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.renrorio.app.R;

public class HongBaoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    public HongBaoDialog(Context context) {
        super(context, R.style.MenuDialog);
        setCanceledOnTouchOutside(false);
        mContext = context;
    }

    public HongBaoDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Full width, height from content; called from onCreate after the layout is set.
     */
    public void resize() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the window gravity before showing, e.g. Gravity.CENTER or Gravity.BOTTOM.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hongbao_dialog);
        resize();
        findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
    }

    private SuccessListener successListener = null;

    public void setOnSuccessListener(SuccessListener onSuccessListener) {
        successListener = onSuccessListener;
    }

    private void success() {
        if (successListener != null) {
            cancel();
            successListener.onSuccess();
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same cancel().
        switch (v.getId()) {
            case R.id.tv_dialog_ok:
                cancel();
                break;
            case R.id.iv_close_dialog:
                cancel();
                break;
        }
    }

    public interface SuccessListener {
        void onSuccess();
    }
}
