/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. The page
 * field drives paging: a refresh sets it to 1, a load-more increments it, and requestData posts it
 * as "p". On success, page 1 clears the adapter before appending, later pages append only while
 * page is within the server's page count, and an empty first page swaps the list for an
 * empty-state label. On error, a load-more increment is undone so the next attempt asks for the
 * same page.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.IncomeCashParentListAdapter;
import com.renrorio.app.model.PresentHistory;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TresultpresentHistory;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.Arrays;

/**
 * @projectName: XkApp
 * @packageName: com.renrorio.app.NewActivity
 * @description: 提现记录
 */
public class WithdrawalsListActivity extends BaseActivity implements View.OnClickListener, PullListView.OnRefreshListener, PullListView.OnGetMoreListener {

    private PullRefreshAndLoadMoreListView mListView;
    private IncomeCashParentListAdapter incomeCashParentListAdapter;
    /**
     * Page the next request asks for; it never drops below 1 because the error path only
     * decrements it when it is above 1.
     */
    int page = 1;//当前页
    /**
     * Progress dialog shown once in onCreate; both callbacks cancel it after every request.
     */
    private Dialog dialog;
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_income_cash_detail);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("提现记录");
        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.loadListview);
        incomeCashParentListAdapter = new IncomeCashParentListAdapter(this);
        mListView.setAdapter(incomeCashParentListAdapter);

        dialog = DialogManager.createProgressDialog(this);
        dialog.show();

        tv_empty = (TextView) findViewById(R.id.tv_empty);

        // Pull-to-refresh restarts from the first page, and the adapter is cleared when that page
        // arrives.
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        // The page is incremented before the request; the error callback undoes the increment.
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });
        requestData();
    }


    private void requestData() {
        /**
         * Home/Withdrawal/history
         *
         * @param p 页数
         */

        HttpUtils.post("https://api.storefront.example/Home/Withdrawal/history")
                 .tag(this)
                 .param("p", page + "")
                 .loading(this)
                 .execute(new ResponseCallBack<String>() {
                     @Override
                     public void success(String responseInfo) {
                         dialog.cancel();
                         L.e(responseInfo);
                         // Both completion calls run whichever gesture started the request, so
                         // whichever indicator is active stops.
                         mListView.onRefreshComplete();
                         mListView.onLoadMoreComplete();

                         TResultWrapper<TresultpresentHistory> tResultWrapper = JSON.parseObject(responseInfo, new TypeReference<TResultWrapper<TresultpresentHistory>>() {
                         });

                         // When the list data is null, nothing is changed: the adapter keeps its
                         // rows and the visibility stays as it was.
                         if (tResultWrapper.getData().getList().getData() != null){
                             PresentHistory[] productList = tResultWrapper.getData().getList().getData();
                             // The list is made visible first; the next check hides it again when
                             // the first page is empty.
                             mListView.setVisibility(View.VISIBLE);
                             // An empty first page hides the list, shows tv_empty and appends nothing.
                             if (productList.length <= 0 && page == 1) {
                                 tv_empty.setVisibility(View.VISIBLE);
                                 mListView.setVisibility(View.GONE);
                                 return;
                             }
                             // Clearing only on page 1 makes a refresh replace the rows, while
                             // later pages add to them.
                             if (page == 1) {
                                 incomeCashParentListAdapter.refreshProductList();
                             }

                             // The page count arrives as a string and is parsed. With "3", pages 1
                             // to 3 append, and a request for page 4 is answered but adds nothing.
                             String pageCount = tResultWrapper.getData().getList().getPageCount();
                             int page1 = Integer.valueOf(pageCount).intValue();
                             if (page <= page1)
                                 incomeCashParentListAdapter.addProductListResult(Arrays.asList(productList));
                         }


                     }

                     @Override
                     public void error(com.renrorio.app.Http.okhttp.Error error) {
                         // Rolls back the load-more increment, e.g. a failed request for page 3
                         // sets page back to 2, so the next load-more asks for page 3 again.
                         if (page > 1) page--;
                         dialog.cancel();
                         mListView.onRefreshComplete();
                         mListView.onLoadMoreComplete();
                         ToastUtils.showToast(error.info);
                     }
                 });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Same paging reset as the anonymous refresh listener registered in onCreate.
        page = 1;
        requestData();

    }

    @Override
    public void onGetMore() {
        // Same paging step as the anonymous load-more listener; the error path undoes it if the
        // request fails.
        page++;
        requestData();
    }
}
