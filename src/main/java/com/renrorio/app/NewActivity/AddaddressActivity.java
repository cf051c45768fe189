/*
 * Collects a consignee name, phone number, street detail and a region picked from a bottom dialog,
 * validates them and posts a new address to the server. Clicks on the title bar, the region field
 * and the three clear icons all go through onClick. The dialog reports its pick through onScroll,
 * which stores the region ids in fields that requestData later reads. One XKTextWatcher per input
 * shows that input's clear icon only while it holds text. After a successful post the activity
 * returns RESULT_OK and finishes so the caller can reload its list.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.widget.SelectAddressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加地址界面
 */
public class AddaddressActivity extends BaseActivity implements View.OnClickListener, SelectAddressDialog.OnScrollListener {

    private EditText et_name;
    private EditText et_phone;
    private EditText et_street;
    private TextView et_select_address;
    private SelectAddressDialog mDialogFile;
    /**
     * 省id
     */
    private int provinceId = 3420;
    /**
     * 市id
     */
    private int cityId = 3419;
    /**
     * 县id
     */
    private int areaId = 3424;
    private int codeId = 0;
    /**
     * name, phone and street are captured from the inputs when saving and read again by
     * requestData, so they hold the values that passed validation.
     */
    private String name;
    private String phone;
    private String street;
    /**
     * Clear icons, one per input: each is shown or hidden by its input's watcher and empties that
     * input when clicked.
     */
    private View nameClear;
    private View phoneClear;
    private View addressClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_add_address);
        loadViews();
    }

    private void loadViews() {
        findViewById(R.id.titleLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("添加地址");
        TextView btn_save = (TextView) findViewById(R.id.titleRightTextView);
        btn_save.setText("保存");
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_street = (EditText) findViewById(R.id.et_street);
        et_select_address = (TextView) findViewById(R.id.et_select_address);
        et_select_address.setOnClickListener(this);
        nameClear = findViewById(R.id.iv_name_clear);
        phoneClear = findViewById(R.id.iv_phone_clear);
        addressClear = findViewById(R.id.iv_address_clear);
        nameClear.setOnClickListener(this);
        phoneClear.setOnClickListener(this);
        addressClear.setOnClickListener(this);
        et_name.addTextChangedListener(new XKTextWatcher(et_name));
        et_phone.addTextChangedListener(new XKTextWatcher(et_phone));
        et_street.addTextChangedListener(new XKTextWatcher(et_street));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.titleRightTextView:
                // Validation stops at the first failing check and shows that check's own toast, in
                // the order name, phone, street, region; nothing is sent until all of them pass.
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                street = et_street.getText().toString();
                String selectAddress = et_select_address.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("请输入收货人电话");
                    return;
                }
                // The phone must start with 1 and be exactly 11 characters long: 13800000000
                // passes, 23800000000 fails the prefix check, and 1380000 passes the prefix but
                // fails the length check. Only the first character and the length are checked.
                if (!phone.startsWith("1")) {
                    ToastUtils.showToast("不是有效的手机号");
                    return;
                }
                if (phone.length() != 11) {
                    ToastUtils.showToast("手机号码不足11位");
                    return;
                }
                if (TextUtils.isEmpty(street)) {
                    ToastUtils.showToast("请输入收货人详细地址");
                    return;
                }
                if (TextUtils.isEmpty(selectAddress)) {
                    ToastUtils.showToast("请选择收货人地址");
                    return;
                }
                requestData();
                break;
            case R.id.et_select_address:
                if (mDialogFile == null) {
                    // The dialog is built on the first tap and reused for later taps; this
                    // activity is registered as its listener so a pick reaches onScroll.
                    mDialogFile = new SelectAddressDialog(this, R.style.ListDialog, 110000, 1, 70220, 2344204);
                    mDialogFile.setOnScrollListener(this);
                }
                if (mDialogFile != null) {
                    mDialogFile.show(Gravity.BOTTOM);
                }
                break;
            case R.id.iv_name_clear:
                // Emptying the text fires the input's watcher, which then hides this clear icon.
                et_name.setText("");
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                break;
            case R.id.iv_address_clear:
                et_street.setText("");
                break;
        }
    }


    @Override
    public void onScroll(String address, int province_code, int city_code, int district_code, int town_code) {
        et_select_address.setText(address);
        provinceId = province_code;
        cityId = city_code;
        areaId = district_code;
        codeId = town_code;
    }

    /**
     * The region ids and the street go into one map, which is serialized to a JSON string and sent
     * as the single address parameter. Consignee, mobile and the session id read from shared
     * preferences are sent as separate parameters. Ids are turned into strings with "" + id, so a
     * provinceId of 12 is sent as "12". isDefault is always "0" here, so this screen never marks
     * the new address as default.
     */
    private void requestData() {
        Map<String, Object> addressMap = new HashMap<>();
        addressMap.put("country", "3418");
        addressMap.put("province", "" + provinceId);
        addressMap.put("city", "" + cityId);
        addressMap.put("district", "" + areaId);
        addressMap.put("detail", "" + street);
        String addressJson = JSON.toJSONString(addressMap);
        HttpUtils.post("https://api.mall.example/home/Address/addrAdd")
                .tag(this).param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("consignee", name)
                .param("mobile", phone).param("address", addressJson)
                .param("isDefault", "0")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                ToastUtils.showToast("添加成功");
                // AddressManagerActivity checks for RESULT_OK before it reloads its list; finish
                // follows so the caller gets the result straight away.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On failure the screen stays open with the inputs intact, so the user can save
                // again.
                ToastUtils.showToast(error.info);
            }
        });

    }

    /**
     * 输入框输入文字监听
     */
    private class XKTextWatcher implements TextWatcher {
        /**
         * The watched input is kept so onTextChanged can choose the matching clear icon by its id;
         * this one class serves all three inputs.
         */
        private EditText editText;

        public XKTextWatcher(EditText editText) {
            this.editText = editText;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text hides the icon with GONE and any text shows it. This runs on every
            // change, including setText("") from the clear icons.
            switch (editText.getId()) {
                case R.id.et_name:
                    if (TextUtils.isEmpty(s)) {
                        nameClear.setVisibility(View.GONE);
                    } else {
                        nameClear.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_phone:
                    if (TextUtils.isEmpty(s)) {
                        phoneClear.setVisibility(View.GONE);
                    } else {
                        phoneClear.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_street:
                    if (TextUtils.isEmpty(s)) {
                        addressClear.setVisibility(View.GONE);
                    } else {
                        addressClear.setVisibility(View.VISIBLE);
                    }
                    break;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
