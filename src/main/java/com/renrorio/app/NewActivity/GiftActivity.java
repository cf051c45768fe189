/*
 * Shows a bottom-anchored gift sheet where the user picks one value per SKU attribute group, a
 * total quantity, a quantity per friend, a claim time limit and who pays shipping, then opens
 * GiftMessageActivity with those choices. onCreate reads the goods, attribute groups and
 * purchasable combinations from the intent, and loadData turns them into a ProductModel, one chip
 * RecyclerView per group and a stock lookup map in mUiData. Each group's click handler recomputes
 * every chip's status (0 normal, 1 selected, 2 not clickable) by looking up '-'-joined member-id
 * keys, keeps map_type and map_name in step, and calls uptype, which stores the chosen
 * combination's price, stock and limits once every group is chosen. onClick's quantity, time and
 * confirm actions read that stored state. The activity registers on the Otto bus in onCreate and
 * unregisters in finish; ViewState events re-show the content or close the sheet.
 */
package com.renrorio.app.NewActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.squareup.otto.Subscribe;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.Utils.otto.BusProvider;
import com.renrorio.app.adapter.SkuAdapter;
import com.renrorio.app.model.Goods;
import com.renrorio.app.model.Skus;
import com.renrorio.app.model.ViewSate;
import com.renrorio.app.widget.pickerview.builder.OptionsPickerBuilder;
import com.renrorio.app.widget.pickerview.listener.OnOptionsSelectChangeListener;
import com.renrorio.app.widget.pickerview.listener.OnOptionsSelectListener;
import com.renrorio.app.widget.pickerview.view.OptionsPickerView;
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
 * One onClick switch serves every view that initView registers with this listener.
 */
