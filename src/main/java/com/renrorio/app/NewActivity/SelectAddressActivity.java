/*
 * Lists the user's saved addresses, fetched with the session id, and returns the tapped one to the
 * caller as the Serializable extra "Address" with result code 2. The addrId passed in is handed to
 * the adapter together with each loaded list. Adding or managing addresses starts child screens
 * with request code 0, and any return with that code reloads the list. first_request, mLoading and
 * nodata together decide what a failed load shows. Leaving through the back key or the title-left
 * view sets result 3 when the adapter holds no addresses.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.SelectAddressAdapter;
import com.renrorio.app.model.Address;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 选择地址
 */

public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs the list view; requestData refills it after each successful response, and its count
     * decides result code 3 on exit.
     */
    private SelectAddressAdapter selectAddressAdapter;
    /**
     * Set to true before each manual refresh and to false by each successful load. It decides
     * whether the error panel is shown on failure.
     */
    private boolean first_request = true;
    private ListView mListView;
    private TextView no_address;
    private RelativeLayout mLoading, nodata;
    private TextView txtNotData;
    private ImageView iv_no_network, iv_error;
    private ListView lv_item;
    private TextView tv_edit, tv_delete;
    /**
     * Replaced in onCreate by the "addrId" extra, which is null when the caller sends none.
     */
    private String addrId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        TextView titleLeft = (TextView) findViewById(R.id.titleLeft);
        titleLeft.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText("选择地址");
        TextView titleRight = (TextView) findViewById(R.id.titleRightTextView);
        titleRight.setText("管理");
        titleRight.setTextSize(16);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.lv);
        selectAddressAdapter = new SelectAddressAdapter(this);
        mListView.setAdapter(selectAddressAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on the adapter returning Address objects for its rows.
                Address address = (Address) mListView.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("Address", address);
                intent.putExtras(bundle);
                // Result code 2 tells the caller that an address came back in the extras.
                setResult(2, intent);
                finish();
            }
        });
        findViewById(R.id.add_new_address).setOnClickListener(this);
        no_address = (TextView) findViewById(R.id.tv_no_address);
        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        addrId = getIntent().getStringExtra("addrId");
        requestData();
    }

    /**
     * Runs at start, after a manual refresh, and after every return from a child screen with
     * request code 0. Each run replaces the adapter contents on success.
     */
    private void requestData() {
        String url = "https://api.shop.example/home/Address/addrList";
        HttpUtils.post(url).tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        mLoading.setVisibility(View.GONE);
                        // A successful load clears the flag, so a later automatic reload that
                        // fails does not show the full error panel over the list.
                        first_request = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The addresses are read from the reply's "data" field.
                            List<Address> list = JSON.parseArray(jsonObject.optString("data"), Address.class);
                            // Runs on every successful reply before the size check, so an empty
                            // reply still reaches the adapter before the empty-state text is
                            // shown.
                            selectAddressAdapter.refreshProductList();
                            // A null or empty list shows the no-address text, and the adapter
                            // keeps no items.
                            if (list != null && list.size() > 0) {
                                selectAddressAdapter.addProductListResult(list.toArray(new Address[0]), addrId);
                                no_address.setVisibility(View.GONE);
                            } else {
                                no_address.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                        mLoading.setVisibility(View.GONE);
                        // The flag is true on the first load and after a tap on refresh. For
                        // example, a failed first load shows the error panel, while a failed
                        // reload after adding an address only shows the toast.
                        if (first_request) {
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            nodata.setVisibility(View.GONE);
                        }
                        // Code 502 shows the no-network icon with a fixed message. Any other code
                        // shows the error icon with the error's own info text.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_new_address:
                // Request code 0 makes onActivityResult reload the list when the add screen
                // returns.
                startActivityForResult(new Intent(this, AddaddressActivity.class), 0);
                break;
            case R.id.titleLeft:
                // Result 3 lets the caller know that no address was available to choose from.
                if (selectAddressAdapter.getCount() == 0) {
                    setResult(3);
                }
                finish();
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                break;
            case R.id.tv_refresh_data:
                // Re-arms first_request so a failed refresh shows the error panel again, and hides
                // that panel while loading.
                first_request = true;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                requestData();
                break;
            case R.id.titleRightTextView:
                startActivityForResult(new Intent(this, AddressManagerActivity.class), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancelled child screen, as long as the request
        // code is 0.
        if (requestCode == 0) {
            requestData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same empty-list result and exit animation as the title-left view.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回键
            if (selectAddressAdapter.getCount() == 0) {
                setResult(3);
            }
            finish();
            overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
        }
        return super.onKeyDown(keyCode, event);
    }

}
