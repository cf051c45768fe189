/*
 * Shows the signed-in user's saved addresses in a list and keeps that list in step with the
 * server. requestData fetches the list and runs again after each change: after the adapter reports
 * a delete, after a row tap sets the default, and after the add or edit screen returns RESULT_OK.
 * first_request records whether a load has succeeded yet. That decides whether a load error covers
 * the screen with the nodata panel or only shows a toast. The loading panel is hidden when any
 * load finishes and shown again on manual refresh.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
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
import com.renrorio.app.adapter.AddressMangerAdapter;
import com.renrorio.app.model.Address;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理界面
 */
public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {
    private TextView no_address;

    private ListView mListView;
    private AddressMangerAdapter addressMangerAdapter;
    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network;
    private ImageView iv_error;

    private TextView txtNotData;
    /**
     * True until the first successful load; the refresh button sets it back to true.
     */
    private boolean first_request = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);
        findViewById(R.id.titleLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("地址管理");
        no_address = (TextView) findViewById(R.id.tv_no_address);
        mListView = (ListView) findViewById(R.id.lv);
        addressMangerAdapter = new AddressMangerAdapter(this);
        // The adapter calls back here after a delete succeeds and when an item's edit action is
        // chosen.
        addressMangerAdapter.setOnDeleteSuccessListener(new AddressMangerAdapter.OnDeleteSuccessistener() {
            @Override
            public void onDeleteSuccess() {
                //刷新列表
                requestData();
            }

            @Override
            public void onModfiy(Address address) {
                //修改地址
                Intent intent = new Intent(AddressManagerActivity.this, EditAddressActivity.class);
                Bundle bundle = new Bundle();
                // The chosen Address is passed as a Serializable under the key "Address". Request
                // code 0 is shared with the add screen, so onActivityResult reloads after either
                // one.
                bundle.putSerializable("Address", address);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
        mListView.setAdapter(addressMangerAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row makes that address the default, sending its getThisId value as
                // aid.
                Address item= (Address) mListView.getItemAtPosition(position);
                setDefaultAddress(item.getThisId());
            }
        });
        findViewById(R.id.add_new_address).setOnClickListener(this);
        mLoading = (RelativeLayout) findViewById(R.id.mloading);
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
        iv_error = (ImageView) findViewById(R.id.iv_error);
        txtNotData = (TextView) findViewById(R.id.txtNotData);
        requestData();

    }

    private void requestData() {
        HttpUtils.post("https://api.mall.example/home/Address/addrList").tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                mLoading.setVisibility(View.GONE);
                first_request = false;

                // If the body is not a JSON object, the exception is thrown before the adapter is
                // cleared, so the previous list stays on screen.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing data field gives an empty string here rather than null.
                    String data = jsonObject.optString("data");
                    List<Address> addresses = JSON.parseArray(data, Address.class);
                    // The adapter is cleared before it is refilled, so each load replaces the list
                    // rather than appending to it. A null or empty result leaves it empty and
                    // shows no_address.
                    addressMangerAdapter.refreshProductList();
                    if (addresses != null && addresses.size() > 0) {
                        addressMangerAdapter.addProductListResult(addresses.toArray(new Address[addresses.size()]));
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
                // Only a failure before any successful load, or after the refresh button, shows
                // the full-screen nodata panel. Later failures keep the current list visible and
                // show just the toast.
                if (first_request) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Code 502 is treated as no network and shows the offline image with a fixed
                // message. Any other code shows the error image with the error.info text.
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
     * 设置默认地址
     */
    private void setDefaultAddress(String aid){
        HttpUtils.post("https://api.mall.example/home/Address/setDefault").tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("aid", aid)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                // The new default only shows once the list has been fetched again.
                requestData();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.add_new_address:
                Intent intent = new Intent(AddressManagerActivity.this, AddaddressActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_refresh_data:
                // Resetting first_request makes a failing retry show the nodata panel again
                // instead of only a toast.
                first_request = true;
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen, or one that does not return RESULT_OK, triggers no reload.
        // Both the add and edit screens are started with request code 0.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            requestData();
        }
    }
}
