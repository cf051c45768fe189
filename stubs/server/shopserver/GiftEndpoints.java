// Shop server stand-in: gifts to friends (送礼): sending one, friends claiming its parts through the share link, the sender paying each claim as an order, the lists of gifts sent and their receivers.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;
import shopserver.ShopServer.Message;

final class GiftEndpoints {

    /** Store.Order.orderType of a claim's order. */
    static final int GIFT_ORDER_TYPE = 2;
    /** How long after claiming ends the sender may still pay the claims. */
    static final long PAY_WINDOW = 86400;
    /** The longest time friends are given to claim (the product page's giftEtime, seconds). */
    static final long GIFT_TIME = 259200;
    /** Claims left unpaid within 3 days that suspend sending (getSendGiftType "3"). */
    static final int UNPAID_LIMIT = 3;

    private GiftEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/gift/getsendgifttype", call -> new JSONObject(true).fluentPut("sendGiftType", sendType(call.store, call.requireUser())));
        server.add("home/gift/sendgift", GiftEndpoints::sendGift);
        server.add("home/gift/mysendgiftlist", GiftEndpoints::sendList);
        server.add("home/gift/receivedetail", GiftEndpoints::receiveDetail);
        server.add("home/gift/delreceiveperson", GiftEndpoints::delReceive);
        server.add("home/gift/receivegift", GiftEndpoints::receiveGift);
    }

    /** "1" may send; "3" too many claims left unpaid lately; "2" a gift of the user's is not finished. */
    static String sendType(Store store, Store.User user) {
        int unpaid = 0;
        boolean open = false;
        for (Store.Gift gift : store.gifts) {
            if (gift.senderMobile.equals(user.mobile)) {
                settle(store, gift);
                open |= !finished(store, gift);
                for (Store.GiftReceive receive : gift.receives) {
                    unpaid += order(store, receive).status == 10 && gift.payEnd > Store.now() - 3 * 86400 ? 1 : 0;
                }
            }
        }
        return unpaid >= UNPAID_LIMIT ? "3" : open ? "2" : "1";
    }

    private static Object sendGift(Call call) {
        Store.User user = call.requireUser();
        String type = sendType(call.store, user);
        if (!type.equals("1")) {
            throw new Failure(400, type.equals("3") ? "您的送礼权限被暂停使用" : "您还有送礼计划未完成");
        }
        Store.Product product = call.store.products.get(call.param("goodsId"));
        Store.Sku sku = product == null || !product.onShelf ? null : call.store.sku(product, call.param("subGoodsId"));
        if (sku == null) {
            throw new Failure(400, "商品已下架");
        }
        int buyNum = number(call, "buyNum");
        int personNum = number(call, "receiveNum");
        long time = number(call, "receiveTime");
        if (buyNum % personNum != 0) {
            throw new Failure(400, "请您重新选择要赠送的人数");
        }
        if (sku.stock < buyNum) {
            throw new Failure(400, "库存不足");
        }
        Store.Gift gift = new Store.Gift();
        gift.giftOrderId = call.store.newId();
        gift.orderCode = OrderEndpoints.orderSn(gift.giftOrderId);
        gift.senderMobile = user.mobile;
        gift.goodsId = product.id;
        gift.skuId = sku.id;
        gift.msg = call.param("forFriendMsg");
        gift.buyNum = buyNum;
        gift.personNum = personNum;
        gift.isMeFreight = call.param("isMeFreight").equals("2") ? 2 : 1;
        gift.ctime = Store.now();
        gift.endTime = gift.ctime + time;
        gift.payEnd = gift.endTime + PAY_WINDOW;
        call.store.gifts.add(gift);
        ShopServer.log.println("[shopserver] gift " + gift.orderCode + " from " + user.mobile + ": " + buyNum + " x " + sku.spec + " in parts of " + personNum);
        return new JSONObject(true).fluentPut("shareInfo", share(call.store, gift));
    }

    private static int number(Call call, String name) {
        try {
            int n = Integer.parseInt(call.param(name));
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // falls through to the failure
        }
        throw new Failure(400, "参数错误：" + name);
    }

    /** W<GiftData>: the user's gifts, newest first. */
    private static Object sendList(Call call) {
        Store.User user = call.requireUser();
        List<Store.Gift> mine = new ArrayList<>();
        for (Store.Gift gift : call.store.gifts) {
            if (gift.senderMobile.equals(user.mobile)) {
                settle(call.store, gift);
                mine.add(0, gift);
            }
        }
        int size = HomeEndpoints.pageParam(call, "pageSize");
        JSONArray list = new JSONArray();
        for (Store.Gift gift : HomeEndpoints.page(mine, HomeEndpoints.pageParam(call, "currentPage"), size)) {
            JSONObject row = head(call.store, gift);
            int received = gift.receives.size();
            int paid = 0;
            BigDecimal paidPrice = BigDecimal.ZERO;
            for (Store.GiftReceive receive : gift.receives) {
                Store.Order order = order(call.store, receive);
                paid += order.status != 1 && order.status != 10 ? 1 : 0;
                paidPrice = paidPrice.add(order.status != 1 && order.status != 10 ? order.payPrice : BigDecimal.ZERO);
            }
            boolean open = Store.now() < gift.endTime && received < parts(gift);
            list.add(row.fluentPut("alreadyReceived", String.valueOf(received)).fluentPut("noReceivedNum", String.valueOf(parts(gift) - received))
                    .fluentPut("alreadyPayNum", String.valueOf(paid)).fluentPut("alreadyPayPrice", OrderEndpoints.money(paidPrice))
                    .fluentPut("totalPart", String.valueOf(parts(gift)))
                    .fluentPut("isShowPayButton", row.getIntValue("surplusPayTime") > 0 ? 1 : 0).fluentPut("isShowShareButton", open ? 1 : 2)
                    .fluentPut("shareInfo", share(call.store, gift)));
        }
        return new JSONObject(true).fluentPut("pageCount", HomeEndpoints.pageCount(mine.size(), size)).fluentPut("giftList", list);
    }

    /** W<GiftDetail>: one of the user's gifts and a page of its claims. */
    private static Object receiveDetail(Call call) {
        Store.User user = call.requireUser();
        Store.Gift gift = ownGift(call.store, user, call.param("giftOrderId"));
        int size = HomeEndpoints.pageParam(call, "pageCount");
        JSONArray list = new JSONArray();
        for (Store.GiftReceive receive : HomeEndpoints.page(gift.receives, HomeEndpoints.pageParam(call, "currentPage"), size)) {
            Store.Order order = order(call.store, receive);
            Store.User friend = call.store.users.get(receive.receiverMobile);
            list.add(new JSONObject(true).fluentPut("receiveId", receive.receiveId)
                    .fluentPut("payStatus", order.status == 1 ? "1" : order.status == 10 ? "3" : "2")
                    .fluentPut("payPrice", order.payPrice).fluentPut("isCanDel", order.status == 1 ? "1" : "0")
                    .fluentPut("shoplogo", friend.logo).fluentPut("shopname", friend.shopName.isEmpty() ? friend.username : friend.shopName)
                    .fluentPut("deliveryAddress", order.addressAll).fluentPut("deliveryMobile", order.mobile)
                    .fluentPut("deliveryName", order.consignee).fluentPut("deliveryPrice", OrderEndpoints.money(order.deliveryFee)));
        }
        return head(call.store, gift).fluentPut("payId", gift.giftOrderId)
                .fluentPut("receiveInfo", new JSONObject(true).fluentPut("pageCount", HomeEndpoints.pageCount(gift.receives.size(), size))
                        .fluentPut("receiveList", list));
    }

    /** The sender takes back an unpaid claim: its order closes, its part may be claimed again. */
    private static Object delReceive(Call call) {
        Store.User user = call.requireUser();
        for (Store.Gift gift : call.store.gifts) {
            for (Iterator<Store.GiftReceive> it = gift.receives.iterator(); it.hasNext(); ) {
                Store.GiftReceive receive = it.next();
                if (receive.receiveId.equals(call.param("receiveId")) && gift.senderMobile.equals(user.mobile)) {
                    settle(call.store, gift);
                    if (order(call.store, receive).status != 1) {
                        throw new Failure(400, "该领取已支付或已超时，不能删除");
                    }
                    close(call.store, order(call.store, receive));
                    it.remove();
                    return new Message("删除成功");
                }
            }
        }
        throw new Failure(400, "领取记录不存在");
    }

    /**
     * What the share link's page does for a signed-in friend: claims one part to the friend's default address. The
     * claim is an unpaid order of the sender's (totalOrderId = giftOrderId), which the sender pays by Home/Payment/givePay.
     */
    private static Object receiveGift(Call call) {
        Store.User friend = call.requireUser();
        Store.Gift gift = null;
        for (Store.Gift each : call.store.gifts) {
            gift = each.giftOrderId.equals(call.param("giftOrderId")) ? each : gift;
        }
        if (gift == null) {
            throw new Failure(400, "礼物不存在");
        }
        settle(call.store, gift);
        if (gift.senderMobile.equals(friend.mobile)) {
            throw new Failure(400, "不能领取自己送出的礼物");
        }
        if (Store.now() >= gift.endTime || gift.receives.size() >= parts(gift)) {
            throw new Failure(400, "礼物已领完或已过期");
        }
        for (Store.GiftReceive receive : gift.receives) {
            if (receive.receiverMobile.equals(friend.mobile)) {
                throw new Failure(400, "您已领取过该礼物");
            }
        }
        Store.Address address = CartEndpoints.address(call.store, friend, "0");
        if (address == null) {
            throw new Failure(400, "请先添加收货地址");
        }
        Store.Product product = call.store.products.get(gift.goodsId);
        Store.Sku sku = call.store.sku(product, gift.skuId);
        if (sku.stock < gift.personNum) {
            throw new Failure(400, "库存不足");
        }
        Store.Order order = new Store.Order();
        order.orderId = call.store.newId();
        order.orderSn = OrderEndpoints.orderSn(order.orderId);
        order.totalOrderId = gift.giftOrderId;
        order.totalOrderSn = gift.orderCode;
        order.noticeId = gift.giftOrderId;
        order.userMobile = gift.senderMobile;
        order.shopId = product.shopId;
        order.memo = gift.msg;
        order.ctime = Store.now();
        order.orderType = GIFT_ORDER_TYPE;
        order.goodsPrice = new BigDecimal(sku.price).multiply(new BigDecimal(gift.personNum));
        order.deliveryFee = gift.isMeFreight == 1 ? OrderEndpoints.shopFee(call.store, product.shopId, order.goodsPrice) : BigDecimal.ZERO;
        order.payPrice = order.goodsPrice.add(order.deliveryFee);
        order.consignee = address.consignee;
        order.mobile = address.mobile;
        order.addressAll = CartEndpoints.addressAll(call.store, address);
        order.deliveryName = "";
        Store.OrderLine line = new Store.OrderLine();
        line.thisId = call.store.newId();
        line.goodsId = product.id;
        line.skuId = sku.id;
        line.goodsName = product.name;
        line.skuStr = sku.spec;
        line.image = product.images.get(0);
        line.unitPrice = sku.price;
        line.num = gift.personNum;
        order.lines.add(line);
        sku.stock -= gift.personNum;
        call.store.orders.add(order);
        Store.GiftReceive receive = new Store.GiftReceive();
        receive.receiveId = call.store.newId();
        receive.receiverMobile = friend.mobile;
        receive.orderId = order.orderId;
        gift.receives.add(receive);
        ShopServer.log.println("[shopserver] gift " + gift.orderCode + ": " + friend.mobile + " claims a part, " + OrderEndpoints.money(order.payPrice) + " for the sender to pay");
        return new Message("领取成功，等待好友支付");
    }

    /** Whether the order is a claim of a gift the user received (for the received-gifts order list, isGiftOrder 1). */
    static boolean receivedBy(Store store, Store.Order order, Store.User user) {
        for (Store.Gift gift : store.gifts) {
            for (Store.GiftReceive receive : gift.receives) {
                if (receive.orderId.equals(order.orderId)) {
                    return receive.receiverMobile.equals(user.mobile);
                }
            }
        }
        return false;
    }

    /**
     * Brings the gift's claims up to date: claims unpaid when the pay time ends close; paid and closed ones leave the
     * shared totalOrderId, so that what Home/Payment/givePay finds under the gift is just what is still to pay.
     */
    static void settle(Store store, Store.Gift gift) {
        for (Store.GiftReceive receive : gift.receives) {
            Store.Order order = order(store, receive);
            if (order.status == 1 && Store.now() >= gift.payEnd) {
                close(store, order);
            }
            if (order.status != 1) {
                order.totalOrderId = order.orderId;
            }
        }
    }

    private static void close(Store store, Store.Order order) {
        order.status = 10;
        order.totalOrderId = order.orderId;
        Store.OrderLine line = order.lines.get(0);
        store.sku(store.products.get(line.goodsId), line.skuId).stock += line.num;
    }

    static boolean finished(Store store, Store.Gift gift) {
        for (Store.GiftReceive receive : gift.receives) {
            if (order(store, receive).status == 1) {
                return false;
            }
        }
        return Store.now() >= gift.endTime || gift.receives.size() >= parts(gift);
    }

    static int parts(Store.Gift gift) {
        return gift.buyNum / gift.personNum;
    }

    static Store.Order order(Store store, Store.GiftReceive receive) {
        return AfterSaleEndpoints.orderOf(store, receive.orderId);
    }

    private static Store.Gift ownGift(Store store, Store.User user, String id) {
        for (Store.Gift gift : store.gifts) {
            if (gift.giftOrderId.equals(id) && gift.senderMobile.equals(user.mobile)) {
                settle(store, gift);
                return gift;
            }
        }
        throw new Failure(400, "送礼订单不存在");
    }

    /** What the sent list and the detail both show of a gift. */
    private static JSONObject head(Store store, Store.Gift gift) {
        Store.Product product = store.products.get(gift.goodsId);
        Store.Sku sku = store.sku(product, gift.skuId);
        int unpaid = 0;
        BigDecimal unpaidPrice = BigDecimal.ZERO;
        for (Store.GiftReceive receive : gift.receives) {
            Store.Order order = order(store, receive);
            unpaid += order.status == 1 ? 1 : 0;
            unpaidPrice = unpaidPrice.add(order.status == 1 ? order.payPrice : BigDecimal.ZERO);
        }
        boolean finished = finished(store, gift);
        return new JSONObject(true).fluentPut("giftOrderId", gift.giftOrderId).fluentPut("orderCode", gift.orderCode)
                .fluentPut("goodsName", product.name).fluentPut("goodsImg", product.images.get(0)).fluentPut("goodsSkuStr", sku.spec)
                .fluentPut("price", new BigDecimal(sku.price)).fluentPut("sendNum", String.valueOf(gift.buyNum))
                .fluentPut("personNum", String.valueOf(gift.personNum)).fluentPut("noPayNum", String.valueOf(unpaid))
                .fluentPut("noPayPrice", OrderEndpoints.money(unpaidPrice)).fluentPut("isFinish", finished ? 1 : 0)
                .fluentPut("isMeFreight", gift.isMeFreight).fluentPut("surplusTime", finished ? 0 : Math.max(0, gift.endTime - Store.now()))
                .fluentPut("surplusPayTime", unpaid > 0 ? Math.max(0, gift.payEnd - Store.now()) : 0);
    }

    /** Share{from, shareWord, img, url}: the link's page claims a part (home/gift/receiveGift). */
    static JSONObject share(Store store, Store.Gift gift) {
        Store.Product product = store.products.get(gift.goodsId);
        return new JSONObject(true).fluentPut("from", store.users.get(gift.senderMobile).username + "送你一份礼物")
                .fluentPut("shareWord", gift.msg).fluentPut("img", product.images.get(0))
                .fluentPut("url", "http://api.shop.example/home/gift/receiveGift?giftOrderId=" + gift.giftOrderId);
    }
}
