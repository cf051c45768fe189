/*
 * Shows a paged list of shops fetched by POST with type 2 and ten per page. It supports pull to
 * refresh, load more, and a retry button. page and all_page are shared between the listeners and
 * the request callback. Refresh and retry reset page to 1. Load more advances page only while it
 * is below the server's page count. A failed later page steps page back. A progress dialog opens
 * on create and on retry, and every reply, success or error, cancels it.
 */
package com.renrorio.app.fragment.child;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.YuJiAdapter;
import com.renrorio.app.model.TShopList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

/**
 * 我的伙伴第三页（育级）：home/Shop/getMyShopList type 2 的店铺列表
 */
public class YuJiFragment extends Fragment {
    private TextView tv_empty;
    private PullRefreshAndLoadMoreListView mListView;
    private YuJiAdapter yuJiAdapter;
    private Dialog dialog;
    private RelativeLayout nodata;
    /**
     * The page count from the last successful reply. It is 0 until then, so a load more before any
     * reply only stops the list's indicators.
     */
    private int all_page;
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_yuji, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        mListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.mListView);
        yuJiAdapter = new YuJiAdapter(getActivity());
        mListView.setAdapter(yuJiAdapter);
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
                // With all_page 3 and page 2, page becomes 3 and is fetched. At page 3 nothing is
                // requested, and both indicators are simply stopped so the list does not keep
                // spinning.
                if (page < all_page) {
                    page++;
                    requestData();
                } else {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
        dialog = DialogManager.createProgressDialog(getActivity());
        dialog.show();
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the no-data panel and starts again from the first page under the
                // progress dialog.
                dialog.show();
                nodata.setVisibility(View.GONE);
                page = 1;
                requestData();
            }
        });
        requestData();
        return view;
    }

    private void requestData() {
        HttpUtils.post("https://api.mall.example/home/Shop/getMyShopList").tag(this).param("currentPage", "" + page).param("pageSize", "10").param("type", "2").execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // The refresh and load-more indicators are stopped before parsing, so they stop
                // even when the reply holds no data.
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                dialog.cancel();
                TShopList shopList = new Gson().fromJson(response, TShopList.class);
                // A reply without data leaves the rows, page count and empty view as they were.
                if (shopList.getData() != null) {
                    // pageCount arrives as a string and must parse as an int.
                    all_page = Integer.parseInt(shopList.getData().getPageCount());
                    // The first page clears the old rows before adding, so refresh and retry
                    // replace the list, while later pages append to it.
                    if (page == 1) {
                        yuJiAdapter.refreshProductList();
                    }
                    yuJiAdapter.addProductListResult(shopList.getData().getShopList());
                    // The empty text and the list swap visibility on the total row count after
                    // appending, not on this page's size.
                    boolean empty = yuJiAdapter.getCount() == 0;
                    tv_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(error.info);
                // A failed later page steps back, so the next load more asks for the same page
                // again; for example, if page 3 fails, page returns to 2 and the next load more
                // fetches 3. On the first page, only a 502 shows the no-data panel with its retry
                // button; other errors only show a toast.
                if (page > 1) {
                    page--;
                } else if (error.code == 502) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
