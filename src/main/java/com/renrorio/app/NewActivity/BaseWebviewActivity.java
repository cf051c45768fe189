/*
 * Shows a web page in a WebView and answers the page's file inputs with photos. The page URL comes
 * from the launching intent's "URL" extra. When the page asks for a file, ReWebChomeClient calls
 * one of the two chooser callbacks. Each callback stores the page's ValueCallback in its own field
 * and opens a bottom dialog offering camera, album or cancel. The camera or album result returns
 * through onActivityResult, which compresses the image at quality 85, hands its file Uri to the
 * stored callback and then clears it. Cancel, a missing camera, or any callback still set at
 * onResume answers the page with null, and a JavaScript bridge client lets the page close the
 * activity.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.Compressor;
import com.renrorio.app.Utils.FileUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.widget.DialogManager;
import com.renrorio.app.widget.ImageUtil;
import com.renrorio.app.widget.ReWebChomeClient;
import com.renrorio.app.widget.WVJBWebViewClient;

import java.io.File;

import org.json.JSONException;

public class BaseWebviewActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack {
    @ViewInject(R.id.pb)
    private ProgressBar pBar;
    @ViewInject(R.id.webview)
    private WebView webView;
    private String url;
    private WVJBWebViewClient webViewClient;
    private ValueCallback<Uri> mUploadMsg;// 5.0以下
    /**
     * Pending callback from the array-based API used from Android 5.0; set by
     * showFileChooserCallBack and nulled once answered.
     */
    private ValueCallback<Uri[]> mUploadMsg5Plus;
    private final int IMAGE_CODE = 0;// 选择图库
    private final int IMAGE_CAMERA = 2;// 相机拍摄
    /**
     * Camera output file, created just before the capture intent is sent and read back when
     * REQUEST_CODE_IMAGE_CAPTURE returns.
     */
    private File mTmpFile;
    /**
     * Album intent, kept so ImageUtil.retrievePath can resolve the picked image's path against it.
     */
    private Intent mSourceIntent;
    // 请求码，可以自定义
    private static final int REQUEST_CODE_PICK_IMAGE = 0;//从相册选择
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;//摄像头

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyboard starts hidden and the window resizes when it opens, so page inputs are not
        // covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_base_webview);
        // Fills the @ViewInject fields pBar and webView; they are null before this call, so it
        // must run before any use of webView.
        ViewUtils.inject(this);
        url=getIntent().getStringExtra("URL");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
        // ReWebChomeClient gets this activity as its OpenFileChooserCallBack, which is how page
        // file requests reach the two chooser methods below.
        webView.setWebViewClient(new MyWebViewClient(webView));
        webView.setWebChromeClient(new ReWebChomeClient(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled here. On a cancelled pick the callback stays set until onResume
        // or the dialog's cancel answers it with null.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_PICK_IMAGE: {
                    try {

                        // If nothing is waiting (the chooser was already answered), the picked
                        // image is dropped.
                        if (mUploadMsg == null && mUploadMsg5Plus == null) return;
                        // Resolves the picked image's file path from the result intent, using the
                        // album intent kept in mSourceIntent.
                        String path = ImageUtil.retrievePath(this, mSourceIntent, data);
                        File cropedFile = new File(path);
                        // The Uri handed to the page is built from the File that compressToFile
                        // returns, not from the picked file.
                        File cropedImageUri = new Compressor.Builder(this)
                                .setQuality(85)
                                .build()
                                .compressToFile(cropedFile);
                        Uri uri = Uri.fromFile(cropedImageUri);

                        // Only one callback is answered per result. If both were set, the 5.0+ one
                        // is left for onResume or the cancel path.
                        if (mUploadMsg != null) {
                            // 5.0以下
                            mUploadMsg.onReceiveValue(uri);
                            mUploadMsg = null;
                        } else {
                            mUploadMsg5Plus.onReceiveValue(new Uri[]{uri});
                            mUploadMsg5Plus = null;
                        }
                    } catch (Exception e) {
                        // A failed path lookup or compression is only logged; the callback stays
                        // set and onResume, which runs after this method, answers it with null.
                        e.printStackTrace();
                    }
                    break;
                }
                case REQUEST_CODE_IMAGE_CAPTURE: {
                    try {

                        // Unlike the album branch, a capture with no callback waiting is skipped
                        // before any compression.
                        if (mUploadMsg != null || mUploadMsg5Plus != null) {
                            // The camera wrote the photo into mTmpFile through EXTRA_OUTPUT, so
                            // the result intent is not read here.
                            String path = mTmpFile.getAbsolutePath();
                            File cropedFile = new File(path);
                            File cropedImageUri = new Compressor.Builder(this)
                                    .setQuality(85)
                                    .build()
                                    .compressToFile(cropedFile);
                            Uri temp = Uri.fromFile(cropedImageUri);
                            if (mUploadMsg != null) {
                                mUploadMsg.onReceiveValue(temp);
                                mUploadMsg = null;
                            } else {
                                mUploadMsg5Plus.onReceiveValue(new Uri[]{temp});
                                mUploadMsg5Plus = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 指定按下的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // 判断该网页是否可返回
            if(webView.canGoBack()){
                // 执行WebView的后退功能
                webView.goBack();
                return true;
            }else {
                // At the first page the activity finishes, and the key still goes on to super.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Recreated on each openPhoto call; the camera and cancel handlers also call it directly to
     * answer the page with null.
     */
    private ReOnCancelListener reOnCancelListener;

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        openPhoto();
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> filePathCallback) {
        mUploadMsg5Plus = filePathCallback;
        openPhoto();
    }

    private void openPhoto() {
        // Full-width dialog pinned to the bottom of the screen, with camera, album and cancel
        // rows.
        final Dialog dialog = new Dialog(this, R.style.ListDialog);
        dialog.setContentView(R.layout.select_photo_dialog);
        reOnCancelListener = new ReOnCancelListener();
        // Covers the dialog being cancelled by the system, such as by the back key, so the page
        // still gets a null answer.
        dialog.setOnCancelListener(reOnCancelListener);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        TextView camera = (TextView) dialog.findViewById(R.id.tv_select_camera);
        camera.setText("拍照");
        TextView photo = (TextView) dialog.findViewById(R.id.tv_select_photo);
        photo.setText("从手机相册中选择");
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Checks that some app can take the picture. Without one, a toast is shown and the
                // page gets null.
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    // 创建存放照片的文件
                    mTmpFile = FileUtils.createTmpFile(BaseWebviewActivity.this);
                    // 告诉照相机拍摄的图片保存的位置
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                    //return the photo with full resolution
                    startActivityForResult(cameraIntent, REQUEST_CODE_IMAGE_CAPTURE);
                } else {
                    ToastUtils.showToast("没有找到相机");
                    reOnCancelListener.onCancel(dialog);
                }
                // When the camera starts, the callback stays set and is answered in
                // onActivityResult or, failing that, in onResume.
                DialogManager.dismiss(dialog);
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择相册
                mSourceIntent = ImageUtil.choosePicture();
                // The result returns under REQUEST_CODE_PICK_IMAGE, where mSourceIntent is read
                // again.
                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);

                DialogManager.dismiss(dialog);
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DialogManager.dismiss(dialog);
                        // Answers any waiting callback with null through the same listener the
                        // dialog uses on cancel.
                        reOnCancelListener.onCancel(dialog);
                    }
                });
    }

    /**
     * Any chooser callback still set when the activity resumes is answered with null and cleared,
     * so the page's file input is not left waiting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
        if (mUploadMsg5Plus != null) {
            mUploadMsg5Plus.onReceiveValue(null);
            mUploadMsg5Plus = null;
        }
    }

    /**
     * Answers and clears both callbacks with null; clearing stops a later onResume or result from
     * answering them a second time.
     */
    private class ReOnCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(null);
                mUploadMsg = null;
            }
            if (mUploadMsg5Plus != null) {
                mUploadMsg5Plus.onReceiveValue(null);
                mUploadMsg5Plus = null;
            }
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {

        public MyWebViewClient(final WebView webview) {
            // The handler given to the super constructor replies with a fixed string to whatever
            // data it is handed.
            super(webview, new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    jsCallback.callback("Response for message from ObjC!");
                }
            });
            enableLogging();// 允许webview上调试

            // Lets the page close this activity by calling callbackBack; the payload's toString is
            // parsed as JSON before finish is called.
            registerHandler("callbackBack", new WVJBWebViewClient.WVJBHandler() {

                @Override
                public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback) {
                    JSONObject jsonObject = (JSONObject) JSON.parse(data.toString());
                    finish();
                }
            });
            // Sends a message to the page; the response callback is empty, so any reply is
            // ignored.
            send("A string sent from ObjC before Webview has loaded.", new WVJBWebViewClient.WVJBResponseCallback() {

                @Override
                public void callback(Object responseData) {

                }
            });
            // The org.json.JSONObject constructor declares JSONException, hence the try; the reply
            // from testJavascriptHandler is also ignored.
            try {
                callHandler("testJavascriptHandler",
                        new org.json.JSONObject("{\"foo\":\"before ready\" }"),
                        new WVJBWebViewClient.WVJBResponseCallback() {

                            @Override
                            public void callback(Object data) {

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Both overrides only delegate to WVJBWebViewClient, keeping the bridge's own page and URL
         * handling.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
