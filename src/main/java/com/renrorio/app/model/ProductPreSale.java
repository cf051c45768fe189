/*
 * Nests an empty GoodListBean inside a static DataBean, and neither class declares any members.
 */
package com.renrorio.app.model;

public class ProductPreSale {

    public static class DataBean {

        public static class GoodListBean {
        }
    }
}