public class GiftActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_content, ll_bottom, ll_blank;
    private TextView tv_type, tv_price, tv_market_price, tv_multipleMsg, tv_time, tv_x_count, tv_gift_txt, tv_tishi;
    private EditText tv_count;
    private ImageView img_bg, img_freight;
    private LayoutInflater inflater;
    private Button btn_sure, btn_add_car, btn_buy_it_now;
    private RelativeLayout ll_top, rl_jian, rl_jia, rl_content, rl_time, rl_x_jia, rl_x_jian;
    private List<Integer> list_num;
    private RecyclerView recyclerViewBottom;
    /**
     * Group index to group name for groups with no chosen value; loadData fills it with every
     * group, so an empty map means the selection is complete, which the confirm, plus and minus
     * actions require.
     */
    private Map<Integer, String> map_type = new LinkedHashMap<>();
    /**
     * Group index to the chosen value's name; it is non-empty whenever map_type is empty and at
     * least one group exists.
     */
    private Map<Integer, String> map_name = new LinkedHashMap<>();
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> list_entity = new ArrayList<>();
    /**
     * Both lists hold one entry per attribute group in group order, so index i lines up with
     * adapter i and with the map keys; uptype sums their heights to place the presale tip.
     */
    public List<RecyclerView> recyclerViews = new ArrayList<>();
    public List<TextView> titles = new ArrayList<>();
    private Goods goods;
    /**
     * Attribute groups with their values; each entry becomes one chip row.
     */
    private Skus[] skuses;
    /**
     * One entry per purchasable combination, carrying its id key, price, stock, per-order limit
     * and sub-goods id.
     */
    private List<Skus> list_sku;
    /**
     * price and img are overwritten by uptype only when the chosen combination has stock;
     * giftEtime is parsed as a count of seconds by the time picker and the confirm check.
     */
    private String price, img, giftStime, giftEtime;
    /**
     * onceMaxnum is the per-order limit where 0 means no limit; stock is the chosen combination's
     * stock and is the upper bound the count watcher enforces.
     */
    private long realStock, onceMaxnum, subGoosId, stock;
    /**
     * minBuy and mulBuy stay 0 when the goods leave them empty; timeS is the picked claim limit in
     * seconds and stays 0 until the picker is confirmed.
     */
    private int minBuy, mulBuy, timeS;
    /**
     * True while the shipping switch is on, which GiftText words as the sender paying the
     * shipping.
     */
    private boolean is_freight;
    private Context mContext;
    private ProductModel SkuData;
    private OptionsPickerView timeOptions;
    /**
     * time_txt is the longest allowed duration as text, built when the time row is tapped and
     * reused by the confirm toast.
     */
    private String time_txt, presellTime, isPresell;
    /**
     * Holds the per-group adapters, the currently selected members and the stock lookup map built
     * from the combinations.
     */
    UiData mUiData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        mContext = this;
        // Pins the window to the bottom of the screen so the activity sits like a sheet over the
        // previous screen.
        getWindow().setGravity(Gravity.BOTTOM);
        // This registration must be matched by the unregister in finish, which is also the path
        // onBackPressed takes.
        BusProvider.getInstance().register(this);
        resize();
        Intent intent = getIntent();
        if (intent != null) {
            goods = (Goods) intent.getSerializableExtra("goods");
            skuses = (Skus[]) intent.getSerializableExtra("skus");
            list_sku = (List<Skus>) intent.getSerializableExtra("list_sku");
            // The goods extra is required: its gift times are read here without a null check.
            giftStime = goods.getGiftStime();
            giftEtime = goods.getGiftEtime();
            // initView runs only after all three extras are read, because loadData needs goods,
            // skuses and list_sku.
            initView();
        }
    }

    public void resize() {
        // Full screen width, height wrapped to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_market_price = (TextView) findViewById(R.id.tv_market_price);
        img_bg = (ImageView) findViewById(R.id.img_bg);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_jian = (RelativeLayout) findViewById(R.id.rl_jian);
        rl_jian.setOnClickListener(this);
        rl_jia = (RelativeLayout) findViewById(R.id.rl_jia);
        rl_jia.setOnClickListener(this);
        tv_count = (EditText) findViewById(R.id.tv_count);
        tv_multipleMsg = (TextView) findViewById(R.id.tv_multipleMsg);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        rl_time.setOnClickListener(this);
        rl_x_jia = (RelativeLayout) findViewById(R.id.rl_x_jia);
        rl_x_jia.setOnClickListener(this);
        rl_x_jian = (RelativeLayout) findViewById(R.id.rl_x_jian);
        rl_x_jian.setOnClickListener(this);
        // loadData installs the chip click handlers before tv_tishi and ll_top are looked up
        // below; this works because no click can arrive until onCreate has returned.
        loadData(skuses);
        new SkuAdapter(mContext);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi01);
        tv_tishi.setText("");
        ll_top = (RelativeLayout) findViewById(R.id.ll_top);
        ll_blank = (LinearLayout) findViewById(R.id.ll_blank);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_x_count = (TextView) findViewById(R.id.tv_x_count);
        tv_gift_txt = (TextView) findViewById(R.id.tv_gift_txt);
        img_freight = (ImageView) findViewById(R.id.iv_push);
        img_freight.setOnClickListener(this);
        // The shipping switch starts on, with its pressed drawable.
        is_freight = true;
        img_freight.setBackgroundResource(R.drawable.img_kaiguan_press);
        // The count cannot be typed; it changes only through the plus and minus rows, whose
        // setText calls still pass through the watcher below.
        tv_count.setFocusable(false);

        // Added after loadData has set the starting count, so that first setText is not checked.
        // Later changes are clamped to the range 1 to stock: with stock 5, text "8" shows a toast
        // and becomes "5", and the watcher fires again on "5" and leaves it alone; empty text
        // becomes "1".
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString())) {
                    if (Integer.parseInt(s.toString()) > stock) {
                        ToastUtils.showToast("最多只能购买" + stock + "件");
                        tv_count.setText(stock + "");
                    } else if (Integer.parseInt(s.toString()) < 1) {
                        ToastUtils.showToast("最少购买1件");
                        tv_count.setText("1");
                    }
                } else {
                    ToastUtils.showToast("最少购买1件");
                    tv_count.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after each rewrite.
                tv_count.setSelection(tv_count.getText().length());
            }
        });
        // Parses both count texts as integers, so tv_x_count must already hold a number when the
        // view is set up.
        GiftText(is_freight);
    }

    private void loadData(Skus[] mSkuses) {
        tv_price.setText("¥ " + goods.getMemberPrice());
        tv_market_price.setText(goods.getMarketPrice());
        // Draws the market price with a strike-through line.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        if (StringUtils.isEmpty(goods.getMultipleMsg())) {
            tv_multipleMsg.setVisibility(View.GONE);
        } else {
            tv_multipleMsg.setText(goods.getMultipleMsg());
        }
        // Loads the first goods image URL with a suffix appended, and falls back to the
        // placeholder on error.
        Glide.with(this)
                .load(goods.getImgs()[0] + "_acollection")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_product_detail_small)
                .error(R.drawable.img_product_detail_small)
                .crossFade()
                .into(img_bg);
        // The minimum purchase is the starting count, or "0" when the goods give none.
        tv_count.setText(StringUtils.isEmpty(goods.getMinBuy()) ? "0" : goods.getMinBuy());
        if (!StringUtils.isEmpty(goods.getMinBuy())) {
            minBuy = Integer.parseInt(goods.getMinBuy());
        }
        if (!StringUtils.isEmpty(goods.getMulBuy())) {
            mulBuy = Integer.parseInt(goods.getMulBuy());
        }

        mUiData = new UiData();
        SkuData = new ProductModel();
        // Stock table: each combination is stored under its own id key string, which
        // Sku.skuCollection expands into the lookup map below.
        for (int i = 0; i < list_sku.size(); i++) {
            SkuData.getProductStocks().put(list_sku.get(i).getSkuIds(), new BaseSkuModel(
                    list_sku.get(i).getPrice(), Long.valueOf(list_sku.get(i).getRealStock()),
                    Long.valueOf(list_sku.get(i).getOnceMaxNum()), Long.valueOf(list_sku.get(i).getSubGoodsId()),
                    list_sku.get(i).getSubImg(), list_sku.get(i).getIsPresell(), list_sku.get(i).getPresellTime()));
        }

        // One AttributesEntity per group; each member records the group's sub id as its group id,
        // its parsed sku id as member id, and its display value.
        for (int i = 0; i < skuses.length; i++) {
            ProductModel.AttributesEntity attributesEntity = new ProductModel.AttributesEntity();
            attributesEntity.setName(skuses[i].getSubValue());
            for (int j = 0; j < skuses[i].getSkuValues().length; j++) {
                attributesEntity.getAttributeMembers().add(j, new ProductModel.AttributesEntity.AttributeMembersEntity(
                        skuses[i].getSubId(),Integer.valueOf(skuses[i].getSkuValues()[j].getSkuId()),
                        skuses[i].getSkuValues()[j].getSkuValue()));
            }
            SkuData.getAttributes().add(i, attributesEntity);
        }

        // For each group this inflates a title and a non-scrolling chip list, left-aligned with at
        // most four chips per row, appends it to ll_content, and records the title and list in
        // group order.
        for (int i = 0; i < SkuData.getAttributes().size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.layout_sku_bottom, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(SkuData.getAttributes().get(i).getName());
            recyclerViewBottom = (RecyclerView) view.findViewById(R.id.recycler_bottom);
            final SkuAdapter adapter = new SkuAdapter(SkuData.getAttributes().get(i).getAttributeMembers());
            mUiData.getAdapters().add(adapter);
            ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this)
                    .setChildGravity(Gravity.LEFT)//多余的space如何处理
                    .setScrollingEnabled(false)
                    .setMaxViewsInRow(4)
                    .setGravityResolver(new IChildGravityResolver() {
                        @Override
                        public int getItemGravity(int position) {
                            return Gravity.LEFT;
                        }
                    })
                    .setRowStrategy(1)
                    .setOrientation(1)
                    .build();

            RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_space_h),
                    getResources().getDimensionPixelOffset(R.dimen.item_space_v));

            recyclerViewBottom.setLayoutManager(chipsLayoutManager);
            recyclerViewBottom.addItemDecoration(itemDecoration);
            recyclerViewBottom.setAdapter(adapter);

            ll_content.addView(view);

            titles.add(tv_title);
            recyclerViews.add(recyclerViewBottom);
        }
        // The lookup map is queried below with a single member id and with ids ordered by group id
        // and joined by "-"; a missing key or stock of 0 or less means that choice cannot be
        // bought.
        mUiData.setResult(Sku.skuCollection(SkuData.getProductStocks()));


        for (final SkuAdapter adapter : mUiData.getAdapters()) {
            adapter.setOnClickListener(new ItemClickListener(mUiData, adapter));
        }
        // The first pass disables chips whose single id has no stock and collects every group
        // name, so the header starts as a list of all groups to choose.
        StringBuffer stringBuffer = new StringBuffer();
        //标记没有库存的item，并收集各组名称
        for (int i = 0; i < mUiData.getAdapters().size(); i++) {
            //当前adapter中的每一项
            for (ProductModel.AttributesEntity.AttributeMembersEntity entity : mUiData.getAdapters()
                    .get(i).getAttributeMembersEntities()) {
                //遍历找出每个组内的item的状态
                if (!(mUiData.getResult().get(entity.getAttributeMemberId() + "") != null) ||
                        mUiData.getResult().get(entity.getAttributeMemberId() + "").getStock() <= 0) {
                    //如果该item组合没有库存量则标记为不可点击
                    entity.setStatus(2);
                }
            }
            stringBuffer.append(SkuData.getAttributes().get(i).getName() + " ");
            map_type.put(i, SkuData.getAttributes().get(i).getName());
        }

        tv_type.setText("请选择 " + stringBuffer.toString());

        for (int a = 0; a < mUiData.getAdapters().size(); a++) {
            // finalX pins the group index for this handler; it is the key used in map_type and
            // map_name.
            final int finalX = a;
            final SkuAdapter currentAdapter = mUiData.getAdapters().get(a);
            currentAdapter.setOnClickListener(new SkuAdapter.OnClickListener() {
                @Override
                public void onItemClickListener(View item, int position) {

                    // Chips marked 2 ignore clicks entirely.
                    if (currentAdapter.getAttributeMembersEntities().get(position).getStatus() == 2) {
                        //如果被标记则不可点击
                        return;
                    }
                    // Toggle rule: clicking the selected chip clears it and hides the presale tip,
                    // clicking another chip selects it, and the rest return to 0 unless marked 2.
                    for (ProductModel.AttributesEntity.AttributeMembersEntity entity : currentAdapter
                            .getAttributeMembersEntities()) {
                        //遍历出当前adapter的每项,如果是点击的则置1或0
                        if (entity == (currentAdapter.getCurrentSelectedItem())) {
                            //再次点击已选中项则取消选中
                            entity.setStatus(0);
                            currentAdapter.setCurrentSelectedItem(null);
                            tv_tishi.setVisibility(View.GONE);
                        } else if (entity.equals(currentAdapter.getAttributeMembersEntities().get(position))) {
                            //No.2如果被点击项不等于之前点的，则高亮它
                            entity.setStatus(1);
                            currentAdapter.setCurrentSelectedItem(entity);
                        } else {
                            //No.3其他项目置为正常状态（除了标记为不可用的项目）
                            entity.setStatus(entity.getStatus() == 2 ? 2 : 0);
                        }
                    }

                    //更新已选的列表
                    mUiData.getSelectedEntities().clear();
                    // Rebuilds the selected list in group order from each adapter's current pick.
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        if (mUiData.getAdapters().get(i).getCurrentSelectedItem() != null) {
                            mUiData.getSelectedEntities().add(
                                    mUiData.getAdapters().get(i).getCurrentSelectedItem());
                        }
                    }

                    //刷新各组的状态
                    for (int i = 0; i < mUiData.getAdapters().size(); i++) {
                        //当前adapter中的每一项
                        for (ProductModel.AttributesEntity.AttributeMembersEntity entity : mUiData.getAdapters()
                                .get(i).getAttributeMembersEntities()) {
                            //如果没有库存不用说要设置为不可点击
                            if (!(mUiData.getResult().get(entity.getAttributeMemberId() + "") != null) ||
                                    mUiData.getResult().get(entity.getAttributeMemberId() + "").getStock() <= 0) {
                                //遍历找出每个组内的item的状态
                                //如果该item组合没有库存量则标记为不可点击
                                entity.setStatus(2);
                            } else {
                                //如果有库存，判断是否等于当前选中，如果不是当前选中，则取消选中状态
                                if (!entity.equals(mUiData.getAdapters().get(i).getCurrentSelectedItem())) {
                                    // With stock the chip first drops back to 0 or 1 from its
                                    // selection state; the combination check below can still
                                    // disable it.
                                    entity.setStatus(0);
                                } else {
                                    entity.setStatus(1);
                                }
                            }
                            //判断前面的adapter的选中情况决定现在的状态。
                            List<ProductModel.AttributesEntity.AttributeMembersEntity> selectedAttr = new ArrayList<>();
                            // Each chip is tested as if it replaced its own group's pick: the
                            // candidate list is this member plus all current picks. With groups 1
                            // {11,12} and 2 {21,22} and picks 12 and 21, testing 11 gives
                            // [11,12,21].
                            selectedAttr.add(entity);
                            selectedAttr.addAll(mUiData.getSelectedEntities());
                            //对这两个里面的进行排序。按照adapter原先的位置（从左到右）根据属性组id
                            for (int m = 0; m < selectedAttr.size() - 1; m++) {
                                // Bubble sort by group id that swaps only on a strictly greater
                                // id, so the tested member stays ahead of the pick from its own
                                // group.
                                for (int n = 0; n < selectedAttr.size() - 1 - m; n++) {
                                    //如果前面的偏移要靠前当然是交换
                                    if (selectedAttr.get(n).getAttributeGroupId() >
                                            selectedAttr.get(n + 1).getAttributeGroupId()) {
                                        //数据交换
                                        ProductModel.AttributesEntity.AttributeMembersEntity tempEntity =
                                                selectedAttr.get(n);
                                        selectedAttr.set(n, selectedAttr.get(n + 1));
                                        selectedAttr.set(n + 1, tempEntity);
                                    }
                                }
                            }
                            //去重
                            for (int n = 0; n < selectedAttr.size() - 1; n++) {
                                // Repeated passes drop the later of two adjacent same-group
                                // entries, which removes the replaced pick: [11,12,21] becomes
                                // [11,21], giving the key "11-21".
                                for (int m = 0; m < selectedAttr.size() - 1 - n; m++) {
                                    //同组的相邻元素只保留前一个
                                    if (selectedAttr.get(m).getAttributeGroupId() ==
                                            selectedAttr.get(m + 1).getAttributeGroupId()) {
                                        //删除m+1
                                        selectedAttr.remove(m + 1);
                                    }
                                }
                            }

                            //排序过后的拼接起来就是你要找的。
                            StringBuffer pathid = new StringBuffer();
                            for (ProductModel.AttributesEntity.AttributeMembersEntity memberEntity : selectedAttr) {
                                pathid.append(memberEntity.getAttributeMemberId() + "-");
                            }
                            //这个entity的种类一定是库存表那边有的可供判断

                            if (mUiData.getResult().get(pathid.substring(0, pathid.length() - 1)) == null ||
                                    mUiData.getResult().get(pathid.substring(0, pathid.length() - 1)).getStock() <= 0) {
                                // A combination with no key or no stock disables the chip;
                                // otherwise it keeps 1 if selected and 0 if not, overriding the
                                // single-id result above.
                                entity.setStatus(2);
                            } else {
                                entity.setStatus(entity.getStatus() == 1 ? 1 : 0);
                            }
                        }
                        // Each group's list is refreshed after all its chips are recomputed.
                        mUiData.getAdapters().get(i).notifyDataSetChanged();
                    }
                    //选中的各项出来
                    if (currentAdapter.getCurrentSelectedItem() != null) {
                        // The maps are keyed by group index. map_type holds the names of groups
                        // not yet chosen and map_name the chosen values. An empty map_type means
                        // every group is chosen.
                        map_name.put(finalX, currentAdapter.getCurrentSelectedItem().getName());
                        map_type.remove(finalX);
                    } else {
                        map_name.remove(finalX);
                        map_type.put(finalX, SkuData.getAttributes().get(finalX).getName());
                    }
                    // The clicked view and group index are passed so uptype can place the presale
                    // tip next to that chip.
                    uptype(map_type, map_name, item, position, currentAdapter, finalX);
                }
            });
        }
    }

    /**
     * Updates the header for the current selection. When every group is chosen it shows the chosen
     * names in quotes in group order and looks up the full combination; otherwise it lists the
     * groups still to choose and restores the member and market prices.
     */
    private void uptype(Map<Integer, String> map_type, Map<Integer, String> map_name, View item, int position, SkuAdapter currentAdapter, int x) {
        if (map_type.size() <= 0) {
            StringBuffer stringBuffer = new StringBuffer();

            // map_name is non-empty here because every group has a pick, so sortMapByKey does not
            // return null.
            Map<Integer, String> result = sortMapByKey(map_name);

            for (String value : result.values()) {
                stringBuffer.append("\"" + value + "\" ");
            }

            StringBuffer bufferStr = new StringBuffer();

            // Chosen ids ordered by group id build the same "-" key as the click handler.
            List<ProductModel.AttributesEntity.AttributeMembersEntity> chosen = new ArrayList<ProductModel.AttributesEntity.AttributeMembersEntity>(mUiData.getSelectedEntities());
            Collections.sort(chosen, new Comparator<ProductModel.AttributesEntity.AttributeMembersEntity>() {
                @Override
                public int compare(ProductModel.AttributesEntity.AttributeMembersEntity a, ProductModel.AttributesEntity.AttributeMembersEntity b) {
                    return a.getAttributeGroupId() < b.getAttributeGroupId() ? -1 : (a.getAttributeGroupId() > b.getAttributeGroupId() ? 1 : 0);
                }
            });

            for (ProductModel.AttributesEntity.AttributeMembersEntity value : chosen) {
                bufferStr.append(value.getAttributeMemberId() + "-");
            }
            // The stored price, stock, limit, sub-goods id, image and presale fields change only
            // when the combination exists with stock above 0; otherwise they keep their earlier
            // values.
            if (mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)) != null &&
                    mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getStock() > 0) {
                price = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getPrice();
                stock = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getStock();
                onceMaxnum = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getOnceMaxnum();
                subGoosId = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getSubGoodsId();
                img = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getSubImg();
                isPresell = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getIsPresell();
                presellTime = mUiData.getResult().get(bufferStr.substring(0, bufferStr.length() - 1)).getPresellTime();
            }

            // Type is 0 unless setType changes it; only type 3 skips the presale tip.
            if (Type != 3) {
                if (isPresell.equals("1")) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The tip's top margin adds the heights of the chip lists of all earlier
                    // groups, the titles of groups up to and including this one, the top area and
                    // blank strip, and the chip's top within its list, then subtracts
                    // DeviceUtils.dipToPX(mContext, 28). With ll_top 200, ll_blank 20, x = 1,
                    // first list 120, two titles of 40, chip top 0 and an offset of 56, the margin
                    // is 200+20+120+80+0-56 = 364.
                    int hule = 0;
                    for (int hu = 0; hu < x; hu++) {
                        hule += recyclerViews.get(hu).getHeight();
                    }
                    int hult = 0;
                    for (int huz = 0; huz <= x; huz++) {
                        hult += titles.get(huz).getHeight();
                    }
                    int top = item.getTop();
                    int height = ll_top.getHeight() + ll_blank.getHeight() + hule + hult + top - DeviceUtils.dipToPX(mContext, 28);
                    params.setMargins(item.getLeft(), height, 0, 0);
                    tv_tishi.setText(presellTime);
                    tv_tishi.setLayoutParams(params);
                    tv_tishi.setVisibility(View.VISIBLE);
                } else {
                    tv_tishi.setVisibility(View.GONE);
                }
            }
            // Shows the chosen combination's image and price and hides the struck-through market
            // price.
            Glide.with(this)
                    .load(img)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_product_detail_small)
                    .error(R.drawable.img_product_detail_small)
                    .crossFade()
                    .into(img_bg);
            tv_price.setText("¥ " + price);
            tv_type.setText("已选择 " + stringBuffer.toString());
            tv_market_price.setVisibility(View.GONE);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // map_type is non-empty in this branch, so the sort returns a map; it lists the
            // unchosen groups in group order.
            Map<Integer, String> result = sortMapByKey(map_type);
            for (String value : result.values()) {
                stringBuffer.append(value + " ");
            }

            tv_type.setText("请选择 " + stringBuffer.toString());
            tv_market_price.setVisibility(View.VISIBLE);
            tv_price.setText("¥ " + goods.getMemberPrice());
        }
    }

    /**
     * Sorts the chosen names by group index. Returns null when empty.
     */
    public Map<Integer, String> sortMapByKey(Map<Integer, String> map) {
        // uptype only passes non-empty maps, so its calls do not reach this null path.
        if (map == null || map.isEmpty()) {
            return null;
        }

        // Both maps are LinkedHashMaps whose entries get removed and re-added in click order, so a
        // TreeMap copy restores group-index order for display.
        Map<Integer, String> sortMap = new TreeMap<Integer, String>(
                new MapKeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Checks run in order: every group chosen, a claim time picked, that time not above
            // giftEtime, and a total count that divides evenly by the per-friend count. For
            // example, 6 items at 4 per friend leaves 2 and is rejected.
            case R.id.btn_sure:
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else if (timeS <= 0) {
                    ToastUtils.showToast("请选择领取限时");
                } else if (timeS > Integer.parseInt(giftEtime)) {
                    ToastUtils.showLongToast("最多只能选择" + time_txt + ",请重新选择");
                } else if (Integer.parseInt(tv_count.getText().toString()) % Integer.parseInt(tv_x_count.getText().toString()) != 0) {
                    ToastUtils.showToast("请您重新选择要赠送的人数");
                } else {
                    // Passes the counts, shipping choice, time in seconds with its text, sub-goods
                    // id and goods id to the message screen.
                    Intent intent = new Intent(this, GiftMessageActivity.class);
                    intent.putExtra("count", tv_count.getText().toString());
                    intent.putExtra("count_x", tv_x_count.getText().toString());
                    intent.putExtra("is_freight", is_freight);
                    intent.putExtra("time", timeS);
                    intent.putExtra("time_text", tv_time.getText().toString());
                    intent.putExtra("subGoodsId", String.valueOf(subGoosId));
                    intent.putExtra("goodsId", goods.getGoodsId());
                    startActivity(intent);
                    // The content is hidden rather than closed; a ViewState event with state 1
                    // shows it again.
                    rl_content.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_jian:
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else {
                    //减
                    int count = Integer.valueOf(tv_count.getText().toString());
                    // Steps down by mulBuy while the count is above minBuy: with minBuy 2 and
                    // mulBuy 2, a count of 4 becomes 2, and the next tap shows a toast.
                    if (count > minBuy) {
                        tv_count.setText(String.valueOf(count - mulBuy));
                        GiftText(is_freight);
                    } else {
                        ToastUtils.showToast("不能再减了");
                    }
                }
                break;
            case R.id.rl_jia:
                if (map_type.size() != 0) {
                    ToastUtils.showToast("请选择商品规格");
                } else {
                    // With no per-order limit the count grows by mulBuy while below stock; the
                    // watcher caps any overshoot, so with stock 5, a count of 4 and mulBuy 2 the
                    // text becomes 6 and then 5.
                    if (onceMaxnum == 0) {//不限购
                        int count = Integer.valueOf(tv_count.getText().toString());
                        if (count < stock) {
                            tv_count.setText(String.valueOf(count + mulBuy));
                            GiftText(is_freight);
                        } else {
                            ToastUtils.showToast("不能再加了");
                        }
                    } else {//限购
                        int count = Integer.valueOf(tv_count.getText().toString());
                        // When the per-order limit is below stock the count grows by mulBuy with
                        // no count check here; the text watcher still caps the text at stock.
                        if (onceMaxnum < stock) {
                            tv_count.setText(String.valueOf(count + mulBuy));
                            GiftText(is_freight);
                        } else {
                            if (count < stock) {
                                tv_count.setText(String.valueOf(count + mulBuy));
                            } else {
                                ToastUtils.showToast("只能购买这么多");
                            }
                        }
                    }
                }
                break;
            case R.id.rl_time:
                // Splits giftEtime seconds into days, hours and minutes: 90061 gives 1 day, 25 -
                // 24 = 1 hour and 1501 - 60 - 1440 = 1 minute, so time_txt is "1天1时1分".
                int time = Integer.parseInt(giftEtime);
                list_day = new ArrayList<>();
                list_hour = new ArrayList<>();
                list_minute = new ArrayList<>();
                list_h_data = new ArrayList<>();
                list_m_data = new ArrayList<>();
                Integer day = time / 86400;
                Integer hour = time / 3600 - day * 24;
                Integer minute = time / 60 - hour * 60 - day * 24 * 60;
                time_txt = day + "天" + hour + "时" + minute + "分";
                // With a day or more the wheels list 0 to day days and full hour and minute
                // ranges, and the picker's change listener trims choices past the limit.
                if (time >= 86400) {//一天及以上
                    for (int i = 0; i <= day; i++) {
                        list_day.add(i + "天");
                    }
                    for (int i = 0; i < 24; i++) {
                        list_hour.add(i + "时");
                    }
                    for (int i = 0; i < 60; i++) {
                        list_minute.add(i + "分");
                    }
                } else if (time < 86400) {
                    list_day.add("0天");
                    for (int i = 0; i <= hour; i++) {
                        list_hour.add(i + "时");
                    }
                    if (hour.intValue() < 1) {
                        for (int i = 0; i <= minute; i++) {
                            list_minute.add(i + "分");
                        }
                    } else {
                        for (int i = 0; i < 60; i++) {
                            list_minute.add(i + "分");
                        }
                    }
                }
                initOption(list_day, list_hour, list_minute, day, hour, minute);
                break;
            case R.id.rl_x_jia:
                // Items per friend can't exceed the total count or the per-order limit (0 means none).
                int count_x = Integer.parseInt(tv_x_count.getText().toString());
                // The per-friend count stays at or below the total count and, when a limit is set,
                // below onceMaxnum before the step.
                if (count_x < Integer.parseInt(tv_count.getText().toString())) {
                    if (onceMaxnum == 0 || count_x < onceMaxnum) {
                        tv_x_count.setText(String.valueOf(count_x + 1));
                        GiftText(is_freight);
                    } else {
                        ToastUtils.showToast("不能再加了");
                    }
                } else {
                    ToastUtils.showToast("不能再加了");
                }

                break;
            case R.id.rl_x_jian:
                int count_xx = Integer.parseInt(tv_x_count.getText().toString());
                // The per-friend count never drops below 1, which keeps GiftText's division and
                // the confirm remainder check away from zero.
                if (count_xx > 1) {
                    tv_x_count.setText(String.valueOf(count_xx - 1));
                    GiftText(is_freight);
                } else {
                    ToastUtils.showToast("不能再减了");
                }

                break;
            case R.id.iv_push:

                // Flips the shipping switch and its drawable, then rewords the gift text.
                if (is_freight) {
                    img_freight.setBackgroundResource(R.drawable.img_kaiguan_normal);
                    is_freight = false;
                    GiftText(is_freight);
                } else {
                    img_freight.setBackgroundResource(R.drawable.img_kaiguan_press);
                    is_freight = true;
                    GiftText(is_freight);
                }
                break;
        }
    }

    /**
     * Type and SpikeId change only through setType; uptype reads only Type.
     */
    int Type = 0;
    String SpikeId = "0";

    public void setType(int type, String Spikeid) {
        this.Type = type;
        this.SpikeId = Spikeid;
    }

    /**
     * Wheel contents rebuilt on each tap of the time row and passed into initOption.
     */
    private List<String> list_day;
    private List<String> list_hour;
    private List<String> list_minute;
    private List<List<String>> list_h_data;
    private List<List<List<String>>> list_m_data;

    /**
     * Builds and shows a three-wheel day, hour and minute picker. On confirm it shows the picked
     * labels and stores timeS = days*86400 + hours*3600 + minutes*60, so 1 day, 2 hours and 30
     * minutes give 95400.
     */
    private void initOption(final List<String> list_day, final List<String> list_hour, final List<String> list_minute, final int day, final int hour, final int minute) {

        timeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_time.setText(list_day.get(options1) + list_hour.get(option2) + list_minute.get(options3));
                timeS = options1 * 60 * 60 * 24 + option2 * 60 * 60 + options3 * 60;
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // Under a day the minute wheel is trimmed only when the hour limit is 0, so this
                // snaps the minute back only when hours are above 0 and the limit hour is chosen.
                if (day < 1) {
                    if (hour > 0 && options2 == hour && options3 > minute) {
                        ToastUtils.showToast("最多只能选择" + hour + "时" + minute + "分");
                        timeOptions.setSelectOptions(options1, options2, minute);
                    }
                } else if (options1 == day) {
                    if (options2 > hour) {
                        ToastUtils.showToast("最多只能选择" + day + "天" + hour + "时" + minute + "分");
                        timeOptions.setSelectOptions(options1, hour, 0);
                    } else {
                        if (options2 == hour && options3 > minute) {
                            ToastUtils.showToast("最多只能选择" + day + "天" + hour + "时" + minute + "分");
                            timeOptions.setSelectOptions(options1, options2, minute);
                        }
                    }
                }
            }
        })
                .setTitleText("时间选择")//标题名称
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 0, 1)//设置默认选中项
                .setBgColor(Color.WHITE)//设置背景色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.blue))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setCyclic(false, false, false)//设置是否循环滚动
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        timeOptions.setNPicker(list_day, list_hour, list_minute);
        timeOptions.show();
    }

    /**
     * Ascending integer order, used by sortMapByKey's TreeMap.
     */
    class MapKeyComparator implements Comparator<Integer> {
        @Override
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    }

    @Override
    public void finish() {
        // Plays the slide-out animation and drops the bus registration made in onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_push_up_out);
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void ViewState(ViewSate state) {
        if (state != null) {
            if (state.getState() == 1) {
                rl_content.setVisibility(View.VISIBLE);
            }
            if (state.getState() == 2) {
                finish();
            }
            if (state.getState() == 3) {
                finish();
            }
            if (state.getState() == 4) {
                finish();
            }
        }
    }

    /**
     * Friends served is integer division of the total by the per-friend count, so 7 items at 3
     * each shows 2 friends; the suffix says whether the sender or the recipient pays shipping.
     */
    private void GiftText(boolean is_freight) {
        if (is_freight) {
            tv_gift_txt.setText("当前可赠送" + Integer.parseInt(tv_count.getText().toString()) / Integer.parseInt(tv_x_count.getText().toString()) + "位朋友,产生的运费由我承担");
        } else {
            tv_gift_txt.setText("当前可赠送" + Integer.parseInt(tv_count.getText().toString()) / Integer.parseInt(tv_x_count.getText().toString()) + "位朋友,产生的运费由对方承担");
        }
    }

    @Override
    public void onBackPressed() {
        // Goes through finish so the bus is unregistered and the exit animation plays.
        finish();
    }

}
