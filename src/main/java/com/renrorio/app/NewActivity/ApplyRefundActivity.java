/*
 * Runs the refund application screen for one order. On creation it registers on the Otto bus and
 * reads totalOrderId and orderId from the launching intent. It posts them to the refund-info
 * endpoint and fills a goods list and three money labels from the Gson-parsed reply, or shows an
 * error panel on failure. The user picks a reason from a dialog, which stores its text in
 * tv_refund and its id in resanId, and the confirm button refuses to submit until an id is set. A
 * status-200 submission posts an OrderListEvent on the bus and closes this screen along with any
 * live refund-detail and order-detail screens.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.RefundAdapter;
import com.renrorio.app.model.ApplyRefundBean;
import com.renrorio.app.model.OrderListEvent;
import com.renrorio.app.model.TResult;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.SelectLRefundDialog;
import com.renrorio.app.widget.Titlebar;

/** 申请退款 */
public class ApplyRefundActivity extends BaseActivity
  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, android.text.TextWatcher
{
  private Button btn_ok;
  /**
   * Parsed reply of the refund-info request; stays null until the first successful load, which is
   * why showDialog checks it first.
   */
  private ApplyRefundBean data;
  private EditText et_content;
  private ImageView iv_error;
  private ImageView iv_no_network;
  private RefundAdapter mAdapter;
  private MyListView mListView;
  private View mloading;
  private View noData;
  private String orderId;
  /**
   * Id of the chosen reason, set only by the reason dialog; it gates submission, while the submit
   * request sends the reason's displayed text instead.
   */
  private String resanId;
  private RelativeLayout rl_refund;
  private String totalOrderId;
  private Titlebar mTitleBar;
  private TextView tv_count;
  private TextView tv_more_money;
  private TextView tv_postage;
  private TextView tv_refund;
  private TextView tv_tk_money;
  private TextView txtNotData;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_apply_redund);
      // Paired with the unregister in onDestroy so the bus does not keep the finished activity.
      BusProvider.getInstance().register(this);
    initView();
  }

  private void initView()
  {
    this.mListView = ((MyListView)findViewById(R.id.mListView));
    this.mTitleBar = ((Titlebar)findViewById(R.id.mTitleBar));
    this.et_content = ((EditText)findViewById(R.id.et_input_content));
    this.tv_count = ((TextView)findViewById(R.id.tv_et));
    this.et_content.addTextChangedListener(this);
    // This is the inner TextWatcher class declared below, not the framework interface; it updates
    // the character counter, while the activity's own callbacks above do nothing.
    this.et_content.addTextChangedListener(new TextWatcher());
    this.tv_tk_money = ((TextView)findViewById(R.id.tv_tk_money));
    this.tv_more_money = ((TextView)findViewById(R.id.tv_more_money));
    this.tv_postage = ((TextView)findViewById(R.id.tv_posage));
    this.btn_ok = ((Button)findViewById(R.id.btn_sure));
    this.btn_ok.setOnClickListener(this);
    this.rl_refund = ((RelativeLayout)findViewById(R.id.rl_redund));
    this.rl_refund.setOnClickListener(this);
    this.tv_refund = ((TextView)findViewById(R.id.tv_refund));
    this.mTitleBar.setDelegate(new Titlebar.TitlebarDelegate()
    {
      public void onClickLeftCtv()
      {
        super.onClickLeftCtv();
        ApplyRefundActivity.this.finish();
      }
    });
    this.mloading = findViewById(R.id.saleDetail_loading);
    this.noData = findViewById(R.id.nodata);
    findViewById(R.id.tv_refresh_data).setOnClickListener(this);
    this.iv_no_network = ((ImageView)findViewById(R.id.iv_no_network));
    this.iv_error = ((ImageView)findViewById(R.id.iv_error));
    this.txtNotData = ((TextView)findViewById(R.id.txtNotData));
    // Both ids are kept in fields because the retry button and submit reuse them.
    this.totalOrderId = getIntent().getStringExtra("totalOrderId");
    this.orderId = getIntent().getStringExtra("orderId");
    initData(this.totalOrderId, this.orderId);
  }



  /**
   * Posts the two ids and, on success, builds the adapter from the goods list and sets each money
   * label with a "¥  " prefix, so a money value of 12.5 shows as "¥  12.5".
   */
  private void initData(String totalOrderId, String orderId)
  {
    HttpUtils.post("https://api.store.example//home/service/requestRefund")
            .param("totalOrderId", totalOrderId)
            .param("orderId", orderId)
            .execute(new ResponseCallBack<String>() {
              @Override
              public void success(String value) {
                ApplyRefundActivity.this.data = new Gson().fromJson(value, ApplyRefundBean.class);
                ApplyRefundActivity.this.mAdapter = new RefundAdapter(ApplyRefundActivity.this,
                        ApplyRefundActivity.this.data.getData().getGoodList());
                ApplyRefundActivity.this.mListView.setAdapter(ApplyRefundActivity.this.mAdapter);
                ApplyRefundActivity.this.tv_tk_money.setText("¥  " + ApplyRefundActivity.this.data.getData().getMoney());
                ApplyRefundActivity.this.tv_more_money.setText("¥  " + ApplyRefundActivity.this.data.getData().getFactPrice());
                ApplyRefundActivity.this.tv_postage.setText("¥  " + ApplyRefundActivity.this.data.getData().getDeliveryFee());
                // Hiding both overlays also clears a no-data panel left by an earlier failed
                // attempt.
                ApplyRefundActivity.this.mloading.setVisibility(View.GONE);
                ApplyRefundActivity.this.noData.setVisibility(View.GONE);
              }

              @Override
              public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                ApplyRefundActivity.this.mloading.setVisibility(View.GONE);
                ApplyRefundActivity.this.noData.setVisibility(View.VISIBLE);
                // Code 502 is shown as lost network with the no-network icon and a fixed retry
                // text; any other code shows the generic error icon with the server's info text.
                if (error.code == 502) {
                  ApplyRefundActivity.this.iv_no_network.setVisibility(View.VISIBLE);
                  ApplyRefundActivity.this.iv_error.setVisibility(View.GONE);
                  ApplyRefundActivity.this.txtNotData.setText("网络君已失联，刷新试试哦");
                } else {
                  ApplyRefundActivity.this.iv_no_network.setVisibility(View.GONE);
                  ApplyRefundActivity.this.iv_error.setVisibility(View.VISIBLE);
                  ApplyRefundActivity.this.txtNotData.setText(error.info);
                }
              }
            });
  }

  /**
   * No action on check changes; the method exists because the class implements the checked-change
   * listener.
   */
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
  }

  public void onClick(View view)
  {
    switch(view.getId())
    {
      case R.id.rl_redund:
        showDialog();
        break;
      case R.id.btn_sure:
        // Without a reason id a long toast asks for one and no request is sent.
        if (StringUtils.isEmpty(this.resanId)){
          ToastUtils.showLongToast("请选择退款原因");
          return;
        }
        submit();
        break;
      // The retry button on the no-data panel reloads with the same ids.
      case R.id.tv_refresh_data:
        initData(this.totalOrderId, this.orderId);
    }
  }



  /**
   * Returns silently until data has loaded, because the reason list comes from it; a null reason
   * from the dialog leaves the current choice unchanged.
   */
  private void showDialog()
  {
    if (this.data == null)
      return;
    SelectLRefundDialog refundDialog = new SelectLRefundDialog(this);
    refundDialog.setOnScrollListener(new SelectLRefundDialog.OnScrollListener()
    {
      public void onScroll(ApplyRefundBean.DataBean.ReasonListBean reason)
      {
        if (reason == null)
          return;
        ApplyRefundActivity.this.tv_refund.setText(reason.getReasonContent());
        ApplyRefundActivity.this.resanId = reason.getReasonId();
      }
    });
    // The reason list is handed over after the dialog is shown.
    refundDialog.show(80);
    refundDialog.setDeliveryData(this.data.getData().getReasonList());
  }

  /**
   * Sends the trimmed reason label as cause and the trimmed text of the remark field as remark,
   * together with the two order ids.
   */
  private void submit() {
    HttpUtils.post("https://api.store.example//home/service/cancelPayOrder")
            .param("totalOrderId", this.totalOrderId)
            .param("orderId", this.orderId)
            .param("cause", this.tv_refund.getText().toString().trim())
            .param("remark", this.et_content.getText().toString().trim())
            .execute(new ResponseCallBack<String>() {
              @Override
              public void success(String value) {
                TResult data = new Gson().fromJson(value, TResult.class);
                // Only status 200 counts as success; then the message is toasted,
                // OrderListEvent(201) is broadcast, each static instance that is non-null is
                // finished, and finally this screen closes.
                if (data.getStatus() == 200) {
                  ToastUtils.showToast(data.getMsg());

                  BusProvider.getInstance().post(new OrderListEvent(201));
                  if (RefundDetailActivity.getInstance() !=  null) {
                    RefundDetailActivity.getInstance().finish();
                  }
                  if (OrderDetailsActivity.getInstance()!=  null) {
                    OrderDetailsActivity.getInstance().finish();
                  }
                  ApplyRefundActivity.this.finish();
                } else {
                  // Any other status shows the server message and keeps the screen open for
                  // another try.
                  ToastUtils.showToast(data.getMsg());
                }
              }

              @Override
              public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
              }
            });
  }
  @Override protected void onDestroy() {
    super.onDestroy();

    BusProvider.getInstance().unregister(this);
  }
  /**
   * Empty callbacks of the activity's own watcher registration.
   */
  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }

  /**
   * Its name shadows the framework interface inside this class, which is why both implementations
   * write android.text.TextWatcher in full.
   */
  class TextWatcher
          implements android.text.TextWatcher {
    TextWatcher() {
    }

    public void afterTextChanged(Editable editable) {
      // Shows the current length against 500, so 37 characters read "37/500"; nothing here caps
      // the input at 500.
      int length = editable.length();
      ApplyRefundActivity.this.tv_count.setText(length + "/500");
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
  }
}
