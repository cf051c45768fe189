/*
 * Shows a wheel of refund reasons in a dialog and reports the reason chosen with OK. onCreate
 * builds the wheel and its adapter, and setDeliveryData then loads the reasons, so data can only
 * be set once the dialog has been created. The adapter renders each reason's text and enlarges the
 * row whose index matches its center position. When a scroll finishes, the center row is
 * re-highlighted and also stored as the pending choice. OK hands that choice to OnScrollListener
 * and closes the dialog, while Cancel or an outside tap closes it without a callback.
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
import com.renrorio.app.model.ApplyRefundBean;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择退货原因
 *
 */
public class SelectLRefundDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * The wheel with id R.id.wl; it is assigned in onCreate and is null before the dialog is
     * created.
     */
    private WheelView mQuestion;

    /**
     * The reason passed to OnScrollListener on OK. setDeliveryData sets it to the first reason,
     * and each finished scroll replaces it with the reason at the wheel's current item. It stays
     * null until a non-empty list is set, and in that case OK passes null.
     */
    private ApplyRefundBean.DataBean.ReasonListBean question;

    private List<ApplyRefundBean.DataBean.ReasonListBean> list;

    // listener
    private OnScrollListener onScrollListener;
    /**
     * A value owned by the caller and returned by getTag; the dialog itself never reads it.
     */
    private Object tag;
    /**
     * Created in onCreate, and both setDeliveryData and onScrollingFinished dereference it, so
     * both need onCreate to have run.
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
     * Uses the ListDialog style; a tap outside the window cancels the dialog just as the Cancel
     * button does.
     */
    public SelectLRefundDialog(Context context) {
        super(context, R.style.ListDialog);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectLRefundDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectLRefundDialog(Context context, int theme, int status){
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
        // The layout must define R.id.wl, R.id.tv_dialog_cancel and R.id.tv_dialog_ok, because the
        // calls below use each of them without a null check.
        setContentView(R.layout.dialog_select_express_company);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView)findViewById(R.id.wl);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        // Both registrations route wheel events back into this dialog; only the scroll-finished
        // event changes any state.
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        // The adapter starts with an empty list until setDeliveryData supplies one.
        myAdapter = new questionAdapter();
        mQuestion.setViewAdapter(myAdapter);
    }

    /**
     * 设置退货原因列表
     * @param question_list 记录列表
     */
    public void setDeliveryData(List<ApplyRefundBean.DataBean.ReasonListBean> question_list) {
        // The list must be non-null. The dialog keeps the caller's list object, and the adapter
        // stores that same object rather than a copy.
        this.list = question_list;
        // An empty list leaves the adapter, the wheel position and the pending choice as they
        // were.
        if (list.size() <= 0){
            return;
        }
        // The pending choice, the wheel position and the highlighted row are all reset to index 0.
        // So OK pressed right after loading confirms the first reason: with reasons [A, B, C], OK
        // reports A.
        question = list.get(0);
        myAdapter.setQuestionList(list);
        mQuestion.setCurrentItem(0);
        myAdapter.setCenterPosition(0);
    }

    public void show(String title, int gravity, boolean clearVisiable,
                     int position, boolean cancelButtonVisiable) {
        show(gravity);
    }

    /**
     * The gravity is set on the window before show(), so the dialog opens at that position, for
     * example at the bottom edge with a bottom gravity.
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
        // On OK the listener is called before cancel(), so it runs while the dialog is still
        // showing; Cancel closes the dialog without reporting a reason.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                this.cancel();
                break;
            case R.id.tv_dialog_ok:
                // If no listener is set, OK simply closes the dialog.
                if(onScrollListener != null) {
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
        switch(wheel.getId()){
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
        switch(wheel.getId()){
            case R.id.wl:
                // Once scrolling stops, the enlarged row follows the wheel's current item. For
                // example, stopping on row 2 makes row 2 18sp and returns row 0 to 14sp.
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
            default:
                break;
        }
        // This runs for any wheel id; getItem returns null for an index out of range, so question
        // can become null here.
        question = (ApplyRefundBean.DataBean.ReasonListBean) myAdapter.getItem(mQuestion.getCurrentItem());
    }

    /**
     * Listener for the confirmed item
     *
     *
     */
    public interface OnScrollListener {
        /**
         * Receives the reason confirmed by OK, which is null if no non-empty list was loaded.
         */
        void onScroll(ApplyRefundBean.DataBean.ReasonListBean question);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Serves the same rows to the wheel (getItemsCount and the view-returning getItem) and to
     * BaseAdapter callers (getCount and getView), with both counts taken from question_list.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        List<ApplyRefundBean.DataBean.ReasonListBean> question_list = new ArrayList<>();
        /**
         * Index of the row drawn large; it is separate from the dialog's own mCenterPosition
         * field.
         */
        private int mCenterPosition = 0;
        public questionAdapter() {
        }
        /**
         * notifyDataSetChanged tells observers to rebind the rows, so the highlight moves off the
         * old center row.
         */
        public void setCenterPosition(int positon){
            this.mCenterPosition = positon;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return question_list.size();
        }

        @Override
        public Object getItem(int position) {
            // An index outside 0..size-1, such as -1 or size, returns null instead of throwing, so
            // callers can pass the wheel's current item without checking it first.
            if (position <0){
                return null;
            }
            if (position >= question_list.size()){
                return null;
            }
            return question_list.get(position);
        }

        /**
         * 设置退货原因列表
         * @param que_list 原因列表
         */
        public void setQuestionList(List<ApplyRefundBean.DataBean.ReasonListBean> que_list) {
            question_list = que_list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                // holder and view are adapter fields that only carry the row being bound in this
                // call. The holder travels with its row through setTag, so a recycled row gets its
                // own holder back.
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.express_company_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_company = (TextView)view.findViewById(R.id.tv_company);
            holder.tv_company.setText(question_list.get(position).getReasonContent());
            // Only the row at mCenterPosition gets 18sp and the first color, and every other row
            // is reset to 14sp and the second, so a recycled row loses any earlier highlight.
            if (mCenterPosition == position){
                holder.tv_company.setTextSize(18);
                holder.tv_company.setTextColor(mContext.getResources().getColor(R.color.new_text_color01));
            }else {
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
            // The wheel's row request reuses getView, so both paths bind rows the same way.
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
     * Holder attached to each row view through setTag.
     */
    class ViewHolder{
        TextView tv_company;
    }
}
