/*
 * Switches among three child fragments inside one frame layout from a row of three tab labels,
 * each with an indicator view below it. onCreateView finds the labels, recovers any children the
 * child fragment manager restored, and opens the first tab. Clicks then call setSelectFragment
 * with index 0, 1 or 2 and recolour the labels. Children are created on first use and afterwards
 * only hidden and shown, so each keeps its state while another tab is visible.
 */
package com.renrorio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.adapter.OrderDclAdapter;
import com.renrorio.app.fragment.child.FragmentOrderDfh;
import com.renrorio.app.fragment.child.FragmentOrderYfh;
import com.renrorio.app.fragment.child.FragmentOrderYwc;
import com.renrorio.app.model.OrderList;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class OrderYclFragment extends Fragment implements View.OnClickListener {
    private List<OrderList.DataBean.OrderListBean> mList = new ArrayList<>();
    private OrderDclAdapter mAdapter;
    private PullRefreshAndLoadMoreListView mListView;
    /**
     * Holds "2", "3" or "4" for the first, second and third tab; it starts at "2" to match the tab
     * that onCreateView opens.
     */
    private String status = "2";
    private TextView tv_dfh;
    private TextView tv_yfh;
    private TextView tv_ywc;
    private View view1;
    private View view2;
    private View view3;

    /**
     * The child manager makes the tab fragments belong to this fragment rather than to the
     * activity.
     */
    private FragmentManager mFragmentManager;
    private FragmentOrderDfh fragmentOrderDfh;
    private FragmentOrderYfh fragmentOrderYfh;
    private FragmentOrderYwc fragmentOrderYwc;


    public OrderYclFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from the XML are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.fragment_order_ycl, null);

        tv_dfh = (TextView) v.findViewById(R.id.tv_dfh);
        tv_dfh.setOnClickListener(this);
        tv_yfh = (TextView) v.findViewById(R.id.tv_yfh);
        tv_yfh.setOnClickListener(this);
        tv_ywc = (TextView) v.findViewById(R.id.tv_ywc);
        tv_ywc.setOnClickListener(this);

        view1 = v.findViewById(R.id.view1);
        view2 = v.findViewById(R.id.view2);
        view3 = v.findViewById(R.id.view3);

        mFragmentManager = getChildFragmentManager();
        // Tabs restored by the child fragment manager are picked up again by their tags.
        fragmentOrderDfh = (FragmentOrderDfh) mFragmentManager.findFragmentByTag("dfh");
        fragmentOrderYfh = (FragmentOrderYfh) mFragmentManager.findFragmentByTag("yfh");
        fragmentOrderYwc = (FragmentOrderYwc) mFragmentManager.findFragmentByTag("ywc");
        // The first tab is opened on every view creation, including after a restore.
        setSelectFragment(0);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Each case keeps status, the visible child, the label colours and the indicators in step.
        // The chosen label takes new_title_bg and its indicator is VISIBLE. The other two labels
        // take new_text_color01 and their indicators are INVISIBLE, which, unlike GONE, keeps
        // their space in the layout.
        switch (v.getId()) {
            case R.id.tv_dfh:
                status = "2";
                setSelectFragment(0);
                tv_dfh.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_yfh.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_ywc.setTextColor(getResources().getColor(R.color.new_text_color01));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_yfh:
                status = "3";
                setSelectFragment(1);
                tv_dfh.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_yfh.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_ywc.setTextColor(getResources().getColor(R.color.new_text_color01));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_ywc:
                status = "4";
                setSelectFragment(2);
                tv_dfh.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_yfh.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_ywc.setTextColor(getResources().getColor(R.color.new_title_bg));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置选中的fragment
     */
    private void setSelectFragment(int index) {
        // All existing children are hidden before one is added or shown, so only the selected
        // tab's fragment is visible after the commit. For example, the first selection of index 2
        // creates FragmentOrderYwc under tag "ywc" and hides the other two; selecting it again
        // only shows it.
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);

        switch (index) {
            case 0:
                if (fragmentOrderDfh == null) {
                    fragmentOrderDfh = new FragmentOrderDfh();
                    // This tag must match the one searched for in onCreateView, or a restored
                    // child would not be found and a second copy would be added.
                    fragmentTransaction.add(R.id.mFrameLayout, fragmentOrderDfh, "dfh");
                } else {
                    fragmentTransaction.show(fragmentOrderDfh);
                }
                break;

            case 1:
                if (fragmentOrderYfh == null) {
                    fragmentOrderYfh = new FragmentOrderYfh();
                    fragmentTransaction.add(R.id.mFrameLayout, fragmentOrderYfh, "yfh");
                } else {
                    fragmentTransaction.show(fragmentOrderYfh);
                }
                break;

            case 2:
                if (fragmentOrderYwc == null) {
                    fragmentOrderYwc = new FragmentOrderYwc();
                    fragmentTransaction.add(R.id.mFrameLayout, fragmentOrderYwc, "ywc");
                } else {
                    fragmentTransaction.show(fragmentOrderYwc);
                }
                break;
        }
        // Does not throw if the state has already been saved, but the change can then be lost when
        // the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     *
     * @param fragmentTransaction
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        // Children that were never created are null and are skipped, so hiding before the first
        // add does nothing.
        if (null != fragmentOrderDfh) {
            fragmentTransaction.hide(fragmentOrderDfh);
        }
        if (null != fragmentOrderYfh) {
            fragmentTransaction.hide(fragmentOrderYfh);
        }
        if (null != fragmentOrderYwc) {
            fragmentTransaction.hide(fragmentOrderYwc);
        }
    }

}
