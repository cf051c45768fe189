/*
 * Lists the products of one home-page category in pages of 10, with the category chosen by the
 * Type extra, plus pull-to-refresh and load-more on the list. page is the only paging state:
 * refresh resets it to 1, load-more increments it, a failed request steps it back, and loadData
 * requests whatever page currently holds. On success a page-1 reply clears the adapter before
 * adding goods, later pages append, and a page beyond the server's pageCount marks the list as
 * exhausted. Errors show a toast and an error view whose icon and text depend on the error code.
 * Tapping an item opens ProductActivity for its goodsId.
 */
package com.renrorio.app.NewActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.HomeProductAdapter;
import com.renrorio.app.model.HomeBrand;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.model.ProductPreSale;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.Titlebar;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePublicActionActivity extends BaseActivity implements View.OnClickListener{

    private Titlebar mTitleBar;
    private PullListView mListView;
    private RelativeLayout mLoading,rl_empty,nodata;
    private RefreshLayout mRefreshLayout;

    private HomeProductAdapter adapter;
    private  boolean first_request = true;
    /**
     * One-based page number sent with every request.
     */
    int page = 1;

    private int all_page;
    private String type;
    private String title;
    /**
     * Stays "isStart" for any Type other than "7", "8" or "9".
     */
    String listType="isStart";
    private List<ProductPreSale.DataBean.GoodListBean> goodList=new ArrayList<>();

    private ImageView  iv_no_network,iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_pre_sale);

        initView();

        type = getIntent().getStringExtra("Type");
        title = getIntent().getStringExtra("Title");
        mTitleBar.setTitleText(title);
        // getStringExtra returns null when Type is missing, and calling equals on it then throws
        // NullPointerException.
        if (type.equals("7")){
            listType="isStart";
        }else if (type.equals("8")){
            listType="isPreferred";
        }else if (type.equals("9")){
            listType="isStargood";
        }
        loadData();

    }

    @SuppressLint("WrongViewCast")
    private void initView(){
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mListView = (PullListView) findViewById(R.id.mListView);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.mRefreshLayout);
        mLoading  = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);


        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
            @Override
            public void onGetMore() {
                    // Incremented before the request so loadData asks for the next page; the error
                    // callback undoes this so the same page is retried.
                    page++;
                    loadData();
            }
        });

        mRefreshLayout.setListener(new RefreshLayout.OnFreshListener(){
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the success callback clear the adapter, so a refresh
                // replaces the list instead of appending to it.
                page = 1;
                first_request = false;
                loadData();
            }
            @Override
            public void onLoadmore() {

            }
        });


        adapter = new HomeProductAdapter(this,false);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are cast to HomeProduct because the adapter is filled from getGoods
                // results in loadData.
                HomeProduct product = (HomeProduct) mListView.getItemAtPosition(position);
                Intent intent = new Intent(HomePublicActionActivity.this,ProductActivity.class);
                intent.putExtra("goodsId",product.getGoodsId());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });

    }

    private void loadData(){
        // pageSize is fixed at 10, and listType selects the category mapped in onCreate.
        HttpUtils.post("https://api.store.example/home/product/productList")
                .tag(this)
                .param("page",page+"")
                .param("pageSize","10")
                .param("listType",listType)
                .execute(new ResponseCallBack<String>() {


                    @Override
                    public void success(String data) {
                        Log.i("Left_PRODUCT", data);
                        // Any successful reply hides both the loading and the empty views,
                        // including one that ends in noDataComplete.
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.GONE);
                        HomeBrand eventInfo =new  Gson().fromJson(data,HomeBrand.class);
                        // pageCount arrives as a string. With "3", pages 1 to 3 are shown and a
                        // request for page 4 calls noDataComplete. With "0", even page 1 takes
                        // that branch and the adapter is not cleared.
                        if(page<=Integer.valueOf(eventInfo.getData().getPageCount())){
                            if(page==1){
                                mRefreshLayout.RefreshComplete();
                                adapter.refreshProductList();
                            }else{
                                mListView.releaseComplete();
                            }


                            // A null goods list still ends the refresh or load-more state above;
                            // it just adds nothing.
                            if (eventInfo.getData().getGoods() != null) {
                                List<HomeProduct> categories = eventInfo.getData().getGoods();
                                adapter.addProductListResult(categories);
                            }
                        }else{
                            mListView.noDataComplete();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                        // Steps back an incremented page: a failed load of page 3 returns page to
                        // 2, so the next load-more asks for 3 again. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        // Both the load-more footer and the refresh indicator are released, since
                        // the failed request could have come from either.
                        mListView.releaseComplete();
                        mRefreshLayout.RefreshComplete();
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        // Code 502 shows the no-network icon with a fixed message; any other code
                        // shows the generic error icon with the server's info text.
                        if (error.code==502){
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        }else {
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(error.info);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
    }
}
