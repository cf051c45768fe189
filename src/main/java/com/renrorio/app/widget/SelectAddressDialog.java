/*
 * Shows a dialog with wheels for picking a province, a city and a district from the region table
 * of the app's database, and reports the picked names and ids to a listener when OK is pressed.
 * onCreate fills the wheels top-down: showProvice loads the top rows and calls showCity, which
 * calls showArea, and each one queries the rows whose pid equals the id chosen one level up. While
 * a wheel moves, onChanged records the id under it. When it stops, onScrollingFinished reloads the
 * wheels below, moves the highlight and refreshes the names. The database helper is taken on first
 * use and given back in onStop.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.renrorio.app.R;
import com.renrorio.app.Utils.DatabaseHelper;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
    private WheelView mProvince;
    private WheelView mCity;
    private WheelView mDistrict;
    private WheelView mOther;
    private String mTitle;
    private View.OnClickListener onClickListener;
    private OnScrollListener onScrollListener;
    private Object tag;

    /**
     * Display names of the rows under each wheel. They stay null until onScrollingFinished first
     * runs, and onClick joins them into the address text.
     */
    private String province;
    private String city;
    private String district;
    /**
     * Region ids of the current rows. Values given to the six-argument constructor choose the
     * starting rows, and after loading these fields hold the selected ids that OK sends to the
     * listener. The loading methods never change codeId.
     */
    int provinceId = 0;
    int cityId = 0;
    int areaId = 0;
    int codeId = 0;

    private int mCenterPosition = 0;

    /**
     * One adapter per wheel, in the order province, city, district, other. Each show method puts a
     * new adapter in its slot, so rows must be read through this array and not through an adapter
     * saved earlier.
     */
    addressAdapter[] adapter_list;
    private Context mContext;

    DatabaseHelper databaseHelper;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Uses the ListDialog style, and a tap outside the dialog cancels it.
     */
    public SelectAddressDialog(Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectAddressDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    /**
     * The four ids pick the rows the wheels start on. An id of 0, or one not found in a wheel's
     * list, leaves that wheel on its first row.
     */
    public SelectAddressDialog(Context context, int theme, int provinceId, int cityId, int areaId, int codeId) {
        super(context, theme);
        mContext = context;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.areaId = areaId;
        this.codeId = codeId;
        setCanceledOnTouchOutside(true);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectico_dialog);
        mProvince = (WheelView) findViewById(R.id.wl_province);
        mCity = (WheelView) findViewById(R.id.wl_city);
        mDistrict = (WheelView) findViewById(R.id.wl_district);
        mOther = (WheelView) findViewById(R.id.wl_other);
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mDistrict.addChangingListener(this);
        mOther.addChangingListener(this);
        mProvince.addScrollingListener(this);
        mCity.addScrollingListener(this);
        mDistrict.addScrollingListener(this);
        mOther.addScrollingListener(this);

        // The array must exist before showProvice, which stores adapters into it. The chain
        // showProvice, showCity, showArea must fill the wheels in that order, because each query
        // needs the id picked one level above.
        adapter_list = new addressAdapter[4];
        resize();
        showProvice();
        // Called directly with the district wheel, whose case only moves the highlight, so nothing
        // is reloaded here before the shared tail reads the names.
        onScrollingFinished(mDistrict);

        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
    }

    /**
     * Takes the helper from OpenHelperManager only on first use and caches it in the field. onStop
     * gives it back and clears the field, so the next call acquires it again.
     */
    private DatabaseHelper getHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(mContext, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check means releaseHelper runs only after a getHelper call has actually taken
        // the helper.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * Feeds a wheel from a list of maps, each holding an Integer under "id" and a String under
     * "name". The row at mCenterPosition is drawn larger to mark the choice.
     */
    class addressAdapter extends BaseAdapter implements WheelViewAdapter {

        List<Map<String, Object>> address_list;
        private ViewHolder holder;
        private View view;
        private int mCenterPosition = 0;

        public addressAdapter() {
            address_list = new ArrayList<Map<String, Object>>();
        }

        /**
         * notifyDataSetChanged makes the wheel redraw, so the highlight follows the new position.
         */
        public void setCenterPosition(int centerPosition) {
            mCenterPosition = centerPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return address_list.size();
        }

        @Override
        public Object getItem(int position) {
            // A position out of range, including any position on an empty list, gives null instead
            // of throwing.
            if (position < 0) {
                return null;

            } else if (position >= address_list.size()) {
                return null;
            } else return address_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the given list itself, not a copy.
         */
        public void setAddressList(List<Map<String, Object>> list) {
            address_list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row view gets a fresh ViewHolder stored as its tag, and a recycled view gets
            // its holder back from that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.address_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The TextView is looked up again on every call. The text is the row map's "name"
            // entry.
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.address.setText((String) address_list.get(position).get("name"));

            // The center row is drawn at 18 sp in black, and every other row at 14 sp in
            // new_text_color02.
            if (mCenterPosition == position) {
                holder.address.setTextSize(18.0f);
                holder.address.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                holder.address.setTextSize(14.0f);
                holder.address.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            }

            return view;
        }

        @Override
        public int getItemsCount() {
            return address_list.size();
        }

        /**
         * The wheel's item method just delegates to the ListAdapter getView.
         */
        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return getView(index, convertView, parent);
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }


    }

    class ViewHolder {
        TextView address;
    }

    /**
     * Loads the rows whose pid is the fixed parent id in the query into the province wheel, then
     * cascades to showCity.
     */
    private void showProvice() {
        Cursor carsor = getHelper().getReadableDatabase().query("region", new String[]{"ADDRESSID", "regionName"}, "pid=?", new String[]{"3418"}, null, null, null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // q ends as the index of the row whose id equals provinceId, taken as list.size() just
        // before that row is added. With ids 5, 8, 9 and provinceId 8, q is 1. With no match, q
        // stays 0.
        int q = 0;
        while (carsor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", carsor.getInt(0));
            map.put("name", carsor.getString(1));
            if (provinceId == carsor.getInt(0)) {
                q = list.size();
            }
            list.add(map);
        }
        // The cursor is closed before the adapter is built, so from here on the rows live only in
        // list.
        carsor.close();

        // A new adapter is made on every load. Its center is set before the list arrives, so the
        // first draw already marks row q.
        addressAdapter addressadapter = new addressAdapter();
        addressadapter.setCenterPosition(q);
        adapter_list[0] = addressadapter;
        mProvince.setViewAdapter(addressadapter);
        addressadapter.setAddressList(list);
        provinceId = Integer.valueOf(((Map) adapter_list[0].getItem(0)).get("id").toString());
        // Moves the wheel to the preset row, then showCity loads the cities under the current
        // provinceId.
        mProvince.setCurrentItem(q);
        showCity();
    }

    private void showCity() {
        // Lists the children of the current provinceId, whose number is turned into text for the
        // pid argument.
        Cursor carsor = getHelper().getReadableDatabase().query("region", new String[]{"ADDRESSID", "regionName"}, "pid=?", new String[]{provinceId + ""}, null, null, null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int q = 0;
        while (carsor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", carsor.getInt(0));
            map.put("name", carsor.getString(1));
            // Same index search as in showProvice, matching cityId.
            if (cityId == carsor.getInt(0)) {
                q = list.size();
            }
            list.add(map);
        }
        carsor.close();

        addressAdapter addressadapter = new addressAdapter();
        addressadapter.setCenterPosition(q);
        adapter_list[1] = addressadapter;
        mCity.setViewAdapter(addressadapter);
        addressadapter.setAddressList(list);
        cityId = Integer.valueOf(((Map) adapter_list[1].getItem(0)).get("id").toString());
        mCity.setCurrentItem(q);
        // Chains on, so the district wheel always follows the city wheel.
        showArea();
    }

    /**
     * Last level: fills the district wheel with the children of cityId and chains no further.
     */
    private void showArea() {
        Cursor carsor = getHelper().getReadableDatabase().query("region", new String[]{"ADDRESSID", "regionName"}, "pid=?", new String[]{cityId + ""}, null, null, null);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int q = 0;
        while (carsor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", carsor.getInt(0));
            map.put("name", carsor.getString(1));
            if (areaId == carsor.getInt(0)) {
                q = list.size();
            }
            list.add(map);
        }
        carsor.close();

        addressAdapter addressadapter = new addressAdapter();
        addressadapter.setCenterPosition(q);
        adapter_list[2] = addressadapter;
        mDistrict.setViewAdapter(addressadapter);
        addressadapter.setAddressList(list);
        areaId = Integer.valueOf(((Map) adapter_list[2].getItem(0)).get("id").toString());
        mDistrict.setCurrentItem(q);

    }

    /**
     * Only type is used. The title, hasOther, res and setgone arguments are ignored.
     */
    public void show(String title, int type, boolean hasOther, int res, boolean setgone) {
        show(type);
    }

    /**
     * type is applied as the window gravity before the dialog shows, so it takes Gravity values
     * such as Gravity.BOTTOM.
     */
    public void show(int type) {
        getWindow().setGravity(type);
        show();
    }

    /**
     * Makes the window span the full width and wrap its height.
     */
    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onClick(View v) {
        // Cancel and OK both close the dialog. Only OK, and only with a listener set, reports an
        // address.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                cancel();
                break;
            case R.id.tv_dialog_ok:
                if (onScrollListener != null) {
                    // Names not loaded: report the default address
                    if (province == null || city == null) {
                        onScrollListener.onScroll("北京市东城区", 3420, 3419, 3421, 0);
                        cancel();
                        break;
                    }
                    // When the province and city names are equal, the city is left out so the name
                    // is not repeated. For example, province "X", city "X", district "Y" and an
                    // empty other give "XY".
                    if (province.equals(city)) {
                        onScrollListener.onScroll(province + district + other, provinceId, cityId, areaId, codeId);
                    } else {
                        onScrollListener.onScroll(province + city + district + other, provinceId, cityId, areaId, codeId);
                    }

                }
                cancel();
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Runs while a wheel moves and only records the id of the row now under it. The lower
        // wheels are reloaded later, in onScrollingFinished.
        switch (wheel.getId()) {
            case R.id.wl_province:
                int p = mProvince.getCurrentItem();
                provinceId = Integer.valueOf(((Map) adapter_list[0].getItem(p)).get("id").toString());
                break;
            case R.id.wl_city:
                int c = mCity.getCurrentItem();
                cityId = Integer.valueOf(((Map) adapter_list[1].getItem(c)).get("id").toString());
                break;
            case R.id.wl_district:
                int d = mDistrict.getCurrentItem();
                areaId = Integer.valueOf(((Map) adapter_list[2].getItem(d)).get("id").toString());
                break;
            case R.id.wl_other:
                int o = mOther.getCurrentItem();
                codeId = Integer.valueOf(((Map) adapter_list[3].getItem(o)).get("id").toString());
                break;
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // When the province wheel stops, showCity rebuilds the cities and districts for the new
        // provinceId and both lower wheels return to row 0. When the city wheel stops, showArea
        // rebuilds the districts. For the district or other wheel, only the highlight moves.
        switch (wheel.getId()) {
            case R.id.wl_province:
                showCity();
                adapter_list[0].setCenterPosition(mProvince.getCurrentItem());
                mCity.setCurrentItem(0);
                mDistrict.setCurrentItem(0);
                break;
            case R.id.wl_city:
                showArea();
                adapter_list[1].setCenterPosition(mCity.getCurrentItem());
                mDistrict.setCurrentItem(0);
                break;
            case R.id.wl_district:
                adapter_list[2].setCenterPosition(mDistrict.getCurrentItem());
                break;
            case R.id.wl_other:
                adapter_list[3].setCenterPosition(mOther.getCurrentItem());
                break;
        }
        // province, city and district are set only here. onCreate also runs this once so they
        // match the starting rows.
        province = (String) ((Map) adapter_list[0].getItem(mProvince.getCurrentItem())).get("name");
        city = (String) ((Map) adapter_list[1].getItem(mCity.getCurrentItem())).get("name");
        district = (String) ((Map) adapter_list[2].getItem(mDistrict.getCurrentItem())).get("name");
        if (adapter_list != null && adapter_list.length >= 3 && mOther.getVisibility() == View.VISIBLE) {
            other = (String) ((Map) adapter_list[3].getItem(mOther.getCurrentItem())).get("name");
        }
    }

    /**
     * Text of the fourth wheel's row, added after the district. It stays empty unless that wheel
     * is visible when scrolling ends.
     */
    String other = "";

    /**
     * The listener gets the joined address and the four ids when OK is pressed. Without one, OK
     * just closes the dialog.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    /**
     * Receives the address text and then the province, city, area and code ids.
     */
    public interface OnScrollListener {
        public void onScroll(String address, int provinceId, int cityId, int areaId, int codeId);
    }
}
