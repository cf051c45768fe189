/*
 * Shows a shop's details: it reads the shop id from the FIRST_ID intent extra and hands it to the
 * ShopDetailFragment declared in the layout, which loads the data.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.fragment.ShopDetailFragment;

/**
 * 店铺详情Activity
 */

public class ShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key carrying the shop id.
     */
    public static final String FIRST_ID = "mfrsId";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        TextView backTextView = (TextView) findViewById(R.id.titleLeft);
        backTextView.setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleText);
        titleTextView.setText("店铺详情");
        String mfrsId = getIntent().getStringExtra(FIRST_ID);
        // The fragment is looked up from the inflated layout, so this must follow setContentView.
        ShopDetailFragment fragment = (ShopDetailFragment) getSupportFragmentManager().findFragmentById(R.id.ShopDetailFragment);
        fragment.requestData(mfrsId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleLeft:
                // The title's back text acts like the system back button.
                onBackPressed();
                break;
        }
    }
}
