/*
 * Builds the user-centre screen: it inflates the layout, routes every clickable row to one click
 * handler, and reloads its data each time the fragment starts. refreshData sends four POST
 * requests. The user-centre response fills shopInfo, share and shareInfo and then the header
 * views. The shop-info response only writes application preferences, the unpaid-order response
 * sets the order badge, and the authority response stores authInfo. Click branches read that
 * stored state, so clicks that depend on it do nothing until the matching response has arrived.
 * Launches with request code 0 refresh the badge on return, and result codes 1 or 2 are passed to
 * the listener set through setBackHomePageListener.
 */
package com.renrorio.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.AddressManagerActivity;
import com.renrorio.app.NewActivity.BankCardBindingActivity;
import com.renrorio.app.NewActivity.CouponActivity;
import com.renrorio.app.NewActivity.MoreActivity;
import com.renrorio.app.NewActivity.MyAfterSalesActivity;
import com.renrorio.app.NewActivity.MyFavoriteActivity;
import com.renrorio.app.NewActivity.MyOrderListActivity;
import com.renrorio.app.NewActivity.MySongliActivity;
import com.renrorio.app.NewActivity.PromoteActivity;
import com.renrorio.app.NewActivity.ShopEditActivity;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.NetworkUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.AuthInfo;
import com.renrorio.app.model.NoPayOrderNum;
import com.renrorio.app.model.Share;
import com.renrorio.app.model.ShopInfo;
import com.renrorio.app.model.TLeftUserInfo;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.PullScrollView;
import com.renrorio.app.widget.ShopSharedDialog;
import com.renrorio.app.widget.XKDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that handles its own view clicks, so a single onClick switch on the view id serves
 * every row registered in onCreateView.
 */
public class FragmentMy extends BaseFragment implements View.OnClickListener {


