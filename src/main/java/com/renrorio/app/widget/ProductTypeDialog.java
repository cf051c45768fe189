/*
 * Lets the user pick one member per option group of a goods item and a quantity, then adds that
 * combination to the cart or opens SubmitOrderActivity with it. setData must be called before the
 * dialog is first shown, because onCreate passes goods, skuses and list_sku to loadData. Each tap
 * on a member works out which members can still be chosen: it looks up stock for that member
 * together with the picks in the other groups. The tap also moves the group between map_type (no
 * choice yet) and map_name (chosen). Quantity input and both purchase actions stay blocked until
 * map_type is empty, and the count is then limited by the resolved stock and onceMaxnum.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.SubmitOrderActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.SkuAdapter;
import com.renrorio.app.model.Goods;
import com.renrorio.app.model.Skus;
import com.renrorio.app.widget.sku.BaseSkuModel;
import com.renrorio.app.widget.sku.ItemClickListener;
import com.renrorio.app.widget.sku.ProductModel;
import com.renrorio.app.widget.sku.Sku;
import com.renrorio.app.widget.sku.UiData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商品规格选择Dialog
 */
public class ProductTypeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private LinearLayout ll_content, ll_bottom;
    private RelativeLayout ll_top;
    private LinearLayout ll_blank;

    private TextView tv_type, tv_market_price, tv_price, tv_tishi, tv_multipleMsg;
    private Button btn_sure, btn_add_car, btn_buy_it_now;
    private ImageView img_bg;
    private EditText tv_count;
    private RelativeLayout rl_jian, rl_jia;

    /**
     * Copied from the resolved combination in uptype. They stay null until the first full pick
     * with stock, and keep their last values when a later full pick has no stock.
     */
    private String price, img, isPresell, presellTime;

    /**
     * stock is 0 until a combination is resolved. An onceMaxnum of 0 means no per-order cap, so
     * the count is then bounded by stock alone.
     */
    private long stock, onceMaxnum, subGoosId, realStock;

    private RecyclerView recyclerViewBottom;

    /**
     * Maps a group index to its group name for every group that has no chosen member yet. It
     * starts with all groups, and it is empty exactly when a full combination is picked; the
     * quantity and purchase code checks this.
     */
    private Map<Integer, String> map_type = new LinkedHashMap<>();
    /**
     * Display name of the chosen member per group index. The group's entry is added or removed
     * on every tap.
     */
    private Map<Integer, String> map_name = new LinkedHashMap<>();
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> list_entity = new ArrayList<>();

    /**
     * One chip list and one title per group, appended in group order so index i is group i. uptype
     * adds up their heights to place the presale hint.
     */
    public List<RecyclerView> recyclerViews = new ArrayList<>();
    public List<TextView> titles = new ArrayList<>();

    /**
     * Built in loadData: productStocks maps each combination's sku id string to its price and
     * stock data, and attributes holds one entry per option group.
     */
    private ProductModel SkuData;

    private Goods goods;
    private Skus[] skuses;
    private List<Skus> list_sku;

    /**
     * Parsed from goods in loadData, and left at 0 when the source string is empty. mulBuy is the
     * step used by the plus and minus buttons.
     */
    private int minBuy;
    private int mulBuy;

    /**
     * Holds one adapter per group, the combination result map and the members currently selected
     * across all groups.
     */
    UiData mUiData;
    /**
     * 1 shows the two-button bottom bar. Any other value shows a single confirm button whose
     * action this value picks: 0 adds to the cart, 2 or 3 opens the order screen, and 3 also skips
     * the presale hint.
     */
    int Type = 0;

    /**
     * First part of the goodIds extra sent to the order screen; it is also sent as its own extra.
     */
    String SpikeId = "0";

    private LayoutInflater inflater;

    /**
     * Uses the ListDialog style and closes when the user touches outside the window.
     */
    public ProductTypeDialog(Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public ProductTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * Must run before the first show, since onCreate hands these to loadData. The array and the
     * list are stored as references.
     */
    public void setData(Goods goods, Skus[] skuses, List<Skus> list_sku) {
        this.goods = goods;
        this.skuses = skuses;
        this.list_sku = list_sku;
    }


    /**
     * Full width, and as tall as the content; called from onCreate after setContentView.
     */
    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the window's Gravity flags, then shows the dialog.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity); //可设置dialog的位置
        show();
    }

    /**
     * Must be set before show, because onStart reads Type to choose the button layout.
     */
    public void setType(int type, String spikeId) {
        this.Type = type;
        this.SpikeId = spikeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_product_type_dialog);
        resize();
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_market_price = (TextView) findViewById(R.id.tv_market_price);
        img_bg = (ImageView) findViewById(R.id.img_bg);

        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        btn_add_car = (Button) findViewById(R.id.btn_add_car);
        btn_add_car.setOnClickListener(this);
        btn_buy_it_now = (Button) findViewById(R.id.btn_buy_it_now);
        btn_buy_it_now.setOnClickListener(this);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        rl_jian.setOnClickListener(this);
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        rl_jia.setOnClickListener(this);
        tv_count = (EditText) findViewById(R.id.tv_count);
        tv_multipleMsg = (TextView) findViewById(R.id.tv_multipleMsg);

        // Runs after every view it writes to has been found. tv_tishi, ll_top and ll_blank are
        // found afterwards, but they are only read inside tap handlers, which fire later.
        loadData(skuses);

        SkuAdapter skuTopAdapter = new SkuAdapter(mContext);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi01);
        tv_tishi.setText("");

        ll_top = (RelativeLayout) findViewById(R.id.ll_top);
        ll_blank = (LinearLayout) findViewById(R.id.ll_blank);

        // The count field starts non-focusable, so a tap only reaches the click listener below. It
        // becomes editable once every group has a choice.
        tv_count.setFocusable(false);

        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until every group has a choice, a tap only asks the user to pick the options.
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else {
                    tv_count.setFocusable(true);
                    tv_count.setFocusableInTouchMode(true);
                    tv_count.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The flag value 2 is InputMethodManager.SHOW_FORCED.
                    inputManager.showSoftInput(tv_count, 2);
                }
            }
        });

        // Attached after loadData has set the starting count, so that starting value is never
        // clamped.
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clamps the typed count to the range 1 to limit, where limit is stock when
                // onceMaxnum is 0 and min(onceMaxnum, stock) otherwise. Each correcting setText
                // fires this watcher again, and it stops because the new value is in range.
                // Example: stock 5 and onceMaxnum 3, typing 7 shows the limit toast and sets 3.
                // Empty text is reset to 1.
                if (!StringUtils.isEmpty(tv_count.getText().toString())) {
                    if (onceMaxnum == 0) {
                        if (Integer.parseInt(tv_count.getText().toString()) > stock) {
                            ToastUtils.showToast("最多只能购买" + stock + "件");
                            tv_count.setText(stock + "");
                        } else if (Integer.parseInt(tv_count.getText().toString()) < 1) {
                            ToastUtils.showToast("最少购买1件");
                            tv_count.setText("1");
                        }
                    } else {
                        if (Integer.parseInt(tv_count.getText().toString()) > Math.min(onceMaxnum, stock)) {
                            ToastUtils.showToast("最多只能购买" + Math.min(onceMaxnum, stock) + "件");
                            tv_count.setText(Math.min(onceMaxnum, stock) + "");
                        } else if (Integer.parseInt(tv_count.getText().toString()) < 1) {
                            ToastUtils.showToast("最少购买1件");
                            tv_count.setText("1");
                        }
                    }

                } else {
                    ToastUtils.showToast("最少购买1件");
                    tv_count.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after a correction replaces the text.
                tv_count.setSelection(tv_count.getText().length());
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Type 1 shows the add-to-cart and buy-now bar; every other type shows the single confirm
        // button.
        if (this.Type == 1) {
            btn_sure.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            btn_sure.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
        }
    }


    /**
     * Fills the header, builds the stock map and the option groups, renders one chip list per
     * group, marks members that start without stock and installs the tap handler that drives
     * selection. The caller passes the skuses field itself, so the loop bound over skus and the
     * indexing into skuses refer to the same array.
     */
    private void loadData(Skus[] skus) {

        tv_price.setText("¥ " + goods.getMemberPrice());
        tv_market_price.setText(goods.getMarketPrice());
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        if (StringUtils.isEmpty(goods.getMultipleMsg())) {
            tv_multipleMsg.setVisibility(View.GONE);
        } else {
            tv_multipleMsg.setText(goods.getMultipleMsg());
        }

        Glide
                .with(mContext)
                .load(goods.getImgs()[0] + "_acollection")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_product_detail_small) //设置占位图
                .error(R.drawable.img_product_detail_small) //设置错误图片
                .crossFade()
                .into(img_bg);

        // Shows 0 when the goods has no minimum purchase.
        tv_count.setText(StringUtils.isEmpty(goods.getMinBuy()) ? "0" : goods.getMinBuy());

        if (!StringUtils.isEmpty(goods.getMinBuy())) {
            this.minBuy = Integer.parseInt(goods.getMinBuy());
        }

        if (!StringUtils.isEmpty(goods.getMulBuy())) {
            this.mulBuy = Integer.parseInt(goods.getMulBuy());
        }

        mUiData = new UiData();
        SkuData = new ProductModel();

        // Each combination is keyed by its getSkuIds string; Sku.skuCollection derives the lookup
        // map from these entries.
        for (int i = 0; i < list_sku.size(); i++) {
            SkuData.getProductStocks().put(list_sku.get(i).getSkuIds(), new BaseSkuModel(
                    list_sku.get(i).getPrice(),
                    Long.valueOf(list_sku.get(i).getRealStock()),
                    Long.valueOf(list_sku.get(i).getOnceMaxNum()),
                    Long.valueOf(list_sku.get(i).getSubGoodsId()),
                    list_sku.get(i).getSubImg(),
                    list_sku.get(i).getIsPresell(),
                    list_sku.get(i).getPresellTime()
            ));
        }

        // Each group takes its name from getSubValue. Each of its members is tagged with the
        // group's getSubId as group id, its sku id as member id and its value as display name.
        for (int i = 0; i < skus.length; i++) {
            ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
            attributesEntity.setName(skuses[i].getSubValue());
            for (int j = 0; j < skuses[i].getSkuValues().length; j++) {
                attributesEntity.getAttributeMembers().add(j, new ProductModel.AttributesEntity.AttributeMembersEntity(skuses[i].getSubId(),
                        Integer.valueOf(skuses[i].getSkuValues()[j].getSkuId()),
                        skuses[i].getSkuValues()[j].getSkuValue()
                ));
            }
            SkuData.getAttributes().add(i, attributesEntity);
        }

        // One inflated title plus one chip list per group. The chip layout puts at most four chips
        // per row, left aligned, with scrolling turned off.
        for (int i = 0; i < SkuData.getAttributes().size(); i++) {
            final View view = getLayoutInflater().inflate(R.layout.layout_sku_bottom, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(SkuData.getAttributes().get(i).getName());
            recyclerViewBottom = (RecyclerView) view.findViewById(R.id.recycler_bottom);
            SkuAdapter adapter = new SkuAdapter(SkuData.getAttributes().get(i).getAttributeMembers());
            mUiData.getAdapters().add(adapter);
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager
                    .newBuilder(getContext())
                    .setChildGravity(Gravity.LEFT)     //视图之间的对齐方式
                    .setScrollingEnabled(false)         //设置是否可以滚动
                    .setMaxViewsInRow(4)
                    .setGravityResolver(new IChildGravityResolver() {
                        @Override
                        public int getItemGravity(int position) {
                            return Gravity.LEFT ;
                        }
                    })
                    .setRowStrategy(1)
                    .setOrientation(1)    //滚动方向
                    .build();
            recyclerViewBottom.setLayoutManager(chipsLayoutManager);//设置第三方布局管理器
            recyclerViewBottom.addItemDecoration(new SpacingItemDecoration(
                    getContext().getResources().getDimensionPixelOffset(R.dimen.item_space_h),
                    getContext().getResources().getDimensionPixelOffset(R.dimen.item_space_v))
            );
            recyclerViewBottom.setAdapter(adapter);
            ll_content.addView(view);
            // Appended in the same order as the adapters, so titles, recyclerViews and the mUiData
            // adapters share the same indexes.
            titles.add(tv_title);
            recyclerViews.add(recyclerViewBottom);
        }
        // The result map is looked up below both by a single member id and by member ids joined
        // with '-' in group-id order.
        mUiData.setResult(Sku.skuCollection(SkuData.getProductStocks()));
        for (SkuAdapter adapter : mUiData.getAdapters()) {
            adapter.setOnClickListener(new ItemClickListener(mUiData, adapter));
        }

        StringBuffer sb = new StringBuffer();

        // 规格状态：0 可选，1 已选中，2 无货
        for (int j = 0; j < mUiData.getAdapters().size(); j++) {
            for (ProductModel.AttributesEntity.AttributeMembersEntity attributeMembersEntity : mUiData.getAdapters().get(j).getAttributeMembersEntities()) {
                // A member with no entry under its own id, or with zero stock, starts as
                // unavailable.
                if (mUiData.getResult().get(attributeMembersEntity.getAttributeMemberId() + "") == null || mUiData.getResult().get(attributeMembersEntity.getAttributeMemberId() + "").getStock() <= 0) {
                    // 无货或者库存小于等于0
                    attributeMembersEntity.setStatus(2);
                }
            }

            sb.append(SkuData.getAttributes().get(j).getName() + " ");
            // Every group starts unchosen, so the header first prompts for all group names.
            map_type.put(j, SkuData.getAttributes().get(j).getName());
        }

        tv_type.setText("请选择 " + sb.toString());

        for (int i = 0; i < mUiData.getAdapters().size(); i++) {
            final SkuAdapter currentAdapter = mUiData.getAdapters().get(i);
            // finalI fixes this adapter's group index so the handler updates map_type and map_name
            // for the right group.
            final int finalI = i;
            currentAdapter.setOnClickListener(new SkuAdapter.OnClickListener() {
                @Override
                public void onItemClickListener(View view2, int position) {
                    // Taps on unavailable members do nothing.
                    if (currentAdapter.getAttributeMembersEntities().get(position).getStatus() == 2) {
                        // 无货或者库存小于等于0
                        return;
                    }
                    // Each member is compared with the current selection. A tap on the selected
                    // member clears it, and a tap on another member moves the selection to that
                    // member.
                    for (ProductModel.AttributesEntity.AttributeMembersEntity b : currentAdapter.getAttributeMembersEntities()) {
                        if (b == currentAdapter.getCurrentSelectedItem()) {
                            // 先将已选中的item重置为可选状态
                            b.setStatus(0);
                            currentAdapter.setCurrentSelectedItem(null);
                            tv_tishi.setVisibility(View.GONE);
                        } else if (b.equals(currentAdapter.getAttributeMembersEntities().get(position))) {
                            b.setStatus(1);
                            currentAdapter.setCurrentSelectedItem(b);
                        } else {
                            b.setStatus(b.getStatus() == 2 ? 2 : 0);
                        }
                    }

                    // Rebuilt from every group's current selection, so it holds at most one member
                    // per group.
                    mUiData.getSelectedEntities().clear();
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        if (mUiData.getAdapters().get(i).getCurrentSelectedItem() != null) {
                            mUiData.getSelectedEntities()
                                    .add(mUiData.getAdapters().get(i).getCurrentSelectedItem());
                        }
                    }

                    for (int j = 0; j < mUiData.getAdapters().size(); j++) {
                        for (ProductModel.AttributesEntity.AttributeMembersEntity d : mUiData.getAdapters().get(j).getAttributeMembersEntities()) {
                            // First check: availability by the member's own id, keeping the
                            // selected flag on the group's current choice.
                            if (mUiData.getResult().get(d.getAttributeMemberId() + "") != null && mUiData.getResult().get(d.getAttributeMemberId() + "").getStock() > 0) {
                                if (d.equals(mUiData.getAdapters().get(j).getCurrentSelectedItem())) {
                                    d.setStatus(1);
                                } else {
                                    d.setStatus(0);
                                }
                            } else {
                                d.setStatus(2);
                            }

                            List<ProductModel.AttributesEntity.AttributeMembersEntity> strings_ = new ArrayList<ProductModel.AttributesEntity.AttributeMembersEntity>();

                            // The member combined with the other groups' current picks decides its
                            // final state. d is put first so that the stable sort and the
                            // duplicate removal below keep d over its own group's pick.
                            strings_.add(d);
                            strings_.addAll(mUiData.getSelectedEntities());

                            // 按规格组排序
                            for (int k = 0; k < strings_.size() - 1; k++) {

                                // Bubble sort by group id that swaps only on a strictly larger id,
                                // so equal ids keep their order. Example: groups 10 and 20 with
                                // picks 101 and 202, and d = 201 in group 20. The list [201, 101,
                                // 202] becomes [101, 201, 202].
                                for (int m = 0; m < strings_.size() - 1 - k; m++) {
                                    if (strings_.get(m).getAttributeGroupId() > strings_.get(m + 1).getAttributeGroupId()) {
                                        ProductModel.AttributesEntity.AttributeMembersEntity temp = strings_.get(m);
                                        strings_.set(m, strings_.get(m + 1));
                                        strings_.set(m + 1, temp);
                                    }
                                }

                            }
                            // 同一规格组只保留一个
                            for (int k = 0; k < strings_.size() - 1; k++) {

                                for (int m = 0; m < strings_.size() - 1 - k; m++) {
                                    // Drops the later of two neighbouring members of the same
                                    // group. In the example 202 is removed and the key becomes
                                    // "101-201". A group appears at most twice here, as d and as
                                    // its own pick.
                                    if (strings_.get(m).getAttributeGroupId() == (strings_.get(m + 1).getAttributeGroupId())) {
                                        strings_.remove(m + 1);
                                    }

                                }

                            }
                            StringBuffer sb01 = new StringBuffer();
                            for (ProductModel.AttributesEntity.AttributeMembersEntity string : strings_) {
                                sb01.append(string.getAttributeMemberId() + "-");
                            }

                            // substring drops the trailing '-'. The list always holds d, so the
                            // buffer is never empty. A missing or stockless combination marks d
                            // unavailable; otherwise d keeps its selected or selectable state.
                            if (mUiData.getResult().get(sb01.substring(0, sb01.length() - 1)) == null || mUiData.getResult().get(sb01.substring(0, sb01.length() - 1)).getStock() <= 0) {
                                d.setStatus(2);
                            } else {
                                d.setStatus(d.getStatus() == 1 ? 1 : 0);
                            }

                        }


                        // Redraws each group after all of its members have been re-evaluated.
                        mUiData.getAdapters().get(j).notifyDataSetChanged();
                    }

                    // Moves the group between the unselected names and the chosen names,
                    // so map_type empties exactly when every group has a choice.
                    if (currentAdapter.getCurrentSelectedItem() != null) {
                        map_name.put(finalI, currentAdapter.getCurrentSelectedItem().getName());
                        map_type.remove(finalI);
                    } else {
                        map_name.remove(finalI);
                        // Re-adding puts the group at the end of the LinkedHashMap, which is why
                        // uptype sorts both maps by key before building text.
                        map_type.put(finalI, SkuData.getAttributes().get(finalI).getName());
                    }

                    uptype(map_type, map_name, view2, position, currentAdapter, finalI);
                }

            });
        }
    }

    /**
     * Updates the header for the current picks. With every group chosen, it resolves the
     * combination and shows its price, image and optional presale hint. Otherwise it prompts for
     * the remaining groups and puts back the goods member price. view and group are the tapped
     * chip and its group index, used only to place the hint.
     */
    private void uptype(Map<Integer, String> map_type, Map<Integer, String> mapN, View view, int position, SkuAdapter currentAdapter, int group) {

        if (map_type.size() <= 0) {
            StringBuffer sb = new StringBuffer();
            // map_name is not empty here: each group sits in exactly one of the two maps, and a
            // tap means there is at least one group. So sortMapByKey does not return null.
            Map<Integer, String> hashMap = sortMapByKey(mapN);
            for (String str : hashMap.values()) {
                sb.append("\"" + str + "\" ");
            }

            StringBuffer sb1 = new StringBuffer();
            // Uses chosen ids ordered by group id to build the same "-" key format used for the
            // results.
            List<ProductModel.AttributesEntity.AttributeMembersEntity> chosen = new ArrayList<ProductModel.AttributesEntity.AttributeMembersEntity>(mUiData.getSelectedEntities());
            Collections.sort(chosen, new Comparator<ProductModel.AttributesEntity.AttributeMembersEntity>() {
                @Override
                public int compare(ProductModel.AttributesEntity.AttributeMembersEntity a, ProductModel.AttributesEntity.AttributeMembersEntity b) {
                    return a.getAttributeGroupId() < b.getAttributeGroupId() ? -1 : (a.getAttributeGroupId() > b.getAttributeGroupId() ? 1 : 0);
                }
            });
            for (ProductModel.AttributesEntity.AttributeMembersEntity str : chosen) {
                sb1.append(str.getAttributeMemberId() + "-");
            }
            //库存大于0
            if (mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)) != null && mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getStock() > 0) {
                price = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getPrice();
                stock = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getStock();
                onceMaxnum = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getOnceMaxnum();
                subGoosId = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getSubGoodsId();
                img = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getSubImg();
                isPresell = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getIsPresell();
                presellTime = mUiData.getResult().get(sb1.substring(0, sb1.length() - 1)).getPresellTime();
            }

            if (Type != 3) {
                // isPresell is the flag copied from the resolved combination above.
                if (isPresell.equals("1")) {
                    //预售商品
                    RelativeLayout.LayoutParams layoutParams = new
                            RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    int height_s = 0;
                    // Top margin: top bar and blank strip, plus the chip lists of the groups above
                    // the tapped one, plus the titles down to and including its own, plus the
                    // chip's top inside its list, minus 28dp. Example: 300 + 20 + 150 (one list
                    // above) + 80 (two titles) + 60 - 84 (28dp at density 3) = 526 px.
                    for (int i = 0; i < group; i++) {
                        height_s += recyclerViews.get(i).getHeight();
                    }

                    int height_t = 0;
                    for (int i = 0; i <= group; i++) {
                        height_t += titles.get(i).getHeight();
                    }

                    int height = ll_top.getHeight() + ll_blank.getHeight() + height_s + height_t + view.getTop() - DeviceUtils.dipToPX(mContext, 28);
                    // The left margin lines the hint up with the tapped chip.
                    layoutParams.setMargins(view.getLeft(), height, 0, 0);
                    tv_tishi.setText(presellTime);
                    tv_tishi.setLayoutParams(layoutParams);
                    tv_tishi.setVisibility(View.VISIBLE);
                } else {
                    tv_tishi.setVisibility(View.GONE);
                }
            }

            Glide
                    .with(mContext)
                    .load(img)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_product_detail_small) //设置占位图
                    .error(R.drawable.img_product_detail_small) //设置错误图片
                    .crossFade()
                    .into(img_bg);
            tv_price.setText("¥ " + price);
            tv_type.setText("已选择 " + sb.toString());
            // The market price is hidden while a full combination is shown, and shown again in the
            // prompt branch.
            tv_market_price.setVisibility(View.GONE);
        } else {
            StringBuffer sb = new StringBuffer();
            // map_type is not empty in this branch, so the sorted map is never null.
            Map<Integer, String> hashMap = sortMapByKey(map_type);
            for (String str : hashMap.values()) {
                sb.append(str + " ");
            }
            tv_type.setText("请选择 " + sb.toString());
            tv_market_price.setVisibility(View.VISIBLE);
            // Only the price goes back to the goods member price; the image and the copied
            // combination fields keep their last values.
            tv_price.setText("¥ " + goods.getMemberPrice());
        }


    }

    /**
     * 使用 Map按key进行排序
     *
     * @param map
     * @return
     */
    public Map<Integer, String> sortMapByKey(Map<Integer, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<Integer, String> sortMap = new TreeMap<Integer, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Plain ascending Integer order for the TreeMap in sortMapByKey.
     */
    class MapKeyComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer o1, Integer o2) {

            return o1.compareTo(o2);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_car:
                // stock is 0 before a combination is resolved. So while minBuy is above 0, these
                // buttons report insufficient stock until a full pick with stock exists.
                if (stock < minBuy) {
                    ToastUtils.showToast("库存不足");
                } else {
                    AddToCart();
                }
                break;
            case R.id.btn_buy_it_now:
                if (stock < minBuy) {
                    ToastUtils.showToast("库存不足");
                } else {
                    GoToSubmitActivity();
                }

                break;
            case R.id.btn_sure:
                // Type 1 never gets here because its confirm button is hidden. Types other than 0,
                // 2 and 3 do nothing.
                if (Type == 0) {
                    AddToCart();
                } else if (Type == 2 || Type == 3) {
                    GoToSubmitActivity();
                }

                break;
            case R.id.rl_jia:
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else {
                    // Steps up by mulBuy while the count is below the cap, which is stock, or
                    // onceMaxnum when that is smaller. A step can overshoot: with stock 5, mulBuy
                    // 2 and count 4, setText(6) fires the watcher, which resets the count to 5. A
                    // mulBuy of 0 leaves the count unchanged.
                    if (onceMaxnum == 0) {
                        int intCount = Integer.valueOf(tv_count.getText().toString());
                        if (intCount < stock) {
                            intCount += mulBuy;
                            tv_count.setText(String.valueOf(intCount));
                        } else {
                            ToastUtils.showToast("不能再加了");
                        }
                    } else {
                        int intCount = Integer.valueOf(tv_count.getText().toString());

                        if (onceMaxnum < stock) {
                            if (intCount < onceMaxnum) {
                                intCount += mulBuy;
                                tv_count.setText(String.valueOf(intCount));
                            } else {
                                ToastUtils.showToast("一次只能购买这么多了");
                            }
                        } else {
                            if (intCount < stock) {
                                intCount += mulBuy;
                                tv_count.setText(String.valueOf(intCount));
                            } else {
                                ToastUtils.showToast("只能购买这么多");
                            }

                        }

                    }
                }
                break;
            case R.id.rl_jian:
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else {
                    int intCount = Integer.valueOf(tv_count.getText().toString());
                    // Steps down by mulBuy while the count is above minBuy. A step below 1 is
                    // raised back to 1 by the watcher; for example, minBuy 1, mulBuy 2 and count 2
                    // gives 0, then 1.
                    if (intCount > minBuy) {
                        intCount -= mulBuy;
                        tv_count.setText(String.valueOf(intCount));
                    } else {
                        ToastUtils.showToast("不能再减了");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a full combination. The goodIds extra joins SpikeId, the goods id, the resolved
     * sub-goods id and the count with underscores, for example "0_123_456_2" with the default
     * SpikeId. The dialog is cancelled after the order screen is started.
     */
    private void GoToSubmitActivity() {
        if (map_type.size() <= 0) {
            Intent intent = new Intent(mContext, SubmitOrderActivity.class);
            int intCount = Integer.valueOf(tv_count.getText().toString());
            intent.putExtra("goodIds", SpikeId + "_" + goods.getGoodsId() + "_" + subGoosId + "_" + intCount);
            intent.putExtra("SpikeId", SpikeId);
            mContext.startActivity(intent);
            cancel();
        } else {
            ToastUtils.showToast("请选择购买的商品");
        }
    }

    private void AddToCart() {
        // The goods-level presale flag blocks adding to the cart, whatever combination is chosen.
        if (goods.getIsPresell().equals("1")) {
            ToastUtils.showToast("此商品为预售商品，不能加入购物车！");
        } else {
            // success counts successful adds and is reset on each attempt.
            success = 0;
            if (map_type.size() <= 0) {
                int intCount = Integer.valueOf(tv_count.getText().toString());
                requestData(String.valueOf(subGoosId), intCount);
            } else {
                ToastUtils.showToast("请选择购买的商品");
            }
        }
    }

    private int success = 0;

    /**
     * Posts the session id from shared preferences, the goods id, the resolved sub-goods id and
     * the count. On success it counts the add, shows a toast and closes the dialog only when a
     * success listener is set. On error it shows the server message and the dialog stays open.
     */
    private void requestData(String subGoosId, int intCount) {
        HttpUtils.post("https://api.store.example/home/Cart/addToCart").tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("mainGoodsId", goods.getGoodsId())
                .param("subGoodsId", subGoosId)
                .param("num", intCount + "")
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String o) {
                success++;
                ToastUtils.showToast("添加成功，宝贝已在购物车等您啦");
                if (successListener != null) {
                    successListener.onSuccess();
                    dismiss();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
            }
        });
    }

    /**
     * Told after each successful cart add, just before the dialog is dismissed; without it the
     * dialog stays open.
     */
    private SuccessListener successListener = null;

    public void setOnSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }

    public interface SuccessListener {
        void onSuccess();
    }

}
