/*
 * Shows the user's bank card. The screen title comes from the "Title" extra, and a single
 * parameterless POST is parsed into TResultWrapper<UserBank>, whose data fills the bank name, card
 * number and logo. When the wrapper or its data is missing, the views stay as laid out. A failed
 * request only shows a toast, and the title-left view acts like the back button.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.UserBank;

public class SelectBankCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_icon;
    private TextView tv_bank_name, tv_bank_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bankcard);
        String title = getIntent().getStringExtra("Title");
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(title);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
        tv_bank_card = (TextView) findViewById(R.id.tv_bank_card);
        requestData();
    }

    private void requestData() {
        String url = "https://api.shop.example/Home/Bankcard/index";
        HttpUtils.post(url).tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TResultWrapper<UserBank> resultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<UserBank>>() {
                        });
                        // Guards against both an unparsable reply and a reply without data before
                        // any view is touched.
                        UserBank userBank = resultWrapper == null ? null : resultWrapper.getData();
                        if (userBank == null) {
                            return;
                        }
                        tv_bank_name.setText(userBank.getBankName());
                        // Concatenating with "" means setText always receives a String built from
                        // the card number.
                        tv_bank_card.setText("" + userBank.getCardNo());
                        // With DiskCacheStrategy.SOURCE, Glide keeps the original downloaded logo
                        // in its disk cache instead of the resized result.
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
                // Uses the normal back handling, so leaving through the title view and through the
                // back key behave the same.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
