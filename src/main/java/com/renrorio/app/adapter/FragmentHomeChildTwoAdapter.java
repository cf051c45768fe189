/*
 * Binds home product rows: a wide product image, price, sales count, name, a subtitle, colored
 * labels, a divider and an activity badge. Each bind appends label views to the label column, then
 * matches its children to the product's labels by hiding surplus views or adding more. isHomeFlag,
 * set by setHomeFlag, chooses whether the subtitle comes from the recommendation memo or the sub
 * goods name. Tapping the action area opens the product screen through the activity from
 * setFragmentActivity, which must be set before any tap.
 */
package com.renrorio.app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.model.LabelInfo;

import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class FragmentHomeChildTwoAdapter extends BaseQuickAdapter<HomeProduct,BaseViewHolder>{
    /**
     * Width and height handed to Glide's override; rewritten on every bind from the screen width
     * and a fixed 215 dp.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * True by default, so rows show the recommendation memo unless setHomeFlag(false) is called.
     */
    boolean isHomeFlag=true;
    FragmentActivity fragmentActivity;
    public FragmentHomeChildTwoAdapter(int layoutResId, @Nullable List<HomeProduct> data) {
        super(layoutResId, data);
    }

    public FragmentHomeChildTwoAdapter(@Nullable List<HomeProduct> data) {
        super(data);
    }

    public FragmentHomeChildTwoAdapter(int layoutResId) {
        super(layoutResId);
    }


    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }


    public void setHomeFlag(boolean isBoolean){
        isHomeFlag = isBoolean;
    }
    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final HomeProduct model) {

        // Read once at bind time and only used to hide the divider above the first row.
        final int position = baseViewHolder.getLayoutPosition();

        baseViewHolder.addOnClickListener(R.id.ll_action);
        baseViewHolder.itemView.findViewById(R.id.ll_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra("goodsId",model.getGoodsId());
                fragmentActivity.startActivity(intent);
                fragmentActivity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
            }
        });

        //背景
        ImageView img_bg = baseViewHolder.itemView.findViewById(R.id.img_bg);

        //视图
        View view_line = baseViewHolder.itemView.findViewById(R.id.view_line);
        //图片
        ImageView product_img = baseViewHolder.itemView.findViewById(R.id.iv_product_img);
        //标题
        TextView tv_product_title = baseViewHolder.itemView.findViewById(R.id.tv_product_title);
        //名称
        TextView tv_product_name = baseViewHolder.itemView.findViewById(R.id.tv_product_name);
        //价格
        TextView tv_product_price = baseViewHolder.itemView.findViewById(R.id.tv_product_price);
        //划线价
        TextView tv_product_price_qi = baseViewHolder.itemView.findViewById(R.id.tv_product_price_qi);
        //购买数量
        TextView tv_gouma_counts = baseViewHolder.itemView.findViewById(R.id.tv_gouma_counts);

        //标签
        final LinearLayout ll_labe_info = baseViewHolder.itemView.findViewById(R.id.ll_labe_info);
        final ImageView iv_activity_11 = baseViewHolder.itemView.findViewById(R.id.iv_activity_11);


        //设置中划线并加清晰
        tv_product_price_qi.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags with exactly these two, so the original price is drawn
        // struck through and smoothed.
        tv_product_price_qi.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        //图片加载尺寸：屏幕宽度和固定高度
        int left = DeviceUtils.getScreenWidth(mContext);
        int top = DeviceUtils.dip2px(mContext,215);

        imageWidth =left;
        imageHeight =top;

        //添加控件
        for (int i =0;i<3;i++) {
            // Three label views are appended on every bind; the count check below works from
            // whatever total the column then holds.
            ll_labe_info.addView(createLabel());
        }

        // Image height is 57% of screen width, e.g. 1080 px wide gives (int) 615.6 = 615 px; the
        // RelativeLayout params expect the image's parent to be a RelativeLayout.
        product_img.setLayoutParams(new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext),
                (int) (ScreenUtils.getScreenWidth(mContext) * 0.57)));

        // The picture address gets the _aindex suffix before loading; the default drawable shows
        // while loading and on failure, and all cache variants are kept on disk.
        Glide.with(mContext)
                .load(model.getPicSrc()+"_aindex")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.home_product_default)
                .error(R.drawable.home_product_default)
                .override(imageWidth, imageHeight).crossFade().into(product_img);

            tv_product_price.setText("￥"+model.getMemberPrice());
            // An empty sales value shows a fixed zero count; otherwise the value is inserted as
            // text, e.g. 25 gives 25 followed by the buyer suffix.
            if (StringUtils.isEmpty(model.getSales())) {
                tv_gouma_counts.setText(String.format("0人购买", model.getSales()));
            }else {
                tv_gouma_counts.setText(String.format("%s人购买", model.getSales()));
            }
            tv_product_name.setText(model.getGoodsName());
            // An empty subtitle hides the title view; equals is called on the memo or sub name, so
            // the model must hold an empty string rather than null.
            if (isHomeFlag){
                tv_product_title.setText(model.getRcdMemo());
                if (model.getRcdMemo().equals("")){
                    tv_product_title.setVisibility(View.GONE);
                }else {
                    tv_product_title.setVisibility(View.VISIBLE);

                }
            }else {
                tv_product_title.setText(model.getSubGoodsName());
                if (model.getSubGoodsName().equals("")){
                    tv_product_title.setVisibility(View.GONE);
                }else {
                    tv_product_title.setVisibility(View.VISIBLE);
                }

            }

            //处理标签信息
            final LabelInfo[] labelInfos = model.getLabelInfo();
            // subCount is how many children lack a label: 6 children and 2 labels give 4, hiding
            // children 5, 4, 3 and 2; 1 child and 3 labels give -2, adding two views.
            int maxShowChild = ll_labe_info.getChildCount();
            int rowCount = labelInfos.length;
            int subCount = maxShowChild - rowCount;
            if(subCount > 0) {
                int childCount = ll_labe_info.getChildCount();
                for (int j = 0; j < subCount; j++) {
                    ll_labe_info.getChildAt(childCount - 1 - j).setVisibility(View.GONE);
                }
            }else if(subCount<0){

                for (int j = 0; j < Math.abs(subCount); j++) {
                    //添加控件
                    ll_labe_info.addView(createLabel());
                }
            }

            // Only the first labelInfos.length children are made visible and filled, relying on
            // the step above to leave at least that many.
            for (int i = 0; i < labelInfos.length; i++) {
                TextView childAt = (TextView) ll_labe_info.getChildAt(i);
                childAt.setVisibility(View.VISIBLE);
                String content = labelInfos[i].getContent();
                // A four-character label is split into two lines of two, e.g. ABCD becomes AB, a
                // newline, then CD, to fit the narrow 30 dp label.
                if (content.length()==4){
                    String sub1 = content.substring(0, 2);
                    String sub2 = content.substring(2);
                    childAt.setText(sub1+"\n"+sub2);
                }else {
                    childAt.setText(content);
                }
                // parseColor throws on a color string it cannot parse, so each label must carry a
                // valid color.
                childAt.setBackgroundColor(Color.parseColor(labelInfos[i].getBgColor()));
            }
            if (position==0){
                view_line.setVisibility(View.GONE);
            }else {
                view_line.setVisibility(View.VISIBLE);
            }

        // The badge shows only when the stored theme name matches the checked value and the
        // current time falls inside the fixed window given to belongCalendar; every other case
        // hides it, so a recycled row keeps no stale badge.
        if (XktgApplication.getInstance().getStringSharedPreferences("themeName").equals("doubleEleven")){
            boolean b = StringUtils.belongCalendar(new Date(), StringUtils.getPositionDate("2018-11-05 10:00:00"),
                    StringUtils.getPositionDate("2018-11-15 23:59:59"));
            if (b){
                iv_activity_11.setVisibility(View.VISIBLE);
            }else {
                iv_activity_11.setVisibility(View.GONE);
            }
        }else {
            iv_activity_11.setVisibility(View.GONE);
        }
    }




    /**
     * Builds one white, 9 sp, centered label view of 30 by 33 dp for convert to add to the label
     * column.
     */
    private TextView createLabel() {
        TextView labelTemplate = new TextView(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtils.dipToPX(mContext, 30),DeviceUtils.dipToPX(mContext, 33));


        labelTemplate.setTextColor(Color.WHITE);
        labelTemplate.setTextSize(9);
        labelTemplate.setGravity(Gravity.CENTER);
        labelTemplate.setLayoutParams(params);

        return labelTemplate;
    }

}
