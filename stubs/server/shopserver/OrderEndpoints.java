// Shop server stand-in: checkout (home/Order/getOrderInfoVersonTwo) and making orders from it (home/Order/orderCreate) on the store.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class OrderEndpoints {

    private OrderEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/order/getorderinfoversontwo", OrderEndpoints::orderInfo);
        server.add("home/order/ordercreate", OrderEndpoints::orderCreate);
    }

    /** One line asked for at checkout, with what the store knows of it. */
    static class Want {
        String spikeId = "0";
        Store.Product product;
        Store.Sku sku;
        Store.SpikeGoods spikeGoods;
        int num;
        /** 0 fine, else the goodStatus of the stock dialog: 2 too few in stock, 4 none/off the shelf, 6 below the least to buy */
        int problem;

        BigDecimal price() {
            return new BigDecimal(spikeGoods != null ? spikeGoods.price : sku.price);
        }

        int stock() {
            return spikeGoods != null ? Math.min(spikeGoods.stock, sku.stock) : sku.stock;
        }

        String ids() {
            return product.id + "_" + sku.id + "_" + num;
        }
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * "goodsId_subGoodsId_num-..." (cart), "spikeId_goodsId_subGoodsId_num" (buy now) or, for orderCreate,
     * "spikeId_goodsId_subGoodsId_num-goodsId_subGoodsId_num..." (the first entry carries the spike id).
     */
    static List<Want> parse(Store store, String goodsIds, String spikeId) {
        List<Want> wants = new ArrayList<>();
        for (String entry : goodsIds.split("-")) {
            String[] parts = entry.trim().split("_");
            if (parts.length < 3) {
                continue;
            }
            Want want = new Want();
            int at = parts.length - 3;
            want.spikeId = at > 0 ? parts[0] : spikeId;
            want.product = store.products.get(parts[at]);
            want.sku = want.product == null ? null : store.sku(want.product, parts[at + 1]);
            if (want.sku == null) {
                throw new Failure(400, "商品不存在");
            }
            try {
                want.num = Integer.parseInt(parts[at + 2]);
            } catch (NumberFormatException e) {
                throw new Failure(400, "购买数量有误");
            }
            for (Store.Spike spike : store.seed.spikes) {
                for (Store.SpikeGoods goods : spike.goods) {
                    if (spike.id.equals(want.spikeId) && goods.goodsId.equals(want.product.id) && HomeEndpoints.spikeStatus(spike) == 1) {
                        want.spikeGoods = goods;
                    }
                }
            }
            int stock = want.stock();
            want.problem = !want.product.onShelf || stock <= 0 ? 4 : stock < want.num ? 2 : want.num < want.product.minBuy ? 6 : 0;
            wants.add(want);
        }
        if (wants.isEmpty()) {
            throw new Failure(400, "请选择商品");
        }
        return wants;
    }

    /** The wants grouped by shop, in the order they came. */
    static Map<String, List<Want>> byShop(List<Want> wants) {
        Map<String, List<Want>> shops = new LinkedHashMap<>();
        for (Want want : wants) {
            shops.computeIfAbsent(want.product.shopId, k -> new ArrayList<>()).add(want);
        }
        return shops;
    }

    static BigDecimal goodsTotal(List<Want> wants) {
        BigDecimal total = BigDecimal.ZERO;
        for (Want want : wants) {
            total = total.add(want.price().multiply(BigDecimal.valueOf(want.num)));
        }
        return total;
    }

    /** A shop's postage: its fee unless its goods reach its free-postage sum. */
    static BigDecimal shopFee(Store store, String shopId, BigDecimal goods) {
        Store.Shop shop = store.shop(shopId);
        return goods.compareTo(new BigDecimal(shop.fullPacketMail)) >= 0 ? BigDecimal.ZERO : new BigDecimal(shop.fee);
    }

    static Store.Delivery delivery(Store store, String id) {
        for (Store.Delivery delivery : store.seed.deliveries) {
            if (delivery.id.equals(id)) {
                return delivery;
            }
        }
        return null;
    }

    /** W<OrderInfo2>: the address, the goods by shop, totals and the delivery methods with their fees. */
    private static Object orderInfo(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        List<Want> wants = parse(store, call.param("goodsIds"), "0");
        Store.Address address = CartEndpoints.address(store, user, call.param("addressId"));

        JSONArray shopList = new JSONArray();
        Map<String, List<Want>> shops = byShop(wants);
        BigDecimal postage = BigDecimal.ZERO;
        for (Map.Entry<String, List<Want>> entry : shops.entrySet()) {
            Store.Shop shop = store.shop(entry.getKey());
            postage = postage.add(shopFee(store, shop.id, goodsTotal(entry.getValue())));
            JSONArray goods = new JSONArray();
            for (Want want : entry.getValue()) {
                goods.add(new JSONObject(true)
                        .fluentPut("goodsId", want.product.id)
                        .fluentPut("subGoodsId", want.sku.id)
                        .fluentPut("price", money(want.price()))
                        .fluentPut("goodsName", want.product.name)
                        .fluentPut("stock", String.valueOf(want.sku.stock))
                        .fluentPut("activeStock", String.valueOf(want.stock()))
                        .fluentPut("realStock", String.valueOf(want.stock()))
                        .fluentPut("buyNum", String.valueOf(want.num))
                        .fluentPut("imgs", want.product.images.get(0))
                        .fluentPut("skuStr", want.sku.spec)
                        .fluentPut("isCanBuy", "1")
                        .fluentPut("notSendMsg", "")
                        .fluentPut("isPresell", "0")
                        .fluentPut("presellTime", ""));
            }
            shopList.add(new JSONObject(true)
                    .fluentPut("mfrsInfo", new JSONObject(true).fluentPut("mfrsId", shop.id).fluentPut("shopName", shop.shopName)
                            .fluentPut("fee", shop.fee).fluentPut("fullPacketMail", shop.fullPacketMail))
                    .fluentPut("goodList", goods));
        }
        JSONArray deliveries = new JSONArray();
        Store.Delivery chosen = delivery(store, call.param("deliveryId"));
        BigDecimal cost = BigDecimal.ZERO;
        for (Store.Delivery delivery : store.seed.deliveries) {
            BigDecimal fee = postage.add(new BigDecimal(delivery.extra));
            if (chosen == null ? delivery.isDef.equals("1") : chosen == delivery) {
                cost = fee;
            }
            deliveries.add(new JSONObject(true).fluentPut("isDef", delivery.isDef).fluentPut("deliveryMessage", delivery.message)
                    .fluentPut("deliveryId", delivery.id).fluentPut("deliveryName", delivery.name)
                    .fluentPut("deliveryMoney", money(fee)).fluentPut("isCover", address == null ? "0" : "1"));
        }
        BigDecimal total = goodsTotal(wants);
        return new JSONObject(true)
                .fluentPut("addr", address == null ? new JSONObject(true).fluentPut("addrId", "0")
                        : new JSONObject(true).fluentPut("addrId", address.thisId).fluentPut("consignee", address.consignee)
                        .fluentPut("mobile", address.mobile).fluentPut("address", CartEndpoints.addressAll(store, address)))
                .fluentPut("shopList", shopList)
                .fluentPut("totalPrice", money(total))
                .fluentPut("benefit", "0.00")
                .fluentPut("cost", money(cost))
                .fluentPut("payPrice", money(total))
                .fluentPut("isOpenInvoice", "1")
                .fluentPut("deliverMessage", chosen == null ? "" : chosen.message)
                .fluentPut("deliverdata", deliveries)
                .fluentPut("activityList", promotions(store, total))
                .fluentPut("supplementList", new JSONArray());
    }

    /**
     * Makes one unpaid order per shop from the checkout, takes the stock and the lines out of the cart.
     * Goods short of stock: status "33" with the stock dialog's goods and what can still be bought.
     */
    private static Object orderCreate(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        Store.Address address = CartEndpoints.address(store, user, call.param("addressId"));
        if (address == null) {
            throw new Failure(400, "请添加收货地址");
        }
        Store.Delivery delivery = delivery(store, call.param("deliveryId"));
        if (delivery == null) {
            throw new Failure(400, "请选择包裹配送方式");
        }
        JSONArray shopsAsked = JSON.parseArray(call.param("shop"));
        List<Want> wants = new ArrayList<>();
        List<String> memos = new ArrayList<>();
        for (Object o : shopsAsked) {
            JSONObject shop = (JSONObject) o;
            String goods = shop.getString("goods");
            String spikeId = goods.substring(0, goods.indexOf('_'));
            for (Want want : parse(store, goods.substring(goods.indexOf('_') + 1), spikeId)) {
                wants.add(want);
                memos.add(shop.getString("memo") == null ? "" : shop.getString("memo"));
            }
        }
        JSONArray goodsInfo = new JSONArray();
        List<String> canBuy = new ArrayList<>();
        for (Want want : wants) {
            if (want.problem == 0) {
                canBuy.add(want.ids());
                continue;
            }
            goodsInfo.add(new JSONObject(true)
                    .fluentPut("goodsId", want.sku.id).fluentPut("mainGoodsId", want.product.id)
                    .fluentPut("goodName", want.product.name).fluentPut("goodImg", want.product.images.get(0))
                    .fluentPut("goodSku", want.sku.spec).fluentPut("realStock", String.valueOf(Math.max(0, want.stock())))
                    .fluentPut("onceMaxNum", String.valueOf(want.stock())).fluentPut("buyNum", String.valueOf(want.num))
                    .fluentPut("goodStatus", want.problem)
                    .fluentPut("goodStatusDesc", want.problem == 4 ? "无货" : want.problem == 2 ? "库存不足" : "少于起购数量"));
        }
        if (!goodsInfo.isEmpty()) {
            return new JSONObject(true).fluentPut("status", "33").fluentPut("goodsInfo", goodsInfo)
                    .fluentPut("canBuyGoods", String.join("-", canBuy));
        }
        List<Store.Coupon> coupons = CartEndpoints.chosenCoupons(store, user, call.param("redPacketStr"), goodsTotal(wants));
        BigDecimal couponLeft = CartEndpoints.couponMoney(store, coupons);
        List<Store.OrderLine> gifts = gifts(store, call.param("activityInfo"), goodsTotal(wants));

        String totalOrderId = store.newId();
        String totalOrderSn = orderSn(totalOrderId);
        long now = System.currentTimeMillis() / 1000;
        Map<String, List<Want>> shops = byShop(wants);
        BigDecimal payTotal = BigDecimal.ZERO;
        for (Map.Entry<String, List<Want>> entry : shops.entrySet()) {
            Store.Order order = new Store.Order();
            order.orderId = store.newId();
            order.orderSn = orderSn(order.orderId);
            order.totalOrderId = totalOrderId;
            order.totalOrderSn = totalOrderSn;
            order.noticeId = totalOrderId;
            order.userMobile = user.mobile;
            order.shopId = entry.getKey();
            order.memo = memos.get(wants.indexOf(entry.getValue().get(0)));
            order.ctime = now;
            order.goodsPrice = goodsTotal(entry.getValue());
            // the delivery method's extra is charged once, on the first shop's part
            boolean first = entry.getKey().equals(shops.keySet().iterator().next());
            order.deliveryFee = shopFee(store, order.shopId, order.goodsPrice).add(first ? new BigDecimal(delivery.extra) : BigDecimal.ZERO);
            order.couponMoney = couponLeft.min(order.goodsPrice);
            couponLeft = couponLeft.subtract(order.couponMoney);
            order.redPacketStr = call.param("redPacketStr");
            order.payPrice = order.goodsPrice.subtract(order.benefit).subtract(order.couponMoney).add(order.deliveryFee);
            payTotal = payTotal.add(order.payPrice);
            order.consignee = address.consignee;
            order.mobile = address.mobile;
            order.addressAll = CartEndpoints.addressAll(store, address);
            order.deliveryId = delivery.id;
            order.deliveryName = delivery.name;
            JSONObject invoice = JSON.parseObject(call.param("invoice"));
            if (invoice != null) {
                order.invoiceStatus = invoice.getString("status");
                order.invoiceTitle = invoice.getString("title");
                order.invoiceDetail = invoice.getString("detail");
            }
            for (Want want : entry.getValue()) {
                Store.OrderLine line = new Store.OrderLine();
                line.thisId = store.newId();
                line.goodsId = want.product.id;
                line.skuId = want.sku.id;
                line.goodsName = want.product.name;
                line.skuStr = want.sku.spec;
                line.image = want.product.images.get(0);
                line.unitPrice = money(want.price());
                line.num = want.num;
                order.lines.add(line);
                want.sku.stock -= want.num;
                want.product.sales += want.num;
                if (want.spikeGoods != null) {
                    want.spikeGoods.stock -= want.num;
                }
                for (Iterator<Store.CartItem> it = store.cart.iterator(); it.hasNext(); ) {
                    Store.CartItem item = it.next();
                    if (item.userMobile.equals(user.mobile) && item.goodsId.equals(want.product.id) && item.skuId.equals(want.sku.id)) {
                        it.remove();
                    }
                }
            }
            if (first) {
                for (Store.OrderLine gift : gifts) {
                    order.lines.add(gift);
                    store.sku(store.products.get(gift.goodsId), gift.skuId).stock -= gift.num;
                }
            }
            store.orders.add(order);
        }
        for (Store.Coupon coupon : coupons) {
            coupon.status = 1;
        }
        ShopServer.log.println("[shopserver] order " + totalOrderSn + " for " + user.mobile + ": " + money(payTotal) + " unpaid, " + wants.size() + " lines, " + gifts.size() + " gifts");
        return new JSONObject(true).fluentPut("status", "0").fluentPut("totalOrderId", totalOrderId)
                .fluentPut("noticeId", totalOrderId).fluentPut("totalOrderSn", totalOrderSn)
                .fluentPut("payPrice", money(payTotal));
    }

    /** The promotions the goods reach, with the gifts still in stock. */
    static JSONArray promotions(Store store, BigDecimal goods) {
        JSONArray list = new JSONArray();
        for (Store.Promotion promotion : store.seed.promotions) {
            if (goods.compareTo(new BigDecimal(promotion.fullMoney)) < 0) {
                continue;
            }
            JSONArray gifts = new JSONArray();
            for (Store.PromotionGift gift : promotion.gifts) {
                Store.Product product = store.products.get(gift.goodsId);
                Store.Sku sku = store.sku(product, gift.skuId);
                if (product.onShelf && sku.stock >= gift.num) {
                    gifts.add(new JSONObject(true).fluentPut("goodsId", product.id).fluentPut("subGoodsId", sku.id)
                            .fluentPut("price", "0.00").fluentPut("goodsName", product.name).fluentPut("stock", String.valueOf(sku.stock))
                            .fluentPut("realStock", String.valueOf(sku.stock)).fluentPut("buyNum", String.valueOf(gift.num))
                            .fluentPut("imgs", product.images.get(0)).fluentPut("skuStr", sku.spec).fluentPut("isCanBuy", "1"));
                }
            }
            if (!gifts.isEmpty()) {
                list.add(new JSONObject(true).fluentPut("activityId", promotion.id).fluentPut("title", promotion.title)
                        .fluentPut("chooseNum", promotion.chooseNum).fluentPut("goodList", gifts));
            }
        }
        return list;
    }

    /** activityInfo {"activityId":["subGoodsId-num",...]}: the gifts chosen, checked against the promotions the goods reach. */
    static List<Store.OrderLine> gifts(Store store, String activityInfo, BigDecimal goods) {
        List<Store.OrderLine> lines = new ArrayList<>();
        JSONObject chosen;
        try {
            chosen = JSON.parseObject(activityInfo.isEmpty() ? "{}" : activityInfo);
        } catch (RuntimeException e) {
            throw new Failure(400, "赠品信息有误");
        }
        JSONArray offered = promotions(store, goods);
        for (String activityId : chosen.keySet()) {
            JSONObject promotion = null;
            for (Object o : offered) {
                promotion = ((JSONObject) o).getString("activityId").equals(activityId) ? (JSONObject) o : promotion;
            }
            JSONArray picks = chosen.getJSONArray(activityId);
            if (promotion == null || (!promotion.getString("chooseNum").equals("0") && picks.size() > promotion.getIntValue("chooseNum"))) {
                throw new Failure(400, "赠品不可选");
            }
            for (Object pick : picks) {
                String subGoodsId = String.valueOf(pick).split("-")[0];
                JSONObject gift = null;
                for (Object g : promotion.getJSONArray("goodList")) {
                    gift = ((JSONObject) g).getString("subGoodsId").equals(subGoodsId) ? (JSONObject) g : gift;
                }
                if (gift == null) {
                    throw new Failure(400, "赠品库存不足");
                }
                Store.OrderLine line = new Store.OrderLine();
                line.thisId = store.newId();
                line.goodsId = gift.getString("goodsId");
                line.skuId = subGoodsId;
                line.goodsName = gift.getString("goodsName");
                line.skuStr = gift.getString("skuStr");
                line.image = gift.getString("imgs");
                line.unitPrice = "0.00";
                line.num = gift.getIntValue("buyNum");
                line.isGift = true;
                lines.add(line);
            }
        }
        return lines;
    }

    static String orderSn(String id) {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id;
    }
}
