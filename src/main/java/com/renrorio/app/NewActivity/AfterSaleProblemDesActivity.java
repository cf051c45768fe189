/*
 * Adds a text description to one after-sale case. The id comes from the
 * AfterSaleDetailsActivity.AFTER_SALE_ID extra. tv_submit posts the trimmed text with that id and
 * the stored session_id; success returns RESULT_OK and closes.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.widget.Titlebar;

/**
 * 补充售后问题描述，提交成功后返回售后详情（详情页重新加载）
 */
public class AfterSaleProblemDesActivity extends BaseActivity implements View.OnClickListener {

    private String afterSaleId;
    private EditText et_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_problem_des);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        // Sent as read; a missing extra gives null.
        afterSaleId = getIntent().getStringExtra(AfterSaleDetailsActivity.AFTER_SALE_ID);
        et_des = (EditText) findViewById(R.id.et_des);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String des = et_des.getText().toString().trim();
            // Because of trim, whitespace-only input is rejected too.
            if (des.equals("")) {
                ToastUtils.showToast("请填写问题描述");
                return;
            }
            // session_id is passed explicitly, so PostRequest keeps this value as given instead of
            // filling its own.
            HttpUtils.post("https://api.shop.example/home/Service/addAftersaleDesc")
                    .tag(this)
                    .param("afterSaleId", afterSaleId)
                    .param("description", des)
                    .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                    .loading(this)
                    .execute(new ResponseCallBack<String>() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast("提交成功");
                            // A caller that started this screen for a result can tell a submit
                            // (RESULT_OK) from a back press (RESULT_CANCELED).
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void error(com.renrorio.app.Http.okhttp.Error error) {
                            // On failure the text stays so the user can retry.
                            ToastUtils.showToast(error.info);
                        }
                    });
        }
    }
}
