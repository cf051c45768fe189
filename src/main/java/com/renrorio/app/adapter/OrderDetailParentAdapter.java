/*
 * Binds a paged list of orders to rows: each row shows one order's shop, status, item count and
 * total, nests a child list of the order's items, and shows only the action buttons that fit the
 * order's status, refund state, a stored preference and the gift flag. Orders enter through
 * addProductListResult or setProductList and leave through refreshProductList or through removal
 * after a server call. Button taps either start another screen with the order's ids as extras, or
 * open a confirm dialog whose OK button posts the session id and order ids to the server. On a 200
 * status the delete, cancel and receive callbacks look the order up again by its two ids, then
 * remove or replace that row and redraw the list.
 */
package com.renrorio.app.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.AfterSalesListActivity;
import com.renrorio.app.NewActivity.ApplyRefundActivity;
import com.renrorio.app.NewActivity.EvaluateOrderActivity;
import com.renrorio.app.NewActivity.OrderDetailsActivity;
import com.renrorio.app.NewActivity.OrderPayActivity;
import com.renrorio.app.NewActivity.RefundDetailActivity;
import com.renrorio.app.NewActivity.SubmitOrderActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.OrderListXktg;
import com.renrorio.app.model.TResult;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.refresh.PagingBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :订单列表
 */

public class OrderDetailParentAdapter extends PagingBaseAdapter<OrderListXktg.OrderListBean> {

    /**
     * Context used to inflate rows, load shop logos, read drawables and colors, build the confirm
     * dialogs and start every screen this adapter opens.
     */
    Context mContext = null;

    LayoutInflater layoutInflater = null;
    /**
     * Backing rows, read by position in getView and searched by id in the server callbacks; the
     * delete, cancel and receive callbacks change it in place before calling notifyDataSetChanged.
     */
    List<OrderListXktg.OrderListBean> productList = new ArrayList<>();
    /**
     * Each of the three dialog fields holds the most recent dialog of its kind: a new one is built
     * on every show, and its buttons dismiss it through the field rather than through a local.
     */
    private AlertDialog orderDialog;
    private AlertDialog exitDialog;
    private AlertDialog reciveDialog;
    /**
     * Tab filter passed to the constructor; getView reads it only in refund case 5, where it
     * decides whether the remind button shows.
     */
    private int orderStatus;
    private boolean is_show_remind = false;
    private boolean is_show_return = true;
    /**
     * When set to 1, getView forces the details button visible and hides cancel and pay on every
     * row, and the value is passed as the "isGift" extra to the details screen.
     */
    int giftOrder = 0;

    /**
     * Only stores the flag; rows already drawn change only on their next bind, for example after
     * notifyDataSetChanged.
     */
    public void setGiftOrder(int giftOrder) {
        this.giftOrder = giftOrder;
    }

    public boolean is_show_return() {
        return is_show_return;
    }

    public void setIs_show_return(boolean is_show_return) {
        this.is_show_return = is_show_return;
    }

    public List<OrderListXktg.OrderListBean> getProductList() {
        return productList;
    }

    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the list view keeps its
     * old rows until something notifies it.
     */
    public void setProductList(List<OrderListXktg.OrderListBean> productList) {
        this.productList = productList;
    }

