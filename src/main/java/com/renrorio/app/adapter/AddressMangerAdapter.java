/*
 * Shows a list of delivery addresses, each row with consignee, phone, full address, a
 * default-marker icon pair and edit and delete actions. Callers fill the list through
 * addProductListResult, which appends an array, and clear it with refreshProductList; both notify
 * the view. Edit taps go straight to the registered listener's onModfiy, while delete taps first
 * open a confirmation dialog and then post a removal request carrying the stored session id and
 * the address id. On a successful response the listener's onDeleteSuccess fires, but nothing is
 * removed from Addresses here, so the shown rows change only when the caller rewrites the list.
 */
package com.renrorio.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrorio.app.Http.okhttp.HttpUtils;
import com.renrorio.app.Http.okhttp.PostRequest;
import com.renrorio.app.Http.okhttp.ResponseCallBack;
import com.renrorio.app.R;
import com.renrorio.app.Utils.ToastUtils;
import com.renrorio.app.XktgApplication;
import com.renrorio.app.model.Address;
import com.renrorio.app.widget.XKDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressMangerAdapter extends BaseAdapter {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    /**
     * Backing rows, public so callers can read it; row position, list index and item id are the
     * same number.
     */
    public List<Address> Addresses = new ArrayList<>();
    /**
     * Scratch fields overwritten on every getView call; they hold only the most recently bound
     * row, so the click handlers look Addresses up by position instead of using them.
     */
    private Address address;
    private AlertDialog alertDialog;
    private ProductItemViewHolder itemView;
    /**
     * Optional; when null, edit taps and delete successes are ignored, though the delete request
     * itself is still sent.
     */
    private OnDeleteSuccessistener Listener;

    public AddressMangerAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return Addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return Addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    public void refreshProductList() {
        Addresses.clear();
        notifyDataSetChanged();
    }

    /**
     * A null array is ignored; otherwise entries are appended after the existing ones, so call
     * refreshProductList first to replace rather than extend the list.
     */
    public void addProductListResult(Address[] lists) {
        if (lists == null) return;
        Collections.addAll(this.Addresses, lists);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
        // first inflated.
        if (view == null) {
            itemView = new ProductItemViewHolder();
            layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.address_manager_item, null);
            itemView.tv_address_name = (TextView) view.findViewById(R.id.tv_address_name);
            itemView.tv_address_phone = (TextView) view.findViewById(R.id.tv_address_phone);
            itemView.tv_address_info = (TextView) view.findViewById(R.id.tv_address_info);
            itemView.edit_address = (TextView) view.findViewById(R.id.edit_address);
            itemView.delete_address = (TextView) view.findViewById(R.id.delete_address);
            itemView.cb_box_normal = (ImageView) view.findViewById(R.id.cb_box_normal);
            itemView.cb_box_press = (ImageView) view.findViewById(R.id.cb_box_press);
            view.setTag(itemView);
        } else {
            itemView = (ProductItemViewHolder) view.getTag();
        }
        address = Addresses.get(position);

        // Only the exact string "1" counts as default and shows the pressed icon; any other value
        // shows the normal icon, and a null value would throw here.
        if (address.getIsDefault().equals("1")) {
            itemView.cb_box_normal.setVisibility(View.GONE);
            itemView.cb_box_press.setVisibility(View.VISIBLE);
        } else {
            itemView.cb_box_normal.setVisibility(View.VISIBLE);
            itemView.cb_box_press.setVisibility(View.GONE);
        }
        // Listeners are reattached on every bind because a recycled row may have served another
        // position; the captured position is looked up again at click time.
        itemView.edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Listener != null) {
                    Listener.onModfiy(Addresses.get(position));
                }
            }
        });
        itemView.delete_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(Addresses.get(position).getThisId());
            }
        });
        itemView.tv_address_name.setText(address.getConsignee());
        itemView.tv_address_phone.setText(address.getMobile());
        itemView.tv_address_info.setText(address.getAddressAll());

        return view;
    }

    class ProductItemViewHolder {
        public TextView tv_address_name;
        public TextView tv_address_phone;
        public TextView tv_address_info;
        public TextView edit_address;
        public TextView delete_address;
        CheckBox cb_box;
        public ImageView cb_box_normal;
        public ImageView cb_box_press;
    }

    public void setOnDeleteSuccessListener(OnDeleteSuccessistener listener) {
        this.Listener = listener;
    }

    public interface OnDeleteSuccessistener {
        void onDeleteSuccess();

        void onModfiy(Address address);
    }

    /**
     * Only the confirm button is wired, so the removal request goes out from its click and from
     * nowhere else.
     */
    private void showDeleteDialog(final String addressID) {
        new XKDialog(mContext).setMessage("确定要删除收货信息吗?").setConfirmText("我确定").setCancelText("再想想").setConfirmClickListener(new XKDialog.ClickListener() {
            @Override
            public void click(View view) {
                requestData(addressID);
            }
        }).show();
    }

    private void requestData(String addressID) {

        PostRequest request = HttpUtils.post("https://api.store.example/home/Address/addrRemove").tag(this);
        // The session id is read from shared preferences under "user_session_id" at send time, not
        // when the row was drawn.
        request.param("session_id", XktgApplication.getInstance().getStringSharedPreferences("user_session_id"))
                .param("aid", addressID);

        request.execute(new ResponseCallBack<String>() {
            @Override
            public void success(String o) {
                // Any response reaching this callback counts as success; the body o is not
                // inspected.
                if (Listener != null) {
                    Listener.onDeleteSuccess();
                }
            }

            @Override
            public void error(com.renrorio.app.Http.okhttp.Error error) {
                // Failures only show the error's info text; the list and the listener are left
                // untouched.
                ToastUtils.showToast(error.info);
            }
        });
    }

}
