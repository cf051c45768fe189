package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.TProblemCate;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.SelectProblemDialog;
import com.renrorio.app.widget.Titlebar;

import java.util.List;

/**
 * 申请售后：选问题类型、填数量与描述，提交后进入申请成功页
 */
public class ApplyAfterSaleActivity extends BaseActivity implements View.OnClickListener {

    private String itemId, totalOrderId, orderId, sum, pid;
    private TextView tv_problem;
    private EditText et_number, et_des;
    private SelectProblemDialog problemDialog;
    private TProblemCate.ProblemCate problem;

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
        et_number.setText(sum);
        ((TextView) findViewById(R.id.tv_max_number)).setText("最多可申请" + sum + "件");
        et_des = (EditText) findViewById(R.id.et_des);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_problem:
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
        HttpUtils.post("http://api.shop.example/home/Service/getProblemCate")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        TResultWrapper<List<TProblemCate.ProblemCate>> tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<List<TProblemCate.ProblemCate>>>() {
                        });
                        problemDialog = new SelectProblemDialog(ApplyAfterSaleActivity.this);
                        problemDialog.setOnScrollListener(new SelectProblemDialog.OnScrollListener() {
                            @Override
                            public void onScroll(TProblemCate.ProblemCate problemCate) {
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
        String des = et_des.getText().toString().trim();
        if (des.equals("")) {
            ToastUtils.showToast("请填写问题描述");
            return;
        }
        HttpUtils.post("http://api.shop.example/home/Service/afterSalesApply")
                .tag(this)
                .param("itemId", itemId)
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .param("pid", pid)
                .param("number", "" + count)
                .param("problem", problem.getProblemName())
                .param("description", des)
                .loading(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        JSONObject data = JSON.parseObject(result).getJSONObject("data");
                        Intent intent = new Intent(ApplyAfterSaleActivity.this, ApplyAfterSuccessActivity.class);
                        intent.putExtra("afterSaleId", data == null ? null : data.getString("afterSaleId"));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
