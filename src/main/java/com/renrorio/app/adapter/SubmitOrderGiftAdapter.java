/*
 * Shows one row per gift activity on the order submission screen. Each row nests a
 * SubmitOrderGiftChildAdapter for the activity's goods, plus a button that opens
 * SelectGiftActivity. The constructor builds activityChoices, a parallel list of new ActivityList
 * objects holding each activity's title, id, choose count and goods array; the button sends these
 * out as the candidates. setGoodLists later swaps the goods shown for one activity, re-marks the
 * matching candidates and redraws.
 */
package com.renrorio.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrorio.app.NewActivity.SelectGiftActivity;
import com.renrorio.app.NewActivity.SubmitOrderActivity;
import com.renrorio.app.R;
import com.renrorio.app.model.ActivityList;
import com.renrorio.app.model.GoodListBeanA;
import com.renrorio.app.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SubmitOrderGiftAdapter extends BaseAdapter {
    /**
     * Typed as SubmitOrderActivity rather than a plain Context; it is used both for inflation and
     * for starting the selection screen.
     */
    SubmitOrderActivity mContext = null;
    LayoutInflater layoutInflater = null;
    List<ActivityList> activities = new ArrayList<>();
    List<ActivityList> activityChoices = new ArrayList<>();
    /**
     * Overwritten by setGoodLists and by every getView call, so after a redraw it holds the goods
     * of whichever row was bound last.
     */
    private GoodListBeanA[] goodLists;
    private SubmitOrderGiftChildAdapter mAdapter;
    private String areaStatus = "0";

    public GoodListBeanA[] getGoodLists() {
        return goodLists;
    }

    /**
     * The position must index activities. All candidate flags are cleared first, then a candidate
     * is flagged when its subGoodsId equals one in the new array. The match runs over every
     * activity's candidates, not just the one at position. For example, new goods with id A
     * against candidates A and B leave A flagged and B unflagged. A null subGoodsId in the new
     * array throws.
     */
    public void setGoodLists(GoodListBeanA[] goodLists, int position) {
        this.goodLists = goodLists;
        activities.get(position).setGoodList(goodLists);
        for (int i = 0; i < activityChoices.size(); i++) {
            int length2 = activityChoices.get(i).getGoodList().length;
            for (int m = 0; m < length2; m++) {
                activityChoices.get(i).getGoodList()[m].setFlag(false);
            }
        }
        for (int i = 0; i < activityChoices.size(); i++) {
            int length2 = activityChoices.get(i).getGoodList().length;
            for (int m = 0; m < goodLists.length; m++) {
                String temp = goodLists[m].getSubGoodsId();
                for (int n = 0; n < length2; n++) {
                    String otherSubGoodsId = activityChoices.get(i).getGoodList()[n].getSubGoodsId();
                    if (temp.equals(otherSubGoodsId)) {
                        activityChoices.get(i).getGoodList()[n].setFlag(true);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public SubmitOrderGiftAdapter(SubmitOrderActivity mContext, List<ActivityList> activities) {
        super();
        this.mContext = mContext;
        // The caller's list is kept by reference, so when refreshProductList clears it, the
        // caller's list is emptied too.
        this.activities = activities;


        // Each copy is a separate ActivityList, so replacing an activity's goods later through
        // setGoodLists does not change which goods the matching copy offers as choices.
        for (int i = 0; i < activities.size(); i++) {
            ActivityList activityList1 = new ActivityList();
            activityList1.setTitle(activities.get(i).getTitle());
            activityList1.setActivityId(activities.get(i).getActivityId());
            activityList1.setChooseNum(activities.get(i).getChooseNum());
            activityList1.setGoodList(activities.get(i).getGoodList());
            activityChoices.add(activityList1);
        }
    }


    public List<ActivityList> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityList> activities) {
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    public void refreshProductList() {
        activities.clear();
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductItemViewHolder holder = new ProductItemViewHolder();

        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(
                    R.layout.submit_order_gift_item, null);
            holder.myListView = (MyListView) convertView
                    .findViewById(R.id.lv);
            holder.tv_qjd_name = (TextView) convertView
                    .findViewById(R.id.tv_qjd_name);
            holder.tv_select_express_type = (TextView) convertView
                    .findViewById(R.id.tv_select_express_type);
            holder.tv_lenving_message = (EditText) convertView
                    .findViewById(R.id.tv_lenving_message);
            holder.tv_gift = (TextView) convertView
                    .findViewById(R.id.tv_gift);
            convertView.setTag(holder);
        } else {
            holder = (ProductItemViewHolder) convertView.getTag();
        }
        goodLists = activities.get(position).getGoodList();
        // A new child adapter is built on each bind. chooseNum must parse as an integer or
        // NumberFormatException is thrown, and the child constructor marks and filters the goods
        // array it is given.
        mAdapter = new SubmitOrderGiftChildAdapter(mContext, goodLists, Integer.parseInt(activities.get(position).getChooseNum()));
        holder.myListView.setAdapter(mAdapter);
        holder.tv_qjd_name.setText(activities.get(position).getTitle());
        // A choose count of 0 hides the gift button, and the child adapter then shows every good;
        // any other value shows the button.
        if (activities.get(position).getChooseNum().equals("0")) {
            holder.tv_gift.setVisibility(View.GONE);
        } else {
            holder.tv_gift.setVisibility(View.VISIBLE);
        }


        // The listener is reattached on each bind, so a recycled row opens the selection for its
        // current position rather than the position it first showed.
        holder.tv_gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectGiftActivity.class);
                // The candidate array is wrapped as a list and cast to Serializable for the extra,
                // and the row position, title and choose count go along with it.
                intent.putExtra("data", (Serializable) Arrays.asList(activityChoices.get(position).getGoodList()));
                intent.putExtra("position", position);
                intent.putExtra("title", activityChoices.get(position).getTitle());
                intent.putExtra("num", activityChoices.get(position).getChooseNum());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }


    class ProductItemViewHolder {
        public EditText tv_lenving_message;
        public TextView tv_select_express_type;
        public MyListView myListView;
        TextView tv_qjd_name;
        public TextView tv_gift;
    }
}
