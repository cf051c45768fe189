/*
 * Gift-message step shown as a full-width window pinned to the bottom of the screen. Tapping the
 * action passes on the goods, count, time and freight extras it was started with, plus the typed
 * message or a built-in default, to GiftNextActivity. It registers on the Otto bus in onCreate and
 * unregisters in its finish override; the up button and back post ViewSate(1), close posts
 * ViewSate(4), and a received state of 2 or 3 closes it.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.ViewSate;

@SuppressWarnings("all")
public class GiftMessageActivity extends Activity implements View.OnClickListener{
    private LinearLayout ll_action;
    private TextView tv_up;
    private ImageView img_close;
    private EditText et_content;
    private TextView tv_hint;
    private String subGoodsId;
    private String goodsId;
    private String count;
    private String count_x;
    private String time_text;
    private int time;
    private boolean freight;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_message);
        getWindow().setGravity(Gravity.BOTTOM);
        // Widens the window to the full width and wraps its height after the bottom gravity is
        // set.
        resize();
        // Registering here pairs with the unregister in finish.
        BusProvider.getInstance().register(this);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);
        ll_action.setOnClickListener(this);
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_up.setOnClickListener(this);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        et_content = (EditText) findViewById(R.id.et_content);
        Intent intent = getIntent();
        // Missing extras fall back to a time of 60 and freight true; the string extras stay null.
        if (intent != null) {
            goodsId  = intent.getStringExtra("goodsId");
            subGoodsId = intent.getStringExtra("subGoodsId");
            count = intent.getStringExtra("count");
            count_x = intent.getStringExtra("count_x");
            time_text = intent.getStringExtra("time_text");
            time = intent.getIntExtra("time",60);
            freight = intent.getBooleanExtra("is_freight",true);
        }
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length, e.g. 12 characters give "12/30字"; the toast
                // appears on every change while the length is 30 or more.
                tv_hint.setText(String.valueOf(s.length())+"/30字");
                if (s.length() >= 30) {
                    Toast.makeText(GiftMessageActivity.this, "您输入的字数已达上限了",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    public void resize() {
        WindowManager.LayoutParams params =
                getWindow().getAttributes();
        //设置宽度为用户可用宽度
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(params.width, params.height);
    }
    @Override
    public void onClick(View v) {
        String content = "";
        switch (v.getId()) {
            case R.id.ll_action:
                content = et_content.getText().toString();
                // An empty entry is replaced by a built-in default message before it is forwarded.
                if (StringUtils.isEmpty(content)) {
                    content = "我在示例商城为你挑选了一件礼物,希望你会喜欢!";
                }
                // 跳转赠送页面
                Intent intent = new Intent(GiftMessageActivity.this,GiftNextActivity.class);
                intent.putExtra("count",count);
                intent.putExtra("count_x",count_x);
                intent.putExtra("is_freight",freight);
                intent.putExtra("time",time);
                intent.putExtra("time_text",time_text);
                intent.putExtra("subGoodsId",subGoodsId);
                intent.putExtra("goodsId",goodsId);
                intent.putExtra("msg",content);
                startActivity(intent);
                break;
            // Up posts state 1 and closes, close posts state 4 and closes; back does the same as
            // up.
            case R.id.tv_up:
                BusProvider.getInstance().post(new ViewSate(1));
                finish();
                break;
            case R.id.img_close:
                BusProvider.getInstance().post(new ViewSate(4));
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call, including those from the bus handler, unregisters this activity from
        // the bus.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        BusProvider.getInstance().post(new ViewSate(1));
        finish();
    }

    /**
     * Only states 2 and 3 close this screen; other states, including 1 and 4 that this activity
     * posts itself, are ignored.
     */
    @Subscribe
    public void state(ViewSate sate) {
        if (sate != null) {
            if (sate.getState() == 2) {
                this.finish();
            }
            else if (sate.getState() == 3) {
                this.finish();
            }
        }

    }
}
