/*
 * Runs a two-step dialog for setting a six-digit payment password. The first OK press stores the
 * entry and asks for it again. The second press compares the two entries and posts the password to
 * the server. If that post succeeds, the dialog either pays with the stored payment and order IDs
 * or, when setData flagged the Alipay-add case, passes the password to the input listener and
 * closes. setData must be called before the second confirmation, or the payment request sends the
 * defaults "0" and "ORDER".
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;

public class FirstInputPasswordDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;//标题
    private TextView tv_prompt_title;//提示标题
    private GridPasswordView et_input_password01;
    private Context mContext;
    private TextView tv_dialog_ok;
    private String first_passWord;//第一次输入的密码
    private InputPassWordListener inputPassWordListener = null;
    private SuccessListener successListener=null;
    /**
     * False while collecting the first entry; set true once a six-character first entry is
     * accepted, which switches the OK button to the confirm stage.
     */
    boolean flag_click = false;
    String paymentId = "0";// 支付方式ID
    String totalOrderId = "0";// 订单ID
    boolean isAddAlipay=false;//用来标识添加完支付宝后密码是否点下一步过的
    String busType = "ORDER";


    /**
     * Uses the MenuDialog style and turns off dismissal by touching outside; the themed
     * constructor leaves that behaviour at the Dialog default.
     */
    public FirstInputPasswordDialog(Context context) {
        super(context, R.style.MenuDialog);
        setCanceledOnTouchOutside(false);
        mContext = context;
    }

    public FirstInputPasswordDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Makes the window full width with a height that wraps the content; onCreate calls it after
     * setContentView.
     */
    public void resize(){
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is applied to the window before showing, for example to pin the dialog to the bottom
     * of the screen.
     */
    public void show(int gravity) {
        this.getWindow().setGravity(gravity);
        this.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_input_password_dialog);
        resize();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_prompt_title = (TextView) findViewById(R.id.tv_prompt_title);
        tv_title.setText("请输入密码");
        findViewById(R.id.tv_dialog_cancle).setOnClickListener(this);
        tv_dialog_ok = (TextView) findViewById(R.id.tv_dialog_ok);
        tv_dialog_ok.setOnClickListener(this);
        tv_dialog_ok.setText("下一步");
        et_input_password01= (GridPasswordView) findViewById(R.id.et_input_password01);

    }

    public void setOnSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    public void setOnInputPassWordListener(InputPassWordListener listener) {
        this.inputPassWordListener = listener;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancle:
                this.cancel();
                break;
            case R.id.tv_dialog_ok://确定
                // Confirm stage: the current grid entry is checked against the stored first
                // password.
                if (flag_click) {
                    String passWord = et_input_password01.getPassWord().toString();
                    if (passWord.length() < 6) {
                        tv_title.setText("请输入六位支付密码");
                    }
                    //判断两次输入密码是否一样
                    if (!passWord.equals(first_passWord)) {
                        ToastUtils.showToast("两次密码输入不一样,请确认");
                        return;
                    }
                    //请求服务器设置密码

                    setPayPassword(passWord);
                    return;
                }
                // First stage: an entry shorter than six characters leaves the stage unchanged.
                first_passWord = et_input_password01.getPassWord().toString();
                if (first_passWord.length() < 6) {
                    tv_title.setText("请输入六位支付密码");
                    return;
                }
                // Clears the grid so the second entry starts empty, hides the prompt and relabels
                // the title and button for confirmation.
                et_input_password01.clearPassword();
                tv_prompt_title.setVisibility(View.GONE);
                tv_title.setText("请再次输入密码");
                tv_dialog_ok.setText("确认并支付");
                flag_click = true;
                break;
            default:
                break;
        }
    }

    /**
     * Whether the follow-up step is a balance payment or a listener callback depends on
     * isAddAlipay as it stands when the response arrives.
     */
    private void setPayPassword(final String pwd){
        HttpUtils
                .post("https://api.store.example//Home/Payment/setPayPwd")
                .param("pwd",pwd)
                .tag(this)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);
                if (!isAddAlipay) {
                    //支付
                    jiFenOrYuepay(paymentId, pwd, totalOrderId);
                } else {
                    //添加完支付宝直接关闭对话框回调
                    if (inputPassWordListener !=null) {
                        inputPassWordListener.onInputPassword(pwd);
                    }
                    FirstInputPasswordDialog.this.cancel();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                ToastUtils.showToast(e.info);
            }
        });
    }

    public interface InputPassWordListener {
        void onInputPassword(String passWord);
    }

    public interface SuccessListener{
        void onSuccess();
    }

    /**
     * Supplies the values that setPayPassword and jiFenOrYuepay read later; busType is sent with
     * the balance payment.
     */
    public void setData(String paymentId,String totalOrderId,boolean isAddAlipay,String busType) {
        this.paymentId = paymentId;
        this.totalOrderId = totalOrderId;
        this.isAddAlipay = isAddAlipay;
        this.busType = busType;
    }

    //积分或余额支付
    private void jiFenOrYuepay(String paymentId,String payPwd, String orderId){
        HttpUtils
                .post("https://api.store.example//Home/Payment/balance")
                .param("payPwd",payPwd)
                .param("paymentId",paymentId)
                .param("totalOrderId",orderId)
                .param("busType", busType)
                .tag(this)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e(response);
                // The dialog closes and reports success only when a success listener is set; the
                // success toast is shown either way.
                if (successListener !=null) {
                    FirstInputPasswordDialog.this.cancel();
                    successListener.onSuccess();
                }
                ToastUtils.showToast("支付成功");
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error e) {
                // Shows the server's error text and leaves the dialog open.
                ToastUtils.showToast(e.info);
            }
        });
    }
}
