/*
 * Shows one shop's items within an order and, for each item, decides whether a tap opens
 * ProductActivity and which stock or shelf notice to show. The stock text is parsed once per bind
 * into stock. Together with isDown, isGifts, goodStatus and the type given at construction, it
 * drives both the click rule and the ll_sales_dealing notice. OrderDetailsProductAdapter creates
 * one of these for each shop row and passes its own type in as the status argument.
 */
package com.renrorio.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrorio.app.NewActivity.ProductActivity;
import com.renrorio.app.R;
import com.renrorio.app.Utils.StringUtils;
import com.renrorio.app.model.OrderListChild;

import java.util.List;

public class OrderDetailsChildAdapter extends BaseAdapter {
    Context mContext = null;
    LayoutInflater layoutInflater = null;
    List<OrderListChild> productList;
    /**
     * Only compared with 0. For an item whose isDown is "0", type 0 shows the ll_sales_dealing
     * notice with the off-shelf text, and any other value hides it.
     */
    private int type;
    /**
     * The status argument is stored as type. The list is held by reference, and a null list yields
     * zero rows.
     */
    public OrderDetailsChildAdapter(Context mContext, List<OrderListChild> list_products, int status) {
        this.mContext = mContext;
        this.type=status;
        this.productList = list_products;
    }

    @Override
    public int getCount() {
        if (productList != null) {
            return productList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    /**
     * Requires a non-null list, and empties the caller's list because it is not copied.
     */
    public void refreshProductList() {
        productList.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is replaced from the row tag when a recycled view is supplied, so views are
        // looked up only once per inflated row.
        ProductItemViewHolder viewHolder = new ProductItemViewHolder();
        if (convertView == null) {
            layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater
                    .inflate(R.layout.order_details_child_item, null);
            viewHolder.iv_product_img = (ImageView) convertView
                    .findViewById(R.id.iv_product_img);
            viewHolder.tv_product_title = (TextView) convertView
                    .findViewById(R.id.tv_product_title);
            viewHolder.tv_product_type = (TextView) convertView
                    .findViewById(R.id.tv_product_type);
            viewHolder.tv_product_price = (TextView) convertView
                    .findViewById(R.id.tv_product_price);
            viewHolder.tv_product_count = (TextView) convertView
                    .findViewById(R.id.tv_product_count);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.ll_sales_dealing = (LinearLayout) convertView.findViewById(R.id.ll_sales_dealing);
            viewHolder.tv_goods_status = (TextView) convertView.findViewById(R.id.tv_good_status);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProductItemViewHolder) convertView.getTag();
        }
        viewHolder.tv_product_title.setText(productList.get(position)
                .getGoodsName());
        viewHolder.tv_product_count.setText("x"
                + productList.get(position).getNumber());
        viewHolder.tv_product_type.setText(productList.get(position)
                .getSkuStr());
        // This uses the half-width yen sign, unlike OrderDetailChildAdapter's full-width one.
        viewHolder.tv_product_price.setText("¥"
                + productList.get(position).getUnitPrice());
        Glide.with(mContext)
                .load(productList.get(position).getGoodsPicSrc() + "_thumb").centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .placeholder(R.drawable.img_loading_default)
                .error(R.drawable.img_loading_default)
                .into(viewHolder.iv_product_img);

        // totalStock must be decimal integer text. Null or empty text counts as 0; non-numeric text
        // throws NumberFormatException before any status below is applied.
        final int stock = StringUtils.isEmpty(productList.get(position).totalStock) ? 0
                : Integer.parseInt(productList.get(position).totalStock);
        // isGifts and isDown must be non-null. Stock comes from bind time, while the other fields
        // are read at click time. For example, isGifts "0", isDown "1", totalStock "5" and
        // goodStatus 3 opens ProductActivity with goodsId. The same item with totalStock "0" or
        // goodStatus 5 does nothing, and isGifts "1" never opens anything.
        viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳赠品的时候不可以跳转到商品详情
                if (productList.get(position).isGifts.equals("1")) {
                } else {
                    //未下架、有库存且goodStatus不为5时才跳转商品详情
                    if (!productList.get(position).isDown.equals("0") && stock > 0 && productList.get(position).goodStatus != 5) {
                        Intent intent = new Intent(mContext, ProductActivity.class);
                        intent.putExtra("goodsId", productList.get(position).getGoodsId());
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        // For items whose isDown is "0", type 0 always leaves the off-shelf text in the notice,
        // because it is set after the sold-out text. Any other type hides the notice.
        if (productList.get(position).isDown.equals("0")) {//下架
            if (stock <= 0) {//库存为0
                viewHolder.tv_goods_status.setText("已售罄");
            }

            if (type == 0) {
                viewHolder.ll_sales_dealing.setVisibility(View.VISIBLE);
                viewHolder.tv_goods_status.setText("已下架");
            } else {
                viewHolder.ll_sales_dealing.setVisibility(View.GONE);
            }
        } else {
            //未下架商品
            viewHolder.ll_sales_dealing.setVisibility(View.GONE);

            //库存不为空
            if (!StringUtils.isEmpty(productList.get(position).totalStock)) {
                if (stock <= 0) {
                    viewHolder.ll_sales_dealing.setVisibility(View.VISIBLE);
                    viewHolder.tv_goods_status.setText("已售罄");
                }
            }
        }
        int goodsStatus = productList.get(position).goodStatus;
        // isPresell must be non-null. Only "1" shows the presale time, and the else branch clears
        // it on recycled rows.
        if (productList.get(position).getIsPresell().equals("1")) {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText(productList.get(position).getPresellTime());
        } else {
            viewHolder.tv_time.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ProductItemViewHolder {
        LinearLayout ll_sales_dealing;//售中商品下架时
        TextView tv_goods_status;
        TextView tv_time;
        LinearLayout ll_content;
        ImageView iv_product_img;
        TextView tv_product_title, tv_product_count, tv_product_type, tv_product_price;
    }
}
