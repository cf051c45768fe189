/*
 * Collects a search term and hands it back to the activity that started this one. A non-empty
 * trimmed text is returned in the extra "text" with RESULT_OK. Cancel finishes without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;

/**
 * 搜索：输入的文字以结果 extra "text" 返回给调用者
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                String text = et_search.getText().toString().trim();
                // Text that is empty after trimming keeps the screen open and shows a toast
                // instead of returning a result.
                if (text.equals("")) {
                    ToastUtils.showToast("请输入搜索内容");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("text", text);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
