/*
 * Switches between two child fragments inside one frame layout from a pair of tab labels, and
 * posts the chosen tab on the Otto bus. Child fragments are created on first use, kept by tag in
 * the child fragment manager, and toggled with hide and show, so their state stays in memory. The
 * fragment registers on the bus while its view is built and unregisters in onDestroy. Between
 * those calls, an OrderEvent of type 200 switches it to the second tab.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.renrorio.app.R;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.fragment.child.FragmentOrderClz;
import com.renrorio.app.fragment.child.FragmentOrderDcl;
import com.renrorio.app.model.OrderEvent;

public class OrderDclFragment extends Fragment implements View.OnClickListener {
    private TextView tv_dcl;
    private TextView tv_clz;
    private View view1;
    private View view2;

    /**
     * The child manager makes the tabs live inside this fragment's own frame layout, saved and
     * restored along with it.
     */
    private FragmentManager mFragmentManager;
    private FragmentOrderDcl fragmentOrderDcl;
    private FragmentOrderClz fragmentOrderClz;

    public OrderDclFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_dcl, null);

        tv_dcl = (TextView) v.findViewById(R.id.tv_dcl);
        tv_dcl.setOnClickListener(this);
        tv_clz = (TextView) v.findViewById(R.id.tv_clz);
        tv_clz.setOnClickListener(this);

        view1 = v.findViewById(R.id.view1);
        view2 = v.findViewById(R.id.view2);

        mFragmentManager = getChildFragmentManager();
        // After re-creation the manager already holds the children, and finding them by tag stops
        // setSelectFragment from adding a second copy.
        fragmentOrderDcl = (FragmentOrderDcl) mFragmentManager.findFragmentByTag("tab_dcl");
        fragmentOrderClz = (FragmentOrderClz) mFragmentManager.findFragmentByTag("tab_clz");
        // The first tab is shown every time the view is built, also after a restore.
        setSelectFragment(0);

        //注册
        BusProvider.getInstance().register(this);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //解绑
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dcl:
                setSelectFragment(0);
                // OrderEvent(true) is posted for the first tab and OrderEvent(false) for the
                // second. Because this fragment is registered, it also receives its own posts
                // through pcl.
                BusProvider.getInstance().post(new OrderEvent(true));
                tv_dcl.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_clz.setTextColor(getResources().getColor(R.color.new_text_color02));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_clz:
                setSelectFragment(1);
                BusProvider.getInstance().post(new OrderEvent(false));
                tv_dcl.setTextColor(getResources().getColor(R.color.new_text_color02));
                tv_clz.setTextColor(getResources().getColor(R.color.new_title_bg));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置选中的fragment
     */
    private void setSelectFragment(int index) {
        // Every existing child is hidden first, then the selected one is added on first use or
        // shown again. For example, the first call with index 1 creates FragmentOrderClz under tag
        // "tab_clz", and a later call with 1 only shows it.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);

        switch (index) {
            case 0:
                if (fragmentOrderDcl == null) {
                    fragmentOrderDcl = new FragmentOrderDcl();
                    fragmentTransaction.add(R.id.mFrameLayout, fragmentOrderDcl, "tab_dcl");
                } else {
                    fragmentTransaction.show(fragmentOrderDcl);
                }
                break;

            case 1:
                if (fragmentOrderClz == null) {
                    fragmentOrderClz = new FragmentOrderClz();
                    fragmentTransaction.add(R.id.mFrameLayout, fragmentOrderClz, "tab_clz");
                } else {
                    fragmentTransaction.show(fragmentOrderClz);
                }
                break;

        }
        // Unlike commit, this does not throw when called after the state has been saved, but the
        // change can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (null != fragmentOrderDcl) {
            fragmentTransaction.hide(fragmentOrderDcl);
        }
        if (null != fragmentOrderClz) {
            fragmentTransaction.hide(fragmentOrderClz);
        }

    }

    @Subscribe
    public void pcl(OrderEvent event) {
        // Only type 200 is acted on. It selects the second tab and colours the labels and
        // indicators as a click on tv_clz would, but posts no event.
        if (event.type == 200) {
            setSelectFragment(1);
            tv_dcl.setTextColor(getResources().getColor(R.color.new_text_color02));
            tv_clz.setTextColor(getResources().getColor(R.color.new_title_bg));
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.VISIBLE);
        }
    }

}
