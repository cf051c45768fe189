/*
 * Shows one shop's header (background image, logo, name) above a paged list of its goods, fetched
 * from the shop goods endpoint ten at a time. Nothing is requested when the view is built. The
 * first load comes from requestData(String), which stores the shop id that every later refresh,
 * retry tap and page request reuses. Pull-to-refresh and the retry view reload page 1 and replace
 * the list, while the list's get-more callback appends the next page until the page count from the
 * last response is reached. The listeners and the response callbacks share the page counter, the
 * goods list and the last parsed ShopDetail.
 */
package com.renrorio.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DeviceUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.adapter.ShopDetailAdapter;
import com.renrorio.app.model.HomeProduct;
import com.renrorio.app.model.ShopDetail;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullListView;
import com.renrorio.app.widget.refresh.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopDetailFragment extends Fragment implements View.OnClickListener {
	private ImageView headerImg, shopIcon, iv_no_network, iv_error;
	private TextView shopName, txtNotData;
	/**
	 * Last parsed response data. Its page and pageCount strings decide whether get-more fetches
	 * again, and it stays null until a request succeeds.
	 */
	private ShopDetail shopDetail;
	/**
	 * Backing list handed to the adapter once. It is cleared and appended in place, never
	 * reassigned, so the adapter keeps seeing the same instance.
	 */
	private List<HomeProduct> goodsList = new ArrayList<HomeProduct>();
	private ShopDetailAdapter adapter;
	public static final String MFRSID = "mfrsId";
	private String mfrsId;
	private PullListView mListView;
	private View emptyView, mloading, noData;
	private RefreshLayout mRefreshLayout;
	/**
	 * Next page a get-more will request. It is 2 because a refresh always loads page 1 and resets
	 * it here: refresh loads 1, get-more sends 2, and that success raises it to 3.
	 */
	private int page = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_shop_detail,
				container, false);
		mloading = contentView.findViewById(R.id.shop_loading);
		mListView = (PullListView) contentView.findViewById(R.id.lv_shopDetail);
		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.header_shop_detail, mListView, false);
		headerImg = (ImageView) headerView
				.findViewById(R.id.img_header_shopDetail);
		shopIcon = (ImageView) headerView.findViewById(R.id.img_icon_shopDetail);
		shopName = (TextView) headerView.findViewById(R.id.tv_info_shopDetail);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerImg
				.getLayoutParams();
		// Header image height is a fixed ratio of the screen width, e.g. a 1080 px wide screen
		// gives 1080 / 6.25 = 172.8, truncated by the cast to 172 px.
		lp.height = (int) (DeviceUtils.getScreenWidth(getActivity()) / 6.25f);
		headerImg.setLayoutParams(lp);
		mListView.addHeaderView(headerView);
		adapter = new ShopDetailAdapter(goodsList, getActivity());
		mListView.setAdapter(adapter);
		emptyView = contentView.findViewById(R.id.empty);
		adapter.setItemClickListener(new ShopDetailAdapter.ItemClickListener() {
			@Override
			public void click(View view, int position) {
				Intent intent = new Intent(getActivity(), ProductActivity.class);
				// The adapter's position indexes goodsList directly, with no header offset
				// applied.
				intent.putExtra("goodsId", goodsList.get(position).getGoodsId());
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.activity_right_in, R.anim.activity_right_out);
			}
		});
		noData = contentView.findViewById(R.id.nodata);
		contentView.findViewById(R.id.tv_refresh_data).setOnClickListener(this);
		iv_no_network = (ImageView) contentView.findViewById(R.id.iv_no_network);
		iv_error = (ImageView) contentView.findViewById(R.id.iv_error);
		txtNotData = (TextView) contentView.findViewById(R.id.txtNotData);

		mRefreshLayout = (RefreshLayout) contentView.findViewById(R.id.mRefreshLayout);
		mRefreshLayout.setListener(new RefreshLayout.OnFreshListener() {
			@Override
			public void onRefresh() {
				requestData(true);
			}

			// Loading more is driven by the list view's own get-more listener below, so this
			// callback does nothing.
			@Override
			public void onLoadmore() {
			}
		});

		mListView.setHasMore();
		mListView.setOnGetMoreListener(new PullListView.OnGetMoreListener() {
					@Override
					public void onGetMore() {
						// When no response has been parsed yet, the next page is requested anyway.
						// Otherwise loading stops once the current page reaches the page count,
						// e.g. page "3" of pageCount "3" calls noDataComplete. Both strings must
						// parse as integers.
						if ((shopDetail != null)
								&& (Integer.parseInt(shopDetail.getPage()) >= Integer.parseInt(shopDetail.getPageCount()))) {
							mListView.noDataComplete();
						} else {
							requestData(false);
						}
					}
				});

		return contentView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh_data:
			requestData(true);
			break;
		}
	}

	/**
	 * Public entry point. The shop id is stored first because every request, including later
	 * refreshes, sends this field.
	 */
	public void requestData(String mfrsId) {
		this.mfrsId = mfrsId;
		requestData(true);
	}

	private void requestData(final Boolean isRefresh) {
		Map<String, String> params = new HashMap<String, String>();
		// A refresh always asks for page 1, and a get-more sends the stored next page.
		params.put("currentPage", String.valueOf(isRefresh ? 1 : page));
		params.put("pageSize", "10");
		// Paging values go as one JSON object string in the page parameter, beside the shop id
		// sent as its own parameter.
		String pageParams = JSON.toJSONString(params);
		HttpUtils
				.post("https://api.mall.example/home/Shop/shopGoodsList")
				.tag(this)
				.param(MFRSID, mfrsId)
				.param("page", pageParams)
				.execute(new ResponseCallBack<String>() {
			@Override
			public void success(String response) {
				TResultWrapper<ShopDetail> temp = JSON
						.parseObject(
								response,
								new TypeReference<TResultWrapper<ShopDetail>>() {
								});
				// Kept so the get-more check can compare the latest page against pageCount.
				shopDetail = temp.getData();
				// Both image URLs get a fixed suffix appended to the returned path before loading.
				// The background falls back to the default product image while loading and on
				// error.
				Glide.with(getActivity()).load(temp.getData().getShopBackground() + "_brand").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_home_product_default).error(R.drawable.img_home_product_default).crossFade().into(headerImg);
				Glide.with(getActivity()).load(temp.getData().getShopLogo() + "_ashopLogo").centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(shopIcon);
				shopName.setText(temp.getData().getShopName());
				// A refresh clears old goods and restarts paging at 2 before the new page is
				// added. A get-more only advances the counter, so page moves forward only on
				// success.
				if (isRefresh) {
					goodsList.clear();
					page = 2;
					mRefreshLayout.RefreshComplete();
				} else {
					page++;
					mListView.releaseComplete();
				}
				mloading.setVisibility(View.GONE);
				// Runs after the clear above, so a refresh shows only page 1 and a get-more
				// appends.
				goodsList.addAll(temp.getData().getGoodsList());
				adapter.notifyDataSetChanged();
				noData.setVisibility(View.GONE);
			}

			@Override
			public void error(com.renrorio.app.Http.okhttp.Error error) {
				ToastUtils.showToast(error.info);
				mRefreshLayout.RefreshComplete();
				// Both indicators are ended because the failed call may have come from either
				// pull-to-refresh or get-more.
				mListView.releaseComplete();
				mloading.setVisibility(View.GONE);
				// The error state is shown only when nothing is listed yet. With goods on screen,
				// a failure just shows the toast.
				if (goodsList.size() == 0) {
					noData.setVisibility(View.VISIBLE);
					// Code 502 is shown as a lost connection, with the no-network icon and a fixed
					// message. Any other code shows the error icon with the server's info text.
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
	public void onDestroy() {
		super.onDestroy();
		// Cancels the requests that requestData tagged with this fragment.
		HttpUtils.cancelRequest(this);
	}
}
