// Shop server stand-in: the shop owner's money (earnings into the balance, withdrawals, bank card, money logs, authorisation), on the owner's ShopBook.
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer.Call;
import shopserver.ShopServer.Failure;

/**
 * Handles a shop owner's money, all on the caller's ShopBook. Amounts are kept as strings and
 * parsed for each check. `toBalance` lets the owner move no more than granted earnings minus
 * `earningOut`; it raises both `earningOut` and the user's balance, then logs an income entry and
 * a balance entry. `withdraw` needs a bound card and an amount of at least `MIN_MONEY` that does
 * not exceed the balance; it takes the amount off the balance, records a pending withdrawal, and
 * logs it as leaving the usable balance and entering the frozen one. A book can bind only one
 * card, and that card also decides the authority status. History and money logs are listed newest
 * first and paged.
 */
final class MoneyEndpoints {

    static final String PENDING = "审核中";
    static final String MIN_MONEY = "10.00";

    private MoneyEndpoints() {
    }

    static void register(ShopServer server) {
        server.add("home/earning/index", call -> new JSONObject().fluentPut("earning", ShopEndpoints.figures(call, call.requireUser()).getString("earning")));
        server.add("home/earning/tobalance", MoneyEndpoints::toBalance);
        server.add("home/withdrawal/index", MoneyEndpoints::withdrawalIndex);
        server.add("home/withdrawal/operation", MoneyEndpoints::withdraw);
        server.add("home/withdrawal/history", MoneyEndpoints::history);
        server.add("home/withdrawal/historyview", MoneyEndpoints::historyView);
        server.add("home/bankcard/index", MoneyEndpoints::card);
        server.add("home/bankcard/bind", call -> {
            JSONArray banks = new JSONArray();
            for (Store.Bank bank : call.store.seed.banks) {
                banks.add(new JSONObject(true).fluentPut("thisId", bank.id).fluentPut("name", bank.name));
            }
            return new JSONObject().fluentPut("cardlist", banks);
        });
        server.add("home/bankcard/binddeal", MoneyEndpoints::bind);
        server.add("home/userother/getmoneylog", MoneyEndpoints::moneyLog);
        server.add("home/userother/getauthority", MoneyEndpoints::authority);
    }

    static void log(Store.ShopBook book, String kind, String title, String money) {
        log(book.moneyLog, kind, title, money);
    }

    /** An entry of one of the book's logs (the money log, the points), dated now. */
    static void log(List<Store.BookEntry> entries, String kind, String title, String money) {
        Store.BookEntry entry = new Store.BookEntry();
        entry.kind = kind;
        entry.title = title;
        entry.money = money;
        entry.ctime = System.currentTimeMillis() / 1000;
        entries.add(entry);
    }