    private TextView tv_shop_name;
    private CircleImageView mShopIcon;
    /**
     * Shared Intent reused by several click branches; each branch assigns a fresh instance before
     * use, so no extras carry over between clicks.
     */
    private Intent intent;
    private TextView tv_leval_name;
    private TextView tv_car_number;
    private ImageView iv_shop_vip;
    private TextView tv_car_numbers;
    /**
     * True when no share-image request is in flight; the QR click sets it false and both callbacks
     * of getSharePic set it back to true.
     */
    boolean ewmRequest = true;
    private ListView listView;
    /**
     * Null until the first user-centre response arrives; initShopInfo and the settings click read
     * it.
     */
    private TLeftUserInfo.DataBean shopInfo;
    /**
     * Set from the user-centre response; the QR click returns early while this is still null.
     */
    private Share share;
    /**
     * Sent as the shareInfo parameter of the share-image request.
     */
    private String shareInfo;
    private String shareimg;
    /**
     * Null until the authority response arrives; the authorisation click does nothing while it is
     * null.
     */
    private AuthInfo authInfo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_left_menu, container, false);

        mShopIcon = (CircleImageView) view.findViewById(R.id.iv_shop_icon);


        tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
        tv_leval_name = (TextView) view.findViewById(R.id.tv_leval_name);

        iv_shop_vip = (ImageView) view.findViewById(R.id.tv_shop_vip);


        //订单
        tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
        tv_car_numbers = (TextView) view.findViewById(R.id.tv_car_numbers);

        // Every view registered below has its id handled in onClick; an id added here without a
        // matching case is silently ignored.
        view.findViewById(R.id.rl_my_order).setOnClickListener(this);
        view.findViewById(R.id.rl_my_coupon).setOnClickListener(this);
        view.findViewById(R.id.rl_my_like).setOnClickListener(this);
        view.findViewById(R.id.rl_my_shouhou).setOnClickListener(this);
        view.findViewById(R.id.rl_my_address).setOnClickListener(this);
        view.findViewById(R.id.rl_my_shouquan).setOnClickListener(this);
        view.findViewById(R.id.ll_dzf).setOnClickListener(this);
        view.findViewById(R.id.ll_dfl).setOnClickListener(this);
        view.findViewById(R.id.ll_yfl).setOnClickListener(this);
        view.findViewById(R.id.ll_ywc).setOnClickListener(this);
        view.findViewById(R.id.ll_yqx).setOnClickListener(this);


        view.findViewById(R.id.rl_left_lxkf01).setOnClickListener(this);
        view.findViewById(R.id.rl_setting).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);

        view.findViewById(R.id.iv_erweima).setOnClickListener(this);
        view.findViewById(R.id.iv_edit).setOnClickListener(this);
        view.findViewById(R.id.ll_edit).setOnClickListener(this);
        view.findViewById(R.id.rl_my_songli).setOnClickListener(this);

        PullScrollView mScrollView = (PullScrollView) view.findViewById(R.id.scroll_views);

        ImageView mImageView = (ImageView) view.findViewById(R.id.background_img);
        mScrollView.setHeader(mImageView);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reloading in onStart refreshes the screen each time the fragment starts again, for
        // example after returning from any activity launched here.
        refreshData();
    }

    //刷新数据
    public void refreshData(){
        // The four requests do not depend on each other, because each callback writes only its own
        // fields or views.
        getShopInfo();
        getDzfNumber();
        myAuth();
        getShopData();
        XktgApplication.getInstance().is_show_return();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getShopInfo() {

        HttpUtils.post("https://api.mall.example/home/UserOther/userCenter").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e("userCenter" + response);
                // Gson maps the whole response; the share fields are copied out so later QR clicks
                // can use them without another request.
                TLeftUserInfo myShopInfo = new Gson().fromJson(response, TLeftUserInfo.class);
                myShopInfo.getData();
                shopInfo = myShopInfo.getData();

                share = shopInfo.getShare();
                shareInfo = shopInfo.getShareInfo();
                // The header views are only filled after all three fields are set, because
                // initShopInfo reads shopInfo.
                initShopInfo();
            }

            // Failures are ignored, so fields and views keep whatever the last successful response
            // set.
            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {

            }
        });
    }

    private void getShopData() {

        // Writes shop details into application preferences only; no view of this fragment changes
        // here.
        HttpUtils.post("https://api.mall.example/home/Shop/getShopInfo").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                TResultWrapper<ShopInfo> resultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<ShopInfo>>() {
                });
                // A null wrapper or null data ends the callback before any preference is written,
                // so earlier cached values stay.
                if (resultWrapper == null || resultWrapper.getData() == null) return;
                ShopInfo data = resultWrapper.getData();

                XktgApplication.getInstance().saveSharedPreferences("ShopName", data.getShopname());

                // The logo is saved only when non-null and non-empty, so an empty logo from the
                // server keeps the previously cached one; the other keys are overwritten with
                // whatever arrives, including null.
                if (data.getShoplogo() != null && !data.getShoplogo().equals("")) {
                    XktgApplication.getInstance().saveSharedPreferences("ShopIcon", data.getShoplogo());
                }
                XktgApplication.getInstance().saveSharedPreferences("levelIcon", data.getLevelIcon());
                XktgApplication.getInstance().saveSharedPreferences("Shopbranch", data.getShopbranch());
                XktgApplication.getInstance().saveSharedPreferences("shopWechat", data.getShopWechat());
                XktgApplication.getInstance().saveSharedPreferences("shopMain", data.getShopMain());
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {

            }
        });
    }

    //待支付数量
    private void getDzfNumber() {

        HttpUtils.post("https://api.mall.example/home/Order/getNoPayOrderNum").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {

                TResultWrapper<NoPayOrderNum> resultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<NoPayOrderNum>>() {
                });
                // The count arrives as a string and is parsed each time it is compared. For
                // example, "5" shows tv_car_number with text 5. "99" or "120" hides that view and
                // shows tv_car_numbers instead. "0" hides both, and a null count leaves both views
                // unchanged.
                if (resultWrapper.getData().getNoPayNum() != null) {
                    if (Integer.valueOf(resultWrapper.getData().getNoPayNum()) > 0) {
                        if (Integer.valueOf(resultWrapper.getData().getNoPayNum()) >= 99) {
                            tv_car_numbers.setVisibility(View.VISIBLE);
                            tv_car_number.setVisibility(View.GONE);
                        } else {
                            tv_car_numbers.setVisibility(View.GONE);
                            tv_car_number.setVisibility(View.VISIBLE);
                            tv_car_number.setText(resultWrapper.getData().getNoPayNum());
                        }
                    } else {
                        tv_car_number.setVisibility(View.GONE);
                        tv_car_numbers.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {

            }
        });
    }

    //查询授权
    private void myAuth() {
        // Only stores the result; the authorisation click branch in onClick decides what to do
        // with it.
        HttpUtils.post("https://api.mall.example/Home/userOther/getAuthority").tag(this).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                L.e("authInfo" + response);
                TResultWrapper<AuthInfo> groupResultWrapper = JSON.parseObject(response, new TypeReference<TResultWrapper<AuthInfo>>() {
                });
                authInfo = groupResultWrapper.getData();

            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {

            }
        });


    }


    private void getSharePic() {
        // Asks for a share image of type 2 for the shareInfo taken from the user-centre response.
        HttpUtils.post("https://api.mall.example/home/index/getShareImg")
                .param("type", "2")
                .param("shareInfo", shareInfo)
                .tag(this)
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {

                // The flag is reset before parsing, so a parse failure below still allows the next
                // QR click to send a new request.
                ewmRequest = true;
                TResultWrapper<String> imdata = JSON.parseObject(response, new TypeReference<TResultWrapper<String>>() {
                });
                shareimg = imdata.getData();

                // The builder takes title, content and link from share and the image URL from this
                // response.
                ShopSharedDialog.Builder builder = new ShopSharedDialog.Builder(getActivity(), true);
                builder.setTitle(share.getFrom());
                builder.setContent(share.getShareWord());
                builder.setImg_Url(shareimg);
                builder.setTargetUrl(share.getUrl());
                builder.setCopyText(share.getUrl());
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // 请求失败后允许再次点击
                ewmRequest = true;
                // The error's info text is shown to the user as a toast.
                ToastUtils.showToast(error.info);
            }
        });
    }

    private void initShopInfo() {
        if (FragmentMy.this.isRemoving()) {
            // 防止fragment销毁过程中的空指针异常
            return;
        }
        // Each getter used here must return a non-null string, since equals is called on its
        // result. An empty level name clears the label, an empty shop name shows a placeholder, an
        // empty logo loads the default drawable, and an empty level icon leaves the VIP image
        // unchanged.
        if (!shopInfo.getLevelName().equals("")) {
            tv_leval_name.setText(shopInfo.getLevelName());
        } else {
            tv_leval_name.setText("");
        }

        if (!shopInfo.getShopname().equals("")) {
            tv_shop_name.setText(shopInfo.getShopname());
        } else {
            tv_shop_name.setText("未设置店铺名称");
        }
        if (!shopInfo.getShoplogo().equals("")) {

            // DiskCacheStrategy.SOURCE makes Glide cache the downloaded original rather than
            // resized versions.
            Glide.with(getActivity()).load(shopInfo.getShoplogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mShopIcon);
        } else {

            Glide.with(getActivity()).load(R.drawable.img_shop_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mShopIcon);
        }
        if (!shopInfo.getLevelIcon().equals("")) {

            Glide.with(getActivity()).load(shopInfo.getLevelIcon()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_shop_vip);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used by both the favourites and the settings launches, so returning
        // from either reloads the unpaid-order count.
        if (requestCode == 0) {
            getDzfNumber();
        }
        // Result codes 1 and 2 lead to the same call. setBackHomePageListener must have been
        // called before either code arrives, because backListener is used without a check.
        if (resultCode == 1) {
            backListener.back();
        }
        if (resultCode == 2) {

            backListener.back();
        }
    }

    /**
     * Callback the host supplies to react when a launched activity returns result code 1 or 2.
     */
    public interface BackHomePageListener {
        public void back();
    }

    private BackHomePageListener backListener;

    public void setBackHomePageListener(BackHomePageListener listener) {
        backListener = listener;

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Fits the content to the system windows and gives the status bar the primary red colour
        // with light icons.
        mImmersionBar.fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.redColorPrimary)
                .init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_my_order:
                startActivity(new Intent(getActivity(), MyOrderListActivity.class));
                break;

            case R.id.rl_my_coupon: {//我的优惠券

                Intent intent = new Intent(getActivity(), CouponActivity.class);
                // Passes from_type 0 to the coupon screen, then plays the right-side slide
                // animation for the transition.
                intent.putExtra("from_type", 0);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
                break;
            }
            case R.id.rl_my_like://我的收藏

                // Started for a result with code 0 so that onActivityResult refreshes the
                // unpaid-order badge on return.
                startActivityForResult(new Intent(getActivity(), MyFavoriteActivity.class), 0);
                break;
            case R.id.rl_my_shouhou:

                startActivity(new Intent(getActivity(), MyAfterSalesActivity.class));
                break;

            case R.id.rl_my_shouquan://我的授权
                // The branch taken depends on the status string from the last authority response.
                // Status "66" opens PromoteActivity with the authority URL, but only when the
                // network is available. Status "30" toasts the server message, "31" offers
                // bank-card binding and "32" asks for shop details. Any other status, or a null
                // authInfo, does nothing.
                if (authInfo != null) {
                    String authorityStatus = authInfo.getAuthorityStatus();
                    if (authorityStatus.equals("66")) {
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.showToast(getString(R.string.newwork_error));
                            // Returning here has the same effect as the break below, because
                            // nothing follows the switch.
                            return;
                        } else {
                            intent = new Intent(getActivity(), PromoteActivity.class);

                            intent.putExtra("Title", "我的授权");
                            intent.putExtra("URL", authInfo.getAuthorityUrl());
                            startActivity(intent);
                        }
                    } else if (authorityStatus.equals("30")) {
                        ToastUtils.showToast(authInfo.getAuthorityMsg());
                    } else if (authorityStatus.equals("31")) {
                        new XKDialog(getActivity()).setMessage("您还没有实名认证,\n请绑定银行卡进行实名认证")
                                .setConfirmText("确定")
                                .setCancelText("取消")
                                .setConfirmClickListener(new XKDialog.ClickListener() {
                                    @Override
                                    public void click(View v) {
                                        startActivity(new Intent(getActivity(), BankCardBindingActivity.class));
                                    }
                                }).show();
                    } else if (authorityStatus.equals("32")) {
                        showDialog();
                    }
                }

                break;
            case R.id.ll_dzf:
                // The five order-status entries open the same order list and differ only in the
                // position extra, 1 to 5; the plain order row passes no position.
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.ll_dfl:
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
            case R.id.ll_yfl:
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("position", 3);
                startActivity(intent);
                break;
            case R.id.ll_ywc:
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("position", 4);
                startActivity(intent);
                break;
            case R.id.ll_yqx:
                intent = new Intent(getActivity(), MyOrderListActivity.class);
                intent.putExtra("position", 5);
                startActivity(intent);
                break;

            case R.id.rl_left_lxkf01://联系客服

                YSFUserInfo userInfo2 = new YSFUserInfo();

                Map<String, Object> map2 = new HashMap<>();
                // The customer-service user id comes from the stored session id, and no extra user
                // data is sent.
                userInfo2.userId = XktgApplication.getInstance().getStringSharedPreferences("user_session_id");
                userInfo2.data = "";

                ConsultSource source = new ConsultSource("http", "示例商城", "custom information string");
                // User info is set before the service activity opens so that the session carries
                // this user id.
                Unicorn.setUserInfo(userInfo2);
                Unicorn.openServiceActivity(getActivity(), "示例商城", source); // 开始咨询

                break;

            case R.id.rl_my_address:

                intent = new Intent(getActivity(), AddressManagerActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_my_songli:

                intent = new Intent(getActivity(), MySongliActivity.class);
                startActivity(intent);
                break;

            case R.id.iv_erweima:
                // Three guards apply in order: rapid repeat taps are dropped, clicks before the
                // user-centre response are dropped, and a click while a share-image request is in
                // flight is dropped.
                if (StringUtils.isFastClick())
                    return;
                if (share == null)
                    return;
                if (ewmRequest) {
                    ewmRequest = false;
                    getSharePic();
                }

                break;

            case R.id.setting:

                intent = new Intent(getActivity(), MoreActivity.class);
                // An empty string is passed when the user-centre data has not loaded yet.
                intent.putExtra("isSetPwd", shopInfo != null ? shopInfo.getIsSetPwd() : "");
                // Started for a result with code 0, so returning reloads the unpaid-order count,
                // and result codes 1 or 2 reach the back listener.
                startActivityForResult(intent, 0);
                break;

            case R.id.iv_edit:
            case R.id.ll_edit:
                intent = new Intent(getActivity(), ShopEditActivity.class);
                startActivity(intent);
                break;
        }

    }

    /**
     * Used when the authority status is "32"; confirming opens the shop editor.
     */
    private void showDialog() {
        new XKDialog(getActivity()).setMessage("请完善店铺信息")
                .setConfirmText("确定")
                .setCancelText("取消")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View v) {
                        startActivity(new Intent(getActivity(), ShopEditActivity.class));
                    }
                }).show();
    }


}
