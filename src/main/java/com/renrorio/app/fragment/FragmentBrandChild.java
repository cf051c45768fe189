/*
 * Shows a paged list of one brand's goods, chosen by the "ID" argument, under a header that holds
 * the brand title and logo. On view creation it first fills the adapter from a cached page-1
 * response kept in shared preferences under TAG plus catId, then requests page 1 from the server.
 * Pull-to-refresh resets page to 1 and the list's get-more callback increments it. Both go through
 * requestData, whose callback either replaces or appends goods and tells the refresh layout or the
 * list which load finished. Tapping a row opens the product screen, and a back-to-top button shows
 * once the list has scrolled.
 */
package com.renrorio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.LoginActivity;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.NewActivity.ShopMainActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.HomeProductAdapter;
import com.renrorio.app.model.HomeBrand;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.List;

/**
 * 品牌商城list base
 */

public class FragmentBrandChild extends Fragment implements View.OnClickListener {
    /**
     * Brand id read from the "ID" argument; it is sent as brandId and appended to TAG to form the
     * cache key.
     */
    private String catId;
    private RelativeLayout mLoading;
    private PullListView mListView;
    private HomeProductAdapter adapter;
    private RelativeLayout mNoData;
    private TextView txtNoData;
    private XktgApplication mXktgApplication;
    private View footView;
    boolean haveCache = false;
    private Intent intent;
    private View backTop;
    private boolean isRefresh = false;
    private RefreshLayout mRefreshLayout;
    private boolean loadMore = false;
    /**
     * 1-based page of the current request; it is raised before a get-more request and lowered by
     * one again if that request fails.
     */
    private int page = 1;
    private int count = 10;
    private TextView hotTitle;

    private ImageView iv_top_ad;
    /**
     * Prefix of the shared-preferences key for the cached first page; for example, catId "12"
     * gives the key "FragmentBrandChild12".
     */
    private String TAG = "FragmentBrandChild";

    public FragmentBrandChild() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        footView = inflater.inflate(R.layout.list_foot_view, null);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.fragment_brand_child_list_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXktgApplication = (XktgApplication) getActivity().getApplication();
        Bundle bundle = getArguments();
        // The arguments must hold an "ID" string before the view is created; the bundle is used
        // without a null check.
        catId = bundle.getString("ID");
        mListView = (PullListView) view.findViewById(R.id.lv);
        mLoading = (RelativeLayout) view.findViewById(R.id.rl_loading);
        backTop = view.findViewById(R.id.back_top);
        backTop.setOnClickListener(this);
        view.findViewById(R.id.bt_person_shop).setOnClickListener(this);

        adapter = new HomeProductAdapter(getActivity(),true);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // Going through the list view rather than the adapter keeps positions correct
                // despite the header; a row with no product data, such as the header, gives null
                // and is ignored.
                HomeProduct item = (HomeProduct) mListView.getItemAtPosition(pos);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                intent.putExtra("goodsId",item.getGoodsId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });

        mListView.setHasMore();
        mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                // Moves to the next page before requesting; error() undoes this if the request
                // fails.
                page++;
                requestData();
            }
        });

        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setListener(new RefreshLayout.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, and the success path clears the adapter before
                // adding that page.
                page = 1;
                requestData();
            }

            // Paging is driven by the list's get-more callback, so the layout's own load-more does
            // nothing.
            @Override
            public void onLoadmore() {

            }
        });

        mListView.setScollListener(new PullListView.ScrollListener() {
            @Override
            public void doOnScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            // The back-to-top button shows once row index 3, counting the header, or a later row
            // is the first one visible.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                backTop.setVisibility(firstVisibleItem >= 3 ? View.VISIBLE : View.GONE);
            }
        });

        LinearLayout header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_brand_header,null);
        mListView.addHeaderView(header);
        iv_top_ad = (ImageView) header.findViewById(R.id.iv_top_ad);
        hotTitle = (TextView) header.findViewById(R.id.hotTitle);
        iv_top_ad.setOnClickListener(this);

        // Shows the cached first page at once, before the network answers; in this file only a
        // page-1 success in requestData writes that cache.
        if(!XktgApplication.getInstance().getStringSharedPreferences(TAG+catId).equals("")) {
            HomeBrand result = new Gson().fromJson(XktgApplication.getInstance().getStringSharedPreferences(TAG+catId), HomeBrand.class);
            // getData() is taken as non-null in the cached JSON; only its goods list is checked.
            if (result.getData().getGoods() != null) {
                List<HomeProduct> temp = result.getData().getGoods();
                adapter.addProductListResult(temp);
            }
        }

        // Starts the page-1 request only while the fragment is attached to its activity.
        if(isAdded()) {

            requestData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Jumps to row 5, or to the last row if there are fewer, then smooth-scrolls to 0
            // after 50 ms, so the animation covers at most five rows; with 40 rows it jumps to 5
            // first.
            case R.id.back_top:
                // 快速滑到顶端
                int count = mListView.getAdapter().getCount();
                mListView.setSelection(count > 5 ? 5 : count);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.smoothScrollToPosition(0);
                    }
                }, 50);
                break;
            case R.id.bt_person_shop:
                // An empty stored session id means no user is logged in, so the login screen opens
                // instead of the shop.
                if (XktgApplication.getInstance().getStringSharedPreferences("user_session_id").equals("")) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                } else {
                    intent = new Intent(getActivity(), ShopMainActivity.class);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts brandId, page and a fixed pageSize of 10, tagged with this fragment so onDestroy can
     * cancel it; page 1 clears the adapter before its goods are added, while later pages append.
     */
    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/product/getBrandGoodsList").tag(this)
                .param("brandId", catId).param("page", "" + page).param("pageSize", "10")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {

                HomeBrand result = new Gson().fromJson(response, HomeBrand.class);
                // The title and logo are set again from every page's response, not only the first.
                hotTitle.setText(result.getData().getBrandTitle());

                // The logo URL gets "_brand" appended before loading, and the default product
                // image serves as both the placeholder and the error image.
                Glide.with(getActivity())
                        .load(result.getData().getBrandLogo()+"_brand")
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.home_product_default)
                        .error(R.drawable.home_product_default)
                         .crossFade()
                        .into(iv_top_ad);

                // pageCount arrives as a string, and Integer.valueOf throws if it is not numeric;
                // with pageCount "3", page 4 goes to the else branch.
                if(page<=Integer.valueOf(result.getData().getPageCount())) {
                    if (page == 1) {
                        // Only page 1's raw response is cached, replacing the previous one, so the
                        // next onViewCreated can show it.
                        XktgApplication.getInstance().saveSharedPreferences(TAG + catId,response);
                        mRefreshLayout.RefreshComplete();
                        // Clears the earlier rows, including the cached ones, so the fresh page
                        // replaces them.
                        adapter.refreshProductList();
                    } else {
                        mListView.releaseComplete();
                    }
                    if (result.getData().getGoods() != null) {
                        List<HomeProduct> temp = result.getData().getGoods();
                        adapter.addProductListResult(temp);
                    }
                }else{
                    // Reaching this with page 1 means the brand has no pages at all, so the list
                    // is cleared.
                    if (page == 1) {
                        mRefreshLayout.RefreshComplete();
                        adapter.refreshProductList();
                    }
                    // Marks the list as having nothing more to load.
                    mListView.noDataComplete();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                // Undoes the increment from onGetMore so the next attempt asks for the same page;
                // page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Both widgets are released because the failed request may have come from either a
                // refresh or a get-more.
                mListView.releaseComplete();
                mRefreshLayout.RefreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this fragment in requestData.
        HttpUtils.cancelRequest(this);
    }
}
