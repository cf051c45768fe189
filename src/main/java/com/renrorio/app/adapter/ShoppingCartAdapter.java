/*
 * Drives a two-level shopping cart: each outer row is a shop with its own checkbox and an inner
 * list of goods filled by a nested adapter. Selection lives in the model beans. Shop, item and
 * whole-cart checkboxes stay in step by updating those beans, repainting the visible shop checkbox
 * through the captured parent ListView, and reporting to the select and count listeners. Edit mode
 * saves the selection in a cloned list and clears it, and finish mode restores it. Quantity steps
 * go to the server one at a time, and the row updates only after a successful response.
 */
package com.renrorio.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.Util;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.ShopCart;
import com.renrorio.app.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 */
public class ShoppingCartAdapter extends BaseAdapter {
    /**
     * Holds the caller's list object itself, so clearing or appending here changes that same list.
     */
    private List<ShopCart.ShopListBean> list;
    private Context context;
    /**
     * Captured from the parent argument on the first inflate; updateParentCheckBox reads its
     * visible range, so a row must have been bound before that method can run.
     */
    private ListView parentListView;//父list
    private NumChangeListener changeListener;
    private AllSelectListener selectListener;
    public static final int FINISH_MODE = 0;//完成模式
    public static final int EDIT_MODE = 1;//编辑模式

    private static final int MAX_SHOP_NUM = 10;
    /**
     * Snapshot of the selection taken on entering edit mode; finish mode copies the checked flags
     * back from it by index.
     */
    private List<ShopCart.ShopListBean> tempList = new ArrayList<>();//临时列表，用来说是完成模式

    //lock--锁,正在修改数量
    private boolean isChangeNuming = false;

