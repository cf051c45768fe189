/*
 * Handles a tap on one attribute-member cell. It toggles the selection in the tapped adapter,
 * rebuilds UiData's shared selected list from every adapter's current item, then recomputes each
 * member's status across all adapters and redraws them. Status 0 means selectable, 1 selected and
 * 2 unavailable, and availability is decided by looking up UiData's result map with member-id
 * string keys and requiring positive stock.
 */
package com.renrorio.app.widget.sku;

import android.util.Log;
import android.view.View;

import com.renrorio.app.adapter.SkuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击事件监听类
 */
public class ItemClickListener implements SkuAdapter.OnClickListener
{

    UiData mUiData;
    SkuAdapter currentAdapter;

    public ItemClickListener(UiData uiData, SkuAdapter adapter) {
        mUiData = uiData;
        currentAdapter = adapter;
    }




    @Override
    public void onItemClickListener(View v, int pos)
    {

        ProductModel.AttributesEntity.AttributeMembersEntity
                entity=currentAdapter.getAttributeMembersEntities().get(pos);

        if(entity.getStatus() == 2) {  //不可选状态，忽略点击
            return;
        }



        for (ProductModel.AttributesEntity.AttributeMembersEntity e : currentAdapter.getAttributeMembersEntities())
        {
            // The reference check comes before the match on the tapped item, so tapping the member
            // that is already selected clears it and leaves this group with no selection.
            if (e == currentAdapter.getCurrentSelectedItem())
            {
                e.setStatus(0);//取消以前的选中状态
                currentAdapter.setCurrentSelectedItem(null);//移除选中
            } else if(e.equals(currentAdapter.getAttributeMembersEntities().get(pos)))
            {
                e.setStatus(1);//现在的选中
                currentAdapter.setCurrentSelectedItem(e);//设置最新的选中项
            } else{
                e.setStatus(e.getStatus() == 2 ? 2 : 0);//其他非不可选的状态置为0
            }

        }

        // 将当前已经选中的值放到已选择列表中
        mUiData.getSelectedEntities().clear();

        // Selections are collected in adapter order, and adapters whose current item is null add
        // nothing.
        for (int i = 0; i < mUiData.getAdapters().size(); i++)
        {
            if(mUiData.getAdapters().get(i).getCurrentSelectedItem() != null)
                mUiData.getSelectedEntities().add(mUiData.getAdapters().get(i).getCurrentSelectedItem());
        }

        // 重新计算状态
        for (int i = 0; i < mUiData.getAdapters().size(); i++)
        {
            for (ProductModel.AttributesEntity.AttributeMembersEntity bean : (mUiData.getAdapters().get(i)).getAttributeMembersEntities())
            {

                // The first pass uses the member's id alone as the key, and a missing entry or
                // stock of zero or less marks it 2.
                if (mUiData.getResult().get("" + bean.getAttributeMemberId()) == null
                        || mUiData.getResult().get("" + bean.getAttributeMemberId()).getStock() <= 0)
                {//已经售完
                    bean.setStatus(2);
                }
                else
                {
                        if(bean.equals(mUiData.getAdapters().get(i).getCurrentSelectedItem())){
                            bean.setStatus(1);
                        }else{
                            bean.setStatus(0);
                        }
                }

                // 当前选择的所有属性
                List<ProductModel.AttributesEntity.AttributeMembersEntity> selectList = new ArrayList<ProductModel.AttributesEntity.AttributeMembersEntity>();
                // The bean goes first because the sort swaps only on a strictly greater group id,
                // so the bean stays ahead of any selection from its own group.
                selectList.add(bean);//当前选中的
                selectList.addAll(mUiData.getSelectedEntities());//所有选中的属性
                // 按属性组id冒泡排序
                for (int j = 0; j < selectList.size() - 1; j++)
                {
                    for (int k = 0; k < selectList.size() - 1 - j; k++)// - j：优化时间，不进行重复比较
                    {
                        if (selectList.get(k).getAttributeGroupId() > selectList.get(k + 1).getAttributeGroupId())
                        {
                            ProductModel.AttributesEntity.AttributeMembersEntity temp = selectList.get(k);
                            selectList.set(k, selectList.get(k + 1));
                            selectList.set(k + 1, temp);
                        }
                    }
                }
                // 移除重复的属性
                for (int j = 0; j < selectList.size() - 1; j++)
                {
                    // This removes the later item of each adjacent pair that shares a group id.
                    // That drops the same-group selection the bean stands in for, or the bean's
                    // own duplicate when the bean is the selection.
                    for (int k = 0; k < selectList.size() - 1 - j; k++)
                    {
                        if (selectList.get(k).getAttributeGroupId() == selectList.get(k + 1).getAttributeGroupId())
                        {
                            selectList.remove(k + 1);
                        }
                    }
                }
                // 拼接结果Map的key，形如 id1-id2
                StringBuffer sbKey = new StringBuffer();
                // For example, bean 12 in group 1 and selection 30 in group 2 give 12-30-, which
                // is trimmed to the key 12-30. The list is never empty, so the trim always has a
                // dash to cut.
                for (ProductModel.AttributesEntity.AttributeMembersEntity b : selectList)
                {
                    sbKey.append(b.getAttributeMemberId() + "-");
                }
                Log.e("ContentValues", "key = " + sbKey.substring(0, sbKey.length() - 1));
                // The combination check sets the final status. A missing or out-of-stock key gives
                // 2; otherwise a selected bean stays 1 and any other bean becomes 0, even one the
                // single-id pass marked 2.
                if (mUiData.getResult().get(sbKey.substring(0, sbKey.length() - 1)) == null
                        || mUiData.getResult().get(sbKey.substring(0, sbKey.length() - 1)).getStock() <= 0)
                {// 设置为不可选
                    bean.setStatus(2);
                }else{
                    bean.setStatus(bean.getStatus() ==1 ?1:0);
                }
            }
            (mUiData.getAdapters().get(i)).notifyDataSetChanged();
        }

    }
}
