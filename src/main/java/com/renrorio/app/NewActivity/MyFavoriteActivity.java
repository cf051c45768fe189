/*
 * Shows the user's favourite goods in a list with pull-to-refresh and load-more, plus an edit mode
 * for selecting entries and deleting them. requestData loads a page and replaces goodsList and the
 * adapter. requestData1 appends the next page to goodsList on the current adapter. page, all_page
 * and collect carry the paging state between these calls and the load-more listener. The adapter
 * holds the selected ids; pressing delete copies them into deleteId, and after the server
 * confirms, updateCollect removes the matching rows locally instead of reloading. Coming back from
 * a product page with RESULT_OK reloads page 1.
 */
package com.renrorio.app.NewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renrorio.app.Activity.BaseActivity;
import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ScreenUtils;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.adapter.FavoriteAdapter;
import com.renrorio.app.model.Collect;
import com.renrorio.app.model.TResultWrapper;
import com.renrorio.app.widget.PullRefreshAndLoadMoreListView;
import com.renrorio.app.widget.PullToRefreshListView;
import com.renrorio.app.widget.XKDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyFavoriteActivity extends BaseActivity implements View.OnClickListener{

	private PullRefreshAndLoadMoreListView mListView;
	private ImageView iv_all_press, iv_all_normal, iv_no_network, iv_error;
	private TextView titleRightTextView, tv_all_number, tv_go, txtNotData;
	private RelativeLayout ll_bottom;
	private FavoriteAdapter adapter;
	private View emptyView, mloading, noData;
    /**
     * Selected ids, copied from the adapter when delete is pressed. The dialog's count and the
     * delete request both use this list.
     */
    private List<String> deleteId = new ArrayList<String>();
	/**
	 * The rows on screen. A first-page load replaces this list and load more appends to it. The
	 * adapter is handed this same list object.
	 */
	private List<Collect.GoodsBean> goodsList = new ArrayList<Collect.GoodsBean>();
	/**
	 * The page last requested, counting from 1. A failed load more moves it back.
	 */
	private int page = 1;
	/**
	 * The last successful response body. Load more reads its paging fields to decide whether
	 * paging is known at all.
	 */
	private Collect collect;
	/**
	 * Total pages, parsed only in requestData when the response gives a page count. It stays 0
	 * until then, which blocks load more.
	 */
	private int all_page;
	/**
	 * True while edit mode is on. The title's right button toggles it, and updateCollect resets it
	 * when the list empties.
	 */
	private boolean delete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_favorite);

		noData = findViewById(R.id.nodata);
		View tv_refresh_data = findViewById(R.id.tv_refresh_data);
		tv_refresh_data.setOnClickListener(this);
		iv_no_network = (ImageView) findViewById(R.id.iv_no_network);
		iv_error = (ImageView) findViewById(R.id.iv_error);
		txtNotData = (TextView) findViewById(R.id.txtNotData);
		mloading = findViewById(R.id.favorite_loading);

		TextView titleLeftTextView = (TextView) findViewById(R.id.titleLeft);
		titleLeftTextView.setOnClickListener(this);
		
		TextView titleCenterTextView = (TextView) findViewById(R.id.titleText);
		titleCenterTextView.setText("我喜欢的");
		
		titleRightTextView = (TextView) findViewById(R.id.titleRightTextView);
		titleRightTextView.setOnClickListener(this);
		titleRightTextView.setText("编辑");
		// The edit button stays hidden until a load returns at least one row.
		titleRightTextView.setVisibility(View.GONE);

        tv_go = (TextView) findViewById(R.id.tv_go);
        tv_go.setOnClickListener(this);
		
		loadViews();
		requestData(page);
	}
	
	private void loadViews(){
		mListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.mpullListView);
		iv_all_press = (ImageView) findViewById(R.id.iv_all_press);
		iv_all_press.setOnClickListener(this);
		iv_all_normal = (ImageView) findViewById(R.id.iv_all_normal);
		iv_all_normal.setOnClickListener(this);
		tv_all_number = (TextView) findViewById(R.id.tv_all_number);
		adapter = new FavoriteAdapter(this);
		mListView.setAdapter(adapter);
		emptyView = findViewById(R.id.empty);
		ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
		View tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 through requestData, which replaces the list
                // instead of appending to it.
                page = 1;
                requestData(page);
            }
        });
        mListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without paging fields from an earlier response there is nothing to compare
                // against, so the spinners are stopped and nothing is loaded.
                if (collect == null || StringUtils.isEmpty(collect.getCurrentPage()) || StringUtils.isEmpty(collect.getPageCount())){
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                    return;
                }
                // With all_page 3 and page 2, this loads page 3. At page 3 it only stops the
                // spinners.
                if (page < all_page) {
                    page++;
                    requestData1(page);
                }else {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(MyFavoriteActivity.this, ProductActivity.class);
				// List positions run one ahead of goodsList indexes, so position 1 opens goodsList
				// index 0.
				intent.putExtra("goodsId", goodsList.get(position - 1).getGoodsId());
				// Request code 1. onActivityResult reloads whenever the result is RESULT_OK,
				// whatever the request code.
				MyFavoriteActivity.this.startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            page = 1;
            requestData(page);
        }
    }

    private void showDeleteDialog() {
        new XKDialog(this).setMessage("确定删除" + deleteId.size() + "个宝贝?")
                .setConfirmClickListener(new XKDialog.ClickListener() {
                    @Override
                    public void click(View view) {
                        deleteCollect();
                    }
                }).show();
    }

    /**
     * 删除收藏的宝贝
     */
    private void deleteCollect() {
        // One id uses the single-delete call with collectId. More ids go in one call as a
        // comma-joined cids string.
        if (deleteId.size() == 1){//删除一个宝贝
            HttpUtils.post("https://api.mall.example/home/collect/cancelCollect").tag(this)
                    .param("collectId", deleteId.get(0))
                    .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                    .execute(new ResponseCallBack<String>() {
                @Override
                public void success(String result) {
                    updateCollect();
                }

                @Override
                public void error(com.renrorio.app.Http.okhttp.Error error) {
                    ToastUtils.showToast(error.info);
                }
            });
        }else {//删除多个宝贝
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.delete(0, stringBuilder.length());
            for (int i = 0; i < deleteId.size(); i++) {
                stringBuilder.append(deleteId.get(i));
                // No comma follows the last id, so the ids 12, 15 and 20 become "12,15,20".
                stringBuilder.append(i == deleteId.size() - 1 ? "" : ",");
            }
            HttpUtils.post("https://api.mall.example/home/collect/cancelCollectMore").tag(this)
                    .param("cids", stringBuilder.toString())
                    .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                    .execute(new ResponseCallBack<String>() {
                @Override
                public void success(String result) {
                    updateCollect();
                }

                @Override
                public void error(com.renrorio.app.Http.okhttp.Error error) {
                    ToastUtils.showToast(error.info);
                }
            });
        }
    }

    /**
     * 更新收藏列表
     */
    private void updateCollect() {
        // Equal sizes are taken to mean every row was deleted, so the list is cleared without
        // matching ids.
        if (goodsList.size() == deleteId.size()){
            goodsList.clear();
        }else {
        Iterator<Collect.GoodsBean> iterator = goodsList.iterator();
        // Each row is checked against every selected id by its getThisId value. A match removes
        // the row through the iterator, which keeps the loop valid while the list shrinks.
        while (iterator.hasNext() && deleteId.size() != 0) {
            Collect.GoodsBean productListResult = iterator.next();
            for (int i = 0; i < deleteId.size(); i++) {
                if (productListResult.getThisId().equals(deleteId.get(i))) {
                    iterator.remove();
                    break;
                }
            }
        }
        deleteId.clear();
        }

        // Clears the adapter's selection and checked state so old ids do not carry into the next
        // delete.
        adapter.getDeleteId().clear();
        adapter.changeSelect(false);

        // An empty list leaves edit mode: the edit button is hidden, its label is reset and the
        // bottom bar is closed.
        if (goodsList.size() == 0){//没有数据
            titleRightTextView.setVisibility(View.GONE);
            titleRightTextView.setText("编辑");
            ll_bottom.setVisibility(View.GONE);
            delete = false;
        }else {
            titleRightTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleLeft:// 点击返回按钮时关闭页面
			onBackPressed();
			break;
		case R.id.titleRightTextView:
            // Edit mode can't be toggled while the adapter has no goods.
            if (adapter == null || adapter.productList.size() <= 0){
                return;
            }
            if (delete){
                titleRightTextView.setText("编辑");
                // Leaving edit mode drops the bottom margin so the list takes back the space the
                // bar used.
                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = 0;
                mListView.setLayoutParams(params);
                ll_bottom.setVisibility(View.GONE);
                delete = false;
                if (adapter != null) {
                    adapter.notifyDelete();
                }
            }else {
                titleRightTextView.setText("完成");
                LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Entering edit mode adds a 50 dp bottom margin so the delete bar does not cover
                // the last rows.
                params.bottomMargin = ScreenUtils.dip2px(50,this);
                mListView.setLayoutParams(params);
                ll_bottom.setVisibility(View.VISIBLE);
                delete = true;
                if (adapter != null) {
                    adapter.notifyDelete();
                }
            }
			break;
		case R.id.iv_all_normal:
			// Select all swaps the check images and fills the adapter's ids from every loaded row.
			// Pages not yet loaded are not included.
			iv_all_press.setVisibility(View.VISIBLE);
			iv_all_normal.setVisibility(View.GONE);
            if (adapter != null) {
                adapter.changeSelect(true);
            }
            adapter.getDeleteId().clear();
            for (int i = 0; i < goodsList.size(); i++) {
                adapter.getDeleteId().add(goodsList.get(i).getThisId());
            }
			break;
		case R.id.iv_all_press:
			// Clear all swaps the images back and empties the adapter's selection.
			iv_all_press.setVisibility(View.GONE);
			iv_all_normal.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.changeSelect(false);
            }
            adapter.getDeleteId().clear();
			break;
		case R.id.tv_delete:
            if (adapter.getDeleteId().size() == 0) {
                ToastUtils.showToast("请先选择要删除的宝贝");
            }
			if (adapter == null || adapter.productList.size() <= 0 || 
					adapter.getDeleteId().size() == 0){
				return ;
			}
            // The selection is copied here so the dialog and the request work on the set chosen at
            // this moment.
            deleteId.clear();
			deleteId.addAll(adapter.getDeleteId());
            showDeleteDialog();
			break;
        case R.id.tv_go:
            // Closes with result code 1 for the caller.
            setResult(1);
            finish();
            break;
		case R.id.tv_refresh_data:
			// The retry button on the empty state reloads from page 1.
			page = 1;
			requestData(page);
			break;
		}
	}

	/**
	 * 数据请求
	 */
    private void requestData(int page) {
        // Same endpoint and page size as requestData1. This one replaces the list and the adapter,
        // while requestData1 appends.
        HttpUtils.post("https://api.mall.example/home/collect/collect").tag(this)
                .param("page", page + "")
                .param("pageSize", "10")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                TResultWrapper tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<Collect>>(){});
                collect = (Collect) tResultWrapper.getData();
                // all_page changes only when the response has a page count. Otherwise it keeps its
                // earlier value.
                if (!StringUtils.isEmpty(collect.getPageCount())){
                    all_page = Integer.parseInt(collect.getPageCount());
                }
                goodsList = ((Collect) tResultWrapper.getData()).getGoods();
                // A new adapter is built on each first-page load and wired to the count text and
                // the select-all images. Any earlier selection is dropped with the old adapter.
                adapter = new FavoriteAdapter(MyFavoriteActivity.this);
                adapter.setProductList(goodsList);
                adapter.addProductListResult(tv_all_number, iv_all_normal, iv_all_press);
                mListView.setAdapter(adapter);
                mListView.setEmptyView(emptyView);
                // A successful load hides the error panel even if it returned no rows. The list's
                // empty view covers that case.
                noData.setVisibility(View.GONE);
                if (goodsList.size() == 0){//没有数据
                    titleRightTextView.setVisibility(View.GONE);
                }else {
                    titleRightTextView.setVisibility(View.VISIBLE);
                }
                mloading.setVisibility(View.GONE);
                mListView.onLoadMoreComplete();
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                mListView.setEmptyView(emptyView);
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                mloading.setVisibility(View.GONE);

                // The error panel appears only when no rows are loaded. With rows on screen a
                // failure shows just the toast.
                if (goodsList.size() == 0){
                    noData.setVisibility(View.VISIBLE);
                    // Code 502 shows the no-network image with a fixed message. Any other code
                    // shows the error image with the server's text.
                    if (error.code == 502) {
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，刷新试试哦");
                    }else {
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(error.info);
                    }
                }
            }
        });
    }

    /**
     * 数据请求（加载更多）
     */
    private void requestData1(int page) {
        HttpUtils.post("https://api.mall.example/home/collect/collect").tag(this)
                .param("page", page + "")
                .param("pageSize", "10")
                .param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .execute(new ResponseCallBack<String>() {
            @Override
            public void success(String result) {
                TResultWrapper tResultWrapper = JSON.parseObject(result, new TypeReference<TResultWrapper<Collect>>(){});
                // collect is refreshed here, but all_page is not, so the page count from the first
                // page is kept.
                collect = (Collect) tResultWrapper.getData();
                goodsList.addAll(((Collect) tResultWrapper.getData()).getGoods());
                adapter.setProductList(goodsList);
                // Appending clears the checked state, so rows selected before load more come back
                // unchecked.
                adapter.changeSelect(false);
                adapter.notifyDataSetChanged();
                mListView.setEmptyView(emptyView);
                noData.setVisibility(View.GONE);

                if (goodsList.size() == 0){//没有数据
                    titleRightTextView.setVisibility(View.GONE);
                }else {
                    titleRightTextView.setVisibility(View.VISIBLE);
                }
                mloading.setVisibility(View.GONE);
                mListView.onLoadMoreComplete();
                mListView.onRefreshComplete();
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                ToastUtils.showToast(error.info);
                mListView.setEmptyView(emptyView);
                mListView.onRefreshComplete();
                mListView.onLoadMoreComplete();
                mloading.setVisibility(View.GONE);

                // As in requestData, the error panel appears only when the list is still empty.
                if (goodsList.size() == 0){
                    noData.setVisibility(View.VISIBLE);
                    if (error.code == 502) {
                        iv_no_network.setVisibility(View.VISIBLE);
                        iv_error.setVisibility(View.GONE);
                        txtNotData.setText("网络君已失联，刷新试试哦");
                    }else {
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        txtNotData.setText(error.info);
                    }
                }
                // The failed page is not counted as loaded, so the next load more retries it.
                if (MyFavoriteActivity.this.page == page) {
                    MyFavoriteActivity.this.page = page - 1;
                }
            }
        });
    }

}
