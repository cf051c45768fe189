/*
 * Shows the products of one category split into brand tabs. The category id and image arrive in
 * the launching Intent. requestData posts the id and parses the JSON reply into a list of brands,
 * and initFragment turns that list into one BrandFragment per tab. The brands and fragments lists
 * are shared with the inner pager adapter, which reads titles from the first list and pages from
 * the second by the same index. The loading, error and empty views are toggled only from the
 * request callbacks, and the refresh button on the error view repeats the request.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.fragment.BrandFragment;
import com.renrorio.app.model.Brand;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity implements View.OnClickListener {
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;
    private TabLayout tabLayout;
    /**
     * Replaced by the parsed server list on each success; initFragment then inserts an "all" entry
     * at index 0, so tab i shows brands.get(i) and fragments.get(i).
     */
    private List<Brand.DataBean> brands = new ArrayList<>();
    private String cateId, catImage;
    private View emptyView;
    public TextView title;
    private String topTitle;
    private View noData;
    private TextView txtNotData;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private View mloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand);
        TextView back = (TextView) findViewById(R.id.titleLeft);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.titleText);
        Intent intent = getIntent();
        topTitle = intent.getStringExtra("titleName");
        emptyView = findViewById(R.id.empty);
        noData = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network =(ImageView) findViewById(R.id.iv_no_network);
        iv_error =(ImageView) findViewById(R.id.iv_error);
        txtNotData =(TextView)findViewById(R.id.txtNotData);
        mloading = findViewById(R.id.sale_loading);

        // May be null if the launcher omits it; it is sent as the categoryId parameter and copied
        // into every tab's arguments.
        cateId = getIntent().getStringExtra("catId");
        catImage = getIntent().getStringExtra("catImage");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        pager = (ViewPager) findViewById(R.id.vp_brand);
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_refresh_data:
                requestData();
                break;
        }
    }

    /**
     * On success the parsed list is built into tabs. On failure the noData panel shows either the
     * offline picture with a fixed retry message (code 502) or the error picture with the server's
     * text.
     */
    public void requestData() {
        HttpUtils.post("https://api.shop.example//home/product/getBrand")
                .tag(this)
                .param("categoryId", cateId)
                .execute(new ResponseCallBack<String>() {

                    @Override
                    public void success(String o) {
                        Brand brand = new Gson().fromJson(o, Brand.class);
                        brands = brand.getData();
                        // Measured before initFragment adds the "all" entry: a reply with zero
                        // brands gives isEmpty true, yet the pager still gets one tab, with the
                        // empty view shown as well.
                        boolean isEmpty = brands.size() == 0;
                        initFragment();
                         mloading.setVisibility(View.GONE);
                        noData.setVisibility(View.GONE);
                        if (isEmpty) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void error(Error e) {
                        ToastUtils.showToast(e.info);
                        mloading.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        int code = e.code;
                        if(code==502){
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        }else{
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(e.info);
                        }
                    }
                });
    }

    /**
     * Pages come from fragments and titles from brands; getCount uses brands.size(), which lines
     * up with fragments because initFragment creates one fragment per brand entry.
     */
    private class BrandPagerAdapter extends FragmentPagerAdapter {

        public BrandPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return brands.get(position).getTitle();
        }
    }

    /**
     * Builds the tabs in order. It prepends a synthetic entry titled "all" with id "0" and the
     * category image. It then gives each entry a fragment whose arguments carry its brand id plus
     * the shared category id and image. Finally it attaches a new adapter and lets the TabLayout
     * take its tab labels from getPageTitle.
     */
    private void initFragment() {
        Brand.DataBean brand = new Brand.DataBean();
        brand.setTitle("全部");
        brand.setBrandLogo(catImage);
        brand.setThisId("0");
        brands.add(0,brand);
        for (int i = 0; i < brands.size(); i++) {
            BrandFragment fragment = new BrandFragment();
            // Every fragment receives this activity's title view.
            fragment.setMainTitle(title);
            Bundle bundle = new Bundle();
            bundle.putString("BRAND_ID", brands.get(i).getThisId());
            bundle.putString("CATE_ID", cateId);
            bundle.putString("CATE_IMG", catImage);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        BrandPagerAdapter brandPagerAdapter = new BrandPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(brandPagerAdapter);
        tabLayout.setupWithViewPager(pager);
    }
}
