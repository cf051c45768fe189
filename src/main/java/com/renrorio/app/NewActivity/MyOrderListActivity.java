/*
 * Lists the user's orders in six swipeable tabs, one per order status. Each page is a
 * FragmentOrder created with an ID read from the order_status_id integer array at that page's
 * index. The starting tab comes from the launching intent's position extra, and loadViews applies
 * it to the pager, the radio buttons and the tab group's current position. A static instance lets
 * other code reach the live activity; onCreate sets it and onDestroy clears it only while it still
 * points at this activity.
 */
package com.renrorio.app.NewActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.Utils.ConvertToUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.fragment.FragmentOrder;
import com.renrorio.app.widget.PagerTabNestRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private FragmentOrder fragment;
    private Context mContext;
    private ViewPager pager;
    private XktgApplication mxingkaApplication;
    /**
     * Holds only the most recently created activity, so a newer one replaces it.
     */
    static MyOrderListActivity instance;
    private Bundle args;

    public static MyOrderListActivity getInstance() {
        return instance;
    }

    private RadioButton rb01, rb02, rb03, rb04, rb05, rb06;
    /**
     * Gets every fragment the adapter creates and is never cleared here, so it can hold more than
     * six entries.
     */
    private List<FragmentOrder> fragmentProducts = new ArrayList<FragmentOrder>();
    /**
     * Indexed by page position, so the array needs at least six entries or getFragment throws.
     */
    private int[] catalog_ids;
    private PagerTabNestRadioGroup rg_order_list;
    private TextView mTitleLeft;
    private boolean mDestroy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.my_order);
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("我的订单");
        // Must be read before loadViews, which uses it for the first page; defaults to 0, the
        // first tab.
        position = getIntent().getIntExtra("position", 0);
        loadViews();
    }

    /**
     * 加载页面的组件数据
     */
    public void loadViews() {
        // Reset so that calling loadViews again lets the adapter keep pages rather than remove
        // them.
        mDestroy = false;
        catalog_ids = getResources().getIntArray(R.array.order_status_id);
        pager = (ViewPager) findViewById(R.id.pager);
        mContext = this;
        // Field names are shifted by one from the ids: rb01 holds rb00, and so on through rb06
        // holding rb05.
        rb01 = (RadioButton) findViewById(R.id.rb00);
        rb02 = (RadioButton) findViewById(R.id.rb01);
        rb03 = (RadioButton) findViewById(R.id.rb02);
        rb04 = (RadioButton) findViewById(R.id.rb03);
        rb05 = (RadioButton) findViewById(R.id.rb04);
        rb06 = (RadioButton) findViewById(R.id.rb05);
        rg_order_list = (PagerTabNestRadioGroup) findViewById(R.id.rg_order_list);
        // The adapter must exist before setListener binds the tab group to the pager; onEventCount
        // then checks the matching radio button, repeating what setViewPagerAdapter already did.
        setViewPagerAdapter(position);
        setListener();
        onEventCount(position);


    }

    private void setListener() {
        rb01.setOnClickListener(this);
        rb02.setOnClickListener(this);
        rb03.setOnClickListener(this);
        rb04.setOnClickListener(this);
        rb05.setOnClickListener(this);
        rb06.setOnClickListener(this);
        rg_order_list.setLineHeight(ConvertToUtils.dipToPX(this, 2));
        rg_order_list.setPaddingBottom(0);
        rg_order_list.setLineWidth(ConvertToUtils.dipToPX(this, 100));
        rg_order_list.setViewPager(pager);
        rg_order_list.setOnPageChangeListener(this);
        // Sets the tab group's current position directly so its indicator starts on the intent's
        // tab, for example tab 3 when position is 3.
        rg_order_list.mCurrentPosition = position;
        rg_order_list.invalidate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroy = true;
        // Keeps a newer activity's reference if that one was created before this one is destroyed.
        if (instance == this) {
            instance = null;
        }
    }

    private void setViewPagerAdapter(int position) {

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return getFragment(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The base adapter's detach is not called, so swiped-away pages stay attached
                // until the activity is being destroyed.
                if ((position >= this.getCount() || mDestroy)) {
                    FragmentManager manager = ((Fragment) object)
                            .getFragmentManager();
                    FragmentTransaction trans = manager.beginTransaction();
                    trans.remove((Fragment) object);
                    trans.commit();
                }
            }

            @Override
            public int getCount() {
                // Must match the six radio buttons and the cases in onClick and onEventCount.
                return 6;
            }
        });
        pager.setCurrentItem(position);
        pager.setOffscreenPageLimit(0);
        onEventCount(position);

    }

    /**
     * Set in onCreate from the intent and read by loadViews and setListener.
     */
    private int position;

    private Fragment getFragment(int position) {
        fragment = new FragmentOrder();
        args = new Bundle();
        // Each page passes its status ID to the fragment as the ID argument; for example page 2
        // gets catalog_ids[2].
        args.putInt("ID", catalog_ids[position]);
        fragment.setArguments(args);
        fragmentProducts.add(fragment);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each radio id maps to the page of the same index, and onPageSelected then checks the
            // button.
            case R.id.rb00:
                pager.setCurrentItem(0);
                break;
            case R.id.rb01:
                pager.setCurrentItem(1);
                break;
            case R.id.rb02:
                pager.setCurrentItem(2);
                break;
            case R.id.rb03:
                pager.setCurrentItem(3);
                break;
            case R.id.rb04:
                pager.setCurrentItem(4);
                break;
            case R.id.rb05:
                pager.setCurrentItem(5);
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call passes results on to this activity's fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        onEventCount(i);

    }

    /**
     * Positions 0 to 5 check the matching button; any other value changes nothing.
     */
    private void onEventCount(int position) {
        switch (position) {
            case 0:
                rb01.setChecked(true);

                break;
            case 1:
                rb02.setChecked(true);
                break;
            case 2:
                rb03.setChecked(true);

                break;
            case 3:
                rb04.setChecked(true);

                break;
            case 4:
                rb05.setChecked(true);
                break;
            case 5:
                rb06.setChecked(true);
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


}
