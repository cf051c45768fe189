/*
 * Shows one brand's products as a paged list under a brand-logo header, with pull-to-refresh and
 * load-more. `init` reads the brand and category ids from the arguments, wires the list, refresh
 * and load-more listeners, then fetches page 1. `requestData` posts those ids with a page number.
 * On success it replaces or extends `goodsList`, updates the adapter, header image and paging
 * state. On failure it shows an error panel only when nothing is listed yet. The inflated view is
 * cached, so `init` and its first request run once per fragment instance.
 */
package com.renrorio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.HomeProductAdapter;
import com.renrorio.app.model.HomeBrand;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌专区
 */
public class BrandFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys read in init. The arguments bundle must be set before the view is created,
     * because init calls getArguments() without a null check.
     */
    public static final String BRAND_ID = "BRAND_ID";
    public static final String CATE_ID = "CATE_ID";
    public static final String CATE_IMG = "CATE_IMG";

    private PullListView mListView;
    private View mloading;
    private HomeProductAdapter adapter;
    private ImageView headerImg;
    private View emptyView;

    private String brandId;
    private String cateId;
    private String cate_img;
    private TextView mainTitle;

    private List<HomeProduct> goodsList = new ArrayList<HomeProduct>();

    private RefreshLayout mRefreshLayout;
    private View noData;
    private View view;
    private String goodsId;
    private ImageView iv_no_network;
    private ImageView iv_error;
    private TextView txtNotData;
    private HomeBrand.DataBean shopDetail;
    /**
     * Next page to fetch on load-more. It starts at 2 because the first refresh fetches page 1,
     * and a successful refresh resets it to 2. Each successful load-more adds 1, so after pages 1,
     * 2 and 3 it holds 4. A failed request leaves it unchanged, so the same page is retried.
     */
    private int page = 2;
    private String brandTitle = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later onCreateView the cached view is detached from its old parent, so it can be
        // returned and attached again. init is not rerun, so no second header or initial request
        // is added.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_brand, container, false);
            init();

        }
        return view;
    }


    private void init() {
        mloading = view.findViewById(R.id.shop_loading);
        mListView = (PullListView) view.findViewById(R.id.lv_shopDetail);
        // Inflated against the list only for its layout params and not attached. addHeaderView
        // attaches it, so list positions count the header.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_brand2, mListView, false);
        headerImg = (ImageView) header.findViewById(R.id.img_header_shopDetail);

        //设置LayoutParams(关键)
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()),
                (int) (ScreenUtils.getScreenWidth(getActivity()) * 0.57));
        headerImg.setLayoutParams(linearParams);

        headerImg.setOnClickListener(this);
        mListView.addHeaderView(header);

        adapter = new HomeProductAdapter(getActivity(), true);
        mListView.setAdapter(adapter);
        // The adapter gets the same goodsList instance that the success callback later clears and
        // refills.
        adapter.addProductListResult(goodsList);

        emptyView = view.findViewById(R.id.empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the list rather than the adapter, so the position, which
                // includes the header row, maps to the right product.
                HomeProduct home = (HomeProduct) mListView.getItemAtPosition(position);
                Intent detailItent = new Intent(getActivity(), ProductActivity.class);
                detailItent.putExtra("goodsId", home.getGoodsId());
                startActivity(detailItent);
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

            }
        });


        noData = view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) view.findViewById(R.id.iv_no_network);
        iv_error = (ImageView) view.findViewById(R.id.iv_error);
        txtNotData = (TextView) view.findViewById(R.id.txtNotData);


        mRefreshLayout = (RefreshLayout) view.findViewById(R.id
                .mRefreshLayout);
        // Read after the views are bound but before the first request, which sends brandId and
        // cateId as parameters.
        brandId = getArguments().getString(BRAND_ID);
        cateId = getArguments().getString(CATE_ID);
        cate_img = getArguments().getString(CATE_IMG);

        mRefreshLayout.setListener(new RefreshLayout.OnFreshListener() {
            @Override
            public void onRefresh() {
                requestData(true);
            }

            @Override
            public void onLoadmore() {

            }
        });


        // Load-more starts enabled, and onGetMore decides per call whether more pages exist.
        mListView.setHasMore();
        mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {

                // Before any successful response shopDetail is null, so a fetch is always
                // attempted. After that, paging stops once the current page reaches the page
                // count. For example, currentPage 3 with pageCount 3 calls noDataComplete.
                if (shopDetail != null) {
                    if (shopDetail.getCurrentPage() >= shopDetail.getPageCount()) {
                        mListView.noDataComplete();
                    } else {
                        requestData(false);
                    }
                } else {
                    requestData(false);
                }

            }
        });

        // Initial load: page 1, treated as a refresh.
        requestData(true);
    }

    /**
     * The host supplies its title view. It is written only when brandId is "0", so in that case it
     * must be set before the first response arrives.
     */
    public void setMainTitle(TextView maintitle) {

        mainTitle = maintitle;
    }


    /**
     * @param isRefresh true 下拉刷新  false  上拉加载
     */

    private void requestData(final Boolean isRefresh) {
        // Refresh always asks for page 1, load-more asks for the stored page, and each page holds
        // 10 items. tag(this) ties the request to this fragment for cancellation in onDestroy.
        HttpUtils.post("https://api.shop.example/home/product/getBrandGoodsList").tag(this)
                .param("brandId", brandId)
                .param("cateId", cateId)
                .param("pageSize", "10")
                .param("page", String.valueOf(isRefresh ? 1 : page))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        final HomeBrand brand = new Gson().fromJson(response, HomeBrand.class);
                        Glide.with(getActivity()).load(brand.getData().getBrandLogo())
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.img_home_product_default)
                                .error(R.drawable.img_home_product_default)
                                .crossFade()
                                .into(headerImg);

                            // With brandId "0", the title comes from the response and is written
                            // into the host's title view.
                            if (brandId.equals("0")) {
                                brandTitle = brand.getData().getBrandTitle();
                                mainTitle.setText(brandTitle);
                            }

                        shopDetail = brand.getData();
                        goodsId = brand.getData().goodsId;
                        // A refresh empties the list and resets paging before the new page is
                        // added. A load-more only advances the page counter, so its goods are
                        // appended.
                        if (isRefresh) {
                            goodsList.clear();
                            page = 2;
                            mRefreshLayout.RefreshComplete();
                        } else {
                            page = page + 1;
                            mListView.releaseComplete();
                        }


                        mloading.setVisibility(View.GONE);
                        goodsList.addAll(brand.getData().getGoods());
                        // The adapter is cleared, then handed the whole accumulated list again
                        // rather than just the new page.
                        adapter.refreshProductList();
                        adapter.addProductListResult(goodsList);
                        adapter.notifyDataSetChanged();
                        noData.setVisibility(View.GONE);
                        // The empty view appears only when the response has no logo and no goods
                        // have been collected.
                        if (TextUtils.isEmpty(brand.getData().getBrandLogo()) && goodsList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error e) {
                        ToastUtils.showToast(e.info);
                        mRefreshLayout.RefreshComplete();
                        mListView.releaseComplete();
                        mloading.setVisibility(View.GONE);
                        // When items are already shown, the error only toasts and keeps the list.
                        // Otherwise, code 502 shows the no-network image with fixed text, and any
                        // other code shows the error image with the server's message.
                        if (goodsList.size() == 0) {
                            noData.setVisibility(View.VISIBLE);
                            if (e.code == 502) {
                                iv_no_network.setVisibility(View.VISIBLE);
                                iv_error.setVisibility(View.GONE);
                                txtNotData.setText("网络君已失联，刷新试试哦");
                            } else {
                                iv_no_network.setVisibility(View.GONE);
                                iv_error.setVisibility(View.VISIBLE);
                                txtNotData.setText(e.info);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button on the error panel reruns a page-1 refresh.
            case R.id.tv_refresh_data:
                requestData(true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels requests issued with tag(this).
        HttpUtils.cancelRequest(this);
    }

}
