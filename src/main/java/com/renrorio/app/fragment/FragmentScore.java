/*
 * Shows a paged list of performance records fetched from a server, with pull-to-refresh and
 * load-more on one list view. onViewCreated wires both listeners, installs a MyScoreAdapter and
 * asks for page 1. Each request posts the current page, a page size of 10 and the type set through
 * setType. The success callback clears the adapter on page 1 and appends the rows it gets. The
 * page field is shared by the two listeners and both callbacks.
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
import com.renrorio.app.adapter.MyScoreAdapter;
import com.renrorio.app.model.ScoreList;
import com.renrorio.app.model.TScoreList;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.List;

public class FragmentScore extends Fragment {

    /**
     * Sent as perType with every request; setType must run before onViewCreated for the first page
     * to use it, because that request is made there.
     */
    int  Type=0;
    public void setType(int type) {
        Type = type;
    }

    private RefreshLayout mRefreshLayout;
    private PullRefreshAndLoadMoreListView mListView;
    private AppliedDetailsAdapter appliedDetailsAdapter;
    private MyScoreAdapter returnDetailListAdapter;
    private TextView tv_empty;

    public FragmentScore() {

    }

    /**
     * 主要用于做一些数据初始化的操作
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 在 onAttach 之后调用，主要用于做一些数据初始化的操作（这些数据可能和界面无关）
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 用于生成 Fragment 的视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_score_base, container, false);
        return v;
    }

    /**
     * 在 onCreateView 方法返回之后使用。如果在 onCreateView 中生成了列表，这个方法可以用来初始化列表的数据。
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.loadListview);
        mListView.setAdapter(appliedDetailsAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, which also makes the success callback clear the
                // adapter before adding rows.
                page = 1;
                requestData();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is advanced before the request and is rolled back if the request fails.
                page++;
                requestData();
            }
        });
        tv_empty = (TextView)view.findViewById(R.id.tv_empty);
        returnDetailListAdapter = new MyScoreAdapter(getActivity());

        mListView.setAdapter(returnDetailListAdapter);
        page = 1;
        requestData();
    }

    //当前页码
    private int page;

    /**
     * 请求业绩列表
     */
    private void requestData() {
        // All three parameters are sent as decimal strings. For example, page 2 and type 0 give
        // currentPage "2", pageSize "10" and perType "0".
        HttpUtils.post("https://api.mall.example/home/Shop/getPerformance")
                .tag(this)
                .param("currentPage", page + "")
                .param("pageSize","10")
                .param("perType",Type +"")
                .execute(new ResponseCallBack<String>() {

            @Override
            public void success(final String response) {
                // Both loading indicators are stopped whichever gesture started the request, so
                // refresh and load-more share this one callback.
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                L.d("---" + response + "getMyScore---sss--http://api.mall.example/home/UserOther/getMyScore");
                Gson gson = new Gson();
                TScoreList addr = gson.fromJson(response, TScoreList.class);

                if (addr.getData().getPerformanceList() != null) {
                    List<ScoreList> list = addr.getData().getPerformanceList();
                    int listSize = list.size();
                    // An empty page only shows the empty text and leaves any rows already in the
                    // adapter in place.
                    if (listSize <= 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                    } else {
                        tv_empty.setVisibility(View.GONE);
                        if (page == 1) {
                            returnDetailListAdapter.refreshProductList();
                        }
                        String pagecount = addr.getData().getPageCount();
                        // pageCount arrives as a string, and Integer.valueOf throws
                        // NumberFormatException if it is not a decimal number. For example,
                        // pageCount "2" with page 3 skips the append, so no rows are added past
                        // the last page.
                        int pageTotal = Integer.valueOf(pagecount).intValue();
                        if (page <= pageTotal) {
                            returnDetailListAdapter.addProductListResult(list);
                        }
                    }
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                ToastUtils.showToast(error.info);
                // A failed first page leaves page at 1. A failed load of page 3 sets it back to 2,
                // so the next load-more asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                // On failure the list stays visible and the empty text is shown.
                mListView.setVisibility(View.VISIBLE);
                tv_empty.setVisibility(View.VISIBLE);
            }
        });


    }


}