    /**
     * The list is not copied; later changes made by the caller show up at the next
     * notifyDataSetChanged.
     */
    public ShoppingCartAdapter(List<ShopCart.ShopListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * refresh 刷新显示的商品列表
     */
    public void refreshProductList() {
        // Empties the shared list in place; new rows are then added with addProductListResult.
        list.clear();
        notifyDataSetChanged();
    }

    public void addProductListResult(List<ShopCart.ShopListBean> topicList) {
        // A null result leaves the list and the display unchanged.
        if (topicList == null) {
            return;
        }
        list.addAll(topicList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shopping_cart_parent_item, parent, false);
            parentListView = (ListView) parent;
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_qjd_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_shop_parent);
            holder.listView = (MyListView) convertView.findViewById(R.id.shopCartItemListView);
            holder.img_shop_logo = (ImageView) convertView.findViewById(R.id.img_shop_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new child adapter is built on every bind, so the inner list always reflects this
        // shop's current goods, even in a recycled row.
        ItemAdapter adapter = new ItemAdapter(list.get(position).getGoodList(), context);
        holder.listView.setAdapter(adapter);
        //加载图片
        Glide.with(context)
                .load(list.get(position).getMfrsInfo().companyLogo)
                .error(R.drawable.shop_icon)
                .into(holder.img_shop_logo);
        holder.name.setText(list.get(position).getMfrsInfo().getShopName());
        holder.checkBox.setChecked(list.get(position).getChecked());
        // The listener is set again on every bind so that it captures this row's position and not
        // a recycled one.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Children are set to the inverse of the parent flag before the parent is toggled,
                // so they end up with the parent's new value: a shop flag of false makes every
                // item true, then the shop itself becomes true.
                for (int j = 0; j < list.get(position).getGoodList().size(); j++) {
                    list.get(position).getGoodList().get(j).setChecked(
                            !list.get(position).getChecked()
                    );
                }
                notifyDataSetChanged();

                list.get(position).setChecked(!list.get(position).getChecked());
                if (changeListener != null) {
                    changeListener.change();
                }
                // Passing false only recomputes the whole-cart state; it does not promote any shop
                // flag.
                checkIsAllSelect(false);
            }
        });

        //子条目设置父条目位置
        for (int i = 0; i < list.get(position).getGoodList().size(); i++) {
            // Each goods bean records its shop index here; the child checkbox, stepper and click
            // handlers use it to find the shop row.
            list.get(position).getGoodList().get(i).setParentPosition(position);
        }

        return convertView;
    }

    /**
     * is ALL select 判断是不是，全选
     *
     */
    public void checkIsAllSelect(boolean isJudge) {
        // Starts true, so an empty cart, or one whose shops have no goods, reports as all
        // selected.
        boolean isAllSelect = true;
        boolean isSelect = true;
        for (int i = 0; i < list.size(); i++) {
            // Reset for each shop; it stays true only if every item in that shop is checked.
            isSelect = true;
            for (int j = 0; j < list.get(i).getGoodList().size(); j++) {
                if (!list.get(i).getGoodList().get(j).getChecked()) {
                    isSelect = false;
                    isAllSelect = false;
                }
            }
            //是全选，父条目，之前未选状态
            if (isSelect && !list.get(i).getChecked() && isJudge) {
                updateParentCheckBox(i, true);
            }
        }
        if (selectListener != null) {
            selectListener.select(isAllSelect);
        }
    }

    /**
     * update parent check box 更新父条目的状态
     */
    private void updateParentCheckBox(int currentPosition, boolean isCheckd) {
        // The range is read from the captured ListView, so this works only after getView has run
        // at least once.
        int first = parentListView.getFirstVisiblePosition();
        int last = parentListView.getLastVisiblePosition();
        // The model flag is always updated. Rows outside the visible range are skipped and pick
        // up state from the model on their next bind.
        list.get(currentPosition).setChecked(isCheckd);
        if ((currentPosition) >= first && currentPosition <= last) {
            // The child index is the position minus the first visible position, plus one.
            View parentView = parentListView.getChildAt(
                    currentPosition - first + 1);
            if (parentView != null) {
                CheckBox checkBox = ((ViewHolder) parentView
                        .getTag()).checkBox;
                checkBox.setChecked(isCheckd);
                list.get(currentPosition).setChecked(isCheckd);
            }
        }
    }

    /**
     * 更新checkbox 状态
     */
    public void allSelect(boolean isSelect) {
        // Sets every shop and every item to the same value; the visible checkboxes pick it up from
        // the model on the rebind that follows.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(isSelect);
            for (int j = 0; j < list.get(i).getGoodList().size(); j++) {
                list.get(i).getGoodList().get(j).setChecked(isSelect);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * edit and finsh 编辑或完成
     */
    public void editAndFinish(int state) {
        if (state == EDIT_MODE) {
            // The old snapshot is dropped before cloning, so an empty clone result leaves tempList
            // empty and triggers the retries below.
            tempList.clear();
            //临时list   克隆list
            List<ShopCart.ShopListBean> tempData = Util.cloneTo(list);
            if (tempData != null) {
                tempList = tempData;
            }
            // While the cart has shops but the snapshot is still empty, cloning is tried again, at
            // most five more times (i from 0 to 4), keeping the last non-null result.
            for (int i = 0; list.size() != 0 && tempList.size() == 0; i++) {
                if (i >= 5) {
                    break;
                }
                tempData = Util.cloneTo(list);
                if (tempData != null) {
                    tempList = tempData;
                }
            }
        }
        // Any other state only does the edit-mode snapshot check above, and only for EDIT_MODE.
        switch (state) {
            case FINISH_MODE:

                // Restores each item's and shop's checked flag from the snapshot at the same
                // indexes, so the snapshot must still have the same shops and the same goods
                // counts as the live list.
                for (int x = 0; x < list.size(); x++) {
                    for (int y = 0; y < list.get(x).getGoodList().size(); y++) {
                        list.get(x).getGoodList().get(y).setChecked(tempList.get(x).getGoodList().get(y).getChecked());
                    }
                    list.get(x).setCurrentMode(FINISH_MODE);
                    list.get(x).setChecked(tempList.get(x).getChecked());
                }
                notifyDataSetChanged();
                break;
            case EDIT_MODE:

                // Edit mode starts with nothing selected: every shop and every item is cleared and
                // marked as in edit mode.
                for (int x = 0; x < list.size(); x++) {
                    list.get(x).setChecked(false);
                    list.get(x).setCurrentMode(EDIT_MODE);
                    for (int y = 0; y < list.get(x).getGoodList().size(); y++) {
                        list.get(x).getGoodList().get(y).setChecked(false);
                    }
                }
                notifyDataSetChanged();
                break;

        }
    }

    /**
     * get temp list  获取临时的list
     */
    public List<ShopCart.ShopListBean> getTempList() {
        // Returns the live snapshot reference, not a copy.
        return tempList;
    }

    /**
     * add select listener 设置全选监听
     */
    public void setAllSelectListener(AllSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives true only when every item in every shop is checked.
     */
    public interface AllSelectListener {
        void select(boolean isAll);
    }

    /**
     * set num change listener 设置数字改变监听
     */
    public void setNumChangeListener(NumChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * num Change    接口定义
     */
    public interface NumChangeListener {
        /**
         * Fired after selection or quantity changes so that the listener can recompute totals.
         */
        void change();
    }

    //抽取改变数量的方法,加; 告诉服务器，加购和减了，然后返回，执行success 方法
    private void changeNum(boolean isJia, String buyNum, final int sum,
                           String cartId, final TextView tv, final List<ShopCart.ShopListBean.GoodListBean> childList, final int childPosition, final CheckBox childCheckBox) {
        // Only one quantity request runs at a time; taps made while a request is pending are
        // ignored until success or error resets the flag.
        if (isChangeNuming) {
            return;
        }
        isChangeNuming = true;

        String url = "";
        //拼接+号，数量多
        if (isJia) {
            // The buyNum argument sent as num is the step size, not the new total; sum is the
            // total shown once the server accepts.
            url = "https://api.mall.example/home/Cart/incCart";
        } else {
            //拼接-号，数量少
            url = "https://api.mall.example/home/Cart/decCart";
        }

        HttpUtils.post(url)
                .tag(this)
                .param("cartId", cartId)
                .param("num", buyNum)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    //请求成功
                    @Override
                    public void success(String response) {
                        // An increase also checks the item. If that leaves every item in the shop
                        // checked, the shop checkbox is set too. The decrease path passes a null
                        // checkbox, which is read only in this branch.
                        if (isJia) {
                            tv.setText(String.valueOf(sum));
                            childList.get(childPosition).setBuyNum(String.valueOf(sum));
                            childCheckBox.setChecked(true);
                            childList.get(childPosition).setChecked(true);
                            boolean childAllSelect = false;
                            // The flag is set as soon as any unchecked sibling is found, so the
                            // shop is updated only when none is found.
                            for (int z = 0; z < childList.size(); z++) {
                                if (!childList.get(z).getChecked()) {
                                    childAllSelect = true;
                                    break;
                                }
                            } //is all select 是全选
                            if (!childAllSelect) {
                                updateParentCheckBox(childList.get(childPosition).getParentPosition(), true);
                            }
                        } else {
                            tv.setText(String.valueOf(sum));
                            childList.get(childPosition).setBuyNum(String.valueOf(sum));
                        }
                        checkIsAllSelect(false);
                        if (changeListener != null) {
                            changeListener.change();
                        }

                        // The lock is released only after the UI and the listeners have been
                        // updated.
                        isChangeNuming = false;
                    }

                    //请求失败
                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // The lock is released first, so the user can retry after any failure.
                        isChangeNuming = false;
                        // A 502 shows a busy-server message chosen by direction; any other error
                        // shows the server's info text.
                        if (error.code == 502) {
                            if (isJia) {
                                ToastUtils.showToast("添加失败、服务器有点忙不过来了");
                            } else {
                                ToastUtils.showToast("减少失败、服务器有点忙不过来了");
                            }
                        } else {
                            ToastUtils.showToast(error.info);
                        }
                    }
                });
    }

    /**
     * view holder  子条目的list
     */
    private static class ViewHolder {
        private TextView name;
        private CheckBox checkBox;
        private ImageView img_shop_logo;
        private MyListView listView;
    }

    /**
     * Adapter for one shop's goods; it reads the outer list for the shared mode and for goods ids,
     * and it calls the outer selection and quantity methods.
     */
    private class ItemAdapter extends BaseAdapter {
        private List<ShopCart.ShopListBean.GoodListBean> childList;
        private Context context;

        ItemAdapter(List<ShopCart.ShopListBean.GoodListBean> list, Context context) {
            this.context = context;
            this.childList = list;
        }



        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;
            // Views are looked up again on every bind, since no holder is stored on the item view.
            if (null == convertView) {
                //item view布局
                view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_child_item, parent, false);
            } else {
                view = convertView;
            }
            final CheckBox addCheckBox = (CheckBox) view.findViewById(R.id.add_chekbox);
            TextView tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            TextView tvProductPriceQI = (TextView) view.findViewById(R.id.tv_product_price_qi);
            ImageView ivProductImg = (ImageView) view.findViewById(R.id.iv_product_img);
            TextView tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
            final TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
            View priceLayoutJian = view.findViewById(R.id.priceView);
            View rlJian = view.findViewById(R.id.rl_jian);
            View rlJia = view.findViewById(R.id.rl_jia);
            View ivClick = view.findViewById(R.id.v_item_click);
            final LinearLayout llStock = (LinearLayout) view.findViewById(R.id.ll_stock);
            TextView tvReduce = (TextView) view.findViewById(R.id.tv_reduce);
            LinearLayout salesDealing = (LinearLayout) view.findViewById(R.id.ll_sales_dealing);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_good_status);
            View bottomLineView = view.findViewById(R.id.bottom_line);
            // The divider below the item is hidden only for the last item in the shop.
            if (position == childList.size() - 1) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
            // Stock arrives as a string and is parsed here. Zero means sold out; below ten, the
            // remaining count is shown, for example 3 gives the text with 3 left; ten or more
            // shows neither.
            final int numTest = Integer.parseInt(childList.get(position).getRealStock());
            if (numTest == 0) {
                //库存0 ，售罄修改字体
                llStock.setVisibility(View.GONE);
                salesDealing.setVisibility(View.VISIBLE);
                priceLayoutJian.setVisibility(View.GONE);
                tvStatus.setText("已售罄");
                tvProductName.setTextColor(context.getResources().getColor(R.color.gray_9a));
            } else if (numTest < 10) {//当库存小于10的时候，显示剩余数量
                llStock.setVisibility(View.VISIBLE);
                salesDealing.setVisibility(View.GONE);
                tvReduce.setVisibility(View.VISIBLE);
                tvReduce.setText("仅剩" + childList.get(position).getRealStock() + "件");
                // The price stepper is shown only when the first shop is in finish mode;
                // editAndFinish sets the same mode on every shop.
                priceLayoutJian.setVisibility(list.get(0).getCurrentMode() == FINISH_MODE ? View.VISIBLE : View.GONE);
                tvProductName.setTextColor(context.getResources().getColor(R.color.new_text_color01));
            } else {//正常状态
                tvProductName.setTextColor(context.getResources().getColor(R.color.new_text_color01));
                priceLayoutJian.setVisibility(list.get(0).getCurrentMode() == FINISH_MODE ? View.VISIBLE : View.GONE);
                salesDealing.setVisibility(View.GONE);
                tvReduce.setVisibility(View.GONE);
                llStock.setVisibility(View.GONE);
            }
            // The delisted state is applied after the stock branch, so it overrides any stock
            // display and replaces the status text.
            if (childList.get(position).isDown == 0) {
                //商品下架状态
                llStock.setVisibility(View.GONE);
                salesDealing.setVisibility(View.VISIBLE);
                priceLayoutJian.setVisibility(View.GONE);
                tvProductName.setTextColor(context.getResources().getColor(R.color.gray_9a));
                tvStatus.setText("已下架");
            }
            // Goods with status 5 lose the stepper and get grey text, whatever the stock or
            // delisted state.
            if (childList.get(position).goodStatus == 5) {

                llStock.setVisibility(View.GONE);
                priceLayoutJian.setVisibility(View.GONE);
                tvProductName.setTextColor(context.getResources().getColor(R.color.gray_9a));
            }
            tvProductName.setText(childList.get(position).getGoodsName());
            tvProductPriceQI.setText(childList.get(position).getSkuStr());
            //加载缩略图
            Glide.with(context).load(String.format("%s%s", childList.get(position).getImgs(), "_thumb"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_loading_default)
                    .error(R.drawable.img_loading_default)
                    .crossFade()
                    .into(ivProductImg);
            tvProductPrice.setText(String.format("￥%s", childList.get(position).getPrice()));
            tvCount.setText(childList.get(position).getBuyNum());

            //点击商品布局，跳转详情
            ivClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opening details is blocked for delisted goods, goods with no stock and goods
                    // with status 5.
                    if (childList.get(position).isDown == 0 || numTest <= 0 || childList.get(position).goodStatus == 5) {

                        return;
                    } else {
                        Intent intent = new Intent(context, ProductActivity.class);
                        // The goods id is read through the shop index stored on the bean, and it
                        // points to the same item as childList at this position.
                        intent.putExtra("goodsId", list.get(childList.get(position).getParentPosition()).getGoodList().get(position).getGoodsId());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    }
                }
            });
            //点击商品图片，跳转详情
            ivProductImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same gating and the same destination as tapping the item area.
                    if (childList.get(position).isDown == 0 || numTest <= 0 || childList.get(position).goodStatus == 5) {

                        return;
                    } else {
                        Intent intent = new Intent(context, ProductActivity.class);
                        intent.putExtra("goodsId", list.get(childList.get(position).getParentPosition()).getGoodList().get(position).getGoodsId());
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                    }
                }
            });

            boolean isChecked = childList.get(position).getChecked();
            addCheckBox.setChecked(isChecked);
            //点击了checkBox
            addCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking an item selects its shop only if every sibling is now checked.
                    if (!childList.get(position).getChecked()) {

                        childList.get(position).setChecked(true);

                        boolean isSelect = false;
                        for (int y = 0; y < childList.size(); y++) {
                            if (!childList.get(y).getChecked()) {
                                isSelect = true;
                                break;
                            }
                        }
                        if (!isSelect) {
                            //是全选，告诉更新父条目
                            updateParentCheckBox(childList.get(position).getParentPosition(), true);
                        }
                        if (changeListener != null) {
                            changeListener.change();
                        }
                    } else {
                        // Unchecking clears the shop flag first, since a shop can't stay selected
                        // with any item unchecked.
                        updateParentCheckBox(childList.get(position).getParentPosition(), false);
                        childList.get(position).setChecked(false);
                        if (changeListener != null) {
                            changeListener.change();
                        }
                    }
                    // Updates the whole-cart checkbox after either path.
                    checkIsAllSelect(false);
                }
            });
            //点击了"减"号；定义点击事件
            rlJian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mulBuy = childList.get(position).getMulBuy();//每次加减得步长
                    int minBuy = childList.get(position).getMinBuy();//最小购买量
                    // The current count is read from the displayed text, not from the bean, so it
                    // matches what the user sees.
                    int num = Integer.parseInt(tvCount.getText().toString());
                    int flag = num - mulBuy;
                    // For example, count 6, step 2 and minimum 5 give 4, which is below 5, so the
                    // decrease is refused.
                    if (flag < minBuy) {
                        ToastUtils.showToast("至少购买" + minBuy + "件宝贝！");
                        return;
                    } else {
                        //减少
                        //告诉服务器，加购和减了，然后返回，执行success 方法
                        changeNum(false, String.valueOf(childList.get(position).getMulBuy()), flag
                                , childList.get(position).getCartId(), tvCount, childList, position, null);

                    }
                }
            });
            //点击了"加"号；
            rlJia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mulBuy = childList.get(position).getMulBuy();//每次加减得步长
                    int num = Integer.parseInt(tvCount.getText().toString());
                    int realStock = Integer.parseInt(childList.get(position).getRealStock());
                    // For example, count 8, step 2 and stock 9 give 10, which is above 9, so the
                    // increase is refused.
                    int flag = num + mulBuy;
                    if (flag > realStock) {

                        ToastUtils.showToast("宝贝的数量不能超过商家库存哦！");
                        return;
                    } else {
                        //多了，就增加
                        changeNum(true, String.valueOf(childList.get(position).getMulBuy()), flag
                                , childList.get(position).getCartId(), tvCount, childList, position, addCheckBox);

                    }
                }
            });

            return view;
        }
    }
}
