/*
 * Shows the user's bank card. onCreate sets the title from the "Title" extra, binds the logo and
 * two text views, then requestData posts to the bank-card endpoint. A successful response is
 * parsed into a UserBank whose bank name, card number and logo URL fill those views, with the logo
 * loaded through Glide. An error response shows its info text as a toast. The title back button is
 * the only click handled.
 */
package com.renrorio.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.UserBank;

/**
 * 显示用户的银行卡信息
 */
public class SelectBankCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_icon;
    private TextView tv_bank_card, tv_bank_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bankcard);
        Intent intent = getIntent();
        // If the extra is absent this is null, and TextView.setText(null) shows empty text.
        String Title = intent.getStringExtra("Title");
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(Title);

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);

        requestData();

    }

    private void requestData() {
        HttpUtils.post("https://api.shop.example/Home/Bankcard/index").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // The TypeReference keeps the generic type, so the data field is built as a
                // UserBank.
                TResultWrapper<UserBank> mUserBank = JSON.parseObject(response, new TypeReference<TResultWrapper<UserBank>>() {});
                UserBank userBank = mUserBank.getData();
                tv_bank_name.setText(userBank.getBankName());
                // Prefixing "" makes the card number a String, so setText receives text. An int
                // passed directly would be read as a string resource id.
                tv_bank_card.setText(""+userBank.getCardNo());
                // Binding Glide to this activity ties the load to its lifecycle.
                // DiskCacheStrategy.SOURCE caches the original downloaded image.
                Glide.with(SelectBankCardActivity.this)
                        .load(userBank.getBankLogo())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_icon);
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
        }
    }

}
