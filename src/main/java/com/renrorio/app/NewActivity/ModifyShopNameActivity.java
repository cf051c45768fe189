/*
 * Lets the user edit the shop name and save it to the server. onCreate fills the field from the
 * "ShopName" shared preference and moves the cursor to the end. The title bar's right button
 * rejects empty input with a toast; otherwise modfiyShopName posts the text as "shopname", and on
 * success stores it back under "ShopName" and closes the screen. A TextWatcher shows the clear
 * icon whenever the field has text and cuts input whose weighted length exceeds maxLen.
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

/**
 * 修改店铺名称
 *
 */
public class ModifyShopNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_input_shop_name;
    private ImageView iv_clear;
    private int editStart;
    private int editEnd;
    /**
     * This weighted-length limit is shared by the TextWatcher and the filter. Since the watcher
     * counts each CJK ideograph as 2, it allows 32 ASCII characters or 16 ideographs.
     */
    private final int maxLen = 32;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_shop_name);
        loadViews();
        String temp_name = XktgApplication.getInstance().getStringSharedPreferences("ShopName");
        if (!temp_name.equals("")) {
            et_input_shop_name.setText(temp_name);
            et_input_shop_name.setSelection(et_input_shop_name.getText().length()); //将光标移至文字末尾
        }
    }

    private void loadViews() {
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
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
                // Only an exactly empty string is rejected, so a name made only of spaces passes
                // this check and is posted unchanged.
                if (temp_name.equals("")) {
                    ToastUtils.showToast("请输入店铺名称");
                    return;
                }
                modfiyShopName(temp_name);
            }
        });
        et_input_shop_name = (EditText) findViewById(R.id.et_input_shop_name);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        et_input_shop_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every change, including the setText in onCreate and the clear
                // button, so the clear icon is visible exactly when the field holds text.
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
                    // The count is done on the trimmed text. offset is the number of leading
                    // whitespace characters: the trimmed string begins with a non-whitespace
                    // character, so indexOf first matches it there. If the text is all whitespace,
                    // the trimmed string is empty, len stays 0 and nothing is removed.
                    String editable = et_input_shop_name.getText().toString().trim();
                    int offset = et_input_shop_name.getText().toString().indexOf(editable);
                    char[] chars = editable.toCharArray();
                    int count = 0;
                    int len = 0;
                    // Each character adds 1 to len, plus 1 more if it lies in 0x4e00–0x9fbb. The
                    // loop stops at the character that pushes len past maxLen, which leaves count
                    // as that character's 1-based position.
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
                    // Removes the crossing character and everything after it up to the end of the
                    // trimmed text, so trailing whitespace stays. Example: 17 ideographs reach len
                    // 34 at count 17, so offset+16 to offset+17 is removed and 16 remain (len 32).
                    // The delete re-enters afterTextChanged, which then finds len within maxLen
                    // and stops.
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
     * 修改店铺名称
     */
    private void modfiyShopName(final String shopname) {
        // The request runs asynchronously and is tagged with this activity. Only on success is the
        // name saved to the "ShopName" preference, so the next visit prefills it, and the screen
        // finished. On error the Error's info text is toasted and the screen stays open for
        // another try.
        HttpUtils.post("https://api.mall.example/home/Shop/updateShopInfo").tag(this)
                .param("shopname", shopname)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        L.d("-----" + response);
                        ToastUtils.showToast("修改成功");
                        XktgApplication.getInstance().saveSharedPreferences("ShopName", shopname);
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
            // Measures dest first, counting any char at or above 128 as 2, which is wider than the
            // watcher's ideograph range. The loop stops once destLen passes maxLen, leaving i one
            // past the character that crossed it.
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
            // If dest alone is over the limit, dest is returned cut just before that crossing
            // character, and no source text is added.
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
            // Keeps the longest prefix of source that fits beside dest. Example: with 30 ASCII
            // chars in dest and a source of "ab" plus one ideograph, the total goes 31, 32, then
            // 34, so j ends at 3 and "ab" is returned.
            return source.subSequence(0, destLen + sourceLen > maxLen ? j - 1 : j);
        }
    };
}
