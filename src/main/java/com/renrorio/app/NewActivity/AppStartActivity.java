/*
 * Runs the launch screen: it decides where the app goes first and, on the normal path, shows a
 * skippable ad. When the stored Help flag is false, it fades the logo in over 800 ms and then
 * opens the help screen. Otherwise it goes straight to the main screen when there is no network;
 * with a network, it requests ad info while a 3-second fallback timer runs. A loaded ad image
 * starts a 6-second countdown that the user can skip, or tap the ad to open its target. Each route
 * forward ends with startActivity and finish, and the isFinishing check in redirectTo stops racing
 * timers and callbacks from opening a second screen.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.GetAdinfoModel;

/**
 * 功能：启动页
 */

public class AppStartActivity extends Activity implements View.OnClickListener {

    /**
     * Set in every onCreate and cleared in onDestroy, so getInstance() returns the most recently
     * created splash while it lives, else null.
     */
    private static AppStartActivity instance;
    /**
     * Fades from 40% to full opacity and is used only on the help path; its end triggers
     * redirectTo.
     */
    private AlphaAnimation mAlphaAnimation;

    private ImageView mSplash, ad_splash;
    private TextView tv_countDown;
    /**
     * Stored Help preference: false leads to the help screen, true to the main screen.
     */
    private boolean help;
    /**
     * Null until the ad request succeeds; onClick reads the first ad from it.
     */
    private GetAdinfoModel getAdinfoModel;

    private String token;
    private DownTimer downTimer;
    /**
     * Value of the data query parameter of a launch URI, passed on to the main screen as key1; it
     * stays empty for a plain launch.
     */
    private String key1 = "";
    /**
     * Set when the ad request answers successfully, so the 3-second fallback timer no longer
     * redirects and the ad path decides when to leave.
     */
    private boolean isHaveAd = false;
    private Intent intent;
    /**
     * Incremented by countNum and compared with 3 and with initTimeCount.
     */
    private int timeCount;
    private int initTimeCount;
    private MCountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        instance = this;
        help = XktgApplication.getInstance().getBooleanSharedPreferences("Help");
        Intent intent = getIntent();

        String scheme = intent.getScheme();
        Uri data = intent.getData();
        // Only a launch through a URI carries the data parameter; an ordinary launch has no data,
        // so key1 stays empty.
        if (data != null) {
            //通过scheme得到一些参数
            Log.e("scheme", scheme);
            data.getHost();
            intent.getDataString();
            key1 = data.getQueryParameter("data");
            Log.e("SHARED", String.valueOf(key1));
        }

        // Created here but started only once the ad image is ready; 6000 ms with one tick per
        // second drives the skip label.
        mCountDownTimer = new MCountDownTimer(6000, 1000);

        ad_splash = (ImageView) findViewById(R.id.ad_splash);
        ad_splash.setOnClickListener(this);

