package com.renrorio.app.widget.sku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 规格组合计算
 */
public class Sku {

    private static final String SEPARATOR = "-";

    /**
     * From the stock of each full combination (member ids joined with "-", one per group, in group
     * order) builds the entries of every partial combination too: each non-empty subset of a key's
     * ids, kept in the key's order. A partial entry's stock is the stock left over all the full
     * combinations that contain it, so a member (or members) stays selectable only while some full
     * combination with it has stock. Full combinations keep their own entry, unchanged.
     */
    public static Map<String, BaseSkuModel> skuCollection(Map<String, BaseSkuModel> initData) {
        Map<String, BaseSkuModel> result = new HashMap<>();
        for (Map.Entry<String, BaseSkuModel> entry : initData.entrySet()) {
            String[] ids = entry.getKey().split(SEPARATOR);
            BaseSkuModel full = entry.getValue();
            long available = Math.max(0, full.getStock());
            // bit i of mask set = ids[i] is in the subset
            for (int mask = 1; mask < (1 << ids.length); mask++) {
                List<String> subset = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    if ((mask & (1 << i)) != 0) {
                        subset.add(ids[i]);
                    }
                }
                String key = join(subset);
                if (initData.containsKey(key)) {
                    result.put(key, initData.get(key));
                    continue;
                }
                BaseSkuModel partial = result.get(key);
                if (partial == null) {
                    result.put(key, new BaseSkuModel(full.getPrice(), available, full.getOnceMaxnum(),
                            full.getSubGoodsId(), full.getSubImg(), full.getIsPresell(), full.getPresellTime()));
                } else {
                    partial.setStock(partial.getStock() + available);
                }
            }
        }
        return result;
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
