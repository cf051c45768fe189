// Shop server stand-in: paying for orders (home/Payment/index, from the balance with the pay password, the third-party ways, which stay unpaid here) and recharging the balance.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;
import shopserver.ShopServer.Message;

final class PaymentEndpoints {

    /** Where the app asks whether a third-party payment has reached the server (Payment.payResultUri). */
    static final String PAY_RESULT_URI = "https://api.shop.example/home/Payment/payResult";

    private PaymentEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/payment/index", PaymentEndpoints::index);
        server.add("home/payment/givepay", PaymentEndpoints::givePay);
        server.add("home/payment/setpaypwd", PaymentEndpoints::setPayPwd);
        server.add("home/payment/balance", PaymentEndpoints::balance);
        server.add("home/payment/sendforgetpwdsms", PaymentEndpoints::sendForgetPwdSms);
        server.add("home/payment/checkmobilecodeforpay", call -> {
            UserEndpoints.checkCode(call.store, call.requireUser().mobile, call.param("code"), false);
            return new Message("验证成功");
        });
        server.add("home/payment/findpaypwd", PaymentEndpoints::findPayPwd);
        server.add("home/payment/ipaynow", PaymentEndpoints::thirdParty);
        server.add("home/payment/addalipay", PaymentEndpoints::thirdParty);
        server.add("home/payment/addwxpay", PaymentEndpoints::thirdParty);
        server.add("home/payment/payresult", PaymentEndpoints::payResult);
        server.add("home/payment/recharge", PaymentEndpoints::recharge);
        server.add("home/order/getfreeorderinfo", PaymentEndpoints::freeOrderInfo);
    }

    /** The user's orders of one checkout: totalOrderId, or giveId for a gift order. */
    static List<Store.Order> orders(Call call, Store.User user) {
        String id = call.param("totalOrderId").isEmpty() ? call.param("giveId") : call.param("totalOrderId");
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order order : call.store.orders) {
            if (order.totalOrderId.equals(id) && order.userMobile.equals(user.mobile) && !order.deleted) {
                list.add(order);
            }
        }
        if (list.isEmpty()) {
            throw new Failure(400, "订单不存在");
        }
        return list;
    }

    static BigDecimal due(List<Store.Order> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Order order : orders) {
            if (order.status != 1) {
                throw new Failure(400, order.status == 10 ? "订单已关闭" : "订单已支付");
            }
            sum = sum.add(order.payPrice);
        }
        return sum;
    }

    static Store.Recharge recharge(Call call, Store.User user) {
        for (Store.Recharge recharge : call.store.recharges) {
            if (recharge.id.equals(call.param("totalOrderId")) && recharge.userMobile.equals(user.mobile)) {
                return recharge;
            }
        }
        throw new Failure(400, "充值记录不存在");
    }

    /** W<Payment>: what is to pay, the balance and whether a pay password is set. */
    private static Object index(Call call) {
        Store.User user = call.requireUser();
        List<Store.Order> orders = orders(call, user);
        return new JSONObject(true)
                .fluentPut("orderSn", orders.get(0).totalOrderSn)
                .fluentPut("totalOrderId", orders.get(0).totalOrderId)
                .fluentPut("isSetPayPwd", user.payPwdHash == null ? "0" : "1")
                .fluentPut("mobile", user.mobile)
                .fluentPut("balance", user.balance)
                .fluentPut("integral", String.valueOf(user.integral))
                .fluentPut("payMoney", OrderEndpoints.money(due(orders)))
                .fluentPut("payIntegral", "0")
                .fluentPut("payResultUri", PAY_RESULT_URI);
    }

    /** W<Payment> of a gift's unpaid claims; those chosen (oidStr: receiveIds) are paid together, under an id of their own. */
    private static Object givePay(Call call) {
        Store.User user = call.requireUser();
        String batch = call.store.newId();
        List<String> chosen = java.util.Arrays.asList(call.param("oidStr").split(","));
        for (Store.Gift gift : call.store.gifts) {
            for (Store.GiftReceive receive : gift.giftOrderId.equals(call.param("giveId")) ? gift.receives : new ArrayList<Store.GiftReceive>()) {
                Store.Order order = GiftEndpoints.order(call.store, receive);
                if (order.status == 1 && order.userMobile.equals(user.mobile)) {
                    order.totalOrderId = chosen.contains(receive.receiveId) ? batch : gift.giftOrderId;
                }
            }
        }
        if (!call.param("oidStr").isEmpty()) {
            call.params.put("totalOrderId", batch);
        }
        return index(call);
    }

    static void checkPayPwdRule(String pwd) {
        if (!pwd.matches("\\d{6}")) {
            throw new Failure(400, "请输入六位数字支付密码");
        }
    }

    private static Object setPayPwd(Call call) {
        Store.User user = call.requireUser();
        if (user.payPwdHash != null) {
            throw new Failure(400, "支付密码已设置");
        }
        checkPayPwdRule(call.param("pwd"));
        user.payPwdHash = Store.hash(call.param("pwd"));
        return new Message("支付密码设置成功");
    }

    /** Pays a checkout from the balance: the balance falls by what is due and the orders wait to be shipped. */
    private static Object balance(Call call) {
        Store.User user = call.requireUser();
        if (user.payPwdHash == null) {
            throw new Failure(400, "请先设置支付密码");
        }
        if (!user.payPwdHash.equals(Store.hash(call.param("payPwd")))) {
            throw new Failure(400, "支付密码错误");
        }
        List<Store.Order> orders = orders(call, user);
        BigDecimal due = due(orders);
        BigDecimal balance = new BigDecimal(user.balance);
        if (balance.compareTo(due) < 0) {
            throw new Failure(400, "账户余额不足，请选择其他支付方式");
        }
        user.balance = OrderEndpoints.money(balance.subtract(due));
        MoneyEndpoints.log(ShopEndpoints.book(call), "balance0", "订单支付 " + orders.get(0).totalOrderSn, "-" + OrderEndpoints.money(due));
        long now = System.currentTimeMillis() / 1000;
        for (Store.Order order : orders) {
            order.status = 2;
            order.paytime = now;
            order.paymentName = "余额支付";
        }
        ShopServer.log.println("[shopserver] order " + orders.get(0).totalOrderSn + " paid from the balance of " + user.mobile + ": "
                + OrderEndpoints.money(due) + ", balance now " + user.balance);
        return new Message("支付成功");
    }

    private static Object sendForgetPwdSms(Call call) {
        Store.User user = call.requireUser();
        String code = UserEndpoints.issueCode(call.store, user.mobile);
        ShopServer.log.println("[SMS] " + user.mobile + ": 您的找回支付密码验证码是 " + code + "，10分钟内有效。");
        return new JSONObject(true).fluentPut("sendStatus", "1");
    }

    private static Object findPayPwd(Call call) {
        Store.User user = call.requireUser();
        checkPayPwdRule(call.param("payPwd"));
        UserEndpoints.checkCode(call.store, user.mobile, call.param("verifyCode"), true);
        user.payPwdHash = Store.hash(call.param("payPwd"));
        return new Message("支付密码已重置");
    }

    /**
     * The request a third-party way pays (ipayNow and addAlipay: the ipaynow plugin's signed string; addWxpay: WeChat's
     * PayReq). Nothing is paid here: an order or recharge is paid only when the provider tells the server, which no
     * provider does in this stand-in.
     */
    private static Object thirdParty(Call call) {
        Store.User user = call.requireUser();
        BigDecimal amount;
        if (call.param("busType").equals("RECHARGE")) {
            Store.Recharge recharge = recharge(call, user);
            if (recharge.paid) {
                throw new Failure(400, "已充值");
            }
            amount = recharge.money;
        } else {
            amount = due(orders(call, user));
        }
        String tradeNo = call.param("totalOrderId") + call.store.randomDigits(6);
        String fen = amount.movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
        if (call.path.endsWith("addwxpay")) {
            // WeChat's own PayReq carries the appid and merchant id of a registered app, the
            // prepayid that WeChat's unified-order call returns, and a sign computed over the
            // sorted fields with the merchant key. In this stub the appid and partnerid are fixed
            // strings, the prepayid is "wx" plus the trade number, and the sign is the first 32
            // characters of Store.hash over this JSON followed by the amount in fen, upper-cased.
            JSONObject req = new JSONObject(true).fluentPut("appid", "YOUR_WECHAT_APP_ID").fluentPut("partnerid", "renrorio")
                    .fluentPut("prepayid", "wx" + tradeNo).fluentPut("noncestr", call.store.randomText("abcdef0123456789", 16))
                    .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("package", "Sign=WXPay");
            return req.fluentPut("sign", Store.hash(req.toJSONString() + fen).substring(0, 32).toUpperCase());
        }
        String payStr = "appId=renrorio&mhtOrderNo=" + tradeNo + "&mhtOrderAmt=" + fen + "&mhtCurrencyType=156&payChannelType="
                + (call.path.endsWith("ipaynow") ? "" : "12");
        return new JSONObject(true).fluentPut("payStr", payStr + "&mhtSignature=" + Store.hash(payStr));
    }

    /** W<WeChatPayResult>: status 1 once the order (or recharge) is paid, else 0. */
    private static Object payResult(Call call) {
        Store.User user = call.requireUser();
        boolean paid;
        if (call.param("busType").equals("RECHARGE")) {
            paid = recharge(call, user).paid;
        } else {
            paid = orders(call, user).get(0).status != 1;
        }
        return new JSONObject(true).fluentPut("status", paid ? 1 : 0).fluentPut("msg", paid ? "支付成功" : "订单未支付");
    }

    /** A recharge to pay by a third-party way: data {totalOrderId (its id, busType RECHARGE), money, payResultUri}. */
    private static Object recharge(Call call) {
        Store.User user = call.requireUser();
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "请输入正确的充值金额");
        }
        if (money.signum() <= 0 || money.scale() > 2) {
            throw new Failure(400, "请输入正确的充值金额");
        }
        Store.Recharge recharge = new Store.Recharge();
        recharge.id = call.store.newId();
        recharge.userMobile = user.mobile;
        recharge.money = money;
        call.store.recharges.add(recharge);
        ShopServer.log.println("[shopserver] recharge " + recharge.id + " for " + user.mobile + ": " + OrderEndpoints.money(money) + " unpaid");
        return new JSONObject(true).fluentPut("totalOrderId", recharge.id).fluentPut("money", OrderEndpoints.money(money))
                .fluentPut("payResultUri", PAY_RESULT_URI);
    }

    /** The pay-success page's free-order offer: the store runs none, so a paid order gets isFree 0. */
    private static Object freeOrderInfo(Call call) {
        orders(call, call.requireUser());
        return new JSONObject(true).fluentPut("isFree", "0").fluentPut("title", "").fluentPut("description", "").fluentPut("img", "");
    }
}
