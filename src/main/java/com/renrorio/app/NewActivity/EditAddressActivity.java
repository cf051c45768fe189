/*
 * Edits an existing delivery address passed in as a Serializable "Address" extra. Its name, phone,
 * street and region text are pre-filled, and its three region ids are parsed into ints. The region
 * picker dialog reports a new choice through onScroll, which replaces the displayed region name
 * and ids. Saving validates the fields, stores them in fields that requestData reads, and posts an
 * update for this address; on success it returns RESULT_OK and closes. XKTextWatcher shows each
 * field's clear icon only while the field has text.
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
import com.renrorio.app.model.Address;
import com.renrorio.app.widget.SelectAddressDialog;

import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener, SelectAddressDialog.OnScrollListener {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_street;
    private TextView et_select_address;
    private SelectAddressDialog mDialogFile;
    /**
     * Placeholder region ids. onCreate overwrites the first three from the Address; codeId is only
     * changed by onScroll.
     */
    private int provinceId = 110000;
    private int cityId = 1;
    private int areaId = 2736;
    private int codeId = 0;
    private View nameClear;
    private View phoneClear;
    private View addressClear;
    /**
     * The record being edited. Its isDefault and thisId go back with the save, so the server
     * updates this record instead of creating a new one.
     */
    private Address address;
    /**
     * These three are filled in onClick just before requestData, which reads them to build the
     * request.
     */
    private String name;
    private String phone;
    private String street;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitty_edit_address);
        loadViews();
        address = (Address) getIntent().getSerializableExtra("Address");
        et_name.setText(address.getConsignee());
        et_phone.setText(address.getMobile());
        et_street.setText(address.getAddress());
        // The Address stores region levels as strings, parsed to ints here for the picker dialog
        // and the request.
        provinceId = Integer.valueOf(address.getRegionLv2());
        cityId=Integer.valueOf(address.getRegionLv3());
        areaId =Integer.valueOf(address.getRegionLv4());
        et_select_address.setText(address.getRegionName());
        // The watchers are attached after the fields are pre-filled, so the clear icons keep their
        // layout visibility until the user edits a field.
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
    private void loadViews() {
        ((TextView)findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("编辑地址");
        TextView save = (TextView) findViewById(R.id.titleRightTextView);
        save.setText("保存");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone =(EditText) findViewById(R.id.et_phone);
        et_street =(EditText) findViewById(R.id.et_street);
        et_select_address = (TextView) findViewById(R.id.et_select_address);
        et_select_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_select_address:
                // The dialog is created once, with the ids current at the first tap, and is reused
                // on later taps.
                if (mDialogFile == null) {
                    mDialogFile = new SelectAddressDialog(this, R.style.ListDialog, provinceId, cityId, areaId, 0);
                }
                if (mDialogFile != null) {
                    mDialogFile.setOnScrollListener(this);
                    mDialogFile.show(Gravity.BOTTOM);
                }

                break;
            case R.id.iv_name_clear:
                et_name.setText("");
                break;
            case R.id.iv_phone_clear:
                et_phone.setText("");
                break;
            case R.id.iv_address_clear:
                et_street.setText("");
                break;
            case R.id.titleRightTextView:
                 // Kept in fields rather than locals because requestData reads them when building
                 // the request.
                 name = et_name.getText().toString();
                 phone = et_phone.getText().toString();
                 street = et_street.getText().toString();
                 String address = et_select_address.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("请输入收货人电话");
                    return;
                }
                else if (!phone.startsWith("1")){
                    ToastUtils.showToast("不是有效的手机号");
                    return;
                }
                else{
                    if (phone.length() != 11){
                        ToastUtils.showToast("手机号码不足11位");
                        return;
                    }
                }
                if (TextUtils.isEmpty(street)){
                    ToastUtils.showToast("请输入收货人详细地址");
                    return;
                }
                // The region text comes from the Address or the picker. An empty value blocks the
                // save.
                if (TextUtils.isEmpty(address)){
                    ToastUtils.showToast("请选择收货人地址");
                    return;
                }
                 requestData();

                break;
            case R.id.titleLeft:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(String addressName,int provinceId, int cityId, int areaId,int codeId) {
            et_select_address.setText(addressName);
            this.provinceId = provinceId;
            this.cityId = cityId;
            this.areaId = areaId;
            this.codeId = codeId;
    }

    /**
     * One instance per EditText. It keeps the field so onTextChanged can tell which clear icon
     * belongs to it.
     */
    private class XKTextWatcher implements TextWatcher {

        private EditText editText;

        public XKTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the field's clear icon when the text becomes empty and shows it otherwise.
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
                    if (TextUtils.isEmpty(s)){
                        addressClear.setVisibility(View.GONE);
                    }else {
                        addressClear.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Serialises country "3418", the three region ids and the street into one JSON "address"
     * parameter. It posts this with the session id from shared preferences, the consignee, the
     * mobile, this address's isDefault and id, and the trimmed region text.
     */
    private void requestData() {
        Map map = new HashMap();
        map.put("country", "3418");
        map.put("province", provinceId + "");
        map.put("city", cityId + "");
        map.put("district", areaId + "");
        map.put("detail", street + "");
        String address = JSON.toJSONString(map);
        HttpUtils.post("https://api.mall.example/home/Address/addrAlter").tag(this).param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id")).param("consignee", name).param("mobile", phone).param("address", address).param("isDefault", this.address.getIsDefault()).param("aid", this.address.getThisId()).param("regionName", et_select_address.getText().toString().trim()).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                ToastUtils.showToast("保存成功");
                // RESULT_OK tells the caller the address changed before this screen closes.
                setResult(RESULT_OK);
                finish();

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On failure the screen stays open with the entered values, so the user can save
                // again.
                ToastUtils.showToast(error.info);
            }
        });
    }


}
