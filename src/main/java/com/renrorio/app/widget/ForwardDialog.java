/*
 * Shows a three-cell share sheet and, on a tap, shares to WeChat friends, WeChat timeline or QQ in
 * a way chosen by ftType. Type 3 sends a link card built from the TodayTask fields through the
 * Umeng ShareAction. Type 1 sends singleBitmap as an image. Type 2 passes the bitmap list to
 * ShareManager, or for the timeline saves the images to the gallery and opens WeChat. The matching
 * setters must run before the user taps. Every handled tap also calls requestData, which records
 * the forward on the server after a delay and notifies the SuccessListener.
 */
package com.renrorio.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.BitmapSharedUtils;
import com.renrorio.app.Utils.ShareManager;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.ShareAdapter;
import com.renrorio.app.model.TodayTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Context mContext;
    /**
     * Images handed to ShareManager for the WeChat friend and QQ cells when ftType is 2, and saved
     * to the gallery by MyAsyncTask2 for the timeline cell; must be set before such a tap.
     */
    List<Bitmap> doubleBitmap;
    /**
     * Image shared to every target when ftType is 1.
     */
    Bitmap singleBitmap;
    private ShareManager shareManager;
    /**
     * Sent as the fid parameter of each forward record posted by requestData.
     */
    private int fid;

    /**
     * Passed to ShareAdapter when onCreate builds the grid, so it must be set before the first
     * show.
     */
    private boolean is_show_img = true;
    boolean flag_click = false;
    private String copyText;
    /**
     * Selects the branch in onItemClick: 1 single image, 2 image list, 3 link card; any other
     * value makes taps do nothing.
     */
    private int ftType;
    private ShareAction mSharAction;
    /**
     * Link card fields for ftType 3, filled by setTodayTask.
     */
    private String target_url, img_url, title, content;
    TodayTask todayTask;
    private static final int THUMB_SIZE = 150;
    private View view_line;
    private UMImage umImage;
    private String goodsId;


    /**
     * The context must be an Activity because ShareAction is built from it here; any other Context
     * fails the cast with ClassCastException.
     */
    public ForwardDialog(Context context, boolean is_show_img) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.is_show_img = is_show_img;
        mSharAction = new ShareAction((Activity) context);
        new ProgressDialog(context).setMessage("跳转中...");
    }

    public void setSingleBitmap(Bitmap singleBitmap) {
        this.singleBitmap = singleBitmap;
    }

    public void setDoubleBitmap(List<Bitmap> d){
        doubleBitmap=d;
    }

    public void setFtType(int ftType) {
        this.ftType = ftType;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    /**
     * Builds a fresh ShareManager on every call and hands it doubleBitmap, so the list must be set
     * first; s and both strings are passed through unchanged.
     */
    private void share(int s, String content, String WxOrQQ) {
        shareManager = new ShareManager(mContext);
        shareManager.setShareImage(s, doubleBitmap, content, WxOrQQ);
    }

    /**
     * This constructor leaves mSharAction unset and is_show_img at true; the ftType 1 and 3
     * branches use mSharAction, so they rely on the other constructor.
     */
    public ForwardDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Stretches the window to full width while height follows content; onCreate calls it after
     * inflating the layout.
     */
    public void resize() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity is applied to the window before showing, e.g. Gravity.BOTTOM anchors the sheet to
     * the screen bottom.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forwad_dialog);
        resize();
        GridView gv = (GridView) findViewById(R.id.gv);
        ShareAdapter shareAdapter = new ShareAdapter(mContext, is_show_img);
        // Three cells, matching positions 0 to 2 handled in onItemClick: WeChat friend, WeChat
        // timeline, QQ.
        int num = 3;
        shareAdapter.setNumber(num);
        gv.setAdapter(shareAdapter);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
        gv.setOnItemClickListener(this);
        view_line = findViewById(R.id.view_line);
    }

    private void sharedWx(Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        //微信分享
        final String appId = "YOUR_WECHAT_APP_ID";
        api.registerApp(appId);
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Saves every bitmap of doubleBitmap off the main thread, then on the main thread tells the
     * user the images are in the gallery and opens WeChat so they can post them by hand.
     */
    class MyAsyncTask2 extends AsyncTask<String, Void, List<Bitmap>> {

        @Override
        protected List<Bitmap> doInBackground(String... pathStr) {
            // doubleBitmap must be non-null here; each file is named from the current time in
            // milliseconds plus .jpg.
            for (int i = 0; i < doubleBitmap.size(); i++) {
                BitmapSharedUtils.saveBitmap(mContext, doubleBitmap.get(i), System.currentTimeMillis() + ".jpg");
            }
            return doubleBitmap;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmap) {
            super.onPostExecute(bitmap);
            ToastUtils.showToast("已保存到相册，手动发送图片到朋友圈");
            Intent intent = new Intent();
            // An explicit component with MAIN and LAUNCHER opens WeChat at its launcher screen, as
            // if started from the home screen.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets this start even when mContext is not an Activity. If WeChat is not
            // installed, the ActivityNotFoundException is caught and nothing opens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports each share outcome as a toast prefixed with the platform enum value; attached to
     * mSharAction in the ftType 1 and 3 branches.
     */
    public UMShareListener umShareListener = new UMShareListener() {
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position picks the target (0 WeChat friend, 1 WeChat timeline, 2 QQ); each branch first
        // copies copyText to the clipboard when it is non-empty.
        switch (ftType) {
            case 3:
                if (!StringUtils.isEmpty(copyText)) {
                    ((ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE)).setText(copyText);
                    Toast.makeText(mContext, "商品描述已复制，可以长按\"粘贴\"", Toast.LENGTH_SHORT).show();
                }
                // Title and text fall back to the same fixed string when the task gave none.
                if (StringUtils.isEmpty(title)) {
                    mSharAction.withTitle("星咖优选");
                } else {
                    mSharAction.withTitle(title);
                }
                if (StringUtils.isEmpty(content)) {
                    mSharAction.withText("星咖优选");
                } else {
                    mSharAction.withText(content);
                }
                mSharAction.withTargetUrl(target_url);
                Log.e("mSharAction", String.valueOf(img_url));
                // Without an image URL the app icon is shared; with one, the main image URL gets
                // the "_acollection" suffix while the thumbnail below keeps the bare URL, e.g.
                // a.jpg becomes a.jpg_acollection.
                if (StringUtils.isEmpty(img_url)) {
                    umImage = new UMImage(mContext, R.drawable.app_icon);
                } else {
                    umImage = new UMImage(mContext, img_url+"_acollection");
                }
                umImage.setThumb(img_url);
                mSharAction.withMedia(umImage);
                mSharAction.setCallback(umShareListener);
                // requestData is called right after share() returns, not from umShareListener, so
                // the forward is recorded whatever the share outcome; 0 marks WeChat targets and 1
                // QQ.
                switch (position) {
                    case 0://微信好友
                        mSharAction.setPlatform(SHARE_MEDIA.WEIXIN);
                        mSharAction.share();
                        requestData(0);
                        break;
                    case 1://微信朋友圈
                        mSharAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        mSharAction.share();
                        requestData(0);
                        break;
                    case 2://qq好友
                        mSharAction.setPlatform(SHARE_MEDIA.QQ);
                        mSharAction.share();
                        requestData(1);
                        break;
                }
                break;
            case 1:
                if (!StringUtils.isEmpty(copyText)) {
                    ((ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE)).setText(copyText);
                    Toast.makeText(mContext, "商品描述已复制，可以长按\"粘贴\"", Toast.LENGTH_SHORT).show();
                }
                // Only the image is attached in this branch; title, text and URL are not set here.
                umImage = new UMImage(mContext, singleBitmap);
                mSharAction.withMedia(umImage);
                mSharAction.setCallback(umShareListener);
                switch (position) {
                    case 0:
                        mSharAction.setPlatform(SHARE_MEDIA.WEIXIN);
                        mSharAction.share();
                        requestData(0);
                        break;
                    case 1:
                        mSharAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                        mSharAction.share();
                        requestData(0);
                        break;
                    case 2:
                        mSharAction.setPlatform(SHARE_MEDIA.QQ);
                        mSharAction.share();
                        requestData(1);
                        break;
                }
                break;
            case 2:
                if (!StringUtils.isEmpty(copyText)) {
                    ((ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE)).setText(copyText);
                    Toast.makeText(mContext, "商品描述已复制，可以长按\"粘贴\"", Toast.LENGTH_SHORT).show();
                }
                // This branch does not use mSharAction: friend and QQ go through ShareManager,
                // timeline through MyAsyncTask2.
                switch (position) {
                    case 0://微信
                        share(0, "微信好友", "wchat");
                        requestData(0);
                        break;
                    case 1://微信朋友圈 ,往朋友圈分享图片
                        MyAsyncTask2 task2 = new MyAsyncTask2();
                        task2.execute();
                        requestData(0);
                        break;
                    case 2://qq
                        share(0, "QQ好友分享的说明", "qq");
                        requestData(1);
                        break;
                }
                break;
        }
    }

    /**
     * todayTask must be non-null with at least one image, since getImgs()[0] is read; an empty
     * array throws ArrayIndexOutOfBoundsException. It also overwrites copyText, so setCopyText
     * only takes effect if called after this.
     */
    public void setTodayTask(TodayTask todayTask) {
        this.todayTask = todayTask;
        target_url = todayTask.getUrl();
        title = todayTask.getTitle();
        content = todayTask.getDescription();
        img_url = todayTask.getImgs()[0];
        copyText = todayTask.getDescription();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                cancel();
                break;
        }
    }

    /**
     * Each call starts its own thread, waits 5 seconds, then posts the session id from shared
     * preferences, fid and shareAddr; an interrupt only cuts the wait short. Inside run, this is
     * the Thread, so that object becomes the request tag.
     */
    private void requestData(final int shareAddr) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                HttpUtils.post("https://api.shop.example//Home/Index/addUserForward")
                        .tag(this)
                        .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                        .param("fid", fid + "")
                        .param("shareAddr", shareAddr + "")
                        .execute(new ResponseCallBack<String>() {
                            // The server's msg field is toasted (optString gives an empty string
                            // when it is absent); the listener still gets 0 when the body is not
                            // valid JSON.
                            @Override
                            public void success(String info) {
                                try {
                                    JSONObject jsonObject = new JSONObject(info);
                                    ToastUtils.showToast(jsonObject.optString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (successListener != null) {
                                    successListener.onSuccess(0);
                                }
                            }

                            @Override
                            public void error(com.renrorio.app.Http.okhttp.Error error) {
                                ToastUtils.showToast(error.info);
                            }
                        })
                ;
            }
        }.start();
    }

    /**
     * Receives onSuccess(0) after each successful forward post; while null, no one is notified.
     */
    private SuccessListener successListener = null;

    public void setOnSuccessListener(SuccessListener onSuccessListener) {
        successListener = onSuccessListener;
    }

    public interface SuccessListener {
        void onSuccess(int position);
    }
}
