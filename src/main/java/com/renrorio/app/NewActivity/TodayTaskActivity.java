/*
 * Shows today's task list under a header, with loading, empty and error panels and a rules dialog.
 * onCreate wires the views and adapter, then starts two independent POSTs with the stored session
 * id: requestData loads the tasks, and requestData2 loads share data (QR link, tag image, rule
 * text). The adapter's success listener calls requestData again, so the whole list reloads after
 * an item action. taskShare is shared between the share request and the rules button, which
 * retries requestData2 while it is still null. The refresh button shows the loading panel, hides
 * the no-data panel and reloads the list.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.Error;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.BitmapSharedUtils;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.TodayTaskAdapter;
import com.renrorio.app.model.TaskShare;
import com.renrorio.app.model.TodayTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日任务
 */
public class TodayTaskActivity extends BaseActivity implements View.OnClickListener {


    private ListView mListView;
    private TodayTaskAdapter todayTaskAdapter;
    private LinearLayout header;
    private TextView tv_edit, tv_delete;
    private TextView no_address;
    private RelativeLayout mLoading, nodata;
    private ListView lv_item;
    /**
     * Set only by requestData2's success callback; stays null until then, after a failed request,
     * or when "data" does not parse to an object.
     */
    private TaskShare taskShare;
    private ProgressBar mProgressBar;

    private ImageView iv_no_network, iv_error, iv_empty;
    private TextView txtNotData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task);

        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        TextView titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
        titleRightTextView.setVisibility(View.VISIBLE);
        titleRightTextView.setText("规则");
        titleLeft.setOnClickListener(this);
        titleRightTextView.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("今日任务");

        mListView = (ListView) findViewById(R.id.lv);
        header = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.task_header, null);
        // Added before setAdapter, which older ListView versions require for header views.
        mListView.addHeaderView(header);


        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        txtNotData = (TextView) findViewById(R.id.txtNotData);

        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);

        // The adapter gets the progress bar here and the list plus this activity through
        // setListView; its success callback reloads the whole list from the server.
        todayTaskAdapter = new TodayTaskAdapter(this, mProgressBar);
        todayTaskAdapter.setOnSuccessListener(new TodayTaskAdapter.SuccessListener() {
            @Override
            public void onSuccess(int position) {
                //刷新今日任务
                requestData();
            }
        });
        todayTaskAdapter.setListView(mListView, this);
        mListView.setAdapter(todayTaskAdapter);

        //商品列表
        requestData();
        //分享二维码
        requestData2();


    }

    /**
     * Posts the session id and, on success, hides the loading panel, parses the "data" field as a
     * TodayTask array and puts it into the adapter. An empty result hides the list and shows the
     * no-data panel with the empty image and a fixed message. On failure it toasts the server
     * message, hides loading and chooses the panel image and text by error code.
     */
    private void requestData() {
        String session_id = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
        HttpUtils.post("https://api.upshop.cn/Home/Index/getTaskList")
                .tag(this)
                .param("session_id", session_id)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        mLoading.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.optString("data");
                            List<TodayTask> iTodayTasks = JSON.parseArray(data, TodayTask.class);
                            // A null parse result becomes an empty list, so the empty-state branch
                            // below still runs.
                            if (iTodayTasks == null) {
                                iTodayTasks = new ArrayList<TodayTask>();
                            }
                            // Called ahead of adding results on every response, including reloads
                            // started by the adapter's success listener.
                            todayTaskAdapter.refreshProductList();
                            todayTaskAdapter.addProductListResult(iTodayTasks);
                            // The list is made visible first and hidden again only for an empty
                            // result, so a later non-empty reload shows it again.
                            mListView.setVisibility(View.VISIBLE);
                            if (iTodayTasks.size() <= 0) {
                                mListView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                                iv_empty.setVisibility(View.VISIBLE);
                                iv_no_network.setVisibility(View.GONE);
                                txtNotData.setText("你目前还没有相关任务");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Error error) {
                        ToastUtils.showToast(error.info);
                        mLoading.setVisibility(View.GONE);
                        // Code 502 gets the no-network image and a fixed retry message; any other
                        // code gets the error image with the server's own text.
                        if (error.code == 502) {
                            iv_no_network.setVisibility(View.VISIBLE);
                            iv_error.setVisibility(View.GONE);
                            txtNotData.setText("网络君已失联，刷新试试哦");
                        } else {
                            iv_no_network.setVisibility(View.GONE);
                            iv_error.setVisibility(View.VISIBLE);
                            txtNotData.setText(error.info);
                        }
                    }
                });
    }


    /**
     * Loads share data for the session. On success it stores the parsed TaskShare and, on a new
     * thread, builds the QR bitmap and fetches the tag image before handing all three to the
     * adapter. Failures only toast, which leaves taskShare null for the rules button to retry.
     */
    private void requestData2() {
        String session_id = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
        HttpUtils.post("https://api.upshop.cn//Home/Index/getTaskShare")
                .tag(this)
                .param("session_id", session_id)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String data = jsonObject.optString("data");
                            taskShare = JSON.parseObject(data, TaskShare.class);
                            if (taskShare == null) {
                                // Returning here keeps taskShare null, so the next tap on the
                                // rules button requests it again.
                                return;
                            }

                            // Bitmap creation and the image fetch run off the main thread, so
                            // setTaskShareData is called from this worker thread, not the UI
                            // thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    // The QR code is drawn at 187 by 187 pixels.
                                    Bitmap mBitmap = BitmapSharedUtils.createQRImage(taskShare.getQrCodeUrl(), 187, 187);
                                    Bitmap mtagBitmap = BitmapSharedUtils.getBitmap(taskShare.getTagImg());
                                    todayTaskAdapter.setTaskShareData(mBitmap, taskShare, mtagBitmap);

                                }
                            }.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(Error error) {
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
            case R.id.titleRightTextView:
                //  规则
                if (taskShare == null) {
                    // With no share data yet, a tap only starts the request; the user must tap
                    // again after it succeeds to see the dialog.
                    requestData2();
                    break;
                }
                showUpdateDialog(taskShare.getTaskRule(), this);
                break;

            case R.id.tv_refresh_data:
                // requestData hides the loading panel again on either outcome.
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                requestData();
                break;
        }
    }


    /**
     * Builds a dialog with the update_dialog style, sizes its window to the full screen width and
     * the height from ScreenUtils, swaps in the layout_guize content, renders the rule text as
     * HTML and lets the OK button cancel it.
     */
    private static void showUpdateDialog(final String rule, final Activity context) {
        final AlertDialog mDialogs = new AlertDialog.Builder(context, R.style.update_dialog).create();
        // Shown before the window is set up, because AlertDialog installs its own content during
        // show() and would otherwise replace the custom view set below.
        mDialogs.show();

        int ScreenHeight = ScreenUtils.getScreenHeight(context);
        DisplayMetrics dm = new DisplayMetrics();
        Window win = mDialogs.getWindow();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        win.setLayout(dm.widthPixels, ScreenHeight);

        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_guize, null);

        win.setContentView(linearLayout);
        TextView btn_ok = (TextView) linearLayout.findViewById(R.id.btn_ok);
        TextView tv_html = (TextView) linearLayout.findViewById(R.id.tv_html);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogs.cancel();

            }
        });

        tv_html.setText(Html.fromHtml(rule));
    }
}
