/*
 * Shows the daily sign-in cards in a ViewPager. onCreate wires the title bar's back button and
 * then calls requestData. requestData posts to the sign-in list endpoint, parses the reply with
 * fastjson into a TResultWrapper of SignInList.DataBean, and builds a CardPagerAdapter from the
 * sign list and the share data. Because requestData is public and the adapter is handed this
 * activity, a reload can come from the cards themselves; each successful reload installs a
 * brand-new adapter in place of the old one.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.SignInList;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.Titlebar;
import com.renrorio.app.widget.cardviewpager.CardPagerAdapter;

import java.util.List;

/**
 * 每日签到：签到卡片（home/index/getSignInList），签到成功后 CardPagerAdapter 调 requestData() 重新取卡片
 */
public class SignInActivity extends BaseActivity {

    private ViewPager vp_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        // The pager must be looked up before requestData runs, because the success callback sets
        // its adapter.
        vp_sign = (ViewPager) findViewById(R.id.vp_sign);
        requestData();
    }

    public void requestData() {
        HttpUtils.post("https://api.shop.example/home/index/getSignInList")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TResultWrapper<SignInList.DataBean> tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<SignInList.DataBean>>() {
                        });
                        SignInList.DataBean data = tResultWrapper.getData();
                        List<SignInList.DataBean.SignListBean> signList = data.getSignList();
                        // The activity goes in twice, once as the context and once as the owner
                        // the adapter calls back. Replacing the adapter on every success means the
                        // cards always reflect the latest server list.
                        vp_sign.setAdapter(new CardPagerAdapter(SignInActivity.this, signList, data.getShare(), SignInActivity.this, data.getShareInfo()));
                        // 停在今天可签到（isSign 为 2）的卡片上
                        for (int i = 0; i < signList.size(); i++) {
                            if (signList.get(i).getIsSign() == 2) {
                                vp_sign.setCurrentItem(i);
                                // The break makes the first matching card win. For example, isSign
                                // values [1, 1, 2, 2] select index 2.
                                break;
                            }
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A failed request only shows the error info as a toast, and the pager
                        // keeps whatever adapter it already had.
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
