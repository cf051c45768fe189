// Shop server stand-in: a product's page (detail, spike detail, SKUs, add to cart, cart count), favourites and reviews.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class ProductEndpoints {

    /** Recommended products on a product's page. */
    static final int RECOMMEND_COUNT = 6;

    private ProductEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/product/productdetailnew", call -> detail(call, product(call.store, call.param("id")), null));
        server.add("home/product/spikeproductdetail", ProductEndpoints::spikeDetail);
        server.add("home/product/spikeremind", ProductEndpoints::spikeRemind);
        server.add("home/cart/addtocart", ProductEndpoints::addToCart);
        server.add("home/cart/getcartnum", call -> {
            Store.User user = call.requireUser();
            int num = 0;
            for (Store.CartItem item : call.store.cart) {
                num += item.userMobile.equals(user.mobile) ? item.num : 0;
            }
            return num;
        });
        server.add("home/collect/iscollect", call -> {
            Store.Favourite favourite = favourite(call.store, call.requireUser(), call.param("itemId"));
            return favourite == null ? "0" : favourite.id;
        });
        server.add("home/collect/addcollect", ProductEndpoints::addCollect);
        server.add("home/collect/cancelcollect", call -> cancelCollect(call, call.param("collectId")));
        server.add("home/collect/cancelcollectmore", call -> cancelCollect(call, call.param("cids")));
        server.add("home/collect/collect", ProductEndpoints::collectList);
        server.add("home/evaluate/lists", ProductEndpoints::reviews);
    }

    static Store.Product product(Store store, String id) {
        Store.Product product = store.products.get(id);
        if (product == null) {
            throw new Failure(400, "商品不存在");
        }
        return product;
    }

    /** A price as the user's level pays it: a VIP pays the VIP discount off the member price. */
    static String levelPrice(Store.Product product, String price, Store.User user) {
        if (user == null || user.levelId.equals("0")) {
            return price;
        }
        BigDecimal discount = new BigDecimal(product.memberPrice).subtract(new BigDecimal(product.vipPrice));
        return new BigDecimal(price).subtract(discount).max(BigDecimal.ZERO).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The attribute values of a SKU, one per group. */
    static List<String> values(Store.Product product, Store.Sku sku) {
        List<String> values = Arrays.asList(sku.spec.trim().split("\\s+"));
        return product.attrs.size() == values.size() ? values : Arrays.asList(sku.spec);
    }

    /** W<Product>: goods, SKU groups (skus) and combinations (skuArr), share, recommendations, latest review. */
    static JSONObject detail(Call call, Store.Product product, Store.SpikeGoods spikeGoods) {
        Store store = call.store;
        Store.User user = call.user();
        if (!product.onShelf) {
            throw new Failure(400, "商品已下架");
        }
        Store.Shop shop = store.shop(product.shopId);
        String description = product.description == null ? "" : product.description;
        String memberPrice = spikeGoods == null ? levelPrice(product, product.memberPrice, user) : spikeGoods.price;
        JSONObject goods = new JSONObject(true)
                .fluentPut("goodsId", product.id).fluentPut("thisId", product.id)
                .fluentPut("goodsName", product.name)
                .fluentPut("imgs", product.images)
                .fluentPut("memberPrice", memberPrice)
                .fluentPut("marketPrice", spikeGoods == null ? product.marketPrice : product.memberPrice)
                .fluentPut("basePrice", product.memberPrice)
                .fluentPut("changeMemberPrice", product.vipPrice)
                .fluentPut("isShowChangeMemberPrice", spikeGoods == null && (user == null || user.levelId.equals("0")) ? "1" : "0")
                .fluentPut("defaultSubGoodsID", product.skus.get(0).id)
                .fluentPut("desc", description).fluentPut("description", description)
                .fluentPut("previewUrl", "http://api.mall.example/Home/Shop/preview/goodsId/" + product.id)
                .fluentPut("mfrsId", shop.id).fluentPut("mfrsLogo", shop.logo).fluentPut("shopName", shop.shopName)
                .fluentPut("brandId", product.brandId).fluentPut("categoryId", product.categoryId)
                .fluentPut("stock", String.valueOf(spikeGoods == null ? product.stock() : spikeGoods.stock))
                .fluentPut("saleNum", String.valueOf(product.sales)).fluentPut("sellNum", String.valueOf(product.sales))
                .fluentPut("minBuy", String.valueOf(product.minBuy)).fluentPut("mulBuy", String.valueOf(product.mulBuy))
                .fluentPut("multipleMsg", product.multipleMsg)
                .fluentPut("isPresell", product.isPresell)
                .fluentPut("giftStime", "60").fluentPut("giftEtime", String.valueOf(GiftEndpoints.GIFT_TIME));
        if (product.isPresell.equals("1")) {
            goods.fluentPut("presellEnd", product.presellEnd).fluentPut("presellNow", String.valueOf(System.currentTimeMillis() / 1000));
        }

        // Groups: subId 1.. in attribute order; each value an id unique in the product, so "id-id" keys name a combination.
        List<String> names = product.attrs.isEmpty() ? Arrays.asList("规格") : product.attrs;
        List<Map<String, Integer>> ids = new ArrayList<>();
        JSONArray groups = new JSONArray();
        int nextId = 1;
        for (int g = 0; g < names.size(); g++) {
            Map<String, Integer> groupIds = new LinkedHashMap<>();
            JSONArray skuValues = new JSONArray();
            for (Store.Sku sku : product.skus) {
                String value = values(product, sku).get(g);
                if (!groupIds.containsKey(value)) {
                    groupIds.put(value, nextId);
                    skuValues.add(new JSONObject(true).fluentPut("skuId", String.valueOf(nextId++)).fluentPut("skuValue", value));
                }
            }
            ids.add(groupIds);
            groups.add(new JSONObject(true).fluentPut("subId", g + 1).fluentPut("subValue", names.get(g)).fluentPut("skuValues", skuValues));
        }
        JSONArray skuArr = new JSONArray();
        for (Store.Sku sku : product.skus) {
            List<String> values = values(product, sku);
            StringBuilder key = new StringBuilder();
            for (int g = 0; g < values.size(); g++) {
                key.append(g == 0 ? "" : "-").append(ids.get(g).get(values.get(g)));
            }
            skuArr.add(new JSONObject(true)
                    .fluentPut("skuIds", key.toString())
                    .fluentPut("subGoodsId", sku.id)
                    .fluentPut("price", spikeGoods == null ? levelPrice(product, sku.price, user) : spikeGoods.price)
                    .fluentPut("realStock", String.valueOf(spikeGoods == null ? sku.stock : Math.min(sku.stock, spikeGoods.stock)))
                    .fluentPut("onceMaxNum", String.valueOf(product.onceMaxNum))
                    .fluentPut("subImg", product.images.get(0))
                    .fluentPut("isPresell", product.isPresell)
                    .fluentPut("presellTime", product.presellTime));
        }

        JSONArray recommend = new JSONArray();
        for (Store.Product other : store.shelf()) {
            if (recommend.size() < RECOMMEND_COUNT && !other.id.equals(product.id)) {
                recommend.add(new JSONObject(true).fluentPut("goodsImage", other.images.get(0)).fluentPut("goodsName", other.name)
                        .fluentPut("isPresell", other.isPresell).fluentPut("memberPrice", levelPrice(other, other.memberPrice, user))
                        .fluentPut("mainGoodsId", other.id));
            }
        }

        JSONArray evaluate = new JSONArray();
        List<Store.Review> reviews = reviewsOf(store, product.id, 0);
        if (!reviews.isEmpty()) {
            JSONObject latest = review(reviews.get(0));
            evaluate.add(latest.fluentPut("countEvaluate", String.valueOf(reviews.size()))
                    .fluentPut("wellB", String.valueOf(reviewsOf(store, product.id, 1).size() * 100 / reviews.size())));
        }
        return new JSONObject(true)
                .fluentPut("goods", goods)
                .fluentPut("skus", groups)
                .fluentPut("skuArr", skuArr)
                .fluentPut("share", new JSONObject(true).fluentPut("from", product.name).fluentPut("title", product.name)
                        .fluentPut("shareWord", product.subName == null ? product.name : product.subName)
                        .fluentPut("content", product.subName == null ? product.name : product.subName)
                        .fluentPut("url", "http://api.mall.example/Home/Goods/detail/id/" + product.id)
                        .fluentPut("img", product.images.get(0)))
                .fluentPut("recommend", recommend)
                .fluentPut("evaluate", evaluate);
    }

    /** W<Product> of a spike item: the spike price and stock, and the session's state and times (unix seconds, today). */
    private static Object spikeDetail(Call call) {
        String spikeId = call.param("spikeId");
        String goodsId = call.param("goodsId");
        for (Store.Spike spike : call.store.seed.spikes) {
            for (Store.SpikeGoods goods : spike.goods) {
                if (spike.id.equals(spikeId) && goods.goodsId.equals(goodsId)) {
                    Calendar day = Calendar.getInstance();
                    day.set(Calendar.MINUTE, 0);
                    day.set(Calendar.SECOND, 0);
                    day.set(Calendar.HOUR_OF_DAY, spike.startHour);
                    long start = day.getTimeInMillis() / 1000;
                    JSONObject detail = detail(call, product(call.store, goodsId), goods);
                    return detail.fluentPut("shareInfo", spikeId + "_" + goodsId)
                            .fluentPut("spike", new JSONObject(true)
                                    .fluentPut("spikeId", spike.id).fluentPut("spikeTitle", spike.title)
                                    .fluentPut("spikeStatus", HomeEndpoints.spikeStatus(spike))
                                    .fluentPut("startTime", String.valueOf(start))
                                    .fluentPut("endTime", String.valueOf(start + (spike.endHour - spike.startHour) * 3600L))
                                    .fluentPut("alreadySoldNum", String.valueOf(goods.total - goods.stock))
                                    .fluentPut("surplusNum", String.valueOf(goods.stock)));
                }
            }
        }
        throw new Failure(400, "秒杀商品不存在");
    }

    private static Object spikeRemind(Call call) {
        Store.User user = call.requireUser();
        spikeDetail(call);
        if (!call.store.spikeReminds.add(user.mobile + "/" + call.param("spikeId") + "/" + call.param("goodsId"))) {
            throw new Failure(400, "已设置过提醒");
        }
        return null;
    }

    /** Puts num of the SKU into the user's cart (adding to its line), within the product's rules and the stock. */
    private static Object addToCart(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        Store.Product product = product(store, call.param("mainGoodsId"));
        Store.Sku sku = store.sku(product, call.param("subGoodsId"));
        int num;
        try {
            num = Integer.parseInt(call.param("num"));
        } catch (NumberFormatException e) {
            throw new Failure(400, "购买数量有误");
        }
        if (sku == null || !product.onShelf) {
            throw new Failure(400, "商品已下架");
        }
        if (product.isPresell.equals("1")) {
            throw new Failure(400, "预售商品不能加入购物车");
        }
        if (num < product.minBuy) {
            throw new Failure(400, "最少购买" + product.minBuy + "件");
        }
        if (num % product.mulBuy != 0) {
            throw new Failure(400, product.multipleMsg.isEmpty() ? "购买数量须为" + product.mulBuy + "的倍数" : product.multipleMsg);
        }
        if (product.onceMaxNum > 0 && num > product.onceMaxNum) {
            throw new Failure(400, "每次最多购买" + product.onceMaxNum + "件");
        }
        Store.CartItem line = null;
        for (Store.CartItem item : store.cart) {
            if (item.userMobile.equals(user.mobile) && item.skuId.equals(sku.id)) {
                line = item;
            }
        }
        if ((line == null ? 0 : line.num) + num > sku.stock) {
            throw new Failure(400, "库存不足");
        }
        if (line == null) {
            line = new Store.CartItem();
            line.cartId = store.newId();
            line.userMobile = user.mobile;
            line.goodsId = product.id;
            line.skuId = sku.id;
            store.cart.add(line);
        }
        line.num += num;
        return null;
    }

    static Store.Favourite favourite(Store store, Store.User user, String skuId) {
        for (Store.Favourite favourite : store.favourites) {
            if (favourite.userMobile.equals(user.mobile) && favourite.skuId.equals(skuId)) {
                return favourite;
            }
        }
        return null;
    }

    /** Favourites the SKUs (itemId: one id, or ids joined by commas from the cart); one SKU answers its collectId. */
    private static Object addCollect(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        String[] skuIds = call.param("itemId").split(",");
        String id = null;
        for (String skuId : skuIds) {
            Store.Favourite favourite = favourite(store, user, skuId.trim());
            if (favourite == null) {
                favourite = new Store.Favourite();
                for (Store.Product product : store.products.values()) {
                    favourite.goodsId = store.sku(product, skuId.trim()) == null ? favourite.goodsId : product.id;
                }
                if (favourite.goodsId == null) {
                    throw new Failure(400, "商品不存在");
                }
                favourite.id = store.newId();
                favourite.userMobile = user.mobile;
                favourite.skuId = skuId.trim();
                store.favourites.add(favourite);
            }
            id = favourite.id;
        }
        return skuIds.length == 1 ? id : new ShopServer.Message("已移入收藏夹");
    }

    /** Takes the user's favourites with these collectIds (joined by commas) off the list. */
    private static Object cancelCollect(Call call, String collectIds) {
        Store.User user = call.requireUser();
        List<String> ids = Arrays.asList(collectIds.split(","));
        Iterator<Store.Favourite> it = call.store.favourites.iterator();
        while (it.hasNext()) {
            Store.Favourite favourite = it.next();
            if (favourite.userMobile.equals(user.mobile) && ids.contains(favourite.id)) {
                it.remove();
            }
        }
        return null;
    }

    /** W<Collect>: the user's favourites, newest first, a page at a time. */
    private static Object collectList(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        List<Store.Favourite> mine = new ArrayList<>();
        for (Store.Favourite favourite : store.favourites) {
            if (favourite.userMobile.equals(user.mobile)) {
                mine.add(0, favourite);
            }
        }
        int page = HomeEndpoints.pageParam(call, "page");
        int pageSize = call.param("pageSize").isEmpty() ? 10 : HomeEndpoints.pageParam(call, "pageSize");
        JSONArray goods = new JSONArray();
        for (Store.Favourite favourite : HomeEndpoints.page(mine, page, pageSize)) {
            Store.Product product = store.products.get(favourite.goodsId);
            goods.add(new JSONObject(true)
                    .fluentPut("thisId", favourite.id)
                    .fluentPut("goodsId", product.id)
                    .fluentPut("goodsName", product.name)
                    .fluentPut("imgs", product.images.get(0))
                    .fluentPut("marketPrice", product.marketPrice)
                    .fluentPut("memberPrice", levelPrice(product, store.sku(product, favourite.skuId).price, user))
                    .fluentPut("stock", String.valueOf(store.sku(product, favourite.skuId).stock))
                    .fluentPut("status", product.onShelf ? "1" : "0")
                    .fluentPut("statusStr", product.onShelf ? "销售中" : "已下架"));
        }
        return new JSONObject(true)
                .fluentPut("currentPage", String.valueOf(page))
                .fluentPut("pageCount", String.valueOf(HomeEndpoints.pageCount(mine.size(), pageSize)))
                .fluentPut("goods", goods);
    }

    /** A product's reviews, newest first; type 1 good (4-5 stars), 2 medium (3), 3 bad (1-2), else all. */
    static List<Store.Review> reviewsOf(Store store, String goodsId, int type) {
        List<Store.Review> list = new ArrayList<>();
        for (Store.Review review : store.seed.reviews) {
            int kind = review.score >= 4 ? 1 : review.score == 3 ? 2 : 3;
            if (review.goodsId.equals(goodsId) && (type == 0 || type == kind)) {
                list.add(review);
            }
        }
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    static JSONObject review(Store.Review review) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        return new JSONObject(true)
                .fluentPut("content", review.content)
                .fluentPut("ctime", day.format(new Date(review.time * 1000)))
                .fluentPut("buyTime", day.format(new Date(review.buyTime * 1000)))
                .fluentPut("scoring", String.valueOf(review.score))
                .fluentPut("images", review.images)
                .fluentPut("reply", review.reply)
                .fluentPut("shoplogo", review.logo)
                .fluentPut("shopname", review.name);
    }

    /** G<TGetEvaluateList>: the counts by kind and a page of the reviews of one kind. */
    private static Object reviews(Call call) {
        Store store = call.store;
        String goodsId = product(store, call.param("mainGoodsId")).id;
        int type = call.param("type").isEmpty() ? 0 : HomeEndpoints.pageParam(call, "type");
        int page = HomeEndpoints.pageParam(call, "currentPage");
        int pageSize = call.param("pageSize").isEmpty() ? 10 : HomeEndpoints.pageParam(call, "pageSize");
        int all = reviewsOf(store, goodsId, 0).size();
        int good = reviewsOf(store, goodsId, 1).size();
        List<Store.Review> shown = reviewsOf(store, goodsId, type);
        JSONArray list = new JSONArray();
        for (Store.Review review : HomeEndpoints.page(shown, page, pageSize)) {
            list.add(review(review));
        }
        return new JSONObject(true)
                .fluentPut("countEvaluate", String.valueOf(all))
                .fluentPut("wellB", String.valueOf(all == 0 ? 100 : good * 100 / all))
                .fluentPut("wellNum", String.valueOf(good))
                .fluentPut("mediumNum", String.valueOf(reviewsOf(store, goodsId, 2).size()))
                .fluentPut("badNum", String.valueOf(reviewsOf(store, goodsId, 3).size()))
                .fluentPut("pageCount", String.valueOf(HomeEndpoints.pageCount(shown.size(), pageSize)))
                .fluentPut("currentPage", String.valueOf(page))
                .fluentPut("evaluateList", list);
    }
}
