/*
 * Lists balance log entries in pages of 10, fetched from the getMoneyLog endpoint and filtered by
 * a two-way type tab and an optional start and end date. Every load goes through requestData,
 * which reads the shared fields page, type, start_time and end_time. Pull-to-refresh, the tabs,
 * the refresh button and valid date picks reset page to 1, while load-more increments page before
 * its request. A response on page 1 replaces the adapter's rows and one on a later page appends to
 * them. An empty or failed later page steps page back, so the next load-more asks for it again.
 */
package com.renrorio.app.NewActivity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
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
 * 余额明细
 */
public class BlanceDetailsListActivity extends BaseActivity implements View.OnClickListener {

	private PullRefreshAndLoadMoreListView mListView;

	private Dialog dialog;
	private BalanceDetailAdapter returnDetailListAdapter;

	/**
	 * 1-based page index; changed before each request and rolled back when a later page fails or
	 * comes back empty.
	 */
	int page = 1;
	private TextView tv_dcl,tv_ycl;
	private TextView tv_start_time,tv_end_time,tv_empty;
	/**
	 * Start and end dates as picker text; empty until a date is picked and sent to the server as
	 * they stand.
	 */
	private String start_time="";
	private String end_time="";
	/**
	 * Sent as the type parameter; 0 after the rl_used tab and 1 after rl_no_used.
	 */
	private int type = 0;
	private SelectDateDialog selectDateDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blance_list_detail);
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_dcl = (TextView) findViewById(R.id.tv_dcl);
		tv_ycl = (TextView) findViewById(R.id.tv_ycl);

		mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.loadListview);
		returnDetailListAdapter = new BalanceDetailAdapter(this);
		mListView.setAdapter(returnDetailListAdapter);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time= (TextView) findViewById(R.id.tv_end_time);
		start_time="";
		end_time="";
		findViewById(R.id.tv_check).setOnClickListener(this);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page=1;
				requestData();
			}
		});
		mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Asks for the next page; if it returns empty or fails, the callbacks undo this
				// increment.
				page++;
				requestData();
			}
		});
		// Progress dialog for the first load; both requestData callbacks cancel it.
		dialog = DialogManager.createProgressDialog(this);
		dialog.show();
		findViewById(R.id.rl_used).setOnClickListener(this);
		findViewById(R.id.rl_no_used).setOnClickListener(this);
		findViewById(R.id.rl_startime).setOnClickListener(this);
		findViewById(R.id.rl_endtime).setOnClickListener(this);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		findViewById(R.id.tv_refresh_data).setOnClickListener(this);
		requestData();
	}

	private RelativeLayout nodata;

	private void requestData(){
		L.e("page"+page);
		L.e("----type---"+type);
		// All filter state is read from fields at call time, so callers set page, type and dates
		// before calling.
		HttpUtils.post("https://api.mall.example/home/UserOther/getMoneyLog")
				.tag(this)
				.param("currentPage", ""+page)
				.param("pageSize", "10")
				.param("startTime", ""+start_time)
				.param("endTime", ""+end_time)
				.param("action", "balance")
				.param("type", ""+type)
				.execute(new ResponseCallBack<String>() {
					@Override
					public void success(String s) {
						L.e("Return_Detail"+s);
						if(dialog!=null){
							dialog.cancel();
						}
						nodata.setVisibility(View.GONE);
						// Both indicators are stopped whichever gesture started the load.
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						Gson gson = new Gson();
						TGetMoneyLog getMoneyLog = gson.fromJson(s, TGetMoneyLog.class);
						// A null logList leaves the rows and page unchanged.
						if(getMoneyLog.getData().getLogList() != null){
							List<LogList> logLists = getMoneyLog.getData().getLogList();
							// An empty first page clears the whole list and shows the empty text;
							// an empty later page steps the page back.
							if(logLists.size()<=0){
								if(page>1){
									page--;
								}else{
									returnDetailListAdapter.refreshProductList();
									tv_empty.setVisibility(View.VISIBLE);
								}
							}else{
								tv_empty.setVisibility(View.GONE);
								// Page 1 replaces the rows; later pages append.
								if(page==1){
									returnDetailListAdapter.refreshProductList();
								}
								String pageCount=  getMoneyLog.getData().getPageCount();
								// pageCount arrives as a string. A page above it is fetched but
								// not added: with pageCount "3" and page 4 the rows stay as they
								// are and page stays 4.
								if(page <= Integer.valueOf(pageCount)){
									returnDetailListAdapter.addProductListResult(logLists);
								}
							}
						}
					}

					@Override
					public void error(com.renrorio.app.Http.okhttp.Error e) {
						// A failed load-more keeps the list and steps the page back. Other errors clear the list.
						if(page>1){
							page--;
						}else{
							returnDetailListAdapter.refreshProductList();
						}
						if(dialog!=null){
							dialog.cancel();
						}
						// Code 502 shows the nodata layout; any other error hides it and shows the
						// empty text instead.
						if(e.code == 502){
							nodata.setVisibility(View.VISIBLE);
						}else {
							nodata.setVisibility(View.GONE);
							tv_empty.setVisibility(View.VISIBLE);
						}
						mListView.onRefreshComplete();
						mListView.onLoadMoreComplete();
						ToastUtils.showToast(e.info);
					}
				});

	}

	/**
	 * 按照时间筛选
	 */
	private Date startDate,endDate;
	/**
	 * Reloads from page 1 with the current type and dates.
	 */
	private void check(){
		page = 1;
		requestData();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// titleLeft and iv_back both go back.
			case R.id.titleLeft:
			case R.id.iv_back:
				onBackPressed();
				break;
			// Reloads from the first page.
			case R.id.tv_refresh_data:
				page = 1;
				dialog.show();
				nodata.setVisibility(View.GONE);
				requestData();
				break;
			case R.id.rl_used:
				// Marks the left tab selected and the right one normal, then reloads with type 0.
				tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_l));
				tv_dcl.setTextColor(getResources().getColor(R.color.white));
				tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_r));
				tv_ycl.setTextColor(getResources().getColor(R.color.new_title_bg));
				page = 1;
				type=0;
				dialog.show();
				check();
				break;
			case R.id.rl_no_used:
				// Mirror of the case above: right tab selected, reload with type 1.
				tv_dcl.setBackground(getResources().getDrawable(R.drawable.title_text_normal_l));
				tv_dcl.setTextColor(getResources().getColor(R.color.new_title_bg));
				tv_ycl.setBackground(getResources().getDrawable(R.drawable.title_text_selected_r));
				tv_ycl.setTextColor(getResources().getColor(R.color.white));
				type=1;
				page = 1;
				dialog.show();
				check();
				break;
			case R.id.rl_startime:

				selectDateDialog = new SelectDateDialog(BlanceDetailsListActivity.this);

				selectDateDialog.setOnScrollListener(new SelectDateDialog.OnScrollListener() {

					@Override
					public void onScroll(String text, int year,int month,int day) {
						tv_start_time.setText(text);
						// Date's (year, month, day) constructor treats year as an offset from 1900
						// and month as 0-based; both dates are built the same way, so after still
						// orders them correctly.
						startDate=new Date(year, month, day);
						// start_time is stored before the checks, so a rejected pick is still sent
						// by any later reload.
						start_time=""+text;
						// The query runs only once both dates are set and start is not after end;
						// otherwise a toast is shown and no request is made.
						if(startDate == null){
							ToastUtils.showToast("请选择起始日期");
						}else if(endDate == null){
							ToastUtils.showToast("请选择结束日期");
						}else if(startDate.after(endDate)){
							ToastUtils.showToast("起始日期不能大于结束日期");
						}else {
							check();
						}
					}
				});
				selectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				// Passes the current start text to the picker before showing it.
				selectDateDialog.setBirthday(start_time);
				selectDateDialog.show(Gravity.BOTTOM);
				break;
			case R.id.rl_endtime:
				selectDateDialog = new SelectDateDialog(BlanceDetailsListActivity.this);

				selectDateDialog.setOnScrollListener(new SelectDateDialog.OnScrollListener() {

					@Override
					public void onScroll(String text, int year,int month,int day) {
						tv_end_time.setText(text);
						// Same checks as the start picker, applied after the end date changes.
						endDate=new Date(year, month, day);
						end_time=""+text;
						if(startDate == null){
							ToastUtils.showToast("请选择起始日期");
						}else if(endDate == null){
							ToastUtils.showToast("请选择结束日期");
						}else if(startDate.after(endDate)){
							ToastUtils.showToast("起始日期不能大于结束日期");
						}else {
							check();
						}
					}
				});
				selectDateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				selectDateDialog.setBirthday(end_time);
				selectDateDialog.show(Gravity.BOTTOM);
				break;
			default:
				break;
		}
	}
}
