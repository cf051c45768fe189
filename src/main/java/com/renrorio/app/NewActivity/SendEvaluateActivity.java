package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.widget.Titlebar;

/**
 * 发表评价：一件商品的好评/中评/差评（scoring 1/2/3）与评价内容
 */
public class SendEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private String orderId, goodsSubId, itemId;
    private RadioGroup rg_scoring;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_evaluate);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        orderId = getIntent().getStringExtra("orderId");
        goodsSubId = getIntent().getStringExtra("goodsSubId");
        itemId = getIntent().getStringExtra("itemId");
        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.drawable.img_loading_default).into((ImageView) findViewById(R.id.iv_goods));
        rg_scoring = (RadioGroup) findViewById(R.id.rg_scoring);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String content = et_content.getText().toString().trim();
            if (content.equals("")) {
                ToastUtils.showToast("请填写评价内容");
                return;
            }
            String scoring;
            switch (rg_scoring.getCheckedRadioButtonId()) {
                case R.id.rb_medium:
                    scoring = "2";
                    break;
                case R.id.rb_bad:
                    scoring = "3";
                    break;
                default:
                    scoring = "1";
                    break;
            }
            HttpUtils.post("http://api.shop.example/Home/Evaluate/add")
                    .tag(this)
                    .param("orderId", orderId)
                    .param("goodsSubId", goodsSubId)
                    .param("itemId", itemId)
                    .param("scoring", scoring)
                    .param("content", content)
                    .loading(this)
                    .execute(new ResponseCallBack<String>() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast("评价成功");
                            finish();
                        }

                        @Override
                        public void error(com.renrorio.app.Http.okhttp.Error error) {
                            ToastUtils.showToast(error.info);
                        }
                    });
        }
    }
}
