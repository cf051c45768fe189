/*
 * Displays the outcome of a sent gift, loading the share image from the SendGift extra into a
 * circular image and offering back, share and gift-list actions. Its finish posts ViewSate(2) so
 * GiftNextActivity, still open beneath it, closes as well, then leaves the bus.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrorio.app.R;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.model.SendGift;
import com.renrorio.app.model.ViewSate;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.SharedDialog;

public class GiftResultActivity extends Activity implements View.OnClickListener{

    private LinearLayout ll_action;
    private LinearLayout ll_gift;
    private ImageView img_back;
    private CircleImageView img;
    private TextView tv_my_gift;
    /**
     * Response passed in by GiftNextActivity as a Serializable extra; its shareInfo supplies the
     * image here and every field of the share builder in onClick.
     */
    private SendGift data;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_result);
        ll_action = (LinearLayout) findViewById(R.id.ll_action);

        img_back = (ImageView) findViewById(R.id.img_back);

        img = (CircleImageView) findViewById(R.id.img);

        tv_my_gift = (TextView) findViewById(R.id.tv_my_gift);

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);

        ll_gift = (LinearLayout) findViewById(R.id.ll_gift);
        ll_gift.setOnClickListener(this);

        ll_action.setOnClickListener(this);
        img.setOnClickListener(this);
        img_back.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent!=null){
            data = (SendGift) intent.getSerializableExtra("data");
            Glide.with(this)
                    .load(data.getData().getShareInfo().getImg())
                    .into(img);
        }
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // img_back and ll_back fall through to the same finish, so both also close the
            // confirmation sheet through the event posted there.
            case R.id.img_back:
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_action:
                // The share URL fills both the target URL and the text to copy, while the title
                // comes from the share info's from field.
                SharedDialog.Builder b = new SharedDialog.Builder(this, true);
                b.setTitle(data.getData().getShareInfo().getFrom());//标题
                b.setContent(data.getData().getShareInfo().getShareWord());//内容
                b.setImg_Url(data.getData().getShareInfo().getImg());
                b.setTargetUrl(data.getData().getShareInfo().getUrl());//目标URL、
                b.setCopyText(data.getData().getShareInfo().getUrl());//复制内容

                break;
            case R.id.ll_gift:
                startActivity(new Intent(this,MySongliActivity.class));
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted before unregistering; GiftNextActivity's close() reacts to state 2 by finishing
        // itself.
        BusProvider.getInstance().post(new ViewSate(2));
        BusProvider.getInstance().unregister(this);
    }
}
