// Shop server stand-in: its in-memory store (users, sessions, codes, catalogue, stock, carts, orders, addresses, coupons), seeded from stubs/server/catalogue.json.
package shopserver;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Everything the server knows. Callers lock on the store while they read or change it. */
public class Store {

    public static class Category {
        public String id, name, image;
    }

    public static class Brand {
        public String id, name, logo;
    }

    public static class Shop {
        public String id, company, shopName, logo, fee, fullPacketMail;
    }

    public static class Label {
        public String content, bgColor;
    }

    public static class Sku {
        public String id, spec, price;
        public int stock;
    }

    public static class Product {
        public String id, name, subName, memo, categoryId, brandId, shopId;
        public List<String> images = new ArrayList<>();
        public String marketPrice, memberPrice, vipPrice, description;
        public String multipleMsg = "";
        public int sales, minBuy = 1, mulBuy = 1;
        public boolean isNew;
        public boolean onShelf = true;
        public List<Label> labels = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();

        int stock() {
            int sum = 0;
            for (Sku sku : skus) {
                sum += sku.stock;
            }
            return sum;
        }
    }

    public static class Banner {
        public String name, type, url, image;
    }

    public static class HomeButton {
        public String name, type, url;
    }

    public static class Ad {
        public String title, image, url, isNeedLogin;
    }

    public static class SplashAd {
        public String img, type, typeInfo;
    }

    public static class SpikeGoods {
        public String goodsId, price;
        public int stock;
        public int total;
    }

    public static class Spike {
        public String id, title;
        public int startHour, endHour;
        public List<SpikeGoods> goods = new ArrayList<>();
    }

    public static class Level {
        public String id, name, icon;
        public int shopLevel;
    }

    public static class User {
        public String mobile, password, username, levelId = "0", selfCode, referrer = "";
        public String shopName = "", logo = "", shopBranch = "", shopMain = "", shopWechat = "";
        public String balance = "0.00";
        public int integral;
        public String passwordHash;
        public long registerTime;
        /** hash of the 6-digit pay password; null until set */
        public String payPwdHash;
    }

    public static class CartItem {
        public String cartId, userMobile, goodsId, skuId;
        public int num;
    }

    public static class Version {
        public int versionCode;
        public String versionName, url, content, isForce;
    }

    /** One line of an order: a SKU bought at unitPrice, or a free gift (isGift, unitPrice "0.00"). */
    public static class OrderLine {
        public String thisId, goodsId, skuId, goodsName, skuStr, image, unitPrice;
        public int num;
        public boolean isGift;
    }

    /**
     * One shop's part of a checkout (orderId, orderSn). The parts one orderCreate makes share
     * totalOrderId, totalOrderSn and noticeId and are paid together. status: 1 unpaid, 2 paid,
     * 3 shipped, 4 done, 10 closed. payPrice = goodsPrice - benefit - couponMoney + deliveryFee.
     */
    public static class Order {
        public String orderId, orderSn, totalOrderId, totalOrderSn, noticeId, userMobile, shopId, memo = "";
        public int status = 1;
        public BigDecimal goodsPrice, benefit = BigDecimal.ZERO, couponMoney = BigDecimal.ZERO, deliveryFee, payPrice;
        public String consignee, mobile, addressAll, redPacketStr = "";
        public String deliveryId, deliveryName, deliverySn = "", paymentName = "";
        public String invoiceStatus = "0", invoiceTitle = "", invoiceDetail = "";
        /** unix seconds; paytime/shipTime 0 until then */
        public long ctime, paytime, shipTime;
        public int isRefund, orderType;
        public boolean deleted;
        public List<OrderLine> lines = new ArrayList<>();
    }

    /** A delivery method for checkout: the shops' own fee rule plus extra. */
    public static class Delivery {
        public String id, name, extra = "0.00", isDef = "0", message = "";
    }

    /** A saved address; regionLv2..4 are province, city and district ids of assets/address.db. */
    public static class Address {
        public String thisId, userMobile, consignee, mobile, detail, regionLv2, regionLv3, regionLv4, regionName = "";
        public boolean isDefault;
    }

    /** A region of assets/address.db: province (pid 3418, the country), city or district. */
    public static class Region {
        public String id, pid, name;
    }