        mSplash = (ImageView) findViewById(R.id.iv_splash);
        tv_countDown = (TextView) findViewById(R.id.tv_countdown);
        tv_countDown.setOnClickListener(this);
        mAlphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        mAlphaAnimation.setDuration(800);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        if (!help) {
            mSplash.startAnimation(mAlphaAnimation);
        } else {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                redirectTo();
            } else {
                // Fallback: if no successful ad answer has come within 3 s, onFinish leaves for
                // the main screen.
                downTimer = new DownTimer(3000, 1000);
                downTimer.start();
                isHaveAd = false;
                initAd();
            }
        }
        XktgApplication.getInstance().is_show_return();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 0 moves on; any other result keeps the splash
        // open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                redirectTo();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转
     */
    public void redirectTo() {
        // A splash that is already leaving, by Back or by a redirect, opens nothing more.
        if (isFinishing()) {
            return;
        }
        // The help screen opens without key1; only the main screen receives the launch parameter.
        if (!help) {
            intent = new Intent(this, NewHelpActivity.class);
            startActivity(intent);
            finish();

        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("key1", key1);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points here, so destroying an older splash cannot wipe the
        // reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        // Stops the fade, the fallback timer and the ad countdown when the screen is destroyed.
        if (mAlphaAnimation != null)
            mAlphaAnimation.cancel();
        if (downTimer != null)
            downTimer.cancel();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
    }

    public static AppStartActivity getInstance() {
        return instance;
    }

    /**
     * 广告页
     */
    private void initAd() {
        HttpUtils.post("https://api.store.example//home/Version/getAdInfo")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String s) {
                // Marked before parsing, so even an empty ad list stops the fallback timer from
                // redirecting; the branches below then decide the exit.
                isHaveAd = true;
                getAdinfoModel = new Gson().fromJson(s, GetAdinfoModel.class);
                // No ad goes on as a failed ad request does. Glide will not load for a destroyed
                // activity, and the response can arrive after the user has already left.
                if (getAdinfoModel.getData().isEmpty()) {
                    redirectTo();
                } else if (!isDestroyed()) {
                    Glide.with(AppStartActivity.this)
                            .load(getAdinfoModel.getData().get(0).getImg()).crossFade()
                            .into(new GlideDrawableImageViewTarget(ad_splash) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    super.onResourceReady(resource, glideAnimation);
                                    ad_splash.setImageDrawable(resource);
                                    // The skip label and the countdown appear only after the image
                                    // is on screen, so the countdown is timed from when the ad
                                    // becomes visible.
                                    tv_countDown.setVisibility(View.VISIBLE);
                                    tv_countDown.setText("5s 跳过");
                                    mCountDownTimer.start();
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    redirectTo();
                                }
                            });
                }

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // A failed request leaves at once, but isHaveAd stays false, so the fallback timer
                // calls redirectTo again later; the isFinishing check makes that second call do
                // nothing.
                redirectTo();
            }
        });


    }

    class DownTimer extends CountDownTimer {
        public DownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Acts only when no successful ad answer arrived; after a success, the ad path decides
            // when to leave.
            if (!isHaveAd) {
                redirectTo();
            }
        }

    }


    /**
     * Counts one step per call: on the third step it leaves if the network is gone, and it leaves
     * when the count reaches initTimeCount.
     */
    private int countNum() {

        timeCount++;


        if (timeCount == 3) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                redirectTo();
            }

        }
        if (timeCount == initTimeCount) {
            redirectTo();
        }

        return timeCount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad_splash:
                // A tap before the ad has answered has nothing to open.
                if (getAdinfoModel == null) {
                    break;
                }
                // The countdown is stopped first so its onFinish cannot fire after the user has
                // chosen.
                mCountDownTimer.onDestoryDownTimer();
                intent = new Intent(this, MainActivity.class);
                // The first ad's target, its iOS target and its type as text go to the main screen
                // along with key1.
                intent.putExtra("URL", getAdinfoModel.getData().get(0).getTypeInfo());
                intent.putExtra("IosTypeInfo", getAdinfoModel.getData().get(0).getIosTypeInfo());
                intent.putExtra("AdType", getAdinfoModel.getData().get(0).getType() + "");
                intent.putExtra("key1", key1);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_countdown:
                mCountDownTimer.onDestoryDownTimer();
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("key1", key1);
                startActivity(intent);
                finish();
                break;
        }
    }

    class MCountDownTimer extends CountDownTimer {

        public MCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cancels the timer through the shared field, then leaves.
            onDestoryDownTimer();
            redirectTo();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4980 ms left shows as 4s.
            tv_countDown.setText(millisUntilFinished / 1000 + "s 跳过");

        }

        /**
         * Cancels the activity's ad countdown field, which holds this timer; a null field is
         * skipped.
         */
        public void onDestoryDownTimer() {
            if (mCountDownTimer != null)
                mCountDownTimer.cancel();
        }
    }


}
