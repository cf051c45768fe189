/*
 * Lists the user's income records page by page from the server, with an optional start and end
 * date filter. requestData posts the page number, a page size of 10, the two date strings and
 * action "income", parses the reply with Gson into TGetMoneyLog and feeds the adapter.
 * Pull-to-refresh resets page to 1 and load-more increments it. Picking either date runs check,
 * which reloads from page 1 only once both dates are set and in order. A progress dialog shows on
 * the first load and on each filtered reload, and every reply cancels it.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.BalanceDetailAdapter;
import com.renrorio.app.model.LogList;
import com.renrorio.app.model.TGetMoneyLog;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.SelectDateDialog;

import java.util.Date;
import java.util.List;

/**
 * 收益明细  页面
 */
public class IncomeDetailsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_ycl, tv_dcl,tv_start_time,tv_end_time,tv_empty;
    private PullRefreshAndLoadMoreListView mListView;
    private BalanceDetailAdapter returnDetailListAdapter;
    private Dialog dialog;
    /**
     * 1-based page sent as currentPage; on page 1 the adapter is cleared before rows are added.
     */
    int page = 1;
    /**
     * Sent as startTime and endTime; they stay empty strings until a date is picked.
     */
    private String start_time="";
    private String end_time="";
    /**
     * Parsed forms of the chosen dates, used only by check to validate their order.
     */
    private Date startDate,endDate;
    private SelectDateDialog selectDateDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.loadListview);
        returnDetailListAdapter = new BalanceDetailAdapter(this);
        mListView.setAdapter(returnDetailListAdapter);
        tv_start_time =  findViewById(R.id.tv_start_time);
        tv_end_time =  findViewById(R.id.tv_end_time);
        start_time="";
        end_time="";
        findViewById(R.id.tv_check).setOnClickListener(this);
        tv_empty =  findViewById(R.id.tv_empty);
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
                // Advanced before the request; error steps it back so the next load-more asks for
                // the same page again.
                page++;
                requestData();
            }
        });
        dialog = DialogManager.createProgressDialog(IncomeDetailsListActivity.this);
        dialog.show();
        findViewById(R.id.rl_startime).setOnClickListener(this);
        findViewById(R.id.rl_endtime).setOnClickListener(this);
        requestData();
    }


    private void requestData(){
        L.e("page"+page);
        HttpUtils.post("https://api.app.example/home/UserOther/getMoneyLog")
                .tag(this)
                .param("currentPage", "" + page)
                .param("pageSize", "" + 10)
                .param("startTime", start_time + "")
                .param("endTime", end_time + "")
                .param("action", "income")
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        L.e(data+"Return_Detail");
                        // Both list indicators are reset on every reply, whichever gesture started
                        // the request.
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        // The reply must parse and contain a data object; a null log list leaves
                        // the list as it is.
                        TGetMoneyLog m=new Gson().fromJson(data,TGetMoneyLog.class);

                        if(m.getData().getLogList()!=null){
                            List<LogList> logList= m.getData().getLogList();
                            if(logList.size()>0){
                                tv_empty.setVisibility(View.GONE);
                                // A first page replaces earlier rows; later pages append.
                                if(page==1){
                                    returnDetailListAdapter.refreshProductList();
                                }
                                String pageCount=m.getData().getPageCount();
                                // Rows are added only while page does not exceed the server's
                                // pageCount, which must be a numeric string; e.g. with pageCount
                                // "3", a fourth load adds nothing.
                                if (page<= Integer.valueOf(pageCount)){
                                    returnDetailListAdapter.addProductListResult(logList);
                                }
                            }else if(page==1){
                                returnDetailListAdapter.refreshProductList();
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void error(Error error) {
                        dialog.cancel();
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        // A failed first load shows the empty view with a cleared list; a failed
                        // later page keeps its rows and steps page back.
                        if (page == 1) {
                            tv_empty.setVisibility(View.VISIBLE);
                            returnDetailListAdapter.refreshProductList();
                        }
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * A missing date, or a start after the end, shows a toast and sends no request; equal dates
     * pass.
     */
    private void check(){
        if(startDate==null){
            ToastUtils.showToast("请选择起始日期");
            return;
        }
        if(endDate==null){
            ToastUtils.showToast("请选择结束日期");
            return;
        }
        if(startDate.after(endDate)){
            ToastUtils.showToast("起始日期不能大于结束日期");
            return;
        }
        dialog.show();
        // A new filter always restarts from page 1, so success clears the old rows.
        page = 1;
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_startime:
                // A new dialog is built on each tap; a selection sets both the label and the
                // filter string and then runs check, so picking the first date only prompts for
                // the other.
                selectDateDialog = new SelectDateDialog(IncomeDetailsListActivity.this);
                selectDateDialog.setOnScrollListener(new SelectDateDialog.OnScrollListener() {
                    @Override
                    public void onScroll(String year, int i, int monty, int day) {
                        tv_start_time.setText(year);
                        // Compared only with endDate in check, so both dates must be built the
                        // same way from the picker values.
                        startDate=new Date(i,monty,day);
                        start_time=""+year;
                        check();
                    }
                });
                selectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // Starts the picker from the current start string, empty on first use.
                selectDateDialog.setBirthday(start_time);
                selectDateDialog.show(Gravity.BOTTOM);
                break;
            case R.id.rl_endtime:
                selectDateDialog = new SelectDateDialog(IncomeDetailsListActivity.this);
                selectDateDialog.setOnScrollListener(new SelectDateDialog.OnScrollListener() {
                    @Override
                    public void onScroll(String year, int i, int monty, int day) {
                        tv_end_time.setText(year);
                        endDate=new Date(i,monty,day);
                        end_time=""+year;
                        check();
                    }
                });
                selectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                // Starts the picker from the current end string, empty on first use.
                selectDateDialog.setBirthday(end_time);
                selectDateDialog.show(Gravity.BOTTOM);
                break;
        }
    }
}
