/*
 * Shows a product's reviews in a paged list, under a header that holds the review counts and three
 * filter tabs. onCreate builds the views, reads the product id from the launching intent and
 * fetches page 1 of the default filter. Tapping a tab changes type, and scrolling to the end of
 * the list raises currentPage; both then call requestData again. Each response refreshes the
 * header counts and then either replaces the rows (page 1) or appends to them. type and
 * currentPage are shared state that every response checks before it changes anything.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.EvaluateAdapter;
import com.renrorio.app.model.TGetEvaluateList;
import com.renrorio.app.widget.LoadMoreListView;

import java.util.Arrays;

public class AllevaluateActivity extends BaseActivity implements View.OnClickListener {
    private LoadMoreListView mListView;
    private TextView tv_all_evaluate_number;
    private TextView tv_praise;
    private TextView tv_wellNum;
    private TextView tv_mediumNum;
    private TextView tv_badNum;
    private EvaluateAdapter mAdapter;
    private LinearLayout ll_evaluate_null;

    String mainGoodsId="";
    /**
     * 1-based page that the newest request asked for; it is raised before a load-more fetch and
     * lowered again if that fetch fails.
     */
    int currentPage=1;
    /**
     * Review filter sent as the type parameter: the tabs set 1, 2 and 3, and the first fetch uses
     * 1.
     */
    String type="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluate);
        loadViews();
        // Read after loadViews but before requestData, because every request sends this id.
        mainGoodsId=getIntent().getStringExtra("mainGoodsId");
        requestData();
    }


    private void loadViews() {
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("商品评价");
        mListView = (LoadMoreListView) findViewById(R.id.mListView01);
        mAdapter = new EvaluateAdapter(AllevaluateActivity.this);

        mListView.setAdapter(mAdapter);
        // The counts, the tabs and the empty-state view live in a header that scrolls with the
        // list rows.
        View header = getLayoutInflater().inflate(R.layout.all_evaluate_header, null);
        tv_all_evaluate_number = (TextView)header. findViewById(R.id.tv_all_evaluate_number);
        tv_praise = (TextView) header.findViewById(R.id.tv_praise);
        tv_wellNum = (TextView) header.findViewById(R.id.tv_wellNum);
        tv_mediumNum = (TextView)header. findViewById(R.id.tv_mediumNum);
        tv_badNum = (TextView) header.findViewById(R.id.tv_badNum);
        ll_evaluate_null = (LinearLayout) header.findViewById(R.id.ll_evaluate_null);


        tv_wellNum.setOnClickListener(this);
        tv_mediumNum.setOnClickListener(this);
        tv_badNum.setOnClickListener(this);

        mListView.addHeaderView(header);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the fetch so the response can be matched to it;
                // error() lowers it back, so a failed page is asked for again on the next
                // load-more.
                currentPage=currentPage+1;
                requestData();
            }
        });

    }

    private void fillData(TGetEvaluateList mproduct) {
        TGetEvaluateList.DataBean dataBean=mproduct.getData();
        tv_all_evaluate_number.setText("全部评价("+dataBean.getCountEvaluate()+")");
        tv_praise.setText( dataBean.getWellB() + "%");
        tv_wellNum.setText("好评("+dataBean.getWellNum()+")");
        tv_mediumNum.setText("中评("+dataBean.getMediumNum()+")");
        tv_badNum.setText("差评("+dataBean.getBadNum()+")");
    }

    private void requestData() {
        PostRequest postRequest = HttpUtils.post("https://api.store.example//Home/Evaluate/lists")
                .tag(AllevaluateActivity.this)
                .param("mainGoodsId", mainGoodsId+"")
                .param("type", type+"")
                .param("currentPage", currentPage+"")
                .param("pageSize", 10 + "");

        // Snapshot of the filter and page this request was made for. If the user switches tab
        // while page 3 of type 1 is loading, type becomes 2 and currentPage becomes 1, so the late
        // page-3 answer fails the check in success and is dropped.
        final String requestType = type;
        final int requestPage = currentPage;
        postRequest.execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                L.e(s);
                // A dropped stale response leaves the loading state to the request that replaced
                // it.
                if (!requestType.equals(type) || requestPage != currentPage) {
                    return;
                }
                final TGetEvaluateList mproduct = new Gson().fromJson(s, TGetEvaluateList.class);

                // Runs on every response for the current tab and page, including later pages, so
                // the header counts are refreshed each time.
                fillData(mproduct);

                // Rows are added only when the page has some and the server's page count is not
                // below the page it answered for; for example, pageCount 2 with currentPage 3
                // appends nothing.
                if(mproduct.getData().getEvaluateList().length > 0
                        &&Integer.valueOf(mproduct.getData().getPageCount()) >=Integer.valueOf(mproduct.getData().getCurrentPage())){
                    // A first page replaces the rows, which is how a tab switch clears the
                    // previous filter's list.
                    if(currentPage == 1){
                        mAdapter.refreshProductList();
                    }
                    mAdapter.addProductListResult(Arrays.asList(mproduct.getData().getEvaluateList()));
                }

                // The empty view shows only when the first page of a filter is empty; an empty
                // later page keeps the rows already shown.
                if (currentPage == 1 && mproduct.getData().getEvaluateList().length <= 0){
                    ll_evaluate_null.setVisibility(View.VISIBLE);
                    mAdapter.refreshProductList();
                }else {
                    ll_evaluate_null.setVisibility(View.GONE);
                }
                // Ends the loading state on every error and on every success for the current tab
                // and page, so the list can ask for more again.
                mListView.onLoadMoreComplete();

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                // Only a failed load-more for the still-current tab steps the page back; page 1
                // stays at 1, and a stale failure changes nothing.
                if (requestType.equals(type) && requestPage == currentPage && currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mListView.onLoadMoreComplete();
            }
        });
    }
    /**
     * Resets all three tabs to the normal color so that only the tab chosen next is highlighted.
     */
    private void initDefault(){

        tv_wellNum.setTextColor(getResources().getColor(R.color.new_text_color11));
        tv_mediumNum.setTextColor(getResources().getColor(R.color.new_text_color11));
        tv_badNum.setTextColor(getResources().getColor(R.color.new_text_color11));

    }

    @Override
    public void onClick(View v) {
        // Each tab sets its filter, restarts at page 1 and fetches; the page-1 response then
        // clears the old rows.
        switch (v.getId()){
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.tv_wellNum:
                //好评
                initDefault();
                tv_wellNum.setTextColor(getResources().getColor(R.color.new_title_bg));
                type="1";
                currentPage=1;
                requestData();
                break;
            case R.id.tv_mediumNum:
                //中评

                initDefault();
                tv_mediumNum.setTextColor(getResources().getColor(R.color.new_title_bg));
                type="2";
                currentPage=1;
                requestData();
                break;
            case R.id.tv_badNum:
                //差评
                initDefault();
                tv_badNum.setTextColor(getResources().getColor(R.color.new_title_bg));
                type="3";
                currentPage=1;
                requestData();

                break;
        }
    }
}
