/*
 * Binds gift orders to rows showing order code, product, counts, paid and unpaid totals, a
 * countdown, and detail, pay and share buttons. The freight flag picks the total wording, the
 * finish flag and remaining time pick countdown or end text, and the show flags pick which buttons
 * appear. Detail and pay taps store the order's share info on the application object and launch
 * their screen through the activity from setFragmentActivity. When a countdown reaches zero the
 * adapter calls the listener registered through setRefreshDataListener.
 */
package com.renrorio.app.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrorio.app.NewActivity.GiftDetailsActivity;
import com.renrorio.app.NewActivity.OrderPayActivity;
import com.renrorio.app.R;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Gift;
import com.renrorio.app.model.Share;
import com.renrorio.app.widget.CountdownView;
import com.renrorio.app.widget.SharedDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 送礼列表
 */
public class FragmentShouLiAdapter extends BaseQuickAdapter<Gift, BaseViewHolder> {
    /**
     * Public and possibly null; the countdown end handler checks it before calling refresh.
     */
    public RefreshDataListener Listener;
    FragmentActivity fragmentActivity;

    public FragmentShouLiAdapter(int layoutResId, @Nullable List<Gift> data) {
        super(layoutResId, data);
    }

    public FragmentShouLiAdapter(@Nullable List<Gift> data) {
        super(data);
    }

