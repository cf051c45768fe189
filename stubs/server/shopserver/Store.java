// Shop server stand-in: its in-memory store (users, sessions, codes, catalogue, stock, carts), seeded from stubs/server/catalogue.json.
package shopserver;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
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
    }

    public static class CartItem {
        public String cartId, userMobile, goodsId, skuId;
        public int num;
    }

    public static class Version {
        public int versionCode;
        public String versionName, url, content, isForce;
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
        public List<ShopBook> shopBooks = new ArrayList<>();
        public List<Bank> banks = new ArrayList<>();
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
    /** mobile -> the shop owner's books */
    final Map<String, ShopBook> shopBooks = new LinkedHashMap<>();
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
