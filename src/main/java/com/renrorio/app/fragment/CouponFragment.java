/*
 * Lists coupons for either an order (fromType 1, order coupon endpoint) or the user center, and in
 * order mode lets the user toggle coupons on and off. newInstance stores goodsIds, type and
 * fromType as arguments. onCreate and onViewCreated read them back, then requestData loads the
 * list into cacheList and a fresh adapter. A tap updates a dash-joined selection string of
 * scenesId_couponId tokens and resends it through requestOrderCouponlist. That call returns the
 * list with updated "1" selection flags, or on error restores the previous string. getTotalMoney
 * and getRedPacketStr read those flags from cacheList.
 */
package com.renrorio.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.L;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.CouponListAdapter;
import com.renrorio.app.model.CouponModel;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys and type values. TYPE is read as a string into currentType, separately from
     * the int "type" argument.
     */
    public static final String TYPE = "type";
    public static final String IS_SHOW_CHECKBOX = "isShowCheckBox";
    public static final String TYPE_AVAILABLE = "available";
    public static final String TYPE_UNAVAILABLE = "unavailable";

    private int type;
    private String currentType;
    private ListView listView;
    private CouponListAdapter adapter;

    /**
     * The last coupon list from the server. It is what the adapter shows and what getTotalMoney
     * and getRedPacketStr scan.
     */
    private List<CouponModel.DataBean.CouponListBean> cacheList = new ArrayList<>();
    private View empty;
    private View noData;
    private ProgressBar progressBar;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData;
    private String goodsIds;
    private View mloading;
    private String money;
    private int fromType;
    private CouponListener listener;
    /**
     * True while no selection request is pending. A tap clears it, and either callback of
     * requestOrderCouponlist sets it back, so taps during a request are ignored.
     */
    boolean flag = true;
    /**
     * Two forms of the current selection: getRedPacketStr is sent to the server without a leading
     * dash, and redPacketStr keeps one. For example, "3_10-5_12" and "-3_10-5_12".
     */
    public String getRedPacketStr = "";
    public String redPacketStr = "";

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    /**
     * @return A new instance of fragment CouponFragment.
     */

    public static CouponFragment newInstance(String goodsIds, int type, int fromType) {
        // Packs the three values into arguments so they survive fragment recreation. onCreate and
        // onViewCreated read them back.
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putString("goodsIds", goodsIds);
        args.putInt("type", type);
        args.putInt("fromType", fromType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to type 0 and null goodsIds when no arguments are set.
        type = getArguments() != null ? getArguments().getInt("type") : 0;
        goodsIds = getArguments() != null ? getArguments().getString("goodsIds") : null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv);
        currentType = getArguments().getString(TYPE);
        // Needs non-null arguments, as there is no null check here.
        fromType = getArguments().getInt("fromType");
        empty = view.findViewById(R.id.empty);
        noData = view.findViewById(R.id.nodata);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
        view.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        iv_no_network = ((ImageView) view.findViewById(R.id.iv_no_network));
        iv_error = ((ImageView) view.findViewById(R.id.iv_error));
        txtNotData = ((TextView) view.findViewById(R.id.txtNotData));
        mloading = view.findViewById(R.id.sale_loading);

        /**
         * 当type为可用时 ，选中优惠券
         */

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag) {
                    // Selection is possible only in the order flow (fromType 1) with type 1.
                    if (fromType == 1 && type == 1) {
                        progressBar.setVisibility(View.VISIBLE);
                        flag = false;
                        String couponId = cacheList.get(position).getCouponId();
                        String scenesId = cacheList.get(position).getScenesId();
                        money = cacheList.get(position).getMoney();
                        // Each coupon is identified by scenesId and couponId joined with an
                        // underscore. For example, scene 3 and coupon 10 give "3_10".
                        String redPacketStr = scenesId + "_" + couponId;
                        requestOrderCouponlist(redPacketStr, money, cacheList.get(position).getSelected());
                    }
                }

            }
        });


        requestData();
    }


    /**
     * 获取选中优惠总额
     *
     * @return float float类型金额
     */
    public float getTotalMoney() {
        // Sums the money of every entry flagged "1". For example, selected 5 and 2.5 give 7.5.
        // Float.valueOf throws if a money string is not numeric.
        float money = 0.0f;
        for (int i = 0; i < cacheList.size(); i++) {
            if (cacheList.get(i).getSelected().equals("1")) {   //选中
                money = money + Float.valueOf(cacheList.get(i).getMoney());

            }
        }
        return money;
    }


    /**
     * 获取这个商户的使用的红包
     */
    public String getRedPacketStr() {
        String couponId = "";
        String redPacketStr = "";
        String result = "";
        // Each selected token is appended with a leading dash, and the first character is dropped
        // at the end. For example, tokens 3_10 and 5_12 give "-3_10-5_12", returned as
        // "3_10-5_12". With no selection the result is "".
        for (int i = 0; i < cacheList.size(); i++) {
            if (cacheList.get(i).getSelected().equals("1")) {   //选中

                couponId = cacheList.get(i).getCouponId();
                String scenesId = cacheList.get(i).getScenesId();
                redPacketStr = scenesId + "_" + couponId;
                result = result + "-" + redPacketStr;

            }
        }
        if (result.equals(""))
            return "";
        else
            return result.substring(1);
    }

    /**
     * 双.红包
     */

    public void setTwoCouponRedPacketStr(String getRedPacketStr) {

        // Setting this before requestData makes the initial list request carry an existing
        // selection.
        this.getRedPacketStr = getRedPacketStr;
    }


    /**
     * 使用优惠券
     */

    private void requestOrderCouponlist(final String redPacketStr, final String money, String selected) {

        // Snapshots both selection strings so the error callback can roll them back.
        final String prevRedPacketStr = this.redPacketStr;
        final String prevGetRedPacketStr = getRedPacketStr;
        if (selected.equals("1")) {   //取消选择

            // Padding both ends with dashes makes replace remove only a whole token. Removing
            // "3_10" from "3_10-5_12" turns "-3_10-5_12-" into "-5_12-", which is trimmed to
            // "-5_12" and sent as "5_12". Removing the only token leaves "-" of length 1, which
            // becomes "".
            String padded = ("-" + getRedPacketStr + "-").replace("-" + redPacketStr + "-", "-");
            this.redPacketStr = padded.length() > 2 ? padded.substring(0, padded.length() - 1) : "";
            getRedPacketStr = this.redPacketStr.length() > 0 ? this.redPacketStr.substring(1) : "";
        } else {      //选择  优惠券
            // Selecting appends the token with a dash. For example, "" becomes "-3_10", sent as
            // "3_10".
            this.redPacketStr = this.redPacketStr + "-" + redPacketStr;
            getRedPacketStr = this.redPacketStr.substring(1);

        }
        L.e("getRedPacketStr", getRedPacketStr);
        // Always type 1 with the full new selection, so the server returns the list with every
        // coupon's selection flag recomputed.
        HttpUtils.post("https://api.shop.example//home/coupon/getOrderCouponList").tag(this)
                .param("type", "1")
                .param("goodsIds", goodsIds)
                .param("redPacketStr", getRedPacketStr).execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                progressBar.setVisibility(View.GONE);
                flag = true;
                CouponModel data = new Gson().fromJson(response, CouponModel.class);

                // Refills cacheList in place and reuses the adapter that requestData created. A
                // tap can only follow a successful load, so that adapter exists here.
                if (data.getData() != null) {
                    cacheList.clear();
                    cacheList.addAll(data.getData().getCouponList());
                    adapter.setList(cacheList);
                    adapter.notifyDataSetChanged();
                    noData.setVisibility(View.GONE);
                    listView.setEmptyView(empty);
                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // allow selecting again after a failed request
                CouponFragment.this.redPacketStr = prevRedPacketStr;
                getRedPacketStr = prevGetRedPacketStr;
                ToastUtils.showToast(error.info);
                progressBar.setVisibility(View.GONE);
                flag = true;
            }
        });


    }

    public void requestData() {
        // The endpoint depends on fromType. Both endpoints receive the type, goods, current
        // selection and the stored session id.
        HttpUtils.post(fromType == 1 ? "https://api.shop.example//home/coupon/getOrderCouponList"
                : "https://api.shop.example//home/coupon/getUserCenterCouponList").tag(this)
                .param("type", type + "")
                .param("goodsIds", goodsIds)
                .param("redPacketStr", getRedPacketStr)
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
        .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String response) {
                CouponModel data = new Gson().fromJson(response, CouponModel.class);
                mloading.setVisibility(View.GONE);
                if (data.getData() != null) {

                    cacheList.clear();
                    cacheList.addAll(data.getData().getCouponList());
                    // A new adapter is built on every full load, with the same cacheList instance
                    // that later selection updates refill.
                    adapter = new CouponListAdapter(getActivity(), cacheList, goodsIds, type, fromType);
                    listView.setAdapter(adapter);
                    noData.setVisibility(View.GONE);
                    listView.setEmptyView(empty);

                } else {
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                // The error panel appears only when nothing is cached. Code 502 shows the
                // no-network image and fixed text, and any other code shows the error image and
                // the server message.
                listView.setEmptyView(empty);
                mloading.setVisibility(View.GONE);

                if (cacheList.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    if (error.code == 502) {
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，刷新试试哦");
                    } else {
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(error.info);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // The retry button reruns the full list load with the current selection.
                requestData();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels requests issued with tag(this).
        HttpUtils.cancelRequest(this);
    }

    public void setCouponListener(CouponListener listener) {
        this.listener = listener;
    }

    /**
     * Callback type a host registers through setCouponListener, taking a coupon id and amounts.
     */
    public interface CouponListener {
        public void setCouponId(String couponId, float money, String moneys);

    }
}
