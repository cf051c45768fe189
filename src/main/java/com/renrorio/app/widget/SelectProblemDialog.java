/*
 * Shows a wheel of problem categories and reports the one chosen with OK. After onCreate builds
 * the wheel and adapter, setTProblemCate loads the categories, resets the wheel to the first and
 * stores it as the pending choice. A finished scroll moves the enlarged row, and also the pending
 * choice while the adapter holds rows. OK calls OnScrollListener only when both a listener and a
 * choice are set, then closes the dialog. Cancel or an outside tap closes it without a callback.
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
import com.renrorio.app.model.TProblemCate;
import com.renrorio.app.widget.wheel.OnWheelChangedListener;
import com.renrorio.app.widget.wheel.OnWheelScrollListener;
import com.renrorio.app.widget.wheel.WheelView;
import com.renrorio.app.widget.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择问题类型
 * Dialog for selecting a problem category
 *
 */
public class SelectProblemDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    /**
     * The wheel with id R.id.wl, assigned in onCreate.
     */
    private WheelView mQuestion;

    /**
     * The category reported on OK. It stays null until a non-empty list is loaded, and OK skips
     * the callback while it is null.
     */
    private TProblemCate.ProblemCate question;

    // listener
    private OnScrollListener onScrollListener;
    /**
     * A value owned by the caller and returned by getTag; the dialog does not read it.
     */
    private Object tag;
    /**
     * Created in onCreate; setTProblemCate and onScrollingFinished both need it.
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
    public SelectProblemDialog(Context context) {
        super(context, R.style.ListDialog);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
    }

    public SelectProblemDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
    }

    public SelectProblemDialog(Context context, int theme, int status){
        super(context, theme);
        this.mContext = context;
        this.status = status;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called after onCreate with a non-null list; an empty list changes nothing.
     */
    public void setTProblemCate(List<TProblemCate.ProblemCate> tProblemCateList){
        if (tProblemCateList.size() <= 0){
            return;
        }
        // The choice, the wheel position and the highlighted row are all reset to index 0. So OK
        // pressed straight after loading reports the first category: [X, Y] reports X.
        question = tProblemCateList.get(0);
        myAdapter.setQuestionList(tProblemCateList);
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
        // The layout must define R.id.wl, R.id.tv_dialog_cancel and R.id.tv_dialog_ok, because
        // each is used below without a null check.
        setContentView(R.layout.dialog_select_express_company);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mQuestion = (WheelView)findViewById(R.id.wl);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.tv_dialog_ok).setOnClickListener(this);
        mQuestion.addChangingListener(this);
        mQuestion.addScrollingListener(this);
        myAdapter = new questionAdapter();
        // The adapter is empty until setTProblemCate fills it.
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
        // On OK the listener runs before cancel(). With no listener or no choice, OK only closes
        // the dialog.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                this.cancel();
                break;
            case R.id.tv_dialog_ok:
                if(onScrollListener != null) {
                    if (question != null){
                        onScrollListener.onScroll(question);
                    }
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
                // Once scrolling stops, the enlarged row follows the wheel's current item.
                myAdapter.setCenterPosition(mQuestion.getCurrentItem());
                break;
            default:
                break;
        }
        // The adapter's getItem does not range-check, so when the adapter is empty this returns
        // early and keeps the earlier choice. For example, a scroll before any data is loaded
        // leaves question null.
        if (myAdapter.getCount() <= 0){
            return;
        }
        question = (TProblemCate.ProblemCate) myAdapter.getItem(mQuestion.getCurrentItem());
    }

    private void showQuestions() {
    }

    /**
     * Listener for the confirmed item
     *
     *
     */
    public interface OnScrollListener {
        /**
         * Receives the category confirmed by OK; onClick never passes null here.
         */
        void onScroll(TProblemCate.ProblemCate problem);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Keeps its own list and copies the given items into it, so it does not share the caller's
     * list.
     */
    class questionAdapter extends BaseAdapter implements WheelViewAdapter {

        private List<TProblemCate.ProblemCate> question_list = new ArrayList<>();
        private int mCenterPosition = 0;

        public questionAdapter() {
        }

        /**
         * notifyDataSetChanged tells observers to rebind the rows, so the 18sp style moves to the
         * new index.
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
            // There is no bounds check: ArrayList.get throws IndexOutOfBoundsException outside
            // 0..size-1, so callers must pass a valid index. onScrollingFinished checks for an
            // empty list before calling this.
            return question_list.get(position);
        }

        /**
         * 设置问题列表
         * @param list 问题列表
         */
        public void setQuestionList(List<TProblemCate.ProblemCate> list) {
            // Replaces rather than appends. Calling setTProblemCate again shows only the newest
            // list, and the selection is reset to its first item.
            this.question_list.clear();
            // addAll copies the element references, so later additions to or removals from the
            // caller's list do not reach the wheel.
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
            holder.tv_company.setText(question_list.get(position).getProblemName());
            // The center row gets 18sp and the first color, and every other row gets 14sp and the
            // second, so a recycled row is restyled each time it is bound.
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
            // The wheel's row request reuses getView, so both paths bind rows alike.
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
