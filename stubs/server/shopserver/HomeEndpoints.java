// Shop server stand-in: the endpoints on the way from the splash into MainActivity (ads, home page, hot goods, brands, categories, cart list, version).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

/**
 * Serves the JSON for the app's start-up and home screens: splash ads, the version check, the home
 * page, more hot goods, brand tabs, categories, a brand's or category's goods, and the cart list.
 * `register` binds each path to a handler. Each handler reads `call.store` and returns a JSON
 * array or object, or throws `Failure` with status 400 when there is nothing to show. The shared
 * paging helpers clamp a bad or missing page number to 1 and cut a list into fixed-size pages;
 * `hotGoods` and `goodsPage` reuse them. Spike status comes from the local clock hour, so the home
 * page's spike sessions change during the day. `cartList` requires a user and keeps only that
 * user's items, grouped by shop in first-seen order. It sums price times quantity, rounded half-up
 * to two decimals, and recommends up to six shelf products not already in the cart.
 */
final class HomeEndpoints {

    /** Hot goods per page on the home page and in hotMore. */
    static final int HOT_PAGE_SIZE = 6;
    /** Recommendations under the cart. */
    static final int RECOMMEND_COUNT = 6;

    private HomeEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/version/getadinfo", HomeEndpoints::splashAds);
        server.add("home/version/index", HomeEndpoints::version);
        server.add("home/index/index", HomeEndpoints::homeIndex);
        server.add("home/index/hotmore", call -> new JSONObject().fluentPut("hotGoods", hotGoods(call.store, pageParam(call, "page"))));
        server.add("home/index/brandlist", HomeEndpoints::brandTabs);
        server.add("home/index/getcategory", HomeEndpoints::categories);
        server.add("home/product/getbrandgoodslist", HomeEndpoints::brandGoods);
        server.add("home/cart/cartlist", HomeEndpoints::cartList);
    }

    static int pageParam(Call call, String name) {
        try {
            return Math.max(1, Integer.parseInt(call.param(name)));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static int pageCount(int total, int pageSize) {
        return (total + pageSize - 1) / pageSize;
    }

    static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = Math.min(list.size(), (page - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    /** HomeProduct: one product in a list. */
    static JSONObject homeProduct(Store.Product product) {
        JSONArray labels = new JSONArray();
        for (Store.Label label : product.labels) {
            labels.add(new JSONObject(true).fluentPut("content", label.content).fluentPut("bgColor", label.bgColor));
        }
        return new JSONObject(true)
                .fluentPut("goodsId", product.id)
                .fluentPut("goodsName", product.name)
                .fluentPut("subGoodsName", product.subName == null ? "" : product.subName)
                .fluentPut("picSrc", product.images.get(0))
                .fluentPut("marketPrice", product.marketPrice)
                .fluentPut("memberPrice", product.memberPrice)
                .fluentPut("changeMemberPrice", product.vipPrice)
                .fluentPut("sales", String.valueOf(product.sales))
                .fluentPut("rcdMemo", product.memo == null ? "" : product.memo)
                .fluentPut("labelInfo", labels);
    }

    /** G<GetAdinfoModel>: the splash ads; a goods ad only while its product is on the shelf. */
    private static Object splashAds(Call call) {
        JSONArray ads = new JSONArray();
        for (Store.SplashAd ad : call.store.seed.splashAds) {
            if (ad.type.equals("1")) {
                Store.Product product = call.store.products.get(ad.typeInfo);
                if (product == null || !product.onShelf) {
                    continue;
                }
            }
            ads.add(new JSONObject(true).fluentPut("img", ad.img).fluentPut("type", ad.type)
                    .fluentPut("typeInfo", ad.typeInfo).fluentPut("iosTypeInfo", ad.typeInfo));
        }
        if (ads.isEmpty()) {
            throw new Failure(400, "暂无广告");
        }
        return ads;
    }

    /** The newest release of the app (the update check). */
    private static Object version(Call call) {
        Store.Version version = call.store.seed.version;
        return new JSONObject(true)
                .fluentPut("versionCode", version.versionCode)
                .fluentPut("versionName", version.versionName)
                .fluentPut("url", version.url)
                .fluentPut("content", version.content)
                .fluentPut("isForce", version.isForce);
    }

    /** hotGoods{hotTitle, page{currentPage, pageCount}, info[HomeProduct]}: the shelf, best sellers first. */
    static JSONObject hotGoods(Store store, int page) {
        List<Store.Product> shelf = store.shelf();
        JSONArray info = new JSONArray();
        for (Store.Product product : page(shelf, page, HOT_PAGE_SIZE)) {
            info.add(homeProduct(product));
        }
        return new JSONObject(true)
                .fluentPut("hotTitle", store.seed.hotTitle)
                .fluentPut("page", new JSONObject(true)
                        .fluentPut("currentPage", String.valueOf(page))
                        .fluentPut("pageCount", String.valueOf(pageCount(shelf.size(), HOT_PAGE_SIZE))))
                .fluentPut("info", info);
    }

    /** W<HomeData>: banners, buttons, spike sessions, new goods, hot goods. */
    private static Object homeIndex(Call call) {
        Store store = call.store;
        Store.User user = call.user();
        long now = System.currentTimeMillis() / 1000;

        JSONArray banners = new JSONArray();
        for (Store.Banner banner : store.seed.banners) {
            banners.add(new JSONObject(true).fluentPut("type", banner.type).fluentPut("url", banner.url)
                    .fluentPut("name", banner.name).fluentPut("picSrc", banner.image));
        }
        JSONArray buttons = new JSONArray();
        for (Store.HomeButton button : store.seed.homeButtons) {
            buttons.add(new JSONObject(true).fluentPut("type", button.type).fluentPut("url", button.url).fluentPut("name", button.name));
        }

        JSONArray newGoodsData = new JSONArray();
        for (Store.Product product : store.products.values()) {
            if (product.isNew && product.onShelf) {
                newGoodsData.add(new JSONObject(true).fluentPut("goodsId", product.id).fluentPut("goodsName", product.name)
                        .fluentPut("img", product.images.get(0)).fluentPut("memberPrice", product.memberPrice));
            }
        }
        Store.Ad newAd = store.seed.newGoodsAd;
        JSONObject newGoods = new JSONObject(true)
                .fluentPut("isShow", newGoodsData.isEmpty() ? "0" : "1")
                .fluentPut("adImg", newAd.image)
                .fluentPut("adTitle", newAd.title)
                .fluentPut("adType", "2")
                .fluentPut("adInfo", newGoodsData.isEmpty() ? "" : newGoodsData.getJSONObject(0).getString("goodsId"))
                .fluentPut("isCountdown", "0")
                .fluentPut("startTime", String.valueOf(now))
                .fluentPut("serviceTime", String.valueOf(now))
                .fluentPut("goodsData", newGoodsData);

        Store.Ad homeAd = store.seed.homeAd;
        Store.Level level = store.level(user == null ? "0" : user.levelId);
        return new JSONObject(true)
                .fluentPut("banner", banners)
                .fluentPut("adVer", buttons)
                .fluentPut("showCoupon", CartEndpoints.couponsToReceive(store, user).isEmpty() ? "0" : "1")
                .fluentPut("adInfo", new JSONObject(true).fluentPut("adPathImg", homeAd.image).fluentPut("url", homeAd.url)
                        .fluentPut("title", homeAd.title).fluentPut("isNeedLogin", homeAd.isNeedLogin))
                .fluentPut("hotGoods", hotGoods(store, 1))
                .fluentPut("newGoods", newGoods)
                .fluentPut("levelId", Integer.parseInt(level.id))
                .fluentPut("spikeInfo", spikeInfo(store))
                .fluentPut("spikeShare", new JSONObject(true).fluentPut("from", "限时秒杀")
                        .fluentPut("shareWord", "今日秒杀，好物低至" + lowestSpikePrice(store) + "元")
                        .fluentPut("img", store.seed.banners.isEmpty() ? newAd.image : store.seed.banners.get(0).image)
                        .fluentPut("url", "http://api.mall.example/Home/Spike/index"))
                .fluentPut("taskInfo", TaskEndpoints.taskInfo(store, user));
    }

    /** Spike status by today's hour: 0 ended, 1 running, 2 upcoming. */
    static int spikeStatus(Store.Spike spike) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour < spike.startHour ? 2 : hour < spike.endHour ? 1 : 0;
    }

    private static String lowestSpikePrice(Store store) {
        BigDecimal lowest = null;
        for (Store.Spike spike : store.seed.spikes) {
            for (Store.SpikeGoods goods : spike.goods) {
                BigDecimal price = new BigDecimal(goods.price);
                lowest = lowest == null || price.compareTo(lowest) < 0 ? price : lowest;
            }
        }
        return lowest == null ? "0" : lowest.toPlainString();
    }

    /** spikeInfo[]: the sessions; isCheck "1" on the running one, else the next, else the last. */
    private static JSONArray spikeInfo(Store store) {
        JSONArray sessions = new JSONArray();
        int checked = -1;
        List<Store.Spike> spikes = store.seed.spikes;
        for (int i = 0; i < spikes.size() && checked < 0; i++) {
            if (spikeStatus(spikes.get(i)) == 1) {
                checked = i;
            }
        }
        for (int i = 0; i < spikes.size() && checked < 0; i++) {
            if (spikeStatus(spikes.get(i)) == 2) {
                checked = i;
            }
        }
        if (checked < 0) {
            checked = spikes.size() - 1;
        }
        String[] statusInfo = {"已结束", "抢购中", "即将开始"};
        for (int i = 0; i < spikes.size(); i++) {
            Store.Spike spike = spikes.get(i);
            JSONArray goodsInfo = new JSONArray();
            for (Store.SpikeGoods goods : spike.goods) {
                Store.Product product = store.products.get(goods.goodsId);
                goodsInfo.add(new JSONObject(true)
                        .fluentPut("goodsId", product.id)
                        .fluentPut("goodsName", product.name)
                        .fluentPut("goodImg", product.images.get(0))
                        .fluentPut("realStock", String.valueOf(goods.stock))
                        .fluentPut("totalStock", String.valueOf(goods.total))
                        .fluentPut("memberPrice", goods.price)
                        .fluentPut("marketPrice", product.memberPrice));
            }
            int status = spikeStatus(spike);
            sessions.add(new JSONObject(true)
                    .fluentPut("spikeId", spike.id)
                    .fluentPut("spikeTitle", spike.title)
                    .fluentPut("spikeStatus", String.valueOf(status))
                    .fluentPut("statusInfo", statusInfo[status])
                    .fluentPut("isCheck", i == checked ? "1" : "0")
                    .fluentPut("goodsInfo", goodsInfo));
        }
        return sessions;
    }

    /** G<TabData>: one home tab per brand (url = brandId). */
    private static Object brandTabs(Call call) {
        JSONArray tabs = new JSONArray();
        for (Store.Brand brand : call.store.seed.brands) {
            tabs.add(new JSONObject(true).fluentPut("title", brand.name).fluentPut("url", brand.id));
        }
        return tabs;
    }

    /** G<CategoryBean>: the top categories. */
    private static Object categories(Call call) {
        JSONArray list = new JSONArray();
        for (Store.Category category : call.store.seed.categories) {
            list.add(new JSONObject(true).fluentPut("thisId", category.id).fluentPut("categoryName", category.name)
                    .fluentPut("cateImage", category.image));
        }
        return list;
    }

    /** G<HomeBrand>: a brand's goods on the shelf, optionally of one category, a page at a time; brand "0" is all the category's brands. */
    private static Object brandGoods(Call call) {
        String brandId = call.param("brandId");
        String cateId = call.param("cateId");
        Store.Brand brand = call.store.brand(brandId);
        Store.Category category = call.store.category(cateId);
        if (brand == null && !(brandId.equals("0") && category != null)) {
            throw new Failure(400, "品牌不存在");
        }
        List<Store.Product> goods = new ArrayList<>();
        for (Store.Product product : call.store.shelf()) {
            if ((brand == null || product.brandId.equals(brand.id)) && (cateId.isEmpty() || cateId.equals("0") || cateId.equals(product.categoryId))) {
                goods.add(product);
            }
        }
        return brand == null ? goodsPage(call, goods, category.name, category.image) : goodsPage(call, goods, brand.name, brand.logo);
    }

    /** HomeBrand's data: one page (params page, pageSize) of the goods under a title and logo. */
    static JSONObject goodsPage(Call call, List<Store.Product> goods, String title, String logo) {
        int page = pageParam(call, "page");
        int pageSize = call.param("pageSize").isEmpty() ? 10 : pageParam(call, "pageSize");
        JSONArray list = new JSONArray();
        for (Store.Product product : page(goods, page, pageSize)) {
            list.add(homeProduct(product));
        }
        return new JSONObject(true)
                .fluentPut("brandTitle", title)
                .fluentPut("brandLogo", logo)
                .fluentPut("goodsId", "")
                .fluentPut("currentPage", page)
                .fluentPut("pageCount", pageCount(goods.size(), pageSize))
                .fluentPut("goods", list);
    }

    /** W<ShopCart>: the user's cart by shop, its totals, and recommendations not in it. */
    private static Object cartList(Call call) {
        Store store = call.store;
        Store.User user = call.requireUser();
        Map<String, JSONArray> byShop = new LinkedHashMap<>();
        List<String> inCart = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        int amount = 0;
        for (Store.CartItem item : store.cart) {
            if (!item.userMobile.equals(user.mobile)) {
                continue;
            }
            Store.Product product = store.products.get(item.goodsId);
            Store.Sku sku = store.sku(product, item.skuId);
            inCart.add(product.id);
            total = total.add(new BigDecimal(sku.price).multiply(BigDecimal.valueOf(item.num)));
            amount += item.num;
            JSONArray goods = byShop.get(product.shopId);
            if (goods == null) {
                goods = new JSONArray();
                byShop.put(product.shopId, goods);
            }
            goods.add(new JSONObject(true)
                    .fluentPut("cartId", item.cartId)
                    .fluentPut("goodsId", product.id)
                    .fluentPut("subGoodsId", sku.id)
                    .fluentPut("price", sku.price)
                    .fluentPut("goodsName", product.name)
                    .fluentPut("stock", String.valueOf(sku.stock))
                    .fluentPut("activeStock", String.valueOf(sku.stock))
                    .fluentPut("realStock", String.valueOf(sku.stock))
                    .fluentPut("buyNum", String.valueOf(item.num))
                    .fluentPut("imgs", product.images.get(0))
                    .fluentPut("skuStr", sku.spec)
                    .fluentPut("goodStatus", 1)
                    .fluentPut("isDown", product.onShelf ? 1 : 0)
                    .fluentPut("minBuy", product.minBuy)
                    .fluentPut("mulBuy", product.mulBuy)
                    .fluentPut("multipleMsg", product.multipleMsg));
        }
        JSONArray shopList = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : byShop.entrySet()) {
            Store.Shop shop = store.shop(entry.getKey());
            shopList.add(new JSONObject(true)
                    .fluentPut("mfrsInfo", new JSONObject(true)
                            .fluentPut("mfrsId", shop.id)
                            .fluentPut("company", shop.company)
                            .fluentPut("shopName", shop.shopName)
                            .fluentPut("fee", shop.fee)
                            .fluentPut("fullPacketMail", shop.fullPacketMail)
                            .fluentPut("companyLogo", shop.logo))
                    .fluentPut("goodList", entry.getValue()));
        }
        JSONArray recommend = new JSONArray();
        for (Store.Product product : store.shelf()) {
            if (recommend.size() < RECOMMEND_COUNT && !inCart.contains(product.id)) {
                recommend.add(new JSONObject(true)
                        .fluentPut("goodsImage", product.images.get(0))
                        .fluentPut("goodsName", product.name)
                        .fluentPut("isPresell", "0")
                        .fluentPut("memberPrice", product.memberPrice)
                        .fluentPut("mainGoodsId", product.id));
            }
        }
        return new JSONObject(true)
                .fluentPut("shopList", shopList)
                .fluentPut("recommend", recommend)
                .fluentPut("totalPrice", total.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString())
                .fluentPut("cartAmount", String.valueOf(amount));
    }
}