    public OrderDetailParentAdapter(Context context, int orderStatus) {
        mContext = context;
        //0表示全部 1：待付款 2：待发货 3：待收货 4：已完成
        this.orderStatus = orderStatus;

        if (orderStatus == 0 || orderStatus == 2) {
            is_show_remind = true;
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view draws nothing instead of reading the
        // list.
        return productList != null ? productList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids shift on removal: after row 2 is deleted, the order
        // that was at row 3 reports id 2.
        return position;
    }

    /**
     * Empties the list and redraws at once, leaving no rows until addProductListResult appends the
     * next result.
     */
    public void refreshProductList() {
        this.productList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current rows; a null page is ignored, and no duplicate check is
     * made, so appending the same page twice shows its orders twice.
     */
    public void addProductListResult(List<OrderListXktg.OrderListBean> result) {

        if (null == result) {
            return;
        }

        this.productList.addAll(result);
        notifyDataSetChanged();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Copy read by the listeners below; they look up the order at this index when tapped, not
        // when bound, so they see the list as it is at tap time.
        final int pos = position;

        // A holder is built on every call, but it is used only when a new row is inflated; a
        // recycled row replaces it with the holder stored in its tag.
        ProductItemViewHolder productItemViewHolder = new ProductItemViewHolder();

        // Inflation and the findViewById lookups run only for a new row; a recycled row already
        // carries its views in the tag set at the end of this branch.
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.order_parent_item, null);
            productItemViewHolder.listView = (MyListView) convertView.findViewById(R.id.lv);//子订单
            productItemViewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);//店铺名称
            productItemViewHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);//订单状态
            productItemViewHolder.tv_order_counts = (TextView) convertView.findViewById(R.id.tv_order_counts);//共多少商品
            productItemViewHolder.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);//价格
            productItemViewHolder.tv_delete_order = (TextView) convertView.findViewById(R.id.tv_delete_order);//删除订单
            productItemViewHolder.tv_pay_order = (TextView) convertView.findViewById(R.id.tv_pay_order);//支付
            productItemViewHolder.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);//取消订单
            //再次购买
            productItemViewHolder.tv_pay_again = (TextView) convertView.findViewById(R.id.tv_pay_again);
            //申请售后
            productItemViewHolder.tv_application_after_sales = (TextView) convertView.findViewById(R.id.tv_application_after_sales);
            productItemViewHolder.ll_bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            productItemViewHolder.tv_recive = (TextView) convertView.findViewById(R.id.tv_recive);//收货
            productItemViewHolder.tv_see_details = (TextView) convertView.findViewById(R.id.tv_see_details);//查看详情
            productItemViewHolder.tv_pay_text = (TextView) convertView.findViewById(R.id.tv_pay_text);//文字显示
            productItemViewHolder.tv_remind = (TextView) convertView.findViewById(R.id.tv_remind);//提醒发货
            productItemViewHolder.ll_shop = (LinearLayout) convertView.findViewById(R.id.ll_shop);//店铺
            productItemViewHolder.img_shop_logo = (ImageView) convertView.findViewById(R.id.img_shop_logo);//店铺logo
            productItemViewHolder.tv_evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
            productItemViewHolder.tv_redund = (TextView) convertView.findViewById(R.id.tv_redund);//申请退款
            convertView.setTag(productItemViewHolder);

        } else {
            productItemViewHolder = (ProductItemViewHolder) convertView.getTag();
        }

        // Header values come straight from the bean: the shop's company name, its logo loaded by
        // Glide into the image view, the server's status text, the item count and the price
        // prefixed with the ¥ sign.
        productItemViewHolder.tv_order_number.setText(productList.get(position).mrfsinfo.company);
        productItemViewHolder.ll_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        Glide.with(mContext).load(productList.get(position).mrfsinfo.companyLogo).into(productItemViewHolder.img_shop_logo);
        productItemViewHolder.tv_order_status.setText(productList.get(position).getOrderStatusStr());
        productItemViewHolder.tv_order_counts.setText(productList.get(position).getSum());
        productItemViewHolder.tv_order_money.setText("￥" + productList.get(position).getPrice());

        // A new child adapter is made on every bind, so the nested list always shows this row's
        // own items even when the row view is recycled.
        productItemViewHolder.listView.setAdapter(new OrderDetailChildAdapter(mContext, productList.get(position).getItems()));
        // The server status picks the base set of buttons; the refund block and the gift override
        // further down run after it and can change tv_redund, tv_remind, tv_see_details,
        // tv_cancel_order and tv_pay_order again. A status other than 1, 2, 3, 4 or 10 changes no
        // visibility here.
        switch (productList.get(position).getOrderStatus()) {
            // Awaiting payment: cancel and pay show, every other action hides, and the label reads
            // as the amount still to pay.
            case 1://待支付
                productItemViewHolder.ll_bottom.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_cancel_order.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_delete_order.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_order.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_application_after_sales.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_again.setVisibility(View.GONE);
                productItemViewHolder.tv_recive.setVisibility(View.GONE);
                productItemViewHolder.tv_see_details.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_text.setText("待支付金额:");
                productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒发货
                productItemViewHolder.tv_evaluate.setVisibility(View.GONE);
                productItemViewHolder.tv_redund.setVisibility(View.GONE);

                break;

            // Awaiting shipment: only details and remind show, and the details button gets the
            // delete-style background and text color, so it matches the delete button's look.
            case 2://待发货
                productItemViewHolder.ll_bottom.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_cancel_order.setVisibility(View.GONE);
                productItemViewHolder.tv_delete_order.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_order.setVisibility(View.GONE);
                productItemViewHolder.tv_application_after_sales.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_again.setVisibility(View.GONE);
                productItemViewHolder.tv_recive.setVisibility(View.GONE);
                productItemViewHolder.tv_see_details.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_see_details.setBackground(mContext.getResources().getDrawable(R.drawable.delete_rectangle_bg));
                productItemViewHolder.tv_see_details.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
                productItemViewHolder.tv_pay_text.setText("已支付金额");
                productItemViewHolder.tv_remind.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_evaluate.setVisibility(View.GONE);
                productItemViewHolder.tv_redund.setVisibility(View.GONE);

                break;
            // Awaiting receipt: the receive button is the only action this case shows.
            case 3://待收货
                productItemViewHolder.ll_bottom.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_cancel_order.setVisibility(View.GONE);
                productItemViewHolder.tv_delete_order.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_order.setVisibility(View.GONE);
                productItemViewHolder.tv_application_after_sales.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_again.setVisibility(View.GONE);
                productItemViewHolder.tv_recive.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_see_details.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_text.setText("已支付金额");
                productItemViewHolder.tv_remind.setVisibility(View.GONE);
                productItemViewHolder.tv_evaluate.setVisibility(View.GONE);
                productItemViewHolder.tv_redund.setVisibility(View.GONE);

                break;
            // Completed: delete always shows; evaluate shows unless evaluate is "1", after-sales
            // unless sale is "1", and buy-again only for orderType 0. For example evaluate "1",
            // sale "0", orderType 0 shows delete, after-sales and buy-again.
            case 4://已完成
                productItemViewHolder.ll_bottom.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_cancel_order.setVisibility(View.GONE);
                productItemViewHolder.tv_delete_order.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_see_details.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_order.setVisibility(View.GONE);
                productItemViewHolder.tv_remind.setVisibility(View.GONE);
                if (productList.get(position).getEvaluate().equals("1")) {
                    productItemViewHolder.tv_evaluate.setVisibility(View.GONE);
                } else {
                    productItemViewHolder.tv_evaluate.setVisibility(View.VISIBLE);
                }
                // Logs the sale flag before it is compared with "1" to choose the after-sales
                // button.
                L.e("---11--" + productList.get(position).sale);
                if (productList.get(position).sale.equals("1")) {
                    productItemViewHolder.tv_application_after_sales.setVisibility(View.GONE);
                } else {
                    productItemViewHolder.tv_application_after_sales.setVisibility(View.VISIBLE);
                }
                if (productList.get(position).orderType == 0) {
                    productItemViewHolder.tv_pay_again.setVisibility(View.VISIBLE);
                } else {
                    productItemViewHolder.tv_pay_again.setVisibility(View.GONE);
                }
                productItemViewHolder.tv_recive.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_text.setText("已支付金额");
                productItemViewHolder.tv_redund.setVisibility(View.GONE);
                break;

            // Cancelled: delete shows, buy-again only for orderType 0, and the label reads as the
            // total amount. This case leaves ll_bottom and tv_redund untouched, so the refund
            // block below decides tv_redund.
            case 10://已取消
                productItemViewHolder.tv_cancel_order.setVisibility(View.GONE);
                productItemViewHolder.tv_delete_order.setVisibility(View.VISIBLE);
                productItemViewHolder.tv_pay_order.setVisibility(View.GONE);
                productItemViewHolder.tv_application_after_sales.setVisibility(View.GONE);
                if (productList.get(position).orderType == 0) {
                    productItemViewHolder.tv_pay_again.setVisibility(View.VISIBLE);
                } else {
                    productItemViewHolder.tv_pay_again.setVisibility(View.GONE);
                }
                productItemViewHolder.tv_recive.setVisibility(View.GONE);
                productItemViewHolder.tv_see_details.setVisibility(View.GONE);
                productItemViewHolder.tv_pay_text.setText("合计金额");
                productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒发货
                productItemViewHolder.tv_evaluate.setVisibility(View.GONE);

                break;
        }


        // A stored "Is_show_return" of "0" hides the refund button on every row. Any other value
        // lets isRefund set the refund label and the remind button, overriding the status switch:
        // a status 1 row hides remind there, but isRefund 0 shows it again here.
        if (XktgApplication.getInstance().getStringSharedPreferences("Is_show_return").equals("0")) {
            productItemViewHolder.tv_redund.setVisibility(View.GONE);
        } else {
            // isRefund 1 and 2 both read as refund in progress and hide remind; 0 and 3 keep
            // remind visible; any value outside 0 to 5 leaves the buttons as set above.
            switch (productList.get(position).isRefund) {
                case 0: // 未发起
                    productItemViewHolder.tv_redund.setText("申请退款");
                    productItemViewHolder.tv_redund.setVisibility(View.VISIBLE);//退款
                    productItemViewHolder.tv_remind.setVisibility(View.VISIBLE);//提醒发货
                    break;
                case 1: // 申请已提交
                    productItemViewHolder.tv_redund.setText("退款中");
                    productItemViewHolder.tv_redund.setVisibility(View.VISIBLE);//退款
                    productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒发货
                    break;
                case 2: // 审核通过
                    productItemViewHolder.tv_redund.setText("退款中");
                    productItemViewHolder.tv_redund.setVisibility(View.VISIBLE);//退款
                    productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒发货
                    break;
                case 3: // 申请失败
                    productItemViewHolder.tv_redund.setText("退款失败");
                    productItemViewHolder.tv_redund.setVisibility(View.VISIBLE);//退款
                    productItemViewHolder.tv_remind.setVisibility(View.VISIBLE);//提醒发货
                    break;
                case 4: // 申请成功
                    productItemViewHolder.tv_redund.setText("退款完成");
                    productItemViewHolder.tv_redund.setVisibility(View.VISIBLE);//退款
                    productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒发货
                    break;
                case 5: // 没有显示
                    // No refund state: the button hides, and remind follows the adapter's tab, not
                    // the row's own status, showing only when the adapter was built with
                    // orderStatus 2.
                    productItemViewHolder.tv_redund.setVisibility(View.GONE);//退款
                    //待发货显示提醒
                    if (this.orderStatus == 2) {
                        productItemViewHolder.tv_remind.setVisibility(View.VISIBLE);//提醒
                    } else {
                        productItemViewHolder.tv_remind.setVisibility(View.GONE);//提醒
                    }
                    break;
            }
        }

        // Applied last, so for gift lists it wins over both switches: details always shows while
        // cancel and pay always hide.
        if (giftOrder == 1) {
            productItemViewHolder.tv_see_details.setVisibility(View.VISIBLE);
            productItemViewHolder.tv_cancel_order.setVisibility(View.GONE);
            productItemViewHolder.tv_pay_order.setVisibility(View.GONE);
        }

        productItemViewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any item of the nested list opens the parent order's details; the
                // child's own position is not used.
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("totalOrderId", productList.get(pos).getTotalOrderId());
                intent.putExtra("orderId", productList.get(pos).getOrderId());
                intent.putExtra("isGift", giftOrder);
                mContext.startActivity(intent);
            }
        });
        productItemViewHolder.tv_see_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("totalOrderId", productList.get(pos).getTotalOrderId());
                intent.putExtra("orderId", productList.get(pos).getOrderId());
                intent.putExtra("isGift", giftOrder);
                mContext.startActivity(intent);
            }
        });
        //点击删除按钮
        productItemViewHolder.tv_delete_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids go along with the position so that the server callback can find the
                // order again even if rows moved while the request was in flight.
                showDeleteDialog(productList.get(pos).getTotalOrderId(), productList.get(pos).getOrderId(), position);

            }
        });
        //点击支付按钮
        productItemViewHolder.tv_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //点击取消订单
        productItemViewHolder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms first; only the dialog's OK button sends the cancel request.
                showCancelDialog(productList.get(pos).getTotalOrderId(), productList.get(pos).getOrderId(), position);

            }
        });
        //点击申请售后
        productItemViewHolder.tv_application_after_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After-sales gets the item count and order number as well as both ids.
                Intent intent = new Intent(mContext, AfterSalesListActivity.class);
                intent.putExtra("totalOrderId", productList.get(pos).getTotalOrderId());
                intent.putExtra("orderId", productList.get(pos).getOrderId());
                intent.putExtra("sum", productList.get(pos).getSum());
                intent.putExtra("orderSn", productList.get(pos).getOrderSn());
                mContext.startActivity(intent);
            }
        });

        //点击支付订单
        productItemViewHolder.tv_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen reads the total order id under the "OrderId" key and the
                // order's price as the amount to pay.
                Intent intent = new Intent(mContext, OrderPayActivity.class);
                intent.putExtra("OrderId", productList.get(pos).getTotalOrderId());
                intent.putExtra("PayPrice", productList.get(pos).getPrice());
                intent.putExtra("totalOrderSn", productList.get(pos).getOrderSn());

                mContext.startActivity(intent);
            }
        });

        //将goodsIds传递到提交订单
        productItemViewHolder.tv_pay_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-buys the order's goods through the submit screen, with "0" sent as the
                // SpikeId extra.
                Intent intent = new Intent(mContext, SubmitOrderActivity.class);
                intent.putExtra("goodIds", productList.get(pos).goodsIds);
                intent.putExtra("SpikeId", "0");
                mContext.startActivity(intent);
            }
        });
        productItemViewHolder.tv_recive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Receipt needs a confirm tap; the ids are read from this position only when the
                // request is sent.
                showreciveDialog(position);
            }
        });
        productItemViewHolder.tv_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the remind request at once, with no confirm dialog.
                remind(position);
            }
        });
        productItemViewHolder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluate screen gets the total order id under the "OrderId" key.
                Intent intent = new Intent(mContext, EvaluateOrderActivity.class);
                intent.putExtra("OrderId", productList.get(pos).getTotalOrderId());
                mContext.startActivity(intent);
            }
        });


        // Chosen at bind time from isRefund: 0 opens the refund application, any other value opens
        // the refund detail, including 5, where the button is hidden.
        if (productList.get(position).isRefund == 0) {
            productItemViewHolder.tv_redund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                    intent.putExtra("orderId", productList.get(pos).getOrderId());
                    intent.putExtra("totalOrderId", productList.get(pos).getTotalOrderId());
                    mContext.startActivity(intent);
                }
            });

        } else {
            productItemViewHolder.tv_redund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RefundDetailActivity.class);
                    intent.putExtra("orderId", productList.get(pos).getOrderId());
                    intent.putExtra("totalOrderId", productList.get(pos).getTotalOrderId());
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * 删除订单显示框
     */
    private void showDeleteDialog(final String totalOrderId, final String orderId, final int position) {
        // The custom layout is set on the window after show(), since the dialog builds its own
        // content when first shown and would replace a view set before.
        exitDialog = new AlertDialog.Builder(mContext, R.style.normal_dialog).create();
        exitDialog.show();
        Window window = exitDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定删除订单?");
        TextView tv_dialog_delete = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_delete.setText("我确定");
        tv_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is sent, so the result shows as a toast
                // rather than in the dialog.
                exitDialog.dismiss();
                delete_order(totalOrderId, orderId, position);
            }
        });

        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setText("再想想");
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * 删除订单
     */
    private void delete_order(final String totalOrderId, final String orderId, final int position) {
        // Posts the stored session id with both order ids; on a 200 status the row is removed and
        // a toast shown, while any other status gives no feedback.
        HttpUtils.post("https://api.shop.example/home/Order/orderDel")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper>() {
                });
                if (tResultWrapper.getStatus() == 200) {
                    // Removes the row that still holds this order, then redraws so later rows
                    // shift up by one.
                    int index = indexOfOrder(totalOrderId, orderId);
                    if (index >= 0) {
                        productList.remove(index);
                        notifyDataSetChanged();
                    }
                    ToastUtils.showLongToast("订单删除成功~");

                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Network or transport failures show the error's info text and leave the list
                // unchanged.
                ToastUtils.showToast(error.info);

            }
        });
    }


    /**
     * 取消订单显示框
     */
    private void showCancelDialog(final String totalOrderId, final String orderId, final int position) {
        // Reuses the delete dialog layout with cancel wording; OK sends the cancel request, the
        // other button only closes.
        orderDialog = new AlertDialog.Builder(mContext, R.style.normal_dialog).create();
        orderDialog.show();
        Window window = orderDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定取消订单?");
        TextView tv_dialog_delete = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_delete.setText("我确定");
        tv_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
                cancel_order(totalOrderId, orderId, position);
            }
        });

        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setText("再想想");
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
            }
        });
    }


    /**
     * 收货显示框
     */
    private void showreciveDialog(final int position) {
        // Unlike the other two dialogs, no button text is set, so both buttons keep the layout's
        // own labels.
        reciveDialog = new AlertDialog.Builder(mContext, R.style.normal_dialog).create();
        reciveDialog.show();
        Window window = reciveDialog.getWindow();
        window.setContentView(R.layout.delete_dialog);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定收货吗?");
        TextView tv_dialog_delete = (TextView) window.findViewById(R.id.tv_dialog_ok);
        tv_dialog_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reciveDialog.dismiss();
                recive(position);
            }
        });

        TextView tv_dialog_cancle = (TextView) window.findViewById(R.id.tv_dialog_cancle);
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reciveDialog.dismiss();

            }
        });
    }


    /**
     * 取消订单
     */
    private void cancel_order(final String totalOrderId, final String orderId, final int position) {
        // Same request shape as delete, sent to the cancel endpoint with the session id and both
        // ids.
        HttpUtils.post("https://api.shop.example/home/Order/orderCancel")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper tResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper>() {
                });
                if (tResultWrapper.getStatus() == 200) {
                    // Same as delete: a cancelled order leaves this list from the row that still
                    // holds it.
                    int index = indexOfOrder(totalOrderId, orderId);
                    if (index >= 0) {
                        productList.remove(index);
                        notifyDataSetChanged();
                    }
                    ToastUtils.showLongToast("订单取消成功~");

                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Failures only show a toast; the order stays in the list.
                ToastUtils.showToast(error.info);

            }
        });
    }


    /**
     * Reads the ids from the row at this position when the request is sent, then matches on those
     * ids in the callback instead of reusing the position.
     */
    private void recive(final int position) {
        final String totalOrderId = productList.get(position).getTotalOrderId();
        final String orderId = productList.get(position).getOrderId();
        HttpUtils.post("https://api.shop.example/home/Order/confirmRceipt")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", totalOrderId)
                .param("orderId", orderId)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // Parsed straight into TResultWrapper; the server's message is toasted on success
                // and on failure.
                TResultWrapper tResultWrapper = JSON.parseObject(response, TResultWrapper.class);
                if (tResultWrapper.getStatus() == 200) {
                    // On success the row is replaced with a fresh bean marked status 4 and "已完成",
                    // so the next bind draws it with the completed-order buttons. The order's
                    // fields, its refund state included, carry over.
                    int index = indexOfOrder(totalOrderId, orderId);
                    if (index >= 0) {
                        OrderListXktg.OrderListBean orderListBean = new OrderListXktg.OrderListBean();
                        orderListBean.setOrderStatusStr("已完成");
                        orderListBean.setOrderStatus(4);
                        orderListBean.setTotalOrderId(productList.get(index).getTotalOrderId());
                        orderListBean.setOrderId(productList.get(index).getOrderId());
                        orderListBean.setPrice(productList.get(index).getPrice());
                        orderListBean.setSum(productList.get(index).getSum());
                        orderListBean.setItems(productList.get(index).getItems());
                        orderListBean.setIsAfterSale(productList.get(index).getIsAfterSale());
                        orderListBean.setOrderSn(productList.get(index).getOrderSn());
                        orderListBean.setSale(productList.get(index).sale);
                        orderListBean.goodsIds = productList.get(index).goodsIds;
                        orderListBean.mrfsinfo = productList.get(index).mrfsinfo;
                        orderListBean.setEvaluate(productList.get(index).getEvaluate());
                        orderListBean.setOrderType(productList.get(index).getOrderType());
                        orderListBean.isRefund = productList.get(index).isRefund;


                        productList.set(index, orderListBean);
                        notifyDataSetChanged();
                    }
                    ToastUtils.showToast(tResultWrapper.getMsg());

                } else {
                    ToastUtils.showToast(tResultWrapper.getMsg());

                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);

            }
        });
    }
    /**
     * Linear search for the first row whose total order id and order id both match, or -1.
     * TextUtils.equals treats two nulls as equal. For rows with ids (A,1), (A,2), (B,1), the pair
     * (A,2) gives index 1 and (B,2) gives -1.
     */
    private int indexOfOrder(String totalOrderId, String orderId) {
        for (int i = 0; productList != null && i < productList.size(); i++) {
            OrderListXktg.OrderListBean bean = productList.get(i);
            if (TextUtils.equals(bean.getTotalOrderId(), totalOrderId) && TextUtils.equals(bean.getOrderId(), orderId)) {
                return i;
            }
        }
        return -1;
    }

    //提醒发货
    private void remind(int position) {
        // Sends the shop's mfrsId along with both order ids so the remind reaches that shop's
        // order.
        HttpUtils.post("https://api.shop.example//home/Order/remindDelivery")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("totalOrderId", productList.get(position).getTotalOrderId())
                .param("orderId", productList.get(position).getOrderId())
                .param("mfrsId", productList.get(position).mrfsinfo.mfrsId)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                // Parsed with Gson into TResult; the server's message is toasted whatever the
                // status, and the row does not change.
                TResult t = new Gson().fromJson(response, TResult.class);
                if (t.getStatus() == 200) {
                    ToastUtils.showToast(t.getMsg());
                } else {
                    ToastUtils.showToast(t.getMsg());
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    /**
     * Holds the row's views so a recycled row skips its findViewById lookups; getView stores it as
     * the row's tag.
     */
    class ProductItemViewHolder {

        MyListView listView;//子订单
        TextView tv_order_number;//店铺名称
        TextView tv_order_status;//订单状态
        TextView tv_order_counts;//共多少商品
        TextView tv_order_money;//价格
        TextView tv_delete_order;//删除订单
        TextView tv_pay_order;//支付
        TextView tv_cancel_order;//取消订单
        public TextView tv_application_after_sales;//申请售后
        TextView tv_pay_again;//再次购买
        LinearLayout ll_bottom;
        TextView tv_recive;
        TextView tv_see_details;
        TextView tv_pay_text;
        TextView tv_remind;

        LinearLayout ll_shop;
        ImageView img_shop_logo;
        TextView tv_evaluate;
        TextView tv_redund;
    }
}
