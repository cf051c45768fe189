/*
 * Shows reviews as rows with a shop name and logo, review and purchase times, expandable review
 * text, an optional shop reply, an image grid, and a row of star icons whose count comes from the
 * score. Rows are appended by addProductListResult and cleared by refreshProductList. The adapter
 * is the expand listener of every row's ExpandableTextView. Each expand or shrink stores the
 * view's state under the row position read from its tag, and getView passes that state back, so
 * recycled rows show the state of the item they now hold. The text width is measured once after
 * layout and passed to updateForRecyclerView along with that state.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.EvaluateList;
import com.renrorio.app.widget.CircleImageView;
import com.renrorio.app.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends BaseAdapter implements ExpandableTextView.OnExpandListener {

    Context mContext = null;
    LayoutInflater layoutInflater = null;
    private ProductItemViewHolder itemView;
    public List<EvaluateList> evaluateList = new ArrayList<>();
    /**
     * Stays zero until the posted measurement runs, so rows bound before the first layout pass
     * zero as the width.
     */
    private int etvWidth;//文本控件的宽度
    /**
     * Maps list position to the text view's expand state. A position that was never expanded or
     * shrunk has no entry and is bound with state 0. refreshProductList clears this map,
     * so states do not carry over to the items of a reload.
     */
    private SparseArray<Integer> mPositionsAndStates;

    public EvaluateAdapter(Context mContext) {
        mPositionsAndStates = new SparseArray<>();
        this.mContext = mContext;
    }

    public void refreshProductList() {
        evaluateList.clear();
        mPositionsAndStates.clear();
        notifyDataSetChanged();
    }


    /**
     * Appends one page of reviews. A null page is ignored and triggers no redraw.
     */
    public void addProductListResult(List<EvaluateList> list) {
        if (list == null) {
            return;
        }
        evaluateList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return evaluateList.size();
    }

    @Override
    public Object getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        //判断是否缓存
        if (view == null) {
            itemView = new ProductItemViewHolder();
            layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.evaluate_item, null);
            //店铺星级
            itemView.ll_stars = (LinearLayout) view.findViewById(R.id.ll_add_stars);
            //评价内容
            itemView.etv = (ExpandableTextView) view.findViewById(R.id.etv);
            itemView.gv = (MyGridView) view.findViewById(R.id.mGridView);
            //店铺客服回复
            itemView.tv_kefu_content = (TextView) view.findViewById(R.id.tv_kefu_content);
            //店铺名称
            itemView.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            //评价时间
            itemView.tv_time = (TextView) view.findViewById(R.id.tv_time);
            //购买时间
            itemView.tv_buy_time = (TextView) view.findViewById(R.id.tv_buy_time);
            //店铺头像
            itemView.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            itemView.view_line = view.findViewById(R.id.view_line);
            view.setTag(itemView);//将view与创建的ProductItemViewHolder进行绑定
        } else {
            itemView = (ProductItemViewHolder) view.getTag();
        }
        final EvaluateList eva = evaluateList.get(i);
        // A null or empty shop name falls back to a fixed placeholder label.
        if (eva.getShopname() != null && !eva.getShopname().equals("")) {
            itemView.tv_shop_name.setText(eva.getShopname());
        } else {
            itemView.tv_shop_name.setText("暂无设置名称");
        }
        itemView.tv_time.setText(eva.getCtime());
        itemView.tv_buy_time.setText("购买时间:" + eva.getBuyTime());
        // The logo shows img_icon while loading and on error. DiskCacheStrategy.ALL keeps both the
        // source and the transformed image on disk.
        Glide.with(mContext).load(eva.getShoplogo()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.img_icon).error(R.drawable.img_icon).into(itemView.iv_icon);
        if (eva.getReply() != null && !eva.getReply().equals("")) {
            itemView.tv_kefu_content.setVisibility(View.VISIBLE);
            // The reply is rendered through Html.fromHtml as a colored label followed by the reply
            // text in a second color. The divider line follows the reply's visibility.
            itemView.tv_kefu_content.setText(Html.fromHtml("<font color=#ff4d5b>" + "示例商城客服:</font><font color=#333333>" + eva.getReply() + "</font>"));
            itemView.view_line.setVisibility(View.VISIBLE);
        } else {
            itemView.tv_kefu_content.setVisibility(View.GONE);
            itemView.view_line.setVisibility(View.GONE);
        }
        // The width is read on the view's message queue because getWidth is zero before layout.
        // The check keeps posting on each bind until a nonzero width has been stored.
        if (etvWidth == 0) {
            itemView.etv.post(new Runnable() {
                @Override
                public void run() {
                    //得到文本的宽度
                    etvWidth = itemView.etv.getWidth();
                }
            });
        }
        // Storing the position in the tag is how onExpand and onShrink learn which review changed.
        itemView.etv.setTag(i);
        itemView.etv.setExpandListener(this);
        // A missing entry means the row was never toggled, and state 0 is passed.
        Integer integer = mPositionsAndStates.get(i);
        itemView.etv.updateForRecyclerView(eva.getContent(), etvWidth, integer == null ? 0 : integer);
        List<String> list = new ArrayList<>();
        // Copies the image array into a list for EvaluateImgAdapter. An empty array hides the
        // grid, so a recycled row shows none of its old images.
        for (int num = 0; num < eva.getImages().length; num++) {
            list.add(eva.getImages()[num]);
        }
        if (list.size() > 0) {
            itemView.gv.setVisibility(View.VISIBLE);
            EvaluateImgAdapter childAdapter = new EvaluateImgAdapter(list, mContext);
            itemView.gv.setAdapter(childAdapter);
        } else {
            itemView.gv.setVisibility(View.GONE);
        }
        // The star container is reset on every bind: old stars are removed before new ones are
        // added, so a reused row never adds to a previous count.
        itemView.ll_stars.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //设置ViewGroup为横向排列
        itemView.ll_stars.setOrientation(LinearLayout.HORIZONTAL);
        //添加之前，需将上次显示的数据情况
        itemView.ll_stars.removeAllViews();
        //设置控件靠右并垂直居中
        itemView.ll_stars.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        //取得数量
        int count = Integer.valueOf(eva.getScoring());
        //添加图片
        ImageView imageView = null;
        // The count comes from Integer.valueOf on the score string. For example, "3" adds three
        // star images, each with a 4 px right margin, while "0" adds none. A non-numeric score
        // throws NumberFormatException.
        for (int y = 0; y < count; y++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.img_red_star);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //设置图片的间距
            params.setMargins(0, 0, 4, 0);
            imageView.setLayoutParams(params);
            itemView.ll_stars.addView(imageView);
        }
        return view;
    }

    @Override
    public void onExpand(ExpandableTextView tv) {
        // Records the state reported by getExpandState for the tagged position. A tag that is
        // missing or not an Integer is ignored.
        Object object = tv.getTag();
        if (object != null && object instanceof Integer) {
            //使用tag找回当前文本的位置
            mPositionsAndStates.put((Integer) object, tv.getExpandState());
        }
    }

    @Override
    public void onShrink(ExpandableTextView tv) {
        Object object = tv.getTag();
        if (object != null && object instanceof Integer) {
            //使用tag找回当前文本的位置
            mPositionsAndStates.put((Integer) object, tv.getExpandState());
        }
    }

    /**
     * 自定义view，类似于Listview中item的复用
     */
    class ProductItemViewHolder {
        public TextView tv_shop_name, tv_kefu_content, tv_time, tv_buy_time;
        public ExpandableTextView etv;
        CircleImageView iv_icon;
        TextView tv_name;
        public LinearLayout ll_stars;
        public MyGridView gv;
        public View view_line;
    }
}
