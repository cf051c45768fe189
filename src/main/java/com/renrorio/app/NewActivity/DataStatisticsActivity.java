/*
 * Shows shop statistics for a 7, 30 or 90 day period in two tabs: visitors, with visitor and
 * page-view totals, a line chart and a paged visitor list; and sales, with order-count and profit
 * totals, a chart and a paged goods ranking. Each period or tab change sends a summary request,
 * whose reply fills the totals and redraws the chart through drawLinePoint, updateChartView and
 * the XAixsTitles methods, and a list request whose reply fills an adapter. Fields carry the
 * shared state: TypeWeekOrMontyOrSeason holds the period, vistorOrSale the tab, Type the charted
 * metric and currentPage the page of whichever list is active. One progress dialog covers both
 * requests and is closed by loadSuccess once both callbacks have set their flags.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.SaleAdapter;
import com.renrorio.app.adapter.StatisticsVistorAdapter;
import com.renrorio.app.model.DataStatisticSale;
import com.renrorio.app.model.DataStatisticsVisitor;
import com.renrorio.app.model.GoodsList;
import com.renrorio.app.model.Visitor;
import com.renrorio.app.model.VisitorList;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.LoadMoreListView;
import com.renrorio.app.widget.lineChart.ChartLine;
import com.renrorio.app.widget.lineChart.DataAixsPoint;
import com.renrorio.app.widget.lineChart.LineChartView2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//数据统计
public class DataStatisticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The seven fixed x-axis labels under the chart, written by XAixsTitles and XAixsTitles02 with
     * sampled month-day dates.
     */
    private TextView tv_time01;
    private TextView tv_time02;
    private TextView tv_time03;
    private TextView tv_time04;
    private TextView tv_time05;
    private TextView tv_time06;
    private TextView tv_time07;
    /**
     * Runs the delayed runnables that hide the hint panel two seconds after one of its buttons is
     * tapped.
     */
    public Handler handler = new Handler();
    private LineChartView2 chatView;
    /**
     * The line currently drawn. It is rebuilt by drawLinePoint or drawLinePoint2 and must be set
     * before updateChartView runs, because that method configures it.
     */
    private ChartLine chartLine;
    private RelativeLayout rl_weixintishi;
    private TextView tv_visitor_num;
    private TextView tv_order_num;
    private TextView tv_profits;
    private TextView tv_browser;
    /**
     * Progress dialog shown before each reload and cancelled by loadSuccess or by a summary error.
     */
    private Dialog dialog;
    private TextView tv_week;
    private TextView tv_month;
    private TextView tv_season;
    private LinearLayout ll_week;
    private LinearLayout ll_month;
    private LinearLayout ll_season;
    private View view_week;
    private View view_month;
    private View view_season;
    /**
     * Header above the list. It is rewritten with the period length and the tab name whenever the
     * period or the tab changes.
     */
    private TextView tv_date_list;
    private LinearLayout ll_order;
    private LoadMoreListView mVistorListview;
    private LoadMoreListView mSaleListView;
    //星期、月、季度
    private int TypeWeekOrMontyOrSeason = 1;
    /**
     * Last parsed visitor summary. It stays null until the first visitor summary succeeds, and the
     * visitor and page-view tiles return early while it is null.
     */
    private DataStatisticsVisitor dataStatisticsVisitor;
    /**
     * One page counter shared by both lists. Period, tab and refresh changes reset it to 1,
     * load-more raises it, and a failed page request lowers it again.
     */
    int currentPage = 1;
    private StatisticsVistorAdapter mVistoradapter;
    private SaleAdapter saleAdapter;
    /**
     * Empty-state text shared by both lists; its message depends on which list reported an empty
     * first page.
     */
    private TextView tv_no_data;
    private TextView tv_visitor;
    private TextView tv_sale;
    private LinearLayout ll_visitors;
    private LinearLayout ll_orders;
    /**
     * Last parsed sale summary, cached so the order and profit tiles can redraw without a new
     * request; null until the first sale summary succeeds.
     */
    private DataStatisticSale dataStatisticSale;
    /**
     * Panel shown when a summary request fails with code 502; the refresh button hides it and
     * reloads.
     */
    private RelativeLayout nodata;
    /**
     * isLoading01 marks the summary request and isLoading02 the list request. The progress dialog
     * closes once the summary has succeeded and the list has answered.
     */
    boolean isLoading01 = false;
    boolean isLoading02 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_statistics);
        initView();
        // Created before the first requests so that their callbacks have a dialog to cancel.
        dialog = DialogManager.createProgressDialog(DataStatisticsActivity.this);
        dialog.show();
        // The summary and the first list page are requested together; the dialog shown above
        // closes once the summary has succeeded and the list has answered, or at once on a
        // summary error.
        loadDataVisitor("week");
        // Passes 1 (week), which matches the field's default period and the "week" summary above;
        // the visitor tab is the starting tab because vistorOrSale starts at 1.
        requestVistorData(1);
    }

    /**
     * Looks up the views, wires click listeners to onClick and attaches both adapters. It must run
     * before any request, because the callbacks write into these views.
     */
    private void initView() {
        chatView = (LineChartView2) findViewById(R.id.chartView);
        tv_time01 = (TextView) findViewById(R.id.tv_time01);
        tv_time02 = (TextView) findViewById(R.id.tv_time02);
        tv_time03 = (TextView) findViewById(R.id.tv_time03);
        tv_time04 = (TextView) findViewById(R.id.tv_time04);
        tv_time05 = (TextView) findViewById(R.id.tv_time05);
        tv_time06 = (TextView) findViewById(R.id.tv_time06);
        tv_time07 = (TextView) findViewById(R.id.tv_time07);

        tv_visitor_num = (TextView) findViewById(R.id.tv_visitor_num);
        tv_browser = (TextView) findViewById(R.id.tv_browser);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_profits = (TextView) findViewById(R.id.tv_profits);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_season = (TextView) findViewById(R.id.tv_season);
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        ll_month = (LinearLayout) findViewById(R.id.ll_month);
        ll_season = (LinearLayout) findViewById(R.id.ll_season);
        view_week = findViewById(R.id.view_week);
        view_month = findViewById(R.id.view_month);
        view_season = findViewById(R.id.view_season);
        ll_week.setOnClickListener(this);
        ll_month.setOnClickListener(this);
        ll_season.setOnClickListener(this);
        RelativeLayout ll_visitor = (RelativeLayout) findViewById(R.id.ll_visitor);
        ll_visitor.setOnClickListener(this);
        RelativeLayout ll_browser = (RelativeLayout) findViewById(R.id.ll_browser);
        ll_browser.setOnClickListener(this);
        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);

        ll_profits = (LinearLayout) findViewById(R.id.ll_profits);
        ll_profits.setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(this);

        tv_visitor = (TextView) findViewById(R.id.tv_visitor);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_visitor.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        ll_visitors = (LinearLayout) findViewById(R.id.ll_visitors);
        ll_orders = (LinearLayout) findViewById(R.id.ll_orders);

        rl_weixintishi = (RelativeLayout) findViewById(R.id.rl_weixintishi);
        findViewById(R.id.tv_weixintishi_close).setOnClickListener(this);
        findViewById(R.id.iv_wx_action01).setOnClickListener(this);
        findViewById(R.id.iv_wx_action02).setOnClickListener(this);
        tv_date_list = (TextView) findViewById(R.id.tv_date_list);

        findViewById(R.id.ll_back).setOnClickListener(this);
        mVistorListview = (LoadMoreListView) findViewById(R.id.m_statistics_ListView);
        mSaleListView = (LoadMoreListView) findViewById(R.id.m_sale_ListView);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        mVistoradapter = new StatisticsVistorAdapter(this);
        mVistorListview.setAdapter(mVistoradapter);
        // Both load-more listeners advance the same currentPage, and each request reads the period
        // field at the moment it fires, not a captured value.
        mVistorListview.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, which sends it as the page number; the error handler
                // steps it back so a retry asks for the same page.
                currentPage++;
                requestVistorData(TypeWeekOrMontyOrSeason);
            }
        });
        mSaleListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                requestRankingData(TypeWeekOrMontyOrSeason);
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        saleAdapter = new SaleAdapter(this);
        mSaleListView.setAdapter(saleAdapter);
        mVistorListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter, so that adapter must hold Visitor objects. The
                // period goes out as a string extra, and the Visitor must match one of
                // Intent.putExtra's overloads, such as Serializable or Parcelable.
                Visitor visitor = (Visitor) mVistorListview.getItemAtPosition(position);
                Intent intent = new Intent(DataStatisticsActivity.this, VisitorActivity.class);
                intent.putExtra("TypeWeekOrMontyOrSeason", TypeWeekOrMontyOrSeason + "");
                intent.putExtra("Vistor", visitor);
                startActivity(intent);
            }
        });

    }

    //获取访客列表
    private void requestVistorData(final int TypeWeekOrMontyOrSeason) {
        // Maps the period code to the server's timeType: 2 gives month, 3 gives season, and any
        // other value, including 1, stays week. The parameter shadows the field of the same name.
        String timeType = "week";
        if (TypeWeekOrMontyOrSeason == 2) {
            timeType = "month";
        } else if (TypeWeekOrMontyOrSeason == 3) {
            timeType = "season";
        }
        // Requests one page of ten visitors for the period, numbered by the shared currentPage.
        HttpUtils.post("https://api.store.example//home/shop/getVisitorList")
                .tag(this)
                .param("timeType", timeType)
                .param("currentPage", currentPage + "")
                .param("pageCount", 10 + "")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String response) {
                        L.e("VisitorList", response);
                        // The list flag is set and loadSuccess is tried before parsing, so the
                        // dialog can close even when the reply body is empty.
                        isLoading02 = true;
                        loadSuccess();
                        if (!StringUtils.isEmpty(response)) {
                            VisitorList visitorList = new Gson().fromJson(response, VisitorList.class);

                            // Rows are appended only when the page holds items and the reply's
                            // pageCount is at least the page asked for. For example, pageCount "2"
                            // with currentPage 3 appends nothing.
                            if (visitorList.getData().getVisitorList().length > 0 && Integer.valueOf(visitorList.getData().getPageCount()) >= currentPage) {
                                // When the server reports page 1, the adapter is emptied first, so
                                // a period or tab change replaces the old rows instead of adding
                                // to them.
                                if (Integer.valueOf(visitorList.getData().getCurrentPage()) == 1) {
                                    mVistoradapter.refreshProductList();
                                }
                                mVistoradapter.addProductListResult(Arrays.asList(visitorList.getData().getVisitorList()));


                            }

                            // An empty first page shows the shared no-data text with the visitor
                            // message, clears stale rows and hides the list. Any other reply,
                            // including an empty later page, keeps the list visible.
                            if (currentPage == 1 && visitorList.getData().getVisitorList().length <= 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText("您还没有来访顾客哦...>_<...");
                                mVistoradapter.refreshProductList();
                                mVistorListview.setVisibility(View.GONE);
                            } else {
                                mVistorListview.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }
                            // Ends the load-more step so the list can trigger the next page.
                            mVistorListview.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // An error also counts as the list having answered, so a failed page does
                        // not hold the dialog open once the summary has succeeded.
                        isLoading02 = true;
                        loadSuccess();
                        // Undoes the increment made by load-more; on page 1 the counter stays at
                        // 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mVistorListview.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    //排行榜数据统计
    private void requestRankingData(final int TypeWeekOrMontyOrSeason) {
        // Uses the same period mapping and paging parameters as requestVistorData, but posts to
        // the goods ranking endpoint.
        String timeType = "week";
        if (TypeWeekOrMontyOrSeason == 2) {
            timeType = "month";
        } else if (TypeWeekOrMontyOrSeason == 3) {
            timeType = "season";
        }
        HttpUtils.post("https://api.store.example//home/shop/getStatisForAuditGoods")
                .tag(this)
                .param("timeType", timeType)
                .param("currentPage", currentPage + "")
                .param("pageCount", 10 + "")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        isLoading02 = true;
                        loadSuccess();
                        L.e("requestRankingData", s);

                        if (!StringUtils.isEmpty(s)) {
                            GoodsList goodsList = new Gson().fromJson(s, GoodsList.class);

                            // Follows the same append rule as the visitor list: the page must hold
                            // items and the reply's pageCount must not be below currentPage. A
                            // server-reported page 1 clears the adapter first.
                            if (goodsList.getData().getGoodsList().length > 0 && Integer.valueOf(goodsList.getData().getPageCount()) >= currentPage) {
                                if (Integer.valueOf(goodsList.getData().getCurrentPage()) == 1) {
                                    saleAdapter.refreshProductList();
                                }

                                // The adapter also receives the period code, so the rows it builds
                                // can depend on week, month or season.
                                saleAdapter.addProductListResult(TypeWeekOrMontyOrSeason, Arrays.asList(goodsList.getData().getGoodsList()));

                            }
                            // An empty first page swaps in the no-data text with the sales
                            // message; tv_no_data is the same view the visitor list uses.
                            if (currentPage == 1 && goodsList.getData().getGoodsList().length <= 0) {
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText("您还没有销售记录哦...>_<...");
                                saleAdapter.refreshProductList();
                                mSaleListView.setVisibility(View.GONE);
                            } else {
                                mSaleListView.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                            }
                            mSaleListView.onLoadMoreComplete();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        isLoading02 = true;
                        loadSuccess();
                        // Rolls the page counter back, as in the visitor list.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mSaleListView.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    //获取数据
    private void loadDataVisitor(String Type) {

        // Fetches visitor totals and the per-day series for the period string sent as timeType.
        // The String parameter Type shadows the int field Type, so the chart metric below is read
        // through DataStatisticsActivity.this.Type.
        HttpUtils.post("https://api.store.example//home/shop/getStatisForVisitor")
                .tag(this)
                .param("timeType", Type)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        // Marks the summary as answered before parsing; loadSuccess closes the
                        // dialog only if the list has answered too.
                        isLoading01 = true;
                        loadSuccess();

                        L.e("dataStatistics", s);
                        if (!StringUtils.isEmpty(s)) {
                            // Kept in a field so the visitor and page-view tiles can redraw the
                            // chart without a new request.
                            dataStatisticsVisitor = new Gson().fromJson(s, DataStatisticsVisitor.class);
                            tv_visitor_num.setText(dataStatisticsVisitor.getData().getUvSum());
                            tv_browser.setText(dataStatisticsVisitor.getData().getPvSum());
                            // Draws with the current metric field, 1 for visitors or 2 for page
                            // views, as left by the last tile or tab click.
                            updatelineData(dataStatisticsVisitor, DataStatisticsActivity.this.Type);

                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A summary error cancels the dialog directly and does not set
                        // isLoading01.
                        dialog.cancel();
                        // Only code 502 reveals the no-data panel; every error shows its info text
                        // as a toast.
                        if (error.code == 502) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(error.info);

                    }
                });
    }

    /**
     * Cancels the dialog only when both flags are set, then clears both so the next round needs
     * both answers again. For example, if the list reply arrives first, it sets only isLoading02
     * and nothing closes; the later summary success then closes the dialog.
     */
    private void loadSuccess() {
        if (isLoading01 && isLoading02) {
            isLoading01 = false;
            isLoading02 = false;
            dialog.cancel();
        }
    }

    //获取数据
    private void loadDataSale(String Type) {

        // Fetches order-count and profit totals and the per-day series for the sale tab. Like
        // loadDataVisitor, it reads the chart metric from the int field: 3 for orders or 4 for
        // profit.
        HttpUtils.post("https://api.store.example//home/shop/getStatisForOrder")
                .tag(this)
                .param("timeType", Type)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String s) {
                        isLoading01 = true;
                        loadSuccess();

                        L.e("dataStatistics", s);

                        if (!StringUtils.isEmpty(s)) {
                            dataStatisticSale = new Gson().fromJson(s, DataStatisticSale.class);
                            tv_order_num.setText(dataStatisticSale.getData().getAllOrderNum());
                            // Shows the profit with a yuan sign placed before the server's text.
                            tv_profits.setText("¥" + dataStatisticSale.getData().getAllSumProfits());
                            updateSaleline(dataStatisticSale, DataStatisticsActivity.this.Type);

                        }

                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        dialog.cancel();
                        if (error.code == 502) {
                            nodata.setVisibility(View.VISIBLE);
                        }
                        ToastUtils.showToast(error.info);

                    }
                });
    }

    //把 年-月-日 格式的日期转成 月-日
    private String setFormat(String time) {
        // Splits on "-" and joins parts 1 and 2, so a year-month-day string becomes month-day.
        // Input with fewer than two dashes throws ArrayIndexOutOfBoundsException.
        String[] sss = time.split("-");
        return sss[1] + "-" + sss[2];

    }


    /**
     * Applies the display settings held in the fields below drawLinePoint2 to the chart and the
     * current line, then clears old lines. Callers build chartLine first, because setDrawModel
     * needs it non-null, and add it afterwards, because cleanOldLines would remove it.
     */
    public void updateChartView() {
        chartLine.setDrawModel(drawModel);

        chatView.getChartAttrs().setTouchLineColor(Color.parseColor("#fff000"));

        chatView.getChartAttrs().setTouchLineWidth(4);

        chatView.setAixsLineAlign(true);
        chatView.setShowHorGridLine(showHorGridLine);
        chatView.setShowVerGridLine(showVerGridLine);
        chatView.setHideYAixsTitles(hideYAixsTitles);
        chatView.setShowYAuxAixsTitles(showYAuxAixsTitles);
        chatView.setyAixsPostion(yAixsPos);

        chatView.setxAixsPostion(xAixsPos);


        chatView.setShowStandardLine(showStandardLine);

        // The standard line style applies only when the line is shown; with the field defaults
        // this step is skipped.
        if (showStandardLine) {
            chatView.setStandardLineStyle(standardLineStyle);
        }

        chatView.setShowStandardVal(true);

        chatView.setDisableTouch(touchDisable);

        // touchDisable defaults to true, so the path-point setting is skipped.
        if (!touchDisable) {
            chatView.setPathPointToYAixsPosion(pointToYAixsPosion);
        }

        chatView.cleanOldLines();
        chatView.setStandardAixsVal(60);


    }

    /**
     * 根据TypeWeekOrMontyOrSeason设置横坐标的值
     */
    public List<String> XAixsTitles(DataStatisticsVisitor dataStatisticsVisitor) {
        // Every point becomes a chart title, but only seven of them are copied into the fixed
        // labels: indexes 0 to 6 for a week, 0, 5, 10 … 25 and 29 for a month, and 0, 15, 30, 45,
        // 60, 75 and 89 for a season. If fewer points arrive, the unreached labels keep their old
        // text.
        List<String> titles = new ArrayList<String>();
        int num = dataStatisticsVisitor.getData().getStatisList().size();
        for (int i = 0; i < num; i++) {
            String time = setFormat(dataStatisticsVisitor.getData().getStatisList().get(i).getDateTime());
            if (TypeWeekOrMontyOrSeason == 1) {
                titles.add(time);


                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 1) {
                    tv_time02.setText(time);
                } else if (i == 2) {
                    tv_time03.setText(time);
                } else if (i == 3) {
                    tv_time04.setText(time);
                } else if (i == 4) {
                    tv_time05.setText(time);
                } else if (i == 5) {
                    tv_time06.setText(time);
                } else if (i == 6) {
                    tv_time07.setText(time);
                }

            } else if (TypeWeekOrMontyOrSeason == 2) {
                titles.add(time);
                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 5) {
                    tv_time02.setText(time);
                } else if (i == 10) {
                    tv_time03.setText(time);
                } else if (i == 15) {
                    tv_time04.setText(time);
                } else if (i == 20) {
                    tv_time05.setText(time);
                } else if (i == 25) {
                    tv_time06.setText(time);
                } else if (i == 29) {
                    tv_time07.setText(time);
                }


            } else if (TypeWeekOrMontyOrSeason == 3) {
                titles.add(time);
                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 15) {
                    tv_time02.setText(time);
                } else if (i == 30) {
                    tv_time03.setText(time);
                } else if (i == 45) {
                    tv_time04.setText(time);
                } else if (i == 60) {
                    tv_time05.setText(time);
                } else if (i == 75) {
                    tv_time06.setText(time);
                } else if (i == 89) {
                    tv_time07.setText(time);
                }

            }
        }
        return titles;
    }

    /**
     * Does for the sale tab what XAixsTitles does for visitors: each point's date becomes a
     * month-day title, and the same sampled indexes per period fill the seven fixed labels.
     */
    public List<String> XAixsTitles02(DataStatisticSale dataStatisticSale) {
        List<String> titles = new ArrayList<String>();
        int num = dataStatisticSale.getData().getStatisList().size();
        for (int i = 0; i < num; i++) {
            String time = setFormat(dataStatisticSale.getData().getStatisList().get(i).getDateTime());

            if (TypeWeekOrMontyOrSeason == 1) {
                titles.add(time);
                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 1) {
                    tv_time02.setText(time);
                } else if (i == 2) {
                    tv_time03.setText(time);
                } else if (i == 3) {
                    tv_time04.setText(time);
                } else if (i == 4) {
                    tv_time05.setText(time);
                } else if (i == 5) {
                    tv_time06.setText(time);
                } else if (i == 6) {
                    tv_time07.setText(time);
                }

            } else if (TypeWeekOrMontyOrSeason == 2) {
                titles.add(time);
                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 5) {
                    tv_time02.setText(time);
                } else if (i == 10) {
                    tv_time03.setText(time);
                } else if (i == 15) {
                    tv_time04.setText(time);
                } else if (i == 20) {
                    tv_time05.setText(time);
                } else if (i == 25) {
                    tv_time06.setText(time);
                } else if (i == 29) {
                    tv_time07.setText(time);
                }


            } else if (TypeWeekOrMontyOrSeason == 3) {
                titles.add(time);
                if (i == 0) {
                    tv_time01.setText(time);
                } else if (i == 15) {
                    tv_time02.setText(time);
                } else if (i == 30) {
                    tv_time03.setText(time);
                } else if (i == 45) {
                    tv_time04.setText(time);
                } else if (i == 60) {
                    tv_time05.setText(time);
                } else if (i == 75) {
                    tv_time06.setText(time);
                } else if (i == 89) {
                    tv_time07.setText(time);
                }

            }
        }
        return titles;
    }

    /**
     * Converts dp to whole pixels using the system display density. The cast drops fractions, so 1
     * dp on a 1.5-density screen gives 1 px.
     */
    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Holds the value of the point being read in drawLinePoint and drawLinePoint2.
     */
    float number;

    /**
     * Stores the metric before drawLinePoint reads the Type field, then resets the chart and adds
     * the new line with axis titles from XAixsTitles.
     */
    private void updatelineData(DataStatisticsVisitor dataStatisticsVisitor, int Type) {
        this.Type = Type;
        chartLine = drawLinePoint(dataStatisticsVisitor);

        updateChartView();
        // The Y titles use max_number, which drawLinePoint has just computed; the x-title call
        // also rewrites the seven fixed labels.
        chatView.updateYAixsTitles(max_number, 3).updateXAixsTitles(XAixsTitles(dataStatisticsVisitor))
                .addChartLine(chartLine).drawToUpdate();

    }

    /**
     * Runs the same sequence for the sale tab, using drawLinePoint2 and XAixsTitles02.
     */
    private void updateSaleline(DataStatisticSale dataStatisticSale, int Type) {
        this.Type = Type;
        chartLine = drawLinePoint2(dataStatisticSale);

        updateChartView();
        chatView.updateYAixsTitles(max_number, 3).updateXAixsTitles(XAixsTitles02(dataStatisticSale))
                .addChartLine(chartLine).drawToUpdate();

    }

    /**
     * Chart metric: 1 visitors, 2 page views, 3 order count, 4 profit. Metrics 1 and 2 go to
     * drawLinePoint; 3 and 4 go to drawLinePoint2.
     */
    int Type = 1;
    float mix_number = 0;
    /**
     * Largest point value of the latest line, used as the top for the Y-axis titles. It is reset
     * on each build and never left at 0.
     */
    float max_number = 0;

    /**
     * Builds one filled line with one point per entry of the visitor series, reading visitor count
     * for metric 1 or page views for metric 2, and records the maximum.
     */
    public ChartLine drawLinePoint(DataStatisticsVisitor dataStatisticsVisitor) {
        ChartLine chartLineTemp = new ChartLine();
        List<DataAixsPoint> pointList = new ArrayList<DataAixsPoint>();
        max_number = 0;
        int num = dataStatisticsVisitor.getData().getStatisList().size();
        for (int i = 0; i < num; i++) {
            final DataAixsPoint dataAixsPoint = new DataAixsPoint();
            switch (Type) {
                case 1:
                    number = Float.valueOf(dataStatisticsVisitor.getData().getStatisList().get(i).getUv());
                    break;
                case 2:
                    number = Float.valueOf(dataStatisticsVisitor.getData().getStatisList().get(i).getPv());
                    break;
            }
            // Keeps a running maximum; for example, values 3, 7 and 5 leave max_number at 7.
            if (max_number <= number) {
                max_number = number;
            }

            dataAixsPoint.setAixsVal(number);
            // The point label is the float's string form, so a count of 12 is labelled "12.0".
            dataAixsPoint.setTitle(String.valueOf(dataAixsPoint.getAixsVal()));
            pointList.add(dataAixsPoint);

        }
        // An empty or all-zero series would give an axis top of 0, so it is raised to 1.
        if (max_number == 0) {
            max_number = 1;
        }
        chartLineTemp.setDataPoints(pointList);
        // Draws the line one dp wide, with a fixed line colour and a translucent fill.
        chartLineTemp.setLineWidth(dp2px(1));
        chartLineTemp.setLineColor(Color.parseColor("#F70800"));
        chartLineTemp.setFillColor(Color.parseColor("#55FF4081"));
        chartLineTemp.setDrawModel(ChartLine.DRAW_MODEL_FILL);
        return chartLineTemp;
    }

    /**
     * Sale counterpart of drawLinePoint: metric 3 reads order counts and metric 4 reads profit,
     * with the same maximum and zero handling.
     */
    public ChartLine drawLinePoint2(DataStatisticSale dataStatisticSale) {
        ChartLine chartLineTemp = new ChartLine();
        List<DataAixsPoint> pointList = new ArrayList<DataAixsPoint>();
        max_number = 0;
        int num = dataStatisticSale.getData().getStatisList().size();
        for (int i = 0; i < num; i++) {
            final DataAixsPoint dataAixsPoint = new DataAixsPoint();
            switch (Type) {
                case 3:
                    number = Float.valueOf(dataStatisticSale.getData().getStatisList().get(i).getCountOrderNum());
                    break;
                case 4:
                    number = Float.valueOf(dataStatisticSale.getData().getStatisList().get(i).getSumProfits());
                    break;
            }
            if (max_number <= number) {
                max_number = number;
            }

            dataAixsPoint.setAixsVal(number);
            dataAixsPoint.setTitle(String.valueOf(dataAixsPoint.getAixsVal()));
            pointList.add(dataAixsPoint);

        }
        if (max_number == 0) {
            max_number = 1;
        }
        chartLineTemp.setDataPoints(pointList);
        chartLineTemp.setLineWidth(dp2px(1));
        chartLineTemp.setLineColor(Color.parseColor("#F70800"));
        chartLineTemp.setFillColor(Color.parseColor("#55FF4081"));
        chartLineTemp.setDrawModel(ChartLine.DRAW_MODEL_FILL);
        return chartLineTemp;
    }


    /**
     * Display settings read by updateChartView on each redraw. With these defaults, grid lines,
     * the standard line and touch are off, the Y titles sit on the left and the X titles at the
     * bottom.
     */
    boolean hideYAixsTitles = false;
    boolean showYAuxAixsTitles = false;
    int yAixsPos = LineChartView2.POSITION_LEFT;
    int xAixsPos = LineChartView2.POSITION_BOTTOM;
    int drawModel = ChartLine.DRAW_MODEL_FILL;
    boolean showHorGridLine = false;
    boolean showVerGridLine = false;
    boolean showStandardLine = false;
    int standardLineStyle = 9;
    boolean touchDisable = true;
    int pointToYAixsPosion = 0;

    @Override
    public void onClick(View v) {
        // Handles every click: period buttons, metric tiles, the tab pair, the hint panel, back
        // and refresh.
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.ll_week:
                // Each period change reopens the dialog, returns to page 1, recolours the period
                // buttons and reloads the active tab's list and summary. The metric in Type is
                // left as it was.
                dialog.show();
                currentPage = 1;
                TypeWeekOrMontyOrSeason = 1;
                tv_week.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_month.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_season.setTextColor(getResources().getColor(R.color.new_text_color01));
                view_week.setVisibility(View.VISIBLE);
                view_month.setVisibility(View.GONE);
                view_season.setVisibility(View.GONE);
                // vistorOrSale picks the tab: 1 loads visitors and their summary, and any other
                // value loads the goods ranking and the sale summary.
                if (vistorOrSale == 1) {
                    tv_date_list.setText("7天店铺访客");
                    requestVistorData(TypeWeekOrMontyOrSeason);
                    loadDataVisitor("week");
                } else {
                    tv_date_list.setText("7天销售排行榜");
                    requestRankingData(TypeWeekOrMontyOrSeason);
                    loadDataSale("week");
                }
                break;
            case R.id.ll_month:
                dialog.show();
                currentPage = 1;
                // Runs the same steps as the week case with period 2, the 30-day header and the
                // "month" summary.
                TypeWeekOrMontyOrSeason = 2;
                tv_week.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_month.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_season.setTextColor(getResources().getColor(R.color.new_text_color01));
                view_week.setVisibility(View.GONE);
                view_month.setVisibility(View.VISIBLE);
                view_season.setVisibility(View.GONE);
                if (vistorOrSale == 1) {
                    tv_date_list.setText("30天店铺访客");
                    requestVistorData(TypeWeekOrMontyOrSeason);
                    loadDataVisitor("month");
                } else {
                    tv_date_list.setText("30天销售排行榜");
                    requestRankingData(TypeWeekOrMontyOrSeason);
                    loadDataSale("month");
                }
                break;
            case R.id.ll_season:
                dialog.show();
                currentPage = 1;
                // Runs the same steps with period 3, the 90-day header and the "season" summary.
                TypeWeekOrMontyOrSeason = 3;
                tv_week.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_month.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_season.setTextColor(getResources().getColor(R.color.new_title_bg));
                view_week.setVisibility(View.GONE);
                view_month.setVisibility(View.GONE);
                view_season.setVisibility(View.VISIBLE);
                if (vistorOrSale == 1) {
                    tv_date_list.setText("90天店铺访客");
                    requestVistorData(TypeWeekOrMontyOrSeason);
                    loadDataVisitor("season");
                } else {
                    tv_date_list.setText("90天销售排行榜");
                    requestRankingData(TypeWeekOrMontyOrSeason);
                    loadDataSale("season");
                }
                break;
            case R.id.iv_wx_action01:
                // Shows the hint panel and hides it after 2000 ms; each tap posts its own delayed
                // hide to the handler.
                rl_weixintishi.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_weixintishi.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case R.id.iv_wx_action02:
                // Does the same as the first hint button.
                rl_weixintishi.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_weixintishi.setVisibility(View.GONE);
                    }
                }, 2000);
                break;
            case R.id.ll_visitor:
                //访客数
                tv_visitor_num.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_browser.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_order_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_profits.setTextColor(getResources().getColor(R.color.new_text_color01));
                // The tiles are recoloured first; with no summary yet, the click ends here and the
                // chart stays as it was.
                if (dataStatisticsVisitor == null) {
                    return;
                }
                // Redraws with metric 1; updatelineData has already stored it in Type.
                updatelineData(dataStatisticsVisitor, 1);
                Type = 1;

                break;
            case R.id.ll_order:
                //成交订单量
                tv_visitor_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_browser.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_order_num.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_profits.setTextColor(getResources().getColor(R.color.new_text_color01));
                if (dataStatisticSale == null) {
                    return;
                }
                // Set before updateSaleline and kept, so later sale summaries also draw order
                // counts.
                Type = 3;
                updateSaleline(dataStatisticSale, 3);

                break;
            case R.id.ll_profits:
                //成交收益
                tv_visitor_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_browser.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_order_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_profits.setTextColor(getResources().getColor(R.color.new_title_bg));
                if (dataStatisticSale == null) {
                    return;
                }
                // Profit becomes the metric (4) for this and later sale summaries.
                Type = 4;
                updateSaleline(dataStatisticSale, 4);
                break;
            case R.id.ll_browser:
                //店铺浏览量
                tv_visitor_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_browser.setTextColor(getResources().getColor(R.color.new_title_bg));
                tv_order_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                tv_profits.setTextColor(getResources().getColor(R.color.new_text_color01));
                if (dataStatisticsVisitor == null) {
                    return;
                }
                // Page views become the metric (2) for this and later visitor summaries.
                Type = 2;
                updatelineData(dataStatisticsVisitor, 2);

                break;
            case R.id.tv_weixintishi_close:
                rl_weixintishi.setVisibility(View.GONE);
                break;
            case R.id.tv_visitor:
            case R.id.tv_sale:
                // The inner switch decides which tab was tapped. Both branches show the dialog,
                // restyle the tab pair, reset the metric and its highlight, fetch the summary for
                // the current period, then reset the page and request page 1 of the new list.
                switch (v.getId()) {
                    case R.id.tv_sale:
                        //销售排行榜
                        dialog.show();
                        tv_sale.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
                        tv_sale.setTextColor(getResources().getColor(R.color.white));
                        tv_visitor.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
                        tv_visitor.setTextColor(getResources().getColor(R.color.new_title_bg));
                        ll_orders.setVisibility(View.VISIBLE);
                        ll_visitors.setVisibility(View.GONE);

                        tv_visitor_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                        tv_browser.setTextColor(getResources().getColor(R.color.new_text_color01));
                        tv_order_num.setTextColor(getResources().getColor(R.color.new_title_bg));
                        tv_profits.setTextColor(getResources().getColor(R.color.new_text_color01));

                        // Order count is the metric on entering the sale tab. It is set before the
                        // summary request so that the reply draws orders.
                        Type = 3;
                        switch (TypeWeekOrMontyOrSeason) {
                            case 1:
                                tv_date_list.setText("7天销售排行榜");
                                loadDataSale("week");
                                break;
                            case 2:
                                tv_date_list.setText("30天销售排行榜");
                                loadDataSale("month");
                                break;
                            case 3:
                                tv_date_list.setText("90天销售排行榜");
                                loadDataSale("season");
                                break;
                        }

                        currentPage = 1;
                        // The tab flag changes before the list request. The visitor list is hidden
                        // now, and the sale list becomes visible when its reply arrives.
                        vistorOrSale = 2;
                        mVistorListview.setVisibility(View.GONE);

                        requestRankingData(TypeWeekOrMontyOrSeason);
                        break;
                    case R.id.tv_visitor:
                        dialog.show();
                        tv_visitor.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
                        tv_visitor.setTextColor(getResources().getColor(R.color.white));
                        tv_sale.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
                        tv_sale.setTextColor(getResources().getColor(R.color.new_title_bg));
                        ll_visitors.setVisibility(View.VISIBLE);
                        ll_orders.setVisibility(View.GONE);

                        tv_visitor_num.setTextColor(getResources().getColor(R.color.new_title_bg));
                        tv_browser.setTextColor(getResources().getColor(R.color.new_text_color01));
                        tv_order_num.setTextColor(getResources().getColor(R.color.new_text_color01));
                        tv_profits.setTextColor(getResources().getColor(R.color.new_text_color01));
                        // Visitor count becomes the metric on returning to the visitor tab.
                        Type = 1;
                        switch (TypeWeekOrMontyOrSeason) {
                            case 1:
                                tv_date_list.setText("7天店铺访客");
                                loadDataVisitor("week");
                                break;
                            case 2:
                                tv_date_list.setText("30天店铺访客");
                                loadDataVisitor("month");
                                break;
                            case 3:
                                tv_date_list.setText("90天店铺访客");
                                loadDataVisitor("season");
                                break;
                        }
                        vistorOrSale = 1;
                        mSaleListView.setVisibility(View.GONE);
                        currentPage = 1;
                        requestVistorData(TypeWeekOrMontyOrSeason);

                        break;
                }

                break;
            case R.id.tv_refresh_data:
                // Reloads the active tab's summary and first list page for the selected period.
                dialog.show();
                nodata.setVisibility(View.GONE);
                (TypeWeekOrMontyOrSeason == 2 ? ll_month : TypeWeekOrMontyOrSeason == 3 ? ll_season : ll_week).performClick();
                break;

        }
    }

    /**
     * Active tab: 1 for visitors, 2 for sales. The period buttons read it to choose which requests
     * to send.
     */
    private int vistorOrSale = 1;
    private LinearLayout ll_profits;
}
