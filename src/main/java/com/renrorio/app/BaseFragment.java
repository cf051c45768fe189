package com.renrorio.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;

/**
 * Base of the main screen's fragments. Its hooks run in this order: initView (the subclass sets
 * its layout with setContentView and finds its views) when the view is made; then setListener,
 * initData and processLogic once the activity is there; initImmersionBar whenever the fragment
 * is shown, and onUserVisible each time it comes back into the user's sight (shown again, or its
 * page of a ViewPager selected). Subclasses that make their own view in onCreateView skip
 * initView.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected ImmersionBar mImmersionBar;
    private View mContentView;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        mContainer = container;
        if (mContentView == null) {
            initView(savedInstanceState);
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListener();
        initData();
        processLogic(savedInstanceState);
        if (!isHidden() && getUserVisibleHint()) {
            initImmersionBar();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            initImmersionBar();
            onUserVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            initImmersionBar();
            onUserVisible();
        }
    }

    protected void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    protected View getViewById(int id) {
        return mContentView.findViewById(id);
    }

    /** Makes the status bar handle; subclasses that set the bar call super and then set it. */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void processLogic(Bundle savedInstanceState);

    protected abstract void onUserVisible();
}