    /** The amount the call names; empty, unreadable or not above zero is refused. */
    private static BigDecimal amount(Call call) {
        try {
            BigDecimal money = ShopEndpoints.money(call.param("money"));
            if (money.signum() > 0) {
                return money;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Failure(400, "请输入正确的金额");
    }

    /** Moves earnings of finished orders into the balance. */
    private static Object toBalance(Call call) {
        Store.User user = call.requireUser();
        Store.ShopBook book = ShopEndpoints.book(call);
        BigDecimal money = amount(call);
        BigDecimal earning = ShopEndpoints.granted(book).subtract(ShopEndpoints.money(book.earningOut));
        if (money.compareTo(earning) > 0) {
            throw new Failure(400, "可转收益不足，最多可转" + OrderEndpoints.money(earning) + "元");
        }
        book.earningOut = OrderEndpoints.money(ShopEndpoints.money(book.earningOut).add(money));
        user.balance = OrderEndpoints.money(ShopEndpoints.money(user.balance).add(money));
        log(book, "income", "收益转入余额", "-" + OrderEndpoints.money(money));
        log(book, "balance0", "收益转入", "+" + OrderEndpoints.money(money));
        return new ShopServer.Message("转账成功");
    }

    private static String masked(String cardno) {
        return "**** " + cardno.substring(cardno.length() - 4);
    }

    private static Store.Bank bank(Store store, String id) {
        for (Store.Bank bank : store.seed.banks) {
            if (bank.id.equals(id)) {
                return bank;
            }
        }
        return null;
    }

    /** W<Withdrawal>: the bound card and what may be withdrawn. */
    private static Object withdrawalIndex(Call call) {
        Store.User user = call.requireUser();
        Store.BankCard card = ShopEndpoints.book(call).card;
        return new JSONObject(true)
                .fluentPut("isBind", card == null ? "0" : "1")
                .fluentPut("name", card == null ? "" : card.name)
                .fluentPut("cardno", card == null ? "" : masked(card.cardno))
                .fluentPut("openBank", card == null ? "" : bank(call.store, card.bankId).name + card.openBank)
                .fluentPut("balance", OrderEndpoints.money(ShopEndpoints.money(user.balance)))
                .fluentPut("minMoney", MIN_MONEY);
    }

    /** Takes the amount from the balance onto the bound card; it waits to be paid out. */
    private static Object withdraw(Call call) {
        Store.User user = call.requireUser();
        Store.ShopBook book = ShopEndpoints.book(call);
        if (book.card == null) {
            throw new Failure(400, "请先绑定银行卡");
        }
        BigDecimal money = amount(call);
        if (money.compareTo(ShopEndpoints.money(MIN_MONEY)) < 0) {
            throw new Failure(400, "最低提现金额为" + MIN_MONEY + "元");
        }
        BigDecimal balance = ShopEndpoints.money(user.balance);
        if (money.compareTo(balance) > 0) {
            throw new Failure(400, "提现金额超过可提金额" + OrderEndpoints.money(balance) + "元");
        }
        user.balance = OrderEndpoints.money(balance.subtract(money));
        Store.Withdrawal withdrawal = new Store.Withdrawal();
        withdrawal.id = call.store.newId();
        withdrawal.sn = "TX" + withdrawal.id + call.store.randomDigits(6);
        withdrawal.money = OrderEndpoints.money(money);
        withdrawal.cardno = bank(call.store, book.card.bankId).name + "(" + masked(book.card.cardno) + ")";
        withdrawal.status = PENDING;
        withdrawal.ctime = System.currentTimeMillis() / 1000;
        book.withdrawals.add(withdrawal);
        log(book, "balance0", "提现", "-" + withdrawal.money);
        log(book, "balance1", "提现冻结（" + PENDING + "）", "+" + withdrawal.money);
        return new ShopServer.Message("提现申请已提交");
    }

    /** TresultpresentHistory: the withdrawals, newest first, a page of them grouped by month. */
    private static Object history(Call call) {
        List<Store.Withdrawal> all = new ArrayList<>(ShopEndpoints.book(call).withdrawals);
        java.util.Collections.reverse(all);
        Map<String, JSONArray> byMonth = new LinkedHashMap<>();
        for (Store.Withdrawal withdrawal : ShopEndpoints.page(all, call, "p")) {
            byMonth.computeIfAbsent(ShopEndpoints.time(withdrawal.ctime, "M"), k -> new JSONArray()).add(new JSONObject(true)
                    .fluentPut("thisId", withdrawal.id).fluentPut("title", "提现到" + withdrawal.cardno)
                    .fluentPut("ctime", ShopEndpoints.time(withdrawal.ctime, "yyyy-MM-dd HH:mm")).fluentPut("settleMoney", withdrawal.money)
                    .fluentPut("statusName", withdrawal.status));
        }
        JSONArray months = new JSONArray();
        for (Map.Entry<String, JSONArray> month : byMonth.entrySet()) {
            months.add(new JSONObject(true).fluentPut("month", month.getKey()).fluentPut("list", month.getValue()));
        }
        return new JSONObject().fluentPut("list", new JSONObject(true).fluentPut("pageCount", ShopEndpoints.pageCount(all)).fluentPut("data", months));
    }

    private static Object historyView(Call call) {
        for (Store.Withdrawal withdrawal : ShopEndpoints.book(call).withdrawals) {
            if (withdrawal.id.equals(call.param("id"))) {
                return new JSONObject().fluentPut("info", new JSONObject(true).fluentPut("ctime", ShopEndpoints.time(withdrawal.ctime, "yyyy-MM-dd HH:mm"))
                        .fluentPut("cardno", withdrawal.cardno).fluentPut("settleMoney", withdrawal.money).fluentPut("settleSn", withdrawal.sn)
                        .fluentPut("statusName", withdrawal.status));
            }
        }
        throw new Failure(400, "提现记录不存在");
    }

    /** W<UserBank>: the bound card. */
    private static Object card(Call call) {
        Store.BankCard card = ShopEndpoints.book(call).card;
        if (card == null) {
            throw new Failure(400, "您还未绑定银行卡");
        }
        Store.Bank bank = bank(call.store, card.bankId);
        return new JSONObject(true).fluentPut("bankName", bank.name).fluentPut("cardNo", masked(card.cardno)).fluentPut("bankLogo", bank.logo);
    }

    /** Binds the one card a shop owner may have. */
    private static Object bind(Call call) {
        Store.ShopBook book = ShopEndpoints.book(call);
        if (book.card != null) {
            throw new Failure(400, "已绑定银行卡，不可更换");
        }
        if (bank(call.store, call.param("bankId")) == null) {
            throw new Failure(400, "请选择开户行");
        }
        String cardno = call.param("cardno").replace(" ", "");
        if (!cardno.matches("\\d{12,19}")) {
            throw new Failure(400, "银行卡号格式不正确");
        }
        if (!call.param("idCards").matches("\\d{17}[\\dXx]")) {
            throw new Failure(400, "身份证号码格式不正确");
        }
        if (call.param("name").isEmpty() || call.param("openBank").isEmpty()) {
            throw new Failure(400, "请填写持卡人姓名和支行名称");
        }
        Store.BankCard card = new Store.BankCard();
        card.name = call.param("name");
        card.cardno = cardno;
        card.bankId = call.param("bankId");
        card.openBank = call.param("openBank");
        card.idCards = call.param("idCards");
        book.card = card;
        return new ShopServer.Message("绑定成功");
    }

    /** "2026-12-01" (or any text with year, month, day) -> start of that day in seconds; empty -> fallback. */
    private static long day(String text, long fallback) {
        String[] parts = text.replaceAll("\\D+", " ").trim().split(" ");
        if (parts.length < 3) {
            return fallback;
        }
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        return calendar.getTimeInMillis() / 1000;
    }

    /** TGetMoneyLog: the balance's (type 0 usable, 1 frozen) or the earnings' log, newest first, between two days. */
    private static Object moneyLog(Call call) {
        String kind = call.param("action").equals("income") ? "income" : "balance" + (call.param("type").equals("1") ? "1" : "0");
        long from = day(call.param("startTime"), 0), to = day(call.param("endTime"), Long.MAX_VALUE - 86400) + 86400;
        List<Store.BookEntry> entries = new ArrayList<>();
        for (Store.BookEntry entry : ShopEndpoints.book(call).moneyLog) {
            if (entry.kind.equals(kind) && entry.ctime >= from && entry.ctime < to) {
                entries.add(0, entry);
            }
        }
        JSONArray list = new JSONArray();
        for (Store.BookEntry entry : ShopEndpoints.page(entries, call, "currentPage")) {
            list.add(new JSONObject(true).fluentPut("ctime", ShopEndpoints.time(entry.ctime, "yyyy-MM-dd HH:mm")).fluentPut("logTitle", entry.title)
                    .fluentPut("money", entry.money));
        }
        return new JSONObject(true).fluentPut("pageCount", ShopEndpoints.pageCount(entries)).fluentPut("logList", list);
    }

    /** AuthInfo: 31 until a bank card names the owner, then 66 with the authorisation page. */
    private static Object authority(Call call) {
        Store.User user = call.requireUser();
        boolean named = ShopEndpoints.book(call).card != null;
        return new JSONObject(true).fluentPut("authorityStatus", named ? "66" : "31")
                .fluentPut("authorityMsg", named ? "" : "您还没有实名认证")
                .fluentPut("authorityUrl", named ? ShopEndpoints.BASE + "index.php?m=Home&c=Authority&a=index&selfCode=" + user.selfCode : "");
    }
}
