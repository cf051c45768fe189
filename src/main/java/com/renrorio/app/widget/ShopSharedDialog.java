/*
 * A centered dialog, built like SharedDialog, that shows a shop image loaded with Glide above a
 * grid of share targets. The Builder creates and shows the dialog, which runs onCreate and finds
 * the views, then stores the share fields. setCopyText also loads img_url into the image view, so
 * setImg_Url has to be called before it. A grid tap shares a title and the image through the one
 * ShareAction, copies the text or opens the image browser, and the buy button reports to
 * SuccessListener before closing.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renrorio.app.NewActivity.ProductImageBrowserActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.adapter.ShopShareAdapter;

public class ShopSharedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ShareAction mSharAction;
    private Context     mContext;
    /**
     * Stored here but not handed to ShopShareAdapter, which takes only the context.
     */
    private boolean     is_show_img = true;
    private TextView    tv_now_buy;
    private View        view_line,view_line01;

    /**
     * Set through the Builder and read when a grid item is tapped.
     */
    private String title,content,copyText,img_url,target_url,goodsId;
    private UMImage umImage;

    private TextView up_shop_product;
    private TextView down_shop_product;
    /**
     * Receives the picture loaded by img().
     */
    private ImageView iv_shop_shared;

    //回调
    private SuccessListener successListener = null;

    /**
     * Only stores the context; it creates no ShareAction and leaves Config.dialog alone.
     */
    public ShopSharedDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public ShopSharedDialog(Context context, boolean is_show_img) {
        super(context, R.style.ListDialog3);
        //点击屏幕外时Dialog消失
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.is_show_img = is_show_img;

        // Requires an Activity context, or the cast throws ClassCastException; the same
        // ShareAction is refilled on every grid tap.
        mSharAction = new  ShareAction((Activity)mContext);
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("跳转中...");
        // Config.dialog is static, so the newest dialog's progress dialog replaces any earlier
        // one.
        Config.dialog = dialog;
    }


    //设置窗口显示
    public void resize() {
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
    /**
     * Caches every level on disk. It needs iv_shop_shared from onCreate, which the Builder
     * guarantees by showing the dialog before any setter runs.
     */
    public void img(){
        Glide.with(mContext).load(img_url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_shop_shared);
    }
    //设置显示的位置
    public void show(int gravity) {
        Window dialogWindow = getWindow();
        // Gravity is set before show(); the Builder passes CENTER.
        dialogWindow.setGravity(gravity);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_shared_dialog);

        //设置窗口大小
        resize();
        GridView gv = (GridView)findViewById(R.id.gv);
        // The adapter's item order has to match positions 0 to 5 in onItemClick.
        ShopShareAdapter madapter = new ShopShareAdapter(mContext);
        gv.setAdapter(madapter);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        gv.setOnItemClickListener(this);
        //按钮点击事件集合
        view_line = findViewById(R.id.view_line);
        view_line01= findViewById(R.id.view_line01);
        tv_now_buy = (TextView) findViewById(R.id.tv_now_buy);
        up_shop_product = (TextView) findViewById(R.id.up_shop_product);
        down_shop_product = (TextView) findViewById(R.id.down_shop_product);
        iv_shop_shared = (ImageView) findViewById(R.id.iv_shop_shared);

        tv_now_buy.setOnClickListener(this);
        up_shop_product.setOnClickListener(this);
        down_shop_product.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the title has a default here. The image always comes from img_url, with no fallback
        // to the app icon.
        if(StringUtils.isEmpty(title)){
            mSharAction.withTitle("星咖优选");
        }else{
            mSharAction.withTitle(title);
        }
        umImage = new UMImage(this.mContext, img_url);
        mSharAction.withMedia(umImage);

        // The callback only shows a toast with the platform and the outcome.
        mSharAction.setCallback(umShareListener);

        // Positions 0 to 3 choose the platform, 4 copies and 5 opens the browser; other positions
        // do nothing.
        switch (position) {
            case 0:
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case 1:
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case 2:
                mSharAction.setPlatform(SHARE_MEDIA.QQ).share();
                break;
            case 3 :
                mSharAction.setPlatform(SHARE_MEDIA.QZONE).share();
                break;
            case 4:
                // With empty copy text nothing happens and the dialog stays open.
                if(!StringUtils.isEmpty(copyText)){
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                    cm.setText(copyText);
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
            case 5:
                // Passes goodsId, possibly null, and keeps this dialog open.
                Intent intent = new Intent(mContext,ProductImageBrowserActivity.class);
                intent.putExtra("goodsId",goodsId);
                mContext.startActivity(intent);
                break;
        }


    }

    /**
     * In this class onSuccess is only called with 0, from the buy button.
     */
    public interface SuccessListener{
        public void onSuccess(int type);
    }

    /**
     * A later call replaces the earlier listener.
     */
    public void setOnSuccessListener(SuccessListener successListener){
        this.successListener = successListener;
    }

    boolean flag_click = false;
    @Override
    public void onClick(View view) {
        // Cancel closes without a callback, while buy notifies the listener first and then closes.
        switch (view.getId()){
            case R.id.tv_cancle:
                cancel();
                break;
            case R.id.tv_now_buy:
                if(null != successListener){
                    successListener.onSuccess(0);
                }
                cancel();
                break;

        }
    }

    /**
     * 友盟分享的回调方法
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * builder类
     */
    public static class Builder {

        /**
         * Public, so callers can reach the dialog before build().
         */
        public ShopSharedDialog sharedDialog;

        public Builder(Context context,boolean is_show_img) {
            // Shown centered right away, so onCreate has run before any setter is called.
            sharedDialog = new ShopSharedDialog(context,is_show_img);
            sharedDialog.show(Gravity.CENTER);
        }

        public Builder setTitle(String msg){
            sharedDialog.title = msg;
            return this;
        }

        public Builder setContent(String msg) {
            sharedDialog.content = msg;
            return this;
        }
        public Builder setCopyText(String msg) {
            sharedDialog.copyText = msg;
            // Loads the image as soon as the copy text is set, using whatever img_url holds at
            // that moment.
            sharedDialog.img();
            return this;
        }
        public Builder setGoodsId(String msg) {
            sharedDialog.goodsId = msg;
            return this;
        }
        /**
         * Call this before setCopyText: a value set later is still used for sharing but not for
         * the image shown.
         */
        public Builder setImg_Url(String msg) {
            sharedDialog.img_url = msg;
            return this;
        }
        public Builder setTargetUrl(String msg) {
            sharedDialog.target_url = msg;
            return this;
        }

        /**
         * Returns the dialog, which is already showing.
         */
        public ShopSharedDialog build(){
            return sharedDialog;
        }
    }
}
