/*
 * Plain data holder for a product's specifications: attribute groups, each with its member
 * options, plus stock entries keyed by a combination of member ids. The getters return the live
 * list and map, so callers fill and change them in place instead of through setters.
 */
package com.renrorio.app.widget.sku;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品规格数据：规格组及其成员，和按规格组合（成员id用"-"连接）存放的库存
 */
public class ProductModel {

    private List<AttributesEntity> attributes = new ArrayList<>();
    /**
     * LinkedHashMap, so iteration follows insertion order; keys look like "3-12" for a combination
     * of members 3 and 12.
     */
    private Map<String, BaseSkuModel> productStocks = new LinkedHashMap<>();

    public List<AttributesEntity> getAttributes() {
        return attributes;
    }

    public Map<String, BaseSkuModel> getProductStocks() {
        return productStocks;
    }

    /**
     * 规格组，如"颜色"
     */
    public static class AttributesEntity {

        /**
         * Null until setName is called.
         */
        private String name;
        private List<AttributeMembersEntity> attributeMembers = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<AttributeMembersEntity> getAttributeMembers() {
            return attributeMembers;
        }

        /**
         * 规格组成员，如"红色"。状态：0 可选，1 已选中，2 不可选
         */
        public static class AttributeMembersEntity {

            private int attributeGroupId;
            /**
             * Boxed and possibly null; compare ids with equals, since two Integer objects with the
             * same value need not be the same object.
             */
            private Integer attributeMemberId;
            private String name;
            /**
             * Not set by the constructor, so every new member starts at 0, selectable.
             */
            private int status;

            public AttributeMembersEntity(int attributeGroupId, Integer attributeMemberId, String name) {
                this.attributeGroupId = attributeGroupId;
                this.attributeMemberId = attributeMemberId;
                this.name = name;
            }

            public int getAttributeGroupId() {
                return attributeGroupId;
            }

            public Integer getAttributeMemberId() {
                return attributeMemberId;
            }

            public String getName() {
                return name;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
