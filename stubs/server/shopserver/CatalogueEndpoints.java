// Shop server stand-in: browsing the catalogue (a category's brands, the home sections, the button switches, the banners' web pages, a shop's goods and its web page).
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class CatalogueEndpoints {

    private CatalogueEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/product/getbrand", CatalogueEndpoints::categoryBrands);
        server.add("home/product/productlist", CatalogueEndpoints::section);
        server.add("home/config/getbuttonconfig", call -> new JSONObject(true).fluentPutAll(call.store.seed.buttonConfig));
        server.add("home/topic/index", CatalogueEndpoints::topicPage);
        server.add("home/shop/shopgoodslist", CatalogueEndpoints::shopGoods);
        server.add("home/shop/preview", CatalogueEndpoints::shopPage);
    }

    /** G<Brand>: the brands with goods on the shelf in the category, as its tabs. */
    private static Object categoryBrands(Call call) {
        Store.Category category = call.store.category(call.param("categoryId"));
        if (category == null) {
            throw new Failure(400, "分类不存在");
        }
        JSONArray tabs = new JSONArray();
        for (Store.Brand brand : call.store.seed.brands) {
            for (Store.Product product : call.store.shelf()) {
                if (product.brandId.equals(brand.id) && product.categoryId.equals(category.id)) {
                    tabs.add(new JSONObject(true).fluentPut("thisId", brand.id).fluentPut("title", brand.name).fluentPut("brandLogo", brand.logo));
                    break;
                }
            }
        }
        return tabs;
    }

    /** G<HomeBrand>: a home section's goods on the shelf (listType isStart/isPreferred/isStargood), a page at a time. */
    private static Object section(Call call) {
        List<String> ids = call.store.seed.sections.get(call.param("listType"));
        if (ids == null) {
            throw new Failure(400, "专区不存在");
        }
        List<Store.Product> goods = new ArrayList<>();
        for (String id : ids) {
            Store.Product product = call.store.products.get(id);
            if (product != null && product.onShelf) {
                goods.add(product);
            }
        }
        return HomeEndpoints.goodsPage(call, goods, "", "");
    }

    /** ShopDetail: a shop's goods on the shelf (mfrsId; page = JSON {currentPage, pageSize}), with its name and logo. */
    private static Object shopGoods(Call call) {
        Store.Shop shop = call.store.shop(call.param("mfrsId"));
        if (shop == null) {
            throw new Failure(400, "店铺不存在");
        }
        JSONObject page = call.param("page").isEmpty() ? new JSONObject() : com.alibaba.fastjson.JSON.parseObject(call.param("page"));
        int current = Math.max(1, page.getIntValue("currentPage"));
        int size = page.getIntValue("pageSize") > 0 ? page.getIntValue("pageSize") : 10;
        List<Store.Product> goods = new ArrayList<>();
        for (Store.Product product : call.store.shelf()) {
            if (shop.id.equals(product.shopId)) {
                goods.add(product);
            }
        }
        JSONArray list = new JSONArray();
        for (Store.Product product : HomeEndpoints.page(goods, current, size)) {
            list.add(HomeEndpoints.homeProduct(product));
        }
        return new JSONObject(true).fluentPut("shopName", shop.shopName).fluentPut("shopLogo", shop.logo).fluentPut("shopBackground", shop.logo)
                .fluentPut("page", String.valueOf(current)).fluentPut("pageCount", String.valueOf(HomeEndpoints.pageCount(goods.size(), size)))
                .fluentPut("goodsList", list);
    }

    /** The web page of a product's shop (the product page's shop row, Home/Shop/preview/goodsId/..): its name and its goods on the shelf. */
    private static Object shopPage(Call call) {
        Store.Product product = call.store.products.get(call.param("goodsId"));
        if (product == null) {
            throw new Failure(400, "商品不存在");
        }
        Store.Shop shop = call.store.shop(product.shopId);
        StringBuilder goods = new StringBuilder();
        for (Store.Product item : call.store.shelf()) {
            if (shop.id.equals(item.shopId)) {
                goods.append("<div><img src=\"").append(item.images.get(0)).append("\"/><p>").append(item.name)
                        .append("</p><p>￥").append(item.memberPrice).append("</p></div>");
            }
        }
        return WebEndpoints.page(shop.shopName, goods.toString(), null, null);
    }

    /** The web page of a home banner (type 2): the topic's text and its products with their prices. */
    private static Object topicPage(Call call) {
        Store.Topic topic = null;
        for (Store.Topic t : call.store.seed.topics) {
            topic = t.id.equals(call.param("id")) ? t : topic;
        }
        if (topic == null) {
            return new ShopServer.Raw("text/html; charset=utf-8", "<html><body><p>活动不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(topic.title)
                .append("</title></head><body><h1>").append(topic.title).append("</h1><p>").append(topic.text).append("</p>");
        for (String id : topic.goods) {
            Store.Product product = call.store.products.get(id);
            if (product != null && product.onShelf) {
                html.append("<div><img src=\"").append(product.images.get(0)).append("\"/><p>").append(product.name)
                        .append("</p><p>￥").append(product.memberPrice).append("</p></div>");
            }
        }
        return new ShopServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
