/*
 * Lists shipping addresses for choosing one, marking the chosen address and the default one.
 * Callers fill Addresses through addProductListResult, which also sets the chosen address id, and
 * empty it with refreshProductList. Each getView compares the row's getThisId with that id to show
 * either the normal or the pressed check image. The view holder and the current Address are kept
 * in fields that every getView call overwrites, rather than in locals.
 */
package com.renrorio.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.Address;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
	Context mContext = null;
	LayoutInflater layoutInflater = null;
	/**
	 * Public and changed in place; anyone writing to it from outside must call
	 * notifyDataSetChanged afterwards.
	 */
	public List<Address> Addresses = new ArrayList<Address>();
	public int defaultPosition = -1;

	/**
	 * Id of the selected address; it starts as "0", so until addProductListResult supplies an id,
	 * only an address whose id is "0" shows as selected.
	 */
	private String addrId;

	/**
	 * Scratch fields, overwritten on every getView call.
	 */
	private ProductItemViewHolder itemView;
	private Address address;
	private AlertDialog alertDialog;
	
	public SelectAddressAdapter(Context ctx) {
		mContext = ctx;
		addrId = "0";
	}

	@Override
	public int getCount() {
		return Addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return Addresses.get(position);
	}
	
	/**
	 * Empties the list and redraws; the selected id addrId is kept.
	 */
	public void refreshProductList() {
		Addresses.clear();
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if(convertView == null){
			itemView = new ProductItemViewHolder();
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.select_address_item, null);
			itemView.cb_box_normal = (ImageView) convertView.findViewById(R.id.cb_box_normal);
			itemView.cb_box_press = (ImageView) convertView.findViewById(R.id.cb_box_press);
			itemView.tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			itemView.tv_address_phone = (TextView) convertView.findViewById(R.id.tv_address_phone);
			itemView.tv_address_info = (TextView) convertView.findViewById(R.id.tv_address_info);
			itemView.tv_default_address = (TextView) convertView.findViewById(R.id.tv_default_address);
			convertView.setTag(itemView);
		}else{
			itemView = (ProductItemViewHolder) convertView.getTag();
		}
		
		address = Addresses.get(position);

		// equals is called on the row's id, so an Address with a null id throws here; both images
		// are set in each branch because recycled rows keep old visibility.
		if (address.getThisId().equals(addrId)) {
			itemView.cb_box_normal.setVisibility(View.GONE);
			itemView.cb_box_press.setVisibility(View.VISIBLE);
		} else {
			itemView.cb_box_normal.setVisibility(View.VISIBLE);
			itemView.cb_box_press.setVisibility(View.GONE);
		}

		// Only the string "1" marks the default address; any other value hides the label.
		if (address.getIsDefault().equals("1")) {
			itemView.tv_default_address.setVisibility(View.VISIBLE);
		} else {
			itemView.tv_default_address.setVisibility(View.GONE);
		}

		itemView.tv_address_name.setText(address.getConsignee());
		itemView.tv_address_phone.setText(address.getMobile());
		itemView.tv_address_info.setText(address.getAddressAll());
		return convertView;
	}
	
	/**
	 * Appends rather than replaces, so refreshProductList must come first to avoid duplicate rows;
	 * a null array returns early and leaves addrId unchanged too.
	 */
	public void addProductListResult(Address[] list,String addrId) {
		if (list == null) {
			return;
		}
		this.addrId = addrId;
		Collections. addAll(Addresses,list);
		notifyDataSetChanged();
	}

	class ProductItemViewHolder {
		public ImageView cb_box_normal, cb_box_press;
		public TextView tv_default_address, tv_address_name, tv_address_phone, tv_address_info;
		public TextView edit_address, delete_address;
	}

}
