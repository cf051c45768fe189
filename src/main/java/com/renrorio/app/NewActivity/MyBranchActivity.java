/*
 * Shows three tabs whose title views switch one shared container among three child fragments, and
 * labels each tab with a count fetched from the server. onCreate looks the fragments up by tag, so
 * instances the fragment manager kept across recreation are reused and not added again.
 * setSelectFragment hides every fragment it holds and then adds or shows the chosen one in a
 * single transaction. onClick pairs each fragment switch with a restyle of all three tabs.
 * requestData runs once per creation and only rewrites the tab labels.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.fragment.child.BranchFragment;
import com.renrorio.app.fragment.child.CustomerFragment;
import com.renrorio.app.fragment.child.YuJiFragment;
import com.renrorio.app.model.TShopList;

public class MyBranchActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout ll_back;
    private TextView tv_branch;
    private TextView tv_customer;
    private TextView tv_yj;
    /**
     * Cached child fragments. Each stays null until its tab is first selected or it is found by
     * tag, and setSelectFragment uses that null to choose between add and show.
     */
    private CustomerFragment mCustomerFragment;
    private BranchFragment mBranchfragment;
    private FragmentManager mFragmentManager;
    private YuJiFragment mYuJiFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smc_partner);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_branch = (TextView) findViewById(R.id.tv_branch);
        tv_branch.setOnClickListener(this);
        tv_customer = (TextView) findViewById(R.id.tv_customer);
        tv_customer.setOnClickListener(this);
        tv_yj = (TextView) findViewById(R.id.tv_yj);
        tv_yj.setOnClickListener(this);

        mFragmentManager = getSupportFragmentManager();
        // These tags must match the ones passed to add in setSelectFragment, or a restored
        // fragment would be missed and a second copy added on top of it.
        mBranchfragment = (BranchFragment) mFragmentManager.findFragmentByTag("branch");
        mCustomerFragment = (CustomerFragment) mFragmentManager.findFragmentByTag("customer");
        mYuJiFragment = (YuJiFragment) mFragmentManager.findFragmentByTag("yj");
        // Index 0 puts the branch fragment in the container first, before any click.
        setSelectFragment(0);
        // The tab labels keep their layout text until this response arrives, and they keep it if
        // the request fails.
        requestData();
    }

    /**
     * Index 0, 1 and 2 map to the branch, customer and yj fragments. Any other value only hides
     * the fragments that exist and shows nothing.
     */
    private void setSelectFragment(int selectIndex) {
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        // Hiding first leaves only the chosen fragment visible. A fragment that is still null was
        // never added, so it is skipped.
        hideFragments(mFragmentTransaction);
        // 隐藏所有Fragment后显示选中的
        switch (selectIndex) {
            case 0:
                if (mBranchfragment == null) {
                    mBranchfragment = new BranchFragment();
                    mFragmentTransaction
                            .add(R.id.mFrameLayout, mBranchfragment, "branch");

                } else {
                    mFragmentTransaction.show(mBranchfragment);
                }
                break;
            case 1:
                if (mCustomerFragment == null) {
                    mCustomerFragment = new CustomerFragment();
                    mFragmentTransaction
                            .add(R.id.mFrameLayout, mCustomerFragment, "customer");
                } else {
                    mFragmentTransaction.show(mCustomerFragment);
                }
                break;
            case 2:
                if (mYuJiFragment == null) {
                    mYuJiFragment = new YuJiFragment();
                    mFragmentTransaction
                            .add(R.id.mFrameLayout, mYuJiFragment, "yj");
                } else {
                    mFragmentTransaction.show(mYuJiFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state is saved.
        // The cost is that such a switch may not survive a restore.
        mFragmentTransaction.commitAllowingStateLoss();
    }
    private void hideFragments(FragmentTransaction mFragmentTransaction) {
        if (mBranchfragment != null) {
            mFragmentTransaction.hide(mBranchfragment);
        }
        if (mCustomerFragment != null) {
            mFragmentTransaction.hide(mCustomerFragment);
        }

        if (mYuJiFragment != null) {
            mFragmentTransaction.hide(mYuJiFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click switches the fragment and repaints all three tabs. The left, centre and
        // right tabs use their own selected and normal drawables, so each keeps its shape in both
        // states.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_branch://分店
                setSelectFragment(0);
                tv_branch.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
                tv_branch.setTextColor(getResources().getColor(R.color.white));
                tv_customer.setBackground(getResources().getDrawable(R.drawable.title_text_center_normal));
                tv_customer.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_yj.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                tv_yj.setTextColor(getResources().getColor(R.color.new_title_bg));
                break;
            case R.id.tv_customer://顾客
                setSelectFragment(1);
                tv_branch.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_branch.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_customer.setBackground(getResources().getDrawable(R.drawable.title_text_center_select));
                tv_customer.setTextColor(getResources().getColor(R.color.white));
                tv_yj.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                tv_yj.setTextColor(getResources().getColor(R.color.new_title_bg));
                break;
            case R.id.tv_yj://育级
                setSelectFragment(2);
                tv_branch.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_branch.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_customer.setBackground(getResources().getDrawable(R.drawable.title_text_center_normal));
                tv_customer.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_yj.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                tv_yj.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * 数量请求
     */
    private void requestData() {
        // Asks for the first page of 10 with type 0. Only the count fields in the response's data
        // are read.
        HttpUtils.post("https://api.mall.example/home/Shop/getMyShopList").tag(this)
                .param("currentPage","1")
                .param("pageSize","10")
                .param("type","0")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                TShopList shopList = new Gson().fromJson(result, TShopList.class);
                // Each label becomes the tab word followed by its count in parentheses, for
                // example a branch count of 4 gives the branch word plus "(4)".
                tv_branch.setText("分店" + "(" + shopList.getData().getCountBranchNum() + ")");
                tv_customer.setText("顾客" + "(" + shopList.getData().getCountCustomerNum() + ")");
                tv_yj.setText("育级" + "(" + shopList.getData().getCountPassUserNum() + ")");
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On failure only a toast appears, and the tabs and fragments stay as they are.
                ToastUtils.showToast(error.info);
            }
        });
    }
}
