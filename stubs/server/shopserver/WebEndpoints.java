// Shop server stand-in: the web pages the app opens in its WebViews (help pages, H5, red-packet and share pages, messages),
// the APK download of the self-update, and the operator's switches (maintenance mode, publishing a new version).
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class WebEndpoints {

    /** Answers every app call while the server is in maintenance (the app then shows its maintenance screen). */
    static final ShopServer.Endpoint MAINTENANCE = call -> {
        throw new Failure(800, "系统维护中，请稍后再试");
    };

    private WebEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/help/about", call -> page("关于我们", "<p>好物商城：好物直供，放心购物。</p><p>当前版本 V"
                + call.store.seed.version.versionName + "</p>", null, null));
        server.add("home/help/helpcenter", call -> page("帮助中心", "<h3>如何下单？</h3><p>选好商品规格后点击“立即购买”，填写收货地址并支付即可。</p>"
                + "<h3>如何申请售后？</h3><p>在“我的订单”中找到订单，点击“申请售后”。</p>", null, null));
        server.add("home/help/termsservice", call -> page("服务协议", "<p>欢迎使用好物商城。注册即表示您同意遵守本协议。</p>", null, null));
        server.add("home/help/registerdeal", call -> page("注册协议", "<p>请妥善保管您的账号和密码。</p>", null, null));
        server.add("home/help/score", call -> page("积分规则", "<p>每日签到、转发任务均可获得积分，积分可在下单时抵扣。</p>", null, null));
        server.add("home/message/index", call -> page("消息中心", messages(call), "callbackBack", new JSONObject()));
        server.add("home/h5/index", call -> page("推广红包", "<p>分享红包给好友，好友下单后您可获得奖励。</p>", null, null));
        server.add("index.php", WebEndpoints::promotionPage);
        server.add("apk/shop.apk", call -> new ShopServer.Raw("application/vnd.android.package-archive", apk(call.store.seed.version)));
        server.add("shopserver/maintenance", call -> {
            call.store.maintenance = "1".equals(call.param("on"));
            return new ShopServer.Message(call.store.maintenance ? "维护中" : "已恢复");
        });
        server.add("shopserver/release", call -> {
            Store.Version version = call.store.seed.version;
            version.versionCode = Integer.parseInt(call.param("versionCode"));
            version.versionName = call.param("versionName");
            version.content = call.param("content");
            version.isForce = call.params.containsKey("isForce") ? call.param("isForce") : "0";
            return null;
        });
    }

    /** The messages page: the user's own notices, when the page is opened with a session. */
    private static String messages(Call call) {
        Store.User user = call.user();
        if (user == null) {
            return "<p>登录后查看您的消息</p>";
        }
        return "<p>" + escape(user.username) + "，欢迎来到好物商城！您的邀请码是 " + escape(user.selfCode) + "。</p>";
    }

    /**
     * index.php?m=Home&c=Ticket|Share|Authority&a=index&selfCode=...: the red-packet, share and authorisation pages of the user whose code it carries;
     * a=nativeImg: the shop's QR code (of its share link) and invite code.
     */
    private static Object promotionPage(Call call) throws Exception {
        Store.User owner = null;
        for (Store.User user : call.store.users.values()) {
            if (user.selfCode.equalsIgnoreCase(call.param("selfCode"))) {
                owner = user;
            }
        }
        if (owner == null) {
            throw new Failure(400, "邀请码不存在");
        }
        String shop = owner.shopName.isEmpty() ? owner.username + "的小店" : owner.shopName;
        String shareUrl = "http://api.store.example/index.php?m=Home&c=Share&a=index&selfCode=" + owner.selfCode;
        JSONObject share = new JSONObject(true).fluentPut("shareUrl", shareUrl).fluentPut("shareTitle", shop)
                .fluentPut("shareMsg", "我在" + shop + "发现了好物，快来看看吧").fluentPut("topic", "")
                .fluentPut("shareImg", call.store.level(owner.levelId).icon);
        if ("nativeimg".equalsIgnoreCase(call.param("a"))) {
            String qr = Base64.getEncoder().encodeToString(PlaceholderImages.qr(shareUrl));
            return page("二维码推广", "<p><img src=\"data:image/png;base64," + qr + "\"/></p><p>" + escape(shop) + " 邀请码 "
                    + escape(owner.selfCode) + "</p>", null, null);
        }
        if ("authority".equalsIgnoreCase(call.param("c"))) {
            return page("我的授权", "<p>" + escape(shop) + " 已实名认证，是本商城的授权店铺，邀请码 " + escape(owner.selfCode) + "</p>", null, null);
        }
        String action = Base64.getEncoder().encodeToString(share.toJSONString().getBytes(StandardCharsets.UTF_8));
        boolean ticket = "ticket".equalsIgnoreCase(call.param("c"));
        String body = (ticket ? "<p>" + escape(shop) + " 的推广红包，邀请码 " : "<p>" + escape(shop) + " 邀您一起逛，邀请码 ")
                + escape(owner.selfCode) + "</p>";
        JSONObject data = new JSONObject(true).fluentPut("type", ticket ? "1" : "2").fluentPut("action", action).fluentPut("payStr", "");
        return page(ticket ? "推广红包" : "分享推广", body, "callbackXingka", data);
    }

    /**
     * An HTML page. With a handler, its button calls that bridge handler through WebViewJavascriptBridge
     * (the script the app's WVJBWebViewClient puts into the page).
     */
    static ShopServer.Raw page(String title, String body, String handler, JSONObject data) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>").append(title).append("</title></head><body><h2>")
                .append(title).append("</h2>").append(body);
        if (handler != null) {
            html.append("<button id=\"bridge\" onclick=\"WebViewJavascriptBridge.callHandler('").append(handler).append("', ")
                    .append(data.toJSONString().replace("\"", "&quot;")).append(")\">")
                    .append(handler.equals("callbackBack") ? "返回" : "分享").append("</button>");
        }
        return new ShopServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The download: a package of the published version (a zip holding its version, not an installable app). */
    private static byte[] apk(Store.Version version) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version.versionCode + " " + version.versionName).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
