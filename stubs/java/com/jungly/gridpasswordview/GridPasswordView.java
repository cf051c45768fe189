// Stand-in for GridPasswordView: a row of six cells taking a digit each, shown masked, with a listener for each change and for a full entry.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GridPasswordView extends LinearLayout {
    /**
     * The length is fixed at six and the mask at ●. The XML attributes that GridPasswordView
     * reads, such as gpvPasswordLength, are passed only to LinearLayout here and never read.
     */
    private static final int LENGTH = 6;
    private static final String MASK = "●";
    private static final int CELL_HEIGHT_DP = 44;

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusableInTouchMode(true);
        int height = (int) (CELL_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(18);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(1, Color.GRAY);
            cell.setBackground(border);
            cells[i] = cell;
            addView(cell, new LayoutParams(0, height, 1));
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(GridPasswordView.this, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    /** The digits typed so far (fewer than six while the entry is not complete). */
    public String getPassWord() {
        return password.toString();
    }

    public void clearPassword() {
        password.setLength(0);
        showPassword();
    }

    /** Adds one digit; other characters and digits beyond the sixth are ignored. */
    private void appendPassword(char digit) {
        if (digit < '0' || digit > '9' || password.length() >= LENGTH) {
            return;
        }
        password.append(digit);
        showPassword();
    }

    private void deleteLast() {
        if (password.length() > 0) {
            password.setLength(password.length() - 1);
            showPassword();
        }
    }

    private void showPassword() {
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? MASK : "");
        }
        if (listener != null) {
            String psw = getPassWord();
            listener.onTextChanged(psw);
            if (psw.length() == LENGTH) {
                listener.onInputFinish(psw);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            appendPassword((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    /** The soft keyboard types digits into the cells. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    appendPassword(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                for (int i = 0; i < Math.max(1, beforeLength); i++) {
                    deleteLast();
                }
                return true;
            }
        };
    }
}
