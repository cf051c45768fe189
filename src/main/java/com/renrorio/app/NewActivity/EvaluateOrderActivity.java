/*
 * Lists the evaluation entries of one order, whose id comes from the "OrderId" extra, in a
 * ListView through EvaluateOrderAdapter. The list is fetched again on every onResume, so returning
 * to the screen reloads it. The screen closes when the server returns an empty list, or one second
 * after a request error through the handler.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.EvaluateOrderAdapter;
import com.renrorio.app.model.EvaluateOrder;
import com.renrorio.app.widget.Titlebar;

public class EvaluateOrderActivity extends BaseActivity {
    private Titlebar mTitleBar;
    private ListView mListView;
    private EvaluateOrderAdapter mAdapter;
    private String orderId;
    /**
     * Finishes the activity when it receives a message with what == 1. The error callback posts
     * that message with a 1000 ms delay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                finish();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        mListView = (ListView) findViewById(R.id.mListView);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        orderId = getIntent().getStringExtra("OrderId");
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // The adapter is only attached to the list after the first successful response.
        mAdapter = new EvaluateOrderAdapter(this);

    }
    private void loadData(String orderId){
        HttpUtils.post("https://api.mall.example//Home/Evaluate/evaluatelist")
        .param("totalOrderId",orderId)
        .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                if (!StringUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    EvaluateOrder order = gson.fromJson(result, EvaluateOrder.class);
                    // finish() does not stop this method, so the empty list is still handed to the
                    // adapter before the screen closes.
                    if (order.getData().size() <= 0){
                        finish();
                    }
                    mAdapter.setmList(order.getData());
                    // The adapter is re-attached on every load, so each resume redraws the list
                    // with the latest data.
                    mListView.setAdapter(mAdapter);
                }
            }
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                Message message = new Message();
                message.what = 1;
                handler.sendMessageDelayed(message,1000);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is requested when the OrderId extra is missing or empty.
        if (!StringUtils.isEmpty(orderId)) {
            loadData(orderId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }
}
