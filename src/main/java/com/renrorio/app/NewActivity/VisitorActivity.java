/*
 * Lists the goods one visitor browsed over a week, month or season, ten per page, with
 * pull-to-refresh and load-more. onCreate maps the intent's period code to a timeType request
 * value and a day count for the summary, reads the Visitor, shows a progress dialog and loads page
 * one. requestData fetches the page in page and replaces the list, while requestData1 appends a
 * later page to the same mList. page and all_page tie the two together: refresh resets page to 1,
 * load-more advances it only below all_page, and a failed append steps it back.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.VisitorAdapter;
import com.renrorio.app.model.Visitor;
import com.renrorio.app.model.VisitorBean;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.Titlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客
 */
public class VisitorActivity extends BaseActivity {


    private PullRefreshAndLoadMoreListView mListView;
    private VisitorAdapter mAdapter;
    /**
     * Replaced by the first page's list object; requestData1 then appends to that object before
     * notifying the adapter.
     */
    private List<VisitorBean.DataBean.GoodsListBean> mList = new ArrayList<>();
    private Titlebar mTitleBar;

    private CircleImageView img_face;
    private TextView tv_name, tv_sum;

    private Visitor visitor;
    /**
     * Page count from the last non-empty first-page response; stays 0 until then, so load-more
     * only ends its indicators.
     */
    private int all_page;
    private String VistorID, OpenID;
    private Dialog dialog;
    private String timeType;
    private String timeTypes;
    private String day;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.mListView);
        img_face = (CircleImageView) findViewById(R.id.img_face);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        //1、周，2、月 ，3、 季
        timeType = getIntent().getStringExtra("TypeWeekOrMontyOrSeason");
        // The extra must be present or equals throws; a code other than 1, 2 or 3 leaves timeTypes
        // and day null, and those go into the request and the summary text.
        if (timeType.equals("1")) {
            timeTypes = "week";
            day = "7";
        } else if (timeType.equals("2")) {
            timeTypes = "month";
            day = "30";
        } else if (timeType.equals("3")) {
            timeTypes = "season";
            day = "90";
        }
        // The Visitor extra must be present, since its visitor id and open id key every request.
        visitor = (Visitor) getIntent().getSerializableExtra("Vistor");
        VistorID = visitor.getVisitorId();
        OpenID = visitor.getOpenId();

        tv_name.setText(visitor.getNickname());
        Glide.with(this).load(visitor.getHeaderPic()).into(img_face);

        mAdapter = new VisitorAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes requestData reload from the first page and replace the
                // list.
                page = 1;
                requestData();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with all_page 3, successive load-mores fetch pages 2 and 3; at page 3
                // the else branch only stops the indicators.
                if (page < all_page) {
                    page++;
                    requestData1(page);
                } else {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
        dialog = DialogManager.createProgressDialog(this);
        dialog.show();
        requestData();


    }

    /**
     * Posts page, pageSize 10, the period and both ids. On success it stops the indicators,
     * cancels the dialog and parses with Gson; with data present it writes the summary and either
     * hides an empty list or stores the page count and replaces the adapter's items.
     */
    private void requestData() {
        HttpUtils.post("https://api.upshop.cn//home/shop/getVisitorBrowerList")
                .tag(this)
                .param("currentPage", page + "")
                .param("pageSize", 10 + "")
                .param("timeType", timeTypes)
                .param("visitorId", VistorID)
                .param("openId", OpenID)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        dialog.cancel();
                        VisitorBean mVistorBean = new Gson().fromJson(result, VisitorBean.class);
                        if (mVistorBean.getData() != null) {
                            //周 / 月  总共 有多少浏览件数
                            tv_sum.setText(day + "天共计浏览" + mVistorBean.getData().getCountGoodsNum() + "件商品");
                            if (mVistorBean.getData().getGoodsList().size() <= 0) {
                                mListView.setVisibility(View.GONE);
                            } else {
                                // pageCount arrives as a string; a non-numeric value makes
                                // parseInt throw NumberFormatException.
                                all_page = Integer.parseInt(mVistorBean.getData().getPageCount());
                                mList = mVistorBean.getData().getGoodsList();
                                mAdapter.setmList(mList);
                                // Setting the adapter again makes the ListView rebuild its rows
                                // from the new list.
                                mListView.setAdapter(mAdapter);
                            }
                        }
                    }

                    @Override
                    public void error(Error error) {
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                        if (page == 1) {
                            int code = error.code;
                        }
                    }
                });
    }

    /**
     * Fetches page pageNo with the same parameters and appends its goods to mList before notifying
     * the adapter.
     */
    private void requestData1(int pageNo) {
        HttpUtils.post("https://api.upshop.cn//home/shop/getVisitorBrowerList")
                .tag(this)
                .param("currentPage", pageNo + "")
                .param("pageSize", 10 + "")
                .param("timeType", timeTypes)
                .param("visitorId", VistorID)
                .param("openId", OpenID)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        dialog.cancel();
                        VisitorBean mVistorBean = new Gson().fromJson(result, VisitorBean.class);
                        if (mVistorBean.getData() != null) {
                            mList.addAll(mVistorBean.getData().getGoodsList());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void error(Error error) {
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                        if (page > 1) {
                            // Example: if page 2 fails, page drops back to 1, so the next
                            // load-more asks for page 2 again.
                            page--;
                        }
                    }
                });
    }
}
