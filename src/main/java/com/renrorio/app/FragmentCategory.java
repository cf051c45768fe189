/*
 * Shows a pull-to-refresh list of parent categories loaded from the category endpoint.
 * onActivityCreated binds the swipe layout, recycler view and FragmentCategoryAdapter, renders any
 * JSON cached under TAG in shared preferences, then calls requestData1 for fresh data; each
 * pull-to-refresh calls requestData1 again. A successful response is cached and handed to
 * loadData1, which parses it with Gson, swaps it into the adapter and stops the spinner. The
 * fragment stays registered on the Otto bus from onCreate until onDestroy.
 */
package com.renrorio.app;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.CategoryAdapter;
import com.renrorio.app.adapter.FragmentCategoryAdapter;
import com.renrorio.app.model.CategoryBean;
import com.renrorio.app.model.ChildcateGory;
import com.renrorio.app.model.ParentCategory;
import com.renrorio.app.widget.CustomAnimation;
import com.renrorio.app.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class: 分类列表
 */
public class FragmentCategory extends BaseFragment {
    public static int mposition;
    private ListView mListView;
    private CategoryAdapter mAdapter1;

    private List<ParentCategory> categories;
    private FragmentCategoryAdapter mainAdapter;

    private VerticalSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private String TAG = "FragmentCategory";
    private Map<Integer,List<ChildcateGory>>  childData;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds no reference to this fragment
        // after it is destroyed.
        BusProvider.getInstance().register(this);

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.fragment_category_new2, null);
    }

    @Override
    protected void initView(Bundle v) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        categories = new ArrayList<>();
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) getView().findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_title_bg),getResources().getColor(R.color.colorPrimary));
        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler);
        // The adapter starts on the empty list created just above; loadData1 later hands it whole
        // new lists through setNewData instead of filling this one.
        mainAdapter = new FragmentCategoryAdapter(R.layout.item_category_new,categories);
        mainAdapter.setFragmentActivity(getActivity());
        recyclerView.setAdapter(mainAdapter);
        CustomAnimation animation = new CustomAnimation();
        mainAdapter.openLoadAnimation(animation);
        // An empty preference means nothing has been cached yet; otherwise the last saved response
        // is shown at once, so the list is filled while the network request below is still
        // running.
        if (!XktgApplication.getInstance().getStringSharedPreferences(TAG).equals("")) {
            loadData1(XktgApplication.getInstance().getStringSharedPreferences(TAG));
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData1();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request is sent on every creation even when a cached copy was just shown, so its
        // success replaces both the cache and the list.
        requestData1();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {


    }

    /**
     * On success the raw response is stored under TAG before it is rendered, so the next start can
     * show it from the preference. On error a toast is shown and the refresh spinner is stopped.
     */
    private void requestData1() {
        HttpUtils.post("https://api.store.example/home/index/getCategory")
                .tag(this)
        .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String categoryBean) {
                // The raw string is stored before loadData1 parses it, so the cache holds exactly
                // what the server sent.
                XktgApplication.getInstance().saveSharedPreferences(TAG, categoryBean);
                loadData1(categoryBean);
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                // On failure the list keeps whatever was shown last, whether it came from the
                // cache or from an earlier load.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void  loadData1(String s){
        // Gson maps the JSON onto CategoryBean, and its data field becomes the new categories
        // reference.
        CategoryBean c = new Gson().fromJson(s,CategoryBean.class);
        categories = c.data;
        mainAdapter.setNewData(categories);
        // Called for both cached and network data, so the spinner stops either way.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

}
