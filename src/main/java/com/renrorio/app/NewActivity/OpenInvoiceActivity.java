/*
 * Lets the user choose whether an invoice is issued and which content category it lists, then
 * returns the choice to the caller as an activity result. onCreate preselects the controls from
 * the intent extras isInvoiceStatus, invoiceTitle and invoiceDetail. onClick keeps invoice_type
 * and invoice_detail in step with the buttons the user taps. Submitting returns invoice_type and
 * invoice_detail, plus invoice_company when an invoice is requested, and an empty company name is
 * refused.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;

public class OpenInvoiceActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText et_input_invoice_content;
	private RadioButton mTab1, mTab2;
    private RadioGroup main_radio;
    private View view_line;
	 private RadioButton radio_button001,radio_button002,radio_button003,radio_button004;

	private int invoice_type=0;//发票类型 0 不开发票 1开发票
	/**
	 * The default matches radio_button001, which is also the fallback selection in onCreate.
	 */
	private String invoice_detail="明细";//发票明细
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_invoice);
		((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
		((TextView) findViewById(R.id.titleText)).setText("发票信息");

		loadViews();
		//设置初始化状态
		int state=getIntent().getIntExtra("isInvoiceStatus", 0);
		String showText=getIntent().getStringExtra("invoiceTitle");
		String invoice_content=getIntent().getStringExtra("invoiceDetail");
		// setChecked fires only the empty onCheckedChanged, not onClick, so these lines also set
		// invoice_type and invoice_detail to match the buttons they preselect.
		if (state == 1) {
			mTab1.setChecked(true);
		} else if (state == 2) {
			mTab2.setChecked(true);
			invoice_type=1;
			// The passed invoiceTitle prefills the company field. The field and its divider are
			// made visible here because the onClick branch for radio_button1 does not run on a
			// programmatic check.
			et_input_invoice_content.setText(showText);
			view_line.setVisibility(View.VISIBLE);
			et_input_invoice_content.setVisibility(View.VISIBLE);
		} else {
			mTab1.setChecked(true);
		}
		//设置发票明细默认选中
		if(invoice_content.equals("明细")){
			radio_button001.setChecked(true);
		}else if(invoice_content.equals("耗材")){
			radio_button002.setChecked(true);
			invoice_detail="耗材";
		}else if(invoice_content.equals("办公用品")){
			radio_button003.setChecked(true);
			invoice_detail="办公用品";
		}else if(invoice_content.equals("电脑配件")){
			radio_button004.setChecked(true);
			invoice_detail="电脑配件";
		}else {
			radio_button001.setChecked(true);
		}
	}


	private void loadViews() {
		mTab1 = (RadioButton) findViewById(R.id.radio_button0);
		mTab2 = (RadioButton) findViewById(R.id.radio_button1);
		// Both listener kinds are attached, but state is kept only in onClick, so only user taps
		// and the explicit assignments in onCreate update the fields.
		mTab1.setOnCheckedChangeListener(this);
		mTab2.setOnCheckedChangeListener(this);
		mTab1.setOnClickListener(this);
		mTab2.setOnClickListener(this);

		view_line = findViewById(R.id.view_line);
		et_input_invoice_content = (EditText) findViewById(R.id.et_input_invoice_content);

		radio_button001 = (RadioButton) findViewById(R.id.radio_button001);
		radio_button002 = (RadioButton) findViewById(R.id.radio_button002);
		radio_button003 = (RadioButton) findViewById(R.id.radio_button003);
		radio_button004 = (RadioButton) findViewById(R.id.radio_button004);

		radio_button001.setOnClickListener(this);
		radio_button002.setOnClickListener(this);
		radio_button003.setOnClickListener(this);
		radio_button004.setOnClickListener(this);

		radio_button001.setOnCheckedChangeListener(this);
		radio_button002.setOnCheckedChangeListener(this);
		radio_button003.setOnCheckedChangeListener(this);
		radio_button004.setOnCheckedChangeListener(this);


		findViewById(R.id.tv_submit_action).setOnClickListener(this);
        main_radio = (RadioGroup)findViewById(R.id.main_radio);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titleLeft:
				onBackPressed();
				break;
			case R.id.radio_button0:
				// The company field and its divider are visible only while invoice_type is 1, so
				// hiding them goes together with resetting the type.
				view_line.setVisibility(View.GONE);
				et_input_invoice_content.setVisibility(View.GONE);
				invoice_type=0;
				break;
			case R.id.radio_button1:
				view_line.setVisibility(View.VISIBLE);
				et_input_invoice_content.setVisibility(View.VISIBLE);
				invoice_type=1;
				break;
			case R.id.radio_button001:
				invoice_detail="明细";
				break;
			case R.id.radio_button002:
				invoice_detail="耗材";
				break;
			case R.id.radio_button003:
				invoice_detail="办公用品";
				break;
			case R.id.radio_button004:
				invoice_detail="电脑配件";
				break;
			case R.id.tv_submit_action:
				// With no invoice, the company text is not returned even if the field still holds
				// text.
				if(invoice_type==0){
					Intent intent = new Intent();
					intent.putExtra("invoice_type", invoice_type);
					intent.putExtra("invoice_detail", invoice_detail);
					setResult(RESULT_OK, intent);
					finish();
				}else{
					String  invoice_company=et_input_invoice_content.getText().toString();
					// An empty company name keeps the activity open with a toast and sets no
					// result.
					if (TextUtils.isEmpty(invoice_company)) {
						ToastUtils.showToast("请输入单位名称");
						return;
					}
					Intent intent = new Intent();
					intent.putExtra("invoice_type", invoice_type);
					intent.putExtra("invoice_company", invoice_company);
					intent.putExtra("invoice_detail", invoice_detail);
					setResult(RESULT_OK, intent);
					finish();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * The body is empty; all selection state is tracked in onClick.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
}
