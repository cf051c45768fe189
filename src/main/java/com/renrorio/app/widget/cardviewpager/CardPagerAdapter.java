/*
 * Builds a ViewPager of sign-in day cards and runs a share-then-sign-in flow. One ShareAction is
 * set up in the constructor from the share data and reused by every card. When a card is in its
 * signable state, tapping its button fetches a share image, swaps it into that ShareAction and
 * opens a dialog with three share targets. A successful share, reported through umShareListener,
 * is the only path to requestSign(), whose success asks the owning SignInActivity to reload its
 * data. Card views are tracked per position so the pager's transformer can read them through
 * CardAdapter.
 */
package com.renrorio.app.widget.cardviewpager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.SignInActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.SignInList;
import com.renrorio.app.model.TResultWrapper;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

  /**
   * Holds one entry per page, indexed like mData; an entry is null until instantiateItem fills it
   * and again after destroyItem clears it.
   */
  private List<CardView> mViews;
  private List<SignInList.DataBean.SignListBean> mData;
  /**
   * Starts at 0 and is set once, from the first card inflated; every later card's maximum
   * elevation is derived from it.
   */
  private float mBaseElevation;
    private Context context;
    private SignInList.DataBean.ShareBean share;
    /**
     * Shared by all cards: title, target URL and callback are fixed in the constructor, while the
     * media is replaced on each successful share-image fetch.
     */
    private ShareAction mSharAction;
    private UMImage umImage;
    private SignInActivity activity;
    /**
     * Sent unchanged as the shareInfo parameter of every share-image request.
     */
    private String shareInfo;
    private int viewCount=0;
    public CardPagerAdapter(Context context, List<SignInList.DataBean.SignListBean> mData, SignInList.DataBean.ShareBean share, SignInActivity activity,String shareInfo) {
        this.mData = mData;
        this.context=context;
        this.share=share;
        this.activity=activity;
        this.shareInfo=shareInfo;
        // The dialog is stored in the library's static Config.dialog, so it is shared process-wide
        // rather than owned by this adapter.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("跳转中...");
        Config.dialog =dialog;
        // The cast requires the passed context to be an Activity; any other Context throws
        // ClassCastException here.
        mSharAction=new ShareAction((Activity) context);
      // one placeholder per page, filled in when the page is instantiated
      mViews = new ArrayList<>();
      // Sized from mData at construction, so mData must not grow afterwards or set() in
      // instantiateItem would go out of range.
      for (int i = 0; i < mData.size(); i++) {
        mViews.add(null);
      }
        // An empty source name falls back to a fixed title string.
        if (StringUtils.isEmpty(share.getFrom())){
            mSharAction.withTitle("示例商城");
        } else {
            mSharAction.withTitle(share.getFrom());
        }
        mSharAction.withTargetUrl(share.getUrl());
        // With no image URL the app icon resource is used, so the share always has media attached
        // even before any fetch.
        if (StringUtils.isEmpty(share.getImg())){
            umImage=new UMImage(context, R.drawable.app_icon);
        } else {
            umImage=new UMImage(context,share.getImg());
        }
        mSharAction.withMedia(umImage);
        // Registering the listener here means every share from any card reports to the same
        // callbacks.
        mSharAction.setCallback(umShareListener);
    }

  @Override
  public float getBaseElevation() {
    // Returns 0 until at least one card has been instantiated.
    return mBaseElevation;
  }

  @Override
  public CardView getCardViewAt(int position) {
    // May return null for positions that are off screen or not yet created, so callers must check.
    return mViews.get(position);
  }

  @Override
  public int getCount() {
    return mData.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the inflated root view itself as the page key, so identity
    // comparison is enough.
    return view == object;
  }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added to the container explicitly below, once its
        // content and button state are set.
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.sign_in_item, container, false);
        ImageView imgBg = view.findViewById(R.id.img_bg);
    Glide.with(context).load(mData.get(position).getImg()).into(imgBg);
        TextView tvDay=view.findViewById(R.id.tv_day);
        tvDay.setText(mData.get(position).getDesc());
        final Button btnSign=view.findViewById(R.id.btn_sign);
        // 0: waiting, 1: already signed, 2: can be signed now
        switch (mData.get(position).getIsSign()){
            // States 0 and 1 share the unselected look and differ only in label; any value other
            // than 0, 1 or 2 leaves the button as inflated, with no listener.
            case 0:
                btnSign.setBackground(context.getResources().getDrawable(R.drawable.btn_sign_unselect_shape));
                btnSign.setText("待签到");
                btnSign.setClickable(false);
                break;
            case 1:
                btnSign.setBackground(context.getResources().getDrawable(R.drawable.btn_sign_unselect_shape));
                btnSign.setText("已签到");
                btnSign.setClickable(false);
                break;
            case 2:
                btnSign.setBackground(context.getResources().getDrawable(R.drawable.btn_sign_select_shape));
                btnSign.setText("签到");
                btnSign.setClickable(true);
                // Only the signable state gets a listener, so tapping a waiting or already-signed
                // card does nothing.
                btnSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Each tap sends a new request; a second tap before the first returns
                            // leads to two responses, and whichever arrives last sets the media.
                            HttpUtils.post("https://api.app.example/home/index/getShareImg")
                                    .param("type","0")
                                    .param("shareInfo",shareInfo)
                                    .tag(this)
                                    .execute(new ResponseCallBack<String>() {
                                        @Override
                                        public void error(com.renrorio.app.Http.okhttp.Error error) {
                                            ToastUtils.showToast(error.info);
                                        }

                                        @Override
                                        public void success(String s) {
                                            // Assumes the body parses as a wrapper whose data is
                                            // the image URL; a malformed body would throw inside
                                            // this callback.
                                            TResultWrapper<String> wrapper = JSON.parseObject(s, new TypeReference<TResultWrapper<String>>() {
                                            });
                                            String shareImg = wrapper.getData();
                                            // Replaces the shared image, so later shares from any
                                            // card use this latest image until another fetch
                                            // succeeds.
                                            umImage=new UMImage(context,shareImg);
                                            mSharAction.withMedia(umImage);
                                            // The position captured when the page was built
                                            // selects which item's signType is shown in the
                                            // dialog.
                                            shareDialog(mData.get(position).getSignType());
                                        }
                                    });

                    }
                });
                break;
        }
        container.addView(view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        // A zero base means no card has been measured yet; this takes the layout's own elevation
        // once.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();

        }

        // The maximum is set to eight times the base, leaving room to raise a card; for a base of
        // 4 the maximum is 32.
        cardView.setMaxCardElevation(mBaseElevation * 8);
        // Filling the placeholder lets getCardViewAt hand this card to the pager's transformer.
        mViews.set(position, cardView);
        return view;
    }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    // Clearing the slot keeps getCardViewAt from returning a card no longer in the pager.
    mViews.set(position, null);
  }


    /**
     * Type is the consecutive-day count; circles before that day get the signed style and the
     * circle for that day gets the highlighted style.
     */
    private void shareDialog(int Type) {
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_sign_share,null,false);
        TextView tv1=view.findViewById(R.id.tv_1);
        TextView tv2=view.findViewById(R.id.tv_2);
        TextView tv3=view.findViewById(R.id.tv_3);
        TextView tv4=view.findViewById(R.id.tv_4);
        TextView tv5=view.findViewById(R.id.tv_5);
        TextView tv6=view.findViewById(R.id.tv_6);
        TextView tvDay=view.findViewById(R.id.tv_day);
        // The count is shown as given, including values outside 1 to 7.
        tvDay.setText("连续签到"+Type+"天,今天也要加油呀");
        // Example: Type 3 marks circles 1 and 2 as signed and highlights circle 3; a value outside
        // 1 to 7 leaves all six circles as inflated.
        switch (Type){
            case 1:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 3:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv3.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv3.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 4:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv3.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv3.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv4.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv4.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 5:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv3.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv3.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv4.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv4.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv5.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv5.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 6:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv3.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv3.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv4.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv4.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv5.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv5.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv6.setBackground(context.getResources().getDrawable(R.drawable.sign_share_circle_shape));
                tv6.setTextColor(context.getResources().getColor(R.color.white));
                break;
            // Day 7 has no seventh circle, so all six are shown as signed and none is highlighted.
            case 7:
                tv1.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv1.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv2.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv2.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv3.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv3.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv4.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv4.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv5.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv5.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                tv6.setBackground(context.getResources().getDrawable(R.drawable.btn_signed_shape));
                tv6.setTextColor(context.getResources().getColor(R.color.new_title_bg));
                break;
        }

        AlertDialog dialog=new AlertDialog.Builder(context)
                .setView(view)
                .create();
        // An argument-less ColorDrawable is transparent, so the dialog's own rounded layout shows
        // without the default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        ImageView imgClose=view.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imgWechat=view.findViewById(R.id.img_wechat);
        ImageView imgWechatMoment=view.findViewById(R.id.img_wechat_moment);
        ImageView imgQq=view.findViewById(R.id.img_qq);
        imgWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each target sets the platform on the shared ShareAction before sharing; title,
                // URL and media come from earlier setup and the last fetch.
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN);
                mSharAction.share();
                dialog.dismiss();
            }
        });
        imgWechatMoment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                mSharAction.share();
                dialog.dismiss();
            }
        });
        imgQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSharAction.setPlatform(SHARE_MEDIA.QQ);
                mSharAction.share();
                dialog.dismiss();
            }
        });
        // Width is set after show() because the window's layout values are applied during showing
        // and would override an earlier change.
        dialog.show();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog takes 85% of the screen width; on a 1080-pixel-wide screen that is 918
        // pixels.
        params.width = (int)(displayMetrics.widthPixels * 0.85);
        dialog.getWindow().setAttributes(params);
    }
    /**
     * Only onResult continues the flow; a failed or cancelled share shows a toast and records no
     * sign-in.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(context, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
            // Sign-in is requested only after the share library reports success, which ties
            // signing in to sharing.
            requestSign();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(context, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context, share_media + " 分享取消啦", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends no parameters of its own; on success the activity refetches its data so the cards can
     * be rebuilt with updated states.
     */
    public void requestSign(){
        HttpUtils.post("https://api.app.example//home/index/actSignIn")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }

                    @Override
                    public void success(String s) {
                        // An error only shows a toast, so the cards keep their old states until
                        // some other reload happens.
                        activity.requestData();

                    }
                });
    }
}
