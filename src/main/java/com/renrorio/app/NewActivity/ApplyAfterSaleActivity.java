/*
 * Application form for one order item. On create it shows sum from the extras as the number and
 * the cap, then asks getCanSaleNum for the current cap and overwrites both. tv_problem loads
 * problem categories once into a SelectProblemDialog and reuses it. The grid's add cell picks a
 * picture whose bytes are uploaded as base64 through the plain OkHttpUtils path. tv_submit checks
 * the problem, count and description, posts everything through the encrypting path, then opens
 * ApplyAfterSuccessActivity with afterSaleId and closes this form.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.OkHttpUtils;
import com.renrorio.app.Http.callback.StringCallback;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.ApplyAfterSalesImageAdapter;
import com.renrorio.app.model.TProblemCate;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.UpYunPic;
import com.renrorio.app.widget.ImageUtil;
import com.renrorio.app.widget.SelectProblemDialog;
import com.renrorio.app.widget.Titlebar;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 申请售后：选问题类型、退货或换货、填数量（最多为可申请数）与描述、上传图片，提交后进入申请成功页
 */
public class ApplyAfterSaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Ids from the extras, sent back in each request. sum is later replaced by the server's
     * canSaleNum.
     */
    private String itemId, totalOrderId, orderId, sum, pid;
    private TextView tv_problem;
    private EditText et_number, et_des;
    private SelectProblemDialog problemDialog;
    /**
     * Null until a category is picked in the dialog; submit refuses to send without it.
     */
    private TProblemCate.ProblemCate problem;
    private static final int REQUEST_PICTURE = 1;
    private ApplyAfterSalesImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_sale);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        itemId = intent.getStringExtra("itemId");
        totalOrderId = intent.getStringExtra("totalOrderId");
        orderId = intent.getStringExtra("orderId");
        sum = intent.getStringExtra("sum");
        pid = intent.getStringExtra("pid");

        tv_problem = (TextView) findViewById(R.id.tv_problem);
        tv_problem.setOnClickListener(this);
        et_number = (EditText) findViewById(R.id.et_number);
        // Prefilled so the default is to apply for every item.
        et_number.setText(sum);
        ((TextView) findViewById(R.id.tv_max_number)).setText("最多可申请" + sum + "件");
        et_des = (EditText) findViewById(R.id.et_des);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        GridView gv_imgs = (GridView) findViewById(R.id.gv_imgs);
        imageAdapter = new ApplyAfterSalesImageAdapter(this);
        imageAdapter.setMustImgData(0, null);
        gv_imgs.setAdapter(imageAdapter);
        gv_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 图片后面的一格是“添加图片”
                if (position == imageAdapter.getList().size()) {
                    startActivityForResult(ImageUtil.choosePicture(), REQUEST_PICTURE);
                }
            }
        });
        // Called once per create; the later reply overwrites the prefilled number and cap.
        getCanSaleNum();
    }

    private void getCanSaleNum() {
        HttpUtils.post("https://api.shop.example/home/Service/getCanSaleNum")
                .tag(this)
                .param("itemId", itemId)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // sum is replaced with the server's string. If data has no canSaleNum,
                        // getString gives null: the field is blank, the cap text shows "null", and
                        // maxCount no longer limits the count.
                        sum = JSON.parseObject(result).getJSONObject("data").getString("canSaleNum");
                        et_number.setText(sum);
                        ((TextView) findViewById(R.id.tv_max_number)).setText("最多可申请" + sum + "件");
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick for REQUEST_PICTURE with a resolvable path leads to an upload;
        // anything else is ignored.
        String path = requestCode == REQUEST_PICTURE && resultCode == RESULT_OK ? ImageUtil.retrievePath(this, null, data) : null;
        if (path != null) {
            upload(new File(path));
        }
    }

    /**
     * 上传一张图片（base64），返回 UpYunPic：code 200 时 url 加入图片列表
     */
    private void upload(File file) {
        // The whole file is read into memory before encoding. A read failure toasts and skips the
        // upload.
        byte[] bytes;
        okio.BufferedSource source = null;
        try {
            source = okio.Okio.buffer(okio.Okio.source(file));
            bytes = source.readByteArray();
        } catch (IOException e) {
            ToastUtils.showToast("图片上传失败");
            return;
        } finally {
            // The source is closed in every case. A close failure is ignored because the bytes are
            // already read or the error already shown.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException ignored) {
                }
            }
        }
        // This path sends plain fields, so session_id is added here. Callbacks arrive on the main
        // thread, which lets them update the adapter directly.
        OkHttpUtils.post("https://api.shop.example/home/Service/uploadPic")
                .tag(this)
                .params("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .params("file", Base64.encodeToString(bytes, Base64.NO_WRAP))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        UpYunPic pic = new Gson().fromJson(s, UpYunPic.class);
                        // code is a field in the JSON body; non-2xx replies never get here and go
                        // to onError.
                        if (pic.code == 200) {
                            // The new url is appended, so the add cell moves one place right.
                            imageAdapter.getList().add(pic.url);
                            imageAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast("图片上传失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        ToastUtils.showToast("图片上传失败");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_problem:
                // After the first successful load the dialog is reused without another request. If
                // loading failed, the next tap tries again.
                if (problemDialog != null) {
                    problemDialog.show(Gravity.BOTTOM);
                } else {
                    getProblemCate();
                }
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void getProblemCate() {
        HttpUtils.post("https://api.shop.example/home/Service/getProblemCate")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // The TypeReference subclass carries the full generic type, so fastjson
                        // builds ProblemCate objects inside the list.
                        TResultWrapper<List<TProblemCate.ProblemCate>> tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<List<TProblemCate.ProblemCate>>>() {
                        });
                        problemDialog = new SelectProblemDialog(ApplyAfterSaleActivity.this);
                        problemDialog.setOnScrollListener(new SelectProblemDialog.OnScrollListener() {
                            @Override
                            public void onScroll(TProblemCate.ProblemCate problemCate) {
                                // The last category reported by the picker becomes the selection
                                // that submit sends.
                                problem = problemCate;
                                tv_problem.setText(problemCate.getProblemName());
                            }
                        });
                        problemDialog.show(Gravity.BOTTOM);
                        // 列表要在 show() 之后设置（对话框的适配器在 onCreate 里建）
                        problemDialog.setTProblemCate(tResultWrapper.getData());
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * 可申请的件数（"sum"）；没有或不是数字时不限
     */
    private int maxCount() {
        // Examples: sum "3" gives 3; null or "abc" makes parseInt throw, giving Integer.MAX_VALUE,
        // so only count > 0 applies.
        try {
            return Integer.parseInt(sum);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private void submit() {
        if (problem == null) {
            ToastUtils.showToast("请选择问题类型");
            return;
        }
        String number = et_number.getText().toString().trim();
        int count;
        // Examples: "" or "2a" counts as 0 and asks for a number; "5" with sum "3" shows the cap.
        try {
            count = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count <= 0) {
            ToastUtils.showToast("请输入申请数量");
            return;
        }
        if (count > maxCount()) {
            ToastUtils.showToast("最多可申请" + sum + "件");
            return;
        }
        // Checks run in this order: problem, count, description. The first failure toasts and
        // stops.
        String des = et_des.getText().toString().trim();
        if (des.equals("")) {
            ToastUtils.showToast("请填写问题描述");
            return;
        }
        // type is "exchange" only when rb_exchange is checked, otherwise "return". imgs is the
        // uploaded urls joined by commas, or "" when there are none.
        HttpUtils.post("https://api.shop.example/home/Service/afterSalesApply")
                .tag(this)
                .param("itemId", itemId)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("pid", pid)
                .param("number", "" + count)
                .param("problem", problem.getProblemName())
                .param("description", des)
                .param("type", ((RadioGroup) findViewById(R.id.rg_type)).getCheckedRadioButtonId() == R.id.rb_exchange ? "exchange" : "return")
                .param("imgs", TextUtils.join(",", imageAdapter.getList()))
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .loading(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // If the reply has no data object, the extra is null.
                        JSONObject data = JSON.parseObject(result).getJSONObject("data");
                        Intent intent = new Intent(ApplyAfterSaleActivity.this, ApplyAfterSuccessActivity.class);
                        intent.putExtra("afterSaleId", data == null ? null : data.getString("afterSaleId"));
                        startActivity(intent);
                        // Finishing means that going back from the success page does not return to
                        // this form.
                        finish();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
