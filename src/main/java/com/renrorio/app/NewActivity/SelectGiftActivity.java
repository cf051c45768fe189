/*
 * Lets the user pick gifts from the list passed in the "data" extra, limited by the "num" extra.
 * Confirming with a valid count posts an OrderPayEvent on the event bus, carrying the adapter's
 * selection string and the "position" index, and then closes. The caller is expected to receive
 * that event rather than an activity result. The bus registration made in onCreate is undone in
 * onDestroy.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.SelectGiftAdapter;
import com.renrorio.app.model.GoodListBeanA;
import com.renrorio.app.model.OrderPayEvent;
import com.renrorio.app.widget.Titlebar;

import java.util.List;

public class SelectGiftActivity extends BaseActivity implements View.OnClickListener {
    private Titlebar mTitleBar;
    private ListView mListView;
    private SelectGiftAdapter mAdapter;
    private List<GoodListBeanA> list_data;
    /**
     * Maximum number of gifts that may be chosen; it is also given to the adapter.
     */
    private int num;
    private TextView tv_ok, tv_title;
    /**
     * Index echoed back in the OrderPayEvent so the receiver can tell which entry the gifts belong
     * to.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gift);
        Intent intent = getIntent();
        if (intent != null) {
            list_data = (List<GoodListBeanA>) intent.getSerializableExtra("data");
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(intent.getStringExtra("title"));
        // The "num" extra must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else, including a missing extra.
        num = Integer.parseInt(intent.getStringExtra("num"));
        // Defaults to 0 when the caller omits "position".
        index = intent.getIntExtra("position", 0);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        mTitleBar = (Titlebar) findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new SelectGiftAdapter(this, list_data, num);

        mListView.setAdapter(mAdapter);

        // Registration here is paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // With num 2, selecting 3 gifts shows the limit toast and selecting none shows the
                // empty toast. Selecting 1 or 2 posts the event and closes the screen.
                if (mAdapter.getSelcetFlagNubmer() > num) {
                    ToastUtils.showToast("只能选择" + num + "个");
                } else if (mAdapter.getSelcetFlagNubmer() == 0) {
                    ToastUtils.showToast("您还没有选择赠品");
                } else {
                    // The adapter builds the selection string, and the event sends it together
                    // with the index given at launch.
                    BusProvider.getInstance().post(new OrderPayEvent(mAdapter.getStrSelectGift(), index));
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
