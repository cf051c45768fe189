/*
 * Shows the handling log of one after-sale case. The SoldDetail extra "logs" becomes one row per
 * log entry, with desc above time in a built-in two-line item, in the order getLog returns them.
 */
package com.renrorio.app.NewActivity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.SoldDetail;
import com.renrorio.app.widget.Titlebar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 售后进度：列出售后单（"logs"）的处理记录
 */
public class AfterSaleProcessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_process);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        SoldDetail soldDetail = (SoldDetail) getIntent().getSerializableExtra("logs");
        List<Map<String, String>> rows = new ArrayList<>();
        for (SoldDetail.LogBean log : soldDetail.getLog()) {
            Map<String, String> row = new HashMap<>();
            row.put("desc", log.getDesc());
            row.put("time", log.getTime());
            rows.add(row);
        }
        ListView lv_process = (ListView) findViewById(R.id.lv_process);
        // The key and id arrays pair up by position: desc goes to text1, time to text2.
        lv_process.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"desc", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
