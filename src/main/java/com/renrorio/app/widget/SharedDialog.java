/*
 * A bottom sheet dialog that offers share targets in a grid plus buttons to buy now and to list or
 * unlist a product. The nested Builder creates the dialog and shows it at the bottom at once,
 * which runs onCreate and finds the views, then stores the share texts and URLs straight into its
 * fields. A grid tap reads those fields, fills the one ShareAction and either shares through the
 * Umeng library, copies text or opens the image browser. The list and unlist buttons ask for
 * confirmation, post the goods status to the server and report back through SuccessListener.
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
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.ProductImageBrowserActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.ShareAdapter;
import com.renrorio.app.model.Good;

public class SharedDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ShareAction  mSharAction;
    private Context     mContext;
    /**
     * Handed to ShareAdapter in onCreate; the theme-only constructor keeps the default of true.
     */
    private boolean     is_show_img = true;
    private TextView    tv_now_buy;
    private View        view_line,view_line01;

    /**
     * Filled by the Builder setters and read only when a grid item is tapped, so they can still
     * change until then; any of them may be null.
     */
    private String  title,content,copyText,img_url,target_url,goodsId;
    /**
     * Rebuilt from img_url on every grid tap.
     */
    private UMImage umImage;

    private TextView up_shop_product,down_shop_product;
    /**
     * Set by setNowBuy and read when the list or unlist confirmation is accepted; while it is
     * null, confirming sends nothing.
     */
    Good  mGood;

    //回调
    private SuccessListener successListener = null;

    /**
     * Only stores the context; unlike the other constructor it creates no ShareAction and leaves
     * Config.dialog alone.
     */
    public SharedDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    public SharedDialog(Context context, boolean is_show_img) {
        super(context, R.style.ListDialog);
        //点击屏幕外时Dialog消失
        setCanceledOnTouchOutside(true);
        this.mContext = context;
        this.is_show_img = is_show_img;

        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here. This single ShareAction is refilled and reused for every grid tap.
        mSharAction = new  ShareAction((Activity) mContext);
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("跳转中...");
        // Config.dialog is a static field of the share library, so each new dialog replaces the
        // progress dialog set by the one built before it.
        Config.dialog = dialog;
    }

    //设置窗口显示
    public void resize() {
        Window window = getWindow();
        // Full screen width, with the height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    //设置显示的位置
    public void show(int gravity) {
        Window dialogWindow = getWindow();
        // Gravity has to be set before show(); the Builder passes BOTTOM.
        dialogWindow.setGravity(gravity);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_dialog);

        //设置窗口大小
        resize();
        GridView gv = (GridView)findViewById(R.id.gv);
        // The adapter's item order has to match the positions 0 to 5 handled in onItemClick.
        ShareAdapter madapter = new ShareAdapter(mContext,is_show_img);
        gv.setAdapter(madapter);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        gv.setOnItemClickListener(this);
        //按钮点击事件集合
        view_line = findViewById(R.id.view_line);
        view_line01= findViewById(R.id.view_line01);
        tv_now_buy = (TextView) findViewById(R.id.tv_now_buy);
        up_shop_product = (TextView) findViewById(R.id.up_shop_product);
        down_shop_product = (TextView) findViewById(R.id.down_shop_product);


        // setNowBuy makes the buy button and the divider lines visible and picks which of the two
        // list buttons shows.
        tv_now_buy.setOnClickListener(this);
        up_shop_product.setOnClickListener(this);
        down_shop_product.setOnClickListener(this);
    }

    /**
     * Must run after the dialog has been shown, because the views it touches are found in
     * onCreate; the Builder's show covers this. A proStatus of "0" shows the up button and hides
     * the down one, and any other value does the reverse; getProStatus must not return null, or
     * equals throws.
     */
    public void setNowBuy(Good good ){
        mGood = good;
        tv_now_buy.setVisibility(View.VISIBLE);
        view_line.setVisibility(View.VISIBLE);
        view_line01.setVisibility(View.VISIBLE);
        if(good.getProStatus().equals("0")){
            up_shop_product.setVisibility(View.VISIBLE);
            down_shop_product.setVisibility(View.GONE);
        }else{
            up_shop_product.setVisibility(View.GONE);
            down_shop_product.setVisibility(View.VISIBLE);
        }
    }

    //点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty or null title or content falls back to the same fixed default string, while
        // target_url is passed on even when null.
        if(StringUtils.isEmpty(this.title)){
            mSharAction.withTitle("星咖优选");
        }else{
            mSharAction.withTitle(this.title);
        }
        if(StringUtils.isEmpty(content)){
            mSharAction.withText("星咖优选");
        }else{
            mSharAction.withText(content);
        }
        mSharAction.withTargetUrl(target_url);
        // Without an image URL the app icon resource is shared instead, but the thumb is still set
        // from img_url either way.
        if(StringUtils.isEmpty(img_url)){
            umImage = new UMImage(this.mContext, R.drawable.app_icon);
        }else {
            umImage = new UMImage(this.mContext, img_url);
        }
        umImage.setThumb(img_url);
        mSharAction.withMedia(umImage);

        // The callback only shows a toast naming the platform and the outcome; it does not dismiss
        // the dialog.
        mSharAction.setCallback(umShareListener);

        // Positions 0 to 3 choose the share platform, 4 copies text and 5 opens the image browser;
        // any other position does nothing, although the ShareAction has already been filled above.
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
                // With no copy text nothing is copied and the dialog stays open.
                if(!StringUtils.isEmpty(copyText)){
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                    cm.setText(copyText);
                    Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                    dismiss();
                }
                break;
            case 5:
                // Passes goodsId, which may be null, and leaves this dialog open behind the new
                // activity.
                Intent intent = new Intent(mContext,ProductImageBrowserActivity.class);
                intent.putExtra("goodsId",goodsId);
                mContext.startActivity(intent);
                break;
        }


    }

    /**
     * type is 0 for the buy button and 1 after a successful list or unlist request.
     */
    public interface SuccessListener{
        public void onSuccess(int type);
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one.
     */
    public void setOnSuccessListener(SuccessListener successListener){
        this.successListener = successListener;
    }

    boolean flag_click = false;
    @Override
    public void onClick(View view) {
        // Cancel closes without a callback, while buy reports 0 and then closes. The list buttons
        // open a confirmation and leave this dialog open until the request succeeds.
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
            case R.id.up_shop_product:
                showSecondDialog("上架");
                break;
            case R.id.down_shop_product:
                showSecondDialog("下架");
                break;

        }
    }

    //商品上架/下架
    private void getProductList(String status,String goodsId, final String content) {
        // The request is tagged with this dialog. It sends the status currently stored in the
        // Good, not a new value; for example, when the up button was showing, proStatus "0" is
        // sent.
        PostRequest postRequest = HttpUtils.post("https://api.shop-service.example/Home/product/proOperate").tag(this);
        postRequest.param("proStatus",""+status)
                     .param("goodsId", ""+goodsId);
        postRequest.execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                // On success the listener gets 1, a toast repeats the action label and the dialog
                // closes; mGood keeps its old status.
                if(null != successListener){
                    successListener.onSuccess(1);
                }
                ToastUtils.showToast("已"+content);
                SharedDialog.this.cancel();
            }
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // On error only the message is shown, and the dialog stays open for another try.
                ToastUtils.showToast(error.info);
            }
        });
    }

    //上架/下架确认提示框
    private void showSecondDialog(final String content) {
        // content is the action label: it goes into the question and is passed on to the success
        // toast.
        XKDialog dialog = new XKDialog(mContext);
        dialog.setMessage("是否将该商品"+content+"？")
                .setConfirmText("是")
                .setCancelText("否")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        // If setNowBuy was never called, confirming does nothing.
                        if(null !=mGood){
                            getProductList(mGood.getProStatus(),mGood.getGoodsId(),content);
                        }
                    }
                }).show();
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
        public SharedDialog sharedDialog;

        public Builder(Context context,boolean is_show_img) {
            // Showing straight away runs onCreate, so the views exist and setNowBuy can be called
            // right after. The setters below only store strings that later taps read.
            sharedDialog = new SharedDialog(context,is_show_img);
            sharedDialog.show(Gravity.BOTTOM);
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
            return this;
        }
        public Builder setGoodsId(String msg) {
            sharedDialog.goodsId = msg;
            return this;
        }
        public Builder setImg_Url(String msg) {
            sharedDialog.img_url = msg;
            return this;
        }
        public Builder setTargetUrl(String msg) {
            sharedDialog.target_url = msg;
            return this;
        }

        /**
         * Returns the dialog that is already showing; calling build is not needed for it to
         * appear.
         */
        public SharedDialog build(){
            return sharedDialog;
        }
    }
}
