// Shop server stand-in: after-sales of received orders (apply, photos, cases, sending goods back) and refunds of paid, unshipped orders; shopserver/seller stands in for the shop's back office.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;
import shopserver.ShopServer.Message;
import shopserver.ShopServer.Raw;

final class AfterSaleEndpoints {

    private AfterSaleEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/service/getproblemcate", call -> {
            JSONArray list = new JSONArray();
            call.store.seed.afterSale.problems.forEach(p -> list.add(new JSONObject().fluentPut("problemName", p)));
            return list;
        });
        server.add("home/service/getcansalenum", call -> new JSONObject().fluentPut("canSaleNum", String.valueOf(
                canSaleNum(call.store, line(order(call, call.requireUser()), call.param("itemId"))))));
        server.add("home/service/getaftersalebyid", AfterSaleEndpoints::orderItems);
        server.add("home/service/uploadpic", AfterSaleEndpoints::uploadPic);
        server.add("home/service/pic", call -> {
            byte[] png = call.store.pictures.get(call.param("id"));
            if (png == null) {
                throw new Failure(404, "图片不存在");
            }
            return new Raw("image/jpeg", png);
        });
        server.add("home/service/aftersalesapply", AfterSaleEndpoints::apply);
        server.add("home/service/aftersaleslist", AfterSaleEndpoints::list);
        server.add("home/service/aftersalesdetail", call -> detail(call.store, afterSale(call)));
        server.add("home/service/aftersalesclose", call -> {
            Store.AfterSale sale = afterSale(call);
            if (!(sale.status == 1 || sale.status == 2 && sale.returnStatus == 1)) {
                throw new Failure(400, "当前状态不能取消售后");
            }
            sale.status = 10;
            sale.closeType = "1";
            return move(sale, "您取消了售后申请");
        });
        server.add("home/service/salecomplete", call -> {
            Store.AfterSale sale = afterSale(call);
            if (sale.sendStatus != 2 || sale.status >= 4) {
                throw new Failure(400, "商家尚未发货，不能完成售后");
            }
            sale.status = 4;
            return move(sale, "您确认售后完成");
        });
        server.add("home/service/addaftersaledesc", call -> {
            Store.AfterSale sale = afterSale(call);
            if (sale.status >= 4 || call.param("description").isEmpty()) {
                throw new Failure(400, sale.status >= 4 ? "售后已结束" : "请填写问题描述");
            }
            sale.descList.add(new JSONObject(true).fluentPut("ctime", OrderListEndpoints.time(Store.now())).fluentPut("description", call.param("description"))
                    .fluentPut("imgs", new JSONArray()).fluentPut("reply", new JSONArray()));
            return new Message("提交成功");
        });
        server.add("home/delivery/deliverylist", call -> {
            JSONArray list = new JSONArray();
            call.store.seed.deliveries.forEach(d -> list.add(new JSONObject(true).fluentPut("thisId", d.id).fluentPut("name", d.name)));
            return list;
        });
        server.add("home/service/aftersalesdeliver", call -> {
            Store.AfterSale sale = afterSale(call);
            Store.Delivery delivery = OrderEndpoints.delivery(call.store, call.param("deliveryId"));
            if (sale.status != 2 || sale.returnStatus != 1) {
                throw new Failure(400, "当前状态不能填写快递单");
            }
            if (delivery == null || call.param("deliverySn").isEmpty()) {
                throw new Failure(400, delivery == null ? "请先选择快递商" : "请先填写快递单号");
            }
            sale.returnStatus = 2;
            sale.deliveryId = delivery.id;
            sale.deliverySn = call.param("deliverySn");
            sale.deliveryTime = Store.now();
            return move(sale, "您已寄回商品，" + delivery.name + " " + sale.deliverySn);
        });
        server.add("home/service/requestrefund", AfterSaleEndpoints::requestRefund);
        server.add("home/service/cancelpayorder", call -> {
            Store.Order order = refundable(call);
            if (call.param("cause").isEmpty()) {
                throw new Failure(400, "请选择退款原因");
            }
            Store.Refund refund = new Store.Refund();
            refund.orderId = order.orderId;
            refund.refundOrderSn = OrderEndpoints.orderSn(call.store.newId());
            refund.cause = call.param("cause");
            refund.remark = call.param("remark");
            refund.ctime = Store.now();
            call.store.refunds.removeIf(r -> r.orderId.equals(order.orderId));
            call.store.refunds.add(refund);
            order.isRefund = 1;
            return new Message("退款申请已提交");
        });
        server.add("home/service/requestrefunddetail", AfterSaleEndpoints::refundDetail);
        server.add("home/service/cancelrefund", call -> {
            Store.Order order = anyOrder(call);
            if (order.isRefund != 1) {
                throw new Failure(400, "退款已处理，不能取消");
            }
            order.isRefund = 0;
            return new Message("已取消退款申请");
        });
        server.add("shopserver/seller", AfterSaleEndpoints::seller);
    }

    /** The user's order of the call (orderId, totalOrderId). */
    static Store.Order order(Call call, Store.User user) {
        Store.Order order = anyOrder(call);
        if (!order.userMobile.equals(user.mobile)) {
            throw new Failure(400, "订单不存在");
        }
        return order;
    }

    /** The order of the call's orderId and totalOrderId; the refund calls send no session. */
    static Store.Order anyOrder(Call call) {
        for (Store.Order order : call.store.orders) {
            if (order.orderId.equals(call.param("orderId")) && order.totalOrderId.equals(call.param("totalOrderId")) && !order.deleted) {
                return order;
            }
        }
        throw new Failure(400, "订单不存在");
    }

    static Store.Order orderOf(Store store, String orderId) {
        for (Store.Order order : store.orders) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        throw new Failure(400, "订单不存在");
    }

    static Store.OrderLine line(Store.Order order, String itemId) {
        for (Store.OrderLine line : order.lines) {
            if (line.thisId.equals(itemId)) {
                return line;
            }
        }
        throw new Failure(400, "商品不存在");
    }

    /** Pieces of the line not in an open or finished case (a closed case frees its pieces). */
    static int canSaleNum(Store store, Store.OrderLine line) {
        int left = line.num;
        for (Store.AfterSale sale : store.afterSales) {
            left -= sale.lineId.equals(line.thisId) && sale.status != 10 ? sale.number : 0;
        }
        return left;
    }

    /** One line as OrderListChild / ItemsBean read it. */
    static JSONObject item(Store.Order order, Store.OrderLine line, int number) {
        return new JSONObject(true).fluentPut("thisId", line.thisId).fluentPut("itemId", line.thisId)
                .fluentPut("totalOrderId", order.totalOrderId).fluentPut("orderId", order.orderId)
                .fluentPut("goodsId", line.goodsId).fluentPut("goodsName", line.goodsName).fluentPut("goodsPicSrc", line.image)
                .fluentPut("goodsSubSkuStr", line.skuStr).fluentPut("unitPrice", line.unitPrice).fluentPut("number", String.valueOf(number))
                .fluentPut("totalPrice", OrderEndpoints.money(new BigDecimal(line.unitPrice).multiply(BigDecimal.valueOf(number))));
    }

    /** SaleListBean: the lines of a received order that can still go to after-sales. */
    private static Object orderItems(Call call) {
        Store.Order order = order(call, call.requireUser());
        JSONArray list = new JSONArray();
        for (Store.OrderLine line : order.lines) {
            if (order.status == 4 && !line.isGift && canSaleNum(call.store, line) > 0) {
                list.add(item(order, line, line.num));
            }
        }
        return list;
    }

    /** A photo (form field file, base64) kept by the store; answered as UpYunPic {code, url}. */
    private static Object uploadPic(Call call) {
        call.requireUser();
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(call.param("file"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        JSONObject answer = new JSONObject(true);
        if (picture.length == 0) {
            answer.fluentPut("code", 400).fluentPut("message", "图片为空");
        } else {
            String id = call.store.newId();
            call.store.pictures.put(id, picture);
            answer.fluentPut("code", 200).fluentPut("url", "http://api.shop.example/home/Service/pic?id=" + id);
        }
        return new Raw("application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Object apply(Call call) {
        Store.Order order = order(call, call.requireUser());
        Store.OrderLine line = line(order, call.param("itemId"));
        int number;
        try {
            number = Integer.parseInt(call.param("number"));
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (order.status != 4) {
            throw new Failure(400, "订单确认收货后才能申请售后");
        }
        if (call.param("problem").isEmpty()) {
            throw new Failure(400, "请选择问题类型");
        }
        if (number <= 0 || number > canSaleNum(call.store, line)) {
            throw new Failure(400, "最多可申请" + canSaleNum(call.store, line) + "件");
        }
        Store.AfterSale sale = new Store.AfterSale();
        sale.afterSaleId = call.store.newId();
        sale.afterSaleSn = "S" + OrderEndpoints.orderSn(sale.afterSaleId);
        sale.pid = call.param("pid").isEmpty() ? "0" : call.param("pid");
        sale.orderId = order.orderId;
        sale.lineId = line.thisId;
        sale.type = "exchange".equals(call.param("type")) ? "exchange" : "return";
        sale.reason = call.param("problem");
        sale.desc = call.param("description");
        sale.number = number;
        sale.returnPrice = new BigDecimal(line.unitPrice).multiply(BigDecimal.valueOf(number));
        for (String img : call.param("imgs").split(",")) {
            if (!img.isEmpty()) {
                sale.imgs.add(img);
            }
        }
        sale.ctime = Store.now();
        call.store.afterSales.add(sale);
        move(sale, "您提交了" + ("return".equals(sale.type) ? "退货" : "换货") + "申请：" + sale.reason);
        return new JSONObject().fluentPut("afterSaleId", sale.afterSaleId);
    }

    /** The user's case of the call's afterSaleId. */
    static Store.AfterSale afterSale(Call call) {
        Store.User user = call.requireUser();
        for (Store.AfterSale sale : call.store.afterSales) {
            if (sale.afterSaleId.equals(call.param("afterSaleId")) && orderOf(call.store, sale.orderId).userMobile.equals(user.mobile)) {
                return sale;
            }
        }
        throw new Failure(400, "售后单不存在");
    }

    static String statusStr(Store.AfterSale sale) {
        switch (sale.status) {
            case 1:
                return "待商家确认";
            case 2:
                return sale.returnStatus == 1 ? "待寄回商品" : "待商家收货";
            case 3:
                return "商家已发货";
            case 4:
                return "售后完成";
            default:
                return "1".equals(sale.closeType) ? "售后已取消" : "售后关闭";
        }
    }

    /** Logs the step and answers SaleCancelFinish. */
    static JSONObject move(Store.AfterSale sale, String log) {
        sale.mtime = Store.now();
        sale.log.add(0, new JSONObject(true).fluentPut("desc", log).fluentPut("time", OrderListEndpoints.time(sale.mtime)));
        return state(sale);
    }

    static JSONObject state(Store.AfterSale sale) {
        return new JSONObject(true).fluentPut("status", String.valueOf(sale.status)).fluentPut("returnStatus", String.valueOf(sale.returnStatus))
                .fluentPut("sendStatus", String.valueOf(sale.sendStatus)).fluentPut("statusStr", statusStr(sale));
    }

    /** A case as MySold.SalesListBean reads it; the detail adds to it. */
    static JSONObject row(Store store, Store.AfterSale sale) {
        Store.Order order = orderOf(store, sale.orderId);
        Store.OrderLine line = line(order, sale.lineId);
        JSONArray items = new JSONArray();
        items.add(item(order, line, sale.number));
        return state(sale).fluentPut("afterSaleId", sale.afterSaleId).fluentPut("afterSaleSn", sale.afterSaleSn)
                .fluentPut("totalOrderId", order.totalOrderId).fluentPut("orderId", order.orderId).fluentPut("pid", sale.pid)
                .fluentPut("type", sale.type).fluentPut("canAftersale", sale.status == 10 && canSaleNum(store, line) > 0 ? "1" : "0")
                .fluentPut("items", items).fluentPut("totalPrice", items.getJSONObject(0).getString("totalPrice"))
                .fluentPut("returnPrice", OrderEndpoints.money(sale.returnPrice));
    }

    private static Object list(Call call) {
        Store.User user = call.requireUser();
        List<Store.AfterSale> mine = new ArrayList<>();
        for (Store.AfterSale sale : call.store.afterSales) {
            if (orderOf(call.store, sale.orderId).userMobile.equals(user.mobile)) {
                mine.add(0, sale);
            }
        }
        int size = Math.max(1, parse(call.param("pageSize"), 10));
        int page = Math.max(1, parse(call.param("page"), 1));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            rows.add(row(call.store, mine.get(i)));
        }
        return new JSONObject(true).fluentPut("currentPage", String.valueOf(page))
                .fluentPut("pageCount", String.valueOf(Math.max(1, (mine.size() + size - 1) / size))).fluentPut("salesList", rows);
    }

    static int parse(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Object detail(Store store, Store.AfterSale sale) {
        JSONObject returnDelivery = null;
        if (sale.deliverySn != null) {
            returnDelivery = new JSONObject(true).fluentPut("deliveryName", OrderEndpoints.delivery(store, sale.deliveryId).name)
                    .fluentPut("deliverySn", sale.deliverySn).fluentPut("deliveryTime", OrderListEndpoints.time(sale.deliveryTime)).fluentPut("info", new JSONArray());
        }
        return row(store, sale).fluentPut("closeType", sale.closeType).fluentPut("ctime", OrderListEndpoints.time(sale.ctime)).fluentPut("mtime", OrderListEndpoints.time(sale.mtime))
                .fluentPut("reason", sale.reason).fluentPut("desc", sale.desc).fluentPut("imgs", sale.imgs).fluentPut("reply", sale.reply)
                .fluentPut("log", sale.log).fluentPut("descList", sale.descList)
                .fluentPut("address", store.seed.afterSale.returnAddress).fluentPut("returnDelivery", returnDelivery);
    }

    /** The order of a refund: paid, not shipped, with no refund asked or one refused. */
    static Store.Order refundable(Call call) {
        Store.Order order = anyOrder(call);
        if (order.status != 2 || order.isRefund != 0 && order.isRefund != 3) {
            throw new Failure(400, order.isRefund == 1 ? "退款申请处理中" : "该订单不能申请退款");
        }
        return order;
    }

    static JSONArray goodList(Store.Order order) {
        JSONArray list = new JSONArray();
        order.lines.forEach(line -> list.add(item(order, line, line.num)));
        return list;
    }

    private static Object requestRefund(Call call) {
        Store.Order order = refundable(call);
        JSONArray reasons = new JSONArray();
        List<String> texts = call.store.seed.afterSale.refundReasons;
        for (int i = 0; i < texts.size(); i++) {
            reasons.add(new JSONObject(true).fluentPut("reasonId", String.valueOf(i + 1)).fluentPut("reasonContent", texts.get(i)));
        }
        return new JSONObject(true).fluentPut("money", OrderEndpoints.money(order.payPrice)).fluentPut("factPrice", OrderEndpoints.money(order.payPrice))
                .fluentPut("deliveryFee", OrderEndpoints.money(order.deliveryFee)).fluentPut("goodList", goodList(order)).fluentPut("reasonList", reasons);
    }

    private static Object refundDetail(Call call) {
        Store.Order order = anyOrder(call);
        Store.Refund refund = null;
        for (Store.Refund r : call.store.refunds) {
            refund = r.orderId.equals(order.orderId) ? r : refund;
        }
        if (refund == null || order.isRefund == 0) {
            throw new Failure(400, "没有退款申请");
        }
        String money = OrderEndpoints.money(order.payPrice);
        JSONObject status = new JSONObject(true);
        if (order.isRefund == 4) {
            status.fluentPut("title", "退款成功").fluentPut("content", "¥" + money + " 已退回账户余额").fluentPut("isShowButton", 0);
        } else if (order.isRefund == 3) {
            status.fluentPut("title", "退款失败").fluentPut("content", "商家拒绝了您的退款申请，您可以重新申请").fluentPut("isShowButton", 2);
        } else {
            status.fluentPut("title", "退款申请中").fluentPut("content", "等待商家处理您的退款申请").fluentPut("isShowButton", 1);
        }
        return new JSONObject(true).fluentPut("goodList", goodList(order)).fluentPut("refundStatus", status)
                .fluentPut("refundDetail", new JSONObject(true).fluentPut("cause", refund.cause).fluentPut("money", money)
                        .fluentPut("ctime", OrderListEndpoints.time(refund.ctime)).fluentPut("refundOrderSn", refund.refundOrderSn).fluentPut("remark", refund.remark));
    }

    /**
     * The shop's back office (no app calls it): action agree/refuse of a refund (orderId) or a case (afterSaleId),
     * receive of goods sent back. A refund or a returned case pays the money back to the balance; a refund closes the order and puts its stock back.
     */
    private static Object seller(Call call) {
        String action = call.param("action");
        if (!call.param("orderId").isEmpty()) {
            Store.Order order = orderOf(call.store, call.param("orderId"));
            if (action.equals("ship")) {
                if (order.status != 2 || order.isRefund == 1) {
                    throw new Failure(400, "订单不能发货");
                }
                order.status = 3;
                order.shipTime = Store.now();
                order.deliverySn = "YT" + order.orderSn;
                Store.Order.Step step = new Store.Order.Step();
                step.at = order.shipTime;
                step.context = "卖家已发货";
                order.track.add(step);
                return new Message("已发货");
            }
            if (order.isRefund != 1) {
                throw new Failure(400, "没有待处理的退款");
            }
            order.isRefund = action.equals("agree") ? 4 : 3;
            if (order.isRefund == 4) {
                order.status = 10;
                credit(call.store, order, order.payPrice);
                for (Store.OrderLine line : order.lines) {
                    Store.Product product = call.store.products.get(line.goodsId);
                    Store.Sku sku = product == null ? null : call.store.sku(product, line.skuId);
                    if (sku != null) {
                        sku.stock += line.num;
                    }
                }
            }
            return new Message("已处理");
        }
        Store.AfterSale sale = null;
        for (Store.AfterSale s : call.store.afterSales) {
            sale = s.afterSaleId.equals(call.param("afterSaleId")) ? s : sale;
        }
        if (sale == null) {
            throw new Failure(400, "售后单不存在");
        }
        if (sale.status == 1 && action.equals("agree")) {
            sale.status = 2;
            sale.returnStatus = 1;
            return move(sale, "商家同意了您的申请，请寄回商品");
        } else if (sale.status == 1 && action.equals("refuse")) {
            sale.status = 10;
            sale.closeType = "2";
            sale.reason = call.param("reason");
            sale.reply = call.param("reason");
            return move(sale, "商家拒绝了您的申请：" + sale.reason);
        } else if (sale.status == 2 && sale.returnStatus == 2 && action.equals("receive")) {
            if (sale.type.equals("return")) {
                sale.status = 4;
                credit(call.store, orderOf(call.store, sale.orderId), sale.returnPrice);
                return move(sale, "商家已收货，退款¥" + OrderEndpoints.money(sale.returnPrice) + "已退回账户余额");
            }
            sale.status = 3;
            sale.returnStatus = 3;
            sale.sendStatus = 2;
            return move(sale, "商家已收货并寄出换货商品");
        }
        throw new Failure(400, "当前状态不能" + action);
    }

    static void credit(Store store, Store.Order order, BigDecimal money) {
        Store.User user = store.users.get(order.userMobile);
        user.balance = OrderEndpoints.money(new BigDecimal(user.balance).add(money));
        MoneyEndpoints.log(ShopEndpoints.book(store, user.mobile), "balance0", "售后退款 " + order.orderSn, "+" + OrderEndpoints.money(money));
    }
}
