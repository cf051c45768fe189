// Shop server stand-in: daily forwarding tasks, sign-in, share posters, product image downloads, the red-packet promotion.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

final class TaskEndpoints {

    private TaskEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/index/gettasklist", TaskEndpoints::taskList);
        server.add("home/index/gettaskshare", TaskEndpoints::taskShare);
        server.add("home/index/adduserforward", TaskEndpoints::addForward);
        server.add("home/index/getsigninlist", TaskEndpoints::signInList);
        server.add("home/index/actsignin", TaskEndpoints::signIn);
        server.add("home/index/getshareimg", TaskEndpoints::shareImage);
        server.add("home/product/downloadimages", TaskEndpoints::downloadImages);
        server.add("home/ticket/index", TaskEndpoints::redPackets);
    }

    /** Unix seconds at which the task opens today. */
    static long opens(Store.Task task) {
        return LocalDate.now().atTime(LocalTime.parse(task.time)).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    static List<String> list(java.util.Map<String, List<String>> map, Store.User user) {
        return map.computeIfAbsent(user.mobile, k -> new ArrayList<>());
    }

    static boolean forwarded(Store store, Store.User user, Store.Task task) {
        return list(store.forwards, user).contains(LocalDate.now() + "/" + task.fid);
    }

    /** HomeData.taskInfo: today's tasks and how many of them the user has forwarded. */
    static JSONObject taskInfo(Store store, Store.User user) {
        int done = 0;
        for (Store.Task task : store.seed.tasks) {
            done += user != null && forwarded(store, user, task) ? 1 : 0;
        }
        return new JSONObject(true).fluentPut("totalTaskNum", String.valueOf(store.seed.tasks.size()))
                .fluentPut("finishTaskNum", String.valueOf(done));
    }

    /** J [TodayTask]: today's tasks, each with whether the user forwarded it. */
    private static Object taskList(Call call) {
        Store.User user = call.requireUser();
        JSONArray tasks = new JSONArray();
        for (Store.Task task : call.store.seed.tasks) {
            tasks.add(new JSONObject(true)
                    .fluentPut("fid", task.fid).fluentPut("ftype", task.ftype)
                    .fluentPut("title", task.title).fluentPut("description", task.description)
                    .fluentPut("imgs", task.imgs).fluentPut("url", task.url == null ? "" : task.url)
                    .fluentPut("integral", String.valueOf(task.integral))
                    .fluentPut("isForward", forwarded(call.store, user, task) ? 1 : 0)
                    .fluentPut("stime", opens(task)).fluentPut("timeTitle", task.time)
                    .fluentPut("serviceTime", Store.now()));
        }
        return tasks;
    }

    /** J TaskShare: what the forwarded posters carry (the user's shop, invite code and QR link). */
    private static Object taskShare(Call call) {
        Store.User user = call.requireUser();
        int shops = 0;
        for (Store.User other : call.store.users.values()) {
            shops += other.shopName.isEmpty() ? 0 : 1;
        }
        return new JSONObject(true)
                .fluentPut("qrCodeUrl", UserEndpoints.shareUrl(user))
                .fluentPut("tagImg", "http://cdn.example/images/task/tag.png")
                .fluentPut("qrCodeBorder", "http://cdn.example/images/task/qr_border.png")
                .fluentPut("countShop", String.valueOf(shops))
                .fluentPut("description", "长按识别二维码，和我一起开店")
                .fluentPut("taskRule", "<p>每日任务在开始时间后可转发。</p><p>每个任务每天首次转发可得任务所示积分。</p>")
                .fluentPut("selfCode", user.selfCode)
                .fluentPut("shopname", UserEndpoints.shopTitle(user))
                .fluentPut("shoplogo", user.logo.isEmpty() ? call.store.level(user.levelId).icon : user.logo);
    }

    /** The user forwarded task fid: the first forward of the day, once the task is open, earns its integral. */
    private static Object addForward(Call call) {
        Store.User user = call.requireUser();
        Store.Task task = null;
        for (Store.Task t : call.store.seed.tasks) {
            task = String.valueOf(t.fid).equals(call.param("fid")) ? t : task;
        }
        if (task == null) {
            throw new Failure(400, "任务不存在");
        }
        if (Store.now() < opens(task)) {
            throw new Failure(400, "还没有到转发时间");
        }
        if (forwarded(call.store, user, task)) {
            throw new Failure(400, "今天已经转发过该任务了");
        }
        list(call.store.forwards, user).add(LocalDate.now() + "/" + task.fid);
        user.integral += task.integral;
        MoneyEndpoints.log(ShopEndpoints.book(call).points, "0", "转发任务", String.valueOf(task.integral));
        ShopServer.log.println("[shopserver] " + user.mobile + " forwarded task " + task.fid + " to " + ("1".equals(call.param("shareAddr")) ? "QQ" : "WeChat"));
        return new ShopServer.Message("转发成功，获得" + task.integral + "积分");
    }

    /** Days in a row the user has signed in, up to today (or up to yesterday when not yet today). */
    static int run(List<String> days) {
        LocalDate day = LocalDate.now();
        if (!days.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int run = 0;
        while (days.contains(day.toString())) {
            run++;
            day = day.minusDays(1);
        }
        return run;
    }

    /** W SignInList.DataBean: one card per day of the week-long run; today's card can be signed (2) until it is. */
    private static Object signInList(Call call) {
        Store.User user = call.requireUser();
        List<String> days = list(call.store.signIns, user);
        List<Integer> rewards = call.store.seed.signInRewards;
        boolean today = days.contains(LocalDate.now().toString());
        int run = run(days);
        int todayCard = today ? (run - 1) % rewards.size() : run % rewards.size();
        JSONArray cards = new JSONArray();
        for (int i = 0; i < rewards.size(); i++) {
            cards.add(new JSONObject(true)
                    .fluentPut("desc", "第" + (i + 1) + "天 签到得" + rewards.get(i) + "积分")
                    .fluentPut("img", "http://cdn.example/images/sign/day" + (i + 1) + ".png")
                    .fluentPut("isSign", i < todayCard || (i == todayCard && today) ? 1 : i == todayCard ? 2 : 0)
                    .fluentPut("signType", run - todayCard + i + (today ? 0 : 1)));
        }
        JSONObject share = new JSONObject(true).fluentPut("from", UserEndpoints.shopTitle(user))
                .fluentPut("img", call.store.level(user.levelId).icon).fluentPut("url", UserEndpoints.shareUrl(user));
        return new JSONObject(true).fluentPut("signList", cards).fluentPut("share", share).fluentPut("shareInfo", user.selfCode);
    }

    /** Today's sign-in: once a day, its card's integral goes to the user. */
    private static Object signIn(Call call) {
        Store.User user = call.requireUser();
        List<String> days = list(call.store.signIns, user);
        if (days.contains(LocalDate.now().toString())) {
            throw new Failure(400, "今天已经签到过了，明天再来吧");
        }
        days.add(LocalDate.now().toString());
        List<Integer> rewards = call.store.seed.signInRewards;
        int reward = rewards.get((run(days) - 1) % rewards.size());
        user.integral += reward;
        MoneyEndpoints.log(ShopEndpoints.book(call).points, "0", "每日签到", String.valueOf(reward));
        return new ShopServer.Message("签到成功，获得" + reward + "积分");
    }

    /** W<String>: the poster of a share (type 0 sign-in, 1 spike goods, 2 the user's shop) for its shareInfo. */
    private static Object shareImage(Call call) {
        String type = call.param("type");
        if (!type.matches("[012]")) {
            throw new Failure(400, "分享类型错误");
        }
        return "http://cdn.example/images/poster/" + type + "_" + call.param("shareInfo").replaceAll("[^A-Za-z0-9_-]", "") + ".png";
    }

    /** G<Image>: the product's pictures, to show and to download. */
    private static Object downloadImages(Call call) {
        Store.Product product = call.store.products.get(call.param("goodsId"));
        if (product == null) {
            throw new Failure(400, "商品不存在");
        }
        return new JSONObject(true).fluentPut("show", product.images).fluentPut("down", product.images);
    }

    /** W<TPromotionRed>: the user's red packets, their sum and the red-packet share. */
    private static Object redPackets(Call call) {
        Store.User user = call.requireUser();
        java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
        JSONArray list = new JSONArray();
        for (Store.RedPacket packet : call.store.seed.redPackets) {
            if (packet.mobile.equals(user.mobile)) {
                sum = sum.add(new java.math.BigDecimal(packet.money));
                list.add(new JSONObject(true).fluentPut("title", packet.title).fluentPut("money", packet.money).fluentPut("time", packet.time));
            }
        }
        return new JSONObject(true).fluentPut("money", sum.setScale(2).toPlainString())
                .fluentPut("shareUrl", "http://api.store.example/index.php?m=Home&c=Ticket&a=index&selfCode=" + user.selfCode)
                .fluentPut("shareImg", "http://cdn.example/images/poster/red_" + user.selfCode + ".png")
                .fluentPut("shareTitle", UserEndpoints.shopTitle(user) + "送你开店红包")
                .fluentPut("shareMsg", "领取红包，开店立减").fluentPut("list", list);
    }
}
