/*
 * Lets the user tick gift goods from a list, allowing at most count of them to be selected at
 * once. Each GoodListBeanA carries its own flag, which the check box mirrors. A tap toggles that
 * flag, counting current selections with getSelcetFlagNubmer before allowing a new one, and then
 * redraws the list. getStrSelectGift returns the flagged goods in list order. The list passed in
 * is stored by reference, so flag changes are visible to the caller as well.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.R;
import com.renrorio.app.model.GoodListBeanA;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>赠品选择适配器</p>
 */
public class SelectGiftAdapter extends BaseAdapter {
    /**
     * The initial empty list is replaced by the list given to the constructor.
     */
    private List<GoodListBeanA> GoodLists = new ArrayList<>();
    /**
     * Upper limit on selected gifts; with 0, every attempt to tick a box is refused.
     */
    private int count;
    private Context mContext;
    private LayoutInflater inflater;

    public SelectGiftAdapter(Context context, List<GoodListBeanA> goodsList, int count) {
        this.mContext = context;
        this.GoodLists = goodsList;
        this.count = count;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return GoodLists.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_select_gift,null);
            viewHolder=new ViewHolder();
            viewHolder.mChechBox= (CheckBox) convertView.findViewById(R.id.mCheckBox);
            viewHolder.iv_product_img= (ImageView) convertView.findViewById(R.id.iv_product_img);
            viewHolder.tv_product_title= (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_type= (TextView) convertView.findViewById(R.id.tv_product_sku);
            viewHolder.tv_product_price= (TextView) convertView.findViewById(R.id.tv_product_price);
            viewHolder.view_line= convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        final GoodListBeanA goodList=GoodLists.get(position);

        // The URL gets "_thumb" appended before loading; the default image shows while loading and
        // on failure.
        Glide.with(mContext).load(goodList.getImgs()+"_thumb")
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .crossFade().into(viewHolder.iv_product_img);
        viewHolder.tv_product_title.setText(goodList.getGoodsName());
        viewHolder.tv_product_type.setText(goodList.getSkuStr());
        viewHolder.tv_product_price.setText("￥"+goodList.getPrice());
        // The divider is hidden only under the last row, and it is set in both branches because
        // recycled rows keep their old visibility.
        if(position==GoodLists.size()-1){
            viewHolder.view_line.setVisibility(View.GONE);
        }else{
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        // The checked state is restored from the model on every bind, because a recycled CheckBox
        // keeps the previous row's state.
        viewHolder.mChechBox.setChecked(goodList.isFlag());
        // A CheckBox toggles itself on click before this runs, so the redraw through
        // notifyDataSetChanged is what brings the box back in line with the flag.
        viewHolder.mChechBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goodList.isFlag()){
                    goodList.setFlag(false);
                    SelectGiftAdapter.this.notifyDataSetChanged();
                }else{
                    // Example: with count 2 and two items already flagged, a third tap counts 2,
                    // which is not below 2, so the flag stays false and the redraw unticks the box
                    // the click had just ticked.
                    if(getSelcetFlagNubmer()<count) {
                        goodList.setFlag(true);
                        SelectGiftAdapter.this.notifyDataSetChanged();
                    }else{
                        goodList.setFlag(false);
                        SelectGiftAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });


        return convertView;
    }

    /**
     * Linear scan over every item; the result ranges from 0 to the list size.
     */
    public int getSelcetFlagNubmer(){
        int number=0;

        for (int i = 0; i <GoodLists.size() ; i++) {
            if(GoodLists.get(i).isFlag()){
                number=number+1;
            }
        }
        return number;
    }


    class ViewHolder {
        private CheckBox mChechBox;
        private ImageView iv_product_img;
        private TextView tv_product_title,tv_product_type, tv_product_price;
        private View view_line;
    }

    /**
     * Builds a new list on each call, holding the same bean objects in adapter order; it is empty
     * when nothing is flagged.
     */
    public List<GoodListBeanA>  getStrSelectGift(){

        List<GoodListBeanA> strInfoSelectGoodlist=new ArrayList<>();

        for (int i = 0; i < GoodLists.size(); i++) {
            if(GoodLists.get(i).isFlag()){
                strInfoSelectGoodlist.add(GoodLists.get(i));
            }
        }
        return strInfoSelectGoodlist;
    }

}
