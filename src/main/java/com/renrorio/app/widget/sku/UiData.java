/*
 * Groups the mutable state of one spec-picker screen. The getters hand out the live lists, so
 * callers add adapters and chosen members in place; only the combination map is replaced, through
 * setResult.
 */
package com.renrorio.app.widget.sku;

import com.renrorio.app.adapter.SkuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格选择界面的数据：每个规格组的适配器、已选中的成员，和 Sku.skuCollection 算出的组合结果
 */
public class UiData {

    private List<SkuAdapter> adapters = new ArrayList<>();
    private List<ProductModel.AttributesEntity.AttributeMembersEntity> selectedEntities = new ArrayList<>();
    /**
     * Starts empty, so any lookup made before setResult finds nothing.
     */
    private Map<String, BaseSkuModel> result = new HashMap<>();

    public List<SkuAdapter> getAdapters() {
        return adapters;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getSelectedEntities() {
        return selectedEntities;
    }

    public Map<String, BaseSkuModel> getResult() {
        return result;
    }

    public void setResult(Map<String, BaseSkuModel> result) {
        this.result = result;
    }
}
