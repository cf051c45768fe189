/*
 * Lets the user choose whether an invoice is wanted and passes that choice back to the screen that
 * opened it. onCreate reads the current status, title and detail from the launching intent and
 * pre-checks one of two radio buttons. Tapping the first button finishes at once with result code
 * 1. Tapping the second forwards the three values to OpenInvoiceActivity for a result. When that
 * screen returns RESULT_OK, onActivityResult copies its invoice type and detail, plus the company
 * for type 1, into a new intent, sets it as this screen's RESULT_OK result and finishes.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;

public class IsOpenInvoiceActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private RadioButton radio_button001;
    private RadioButton radio_button002;
    private int isInvoiceStatus;
    private String invoiceTitle;
    private String invoiceDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_open_invoice);
        ((TextView) findViewById(R.id.titleLeft)).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleText)).setText("开票选项");
        loadViews();
        // Defaults to 0 when the extra is absent, so a caller that sends nothing gets the first
        // button checked.
        isInvoiceStatus = getIntent().getIntExtra("isInvoiceStatus",0);
        invoiceTitle = getIntent().getStringExtra("invoiceTitle");
        invoiceDetail = getIntent().getStringExtra("invoiceDetail");
        //0不开发票 ，1开发票
        if(isInvoiceStatus == 0) {
            radio_button001.setChecked(true);
        }else{
            radio_button002.setChecked(true);
        }
    }

    private void loadViews() {
        radio_button001 = (RadioButton) findViewById(R.id.radio_button001);
        radio_button002 = (RadioButton) findViewById(R.id.radio_button002);
        radio_button001.setOnCheckedChangeListener(this);
        radio_button002.setOnCheckedChangeListener(this);
        radio_button001.setOnClickListener(this);
        radio_button002.setOnClickListener(this);
    }

    /**
     * Left empty because choices are acted on in onClick; the setChecked calls in onCreate fire
     * this listener, not onClick, so pre-checking a button starts no action.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titleLeft:
                onBackPressed();
                break;
            case R.id.radio_button001:
                // Result code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), and no data
                // intent is attached, so the caller must test for 1 itself.
                setResult(1);
                finish();
                break;
            case R.id.radio_button002:
                //开票
                Intent intent = new Intent(this,OpenInvoiceActivity.class);
                intent.putExtra("isInvoiceStatus",isInvoiceStatus);
                intent.putExtra("invoiceTitle",invoiceTitle);
                intent.putExtra("invoiceDetail",invoiceDetail);
                startActivityForResult(intent,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled invoice screen, for example after back is pressed, returns here and leaves
        // this screen open.
        if(resultCode != RESULT_OK){
            return;
        }
        if(requestCode == 0){//开票数据选择回调
            // A type other than 0 or 1 matches no case, so no result is set and the screen stays
            // open.
            int invoiceType = data.getIntExtra("invoice_type",0);//0个人，1单位
            switch (invoiceType){
                case 0:
                    String detail = data.getStringExtra("invoice_detail");
                    Intent individual = new Intent();
                    individual.putExtra("invoice_type", invoiceType);
                    individual.putExtra("invoice_detail", detail);
                    setResult(RESULT_OK, individual);
                    finish();
                    break;
                case 1:
                    String detail1 = data.getStringExtra("invoice_detail");
                    String company1 = data.getStringExtra("invoice_company");
                    Intent work = new Intent();
                    work.putExtra("invoice_type", invoiceType);
                    work.putExtra("invoice_company", company1);
                    work.putExtra("invoice_detail", detail1);
                    setResult(RESULT_OK, work);
                    finish();
                    break;
            }
        }
    }
}
