/*
 * Lists the user's shops of type "1" from the shop list endpoint, ten per page, in a
 * pull-to-refresh list with load-more at its end. Creating the view shows a progress dialog and
 * loads page 1 through requestData, which swaps in the returned list. Load-more calls requestData1
 * for the next page and appends it to that list. The listeners and both callbacks share the page
 * field: refresh sets it to 1, load-more raises it before requesting, and a failed load-more
 * lowers it only if it still holds the page that failed. all_page, read from the first page's
 * pageCount, caps load-more.
 */
package com.renrorio.app.fragment.child;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.BaseWebviewActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.CustomerAdapter;
import com.renrorio.app.model.ShopList;
import com.renrorio.app.model.TShopList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerFragment extends Fragment {
    private TextView tv_empty;
    private PullRefreshAndLoadMoreListView mListView;
    private CustomerAdapter smcPartnerAdapter;
    private Dialog dialog;
    private RelativeLayout nodata;
    /**
     * Total pages from the last non-empty first page. It is 0 until then, so load-more fetches
     * nothing earlier.
     */
    private int all_page;
    /**
     * Starts empty and is replaced by the list from the first non-empty page. requestData1 appends
     * into the current mList before notifying the adapter.
     */
    private List<ShopList> mList = new ArrayList<ShopList>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer, null);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        mListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.mListView);
        smcPartnerAdapter = new CustomerAdapter(getActivity());
        mListView.setAdapter(smcPartnerAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the refresh replaces the list instead of appending.
                page = 1;
                requestData();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BaseWebviewActivity.class);
                // The list view position is reduced by one before indexing mList, so row 1 maps to
                // the first shop.
                intent.putExtra("URL",mList.get(position-1).getMessageUrl());
                startActivity(intent);
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With all_page 4 and page 2, page becomes 3 and page 3 is requested. At page 4
                // only the indicators are ended.
                if(page<all_page){
                    page++;
                    requestData1(page);
                }else{
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }

            }
        });
        dialog = DialogManager.createProgressDialog(getActivity());
        // Shown for the first load and cancelled in each success and error callback.
        dialog.show();
        nodata = (RelativeLayout) view.findViewById(R.id.nodata);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                nodata.setVisibility(View.GONE);
                requestData();
            }
        });
        requestData();
        return view;
    }
    /**
     * Shared page counter, read by requestData and changed by the refresh and load-more listeners.
     */
    int page=1;
    private void requestData() {

        // Type "1" selects the list shown here. The page sent is the shared field.
        HttpUtils.post("https://api.mall.example/home/Shop/getMyShopList").tag(this).param("currentPage", ""+page).param("pageSize", "10").param("type", "1").execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                dialog.cancel();
                TShopList shopList = new Gson().fromJson(response, TShopList.class);
                if(shopList.getData()!=null){
                    // An empty first page swaps the list for the empty text.
                    if(shopList.getData().getShopList().size()<=0){
                        tv_empty.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }else{
                      // pageCount is a string and must parse as an integer.
                      all_page= Integer.parseInt(shopList.getData().getPageCount());
                        mList=shopList.getData().getShopList();
                        smcPartnerAdapter.setShopLists(mList);
                        // Re-setting the adapter makes the list view rebuild from the new list.
                        mListView.setAdapter(smcPartnerAdapter);
                    }

                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(error.info);
                // Only a 502 on page 1 shows the no-data view. Other failures keep what is listed
                // and just show the toast.
                if(page==1){
                    if(error.code==502){
                        nodata.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * The page parameter hides the field of the same name, so the request and the error check
     * below use the page this call was made for.
     */
    private void requestData1(int page) {

        HttpUtils.post("https://api.mall.example/home/Shop/getMyShopList").tag(this).param("currentPage", ""+page).param("pageSize", "10").param("type", "1").execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                dialog.cancel();
                TShopList shopList = new Gson().fromJson(response, TShopList.class);
                if(shopList.getData()!=null){
                    // New rows are appended and the adapter redrawn. A response without data
                    // leaves the list as it is.
                    mList.addAll(shopList.getData().getShopList());
                    smcPartnerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                dialog.cancel();
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(error.info);
                // The field is lowered only if it still equals the failed page. If a load-more of
                // page 3 fails after a refresh reset the field to 1, it stays 1 instead of
                // dropping to 0.
                if(CustomerFragment.this.page==page){
                    CustomerFragment.this.page--;
                }
            }
        });
    }


}
