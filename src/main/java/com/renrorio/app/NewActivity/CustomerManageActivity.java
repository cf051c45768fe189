/*
 * Shows the server's customer list ten rows per page, with pull-to-refresh, load-more and a
 * progress dialog for the first load. Tapping a row opens CustomerInfoActivity for that customer's
 * mobile number. Two fields steer every request: page picks the page to fetch, and searchText
 * picks search() over requestData(). A term returned from SearchActivity is stored in searchText
 * and never cleared here, so all later refreshes and load-mores stay filtered. Both request
 * methods handle success the same way: page 1 clears the adapter before appending, and later pages
 * append.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.CustomerMangeAdapter;
import com.renrorio.app.model.Customer;
import com.renrorio.app.model.TCustomerList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

public class CustomerManageActivity extends BaseActivity implements View.OnClickListener {
    private PullRefreshAndLoadMoreListView mListView;
    private RelativeLayout nodata;
    private Dialog dialog;
    private CustomerMangeAdapter customerMangeAdapter;
    private TextView tv_empty;
    private RelativeLayout rl_title;
    private TextView tv_search;
    private EditText et_search;
    private LinearLayout ll_search;
    /**
     * 1-based page sent as currentPage. Load-more raises it before the request, and the error
     * handlers lower it again so the next attempt asks for the same page.
     */
    int page = 1;
    /**
     * Null means the unfiltered list is shown. Once it is set, refresh and load-more call search()
     * instead.
     */
    private String searchText;
    /**
     * Request code for SearchActivity, matched in onActivityResult.
     */
    private static final int SEARCH_TEXT = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custormer_manage);
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.titleText);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_title.setOnClickListener(this);
        titleTextView.setText("客户管理");
        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.loadListview);
        customerMangeAdapter = new CustomerMangeAdapter(this);
        mListView.setAdapter(customerMangeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions that yield null are ignored, so only real customer rows open the
                // detail screen.
                Customer o = (Customer) mListView.getItemAtPosition(position);
                if (o == null) {
                    return;
                }
                Intent intent = new Intent(CustomerManageActivity.this, CustomerInfoActivity.class);
                intent.putExtra("mobile", o.getMobile());
                startActivity(intent);

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and the success handler then clears the old rows
                // before adding the new ones.
                page = 1;
                if (searchText != null) {
                    search(searchText);
                } else {
                    requestData();
                }
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request. If it fails the error handler steps it back, e.g. 3
                // becomes 2, so the next load-more asks for page 3 again.
                page++;
                if (searchText != null) {
                    search(searchText);
                } else {
                    requestData();
                }

            }
        });

        // Shown for the initial load. Both callbacks cancel it, whether the request succeeds or
        // fails.
        dialog = DialogManager.createProgressDialog(this);
        dialog.show();
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        requestData();

    }

    /**
     * Posts currentPage and a fixed pageSize of 10, then merges the parsed TCustomerList into the
     * adapter according to page.
     */
    private void requestData() {
        HttpUtils.post("https://api.mall.example/home/shop/getCustomerList").tag(this).param("currentPage", page + "").param("pageSize", 10 + "").execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                // The same callback serves both refresh and load-more, so both loading indicators
                // are stopped whichever one started the request.
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                L.e(result + "SMC_PARTNER");
                dialog.cancel();
                Gson gson = new Gson();
                TCustomerList customerList = gson.fromJson(result, TCustomerList.class);
                if (customerList.getData().getCustomerList() != null) {


                    if (customerList.getData().getCustomerList().size() > 0) {
                        // On the first page the existing rows are cleared, so a refresh or a new
                        // search replaces the list instead of appending to it.
                        if (page == 1) {
                            customerMangeAdapter.refreshProductList();
                            tv_empty.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                        String pageCount = customerList.getData().getPageCount();
                        // Rows are only appended while page is within the server's pageCount. For
                        // example, with pageCount "3" a response for page 4 adds nothing.
                        if (page <= Integer.valueOf(pageCount)) {
                            customerMangeAdapter.addProductListResult(customerList.getData().getCustomerList());
                        }


                    } else if (page == 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                    }
                }


            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                // A 502 shows the nodata panel, whose tv_refresh_data button retries through
                // onClick. Other errors show the server message instead.
                if (error.code == 502) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showToast(error.info);
                    if (page == 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        // Undoes the increment from load-more so the failed page is fetched again
                        // next time.
                        page--;
                    }
                }
            }
        });
    }


    /**
     * Same request and success handling as requestData, plus a "search" parameter carrying the
     * term.
     */
    private void search(String s) {
        HttpUtils.post("https://api.mall.example/home/shop/getCustomerList").tag(this).param("currentPage", page + "").param("pageSize", 10 + "").param("search",s).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                L.e(result + "SMC_PARTNER");
                dialog.cancel();
                Gson gson = new Gson();
                TCustomerList customerList = gson.fromJson(result, TCustomerList.class);
                if (customerList.getData().getCustomerList() != null) {


                    if (customerList.getData().getCustomerList().size() > 0) {
                        if (page == 1) {
                            customerMangeAdapter.refreshProductList();
                            tv_empty.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }
                        String pageCount = customerList.getData().getPageCount();
                        if (page <= Integer.valueOf(pageCount)) {
                            customerMangeAdapter.addProductListResult(customerList.getData().getCustomerList());
                        }


                    } else if (page == 1) {
                        tv_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                    }
                }


            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                // Only rolls page back when it is above 1, and does not change the empty text or
                // list visibility.
                if (page > 1) {
                    page--;
                }
                ToastUtils.showToast(error.info);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // Retries the unfiltered request at the current page, with the dialog shown and
                // the nodata panel hidden.
                dialog.show();
                nodata.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.rl_title:
                // The chosen term comes back through onActivityResult under SEARCH_TEXT.
                startActivityForResult(new Intent(this,SearchActivity.class),SEARCH_TEXT);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search leaves the list and searchText as they were.
        if (resultCode != RESULT_OK){
            return;
        }

        if (requestCode == SEARCH_TEXT){
            String text = data.getStringExtra("text");
            // Stored so later refreshes and load-mores keep the filter. Page is reset so the
            // success handler clears the old rows.
            searchText = text;
            page = 1;
            search(text);

        }
    }
}
