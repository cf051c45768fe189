/*
 * Moves a pull-to-refresh header through its drag states: getView inflates the layout and builds
 * two arrow rotations, the drag callbacks show and flip the arrow, and onStartAnim swaps in a
 * progress bar and timestamp. The isLoading flag, set by onStartAnim and cleared by onFinishAnim,
 * makes the drag callbacks return early so they cannot overwrite the loading view. getView must
 * run first, because every other callback uses the views it looks up.
 */
package com.renrorio.app.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrorio.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 头部自定义实现
 */
public class Header extends BaseHeader{

    private ImageView iv_arrow;
    private ProgressBar pb_refresh;
    private TextView tv_title;
    private TextView tv_time;
    private View mHeader;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;


    private AnimationDrawable animationDrawable;

    private Context context;

    private void changeHeader(int type){
    }

    public Header(Context context) {
        this(context, null, null);
    }

    public Header(Context context, int dragSpringColor[], int dragLimitColor[]) {
        this.context = context;
    }

    boolean isLoading = false;
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself, so mHeader is the parent and
        // the lookups below search the whole parent for these ids.
        mHeader = inflater.inflate(R.layout.main_pull_to_refresh_header2, viewGroup,true);

        iv_arrow = (ImageView)mHeader.findViewById(R.id.iv_arrow22);
        pb_refresh = (ProgressBar)mHeader.findViewById(R.id.pb_refresh22);
        tv_title = (TextView)mHeader.findViewById(R.id.tv_title22);
        tv_time = (TextView)mHeader.findViewById(R.id.tv_time22);


        // Both rotations pivot on the arrow's centre; this one turns from -180 back to 0 over 250
        // ms, and fillAfter holds the final angle after it ends.
        animation = new RotateAnimation(-180, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(250);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());//线性差值器
        // The reverse turn goes from 0 to -180 in 200 ms and leaves the arrow flipped until the
        // other animation or clearAnimation resets it.
        reverseAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
        reverseAnimation.setInterpolator(new LinearInterpolator());//线性差值器

        return mHeader;
    }

    @Override
    public void onPreDrag(View dragView) {
        if(isLoading){
            return;
        }
        iv_arrow.setVisibility(View.VISIBLE);
        pb_refresh.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.GONE);

        // Clearing drops any angle held by fillAfter, so the arrow starts upright.
        iv_arrow.clearAnimation();//先清除之前的动画
        tv_title.setText("下拉刷新");
        Log.e("Header","onPreDrag");
    }

    @Override
    public void onDropAnim(View dragView, int upOrLoad) {

    }

    @Override
    public void onLimitDes(View dragView, boolean upOrLoad) {
        if(isLoading){//刷新时禁止设置
            return;
        }
        Log.e("Header","onLimitDes"+upOrLoad);

        iv_arrow.setVisibility(View.VISIBLE);
        pb_refresh.setVisibility(View.GONE);
        tv_title.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.GONE);

        // True shows the pull text and turns the arrow back upright; false shows the release text
        // and flips it to -180.
        if(upOrLoad) {
            tv_title.setText("下拉刷新");
            iv_arrow.startAnimation(animation);
        }else{
            tv_title.setText("释放刷新");
            iv_arrow.startAnimation(reverseAnimation);
        }
    }

    @Override
    public void onStartAnim() {
        isLoading = true;
        Log.e("Header","onStartAnim");
        iv_arrow.setVisibility(View.GONE);
        pb_refresh.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_time.setVisibility(View.VISIBLE);

        iv_arrow.clearAnimation();//先清除之前的动画
        tv_title.setText("加载中");
        // HH is the 24-hour field, so a refresh at 2:05:09 pm reads 最后更新: 今天 14:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String date_str = sdf.format(new Date());
        tv_time.setText("最后更新: 今天 "+date_str);
    }

    @Override
    public void onFinishAnim() {
        // Only the title changes here; the progress bar and time stay visible until the next
        // onPreDrag restores the drag layout.
        isLoading = false;
        tv_title.setText("加载完成");
        Log.e("Header","onFinishAnim");

    }


}
