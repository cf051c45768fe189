/*
 * Shows the shop's logo, name, shopWechat value, level and main category, and lets the user change
 * the name, the shopWechat value and the main category. The data comes from the ShopInfo extra,
 * or, when that extra is absent, from getShopInfo, which also stores the name and the shopWechat
 * value in shared preferences. onResume always rewrites those two fields from the preferences, so
 * values saved by the separate edit screens appear when the user comes back. The main category is
 * picked instead in a dialog filled from the category list and is saved at once through
 * updateShopMain.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Bank;
import com.renrorio.app.model.Category;
import com.renrorio.app.model.ShopInfo;
import com.renrorio.app.model.TGetCategory;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.SelectShopClassifyDialog;
import com.renrorio.app.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺编辑：显示店铺信息（"ShopInfo"，没有时向服务器取），进入修改店铺名称、微信号，选择主营类目
 */
public class ShopEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_shop_logo;
    private TextView tv_shop_name, tv_shop_wechat, tv_level_name, tv_shop_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_wechat = (TextView) findViewById(R.id.tv_shop_wechat);
        tv_level_name = (TextView) findViewById(R.id.tv_level_name);
        tv_shop_main = (TextView) findViewById(R.id.tv_shop_main);
        findViewById(R.id.rl_shop_name).setOnClickListener(this);
        findViewById(R.id.rl_shop_wechat).setOnClickListener(this);
        findViewById(R.id.rl_shop_main).setOnClickListener(this);

        ShopInfo shopInfo = (ShopInfo) getIntent().getSerializableExtra("ShopInfo");
        if (shopInfo != null) {
            initShopInfo(shopInfo);
        } else {
            getShopInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 修改页成功后把新值存入 ShopName / shopWechat
        tv_shop_name.setText(XktgApplication.getInstance().getStringSharedPreferences("ShopName"));
        tv_shop_wechat.setText(XktgApplication.getInstance().getStringSharedPreferences("shopWechat"));
    }

    private void getShopInfo() {
        HttpUtils.post("https://api.shop.example/home/Shop/getShopInfo")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TResultWrapper<ShopInfo> tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<ShopInfo>>() {
                        });
                        // A missing wrapper or missing data leaves the views unchanged and saves
                        // nothing.
                        if (tResultWrapper == null || tResultWrapper.getData() == null) return;
                        ShopInfo shopInfo = tResultWrapper.getData();
                        // Saved before initShopInfo, so a later onResume shows the same values
                        // that were just fetched.
                        XktgApplication.getInstance().saveSharedPreferences("ShopName", shopInfo.getShopname());
                        XktgApplication.getInstance().saveSharedPreferences("shopWechat", shopInfo.getShopWechat());
                        initShopInfo(shopInfo);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    private void initShopInfo(ShopInfo shopInfo) {
        Glide.with(this).load(shopInfo.getShoplogo()).error(R.drawable.img_shop_default).into(iv_shop_logo);
        tv_shop_name.setText(shopInfo.getShopname());
        tv_shop_wechat.setText(shopInfo.getShopWechat());
        tv_level_name.setText(shopInfo.getLevelName());
        tv_shop_main.setText(shopInfo.getShopMain());
    }

    /** 主营类目：商品类别放进 SelectShopClassifyDialog，选中后保存为 shopMain */
    private void selectShopClassify() {
        HttpUtils.post("https://api.shop.example/home/Product/getCategory")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TGetCategory getCategory = new Gson().fromJson(result, TGetCategory.class);
                        // A missing or empty category list opens no dialog.
                        if (getCategory.getData() == null || getCategory.getData().isEmpty()) return;
                        List<Bank> classes = new ArrayList<>();
                        // Each Category is copied into a Bank holding its thisId and name, because
                        // setBank takes a list of Bank.
                        for (Category category : getCategory.getData()) {
                            Bank bank = new Bank();
                            bank.setThisId(category.getThisId());
                            bank.setName(category.getCategoryName());
                            classes.add(bank);
                        }
                        SelectShopClassifyDialog dialog = new SelectShopClassifyDialog(ShopEditActivity.this);
                        // The dialog is shown first; the listener and the items are then applied
                        // to the dialog that is already visible.
                        dialog.show(Gravity.BOTTOM);
                        dialog.setOnScrollListener(new SelectShopClassifyDialog.OnScrollListener() {
                            @Override
                            public void onScroll(Bank bank) {
                                // Only the chosen category's name, not its id, is sent as
                                // shopMain. Each callback from the dialog sends one update
                                // request.
                                updateShopMain(bank.getName());
                            }
                        });
                        dialog.setBank(classes);
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    private void updateShopMain(final String shopMain) {
        HttpUtils.post("https://api.shop.example/home/Shop/updateShopInfo")
                .tag(this)
                .param("shopMain", shopMain)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // Stored under shopMain and shown only after the server accepts the
                        // change; on error the old text stays.
                        XktgApplication.getInstance().saveSharedPreferences("shopMain", shopMain);
                        tv_shop_main.setText(shopMain);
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
            case R.id.rl_shop_name:
                // The inherited startActivity(Class) helper opens the edit screen. Its result
                // comes back through the preferences read in onResume, not through an activity
                // result.
                startActivity(ModifyShopNameActivity.class);
                break;
            case R.id.rl_shop_wechat:
                startActivity(ModifyWeiXinAcountActivity.class);
                break;
            case R.id.rl_shop_main:
                selectShopClassify();
                break;
        }
    }
}
