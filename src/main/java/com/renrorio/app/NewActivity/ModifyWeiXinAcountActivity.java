/*
 * Lets the user edit the shop's WeChat ID and save it to the server, using the same screen as the
 * shop-name editor. onCreate prefills the field from the "shopWechat" shared preference. The title
 * bar's right button rejects empty input with a toast; otherwise modfiyShopName posts the text
 * under "shopWechat", and on success stores it back under the same key and closes the screen. A
 * TextWatcher shows the clear icon whenever the field has text and trims input whose weighted
 * length exceeds maxLen.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.widget.Titlebar;

public class ModifyWeiXinAcountActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_input_shop_name;
    private ImageView iv_clear;
    private int editStart;
    private int editEnd;
    /**
     * This weighted limit is shared by the TextWatcher and the filter: 32 ASCII characters, or 16
     * ideographs in the watcher's count.
     */
    private final int maxLen = 32;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shop-name layout is reused, and loadViews then overrides its title and hint. That
        // layout must therefore keep the mTitleBar, et_input_shop_name and iv_clear IDs.
        setContentView(R.layout.activity_modify_shop_name);
        loadViews();
        String temp_name = XktgApplication.getInstance().getStringSharedPreferences("shopWechat");
        if (!temp_name.equals("")) {
            et_input_shop_name.setText(temp_name);
            et_input_shop_name.setSelection(et_input_shop_name.getText().length()); //将光标移至文字末尾
        }
    }

    private void loadViews() {
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitleText("编辑微信号");
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                String temp_name = et_input_shop_name.getText().toString();
                // Only an exactly empty string is refused; an ID made only of spaces is posted as
                // is.
                if (temp_name.equals("")) {
                    ToastUtils.showToast("请设置您的微信号");
                    return;
                }
                modfiyShopName(temp_name);
            }
        });
        et_input_shop_name = (EditText) findViewById(R.id.et_input_shop_name);
        et_input_shop_name.setHint("请设置您的微信号");
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        et_input_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires for typing, for the prefill in onCreate and for the clear button, so
                // the clear icon always matches whether the field has text.
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_input_shop_name.getSelectionStart();
                editEnd = et_input_shop_name.getSelectionEnd();

                if (!TextUtils.isEmpty(et_input_shop_name.getText())) {
                    // offset counts the leading whitespace: the trimmed string starts with a
                    // non-whitespace character, so indexOf first finds it at that position. Text
                    // that is all whitespace trims to empty, gives len 0 and is left alone.
                    String editable = et_input_shop_name.getText().toString().trim();
                    int offset = et_input_shop_name.getText().toString().indexOf(editable);
                    char[] chars = editable.toCharArray();
                    int count = 0;
                    int len = 0;
                    // Each character adds 1 to len, and 1 more if it falls in 0x4e00–0x9fbb. The
                    // loop breaks at the character that takes len past maxLen, with count holding
                    // its 1-based position.
                    for (int i = 0; i < chars.length; i++) {
                        count++;
                        len++;
                        if (chars[i] >= 0x4e00 && chars[i] <= 0x9fbb) {
                            //中文汉字
                            len += 1;
                        } else {
                            //非中文汉字
                            len += 0;
                        }
                        if (len > maxLen) {
                            break;
                        }
                    }
                    // Deletes from the crossing character to the end of the trimmed region, so
                    // trailing whitespace stays. Example: 33 ASCII characters reach len 33 at
                    // count 33, so offset+32 to offset+33 is removed, leaving 32. The delete calls
                    // afterTextChanged again, which now finds len 32 and changes nothing.
                    if (len > maxLen) {
                        s.delete(offset + count - 1, offset + editable.length());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_clear) {
            et_input_shop_name.setText("");
        }
    }

    /**
     * 修改微信号
     */
    private void modfiyShopName(final String shopname) {
        // The post runs asynchronously and is tagged with this activity. Only success saves the ID
        // to "shopWechat", so the next visit prefills it, and the screen finished. On error the
        // Error's info text is shown and the user can retry.
        HttpUtils.post("https://api.mall.example/home/Shop/updateShopInfo").tag(this)
                .param("shopWechat", shopname)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        L.d("-----" + response);
                        ToastUtils.showToast("修改成功");
                        XktgApplication.getInstance().saveSharedPreferences("shopWechat", shopname);
                        finish();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error responseThrowable) {
                        ToastUtils.showToast(responseThrowable.info);
                    }
                });
    }

    /**
     * 限制输入长度，非ASCII字符计为2
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Weighs dest first, counting any char at or above 128 as 2. The loop ends once
            // destLen passes maxLen, leaving i one past the crossing character.
            int destLen = 0;
            int i;
            for (i = 0; destLen <= maxLen && i < dest.length(); i++) {
                char c = dest.charAt(i);
                if (c < 128) {
                    destLen++;
                } else {
                    destLen += 2;
                }
            }
            // When dest alone already exceeds the limit, dest is returned cut before that
            // character, and none of source is kept.
            if (destLen > maxLen) {
                return dest.subSequence(0, i - 1);
            }
            int sourceLen = 0;
            int j;
            for (j = 0; destLen + sourceLen <= maxLen && j < source.length(); j++) {
                char c = source.charAt(j);
                if (c < 128) {
                    sourceLen++;
                } else {
                    sourceLen += 2;
                }
            }
            // Returns the longest prefix of source that fits next to dest. Example: with dest at
            // 31 units and a source of "x" plus one ideograph, the total goes 32 then 34, so j is
            // 2 and "x" is returned.
            return source.subSequence(0, destLen + sourceLen > maxLen ? j - 1 : j);
        }
    };
}