    /** A kind of coupon (scenesId) the home dialog hands out: money off once the goods reach useMoney. */
    public static class CouponKind {
        public String id, money, useMoney, range;
        public int days;
    }

    /** A coupon a user holds. status: 0 usable, 1 used, 3 expired. */
    public static class Coupon {
        public String couponId, scenesId, userMobile;
        public long validTo;
        public int status;
    }

    /** A recharge of the balance asked for (home/Payment/recharge); paid only by a third-party payment. */
    public static class Recharge {
        public String id, userMobile;
        public BigDecimal money;
        public boolean paid;
    }

    /** A gift (home/gift/sendGift): buyNum of one SKU in parts of personNum, claimed by friends until endTime, paid by the sender per claim until payEnd. */
    public static class Gift {
        public String giftOrderId, orderCode, senderMobile, goodsId, skuId, msg;
        public int buyNum, personNum, isMeFreight;
        public long ctime, endTime, payEnd;
        public List<GiftReceive> receives = new ArrayList<>();
    }

    /** A friend's claim of one part; the sender pays it as orderId, an Order of the sender's with totalOrderId = giftOrderId. */
    public static class GiftReceive {
        public String receiveId, receiverMobile, orderId;
    }

    /** The seed file's shape. */
    public static class Seed {
        public String hotTitle;
        public List<Category> categories = new ArrayList<>();
        public List<Brand> brands = new ArrayList<>();
        public List<Shop> shops = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
        public List<Banner> banners = new ArrayList<>();
        public List<HomeButton> homeButtons = new ArrayList<>();
        public Ad newGoodsAd, homeAd;
        public List<SplashAd> splashAds = new ArrayList<>();
        public List<Spike> spikes = new ArrayList<>();
        public List<Level> levels = new ArrayList<>();
        public List<User> users = new ArrayList<>();
        public Version version;
        public List<Delivery> deliveries = new ArrayList<>();
        public List<CouponKind> couponKinds = new ArrayList<>();
        public List<Region> regions = new ArrayList<>();
    }

    /** A code the server "sent" by SMS or voice. */
    static class SentCode {
        final String code;
        final long expires;

        SentCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    final Seed seed;
    final Map<String, Product> products = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    /** session_id -> mobile */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** mobile -> last code sent to it */
    final Map<String, SentCode> smsCodes = new LinkedHashMap<>();
    /** captcha id (cookie value) -> captcha text */
    final Map<String, String> captchas = new LinkedHashMap<>();
    final List<CartItem> cart = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Address> addresses = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Recharge> recharges = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    Store(Path seedFile) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (Product product : seed.products) {
            products.put(product.id, product);
        }
        for (Spike spike : seed.spikes) {
            for (SpikeGoods goods : spike.goods) {
                goods.total = goods.total == 0 ? goods.stock : goods.total;
            }
        }
        for (User user : seed.users) {
            user.passwordHash = hash(user.password);
            user.password = null;
            user.registerTime = System.currentTimeMillis() / 1000;
            users.put(user.mobile, user);
        }
    }

    synchronized String newId() {
        return String.valueOf(++nextId);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomText(String alphabet, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }

    static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Level level(String id) {
        for (Level level : seed.levels) {
            if (level.id.equals(id)) {
                return level;
            }
        }
        return seed.levels.get(0);
    }

    Category category(String id) {
        for (Category category : seed.categories) {
            if (category.id.equals(id)) {
                return category;
            }
        }
        return null;
    }

    Brand brand(String id) {
        for (Brand brand : seed.brands) {
            if (brand.id.equals(id)) {
                return brand;
            }
        }
        return null;
    }

    Shop shop(String id) {
        for (Shop shop : seed.shops) {
            if (shop.id.equals(id)) {
                return shop;
            }
        }
        return null;
    }

    Sku sku(Product product, String skuId) {
        for (Sku sku : product.skus) {
            if (sku.id.equals(skuId)) {
                return sku;
            }
        }
        return null;
    }

    /** Products on the shelf, best sellers first. */
    List<Product> shelf() {
        List<Product> list = new ArrayList<>();
        for (Product product : products.values()) {
            if (product.onShelf) {
                list.add(product);
            }
        }
        list.sort((a, b) -> Integer.compare(b.sales, a.sales));
        return list;
    }
}
