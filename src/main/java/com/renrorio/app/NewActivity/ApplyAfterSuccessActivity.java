/*
 * Shows a confirmation screen with two ways onward, taking an after-sale id from the launch
 * intent. The first button opens the after-sale details screen with that id, and the second opens
 * the after-sales list screen. Both buttons and the title bar's left button finish this screen, so
 * going back from the next screen does not return here.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.widget.Titlebar;

//申请售后成功页面
public class ApplyAfterSuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_search,tv_home;
    private Titlebar mTitleBar;
    private String afterSaleId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_after_success);

        initView();
    }

    private void initView() {
        tv_search=(TextView)findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_home=(TextView)findViewById(R.id.tv_home);
        tv_home.setOnClickListener(this);
        mTitleBar=(Titlebar)findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                ApplyAfterSuccessActivity.this.finish();
            }
        });
        Intent intentData=getIntent();
        if (intentData!=null){
            // Null when the launcher sent no id; it is passed to the details screen unchanged.
            afterSaleId=intentData.getStringExtra("afterSaleId");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                Intent intentAfterSaleDetails=new Intent(ApplyAfterSuccessActivity.this,AfterSaleDetailsActivity.class);
                intentAfterSaleDetails.putExtra("afterSaleId",afterSaleId);
                startActivity(intentAfterSaleDetails);
                finish();
                break;
            case R.id.tv_home:
                Intent intentMyAfterSales=new Intent(ApplyAfterSuccessActivity.this,MyAfterSalesActivity.class);
                startActivity(intentMyAfterSales);
                finish();
                break;
        }
    }
}
