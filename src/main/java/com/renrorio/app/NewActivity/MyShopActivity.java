/*
 * Shows the user's shop screen: a header with name, logo, level icon and branch number, a paged
 * product list that can be sorted and filtered by category, and a cart badge. onCreate binds the
 * views through loadViews, then loads the categories and the first product page. onStart reloads
 * the shop info and the cart count each time the screen becomes visible. getProductList reads the
 * shared fields currentPage, pageSize, order, sort and cateId, and refresh, load-more, the sort
 * headers and the category dialog set these before calling it. Shop info is saved to the
 * application's preferences first, and initShopInfo builds the header by reading it back from
 * there.
 */
package com.renrorio.app.NewActivity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.MyShopAdapter;
import com.renrorio.app.adapter.ShopClassifyAdapter;
import com.renrorio.app.model.Category;
import com.renrorio.app.model.Good;
import com.renrorio.app.model.ShareProduct;
import com.renrorio.app.model.ShopInfo;
import com.renrorio.app.model.TGetCategory;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.model.TShopProductList;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.SharedDialog;

import java.util.List;

public class MyShopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List with both pull-to-refresh and load-more; getProductList stops both of its spinners on
     * success and on error, whichever gesture started the load.
     */
    private PullRefreshAndLoadMoreListView mListView;
    private MyShopAdapter myShopAdapter;
    private RelativeLayout nodata;
    /**
     * One-based page index sent to the server. Refresh, sorting, category choice, the share-dialog
     * callback and the retry button set it to 1, load-more adds one, and a failed request for a
     * page above 1 takes it back down.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    private CircleImageView mShopIcon;
    private TextView tv_shelf_time, tv_sales_volume, tv_stock, tv_classify,
            tv_shop_name, leval_name, tv_branch_shop_number;
    /**
     * Share values used by both the product tap and the shop share button; each path resets them
     * to "" first, so a missing share field never keeps the value from an earlier tap.
     */
    private String content = "", title = "", url = "", img = "";
    private Animation animation_out, animation_in;
    private RelativeLayout rl_classify_dialog;
    private ListView mListViewClassify;
    private ShopClassifyAdapter shopClassifyAdapter;
    private View view_black_bg;
    /**
     * Latest created instance, returned by getInstance; onDestroy clears it only while it still
     * points at the activity being destroyed.
     */
    static MyShopActivity instance;
    /**
     * Sort column sent as "order": "uptime", "sales" or "stock", set by the three sort headers in
     * onClick.
     */
    private String order = "uptime";
    /**
     * Preview url of the last tapped product; goNowBuy opens it when the app is not in
     * native-product mode.
     */
    private String buy_url;
    /**
     * Sort direction sent to the server: 0 goes with the top arrow, 1 with the bottom arrow.
     */
    private int sort = 0;
    /**
     * Category filter, empty until a category is picked in the dialog, then that category's id on
     * every later product request.
     */
    private String cateId = "";
    /**
     * Null until getShopInfo succeeds; the edit, share, look and now-buy paths all read it.
     */
    private ShopInfo shopInfo;
    private Drawable arrow_top, arrow_bottom, arrow_default;
    private LinearLayout ll_empty;
    private TextView tv_car_number, tv_car_numbers;
    private RelativeLayout rl_shop_car;
    /**
     * Last cart count parsed from the cart-number response; it decides which badge view is shown.
     */
    int CarNumber = 0;
    private ImageView iv_shop_vip, tv_leval_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_shop);
        // Set before any request so getInstance already returns this activity while the first
        // responses are on their way.
        instance = this;
        loadViews();
        nodata = (RelativeLayout) findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        // Without a network only the no-data layout is shown; the tv_refresh_data button later
        // retries these loads together with startRequest.
        if (NetworkUtils.isNetworkAvailable(MyShopActivity.this)) {
            getCategory();
            getProductList();
        } else {
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null before the first onCreate and after that instance is destroyed, so callers must
     * check.
     */
    public static MyShopActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An older instance being destroyed after a newer one was created must not clear the newer
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 我的店铺商品列表
     */
    private void getProductList() {
        // Sends the current page, page size, sort column, direction and category filter, all read
        // from fields at call time, so callers set those fields before calling.
        HttpUtils.post("https://api.store.example/home/product/productList")
                .tag(this)
                .param("currentPage", currentPage + "")
                .param("pageSize", pageSize + "")
                .param("order", order)
                .param("sort", sort + "")
                .param("cateId", cateId)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        L.e("productList", "currentPage" + currentPage);
                        Gson gson = new Gson();
                        TShopProductList getProductList = gson.fromJson(result, TShopProductList.class);
                        // A response without data returns here after the spinners are stopped and
                        // leaves the list unchanged.
                        if (getProductList.getData() == null) return;
                        List<Good> goods = getProductList.getData().getGoods();
                        String pageCount = getProductList.getData().getPageCount();
                        ll_empty.setVisibility(View.GONE);
                        // Page 1 clears the adapter and scrolls to the top, so refresh, a new sort
                        // or a new category replace the list instead of appending to it.
                        if (currentPage == 1) {
                            myShopAdapter.refreshProductList();
                            mListView.smoothScrollToPosition(0);
                        }
                        // Pages past the server's page count are dropped: with pageCount "3", a
                        // load-more that asks for page 4 adds nothing and currentPage stays at 4.
                        if (currentPage <= Integer.valueOf(pageCount)) {
                            myShopAdapter.addProductListResult(goods);
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        // Any failure shows the empty layout over the list as well as a toast.
                        ll_empty.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        ToastUtils.showToast(error.info);
                        // Undoes the load-more increment: at page 3 a load-more asks for page 4,
                        // and on failure currentPage returns to 3 so the next load-more asks for 4
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * 获取商品类别
     */
    private void getCategory() {
        // Runs from onCreate and from the retry button; the categories fill the classify dialog's
        // list.
        HttpUtils.post("https://api.store.example/home/Product/getCategory")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        Gson gson = new Gson();
                        TGetCategory getCategory = gson.fromJson(result, TGetCategory.class);
                        // A response without data leaves the category list unchanged.
                        if (getCategory.getData() == null) return;
                        shopClassifyAdapter.addProductListResult(getCategory.getData());
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    private void getShopInfo() {
        HttpUtils.post("https://api.store.example/home/Shop/getShopInfo")
                .tag(this)
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        // fastjson's TypeReference keeps the generic ShopInfo type, so getData
                        // returns a ShopInfo and not a raw JSON map.
                        TResultWrapper<ShopInfo> tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<ShopInfo>>() {
                        });
                        // A null wrapper or data keeps the previous shopInfo and header.
                        if (tResultWrapper == null || tResultWrapper.getData() == null) return;
                        shopInfo = tResultWrapper.getData();
                        // Values go to preferences because initShopInfo reads the header from
                        // there; the logo is saved only when non-empty, so an earlier logo stays
                        // shown when the server sends none.
                        XktgApplication.getInstance().saveSharedPreferences("ShopName", shopInfo.getShopname());
                        if (shopInfo.getShoplogo() != null && !shopInfo.getShoplogo().equals("")) {
                            XktgApplication.getInstance().saveSharedPreferences("ShopIcon", shopInfo.getShoplogo());
                        }
                        XktgApplication.getInstance().saveSharedPreferences("levelIcon", shopInfo.getLevelIcon());
                        XktgApplication.getInstance().saveSharedPreferences("Shopbranch", shopInfo.getShopbranch());
                        XktgApplication.getInstance().saveSharedPreferences("shopMain", shopInfo.getShopMain());
                        XktgApplication.getInstance().saveSharedPreferences("shopWechat", shopInfo.getShopWechat());
                        XktgApplication.getInstance().saveSharedPreferences("LevelName", shopInfo.getLevelName());
                        initShopInfo();
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on first display and on each return to this screen, for example after
        // ShopEditActivity, so the shop info and cart count are reloaded each time.
        if (NetworkUtils.isNetworkAvailable(MyShopActivity.this)) {
            startRequest();
        }
    }

    private void startRequest() {
        getShopInfo();
        getCarNumber();
        // "IsUseWeb" equal to "0" shows the cart entry and makes goNowBuy open the native product
        // screen; any other value hides the cart and uses the web view.
        if (XktgApplication.getInstance().getStringSharedPreferences("IsUseWeb").equals("0")) {
            rl_shop_car.setVisibility(View.VISIBLE);
        } else {
            rl_shop_car.setVisibility(View.GONE);
        }
    }

    /**
     * isDestroyed, used below, needs API level 17, which this annotation declares for the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initShopInfo() {
        String ShopName = XktgApplication.getInstance().getStringSharedPreferences("ShopName");
        String shopIcon = XktgApplication.getInstance().getStringSharedPreferences("ShopIcon");
        String levelIcon = XktgApplication.getInstance().getStringSharedPreferences("levelIcon");
        String LevelName = XktgApplication.getInstance().getStringSharedPreferences("LevelName");

        // Empty preference values leave the text already in the view instead of blanking it.
        if (!LevelName.equals("")) {
            leval_name.setText(LevelName);
        }

        if (!ShopName.equals("")) {
            tv_shop_name.setText(ShopName);
        }
        // The shop-info response can arrive after the activity is destroyed, so image loads are
        // skipped in that case.
        if (!isDestroyed()) {
            if (!shopIcon.equals("")) {
                Glide.with(this)
                        .load(shopIcon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(mShopIcon);
            }
            if (!levelIcon.equals("")) {
                Glide.with(this)
                        .load(levelIcon)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(iv_shop_vip);
            }
        }
        // The branch number is set every time, even when the stored value is empty.
        tv_branch_shop_number.setText(XktgApplication.getInstance().getStringSharedPreferences("Shopbranch"));
    }

    /**
     * Must run before any request is started, since the response callbacks use mListView, both
     * adapters, ll_empty and the cart views bound here.
     */
    private void loadViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShopIcon = (CircleImageView) findViewById(R.id.iv_shop_icon);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        iv_shop_vip = (ImageView) findViewById(R.id.tv_shop_vip);
        leval_name = (TextView) findViewById(R.id.tv_leval_name);
        tv_branch_shop_number = (TextView) findViewById(R.id.tv_branch_shop_number);
        findViewById(R.id.tv_shop_edit).setOnClickListener(this);
        findViewById(R.id.tv_shop_Look).setOnClickListener(this);
        findViewById(R.id.tv_shop_share).setOnClickListener(this);
        tv_shelf_time = (TextView) findViewById(R.id.tv_shelf_time);
        tv_sales_volume = (TextView) findViewById(R.id.tv_sales_volume);
        tv_stock = (TextView) findViewById(R.id.tv_stock);
        tv_classify = (TextView) findViewById(R.id.tv_classify);
        tv_shelf_time.setOnClickListener(this);
        tv_sales_volume.setOnClickListener(this);
        tv_stock.setOnClickListener(this);
        tv_classify.setOnClickListener(this);
        mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.mListView);
        myShopAdapter = new MyShopAdapter(this);
        mListView.setAdapter(myShopAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Good good = (Good) mListView.getItemAtPosition(position);
                ShareProduct share = good.getShare();
                // Reset before reading so a product without share data does not reuse the previous
                // product's values.
                content = "";
                title = "";
                img = "";
                url = "";
                buy_url = good.previewUrl;
                if (share != null) {
                    if (share.getContent() != null)
                        content = share.getContent();
                    if (share.getTitle() != null)
                        title = share.getTitle();
                    if (share.getImg() != null)
                        img = share.getImg();
                    if (share.getUrl() != null)
                        url = share.getUrl();
                    buy_url = good.previewUrl;
                }

                // Built like the shop share, but with false as the second argument and with this
                // product's goods id and now-buy data added.
                SharedDialog.Builder builder = new SharedDialog.Builder(MyShopActivity.this, false);
                builder.setTitle(title);
                builder.setContent(content);
                builder.setImg_Url(img);
                builder.setTargetUrl(url);
                builder.setCopyText(url);
                builder.setGoodsId(good.getGoodsId());
                builder.sharedDialog.setNowBuy(good);
                builder.sharedDialog.setOnSuccessListener(new SharedDialog.SuccessListener() {
                    @Override
                    public void onSuccess(int type) {
                        // Type 0 opens the purchase screen for this product; any other type
                        // reloads page 1 with the current sort and category.
                        if (type == 0) {
                            goNowBuy(good);
                        } else {
                            currentPage = 1;
                            getProductList();
                        }
                    }
                });

            }
        });

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting again at page 1 makes the success handler clear the list before filling
                // it.
                currentPage = 1;
                getProductList();
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; the error handler takes it back if the page
                // fails to load.
                currentPage++;
                getProductList();
            }
        });
        rl_classify_dialog = (RelativeLayout) findViewById(R.id.rl_classify_dialog);
        findViewById(R.id.iv_dialog_clear).setOnClickListener(this);
        mListViewClassify = (ListView) findViewById(R.id.mListView_classify);
        shopClassifyAdapter = new ShopClassifyAdapter(this);
        mListViewClassify.setAdapter(shopClassifyAdapter);
        view_black_bg = findViewById(R.id.view_black_bg);
        view_black_bg.setOnClickListener(this);
        rl_classify_dialog.setVisibility(View.GONE);
        mListViewClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category choice keeps the current sort column and direction but starts at page
                // 1 so the filtered results replace the list.
                currentPage = 1;
                shopClassifyAdapter.selectPosition(position);
                rl_classify_dialog.setVisibility(View.GONE);
                view_black_bg.setVisibility(View.GONE);
                rl_classify_dialog.startAnimation(animation_out);
                Category category = (Category) mListViewClassify.getItemAtPosition(position);
                tv_classify.setText(category.getCategoryName());
                cateId = category.getThisId();
                getProductList();
            }
        });
        // Loaded after the listeners are registered, which is fine because they only run on later
        // user input.
        animation_out = AnimationUtils.loadAnimation(this, R.anim.activity_bottom_out);
        animation_in = AnimationUtils.loadAnimation(this, R.anim.activity_bottom_in);
        arrow_top = getResources().getDrawable(R.drawable.arrow_top);
        arrow_bottom = getResources().getDrawable(R.drawable.arrow_bottom);
        arrow_default = getResources().getDrawable(R.drawable.arrow_default);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        // All three headers get the neutral arrow, then shelf time gets the top arrow to match the
        // starting order "uptime" with sort 0.
        intDefault();
        setSelfTime(arrow_top);
        findViewById(R.id.tv_add_carshop).setOnClickListener(this);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_car_numbers = (TextView) findViewById(R.id.tv_car_numbers);
        rl_shop_car = (RelativeLayout) findViewById(R.id.rl_shop_car);
    }

    /**
     * Puts the neutral arrow on all three sort headers; the tapped header then gets its own arrow.
     */
    private void intDefault() {
        setStock(arrow_default);
        setSales(arrow_default);
        setSelfTime(arrow_default);
    }

    public void setStock(Drawable arrow) {
        // setCompoundDrawables draws the image with its existing bounds, so the bounds are set to
        // the image's minimum size first, or it would not appear.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tv_stock.setCompoundDrawables(null, null, arrow, null); //设置图片在右边
        tv_stock.setCompoundDrawablePadding(2);
    }

    public void setSales(Drawable arrow) {
        // Same bounds step as in setStock, here for the sales header.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tv_sales_volume.setCompoundDrawables(null, null, arrow, null); //设置图片在右边
        tv_sales_volume.setCompoundDrawablePadding(2);//设置距
    }

    public void setSelfTime(Drawable arrow) {
        // Same bounds step, for the shelf-time header, which also shows the initial arrow.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tv_shelf_time.setCompoundDrawables(null, null, arrow, null); //设置图片在右边
        tv_shelf_time.setCompoundDrawablePadding(2);//设置距
    }

    /**
     * Runs before each sort change: back to page 1, all headers in the normal color and with
     * neutral arrows, then the tapped header highlights itself.
     */
    private void initStatus() {
        currentPage = 1;
        tv_shelf_time.setTextColor(getResources().getColor(R.color.new_text_color01));
        tv_sales_volume.setTextColor(getResources().getColor(R.color.new_text_color01));
        tv_stock.setTextColor(getResources().getColor(R.color.new_text_color01));
        tv_classify.setTextColor(getResources().getColor(R.color.new_text_color01));
        intDefault();
    }

    /**
     * Per-header direction toggles. Tapping one header sets the other two flags so that switching
     * to them starts at sort 0 with the top arrow; only shelf time starts false, so its first tap
     * gives sort 1 with the bottom arrow.
     */
    boolean self_Flag = false, self_Sales = true, self_Stock = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_shelf_time:
                initStatus();
                tv_shelf_time.setTextColor(getResources().getColor(R.color.new_title_bg2));
                order = "uptime";
                self_Sales = true;
                self_Stock = true;
                // Trace: self_Flag false gives sort 1 and the bottom arrow, and a second tap gives
                // sort 0 and the top arrow.
                if (self_Flag) {
                    self_Flag = false;
                    sort = 0;
                    setSelfTime(arrow_top);
                } else {
                    self_Flag = true;
                    sort = 1;
                    setSelfTime(arrow_bottom);
                }
                getProductList();
                break;
            case R.id.tv_sales_volume:
                initStatus();
                tv_sales_volume.setTextColor(getResources().getColor(R.color.new_title_bg2));
                order = "sales";
                self_Flag = true;
                self_Stock = true;
                // Sales starts true: the first tap gives sort 0 and the top arrow, the next gives
                // sort 1 and the bottom arrow.
                if (self_Sales) {
                    self_Sales = false;
                    sort = 0;
                    setSales(arrow_top);
                } else {
                    self_Sales = true;
                    sort = 1;
                    setSales(arrow_bottom);
                }
                getProductList();
                break;
            case R.id.tv_stock:
                initStatus();
                tv_stock.setTextColor(getResources().getColor(R.color.new_title_bg2));
                order = "stock";
                self_Flag = true;
                self_Sales = true;
                // Stock follows the same toggle as sales, starting at sort 0.
                if (self_Stock) {
                    self_Stock = false;
                    sort = 0;
                    setStock(arrow_top);
                } else {
                    self_Stock = true;
                    sort = 1;
                    setStock(arrow_bottom);
                }
                getProductList();
                break;
            case R.id.tv_classify:
                // Shows the category panel and its dark background, sliding the panel in.
                rl_classify_dialog.setVisibility(View.VISIBLE);
                view_black_bg.setVisibility(View.VISIBLE);
                rl_classify_dialog.startAnimation(animation_in);
                break;
            case R.id.iv_dialog_clear:
            // The close icon and a tap on the dark background both hide the panel without changing
            // the filter.
            case R.id.view_black_bg:
                rl_classify_dialog.setVisibility(View.GONE);
                view_black_bg.setVisibility(View.GONE);
                rl_classify_dialog.startAnimation(animation_out);
                break;
            case R.id.tv_shop_edit:
                Intent intent = new Intent(this, ShopEditActivity.class);
                Bundle mBundle = new Bundle();
                // Passes the loaded shop info to the edit screen; onStart reloads it when the user
                // comes back.
                mBundle.putSerializable("ShopInfo", shopInfo);
                intent.putExtras(mBundle); //推送bundle到intent
                startActivity(intent);
                break;
            case R.id.tv_shop_share:
                content = "";
                title = "";
                img = "";
                url = "";
                // Falls back to empty share values when the shop info or its share data has not
                // loaded.
                if (shopInfo != null) {
                    ShareProduct share = shopInfo.getShare();
                    if (share != null) {
                        if (share.getContent() != null)
                            content = share.getContent();
                        if (share.getTitle() != null)
                            title = share.getTitle();
                        if (share.getImg() != null)
                            img = share.getImg();
                        if (share.getUrl() != null)
                            url = share.getUrl();
                    }
                }
                SharedDialog.Builder builder = new SharedDialog.Builder(MyShopActivity.this, true);
                builder.setTitle(title);
                builder.setContent(content);
                builder.setImg_Url(img);
                builder.setTargetUrl(url);
                builder.setCopyText(url);
                break;
            case R.id.tv_shop_Look:
                // Viewing the shop needs loaded shop info with both a preview url and share data;
                // otherwise the tap does nothing.
                if (shopInfo == null) return;
                if (shopInfo.getPreviewUrl() == null) return;
                if (shopInfo.getShare() == null) return;
                Intent intent_look = new Intent(this, PublicWebViewActivity.class);
                intent_look.putExtra("URL", shopInfo.getPreviewUrl());
                intent_look.putExtra("Title", "我的店铺");
                intent_look.putExtra("Share", 0);
                Bundle shareBundle = new Bundle();
                shareBundle.putSerializable("ShareProduct", shopInfo.getShare());
                intent_look.putExtras(shareBundle); //推送bundle到intent
                startActivity(intent_look);
                break;

            case R.id.tv_add_carshop:
                startActivity(ShopCarActivity.class);
                break;
            case R.id.tv_refresh_data:
                // Retries only when a network is now available; otherwise the no-data layout
                // stays.
                if (NetworkUtils.isNetworkAvailable(MyShopActivity.this)) {
                    nodata.setVisibility(View.GONE);
                    getCategory();
                    getProductList();
                    startRequest();
                }
                break;
        }
    }

    private void goNowBuy(Good good) {
        // Share data comes from the shop info, not from the product, and is null when the shop
        // info has not loaded.
        ShareProduct share = shopInfo == null ? null : shopInfo.getShare();
        // Same "IsUseWeb" switch as startRequest: native product screen by goods id, or the web
        // view with the tapped product's preview url.
        if (XktgApplication.getInstance().getStringSharedPreferences("IsUseWeb").equals("0")) {
            Intent intent_buy = new Intent(this, ProductActivity.class);
            intent_buy.putExtra("goodsId", good.getGoodsId());
            Bundle shareBundle = new Bundle();
            shareBundle.putSerializable("ShareProduct", share);
            intent_buy.putExtras(shareBundle); //推送bundle到intent
            startActivity(intent_buy);
        } else {
            Intent intent_buy = new Intent(this, PublicWebViewActivity.class);
            intent_buy.putExtra("URL", buy_url);
            intent_buy.putExtra("Title", "精选好货");
            Bundle shareBundle = new Bundle();
            shareBundle.putSerializable("ShareProduct", share);
            intent_buy.putExtras(shareBundle); //推送bundle到intent
            startActivity(intent_buy);
        }
    }

    private void getCarNumber() {
        // Asks for the cart count using the session id stored in preferences.
        HttpUtils.post("https://api.store.example//home/cart/getCartNum")
                .tag(this)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
                    @Override
                    public void success(String result) {
                        JSONObject jsonObj = (JSONObject) JSON.parse(result);
                        String data = jsonObj.getString("data");
                        CarNumber = Integer.valueOf(data);
                        // Example: 120 shows the separate large-count view and hides the number; 5
                        // shows "5"; 0 hides both views.
                        if (CarNumber >= 99) {
                            tv_car_numbers.setVisibility(View.VISIBLE);
                            tv_car_number.setVisibility(View.GONE);
                        } else {
                            tv_car_numbers.setVisibility(View.GONE);
                            if (CarNumber == 0) {
                                tv_car_number.setVisibility(View.GONE);
                            } else {
                                tv_car_number.setVisibility(View.VISIBLE);
                            }
                            tv_car_number.setText(CarNumber + "");
                        }
                    }

                    @Override
                    public void error(com.renrorio.app.Http.okhttp.Error error) {
                        ToastUtils.showToast(error.info);
                    }
                });
    }
}
