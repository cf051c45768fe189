/*
 * Looks up the five text views of a fixed layout once in the constructor; the setters change their
 * text and, for the title and the content, hide the view when the text is empty. The setters
 * (except setTitle) return the dialog, so calls can be chained before show(). Both buttons lead to
 * onClick, which runs the confirm listener only for the confirm button and closes the dialog in
 * both cases.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renrorio.app.R;

/**
 * Confirm dialog: an optional title, a message, an optional smaller content line, and cancel / confirm buttons
 * ("取消" / "确定" unless set). Confirm calls the ClickListener and closes the dialog; cancel closes it.
 */
public class XKDialog extends Dialog implements View.OnClickListener {

    private final TextView tv_title;
    private final TextView tv_message;
    private final TextView tv_content;
    private final TextView tv_cancel;
    private final TextView tv_confirm;
    private ClickListener confirmClickListener;

    public XKDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_xkdialog);
        tv_title = (TextView) findViewById(R.id.tv_xkdialog_title);
        tv_message = (TextView) findViewById(R.id.tv_xkdialog_message);
        tv_content = (TextView) findViewById(R.id.tv_xkdialog_content);
        tv_cancel = (TextView) findViewById(R.id.tv_xkdialog_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_xkdialog_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /** The window has no title bar of its own: the title is shown above the message. */
    @Override
    public void setTitle(CharSequence title) {
        // null or empty text hides the title row with GONE, so it takes no space above the
        // message.
        tv_title.setText(title);
        tv_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public XKDialog setMessage(String message) {
        // Unlike the title and the content, the message stays visible even when empty.
        tv_message.setText(message);
        return this;
    }

    public XKDialog setContent(String content) {
        tv_content.setText(content);
        tv_content.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public XKDialog setConfirmText(String text) {
        // Replaces the button label the layout gives; setCancelText does the same for cancel.
        tv_confirm.setText(text);
        return this;
    }

    public XKDialog setCancelText(String text) {
        tv_cancel.setText(text);
        return this;
    }

    public XKDialog setConfirmClickListener(ClickListener listener) {
        this.confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before cancel(), while the dialog's views are still showing; with no
        // listener, confirm just closes the dialog like cancel does.
        if (v == tv_confirm && confirmClickListener != null) {
            confirmClickListener.click(v);
        }
        // cancel() rather than dismiss(), so any OnCancelListener set on the dialog also runs, for
        // either button.
        cancel();
    }

    public interface ClickListener {
        void click(View view);
    }
}
