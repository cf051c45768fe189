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
        /** Attribute group names; a SKU's spec holds one value per group, split by spaces (none: one group, the whole spec). */
        public List<String> attrs = new ArrayList<>();
        public int onceMaxNum;
        public String isPresell = "0", presellTime = "", presellEnd = "";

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
        /** The balance a shop of this level keeps; below it the shop's screen asks for a recharge. */
        public String limitMoney = "0";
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

    /** A user's favourite: one SKU of a product. */
    public static class Favourite {
        public String id, userMobile, goodsId, skuId;
    }

    /** A buyer's review of a product: score 1..5, time in unix seconds. */
    public static class Review {
        public String goodsId, name, logo, content, reply = "";
        public int score;
        public long time, buyTime;
        public List<String> images = new ArrayList<>();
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
        /** My orders: the delivery's steps (at: unix seconds), the lines rated (thisIds), the last "remind delivery" (unix seconds). */
        public List<Step> track = new ArrayList<>();
        public List<String> rated = new ArrayList<>();
        public long remindTime;

        public static class Step {
            public long at;
            public String context;
        }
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

    /** A free gift at checkout: num of the SKU, given with the goods. */
    public static class PromotionGift {
        public String goodsId, skuId;
        public int num;
    }

    /** Gifts for a checkout whose goods reach fullMoney; the user picks chooseNum of them ("0": all). */
    public static class Promotion {
        public String id, title, fullMoney, chooseNum;
        public List<PromotionGift> gifts = new ArrayList<>();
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

    /** A daily forwarding task, open from its time of day (HH:mm). */
    public static class Task {
        public int fid, ftype, integral;
        public String title, description, url, time;
        public List<String> imgs = new ArrayList<>();
    }

    public static class RedPacket {
        public String mobile, title, money, time;
    }

    /** A shop owner's books: the orders placed in the shop, the shops and customers under it, visits, points, money, card. */
    public static class ShopBook {
        public String mobile, earningOut = "0.00";
        public List<ShopOrder> orders = new ArrayList<>();
        public List<Member> members = new ArrayList<>();
        public List<Visit> visits = new ArrayList<>();
        /** kind: points "0"/"1", performance "0"/"1", money "balance0"/"balance1"/"income" */
        public List<BookEntry> points = new ArrayList<>(), performance = new ArrayList<>(), moneyLog = new ArrayList<>();
        public List<String> offShelf = new ArrayList<>();
        public BankCard card;
        public List<Withdrawal> withdrawals = new ArrayList<>();
    }

    /** audit "0" waits for the owner, "1" sent on; status "0" new, "2" to ship, "3" shipped, "4" done. Seeds say daysAgo. */
    public static class ShopOrder {
        public String id, sn, consignee, mobile, address, goodsId, skuId, price, cost, audit = "0", status = "0";
        public int num = 1, daysAgo;
        public long ctime;
    }

    /** type 0 branch shop, 1 customer, 2 育级 */
    public static class Member {
        public String name, logo, mobile, levelId = "0";
        public int type, branchNum, daysAgo;
    }

    public static class Visit {
        public String visitorId, openId, nickname, headerPic, goodsId;
        public boolean bought;
        public int daysAgo;
        public long ctime;
    }

    public static class BookEntry {
        public String kind, title, money, from = "", logo = "";
        public int daysAgo;
        public long ctime;
    }

    public static class Bank {
        public String id, name, logo;
    }

    public static class BankCard {
        public String name, cardno, bankId, openBank, idCards;
    }

    public static class Withdrawal {
        public String id, sn, money, cardno, status;
        public long ctime;
    }

    /**
     * An after-sale case of number pieces of one order line (type "return" or "exchange"). status: 1 the shop to
     * agree, 2 goods to send back (returnStatus 1 to send, 2 sent), 3 the shop received them and sent the exchange
     * (returnStatus 3, sendStatus 2), 4 done (a return's money back on the balance), 10 closed (closeType "1": by the user).
     */
    public static class AfterSale {
        public String afterSaleId, afterSaleSn, pid, orderId, lineId, type, reason, desc, reply = "", closeType = "", deliveryId, deliverySn;
        public int status = 1, returnStatus, sendStatus, number;
        public long ctime, mtime, deliveryTime;
        public BigDecimal returnPrice;
        public List<String> imgs = new ArrayList<>();
        /** log: {desc, time}, newest first; descList: {ctime, description, imgs, reply} */
        public List<com.alibaba.fastjson.JSONObject> log = new ArrayList<>(), descList = new ArrayList<>();
    }

    /** A refund asked for a paid, unshipped order; its state is the order's isRefund (1 asked, 3 refused, 4 refunded). */
    public static class Refund {
        public String orderId, refundOrderSn, cause, remark;
        public long ctime;
    }

    /** Seed of after-sales: problem kinds, refund reasons, the shops' return address, orders paid or received. */
    public static class AfterSaleSeed {
        public List<String> problems = new ArrayList<>(), refundReasons = new ArrayList<>();
        public Map<String, String> returnAddress = new LinkedHashMap<>();
        public List<Order> orders = new ArrayList<>();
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
        public List<Task> tasks = new ArrayList<>();
        /** Integral for day 1..n of a sign-in run. */
        public List<Integer> signInRewards = new ArrayList<>();
        public List<RedPacket> redPackets = new ArrayList<>();
        /** The demo user's orders in each state; times are seconds relative to the server's start (see OrderListEndpoints.seed). */
        public List<Order> orders = new ArrayList<>();
        /** Home sections (listType isStart/isPreferred/isStargood) -> goodsIds; the button switches; web topics. */
        public Map<String, List<String>> sections = new LinkedHashMap<>();
        public Map<String, String> buttonConfig = new LinkedHashMap<>();
        public List<Topic> topics = new ArrayList<>();
        public List<Review> reviews = new ArrayList<>();
        public List<CartItem> cart = new ArrayList<>();
        public List<Promotion> promotions = new ArrayList<>();
        public List<ShopBook> shopBooks = new ArrayList<>();
        public List<Bank> banks = new ArrayList<>();
        public AfterSaleSeed afterSale = new AfterSaleSeed();
    }

    /** A web page of the home banners: a title, a text and products of the catalogue. */
    public static class Topic {
        public String id, title, text;
        public List<String> goods = new ArrayList<>();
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
    /** mobile -> days signed in (yyyy-MM-dd) */
    final Map<String, List<String>> signIns = new LinkedHashMap<>();
    /** mobile -> "yyyy-MM-dd/fid" of each task forwarded */
    final Map<String, List<String>> forwards = new LinkedHashMap<>();
    /** id -> bytes of a picture the app uploaded (a review's photos) */
    final Map<String, byte[]> uploads = new LinkedHashMap<>();
    final List<Favourite> favourites = new ArrayList<>();
    /** "mobile/spikeId/goodsId" of each spike reminder set */
    final java.util.Set<String> spikeReminds = new java.util.LinkedHashSet<>();
    /** Operator's switch: every app call answers status 800 while it is on. */
    boolean maintenance;
    /** mobile -> the shop owner's books */
    final Map<String, ShopBook> shopBooks = new LinkedHashMap<>();
    final List<AfterSale> afterSales = new ArrayList<>();
    final List<Refund> refunds = new ArrayList<>();
    /** uploaded pictures by id (home/Service/uploadPic) */
    final Map<String, byte[]> pictures = new LinkedHashMap<>();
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
        OrderListEndpoints.seed(this);
        cart.addAll(seed.cart);
        long now = System.currentTimeMillis() / 1000;
        for (ShopBook book : seed.shopBooks) {
            shopBooks.put(book.mobile, book);
            for (ShopOrder order : book.orders) {
                order.ctime = now - order.daysAgo * 86400L - 3600;
            }
            for (Visit visit : book.visits) {
                visit.ctime = now - visit.daysAgo * 86400L - 1800;
            }
            for (List<BookEntry> entries : java.util.Arrays.asList(book.points, book.performance, book.moneyLog)) {
                for (BookEntry entry : entries) {
                    entry.ctime = now - entry.daysAgo * 86400L - 600;
                }
            }
        }
        orders.addAll(seed.afterSale.orders);
    }

    /** Unix seconds. */
    static long now() {
        return System.currentTimeMillis() / 1000;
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