    public FragmentShouLiAdapter(int layoutResId) {
        super(layoutResId);
    }


    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Gift gift) {



        // The pattern "0.00" always gives two decimals and a leading zero below 1: 12.3 becomes
        // "12.30", 0.5 becomes "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        String format1 = format.format(gift.getPrice());

        // The two totals set here are overwritten just below with freight wording, so only the
        // other fields keep these texts.
        baseViewHolder.setText(R.id.tv_gift_number, gift.getOrderCode())//大礼单号
                .setText(R.id.tv_product_title, gift.getGoodsName())//商品名称
                .setText(R.id.tv_product_price, "￥" + format1)//价格
                .setText(R.id.tv_product_type, gift.getGoodsSkuStr())//具体参数
                .setText(R.id.tv_product_count, "x" + gift.getSendNum())//数量
                .setText(R.id.tv_gift01, "每人限领:" + gift.getPersonNum())//每人限领
                .setText(R.id.tv_gift02, "总送出份数:" + gift.getTotalPart())//总送出份数
                .setText(R.id.tv_gift03, "已领取份数:" + gift.getAlreadyReceived())//已领取份数
                .setText(R.id.tv_gift04, "未领取份数:" + gift.getNoReceivedNum())//未领取份数
                .setText(R.id.tv_gift05, "已支付:" + gift.getAlreadyPayNum())//已支付:
                .setText(R.id.tv_gift07, "待支付:" + gift.getNoPayNum())//待支付
                .setText(R.id.tv_gift06, "合计:" + gift.getAlreadyPayPrice())//合计
                .setText(R.id.tv_gift08, "合计:" + gift.getNoPayPrice())//合计
        ;


        TextView tv_gift06 = baseViewHolder.itemView.findViewById(R.id.tv_gift06);
        TextView tv_gift08 = baseViewHolder.itemView.findViewById(R.id.tv_gift08);
        TextView tv_time = baseViewHolder.itemView.findViewById(R.id.tv_time);

        // isMeFreight 1 marks both totals as including freight; any other value marks them as
        // excluding it.
        if (gift.getIsMeFreight() == 1) {
            tv_gift06.setText("合计:" + gift.getAlreadyPayPrice() + "元(含运费)");
            tv_gift08.setText("合计:" + gift.getNoPayPrice() + "元(含运费)");
        } else {
            tv_gift06.setText("合计:" + gift.getAlreadyPayPrice() + "元(不含运费)");
            tv_gift08.setText("合计:" + gift.getNoPayPrice() + "元(不含运费)");
        }

        Glide.with(mContext)
                .load(gift.getGoodsImg())
                .crossFade()
                .into((ImageView) baseViewHolder.getView(R.id.iv_product_img));

        //倒计时
        final CountdownView tv_down_time = baseViewHolder.itemView.findViewById(R.id.tv_down_time);
        final TextView tv_time_finsh = baseViewHolder.itemView.findViewById(R.id.tv_time_finsh);


        // Finish flag 1 stops the countdown and shows the completion text; otherwise the end text
        // is prepared and the remaining time decides whether a countdown runs.
        if (gift.getIsFinish() == 1) {//已完成
            tv_time_finsh.setVisibility(View.VISIBLE);
            // stop runs on finished rows too because a recycled view may still be counting down
            // for another order.
            tv_down_time.stop();
            tv_down_time.setVisibility(View.GONE);
            tv_time.setVisibility(View.GONE);
            tv_time_finsh.setText("送礼完成");

        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time_finsh.setText("已结束");
            if (gift.getSurplusTime() > 0) {
                tv_down_time.setmTimeTextColor();
                //倒计时
                tv_down_time.start(gift.getSurplusTime() * 1000);
                tv_down_time.setVisibility(View.VISIBLE);
                tv_time_finsh.setVisibility(View.GONE);
                // On reaching zero the listener is asked to refresh, then the display is frozen at
                // zero and swapped for the end text.
                tv_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        if (Listener != null) {
                            Listener.refresh();
                        }
                        tv_down_time.stop();
                        tv_down_time.allShowZero();
                        tv_time_finsh.setVisibility(View.VISIBLE);
                        tv_down_time.setVisibility(View.GONE);
                    }
                });
            } else {
                // Zero or negative remaining time shows the end text at once, with the countdown
                // zeroed and hidden.
                tv_down_time.stop();
                tv_down_time.allShowZero();
                tv_time_finsh.setVisibility(View.VISIBLE);
                tv_down_time.setVisibility(View.GONE);
            }

        }


        TextView tv_gift_deial = baseViewHolder.itemView.findViewById(R.id.tv_gift_deial);
        TextView tv_gift_pay = baseViewHolder.itemView.findViewById(R.id.tv_gift_pay);
        TextView tv_gift_share = baseViewHolder.itemView.findViewById(R.id.tv_gift_share);

        // Share state 2 shows a gray background, state 0 hides the button below, and any other
        // value shows it with the normal background.
        if (gift.getIsShowShareButton() == 2) {
            tv_gift_share.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.lijizhifu_gray_rectangle_bg));
            // setOnClickListener further down makes the view clickable again, so the state 2 check
            // inside that listener is what blocks the tap.
            tv_gift_share.setClickable(false);
        } else {
            tv_gift_share.setBackground(fragmentActivity.getResources().getDrawable(R.drawable.lijizhifu_rectangle_bg));
            tv_gift_share.setClickable(true);
        }


        if (gift.getIsShowShareButton() == 0) {
            tv_gift_share.setVisibility(View.GONE);
        } else {
            tv_gift_share.setVisibility(View.VISIBLE);
        }

        // The pay button appears only when the pay flag is 1.
        if (gift.getIsShowPayButton() == 1) {
            tv_gift_pay.setVisibility(View.VISIBLE);
        } else {
            tv_gift_pay.setVisibility(View.GONE);
        }


        //送礼详情
        tv_gift_deial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share info is stored on the application object before the detail screen starts.
                XktgApplication.getInstance().setSongliShared(gift.getShareInfo());
                Intent intent = new Intent(fragmentActivity, GiftDetailsActivity.class);
                intent.putExtra("giftOrderId", gift.getGiftOrderId());
                fragmentActivity.startActivity(intent);

            }
        });
        //立即支付
        tv_gift_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XktgApplication.getInstance().setSongliShared(gift.getShareInfo());
                // The pay screen receives the order code, the unpaid amount, source 2, the gift
                // order id and an empty oid string.
                Intent intent = new Intent(fragmentActivity, OrderPayActivity.class);
                intent.putExtra("totalOrderSn", gift.getOrderCode());
                intent.putExtra("PayPrice", gift.getNoPayPrice());
                intent.putExtra("PaySourse", 2);
                intent.putExtra("giveId", gift.getGiftOrderId());
                intent.putExtra("oidStr", "");
                fragmentActivity.startActivity(intent);
            }
        });


        //分享
        tv_gift_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gift.getIsShowShareButton() == 2) {
                    return;
                }
                // Fills a share dialog builder with the share title, text and image, using the
                // link both as target and as copy text.
                Share shareInfo = gift.getShareInfo();

                final SharedDialog.Builder builder = new SharedDialog.Builder(
                        fragmentActivity, true);
                builder.setTitle(shareInfo.getFrom());
                builder.setContent(shareInfo.getShareWord());
                builder.setImg_Url(shareInfo.getImg());
                builder.setTargetUrl(shareInfo.getUrl());
                builder.setCopyText(shareInfo.getUrl());

            }
        });


    }

    /**
     * Registers the callback run when a row's countdown ends; null turns it off.
     */
    public void setRefreshDataListener(RefreshDataListener rDataListener) {
        this.Listener = rDataListener;
    }

    /**
     * 提供给activity或fragment的回调方法，用于数据回传
     */
    public interface RefreshDataListener {
        public void refresh();
    }

}
