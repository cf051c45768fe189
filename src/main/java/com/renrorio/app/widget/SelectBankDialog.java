/*
 * Shows a dialog with one wheel listing Bank objects, and hands the bank the user settles on to a
 * listener when OK is pressed. onCreate builds the wheel with an empty adapter. setBank, which
 * needs onCreate to have run, fills that adapter and selects the first bank. The question field
 * holds the current choice: setBank sets it, onScrollingFinished updates it each time the wheel
 * stops, and onClick reports it. questionAdapter draws the rows and makes the center row larger.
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
import com.renrorio.app.model.Bank;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectBankDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
    private WheelView mQuestion;
    private String mTitle;
    private View.OnClickListener onClickListener;
    private OnScrollListener onScrollListener;
    private Object tag;
    int status = 1;

    private int mCenterPosition = 0;

    /**
     * The bank currently chosen. It stays null until setBank gets a non-empty list, and OK reports
     * it only when it is non-null.
     */
    private Bank question;

    /**
     * Created in onCreate, so it is null until the dialog has been created.
     */
    private questionAdapter myAdapter;

    private Context mContext;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Uses the ListDialog style, and a tap outside the dialog cancels it.
     */
    public SelectBankDialog(Context context) {
        super(context, R.style.ListDialog);
        setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectBankDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
    }

    public SelectBankDialog(Context context, int theme, int status) {
        super(context, theme);
        this.mContext = context;
        this.status = status;
        setCanceledOnTouchOutside(true);
    }

    /**
     * Call only after the dialog has been created, because myAdapter is made in onCreate. An empty
     * list returns early and leaves the current selection unchanged. Banks replace the earlier
     * ones, and the wheel goes back to the first bank, which question is reset to.
     */
    public void setBank(List<Bank> banks) {
        if (banks.size() <= 0) {
            return;
        }
        question = banks.get(0);
        myAdapter.setQuestionList(banks);
        mQuestion.setCurrentItem(0);
        myAdapter.setCenterPosition(0);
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
        // Uses the express-company layout, which provides the wheel with id wl and the cancel and
        // OK buttons.
        setContentView(R.layout.dialog_select_express_company);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView) findViewById(R.id.wl);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        // The adapter starts empty, and rows appear only after setBank.
        myAdapter = new questionAdapter();
        mQuestion.setViewAdapter(myAdapter);
    }

    /**
     * Only type is used, as the window gravity.
     */
    public void show(String title, int type, boolean hasOther, int res, boolean setgone) {
        show(type);
    }

    public void show(int type) {
        getWindow().setGravity(type);
        show();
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
                // Nothing is reported when no listener is set or no bank was ever loaded, and the
                // dialog closes in every case.
                if (onScrollListener != null) {
                    if (question != null) {
                        onScrollListener.onScroll(question);
                    }
                }
                cancel();
                break;
        }
    }

    /**
     * Changes during a scroll are ignored, because the choice is read only when scrolling ends.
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
        switch (wheel.getId()) {
            case R.id.wl:
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
        }
        // This count check is needed because getItem here indexes the list directly and would
        // throw on an empty list.
        if (myAdapter.getCount() <= 0) return;
        // Takes the bank under the wheel's current item.
        question = (Bank) myAdapter.getItem(mQuestion.getCurrentItem());
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    public interface OnScrollListener {
        public void onScroll(Bank question);
    }


    /**
     * Adapter over Bank objects that shows getName(). The center row is drawn at 18 sp in
     * new_text_color01, and the others at 14 sp in new_text_color02.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        private List<Bank> question_list;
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
            return question_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Copies the banks into its own list, so later changes to the caller's list do not reach
         * the wheel unless this is called again.
         */
        public void setQuestionList(List<Bank> list) {
            question_list.clear();
            question_list.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(mContext, R.layout.express_company_item, null);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The TextView is looked up again on every call, and its text comes from
            // Bank.getName().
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

    private void showQuestions() {

    }
}
