/*
 * Binds gift receivers to rows with shop logo, delivery contact, amount with a freight note, a
 * selection checkbox, a pay status and a delete button. Checkbox taps write the selection into the
 * model and call the listener from setGiftDetailsAdapterSelect, so a caller can read the selected
 * rows from the data. The delete button asks for confirmation, posts the receiver id with the
 * session id, and on success calls the listener from setGiftDetailRefresh; failures show the error
 * info in a toast. convert reads fragmentActivity and isMeFreight, so setFragmentActivity and
 * setIsMeFreight belong before binding.
 */
package com.renrorio.app.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Receive;
import com.renrorio.app.widget.XKDialog;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 送礼详情
 */
public class GiftDetailsAdapter extends BaseQuickAdapter<Receive,BaseViewHolder>{
    FragmentActivity fragmentActivity;
    /**
     * Freight note recomputed from isMeFreight at the start of each bind.
     */
    private String fregiht;
    /**
     * 1 means the price includes freight and the delivery price is shown; the default 0 means
     * freight is excluded.
     */
    private int isMeFreight;

    private GiftDetailsAdapterSelect giftDetailsAdapterSelect=null;
    private GiftDetailRefresh giftDetailRefresh = null;

    public GiftDetailsAdapter(int layoutResId, @Nullable List<Receive> data) {
        super(layoutResId, data);
    }

    public GiftDetailsAdapter(@Nullable List<Receive> data) {
        super(data);
    }

    public GiftDetailsAdapter(int layoutResId) {
        super(layoutResId);
    }


    public void setFragmentActivity(FragmentActivity fragmentActivity) {
        this.fragmentActivity = fragmentActivity;
    }

    public void setIsMeFreight(int isMeFreight) {
        this.isMeFreight = isMeFreight;
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, final Receive model) {

       if (isMeFreight==1){
           fregiht="含运费";
       }else {
           fregiht="不含运费";
       }

        //商店图片
        if (!model.getShoplogo().equals("")){
            Glide.with(mContext)
                    .load(model.getShoplogo())
                    .crossFade()
                    .into((ImageView) baseViewHolder.getView(R.id.iv_usericon));
        }else {
            ImageView iv_usericon = baseViewHolder.getView(R.id.iv_usericon);
            Glide.clear(iv_usericon);
            iv_usericon.setImageDrawable(null);
        }


        // Two decimals with a leading zero below 1: 0.5 becomes "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        String format1 = format.format(model.getPayPrice());

        baseViewHolder.setText(R.id.tv_address_name, model.getDeliveryName())
                .setText(R.id.tv_address_phone, model.getDeliveryMobile())
                .setText(R.id.tv_address_info, model.getDeliveryAddress())
                .setText(R.id.tv_shop_name, model.getShopname())
                ;

        TextView tv_pay_price = baseViewHolder.itemView.findViewById(R.id.tv_pay_price);
        // With freight the delivery price is appended, e.g. pay 12.5 and delivery 6 give
        // ￥12.50(含运费6元); otherwise only the note is added.
        if (isMeFreight==1){
            tv_pay_price.setText("￥"+format1+"("+fregiht+model.getDeliveryPrice()+"元)");
        }else {
            tv_pay_price.setText("￥"+format1+"("+fregiht+")");
        }


        //选中按钮
        final CheckBox add_chekbox = baseViewHolder.itemView.findViewById(R.id.add_chekbox);
        // Selection lives in the model, not the view, so it survives recycling; the listener fires
        // after the model is updated.
        add_chekbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.setSelect(add_chekbox.isChecked());
                if (giftDetailsAdapterSelect!=null){
                    giftDetailsAdapterSelect.onSelceted();
                }
            }
        });

        TextView tv_paly_status = baseViewHolder.itemView.findViewById(R.id.tv_paly_status);//支付状态
        TextView tv_pay_type = baseViewHolder.itemView.findViewById(R.id.tv_pay_type);//支付类型
        ImageView iv_delete_address = baseViewHolder.itemView.findViewById(R.id.iv_delete_address);//删除按钮

        //是否删除
        if (model.getIsCanDel().equals("0")){
            iv_delete_address.setVisibility(View.INVISIBLE);
        }else {
            iv_delete_address.setVisibility(View.VISIBLE);
        }

        iv_delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(model.getReceiveId());
            }
        });

        // An unpaid row is selectable and shows the model's selection, which starts checked when
        // the page loads. Paid or timed-out rows are locked and cleared. Any other status leaves
        // the checkbox and texts as last bound.
        if (model.getPayStatus().equals("1")){//未支付
            tv_paly_status.setText("未支付");
            tv_paly_status.setTextColor(fragmentActivity.getResources().getColor(R.color.new_title_bg));
            add_chekbox.setClickable(true);
            add_chekbox.setButtonDrawable(R.drawable.check_delete_selecter);
            tv_pay_type.setText("待支付金额:");
            add_chekbox.setChecked(model.isSelect());
        }else if (model.getPayStatus().equals("2")){//已支付
            tv_paly_status.setTextColor(fragmentActivity.getResources().getColor(R.color.new_text_color01));
            tv_paly_status.setText("已支付");
            add_chekbox.setClickable(false);
            add_chekbox.setButtonDrawable(R.drawable.all_check_normal);
            tv_pay_type.setText("已支付金额:");
            // Paid rows are deselected in the model as well, so they drop out of any selection
            // read from the data.
            add_chekbox.setChecked(false);
            model.setSelect(false);
        }else if(model.getPayStatus().equals("3")){//支付超时
            tv_paly_status.setTextColor(fragmentActivity.getResources().getColor(R.color.new_text_color01));
            tv_paly_status.setText("支付超时");
            add_chekbox.setClickable(false);
            add_chekbox.setButtonDrawable(R.drawable.all_check_normal);
            tv_pay_type.setText("支付金额:");
            add_chekbox.setChecked(false);
            model.setSelect(false);
        }

    }


    /**
     * Asks for confirmation; only the confirm button sends the delete request.
     */
    private void showDeleteDialog(final String receiveID) {
        final XKDialog xkDialog=new XKDialog(mContext);

        xkDialog.setMessage("确定要删除吗?")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        HttpUtils.post("https://api.shop.example//home/gift/delReceivePerson")
                                .tag(this)
                                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                                .param("receiveId",receiveID)
                                .execute(new ResponseCallBack<String>() {
                            @Override
                            public void success(String result) {
                                // Called without a null check, so setGiftDetailRefresh must be
                                // called before a delete can succeed.
                                giftDetailRefresh.onRefresh();

                            }

                            @Override
                            public void error(com.renrorio.app.Http.okhttp.Error e) {
                                ToastUtils.showToast(e.info);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 选择
     */
    public interface GiftDetailsAdapterSelect {
        public void onSelceted();
    }

    /**
     * 回调选中
     */
    public void setGiftDetailsAdapterSelect(GiftDetailsAdapterSelect giftDetailsAdapterSelect) {
        this.giftDetailsAdapterSelect = giftDetailsAdapterSelect;
    }

    /**
     * 删除刷新
     */
    public interface GiftDetailRefresh {
        public void onRefresh();
    }

    /**
     * 回调删除成功
     */
    public void setGiftDetailRefresh(GiftDetailRefresh giftDetailRefresh) {
        this.giftDetailRefresh = giftDetailRefresh;
    }

}
