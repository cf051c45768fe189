/*
 * Shows a bottom-anchored, full-width confirmation sheet for a gift order whose values all arrive
 * as intent extras, then submits them to the sendGift endpoint when ll_action is tapped. A reply
 * with status "200" is parsed into SendGift and handed to GiftResultActivity, while this sheet
 * stays open underneath. The activity is registered on the Otto bus from onCreate until finish.
 * While registered, close() finishes it when a ViewSate with state 2 arrives, which
 * GiftResultActivity posts from its own finish. The progress dialog is shown for the whole request
 * and dismissed in both callbacks.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.SendGift;
import com.renrorio.app.model.ViewSate;

public class GiftNextActivity extends Activity implements View.OnClickListener{

    private TextView tv_up;
    private TextView tv_count;
    private TextView tv_count_x;
    private TextView tv_yunfei;
    private TextView tv_time;
    private TextView tv_all_count;
    private LinearLayout ll_action;
    private ProgressDialog mProgressDialog;
    private ImageView img_close;
    private TextView tv_msg;

    /**
     * Raw extra values kept as strings so sendGift can pass them straight through as form
     * parameters; freight holds "1" or "2", derived from is_freight.
     */
    private String goodsId;
    private String subGoodsId;
    private String count;
    private String count_x;
    private String freight;
    private int time;
    private int p_num;

    private String msg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_next);
        // Registration must happen before any ViewSate is posted so close() can receive it; it is
        // undone in finish.
        BusProvider.getInstance().register(this);
        getWindow().setGravity(Gravity.BOTTOM);
        // Runs after setContentView so the window spans the screen width while its height wraps
        // the content.
        resize();
        mProgressDialog = new ProgressDialog(this,R.style.progressDialog);
        mProgressDialog.setMessage("请稍候...");
        initView();
    }

    private void initView() {
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_count_x = (TextView) findViewById(R.id.tv_count_x);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_all_count = (TextView) findViewById(R.id.tv_all_counts);

        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        ll_action.setOnClickListener(this);

        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        tv_msg = (TextView) findViewById(R.id.tv_msg);

        Intent intent = getIntent();
        if (intent!=null){
            goodsId = intent.getStringExtra("goodsId");
            subGoodsId = intent.getStringExtra("subGoodsId");
            count = intent.getStringExtra("count");
            tv_count.setText(count+"个");
            count_x = intent.getStringExtra("count_x");
            tv_count_x.setText(count_x+"个");
            tv_time.setText(intent.getStringExtra("time_text"));
            // A missing is_freight extra defaults to true, meaning the sender pays and "1" is
            // sent.
            if (intent.getBooleanExtra("is_freight",true)){
                tv_yunfei.setText("我承担");
                freight = "1";
            }else {
                tv_yunfei.setText("对方承担");
                freight = "2";
            }
            // Validity time falls back to 60 when the launcher sends no "time" extra, and is sent
            // as receiveTime.
            time = intent.getIntExtra("time",60);
            //总份数=购买数/领取数
            p_num = Integer.parseInt(count)/Integer.parseInt(count_x);
            // Both counts go through Integer.parseInt and integer division, so "10" and "3" give 3
            // shares with the remainder dropped. A missing or non-numeric count throws
            // NumberFormatException, and a count_x of "0" throws ArithmeticException.
            tv_all_count.setText(p_num+"份");

            msg = intent.getStringExtra("msg");
            tv_msg.setText(msg);

        }

    }


    /**
     * 重置dialog的大小
     */
    public void resize(){
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path (tv_up, img_close, back and close()) goes through this override, so the
        // bus registration is dropped however the sheet closes.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_up:
                finish();
                break;

            case R.id.ll_action:
                sendGift();
                break;

            case R.id.img_close:
                // This class's own close() ignores state 3, so posting it here does not make this
                // subscriber finish a second time.
                BusProvider.getInstance().post(new ViewSate(3));
                finish();
                break;
        }
    }

    private void sendGift(){
        mProgressDialog.show();
        // count_x and time become strings by concatenation; msg is null when the launcher sent no
        // "msg" extra.
        HttpUtils.post("https://api.store.example//home/gift/sendGift")
                .tag(this)
                .param("goodsId",goodsId)
                .param("subGoodsId",subGoodsId)
                .param("buyNum",count)
                .param("receiveNum",""+count_x)//领取数
                .param("receiveTime",""+time)//有效时间
                .param("isMeFreight",freight)//运费，1-我承担，2-对方承担
                .param("forFriendMsg",msg)//备注留言
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {

                        mProgressDialog.dismiss();
                        SendGift sendGift = new Gson().fromJson(data,SendGift.class);
                        // Status is compared as the string "200"; any other value shows the server
                        // message in a long toast and keeps the sheet open for another attempt.
                        if (sendGift.getStatus().equals("200")){
                            ToastUtils.showToast(sendGift.getMsg());

                            Intent result_intent = new Intent(GiftNextActivity.this,GiftResultActivity.class);
                            result_intent.putExtra("data",sendGift);
                            startActivity(result_intent);
                        }else {
                            ToastUtils.showLongToast(sendGift.getMsg());
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        mProgressDialog.dismiss();
                        ToastUtils.showToast(error.info);
                    }
                });
    }


    @Subscribe
    public void close(ViewSate viewSate){
       // Only state 2 closes this sheet; other states and null are ignored.
       if (viewSate!=null && viewSate.getState()==2){
           finish();
       }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
