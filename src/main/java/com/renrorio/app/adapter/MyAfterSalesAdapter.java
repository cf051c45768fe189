/*
 * Lists a user's after-sales requests: each row shows the request number, status text, paid and
 * refund amounts, a nested list of its goods and up to two action buttons. getView picks the
 * button labels and visibility from the row's numeric status plus returnStatus or sendStatus. The
 * shared ClickListener reads the same fields again on click to open the details screen, the
 * express-entry screen or a confirmation dialog. Confirming the dialog posts to the server with
 * the stored session id; on success the returned statuses are copied into the entry with the same
 * afterSaleId and the list is redrawn.
 */
package com.renrorio.app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.AfterSaleDetailsActivity;
import com.renrorio.app.NewActivity.ApplyAfterSaleActivity;
import com.renrorio.app.NewActivity.WriteExpressActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.ItemsBean;
import com.renrorio.app.model.MySold;
import com.renrorio.app.model.SaleCancelFinish;
import com.renrorio.app.model.TResultWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the caller's list by reference, not a copy, so entries changed by the network callbacks
 * below are the caller's own objects.
 */
public class MyAfterSalesAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<MySold.SalesListBean> productList;
    /**
     * Created on the first getView and then shared by both buttons of every row; rows are told
     * apart only by the position stored in each button's tag.
     */
    private ClickListener listener;

    public MyAfterSalesAdapter(Context context, ArrayList<MySold.SalesListBean> productList) {
        this.productList = productList;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int i) {
        return productList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and do not identify a request.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ProductItemViewHolder holder;
        // A new row is inflated only when no recycled view is given; a recycled row brings its
        // holder in the tag, so every visibility and text below is set for each position.
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.after_sales_item, viewGroup, false);
            holder = new ProductItemViewHolder();
            holder.tv_order_number = (TextView) view.findViewById(R.id.tv_order_number);
            holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            holder.tv_already_pay = (TextView) view.findViewById(R.id.tv_already_pay);
            holder.tv_refund_money = (TextView) view.findViewById(R.id.tv_refund_money);
            holder.rightButton = (TextView) view.findViewById(R.id.tv_write_express);
            holder.leftButton = (TextView) view.findViewById(R.id.tv_cancle_sales);
            holder.ll_refund_money = view.findViewById(R.id.ll_refund_money);
            holder.listView = (ListView) view.findViewById(R.id.SoldItemListView);
            holder.tv_sale = (TextView) view.findViewById(R.id.tv_sale);
            view.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) view.getTag();
        }
        //是否能售后
        if (productList.get(position).getCanAftersale().equals("1")) {
            holder.tv_sale.setVisibility(View.VISIBLE);
        } else {
            holder.tv_sale.setVisibility(View.GONE);
        }
        holder.tv_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apply screen gets the item id, order ids and quantity of the first goods
                // item only, plus the row's pid.
                Intent intent = new Intent(mContext, ApplyAfterSaleActivity.class);
                intent.putExtra("itemId", productList.get(position).getItems().get(0).getItemId());
                intent.putExtra("totalOrderId", productList.get(position).getItems().get(0).getTotalOrderId());
                intent.putExtra("orderId", productList.get(position).getItems().get(0).getOrderId());
                intent.putExtra("sum", productList.get(position).getItems().get(0).getNumber());
                intent.putExtra("pid", productList.get(position).getPid());
                mContext.startActivity(intent);
            }
        });
        //求高
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.listView.getLayoutParams();
        // Makes the nested ListView tall enough for all goods rows at 92dp each, so it never has
        // to scroll inside the outer list; for example three items give 3 × dip2px(92) pixels.
        linearParams.height = (productList.get(position).getItems().size()) * DeviceUtils.dip2px(mContext, 92);
        holder.listView.setLayoutParams(linearParams);
        // A new ItemAdapter is built on every bind, so a recycled row always shows the goods of
        // its current position.
        ItemAdapter itemAdapter = new ItemAdapter(productList.get(position).getItems(), mContext);
        holder.listView.setAdapter(itemAdapter);
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping any goods row opens the details of the whole request; the inner index i
                // is not used.
                startSaleDetails(productList.get(position).getAfterSaleId(), position);
            }
        });
        holder.tv_order_number.setText(productList.get(position).getAfterSaleSn());
        // Exchange requests hide the refund block and draw the paid amount in the title colour;
        // return requests show the refund block and use a fixed grey. Any other type changes
        // neither.
        if ("exchange".equals(productList.get(position).getType())) {
            holder.ll_refund_money.setVisibility(View.GONE);
            holder.tv_already_pay.setTextColor(mContext.getResources().getColor(R.color.new_title_bg));
        } else if ("return".equals(productList.get(position).getType())) {
            holder.ll_refund_money.setVisibility(View.VISIBLE);
            holder.tv_already_pay.setTextColor(Color.parseColor("#333333"));
        }
        holder.tv_order_status.setText(productList.get(position).getStatusStr());
        // Amounts are shown as received, with a currency sign in front; no number formatting is
        // applied.
        holder.tv_already_pay.setText(String.format("￥%s", productList.get(position).getTotalPrice()));
        holder.tv_refund_money.setText(String.format("￥%s", productList.get(position).getReturnPrice()));
        if (listener == null) {
            listener = new ClickListener();
        }
        //设置tag以及listener
        holder.rightButton.setTag(position);
        holder.leftButton.setTag(position);
        holder.rightButton.setOnClickListener(listener);
        holder.leftButton.setOnClickListener(listener);
