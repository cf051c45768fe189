// Shop server stand-in: the cart's plus, minus and delete, the address book and the coupons (the home dialog's gift, "my coupons", coupons at checkout), per user on the store.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;
import shopserver.ShopServer.Message;

final class CartEndpoints {

    /** The country all provinces of assets/address.db hang from. */
    static final String COUNTRY = "3418";

    private CartEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/cart/inccart", call -> changeNum(call, 1));
        server.add("home/cart/deccart", call -> changeNum(call, -1));
        server.add("home/cart/delcart", CartEndpoints::delCart);
        server.add("home/address/addrlist", CartEndpoints::addrList);
        server.add("home/address/addradd", call -> saveAddress(call, new Store.Address()));
        server.add("home/address/addralter", call -> saveAddress(call, ownAddress(call, call.param("aid"))));
        server.add("home/address/addrremove", CartEndpoints::addrRemove);
        server.add("home/address/setdefault", CartEndpoints::setDefault);
        server.add("home/index/couponreceive", CartEndpoints::couponReceive);
        server.add("home/coupon/getusercentercouponlist", call -> couponList(call, false));
        server.add("home/coupon/getordercouponlist", call -> couponList(call, true));
    }

    private static Store.CartItem cartItem(Call call, Store.User user, String cartId) {
        for (Store.CartItem item : call.store.cart) {
            if (item.cartId.equals(cartId) && item.userMobile.equals(user.mobile)) {
                return item;
            }
        }
        throw new Failure(400, "购物车中没有该商品");
    }

    /** incCart/decCart: the line grows or shrinks by num (the product's step), within its stock and least amount. */
    private static Object changeNum(Call call, int sign) {
        Store.User user = call.requireUser();
        Store.CartItem item = cartItem(call, user, call.param("cartId"));
        Store.Product product = call.store.products.get(item.goodsId);
        int num;
        try {
            num = item.num + sign * Integer.parseInt(call.param("num"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "数量有误");
        }
        if (num > call.store.sku(product, item.skuId).stock) {
            throw new Failure(400, "宝贝的数量不能超过商家库存哦！");
        }
        if (num < Math.max(1, product.minBuy)) {
            throw new Failure(400, "不能再少了哦");
        }
        item.num = num;
        return null;
    }

    /** delCart: cartId is one id or several joined by commas. */
    private static Object delCart(Call call) {
        Store.User user = call.requireUser();
        List<String> ids = Arrays.asList(call.param("cartId").split(","));
        call.store.cart.removeIf(item -> item.userMobile.equals(user.mobile) && ids.contains(item.cartId));
        return null;
    }

    static String regionName(Store store, String id) {
        for (Store.Region region : store.seed.regions) {
            if (region.id.equals(id)) {
                return region.name;
            }
        }
        return null;
    }

    static boolean isChild(Store store, String id, String pid) {
        for (Store.Region region : store.seed.regions) {
            if (region.id.equals(id)) {
                return region.pid.equals(pid);
            }
        }
        return false;
    }

    /** "北京市东城区…": province, city (left out when it has the province's name), district, street. */
    static String addressAll(Store store, Store.Address address) {
        return address.regionName + address.detail;
    }

    /** The user's address of that id; "0" or "" is the default one. Null when the user has none. */
    static Store.Address address(Store store, Store.User user, String id) {
        Store.Address first = null;
        Store.Address chosen = null;
        for (Store.Address address : store.addresses) {
            if (address.userMobile.equals(user.mobile)) {
                if (address.thisId.equals(id)) {
                    return address;
                }
                first = first == null ? address : first;
                chosen = chosen == null && address.isDefault ? address : chosen;
            }
        }
        return chosen != null ? chosen : first;
    }

    private static Store.Address ownAddress(Call call, String id) {
        Store.User user = call.requireUser();
        Store.Address address = address(call.store, user, id);
        if (address == null || !address.thisId.equals(id)) {
            throw new Failure(400, "地址不存在");
        }
        return address;
    }

    private static Object addrList(Call call) {
        Store.User user = call.requireUser();
        JSONArray list = new JSONArray();
        for (Store.Address address : call.store.addresses) {
            if (address.userMobile.equals(user.mobile)) {
                list.add(address.isDefault ? 0 : list.size(), new JSONObject(true)
                        .fluentPut("thisId", address.thisId).fluentPut("consignee", address.consignee)
                        .fluentPut("mobile", address.mobile).fluentPut("address", address.detail)
                        .fluentPut("addressAll", addressAll(call.store, address)).fluentPut("regionName", address.regionName)
                        .fluentPut("regionLv2", address.regionLv2).fluentPut("regionLv3", address.regionLv3)
                        .fluentPut("regionLv4", address.regionLv4).fluentPut("isDefault", address.isDefault ? "1" : "0"));
            }
        }
        return list;
    }

    /** addrAdd / addrAlter: consignee, mobile, address={province, city, district, detail}, isDefault. */
    private static Object saveAddress(Call call, Store.Address address) {
        Store store = call.store;
        Store.User user = call.requireUser();
        String consignee = call.param("consignee");
        String mobile = call.param("mobile");
        JSONObject region = JSON.parseObject(call.param("address").isEmpty() ? "{}" : call.param("address"));
        String province = region.getString("province");
        String city = region.getString("city");
        String district = region.getString("district");
        String detail = region.getString("detail") == null ? "" : region.getString("detail").trim();
        if (consignee.isEmpty()) {
            throw new Failure(400, "请输入收货人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new Failure(400, "不是有效的手机号");
        }
        if (!isChild(store, province, COUNTRY) || !isChild(store, city, province) || !isChild(store, district, city)) {
            throw new Failure(400, "请选择收货人地址");
        }
        if (detail.isEmpty()) {
            throw new Failure(400, "请输入收货人详细地址");
        }
        boolean isNew = address.thisId == null;
        if (isNew) {
            address.thisId = store.newId();
            address.userMobile = user.mobile;
            address.isDefault = address(store, user, "0") == null;
            store.addresses.add(address);
        }
        address.consignee = consignee;
        address.mobile = mobile;
        address.regionLv2 = province;
        address.regionLv3 = city;
        address.regionLv4 = district;
        String provinceName = regionName(store, province);
        String cityName = regionName(store, city);
        address.regionName = provinceName + (provinceName.equals(cityName) ? "" : cityName) + regionName(store, district);
        address.detail = detail;
        if (call.param("isDefault").equals("1")) {
            makeDefault(store, user, address);
        }
        return new Message(isNew ? "添加成功" : "保存成功");
    }

    private static void makeDefault(Store store, Store.User user, Store.Address chosen) {
        for (Store.Address address : store.addresses) {
            if (address.userMobile.equals(user.mobile)) {
                address.isDefault = address == chosen;
            }
        }
    }

    private static Object setDefault(Call call) {
        Store.Address address = ownAddress(call, call.param("aid"));
        makeDefault(call.store, call.user(), address);
        return null;
    }

    /** addrRemove: a removed default passes the default on to the user's next address. */
    private static Object addrRemove(Call call) {
        Store.Address address = ownAddress(call, call.param("aid"));
        call.store.addresses.remove(address);
        Store.Address next = address(call.store, call.user(), "0");
        if (address.isDefault && next != null) {
            next.isDefault = true;
        }
        return null;
    }

    /** The coupon kinds the home dialog still has for this user. */
    static List<Store.CouponKind> couponsToReceive(Store store, Store.User user) {
        List<Store.CouponKind> kinds = new ArrayList<>();
        if (user == null) {
            return kinds;
        }
        kinds.addAll(store.seed.couponKinds);
        for (Store.Coupon coupon : store.coupons) {
            if (coupon.userMobile.equals(user.mobile)) {
                kinds.removeIf(kind -> kind.id.equals(coupon.scenesId));
            }
        }
        return kinds;
    }

    private static Object couponReceive(Call call) {
        Store.User user = call.requireUser();
        List<Store.CouponKind> kinds = couponsToReceive(call.store, user);
        if (kinds.isEmpty()) {
            throw new Failure(400, "您已领取过优惠券");
        }
        for (Store.CouponKind kind : kinds) {
            Store.Coupon coupon = new Store.Coupon();
            coupon.couponId = call.store.newId();
            coupon.scenesId = kind.id;
            coupon.userMobile = user.mobile;
            coupon.validTo = System.currentTimeMillis() / 1000 + kind.days * 86400L;
            call.store.coupons.add(coupon);
        }
        return new Message("领取成功，已放入我的优惠券");
    }

    static Store.CouponKind kind(Store store, String id) {
        for (Store.CouponKind kind : store.seed.couponKinds) {
            if (kind.id.equals(id)) {
                return kind;
            }
        }
        return null;
    }

    /** The user's coupons, past ones marked expired (3). */
    static List<Store.Coupon> coupons(Store store, Store.User user) {
        List<Store.Coupon> list = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        for (Store.Coupon coupon : store.coupons) {
            if (coupon.userMobile.equals(user.mobile)) {
                if (coupon.status == 0 && coupon.validTo < now) {
                    coupon.status = 3;
                }
                list.add(coupon);
            }
        }
        return list;
    }

    static boolean usable(Store store, Store.Coupon coupon, BigDecimal goods) {
        return coupon.status == 0 && goods.compareTo(new BigDecimal(kind(store, coupon.scenesId).useMoney)) >= 0;
    }

    /** The coupons of redPacketStr ("scenesId_couponId-..."); each must be the user's and usable on these goods. */
    static List<Store.Coupon> chosenCoupons(Store store, Store.User user, String redPacketStr, BigDecimal goods) {
        List<Store.Coupon> chosen = new ArrayList<>();
        List<String> wanted = Arrays.asList(redPacketStr.split("-"));
        for (Store.Coupon coupon : coupons(store, user)) {
            if (wanted.contains(coupon.scenesId + "_" + coupon.couponId)) {
                if (!usable(store, coupon, goods)) {
                    throw new Failure(400, "优惠券不可用");
                }
                chosen.add(coupon);
            }
        }
        return chosen;
    }

    static BigDecimal couponMoney(Store store, List<Store.Coupon> coupons) {
        BigDecimal money = BigDecimal.ZERO;
        for (Store.Coupon coupon : coupons) {
            money = money.add(new BigDecimal(kind(store, coupon.scenesId).money));
        }
        return money;
    }

    /**
     * G<CouponModel>. "My coupons": type 1 usable, type 0 used or expired. At checkout: type 1 those usable on
     * goodsIds (selected when in redPacketStr), type 0 the rest, leaving out those in redPacketStr.
     */
    private static Object couponList(Call call, boolean forOrder) {
        Store store = call.store;
        Store.User user = call.requireUser();
        boolean usableTab = call.param("type").equals("1");
        BigDecimal goods = forOrder ? OrderEndpoints.goodsTotal(OrderEndpoints.parse(store, call.param("goodsIds"), "0")) : null;
        List<String> picked = Arrays.asList(call.param("redPacketStr").split("-"));
        JSONArray list = new JSONArray();
        for (Store.Coupon coupon : coupons(store, user)) {
            Store.CouponKind kind = kind(store, coupon.scenesId);
            String key = coupon.scenesId + "_" + coupon.couponId;
            boolean usable = forOrder ? usable(store, coupon, goods) : coupon.status == 0;
            if (usable != usableTab || (forOrder && !usableTab && picked.contains(key))) {
                continue;
            }
            list.add(new JSONObject(true).fluentPut("couponId", coupon.couponId).fluentPut("scenesId", coupon.scenesId)
                    .fluentPut("money", kind.money).fluentPut("useMoney", kind.useMoney).fluentPut("range", kind.range)
                    .fluentPut("validate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(coupon.validTo * 1000)) + "前有效")
                    .fluentPut("status", String.valueOf(coupon.status))
                    .fluentPut("selected", forOrder && usableTab && picked.contains(key) ? "1" : "0"));
        }
        return new JSONObject(true).fluentPut("couponList", list);
    }
}
