/*
 * Hosts two fragments, a FragmentSongChu and a FragmentOrder, in one container and switches
 * between them from a two-button title bar. onCreate first looks up any fragments the
 * FragmentManager restored by tag. initView then wires the clicks, shows the first fragment when a
 * network is available and registers on the Otto bus. setSelectFragment builds one transaction
 * that hides every known fragment, then adds the chosen one on first use or shows it again, so
 * each fragment is created once and keeps its state while hidden. A bus event of type 100 and a
 * tap on tv_dcl both return to the first fragment, and onDestroy unregisters from the bus.
 */
package com.renrorio.app.NewActivity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.fragment.FragmentOrder;
import com.renrorio.app.fragment.child.FragmentSongChu;
import com.renrorio.app.model.BusEvent;

public class MySongliActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_dcl,tv_ycl;
    private FragmentManager mFragmentManager;
    private FrameLayout mFrameLayout;
    private LinearLayout ll_back;
    private FragmentOrder mShoudaoFragment;//收到的赠送
    private FragmentSongChu mSongchuFragment;//送出的赠送

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_songli);
        mFragmentManager = getSupportFragmentManager();
        // After a recreation such as a rotation, the manager has already re-added fragments under
        // these tags, so looking them up here keeps setSelectFragment from adding a second copy;
        // on a fresh start both stay null.
        mSongchuFragment = (FragmentSongChu) mFragmentManager.findFragmentByTag("songchu");
        mShoudaoFragment = (FragmentOrder) mFragmentManager.findFragmentByTag("shoudao");
        initView();
    }

    private void initView() {
        tv_dcl = (TextView) findViewById(R.id.tv_dcl);
        tv_dcl.setOnClickListener(this);
        tv_ycl = (TextView) findViewById(R.id.tv_ycl);
        tv_ycl.setOnClickListener(this);
        mFrameLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            setSelectFragment(0);
        }
        // Registration comes after the two TextViews are assigned, because selectFragment restyles
        // them; it is paired with unregister in onDestroy.
        BusProvider.getInstance().register(this);
    }

    /**
     * setBackground(Drawable) exists only from API 16, the level this annotation targets.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            // Each tab puts the selected drawable and white text on itself and the normal drawable
            // and new_title_bg colour on the other tab, so only one tab looks selected.
            case R.id.tv_dcl:
                setSelectFragment(0);
                tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
                tv_dcl.setTextColor(getResources().getColor(R.color.white));
                tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                tv_ycl.setTextColor(getResources().getColor(R.color.new_title_bg));
                break;
            case R.id.tv_ycl:
                setSelectFragment(1);
                tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                tv_ycl.setTextColor(getResources().getColor(R.color.white));
                tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                tv_dcl.setTextColor(getResources().getColor(R.color.new_title_bg));
                break;
            default:
                break;
        }
    }

    private void setSelectFragment(int i) {
        FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
        hideFragments(beginTransaction);
        switch (i) {
            case 0:
                // A newly added fragment is already visible, so the break inside the if skips the
                // show call that a reused fragment needs.
                if (mSongchuFragment == null) {
                    mSongchuFragment = new FragmentSongChu();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ID", 0);
                    mSongchuFragment.setArguments(bundle);
                    beginTransaction.add(R.id.mFrameLayout,mSongchuFragment,"songchu");
                    break;
                }
                beginTransaction.show(mSongchuFragment);
                break;
            case 1:
                if (mShoudaoFragment == null) {
                    // The second tab reuses FragmentOrder, with the same ID argument of 0 as the
                    // first tab plus an isGiftOrder value of 1.
                    mShoudaoFragment = new FragmentOrder();
                    Bundle bundle =new Bundle();
                    bundle.putInt("ID", 0);
                    bundle.putInt("isGiftOrder",1);
                    mShoudaoFragment.setArguments(bundle);
                    beginTransaction.add(R.id.mFrameLayout,mShoudaoFragment,"shoudao");
                    break;
                }
                beginTransaction.show(mShoudaoFragment);
                break;
            default:break;
        }
        // commitAllowingStateLoss commits even if the activity state was already saved, for
        // example when a bus event arrives late, instead of throwing IllegalStateException; the
        // cost is that this switch may not survive a restore.
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments that exist are hidden; each field stays null until its tab is first selected
     * or the fragment is restored by tag.
     */
    private void hideFragments(FragmentTransaction beginTransaction) {
        if (mSongchuFragment != null) {
            beginTransaction.hide(mSongchuFragment);
        }
        if (mShoudaoFragment != null) {
            beginTransaction.hide(mShoudaoFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }
    @Subscribe
    public void selectFragment(BusEvent event) {
        // Only events of type 100 are handled and all others are ignored; the tabs get the same
        // styling as a tap on tv_dcl before the first fragment is shown.
        if (event.type == 100) {
            tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
            tv_dcl.setTextColor(getResources().getColor(R.color.white));
            tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
            tv_ycl.setTextColor(getResources().getColor(R.color.new_title_bg));
            setSelectFragment(0);
        }
    }
}
