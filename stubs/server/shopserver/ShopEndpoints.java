// Shop server stand-in: the shop owner's screens (figures and grid, level gate, the shop's goods, the orders placed in it, branches, customers, statistics, visitors, points, performance, shop edit), on the owner's ShopBook.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class ShopEndpoints {

    /** The grid of the shop's screen: ProjectList.type and title. */
    private static final String[][] PROJECTS = {{"1", "我的店铺"}, {"2", "订单管理"}, {"3", "我的分店"}, {"4", "我要推广"}, {"5", "账户余额"},
            {"6", "客户管理"}, {"7", "数据统计"}, {"8", "我的积分"}, {"9", "我的业绩"}};
    static final String BASE = "http://api.store.example/";

    private ShopEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/userother/getlevellimitmoney", ShopEndpoints::levelLimit);
        server.add("home/shop/nativeimg", call -> new JSONObject().fluentPut("erUrl",
                BASE + "index.php?m=Home&c=Shop&a=nativeImg&selfCode=" + call.requireUser().selfCode));
        server.add("home/shop/nosendmessgetype", call -> new JSONObject().fluentPut("messgeType", count(book(call), "0", "0") > 0 ? "1" : "0"));
        server.add("home/product/getcategory", server.endpoints.get("home/index/getcategory"));
        // HomePublicActionActivity's call of the same path (listType) stays with the endpoint registered before, if any.
        ShopServer.Endpoint listTypes = server.endpoints.get("home/product/productlist");
        server.add("home/product/productlist", call -> listTypes != null && call.params.containsKey("listType") ? listTypes.handle(call) : shopGoods(call));
        server.add("home/product/prooperate", ShopEndpoints::shelve);
        server.add("home/order/orderlist", ShopEndpoints::orderList);
        server.add("home/order/orderdetail", ShopEndpoints::orderDetail);
        server.add("home/order/subordertoleader", call -> {
            sendOn(call.store, call.requireUser(), order(book(call), call.param("totalOrderId")));
            return new ShopServer.Message("提交成功");
        });
        server.add("home/order/upmoreorders", ShopEndpoints::sendAllOn);
        server.add("home/shop/getmyshoplist", ShopEndpoints::members);
        server.add("home/shop/getcustomerlist", ShopEndpoints::customers);
        server.add("home/shop/getcustomerdetail", ShopEndpoints::customer);
        server.add("home/shop/getstatisforvisitor", ShopEndpoints::visitorFigures);
        server.add("home/shop/getstatisfororder", ShopEndpoints::orderFigures);
        server.add("home/shop/getvisitorlist", ShopEndpoints::visitors);
        server.add("home/shop/getstatisforauditgoods", ShopEndpoints::goodsRanking);
        server.add("home/shop/getvisitorbrowerlist", ShopEndpoints::visitorGoods);
        server.add("home/userother/getmyscore", ShopEndpoints::points);
        server.add("home/shop/getperformance", ShopEndpoints::performance);
        server.add("home/shop/updateshopinfo", ShopEndpoints::updateShop);
        server.add("home/message/send", ShopEndpoints::messagePage);
        server.add("home/product/detail", call -> {
            Store.Product product = call.store.products.get(call.param("goodsId"));
            if (product == null) {
                throw new Failure(400, "商品不存在");
            }
            return WebEndpoints.page(product.name, "<p>" + product.subName + "</p><p>￥" + product.memberPrice + "</p>", null, null);
        });
    }

    /** The book of the call's user; a user with none has an empty shop. */
    static Store.ShopBook book(Call call) {
        return book(call.store, call.requireUser().mobile);
    }

    static Store.ShopBook book(Store store, String mobile) {
        Store.ShopBook book = store.shopBooks.get(mobile);
        if (book == null) {
            book = new Store.ShopBook();
            book.mobile = mobile;
            store.shopBooks.put(mobile, book);
        }
        return book;
    }

    static BigDecimal money(String value) {
        return new BigDecimal(value.replace("+", "")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    static String time(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    static int page(Call call, String name) {
        return HomeEndpoints.pageParam(call, name);
    }

    static <T> List<T> page(List<T> list, Call call, String pageParam) {
        return HomeEndpoints.page(list, page(call, pageParam), 10);
    }

    static String pageCount(List<?> list) {
        return String.valueOf(Math.max(1, HomeEndpoints.pageCount(list.size(), 10)));
    }

    static BigDecimal profit(Store.ShopOrder order) {
        return money(order.price).subtract(money(order.cost));
    }

    private static int count(Store.ShopBook book, String audit, String status) {
        int n = 0;
        for (Store.ShopOrder order : book.orders) {
            n += order.audit.equals(audit) && order.status.equals(status) ? 1 : 0;
        }
        return n;
    }

    /** The frozen part of the balance: withdrawals not yet paid out. */
    static BigDecimal frozen(Store.ShopBook book) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Withdrawal withdrawal : book.withdrawals) {
            sum = withdrawal.status.equals(MoneyEndpoints.PENDING) ? sum.add(money(withdrawal.money)) : sum;
        }
        return sum;
    }

    /** Profits of the finished orders: paid to the owner as earnings. */
    static BigDecimal granted(Store.ShopBook book) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.ShopOrder order : book.orders) {
            sum = order.status.equals("4") ? sum.add(profit(order)) : sum;
        }
        return sum;
    }

    /** The shop's figures of home/userOther/index and getShopInfo, from the owner's book. */
    static JSONObject figures(Call call, Store.User user) {
        Store.ShopBook book = book(call);
        BigDecimal sales = BigDecimal.ZERO, profits = BigDecimal.ZERO;
        for (Store.ShopOrder order : book.orders) {
            sales = sales.add(money(order.price));
            profits = profits.add(profit(order));
        }
        BigDecimal granted = granted(book), frozen = frozen(book);
        JSONArray projects = new JSONArray();
        for (String[] project : PROJECTS) {
            projects.add(new JSONObject(true).fluentPut("type", project[0]).fluentPut("title", project[1])
                    .fluentPut("icon", "http://cdn.example/images/project/" + project[0] + ".png").fluentPut("url", ""));
        }
        return new JSONObject(true)
                .fluentPut("integral", String.valueOf(user.integral))
                .fluentPut("totBalance", OrderEndpoints.money(money(user.balance).add(frozen)))
                .fluentPut("balance", OrderEndpoints.money(money(user.balance)))
                .fluentPut("disBalance", OrderEndpoints.money(frozen))
                .fluentPut("storeSales", OrderEndpoints.money(sales))
                .fluentPut("sentBalance", OrderEndpoints.money(granted))
                .fluentPut("grant", OrderEndpoints.money(granted))
                .fluentPut("ungrant", OrderEndpoints.money(profits.subtract(granted)))
                .fluentPut("earning", OrderEndpoints.money(granted.subtract(money(book.earningOut))))
                .fluentPut("countOrderNum", String.valueOf(book.orders.size()))
                .fluentPut("sumProfits", OrderEndpoints.money(profits))
                .fluentPut("canShareTicket", call.store.level(user.levelId).shopLevel >= 50 ? "1" : "0")
                .fluentPut("projectList", projects);
    }

    /** W<LevelLimitMoney>: a level keeps a least balance; below it the shop's screen asks for a recharge. */
    private static Object levelLimit(Call call) {
        Store.User user = call.requireUser();
        Store.Level level = call.store.level(user.levelId);
        BigDecimal limit = money(level.limitMoney), balance = money(user.balance);
        return new JSONObject(true)
                .fluentPut("isLimit", balance.compareTo(limit) < 0 ? "1" : "0")
                .fluentPut("money", OrderEndpoints.money(limit))
                .fluentPut("levelName", level.name)
                .fluentPut("levelIcon", level.icon)
                .fluentPut("msg", level.name + "店铺的账户余额需保持" + OrderEndpoints.money(limit) + "元")
                .fluentPut("need_money", OrderEndpoints.money(limit.subtract(balance).max(BigDecimal.ZERO)))
                .fluentPut("recharge_money", OrderEndpoints.money(balance));
    }

    /** TShopProductList: the goods of the owner's shop (all products; the owner takes some down), of a class, in an order. */
    private static Object shopGoods(Call call) {
        Store.ShopBook book = book(call);
        String cateId = call.param("cateId");
        List<Store.Product> goods = new ArrayList<>();
        for (Store.Product product : call.store.products.values()) {
            if (product.onShelf && (cateId.isEmpty() || cateId.equals("0") || cateId.equals(product.categoryId))) {
                goods.add(product);
            }
        }
        Comparator<Store.Product> order = call.param("order").equals("sales") ? Comparator.comparingInt(p -> p.sales)
                : call.param("order").equals("stock") ? Comparator.comparingInt(Store.Product::stock) : Comparator.comparing(p -> p.id);
        goods.sort(call.param("sort").equals("1") ? order : order.reversed());
        JSONArray list = new JSONArray();
        for (Store.Product product : HomeEndpoints.page(goods, page(call, "currentPage"), 10)) {
            String url = BASE + "Home/Product/detail?goodsId=" + product.id + "&selfCode=" + call.requireUser().selfCode;
            list.add(new JSONObject(true)
                    .fluentPut("goodsId", product.id)
                    .fluentPut("goodsName", product.name)
                    .fluentPut("memberPrice", product.memberPrice)
                    .fluentPut("picSrc", product.images.get(0))
                    .fluentPut("proStatus", book.offShelf.contains(product.id) ? "0" : "1")
                    .fluentPut("stock", String.valueOf(product.stock()))
                    .fluentPut("previewUrl", url)
                    .fluentPut("share", new JSONObject(true).fluentPut("title", product.name).fluentPut("content", product.subName)
                            .fluentPut("img", product.images.get(0)).fluentPut("url", url)));
        }
        return new JSONObject(true).fluentPut("pageCount", pageCount(goods)).fluentPut("goods", list);
    }

    /** Takes a product down from the owner's shop (proStatus "1") or puts it back ("0"). */
    private static Object shelve(Call call) {
        Store.ShopBook book = book(call);
        String goodsId = call.param("goodsId");
        if (!call.store.products.containsKey(goodsId)) {
            throw new Failure(400, "商品不存在");
        }
        book.offShelf.remove(goodsId);
        if (call.param("proStatus").equals("1")) {
            book.offShelf.add(goodsId);
            return new ShopServer.Message("已下架");
        }
        return new ShopServer.Message("已上架");
    }

    static Store.ShopOrder order(Store.ShopBook book, String id) {
        for (Store.ShopOrder order : book.orders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        throw new Failure(400, "订单不存在");
    }

    private static String statusText(Store.ShopOrder order) {
        switch (order.status) {
            case "0":
                return "待处理";
            case "2":
                return order.audit.equals("0") ? "处理中" : "待发货";
            case "3":
                return "已发货";
            default:
                return "已完成";
        }
    }

    /** Orders of the shop by auditstatus [and orderStatus] whose number, buyer's name or phone holds the search word (if any), newest first. */
    private static List<Store.ShopOrder> orders(Call call) {
        List<Store.ShopOrder> list = new ArrayList<>();
        String word = call.param("search");
        for (Store.ShopOrder order : book(call).orders) {
            if (order.audit.equals(call.param("auditstatus")) && (call.param("orderStatus").isEmpty() || order.status.equals(call.param("orderStatus")))
                    && (order.sn.contains(word) || order.consignee.contains(word) || order.mobile.contains(word))) {
                list.add(order);
            }
        }
        list.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        return list;
    }

    /** OrderList: a page of the shop's orders, with the count and goods payment of all of them. */
    private static Object orderList(Call call) {
        List<Store.ShopOrder> orders = orders(call);
        BigDecimal cost = BigDecimal.ZERO;
        for (Store.ShopOrder order : orders) {
            cost = cost.add(money(order.cost));
        }
        JSONArray list = new JSONArray();
        for (Store.ShopOrder order : page(orders, call, "currentPage")) {
            Store.Product product = call.store.products.get(order.goodsId);
            Store.Shop shop = call.store.shop(product.shopId);
            list.add(new JSONObject(true)
                    .fluentPut("totalOrderId", order.id)
                    .fluentPut("price", order.price)
                    .fluentPut("sum", String.valueOf(order.num))
                    .fluentPut("orderStatusStr", statusText(order))
                    .fluentPut("mrfsinfo", new JSONObject(true).fluentPut("company", shop.shopName).fluentPut("companyLogo", shop.logo))
                    .fluentPut("items", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("goodsName", product.name)
                            .fluentPut("goodsPicSrc", product.images.get(0)).fluentPut("skuStr", call.store.sku(product, order.skuId).spec))));
        }
        return new JSONObject(true).fluentPut("pageCount", pageCount(orders)).fluentPut("totalOrderNums", String.valueOf(orders.size()))
                .fluentPut("totalOrderMoney", OrderEndpoints.money(cost)).fluentPut("orderList", list);
    }

    /** OrderDetails: one order of the shop, with what the owner pays for it and earns on it. */
    private static Object orderDetail(Call call) {
        Store.User user = call.requireUser();
        Store.ShopOrder order = order(book(call), call.param("totalOrderId"));
        Store.Product product = call.store.products.get(order.goodsId);
        Store.Shop shop = call.store.shop(product.shopId);
        JSONObject item = new JSONObject(true).fluentPut("goodsName", product.name).fluentPut("goodsPicSrc", product.images.get(0))
                .fluentPut("number", String.valueOf(order.num)).fluentPut("skuStr", call.store.sku(product, order.skuId).spec)
                .fluentPut("unitPrice", OrderEndpoints.money(money(order.price).divide(BigDecimal.valueOf(order.num), 2, BigDecimal.ROUND_HALF_UP)));
        return new JSONObject(true)
                .fluentPut("shopname", user.shopName)
                .fluentPut("orderSn", order.sn)
                .fluentPut("orderStatusStr", statusText(order))
                .fluentPut("ctime", String.valueOf(order.ctime))
                .fluentPut("address", new JSONObject(true).fluentPut("consignee", order.consignee).fluentPut("mobile", order.mobile)
                        .fluentPut("addressAll", order.address))
                .fluentPut("contract", "")
                .fluentPut("haveContract", "0")
                .fluentPut("deliveryFee", "0.00")
                .fluentPut("totalPrice", order.price)
                .fluentPut("marktingAmount", "0.00")
                .fluentPut("myPrice", order.cost)
                .fluentPut("factPrice", order.price)
                .fluentPut("ungrant", OrderEndpoints.money(profit(order)))
                .fluentPut("payment", new JSONObject().fluentPut("paymentName", "在线支付"))
                .fluentPut("shopList", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("shopName", shop.shopName).fluentPut("logo", shop.logo)
                        .fluentPut("sum", String.valueOf(order.num)).fluentPut("totalPrice", order.price)
                        .fluentPut("items", new JSONArray().fluentAdd(item))));
    }

    /** The owner pays an order's goods from the balance and sends it on to be shipped. */
    private static void sendOn(Store store, Store.User user, Store.ShopOrder order) {
        if (!order.audit.equals("0")) {
            throw new Failure(400, "订单已处理");
        }
        BigDecimal balance = money(user.balance);
        if (balance.compareTo(money(order.cost)) < 0) {
            throw new Failure(400, "账户余额不足，请先充值");
        }
        user.balance = OrderEndpoints.money(balance.subtract(money(order.cost)));
        order.audit = "1";
        order.status = "2";
        MoneyEndpoints.log(store.shopBooks.get(user.mobile), "balance0", "订单货款 " + order.sn, "-" + order.cost);
    }

    private static Object sendAllOn(Call call) {
        Store.User user = call.requireUser();
        BigDecimal cost = BigDecimal.ZERO;
        List<Store.ShopOrder> waiting = new ArrayList<>();
        for (Store.ShopOrder order : book(call).orders) {
            if (order.audit.equals("0")) {
                waiting.add(order);
                cost = cost.add(money(order.cost));
            }
        }
        if (waiting.isEmpty()) {
            throw new Failure(400, "没有待处理的订单");
        }
        if (money(user.balance).compareTo(cost) < 0) {
            throw new Failure(400, "账户余额不足，请先充值");
        }
        for (Store.ShopOrder order : waiting) {
            sendOn(call.store, user, order);
        }
        return new ShopServer.Message("处理成功");
    }

    /** TShopList: the shops and customers under the owner, type 0 branches, 1 customers, 2 育级. */
    private static Object members(Call call) {
        Store.ShopBook book = book(call);
        int[] counts = new int[3];
        List<Store.Member> list = new ArrayList<>();
        for (Store.Member member : book.members) {
            counts[member.type]++;
            if (String.valueOf(member.type).equals(call.param("type"))) {
                list.add(member);
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JSONArray shops = new JSONArray();
        for (Store.Member member : page(list, call, "currentPage")) {
            Store.Level level = call.store.level(member.levelId);
            shops.add(new JSONObject(true)
                    .fluentPut("shopName", member.name)
                    .fluentPut("shopLogo", member.logo)
                    .fluentPut("levelIcon", level.icon)
                    .fluentPut("branchNum", String.valueOf(member.branchNum))
                    .fluentPut("mobile", member.mobile)
                    .fluentPut("register_time", time(now - member.daysAgo * 86400L, "yyyy-MM-dd"))
                    .fluentPut("messageType", "1")
                    .fluentPut("messageUrl", BASE + "Home/Message/send?mobile=" + member.mobile));
        }
        return new JSONObject(true).fluentPut("countBranchNum", String.valueOf(counts[0])).fluentPut("countCustomerNum", String.valueOf(counts[1]))
                .fluentPut("countPassUserNum", String.valueOf(counts[2])).fluentPut("pageCount", pageCount(list)).fluentPut("shopList", shops);
    }

    /** The web page a member row (messageUrl) opens: a message to that member of a shop. */
    private static Object messagePage(Call call) {
        for (Store.ShopBook book : call.store.shopBooks.values()) {
            for (Store.Member member : book.members) {
                if (member.mobile.equals(call.param("mobile"))) {
                    return WebEndpoints.page("发消息", "<p>给" + member.name + "（" + member.mobile + "）发消息</p>", "callbackBack", new JSONObject());
                }
            }
        }
        throw new Failure(400, "用户不存在");
    }

    /** The orders of the shop by the buyer's mobile, newest buyer first. */
    private static Map<String, List<Store.ShopOrder>> byBuyer(Store.ShopBook book) {
        List<Store.ShopOrder> orders = new ArrayList<>(book.orders);
        orders.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        Map<String, List<Store.ShopOrder>> buyers = new LinkedHashMap<>();
        for (Store.ShopOrder order : orders) {
            buyers.computeIfAbsent(order.mobile, k -> new ArrayList<>()).add(order);
        }
        return buyers;
    }

    private static BigDecimal total(List<Store.ShopOrder> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.ShopOrder order : orders) {
            sum = sum.add(money(order.price));
        }
        return sum;
    }

    /** TCustomerList: the shop's buyers, optionally those whose name or mobile has the search text. */
    private static Object customers(Call call) {
        String search = call.param("search");
        List<List<Store.ShopOrder>> found = new ArrayList<>();
        for (List<Store.ShopOrder> orders : byBuyer(book(call)).values()) {
            if (orders.get(0).consignee.contains(search) || orders.get(0).mobile.contains(search)) {
                found.add(orders);
            }
        }
        JSONArray list = new JSONArray();
        for (List<Store.ShopOrder> orders : page(found, call, "currentPage")) {
            list.add(new JSONObject(true).fluentPut("consignee", orders.get(0).consignee).fluentPut("mobile", orders.get(0).mobile)
                    .fluentPut("countOrderNum", String.valueOf(orders.size())).fluentPut("totalPrice", OrderEndpoints.money(total(orders))));
        }
        return new JSONObject(true).fluentPut("pageCount", pageCount(found)).fluentPut("customerList", list);
    }

    /** TCustomerInfo: one buyer and the orders they placed in the shop. */
    private static Object customer(Call call) {
        List<Store.ShopOrder> orders = byBuyer(book(call)).get(call.param("mobile"));
        if (orders == null) {
            throw new Failure(400, "客户不存在");
        }
        JSONArray list = new JSONArray();
        for (Store.ShopOrder order : page(orders, call, "currentPage")) {
            Store.Product product = call.store.products.get(order.goodsId);
            list.add(new JSONObject(true).fluentPut("totalOrderId", order.id).fluentPut("sum", String.valueOf(order.num)).fluentPut("price", order.price)
                    .fluentPut("items", new JSONObject(true).fluentPut("goodsName", product.name).fluentPut("goodsPicSrc", product.images.get(0))));
        }
        Store.ShopOrder last = orders.get(0);
        return new JSONObject(true)
                .fluentPut("customer", new JSONObject(true).fluentPut("consignee", last.consignee).fluentPut("mobile", last.mobile)
                        .fluentPut("address", last.address).fluentPut("orderTotalPrice", OrderEndpoints.money(total(orders)))
                        .fluentPut("orderTotalNum", String.valueOf(orders.size())))
                .fluentPut("pageCount", pageCount(orders))
                .fluentPut("customerList", list);
    }

    /** Days in a timeType: week, month, season. */
    private static int days(Call call) {
        String type = call.param("timeType");
        return type.equals("season") ? 90 : type.equals("month") ? 30 : 7;
    }

    /** The day (yyyy-MM-dd) of each of the period's days, oldest first. */
    private static List<String> period(Call call) {
        List<String> dates = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (int i = days(call) - 1; i >= 0; i--) {
            dates.add(time(now - i * 86400L, "yyyy-MM-dd"));
        }
        return dates;
    }

    private static List<Store.Visit> visitsIn(Call call) {
        List<String> dates = period(call);
        List<Store.Visit> visits = new ArrayList<>();
        for (Store.Visit visit : book(call).visits) {
            if (dates.contains(time(visit.ctime, "yyyy-MM-dd"))) {
                visits.add(visit);
            }
        }
        visits.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        return visits;
    }

    /** DataStatisticsVisitor: visitors (uv) and visits (pv) a day over the period. */
    private static Object visitorFigures(Call call) {
        List<Store.Visit> visits = visitsIn(call);
        JSONArray list = new JSONArray();
        List<String> all = new ArrayList<>();
        for (String date : period(call)) {
            List<String> visitors = new ArrayList<>();
            int pv = 0;
            for (Store.Visit visit : visits) {
                if (time(visit.ctime, "yyyy-MM-dd").equals(date)) {
                    pv++;
                    visitors.add(visit.visitorId);
                }
            }
            all.addAll(visitors);
            list.add(new JSONObject(true).fluentPut("dateTime", date).fluentPut("uv", String.valueOf(visitors.stream().distinct().count()))
                    .fluentPut("pv", String.valueOf(pv)));
        }
        return new JSONObject(true).fluentPut("uvSum", String.valueOf(all.stream().distinct().count())).fluentPut("pvSum", String.valueOf(visits.size()))
                .fluentPut("statisList", list);
    }

    /** DataStatisticSale: orders and profits a day over the period. */
    private static Object orderFigures(Call call) {
        JSONArray list = new JSONArray();
        int allOrders = 0;
        BigDecimal allProfits = BigDecimal.ZERO;
        for (String date : period(call)) {
            int orders = 0;
            BigDecimal profits = BigDecimal.ZERO;
            for (Store.ShopOrder order : book(call).orders) {
                if (time(order.ctime, "yyyy-MM-dd").equals(date)) {
                    orders++;
                    profits = profits.add(profit(order));
                }
            }
            allOrders += orders;
            allProfits = allProfits.add(profits);
            list.add(new JSONObject(true).fluentPut("dateTime", date).fluentPut("countOrderNum", String.valueOf(orders)).fluentPut("sumProfits", OrderEndpoints.money(profits)));
        }
        return new JSONObject(true).fluentPut("allOrderNum", String.valueOf(allOrders)).fluentPut("allSumProfits", OrderEndpoints.money(allProfits))
                .fluentPut("statisList", list);
    }

    /** VisitorList: the period's visitors, last visit first, with their visit counts. */
    private static Object visitors(Call call) {
        Map<String, JSONObject> byVisitor = new LinkedHashMap<>();
        for (Store.Visit visit : visitsIn(call)) {
            JSONObject visitor = byVisitor.computeIfAbsent(visit.visitorId, k -> new JSONObject(true).fluentPut("visitorId", visit.visitorId)
                    .fluentPut("openId", visit.openId).fluentPut("headerPic", visit.headerPic).fluentPut("nickname", visit.nickname)
                    .fluentPut("visitTime", time(visit.ctime, "yyyy-MM-dd HH:mm")).fluentPut("browerNum", 0));
            visitor.put("browerNum", visitor.getIntValue("browerNum") + 1);
        }
        List<JSONObject> list = new ArrayList<>(byVisitor.values());
        return new JSONObject(true).fluentPut("currentPage", String.valueOf(page(call, "currentPage"))).fluentPut("pageCount", pageCount(list))
                .fluentPut("visitorList", page(list, call, "currentPage"));
    }

    /** GoodsList: the period's goods by the number of orders for them. */
    private static Object goodsRanking(Call call) {
        List<String> dates = period(call);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.ShopOrder order : book(call).orders) {
            if (dates.contains(time(order.ctime, "yyyy-MM-dd"))) {
                counts.merge(order.goodsId, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : page(ranked, call, "currentPage")) {
            Store.Product product = call.store.products.get(entry.getKey());
            list.add(new JSONObject(true).fluentPut("goodsImg", product.images.get(0)).fluentPut("goodsName", product.name)
                    .fluentPut("countOrder", String.valueOf(entry.getValue())));
        }
        return new JSONObject(true).fluentPut("currentPage", String.valueOf(page(call, "currentPage"))).fluentPut("pageCount", pageCount(ranked))
                .fluentPut("goodsList", list);
    }

    /** VisitorBean: the goods one visitor looked at over the period. */
    private static Object visitorGoods(Call call) {
        Map<String, JSONObject> byGoods = new LinkedHashMap<>();
        for (Store.Visit visit : visitsIn(call)) {
            if (visit.visitorId.equals(call.param("visitorId"))) {
                Store.Product product = call.store.products.get(visit.goodsId);
                JSONObject goods = byGoods.computeIfAbsent(visit.goodsId, k -> new JSONObject(true).fluentPut("goodsImg", product.images.get(0))
                        .fluentPut("goodsName", product.name).fluentPut("lastTime", time(visit.ctime, "yyyy-MM-dd HH:mm"))
                        .fluentPut("isBuy", "0").fluentPut("visitNum", 0));
                goods.put("visitNum", goods.getIntValue("visitNum") + 1);
                goods.put("isBuy", visit.bought ? "1" : goods.getString("isBuy"));
            }
        }
        List<JSONObject> list = new ArrayList<>(byGoods.values());
        return new JSONObject(true).fluentPut("countGoodsNum", String.valueOf(list.size())).fluentPut("pageCount", pageCount(list))
                .fluentPut("goodsList", page(list, call, "currentPage"));
    }

    private static List<Store.BookEntry> of(List<Store.BookEntry> entries, String kind) {
        List<Store.BookEntry> list = new ArrayList<>();
        for (Store.BookEntry entry : entries) {
            if (entry.kind.equals(kind)) {
                list.add(0, entry);
            }
        }
        return list;
    }

    static BigDecimal sum(List<Store.BookEntry> entries) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.BookEntry entry : entries) {
            sum = sum.add(money(entry.money));
        }
        return sum;
    }

    /** TAccountList: the points, usable (the user's integral, type 0) and still to come (type 1). */
    private static Object points(Call call) {
        Store.User user = call.requireUser();
        Store.ShopBook book = book(call);
        List<Store.BookEntry> entries = of(book.points, call.param("type").equals("1") ? "1" : "0");
        int waiting = sum(of(book.points, "1")).intValue();
        JSONArray list = new JSONArray();
        for (Store.BookEntry entry : page(entries, call, "currentPage")) {
            list.add(new JSONObject(true).fluentPut("account", entry.money).fluentPut("accountTitle", entry.title)
                    .fluentPut("ctime", time(entry.ctime, "yyyy-MM-dd HH:mm")).fluentPut("shoplogo", user.logo));
        }
        return new JSONObject(true).fluentPut("totalAccount", String.valueOf(user.integral + waiting)).fluentPut("canUseTotalAccount", String.valueOf(user.integral))
                .fluentPut("notUseTotalAccount", String.valueOf(waiting)).fluentPut("pageCount", pageCount(entries)).fluentPut("accountList", list);
    }

    /** TScoreList: the performance of the shops under the owner, paid (perType 0) and not yet (1). */
    private static Object performance(Call call) {
        Store.ShopBook book = book(call);
        List<Store.BookEntry> entries = of(book.performance, call.param("perType").equals("1") ? "1" : "0");
        BigDecimal yes = sum(of(book.performance, "0")), no = sum(of(book.performance, "1"));
        JSONArray list = new JSONArray();
        for (Store.BookEntry entry : page(entries, call, "currentPage")) {
            list.add(new JSONObject(true).fluentPut("account", entry.money).fluentPut("shopTitle", entry.from).fluentPut("shopIcon", entry.logo)
                    .fluentPut("ctime", time(entry.ctime, "yyyy-MM-dd HH:mm")));
        }
        return new JSONObject(true).fluentPut("upMessage", "累计业绩" + OrderEndpoints.money(yes.add(no)) + "元，其中" + OrderEndpoints.money(no) + "元待发放")
                .fluentPut("totalPerformance", OrderEndpoints.money(yes.add(no))).fluentPut("yesPerformance", OrderEndpoints.money(yes)).fluentPut("noPerformance", OrderEndpoints.money(no))
                .fluentPut("pageCount", pageCount(entries)).fluentPut("performanceList", list);
    }

    /** Changes the shop's name, WeChat account or main class, whichever the call names. */
    private static Object updateShop(Call call) {
        Store.User user = call.requireUser();
        if (call.params.containsKey("shopname")) {
            if (call.param("shopname").isEmpty()) {
                throw new Failure(400, "店铺名称不能为空");
            }
            user.shopName = call.param("shopname");
        }
        if (call.params.containsKey("shopWechat")) {
            user.shopWechat = call.param("shopWechat");
        }
        if (call.params.containsKey("shopMain")) {
            user.shopMain = call.param("shopMain");
        }
        return new ShopServer.Message("修改成功");
    }
}
