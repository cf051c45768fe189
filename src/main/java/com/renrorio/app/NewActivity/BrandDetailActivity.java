/*
 * Shows a single brand's product page: it reads the brand id from the launching Intent and hosts
 * one BrandFragment in the container, with the title bar's left button closing the activity.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renrorio.app.R;
import com.renrorio.app.fragment.BrandFragment;
import com.renrorio.app.widget.Titlebar;

/**
 * @描述 品牌首页详情页面
 */
public class BrandDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_detail_activiy);

        Titlebar mtitlebar = (Titlebar) findViewById(R.id.mTitleBar);
        mtitlebar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });


        String brandID = getIntent().getStringExtra("brandID");
        BrandFragment brandFragment = new BrandFragment();
        Bundle bundle = new Bundle();
        bundle.putString("BRAND_ID", brandID);
        // No category applies here, so an empty category id is passed instead of one supplied by
        // the launcher.
        bundle.putString("CATE_ID", "");
        brandFragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, brandFragment).commitAllowingStateLoss();
    }
}
