// Shop server stand-in: "my orders" (the lists, the detail, cancel, delete, confirm receipt, remind delivery, the unpaid count) and rating a done order's goods, on the store's orders.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;
import shopserver.ShopServer.Message;

final class OrderListEndpoints {

    private OrderListEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/order/usercenterorderlist", OrderListEndpoints::orderList);
        server.add("home/order/usercenterorderdetail", OrderListEndpoints::orderDetail);
        server.add("home/order/ordercancel", OrderListEndpoints::cancel);
        server.add("home/order/orderdel", OrderListEndpoints::delete);
        server.add("home/order/confirmrceipt", OrderListEndpoints::confirmReceipt);
        server.add("home/order/reminddelivery", OrderListEndpoints::remind);
        server.add("home/order/getnopayordernum", OrderListEndpoints::noPayNum);
        server.add("home/evaluate/evaluatelist", OrderListEndpoints::toRate);
        server.add("home/evaluate/add", OrderListEndpoints::rate);
        server.add("home/evaluate/image", OrderListEndpoints::image);
    }

    /**
     * The seed's orders: their times count from the server's start (-3600 = an hour before), their lines name
     * a product and SKU whose name, picture and price they take (an unpaid one holds its stock); the totals follow the shop's postage.
     */
    static void seed(Store store) {
        long now = System.currentTimeMillis() / 1000;
        for (Store.Order order : store.seed.orders) {
            order.ctime += now;
            order.paytime = order.paytime == 0 ? 0 : now + order.paytime;
            order.shipTime = order.shipTime == 0 ? 0 : now + order.shipTime;
            for (Store.Order.Step step : order.track) {
                step.at += now;
            }
            order.goodsPrice = BigDecimal.ZERO;
            for (Store.OrderLine line : order.lines) {
                Store.Product product = store.products.get(line.goodsId);
                Store.Sku sku = store.sku(product, line.skuId);
                line.goodsName = product.name;
                line.skuStr = sku.spec;
                line.image = product.images.get(0);
                line.unitPrice = sku.price;
                sku.stock -= order.status == 1 ? line.num : 0;
                order.goodsPrice = order.goodsPrice.add(new BigDecimal(sku.price).multiply(BigDecimal.valueOf(line.num)));
            }
            order.deliveryFee = OrderEndpoints.shopFee(store, order.shopId, order.goodsPrice);
            order.payPrice = order.goodsPrice.subtract(order.benefit).subtract(order.couponMoney).add(order.deliveryFee);
            store.orders.add(order);
        }
    }

    static String statusStr(int status) {
        switch (status) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 4:
                return "已完成";
            default:
                return "已取消";
        }
    }

    static String time(long seconds) {
        return seconds == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** The user's order (one shop's part) named by orderId, or by totalOrderId alone. */
    static Store.Order order(Call call, Store.User user) {
        String orderId = call.param("orderId");
        for (Store.Order order : call.store.orders) {
            if ((order.userMobile.equals(user.mobile) || GiftEndpoints.receivedBy(call.store, order, user)) && !order.deleted
                    && (orderId.isEmpty() ? order.totalOrderId.equals(call.param("totalOrderId")) : order.orderId.equals(orderId))) {
                return order;
            }
        }
        throw new Failure(400, "订单不存在");
    }

    /** "goodsId_subGoodsId_num-..." as checkout reads it: what "buy again" buys. */
    static String goodsIds(Store.Order order) {
        List<String> ids = new ArrayList<>();
        for (Store.OrderLine line : order.lines) {
            if (!line.isGift) {
                ids.add(line.goodsId + "_" + line.skuId + "_" + line.num);
            }
        }
        return String.join("-", ids);
    }

    /** OrderListChild: one line with the stock and shelf state of its goods now. */
    static JSONArray items(Store store, Store.Order order) {
        JSONArray items = new JSONArray();
        for (Store.OrderLine line : order.lines) {
            Store.Product product = store.products.get(line.goodsId);
            items.add(new JSONObject(true)
                    .fluentPut("thisId", line.thisId).fluentPut("orderId", order.orderId).fluentPut("totalOrderId", order.totalOrderId)
                    .fluentPut("goodsId", line.goodsId).fluentPut("goodsName", line.goodsName).fluentPut("goodsPicSrc", line.image)
                    .fluentPut("skuStr", line.skuStr).fluentPut("number", String.valueOf(line.num)).fluentPut("unitPrice", line.unitPrice)
                    .fluentPut("totalPrice", OrderEndpoints.money(new BigDecimal(line.unitPrice).multiply(BigDecimal.valueOf(line.num))))
                    .fluentPut("isPresell", "0").fluentPut("presellTime", "").fluentPut("goodStatus", 0)
                    .fluentPut("isDown", product.onShelf ? "1" : "0").fluentPut("isGifts", line.isGift ? "1" : "0")
                    .fluentPut("totalStock", String.valueOf(store.sku(product, line.skuId).stock)));
        }
        return items;
    }

    static int count(Store.Order order) {
        int sum = 0;
        for (Store.OrderLine line : order.lines) {
            sum += line.num;
        }
        return sum;
    }

    /** Refund state: 5 (none offered) unless the order is paid and not shipped or a refund was asked for. */
    static int isRefund(Store.Order order) {
        return order.isRefund != 0 || order.status == 2 ? order.isRefund : 5;
    }

    /** "1" (after-sales hidden) once no piece of the order is left to take to after-sales. */
    static String sale(Store store, Store.Order order) {
        for (Store.OrderLine line : order.lines) {
            if (AfterSaleEndpoints.canSaleNum(store, line) > 0) {
                return "0";
            }
        }
        return "1";
    }

    /** W<OrderListXktg>: the user's orders of the tab (0 all, else that status), newest first, a page of them. */
    private static Object orderList(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        int status = call.param("orderStatus").matches("\\d+") ? Integer.parseInt(call.param("orderStatus")) : 0;
        List<Store.Order> orders = new ArrayList<>();
        // isGiftOrder 1: the paid gift parts the user received; else the user's own orders, gift parts (orderType 2) left out.
        boolean gifts = call.param("isGiftOrder").equals("1");
        for (Store.Order order : store.orders) {
            boolean mine = gifts ? GiftEndpoints.receivedBy(store, order, user) && order.status != 1 && order.status != 10
                    : order.userMobile.equals(user.mobile) && order.orderType != 2;
            if (mine && !order.deleted && (status == 0 || order.status == status)) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        int pageSize = HomeEndpoints.pageParam(call, "pageSize");
        JSONArray list = new JSONArray();
        for (Store.Order order : HomeEndpoints.page(orders, HomeEndpoints.pageParam(call, "currentPage"), pageSize)) {
            Store.Shop shop = store.shop(order.shopId);
            list.add(new JSONObject(true)
                    .fluentPut("totalOrderId", order.totalOrderId).fluentPut("orderId", order.orderId).fluentPut("orderSn", order.orderSn)
                    .fluentPut("orderStatus", order.status).fluentPut("orderStatusStr", statusStr(order.status))
                    .fluentPut("price", OrderEndpoints.money(order.payPrice)).fluentPut("sum", "共" + count(order) + "件商品")
                    .fluentPut("items", items(store, order)).fluentPut("isAfterSale", "0").fluentPut("sale", sale(store, order))
                    .fluentPut("goodsIds", goodsIds(order)).fluentPut("isRefund", isRefund(order)).fluentPut("orderType", order.orderType)
                    .fluentPut("evaluate", order.rated.size() == order.lines.size() ? "1" : "0")
                    .fluentPut("mrfsinfo", new JSONObject(true).fluentPut("mfrsId", shop.id).fluentPut("company", shop.shopName)
                            .fluentPut("companyLogo", shop.logo)));
        }
        return new JSONObject(true).fluentPut("pageCount", HomeEndpoints.pageCount(orders.size(), pageSize)).fluentPut("orderList", list);
    }

    /** W<MyOrderDetails>: one shop's part of a checkout with its payment, delivery steps (newest first), totals and address. */
    private static Object orderDetail(Call call) {
        Store store = call.store;
        Store.Order order = order(call, call.requireUser());
        Store.Shop shop = store.shop(order.shopId);
        JSONArray steps = new JSONArray();
        for (Store.Order.Step step : order.track) {
            steps.add(0, new JSONObject(true).fluentPut("time", time(step.at)).fluentPut("context", step.context));
        }
        return new JSONObject(true)
                .fluentPut("orderSn", order.orderSn).fluentPut("orderStatus", order.status)
                .fluentPut("ctime", String.valueOf(order.ctime)).fluentPut("ntime", String.valueOf(System.currentTimeMillis() / 1000))
                .fluentPut("payment", new JSONObject(true).fluentPut("paytime", String.valueOf(order.paytime)).fluentPut("paymentName", order.paymentName))
                .fluentPut("deliveryInfo", new JSONObject(true).fluentPut("deliveryName", order.deliveryName).fluentPut("deliverySn", order.deliverySn)
                        .fluentPut("deliveryTime", time(order.shipTime)).fluentPut("info", steps))
                .fluentPut("sale", sale(call.store, order)).fluentPut("orderType", order.orderType).fluentPut("isRefund", isRefund(order))
                .fluentPut("totalPrice", OrderEndpoints.money(order.goodsPrice))
                .fluentPut("marktingAmount", OrderEndpoints.money(order.benefit.add(order.couponMoney)))
                .fluentPut("deliveryFee", OrderEndpoints.money(order.deliveryFee)).fluentPut("factPrice", OrderEndpoints.money(order.payPrice))
                .fluentPut("goodsIds", goodsIds(order))
                .fluentPut("address", new JSONObject(true).fluentPut("consignee", order.consignee).fluentPut("mobile", order.mobile)
                        .fluentPut("addressAll", order.addressAll))
                .fluentPut("shopList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("shopName", shop.shopName).fluentPut("logo", shop.logo)
                        .fluentPut("memo", order.memo).fluentPut("sum", "共" + count(order) + "件商品")
                        .fluentPut("totalPrice", OrderEndpoints.money(order.goodsPrice)).fluentPut("items", items(store, order))))
                .fluentPut("supplementList", new JSONArray());
    }

    /** An unpaid order is closed and its goods go back into stock. */
    private static Object cancel(Call call) {
        Store.Order order = order(call, call.requireUser());
        if (order.status != 1) {
            throw new Failure(400, "该订单不能取消");
        }
        order.status = 10;
        for (Store.OrderLine line : order.lines) {
            Store.Product product = call.store.products.get(line.goodsId);
            call.store.sku(product, line.skuId).stock += line.num;
            product.sales -= line.num;
        }
        ShopServer.log.println("[shopserver] order " + order.orderSn + " cancelled");
        return new Message("订单取消成功");
    }

    /** A done or closed order leaves the user's lists. */
    private static Object delete(Call call) {
        Store.Order order = order(call, call.requireUser());
        if (order.status != 4 && order.status != 10) {
            throw new Failure(400, "该订单不能删除");
        }
        order.deleted = true;
        return new Message("订单删除成功");
    }

    /** A shipped order is received: done, with the step on its delivery. */
    private static Object confirmReceipt(Call call) {
        Store.Order order = order(call, call.requireUser());
        if (order.status != 3) {
            throw new Failure(400, "该订单不是待收货订单");
        }
        order.status = 4;
        Store.Order.Step step = new Store.Order.Step();
        step.at = System.currentTimeMillis() / 1000;
        step.context = "已签收，买家已确认收货";
        order.track.add(step);
        return new Message("确认收货成功");
    }

    /** The shop of a paid, unshipped order is reminded, once a day. */
    private static Object remind(Call call) {
        Store.Order order = order(call, call.requireUser());
        long now = System.currentTimeMillis() / 1000;
        if (order.status != 2) {
            throw new Failure(400, "该订单不是待发货订单");
        }
        if (now - order.remindTime < 24 * 3600) {
            throw new Failure(400, "今天已经提醒过卖家了，请耐心等待");
        }
        order.remindTime = now;
        ShopServer.log.println("[shopserver] shop " + order.shopId + " reminded to ship order " + order.orderSn);
        return new Message("已提醒卖家尽快发货");
    }

    /** W<NoPayOrderNum>: how many of the user's orders wait for payment. */
    private static Object noPayNum(Call call) {
        Store.User user = call.requireUser();
        int n = 0;
        for (Store.Order order : call.store.orders) {
            if (order.userMobile.equals(user.mobile) && !order.deleted && order.status == 1) {
                n++;
            }
        }
        return new JSONObject(true).fluentPut("noPayNum", String.valueOf(n));
    }

    /** EvaluateOrder: the lines of the checkout's done orders not rated yet. */
    private static Object toRate(Call call) {
        Store.User user = call.requireUser();
        JSONArray lines = new JSONArray();
        for (Store.Order order : call.store.orders) {
            if (order.userMobile.equals(user.mobile) && order.totalOrderId.equals(call.param("totalOrderId")) && order.status == 4) {
                for (Store.OrderLine line : order.lines) {
                    if (!order.rated.contains(line.thisId)) {
                        lines.add(new JSONObject(true).fluentPut("orderId", order.orderId).fluentPut("goodsSubId", line.skuId)
                                .fluentPut("itemId", line.thisId).fluentPut("goodsName", line.goodsName).fluentPut("goodsPicSrc", line.image));
                    }
                }
            }
        }
        return lines;
    }

    /** A review of one line of a done order, with its photos (imgs: base64 JPEGs joined by commas), among the product's reviews. */
    private static Object rate(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        Store.Order order = order(call, user);
        Store.OrderLine line = null;
        for (Store.OrderLine l : order.lines) {
            if (l.thisId.equals(call.param("itemId")) && l.skuId.equals(call.param("goodsSubId"))) {
                line = l;
            }
        }
        if (order.status != 4 || line == null) {
            throw new Failure(400, "该商品不能评价");
        }
        if (order.rated.contains(line.thisId)) {
            throw new Failure(400, "该商品已评价");
        }
        if (call.param("content").isEmpty()) {
            throw new Failure(400, "请填写评价内容");
        }
        Store.Review review = new Store.Review();
        review.goodsId = line.goodsId;
        review.name = user.username;
        review.logo = user.logo;
        // the app's scoring 1 good, 2 medium, 3 bad, as stars
        review.score = "2".equals(call.param("scoring")) ? 3 : "3".equals(call.param("scoring")) ? 1 : 5;
        review.content = call.param("content");
        review.time = System.currentTimeMillis() / 1000;
        review.buyTime = order.paytime == 0 ? order.ctime : order.paytime;
        for (String img : call.param("imgs").split(",")) {
            if (!img.isEmpty()) {
                String id = store.newId();
                store.uploads.put(id, Base64.getMimeDecoder().decode(img));
                review.images.add("http://cdn.example/home/evaluate/image?id=" + id);
            }
        }
        store.seed.reviews.add(review);
        order.rated.add(line.thisId);
        return new Message("评价成功");
    }

    /** A photo a review carries; the app may add a thumbnail suffix to the id. */
    private static Object image(Call call) {
        byte[] bytes = call.store.uploads.get(call.param("id").replaceAll("\\D.*", ""));
        if (bytes == null) {
            throw new Failure(404, "图片不存在");
        }
        return new ShopServer.Raw("image/jpeg", bytes);
    }
}
