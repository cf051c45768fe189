/*
 * Posts a review for one item of an order. The ids and the product image come from the Intent, the
 * rating radio group and the text box supply scoring and content, and picked photos collect in the
 * SendEvaluateAdapter's list. Tapping the last grid cell opens the gallery, onActivityResult
 * appends the returned path, and on submit photos() compresses every listed file and joins the
 * Base64 results into the imgs parameter. All compression and encoding runs inside onClick, before
 * the request is built.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.Compressor;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.SendEvaluateAdapter;
import com.renrorio.app.widget.ImageUtil;
import com.renrorio.app.widget.Titlebar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 发表评价：一件商品的好评/中评/差评（scoring 1/2/3）、评价内容与最多9张晒图（imgs：压缩后的JPEG，Base64，逗号分隔）
 */
public class SendEvaluateActivity extends BaseActivity implements View.OnClickListener {

    private String orderId, goodsSubId, itemId;
    private RadioGroup rg_scoring;
    private EditText et_content;
    private SendEvaluateAdapter mAdapter;
    /**
     * Request code that links the gallery launch in onItemClick to its result in onActivityResult.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_evaluate);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                onBackPressed();
            }
        });
        orderId = getIntent().getStringExtra("orderId");
        goodsSubId = getIntent().getStringExtra("goodsSubId");
        itemId = getIntent().getStringExtra("itemId");
        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.drawable.img_loading_default).into((ImageView) findViewById(R.id.iv_goods));
        rg_scoring = (RadioGroup) findViewById(R.id.rg_scoring);
        et_content = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        mAdapter = new SendEvaluateAdapter(this);
        GridView gv_img = (GridView) findViewById(R.id.gv_img);
        gv_img.setAdapter(mAdapter);
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格（加号）从相册添加图片
                if (position == mAdapter.getList().size()) {
                    startActivityForResult(ImageUtil.choosePicture(), PICK_PHOTO);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PICK_PHOTO result is turned into a file path. A cancelled pick or a
        // path that cannot be resolved adds nothing to the list.
        String path = requestCode == PICK_PHOTO && resultCode == RESULT_OK ? ImageUtil.retrievePath(this, null, data) : null;
        if (path != null) {
            mAdapter.getList().add(path);
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 压缩后的晒图，Base64，逗号分隔；读不出的图片跳过 */
    private String photos() {
        // A single Compressor handles all photos. Each file is compressed to a new file, read back
        // into memory and then encoded.
        Compressor compressor = new Compressor.Builder(this).build();
        StringBuilder imgs = new StringBuilder();
        for (String path : mAdapter.getList()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = new FileInputStream(compressor.compressToFile(new File(path)))) {
                byte[] buffer = new byte[8192];
                // Copies the compressed file in 8 KB chunks until read signals end of stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A file that fails to read is dropped and the loop moves on, so imgs can hold
                // fewer images than the grid shows.
                continue;
            }
            // A comma goes before every image except the first, so two photos give "A,B". NO_WRAP
            // keeps line breaks out of each Base64 string, which leaves the commas as the only
            // separators. With no photos the result is an empty string.
            imgs.append(imgs.length() == 0 ? "" : ",").append(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return imgs.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_submit) {
            String content = et_content.getText().toString().trim();
            if (content.equals("")) {
                ToastUtils.showToast("请填写评价内容");
                return;
            }
            String scoring;
            // When no button is checked (-1) or the good button is checked, the code falls to
            // default, so scoring is 1.
            switch (rg_scoring.getCheckedRadioButtonId()) {
                case R.id.rb_medium:
                    scoring = "2";
                    break;
                case R.id.rb_bad:
                    scoring = "3";
                    break;
                default:
                    scoring = "1";
                    break;
            }
            HttpUtils.post("https://api.shop.example/Home/Evaluate/add")
                    .tag(this)
                    .param("orderId", orderId)
                    .param("goodsSubId", goodsSubId)
                    .param("itemId", itemId)
                    .param("scoring", scoring)
                    .param("content", content)
                    .param("imgs", photos())
                    .loading(this)
                    .execute(new ResponseCallBack<String>() {
                        @Override
                        public void success(String result) {
                            ToastUtils.showToast("评价成功");
                            // The screen closes only on success. On error the typed content and
                            // the picked photos stay in place for a retry.
                            finish();
                        }

                        @Override
                        public void error(com.renrorio.app.Http.okhttp.Error error) {
                            ToastUtils.showToast(error.info);
                        }
                    });
        }
    }
}
