/*
 * Shows a dialog with one wheel of Delivery.DataBean entries and reports the entry picked when OK
 * is pressed. The caller passes the list to setDeliveryData before showing. onCreate, which Dialog
 * runs on the first show, builds the adapter and calls setData to bind that list to the wheel.
 * show(int) will not open the dialog without data, and it sets question to the wheel's current
 * entry or to the first entry. After that, onScrollingFinished keeps question in step with the
 * wheel until onClick reports it.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.Delivery;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectExpressCompanyDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
    private WheelView mQuestion;
    private String mTitle;
    private View.OnClickListener onClickListener;
    private OnScrollListener onScrollListener;
    private Object tag;
    int status = 1;

    /**
     * Never changed in this class, so setData always highlights and selects the first row.
     */
    private int mCenterPosition = 0;

    /**
     * The entry reported on OK. It is null if the wheel stops on a position the adapter does not
     * hold.
     */
    private Delivery.DataBean question;

    private questionAdapter myAdapter;

    private Context mContext;

    /**
     * Set by setDeliveryData and handed to the adapter as is, without a copy.
     */
    private List<Delivery.DataBean> list;


    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SelectExpressCompanyDialog(Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectExpressCompanyDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public SelectExpressCompanyDialog(Context context, int theme, int status) {
        super(context, theme);
        this.mContext = context;
        this.status = status;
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
        setContentView(R.layout.dialog_select_express_company);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView) findViewById(R.id.wl);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        // The adapter must exist before setData, which binds it and the list to the wheel.
        myAdapter = new questionAdapter();
        setData();
    }

    /**
     * Needs onCreate to have run, because myAdapter is null before that. Call it again after
     * setDeliveryData on a created dialog, since setDeliveryData alone does not touch the wheel.
     */
    public void setData() {
        // The center is set first, so the rows are already drawn with the highlight when the list
        // arrives.
        myAdapter.setCenterPosition(mCenterPosition);
        mQuestion.setViewAdapter(myAdapter);
        myAdapter.setQuestionList(list);

        mQuestion.setCurrentItem(mCenterPosition);
    }

    /**
     * Only stores the reference. The list reaches the wheel through setData.
     */
    public void setDeliveryData(List<Delivery.DataBean> list) {
        this.list = list;
    }

    public void show(String title, int type, boolean hasOther, int res, boolean setgone) {
        show(type);
    }

    public void show(int type) {
        // The gravity is set even when the dialog then stays hidden.
        getWindow().setGravity(type);
        // Only shown when there is delivery data to pick from
        if(list==null||list.size()==0){

        }else{
            // OK reports the entry the wheel currently shows, or the first entry before the wheel exists.
            Delivery.DataBean current = mQuestion == null ? null : (Delivery.DataBean) myAdapter.getItem(mQuestion.getCurrentItem());
            question = current != null ? current : list.get(0);
            show();
        }
    }

    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                cancel();
                break;
            case R.id.tv_dialog_ok:
                // question is passed as it stands, so the listener can get null if the wheel
                // stopped outside the list.
                if (onScrollListener != null) {
                    onScrollListener.onScroll(question);
                }
                cancel();
                break;
        }
    }

    /**
     * Changes during a scroll are ignored, because the choice is read when scrolling ends.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wl:
                break;
        }
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Moves the highlight, then reads the entry under the wheel. getItem here returns null for
        // an out-of-range position instead of throwing.
        switch (wheel.getId()) {
            case R.id.wl:
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
        }
        question = (Delivery.DataBean) myAdapter.getItem(mQuestion.getCurrentItem());
    }

    /**
     * Without a listener, OK just closes the dialog.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    public interface OnScrollListener {
        public void onScroll(Delivery.DataBean question);
    }


    /**
     * Shows each entry's getName(). The center row is drawn at 18 sp in new_text_color01, and the
     * others at 14 sp in new_text_color02.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        List<Delivery.DataBean> question_list;
        private ViewHolder holder;
        private View view;
        private int mCenterPosition = 0;

        public questionAdapter() {
            question_list = new ArrayList<>();

        }

        public void setCenterPosition(int centerPosition) {
            mCenterPosition = centerPosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return question_list.size();
        }

        @Override
        public Object getItem(int position) {
            // The range check means an empty list gives null, not an exception.
            if (position < 0) {
                return null;

            } else if (position >= question_list.size()) {
                return null;
            } else return question_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Keeps the caller's list itself, so edits the caller makes to that list are seen by the
         * wheel when it next redraws.
         */
        public void setQuestionList(List<Delivery.DataBean> list) {
            question_list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view gives its holder back from its tag, and a new view is inflated
            // with a fresh holder.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.express_company_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            holder.tv_company.setText(question_list.get(position).getName());

            if (mCenterPosition == position) {
                holder.tv_company.setTextSize(18.0f);
                holder.tv_company.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
            } else {
                holder.tv_company.setTextSize(14.0f);
                holder.tv_company.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return question_list.size();
        }

        /**
         * Delegates to getView.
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
        TextView tv_company;
    }
}
