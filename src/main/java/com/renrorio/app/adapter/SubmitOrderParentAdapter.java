/*
 * Adapter for the order-submission screen, with one row per shop. Each row holds a nested list of
 * that shop's goods, a delivery-type selector and a message box. Rows pair `ShopList2s` and
 * `orderInfoOther` by index, and the user's delivery choice and message are written back into
 * `orderInfoOther`. The selector works only after `setAddressID` has stored an id other than "0"
 * and `setLogisticsDelivery` has supplied the delivery options. A pick from the dialog either
 * writes a label and calls `updatePrice` on `SubmitOrderActivity`, or is handed to that activity's
 * `showDialog`.
 */
package com.renrorio.app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrorio.app.NewActivity.SubmitOrderActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.model.OrderInfo2;
import com.renrorio.app.model.OrderInfoOther;
import com.renrorio.app.model.ShopList2;
import com.renrorio.app.model.deliverdata;
import com.renrorio.app.widget.MyListView;
import com.renrorio.app.widget.SelectLogisticsCompanyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubmitOrderParentAdapter extends BaseAdapter{
		private OrderInfo2 mLogisticsDelivery;
		SubmitOrderActivity mContext = null;;
		LayoutInflater layoutInflater = null;;
		List<ShopList2> ShopList2s = new ArrayList<ShopList2>();
		List<OrderInfoOther> orderInfoOther = new ArrayList<OrderInfoOther>();
		/**
		 * Stored by `EMS()`; nothing else in this class reads it.
		 */
		private String areaStatus="0";//默认
		/**
		 * "0" is the starting value and means no address yet; the selector's click handler refuses
		 * to open while it is still "0".
		 */
		String addrId="0";
		public SubmitOrderParentAdapter(SubmitOrderActivity mContext) {
			this.mContext = mContext;
		}
		
		public void setLogisticsDelivery(OrderInfo2 mLogisticsDelivery) {
			this.mLogisticsDelivery = mLogisticsDelivery;
		}
		
		public void setAddressID(String addrId) {
			this.addrId=addrId;
		}
		@Override
		public int getCount() {
			return ShopList2s.size();
		}
	
		@Override
		public Object getItem(int position) {
			return ShopList2s.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * 清空
		 */
		public void refreshProductList() {
			ShopList2s.clear();
			notifyDataSetChanged();
		}
	
		/**
		 * 替换数据
		 */
		public void addProductListResult(ShopList2[] myShopLists,List<OrderInfoOther> orderInfoOther2) {
			// A null array leaves both lists untouched.
			if (myShopLists == null){
				return;
			}
			orderInfoOther.clear();
			ShopList2s.clear();
			// The adapter adopts the caller's list by reference, so the delivery types and
			// messages set later are visible to the caller through the same list. That list needs
			// at least as many entries as the shop array, because `getView` reads it with the same
			// position.
			orderInfoOther=orderInfoOther2;
			Collections.addAll(ShopList2s, myShopLists);
			notifyDataSetChanged();
		}
		
		public void EMS(String areaStatus) {
			this.areaStatus=areaStatus;
			// Only entry 0 is marked, so the list must be non-empty or `get(0)` throws.
			orderInfoOther.get(0).setExpress_type("EMS");
			notifyDataSetChanged();
		}
		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ProductItemViewHolder viewHolder = new ProductItemViewHolder();
			if (convertView == null) {
				layoutInflater = LayoutInflater.from(mContext);
				convertView = layoutInflater.inflate(R.layout.submit_order_parent_item, null);
				viewHolder.myListView=(MyListView) convertView.findViewById(R.id.lv);
				viewHolder.tv_qjd_name=(TextView) convertView.findViewById(R.id.tv_qjd_name);
				viewHolder.tv_select_express_type=(TextView) convertView.findViewById(R.id.tv_select_express_type);
				viewHolder.tv_lenving_message=(EditText) convertView.findViewById(R.id.tv_lenving_message);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ProductItemViewHolder) convertView.getTag();
			}
			final ShopList2 myShopLists2=ShopList2s.get(position);
			// A new child adapter is built on every bind, so a recycled row always shows the goods
			// of the shop now at this position.
			viewHolder.myListView.setAdapter(new SubmitOrderChildAdapter( mContext,ShopList2s.get(position).getGoodList()));
			viewHolder.tv_qjd_name.setText(myShopLists2.getMfrsInfo().getShopName());
			//相当于 orderInfoOther
			final OrderInfoOther otherNeed=orderInfoOther.get(position);
			
			//订单快递方式 相当于 orderInfoOther
			if (StringUtils.isEmpty(orderInfoOther.get(position).getExpress_type())) {
				viewHolder.tv_select_express_type.setText("请选择");
				viewHolder.tv_select_express_type.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
				
			} else {
				viewHolder.tv_select_express_type.setText(orderInfoOther.get(position).getExpress_type());
				viewHolder.tv_select_express_type.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
			}
			//选择快递
			viewHolder.tv_select_express_type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Compares against the "0" default of `addrId`, so no dialog appears until
					// `setAddressID` has stored a real id.
					if (addrId.equals("0")) {
						ToastUtils.showToast("请添加收货地址");
						return;
					}
					
					final SelectLogisticsCompanyDialog dialog = new SelectLogisticsCompanyDialog(
							mContext);
					dialog.setOnScrollListener(new SelectLogisticsCompanyDialog.OnScrollListener() {
						@Override
						public void onScroll(final deliverdata deliverData) {
							if (deliverData == null) {
								return;
							}
							// When `getIsCover()` is "1", the row label becomes name plus price.
							// For example, name "EMS" with money 12 gives "EMS(￥12)". The activity
							// then gets the price through `updatePrice`. Any other value passes
							// the choice and this row's `OrderInfoOther` to the activity's
							// `showDialog` instead, and the row is not changed here.
							if (deliverData.getIsCover().equals("1")) {
								orderInfoOther.get(position).setExpress_type(deliverData.getDeliveryName()+"(￥"+deliverData.getDeliveryMoney()+")");
								notifyDataSetChanged();
								mContext.updatePrice(deliverData.getDeliveryMoney(),deliverData.getDeliveryId(),deliverData);
							} else {
								mContext.showDialog(deliverData.getDeliveryMoney(),deliverData.getDeliveryId(), deliverData,orderInfoOther.get(position));
							}
						}

					});
					dialog.show(Gravity.BOTTOM);
					// Reads `mLogisticsDelivery`, so `setLogisticsDelivery` must have been called
					// before any click, or this dereference fails.
					dialog.setDeliveryData(mLogisticsDelivery.deliverdata);
				}
			});
			//文本信息
			if (viewHolder.messageWatcher != null) {
				// The old watcher is removed before `setText` so that filling a recycled EditText
				// does not write the previous row's text into this position's `OrderInfoOther`.
				viewHolder.tv_lenving_message.removeTextChangedListener(viewHolder.messageWatcher);
			}
			viewHolder.tv_lenving_message.setText(otherNeed.getMessage());
			viewHolder.messageWatcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Every edit is stored straight away, so the message survives when the row
					// scrolls off and is rebuilt from `getMessage()`.
					orderInfoOther.get(position).setMessage(s.toString());		
				}
			};
			viewHolder.tv_lenving_message.addTextChangedListener(viewHolder.messageWatcher);
			return convertView;
		}
	
		class ProductItemViewHolder {
			public MyListView myListView;
			public EditText tv_lenving_message;
			TextView tv_qjd_name;
			public TextView tv_select_express_type;
			public TextWatcher messageWatcher;
		}
	}
