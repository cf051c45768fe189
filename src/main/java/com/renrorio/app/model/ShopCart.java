/*
 * Models a shopping cart as a cart-wide total and item count, a recommend list, and a list of
 * per-shop groups. Each group pairs one seller record with its goods lines, its own checked flag
 * and an edit mode. Totals, counts, prices and stock are carried as strings, so any arithmetic on
 * them needs parsing by the caller. The nested group, seller and goods-line classes implement
 * Serializable, but the outer cart class does not. Checked state exists on each shop group and on
 * each goods line, and nothing here keeps the two levels in step, so callers that toggle one must
 * update the other themselves.
 */
package com.renrorio.app.model;

import java.io.Serializable;
import java.util.List;

public class ShopCart {
    /**
     * 购物车总价
     */
    private String totalPrice;

    /**
     * Kept apart from shopList. The getter hands back the stored list itself, so changes made
     * through it alter this cart's data.
     */
    private List<RecommendBean> recommend;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 购物车数量
     */
    private String cartAmount;

    /**
     * The count is text held independently of shopList. Nothing here derives it from the goods
     * lines, so it reflects only the last value passed to setCartAmount.
     */
    public String getCartAmount() {
        return cartAmount;
    }

    public void setCartAmount(String cartAmount) {
        this.cartAmount = cartAmount;
    }

    /**
     * One entry per seller group, in display order. It is null until setShopList is called, so
     * iterate only after checking it.
     */
    private List<ShopListBean> shopList;

    public List<ShopListBean> getShopList() {
        return shopList;
    }

    public void setShopList(List<ShopListBean> shopList) {
        this.shopList = shopList;
    }

    /**
     * One seller's slice of the cart: the seller record plus the goods lines bought from that
     * seller. Serializable, so a group can be passed on its own.
     */
    public static class ShopListBean implements Serializable {

        private MfrsInfoBean mfrsInfo;
        private List<GoodListBean> goodList;
        /**
         * Starts unchecked. This is shop-level selection only. Setting it does not touch the
         * isChecked flag on the group's goods lines.
         */
        private boolean isChecked = false;
        /**
         * A plain int with no constants defined here, so the meaning of each value is fixed by the
         * code that sets and reads it. It defaults to 0.
         */
        private int currentMode; //编辑状态

        public MfrsInfoBean getMfrsInfo() {
            return mfrsInfo;
        }

        public void setMfrsInfo(MfrsInfoBean mfrsInfo) {
            this.mfrsInfo = mfrsInfo;
        }

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public int getCurrentMode() {
            return currentMode;
        }

        public void setCurrentMode(int currentMode) {
            this.currentMode = currentMode;
        }

        public void setGoodList(List<GoodListBean> goodList) {
            this.goodList = goodList;
        }


        public boolean getChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        /**
         * The seller's details shown with the group. Every field has a getter and setter except
         * companyLogo, which is public and read or written directly.
         */
        public static class MfrsInfoBean implements Serializable {
            private String mfrsId;
            private String company;
            private String shopName;
            private String fee;
            private String fullPacketMail;
            public String companyLogo;

            public String getMfrsId() {
                return mfrsId;
            }

            public void setMfrsId(String mfrsId) {
                this.mfrsId = mfrsId;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getFullPacketMail() {
                return fullPacketMail;
            }

            public void setFullPacketMail(String fullPacketMail) {
                this.fullPacketMail = fullPacketMail;
            }
        }

        /**
         * A single line in the cart: identifiers, price, stock figures, quantity, display data and
         * the per-line selection and status values.
         */
        public static class GoodListBean implements Serializable {
            /**
             * 循环数据下标
             */
            private int parentPosition;

            /**
             * Holds the prompt text for the minimum sale quantity. It is stored only and not built
             * from minBuy here.
             */
            public String getMultipleMsg() {
                return multipleMsg;
            }

            public void setMultipleMsg(String multipleMsg) {
                this.multipleMsg = multipleMsg;
            }

            private String multipleMsg;//最小起售量提示


            /**
             * minBuy and mulBuy are ints that default to 0 when unset. No code here checks buyNum
             * against them, so any such limit is applied by callers.
             */
            public int getMinBuy() {
                return minBuy;
            }

            public void setMinBuy(int minBuy) {
                this.minBuy = minBuy;
            }

            /**
             * 最小购买量
             */
            private int minBuy;

            private int mulBuy;

            public int getMulBuy() {
                return mulBuy;
            }

            public void setMulBuy(int mulBuy) {
                this.mulBuy = mulBuy;
            }

            /**
             * The index of the owning group in the list being looped over. It is stored rather
             * than derived, so it goes stale if groups are removed or reordered and must be reset
             * after such changes.
             */
            public int getParentPosition() {
                return parentPosition;
            }

            public void setParentPosition(int parentPosition) {
                this.parentPosition = parentPosition;
            }

            public boolean getChecked() {
                return isChecked;
            }

            public void setChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            /**
             * Per-line selection. It starts false and is independent of the group's own flag.
             */
            private boolean isChecked = false;
            /**
             * cartId : 商品购物车ID
             * goodsId : 商品ID
             * subGoodsId : 商品子ID
             * price : 单价
             * goodsName : 商品实体名称
             * stock : 实际库存
             * activeStock : 活动库存
             * realStock : 页面实际库存
             * buyNum : 购买商品数量
             * imgs : 图片url
             * skuStr : 商品sku属性
             */


            private String cartId;
            /**
             * Ids, price and the three stock figures are all strings. stock, activeStock and
             * realStock are separate values, and none is computed from another here.
             */
            private String goodsId;
            private String subGoodsId;
            private String price;
            private String goodsName;
            private String stock;
            private String activeStock;
            private String realStock;
            /**
             * A string, while minBuy and mulBuy are ints, so buyNum must be parsed before any
             * comparison with them.
             */
            private String buyNum;
            private String imgs;
            private String skuStr;

            public String getCartId() {
                return cartId;
            }

            public void setCartId(String cartId) {
                this.cartId = cartId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getSubGoodsId() {
                return subGoodsId;
            }

            public void setSubGoodsId(String subGoodsId) {
                this.subGoodsId = subGoodsId;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getStock() {
                return stock;
            }

            public void setStock(String stock) {
                this.stock = stock;
            }

            public String getActiveStock() {
                return activeStock;
            }

            public void setActiveStock(String activeStock) {
                this.activeStock = activeStock;
            }

            public String getRealStock() {
                return realStock;
            }

            public void setRealStock(String realStock) {
                this.realStock = realStock;
            }

            public String getBuyNum() {
                return buyNum;
            }

            public void setBuyNum(String buyNum) {
                this.buyNum = buyNum;
            }

            public String getImgs() {
                return imgs;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public String getSkuStr() {
                return skuStr;
            }

            public void setSkuStr(String skuStr) {
                this.skuStr = skuStr;
            }


            /**
             * Both are public ints with no accessors and default to 0. They are read and written
             * directly rather than through methods.
             */
            public int goodStatus; //商品状态
            public int isDown;  //是否下架

        }
    }
}
