/*
 * Shows a wheel of delivery companies with their fees and reports the company chosen with OK.
 * onCreate builds the wheel and adapter, and setDeliveryData afterwards loads the companies, so it
 * needs the dialog to have been created. Loading does not move the wheel; the company at the
 * wheel's current row becomes the pending choice. A finished scroll moves both the enlarged row
 * and the pending choice. OK hands the choice to OnScrollListener and closes the dialog, while
 * Cancel or an outside tap closes it without a callback.
 */
package com.renrorio.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrorio.app.R;
import com.renrorio.app.model.deliverdata;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流公司
 *
 */
public class SelectLogisticsCompanyDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * The wheel with id R.id.wl, assigned in onCreate.
     */
    private WheelView mQuestion;

    /**
     * This company is handed to OnScrollListener on OK. It starts as the row the wheel shows when a
     * list is set and changes when a scroll finishes, so OK without scrolling confirms that row. It stays null
     * until a non-empty list arrives.
     */
    private deliverdata question;

    /**
     * The list as last passed to setDeliveryData; the adapter shows this same object.
     */
    private List<deliverdata> list;

    // listener
    private OnScrollListener onScrollListener;
    /**
     * A value owned by the caller and returned by getTag; the dialog does not read it.
     */
    private Object tag;
    /**
     * Null until onCreate; setDeliveryData and onScrollingFinished both dereference it.
     */
    private questionAdapter myAdapter;
    private View.OnClickListener onClickListener;

    private Context mContext;
    private String mTitle;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    int status = 1;

    private int mCenterPosition = 0;

    /**
     * Uses the ListDialog style; a tap outside the window cancels the dialog.
     */
    public SelectLogisticsCompanyDialog(Context context) {
        super(context, R.style.ListDialog);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectLogisticsCompanyDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectLogisticsCompanyDialog(Context context, int theme, int status) {
        super(context, theme);
        this.mContext = context;
        this.status = status;
        this.setCanceledOnTouchOutside(true);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return this.tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must define R.id.wl, R.id.tv_dialog_cancel and R.id.tv_dialog_ok, because
        // each is used below without a null check.
        setContentView(R.layout.dialog_select_express_company);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView) findViewById(R.id.wl);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        myAdapter = new questionAdapter();
        // The adapter shows nothing until setDeliveryData supplies a list.
        mQuestion.setViewAdapter(myAdapter);
    }

    /**
     * 设置物流公司列表
     *
     * @param question_list 记录列表
     */
    public void setDeliveryData(List<deliverdata> question_list) {
        // The list must be non-null. An empty list returns early and leaves the wheel and the
        // pending company unchanged.
        this.list = question_list;
        if (list.size() <= 0) {
            return;
        }
        myAdapter.setQuestionList(list);
        // The wheel's current item is kept rather than reset, and the company at that index
        // becomes the choice. When that index is past the end of the new list, getItem returns
        // null and the first company is used instead. For example, with the wheel at row 3 and a
        // new list of 2 companies, getItem(3) is null and the choice becomes company 0.
        deliverdata visible = (deliverdata) myAdapter.getItem(mQuestion.getCurrentItem());
        question = visible != null ? visible : list.get(0);
    }

    public void show(String title, int gravity, boolean clearVisiable,
                     int position, boolean cancelButtonVisiable) {
        show(gravity);
    }

    /**
     * The gravity is set on the window before show(), so the dialog opens at that position, for
     * example at the bottom edge.
     */
    public void show(int gravity) {
        Window window = getWindow();
        window.setGravity(gravity);
        show();
    }

    public void resize() {
        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // On OK the listener runs before cancel(), while the dialog is still showing; Cancel
        // reports nothing.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                this.cancel();
                break;
            case R.id.tv_dialog_ok:
                if (onScrollListener != null) {
                    onScrollListener.onScroll(question);
                }
                this.cancel();
                break;

            default:
                break;
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        switch (wheel.getId()) {
            case R.id.wl:

                break;

            default:

                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        switch (wheel.getId()) {
            case R.id.wl:
                // Once scrolling stops, the enlarged row follows the wheel's current item. For
                // example, stopping on row 1 enlarges row 1 and returns row 0 to 14sp.
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
            default:
                break;
        }
        // This runs for any wheel id; a current item that is out of range makes the choice null.
        question = (deliverdata) myAdapter.getItem(mQuestion.getCurrentItem());
    }

    /**
     * Listener for the confirmed item
     */
    public interface OnScrollListener {
        /**
         * Receives the company confirmed by OK.
         */
        void onScroll(deliverdata delivery);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Feeds the wheel (getItemsCount and the view-returning getItem) and BaseAdapter callers
     * (getCount and getView) from the same question_list.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        List<deliverdata> question_list = new ArrayList<>();
        private int mCenterPosition = 0;

        public questionAdapter() {
        }

        /**
         * notifyDataSetChanged tells observers to rebind the rows, so the enlarged style moves to
         * the new index.
         */
        public void setCenterPosition(int positon) {
            this.mCenterPosition = positon;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return question_list.size();
        }

        @Override
        public Object getItem(int position) {
            // An index of -1, or any index of size or more, returns null instead of throwing;
            // setDeliveryData relies on this to fall back to the first company.
            if (position < 0) {
                return null;
            }
            if (position >= question_list.size()) {
                return null;
            }
            return question_list.get(position);
        }

        /**
         * 设置物流公司列表
         *
         * @param que_list 物流公司列表
         */
        public void setQuestionList(List<deliverdata> que_list) {
            // Keeps the caller's list object itself, not a copy.
            question_list = que_list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // holder and view are adapter fields that only carry the row being bound in this
                // call; the holder stays attached to its row through setTag.
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.express_company_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_company = (TextView) view.findViewById(R.id.tv_company);
            // The row text joins the company name, "(￥", the fee in its string form and ")". For
            // example, a fee that prints as 8 gives name(￥8).
            holder.tv_company.setText(question_list.get(position).getDeliveryName() + "(￥" + question_list.get(position).getDeliveryMoney() + ")");
            // The center row gets 18sp and the first color, and every other row gets 14sp and the
            // second, so a recycled row loses any earlier highlight.
            if (mCenterPosition == position) {
                holder.tv_company.setTextSize(18);
                holder.tv_company.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
            } else {
                holder.tv_company.setTextSize(14);
                holder.tv_company.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            }
            return view;
        }

        @Override
        public int getItemsCount() {
            return question_list.size();
        }

        @Override
        public View getItem(final int index, View convertView, ViewGroup parent) {
            // The wheel's row request reuses getView, so both paths render the same text and
            // styling.
            return getView(index, convertView, parent);
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            return null;
        }

        private View view;
        private ViewHolder holder;
    }

    /**
     * Holder carried on each row view through setTag.
     */
    class ViewHolder {
        TextView tv_company;
    }
}
