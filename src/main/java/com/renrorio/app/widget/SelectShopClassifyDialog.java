/*
 * Shows a wheel of Bank items in the shop-category layout. Each time a scroll settles, it reports
 * the centered item to OnScrollListener when one is set, and there is no confirm button. After
 * onCreate builds the wheel and adapter, setBank loads the items and resets the wheel to the
 * first. Rows show only each item's name, with no size or color highlight. The clear view and an
 * outside tap both just close the dialog.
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
import com.renrorio.app.model.Bank;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺分类
 * Dialog for selecting a shop category
 *
 */
public class SelectShopClassifyDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * The wheel with id R.id.wl, assigned in onCreate.
     */
    private WheelView mQuestion;

    /**
     * The item centered by the last finished scroll, or the first item after setBank; setBank
     * itself does not report it to the listener.
     */
    private Bank question;

    // listener
    private OnScrollListener onScrollListener;
    /**
     * A value owned by the caller and returned by getTag; the dialog does not read it.
     */
    private Object tag;
    /**
     * Created in onCreate; setBank and onScrollingFinished both dereference it.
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
    public SelectShopClassifyDialog(Context context) {
        super(context, R.style.ListDialog);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectShopClassifyDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectShopClassifyDialog(Context context, int theme, int status){
        super(context, theme);
        this.mContext = context;
        this.status = status;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Needs onCreate to have run and a list with at least one item. get(0) is read first, so an
     * empty list throws IndexOutOfBoundsException before anything changes.
     */
    public void setBank(List<Bank> bankList){
        question = bankList.get(0);
        myAdapter.setQuestionList(bankList);
        // The wheel position and the center index go back to 0, so a newly loaded list starts on
        // its first item.
        mQuestion.setCurrentItem(0);
        myAdapter.setCenterPosition(0);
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
        // This layout must define R.id.wl and R.id.iv_dialog_clear, because both are used below
        // without a null check.
        setContentView(R.layout.dialog_select_shop_classify);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView)findViewById(R.id.wl);
        // The clear view is the only click target wired up, and it closes the dialog without
        // reporting anything.
        findViewById(R.id.iv_dialog_clear).setOnClickListener(this);
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        myAdapter = new questionAdapter();
        mQuestion.setViewAdapter(myAdapter);
    }

    public void show(String title, int gravity, boolean clearVisiable,
                     int position, boolean cancelButtonVisiable) {
        show(gravity);
    }

    /**
     * The gravity is set on the window before show(), so the dialog opens at that position.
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
        switch (v.getId()) {
            case R.id.iv_dialog_clear:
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
                // Updates the center index; getView in this adapter ignores it, so the call only
                // triggers a rebind.
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
            default:
                break;
        }
        // The listener is called here after every settled scroll, and nowhere else, so closing the
        // dialog without scrolling produces no callback. getItem is not range-checked, so the
        // wheel's current item must lie within the list.
        question = (Bank) myAdapter.getItem(mQuestion.getCurrentItem());
        if (onScrollListener != null) {
            onScrollListener.onScroll(question);
        }
    }

    private void showQuestions() {
    }

    /**
     * Listener for the selected item
     *
     *
     */
    public interface OnScrollListener {
        /**
         * Receives the item centered when a scroll finishes.
         */
        void onScroll(Bank bank);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Wheel adapter over its own list, which setQuestionList replaces.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        private List<Bank> question_list = new ArrayList<>();
        private int mCenterPosition = 0;

        public questionAdapter() {
        }

        /**
         * Stores the index and rebinds; getView does not read it.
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
            // There is no bounds check: an index outside 0..size-1 throws
            // IndexOutOfBoundsException.
            return question_list.get(position);
        }

        /**
         * 设置列表
         */
        public void setQuestionList(List<Bank> list) {
            // Replaces: a second setBank drops the banks of the earlier set, so row 0 of the
            // wheel is the first bank of the newest list.
            this.question_list.clear();
            this.question_list.addAll(list);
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
                // call; setTag lets a recycled row return its own holder.
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.express_company_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_company = (TextView)view.findViewById(R.id.tv_company);
            // Sets only the name; nothing here changes the text size or color.
            holder.tv_company.setText(question_list.get(position).getName());
            return view;
        }

        @Override
        public int getItemsCount() {
            return question_list.size();
        }

        @Override
        public View getItem(final int index, View convertView, ViewGroup parent) {
            // The wheel's row request reuses getView.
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
