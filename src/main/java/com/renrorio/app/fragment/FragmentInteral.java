/*
 * Lists the user's score records from a paged endpoint, filtered by the Type value given through
 * setType. onViewCreated wires pull-to-refresh, which goes back to page 1, and load-more, which
 * moves to the next page, to requestData, then fires the first request. The Gson-parsed response
 * either replaces or extends the adapter's rows, and a page with no rows shows tv_empty instead.
 */
package com.renrorio.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.AppliedDetailsAdapter;
import com.renrorio.app.adapter.MyInteralAdapter;
import com.renrorio.app.model.AccountList;
import com.renrorio.app.model.TAccountList;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.List;

public class FragmentInteral extends Fragment {
    private PullRefreshAndLoadMoreListView mListView;
    private MyInteralAdapter returnDetailListAdapter;
    private AppliedDetailsAdapter appliedDetailsAdapter;
    private RefreshLayout mRefreshLayout;
    private TextView tv_empty;
    /**
     * 1-based page sent as currentPage.
     */
    private int page = 1;
    /**
     * Sent as the type parameter; it stays 0 unless setType is called.
     */
    int Type = 0;

    /**
     * Must be called before onViewCreated for the first request to use it; later refreshes and
     * pages use whatever value is current.
     */
    public void setType(int type) {
        Type = type;
    }

    public FragmentInteral() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_base, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.loadListview);
        mListView.setAdapter(appliedDetailsAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                requestData();
            }
        });

        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        returnDetailListAdapter = new MyInteralAdapter(getActivity());
        // This adapter replaces the one set above and is the one that receives every row.
        mListView.setAdapter(returnDetailListAdapter);
        requestData();
    }


    /**
     * Both completion calls run on success and on error because the same callback serves refresh
     * and load-more.
     */
    private void requestData() {
        HttpUtils.post("https://api.shop.example/home/UserOther/getMyScore").tag(this)
                .param("currentPage", "" + page).param("pageSize", "10").param("type", "" + Type)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                L.d("---" + response + "getMyScore" + "---sss" + "--" + "http://api.shop.example/home/UserOther/getMyScore");
                TAccountList tAccountList = new Gson().fromJson(response, TAccountList.class);
                // A null list leaves the screen unchanged, while an empty list shows tv_empty even
                // when it comes from a later page.
                if (tAccountList.getData().getAccountList() != null) {
                    List<AccountList> types = tAccountList.getData().getAccountList();
                    if (types.size() <= 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        // Page 1 clears the earlier rows before its own rows are added.
                        if (page == 1) {
                            returnDetailListAdapter.refreshProductList();
                        }
                        String pagecount = tAccountList.getData().getPageCount();
                        // Rows are appended only while page is within pageCount, so page 3 with
                        // pageCount "2" adds nothing; Integer.valueOf throws on a non-numeric
                        // count.
                        if (page <= Integer.valueOf(pagecount)) {
                            returnDetailListAdapter.addProductListResult(types);
                        }
                    }
                }

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(error.info);
                // Undoes the load-more increment so a retry asks for the same page.
                if (page > 1) {
                    page--;
                }
                // On failure both the list and the empty text are made visible.
                mListView.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
            }
        });
    }
}