//        cancle_sales	取消售后	0：不显示   1：显示
//        write_express	填写快递单	0：不显示   1：显示
//        after_complete	售后完成	0：不显示   1：显示
        switch (Integer.parseInt(productList.get(position).getStatus())) {
            case 1://页面状态 ：商家待确认
                //返回取消售后按钮
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(View.VISIBLE);
                //判断售后类型是正常售后还是换货售后
                if ("exchange".equals(productList.get(position).getType())) {
                    holder.leftButton.setText("取消换货");
                } else {
                    holder.leftButton.setText("取消退货");
                }
                break;
            case 2://页面状态： 待寄回商品
                //商家待确认        1
                //是否允许取消售后    1
                if (Integer.parseInt(productList.get(position).getReturnStatus()) == 1) {
                    if ("exchange".equals(productList.get(position).getType())) {
                        holder.leftButton.setText("取消换货");
                    } else {
                        holder.leftButton.setText("取消退货");
                    }
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText("填写快递单");
                    holder.rightButton.setVisibility(View.VISIBLE);
                } else {
                    holder.rightButton.setVisibility(View.GONE);
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.leftButton.setText("查看详情");
                }
                break;
            case 3://页面状态：  商家待发货
                //是否允许完成售后  1
                if (Integer.parseInt(productList.get(position).getSendStatus()) == 2) {
                    holder.leftButton.setText("查看详情");
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText("售后完成");
                    holder.rightButton.setVisibility(View.VISIBLE);
                } else {
                    //不显示右侧按钮
                    holder.leftButton.setText("查看详情");
                    holder.leftButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setVisibility(View.GONE);
                }
                break;
            case 4://页面状态： 退款/换货中
                //商家待收货  0
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText("查看详情");
                break;
            case 10://页面状态： 售后完成
                holder.rightButton.setVisibility(View.GONE);
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText("查看详情");
                break;
        }
        return view;
    }

    //开启售后详情页面
    private void startSaleDetails(String aftersaleId, int position) {
        // Passes the row position as a string along with the id, and starts the screen for a
        // result with request code 1, the same code the express screen uses. mContext is cast to
        // Activity, so the adapter must be built with an Activity.
        Intent intent = new Intent(mContext, AfterSaleDetailsActivity.class);
        intent.putExtra("afterSaleId", aftersaleId);
        intent.putExtra("position", String.valueOf(position));
        ((Activity) mContext).startActivityForResult(intent, 1);
        ((Activity) mContext).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }

    /**
     * 若只能取消售后则isCancelSale为true，否则为false
     */
    private void showDialog(final boolean isCancelSale, final String afterSaleId, final int position) {
        // The prompt depends on isCancelSale, and the confirm button uses the same flag to call
        // cancelSale or finishSale.
        String string;
        if (isCancelSale) {
            string = "此次操作只能取消一次,您确定要这么操作吗？";
        } else {
            string = "确定售后完成，并关闭售后吗？";
        }
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.normal_dialog).create();
        // The dialog is kept in the static Util.alertDialog. The dismiss listener clears that
        // field only while it still points at this dialog, so a newer dialog stored there stays.
        Util.alertDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (Util.alertDialog == dialog) {
                    Util.alertDialog = null;
                }
            }
        });
        // The custom layout is set on the window after show(), and the title and buttons below are
        // looked up in that layout.
        Util.alertDialog.show();
        Window alertDialogWindow = Util.alertDialog.getWindow();
        alertDialogWindow.setContentView(R.layout.delete_dialog);
        //设置提示信息
        TextView tv = (TextView) alertDialogWindow.findViewById(R.id.tv_title);
        tv.setText(string);
        //设置按钮点击事件
        alertDialogWindow.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only sent here; the dialog closes at once and the result comes
                // later through the callbacks.
                if (isCancelSale) {
                    cancelSale(afterSaleId, position);
                } else {
                    finishSale(afterSaleId, position);
                }
                Util.alertDialog.dismiss();
            }
        });
        //取消按钮事件
        alertDialogWindow.findViewById(R.id.tv_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.alertDialog.dismiss();
            }
        });
    }

    /**
     * 取消售后
     */
    private void cancelSale(final String id, final int position) {
        // Asks the server to close the request, sending afterSaleId and the session id read from
        // shared preferences; the call is tagged with this adapter.
        HttpUtils.post("https://api.mall.example/home/Service/afterSalesClose")
                .tag(this)
                .param("afterSaleId", id)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The reply is parsed as a result wrapper holding the request's new
                        // status, returnStatus, sendStatus and status text.
                        TResultWrapper<SaleCancelFinish> wrapper = JSON.parseObject(data, new TypeReference<TResultWrapper<SaleCancelFinish>>() {
                        });
                        SaleCancelFinish content = wrapper.getData();
                        // The row is found again by afterSaleId, not by the position captured when
                        // the dialog opened, so the update goes to the matching entry even if the
                        // list changed meanwhile. With no data or no match nothing changes, but
                        // the success toast still shows.
                        int index = indexOfSale(id);
                        if (content != null && index >= 0) {
                            productList.get(index).setStatus(content.getStatus());
                            productList.get(index).setReturnStatus(content.getReturnStatus());
                            productList.get(index).setSendStatus(content.getSendStatus());
                            productList.get(index).setStatusStr(content.getStatusStr());
                            notifyDataSetChanged();
                        }
                        ToastUtils.showToast("取消售后成功");
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // A failed call shows the info text from the error.
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * 完成售后
     */
    private void finishSale(final String id, final int position) {
        // Same flow as cancelSale, but asks the server to mark the request complete.
        HttpUtils.post("https://api.mall.example/home/Service/saleComplete")
                .tag(this)
                .param("afterSaleId", id)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String data) {
                        TResultWrapper<SaleCancelFinish> wrapper = JSON.parseObject(data, new TypeReference<TResultWrapper<SaleCancelFinish>>() {
                        });
                        SaleCancelFinish content = wrapper.getData();
                        int index = indexOfSale(id);
                        if (content != null && index >= 0) {
                            productList.get(index).setStatus(content.getStatus());
                            productList.get(index).setReturnStatus(content.getReturnStatus());
                            productList.get(index).setSendStatus(content.getSendStatus());
                            productList.get(index).setStatusStr(content.getStatusStr());
                            notifyDataSetChanged();
                        }
                        ToastUtils.showToast("完成售后成功");
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    /**
     * Linear search for the first entry with an equal afterSaleId; TextUtils.equals lets null ids
     * compare without throwing. Returns -1 when there is no match or the list is null.
     */
    private int indexOfSale(String afterSaleId) {
        for (int i = 0; productList != null && i < productList.size(); i++) {
            if (TextUtils.equals(productList.get(i).getAfterSaleId(), afterSaleId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 内层订单子项ItemAdapter
     */
    public static class ItemAdapter extends BaseAdapter {
        /**
         * Goods of one after-sales request, shown in the nested ListView; the class is static, so
         * it keeps no link to the outer adapter.
         */
        private List<ItemsBean> list;
        private Context context;

        public ItemAdapter(List<ItemsBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // The row view is recycled, but child views are looked up again on every call instead
            // of through a holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_sold_list_item, viewGroup, false);
            }
            //根据观察取出需要的view，赋值显示即可
            TextView product_title = (TextView) view.findViewById(R.id.tv_product_title);//name
            TextView product_type = (TextView) view.findViewById(R.id.tv_product_type);//goodsSubSkuStr
            ImageView iv_product_img = (ImageView) view.findViewById(R.id.iv_product_img);//pic
            TextView product_price = (TextView) view.findViewById(R.id.tv_product_price);//unitPrice
            TextView product_count = (TextView) view.findViewById(R.id.tv_product_count);//x4
            product_title.setText(list.get(position).getGoodsName());
            product_type.setText(list.get(position).getGoodsSubSkuStr());
            // Glide caches the picture on disk and shows the default loading image both while it
            // loads and when loading fails.
            Glide.with(context).load(list.get(position).getGoodsPicSrc()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_loading_default).error(R.drawable.img_loading_default).crossFade().into(iv_product_img);
            product_price.setText(String.format("￥%s", list.get(position).getUnitPrice()));
            // Quantity gets an x in front, for example x2.
            product_count.setText(String.format("x%s",list.get(position).getNumber()));
            return view;
        }
    }

    /**
     * Keeps a row's views in the row's tag so findViewById runs only once per inflated row.
     */
    class ProductItemViewHolder {
        TextView tv_order_number;//订单号
        TextView tv_order_status;//订单状态
        TextView tv_already_pay;//已付款
        TextView tv_refund_money;//退款金额
        TextView rightButton;
        TextView leftButton;
        public TextView tv_product_title;
        public TextView tv_product_price;
        TextView tv_sale;//售后按钮
        ListView listView;
        private View ll_refund_money;//显示退款的view
    }


    /**
     * Works out which button was tapped from its view id and which row from its tag, then repeats
     * getView's status branching, so both switches must change together with the button labels.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (Integer.parseInt(productList.get(position).getStatus())) {
                case 1://页面状态 ：商家待确认
                    //返回取消售后按钮
                    showDialog(true, productList.get(position).getAfterSaleId(), position);
                    break;
                case 2://页面状态： 待寄回商品
                    //商家待确认        1
                    //是否允许取消售后    1

                    if (v.getId() == R.id.tv_cancle_sales) {
                        if (Integer.parseInt(productList.get(position).getReturnStatus()) == 1) {
                            showDialog(true, productList.get(position).getAfterSaleId(), position);
                        } else {//查看详情
                            startSaleDetails(productList.get(position).getAfterSaleId(), position);
                        }
                    } else if (v.getId() == R.id.tv_write_express) {//填写
                        Intent intent = new Intent(mContext, WriteExpressActivity.class);
                        intent.putExtra("afterSaleId", productList.get(position).getAfterSaleId());
                        intent.putExtra("position", String.valueOf(position));
                        ((Activity) mContext).startActivityForResult(intent, 1);
                        ((Activity) mContext).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    }
                    break;
                case 3://页面状态：  商家待发货
                    //是否允许完成售后  1
                    if (v.getId() == R.id.tv_cancle_sales) {
                        //查看详情
                        startSaleDetails(productList.get(position).getAfterSaleId(), position);
                    } else if (v.getId() == R.id.tv_write_express) {//售后完成
                        showDialog(false, productList.get(position).getAfterSaleId(), position);
                    }
                    break;
                case 4://页面状态： 退款/换货中
                    //商家待收货  0
                    //显示按钮 查看详情
                    startSaleDetails(productList.get(position).getAfterSaleId(), position);
                    break;
                case 10://页面状态： 售后完成
                    //查看详情
                    startSaleDetails(productList.get(position).getAfterSaleId(), position);
                    break;
            }
        }
    }
}
