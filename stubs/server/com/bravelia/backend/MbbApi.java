/*
 * Stands in for the app's backend (see Backend): savings behind MbbApiService (transfer in and out between a wallet and
 * its savings, daily income at the seed's yearly rate on the principal once it takes effect, income and transfer
 * details), the notices behind NoticeService, the url.json that HostApiService fetches (every service's URL is this
 * server) and the files that the answers link to (uploads, downloads).
 */
package com.bravelia.backend;

import com.bravelia.backend.Backend.Refusal;
import com.bravelia.backend.Backend.Req;
import com.bravelia.backend.State.Account;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.bravelia.backend.Backend.array;
import static com.bravelia.backend.Backend.obj;
import static com.bravelia.backend.Backend.str;

class MbbApi {
    static final String IN = "1";
    static final String OUT = "2";
    static final String INCOME = "3";
    static final long DAY = 86400;

    /** One account's savings in one coin. */
    static class Savings {
        BigDecimal balance = BigDecimal.ZERO;
        long lastDay = State.now() / DAY;
        final List<JsonObject> transfers = new ArrayList<>();
        final List<JsonObject> incomes = new ArrayList<>();
        final TreeMap<Long, BigDecimal> daily = new TreeMap<>();
    }

    private final Backend b;
    private final State s;
    private final JsonObject yub;
    private final Map<String, Savings> savings = new HashMap<>();
    private final Map<String, Boolean> agreed = new HashMap<>();
    private final long started = State.now();

    MbbApi(Backend backend) {
        b = backend;
        s = backend.state;
        yub = s.seed.getAsJsonObject("yub");
    }

    void register() {
        // ---- savings ----
        b.onData("GET", "yub/agreement", r -> obj("status", agreed.containsKey(r.user().id) ? "1" : "0"));
        b.onData("POST", "yub/agreement", r -> {
            agreed.put(r.user().id, true);
            return null;
        });
        b.onData("GET", "yub/index", r -> {
            Account a = r.user();
            String code = coin(r.need("currency_code"));
            Savings sv = savings(a, code);
            long yesterday = State.now() / DAY - 1;
            BigDecimal all = BigDecimal.ZERO;
            for (JsonObject income : sv.incomes) {
                all = all.add(new BigDecimal(str(income, "trans_balance")));
            }
            return obj("all_amount", sv.balance, "yesterday_benefit", sv.daily.getOrDefault(yesterday, BigDecimal.ZERO), "all_benefit", all,
                    "seven_deduce", yearlyRate(code), "per_coin_benefit", perTenThousand(code));
        });
        b.onData("GET", "yub/benefit/list", r -> {
            Account a = r.user();
            String code = coin(r.need("currency_code"));
            Savings sv = savings(a, code);
            BigDecimal all = BigDecimal.ZERO;
            for (JsonObject income : sv.incomes) {
                all = all.add(new BigDecimal(str(income, "trans_balance")));
            }
            return obj("currency_code", code, "all_income", all, "list", array(sv.incomes));
        });
        b.onData("GET", "yub/trans/list", r -> {
            Account a = r.user();
            String code = coin(r.need("currency_code"));
            String type = r.p("trans_type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : savings(a, code).transfers) {
                if (type.isEmpty() || type.equals(str(t, "trans_type"))) {
                    list.add(obj("id", str(t, "id"), "asset", str(t, "asset"), "trans_type", str(t, "trans_type"), "trans_balance", str(t, "trans_balance"),
                            "create_time", str(t, "create_time")));
                }
            }
            int from = r.p("scroll_id").matches("\\d+") ? Integer.parseInt(r.p("scroll_id")) : 0;
            int size = r.p("per_page").matches("\\d+") ? Integer.parseInt(r.p("per_page")) : 20;
            int to = Math.min(list.size(), from + size);
            return obj("list", array(list.subList(Math.min(from, list.size()), to)), "scroll_id", to < list.size() ? String.valueOf(to) : "");
        });
        b.onData("GET", "yub/trans/info", r -> {
            Account a = r.user();
            String id = r.need("trans_id");
            for (String code : yub.getAsJsonObject("currencies").keySet()) {
                for (JsonObject t : savings(a, code).transfers) {
                    if (str(t, "id").equals(id)) {
                        return info(t);
                    }
                }
            }
            throw new Refusal(State.NOT_FOUND, "no such transfer");
        });
        b.onData("GET", "yub/seven/list", r -> {
            r.user();
            String code = coin(r.need("currency_code"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = 7; i >= 1; i--) {
                list.add(obj("date", LocalDate.ofEpochDay(State.now() / DAY - i).toString(), "seven_rate", yearlyRate(code)));
            }
            return obj("currency_code", code, "list", array(list));
        });
        b.onData("GET", "yub/per/coin", r -> {
            r.user();
            String code = coin(r.need("currency_code"));
            List<JsonObject> list = new ArrayList<>();
            for (int i = 7; i >= 1; i--) {
                list.add(obj("date", LocalDate.ofEpochDay(State.now() / DAY - i).toString(), "profit", perTenThousand(code)));
            }
            return obj("currency_code", code, "list", array(list));
        });
        b.onData("GET", "yub/income/effect", r -> {
            r.user();
            String code = coin(r.need("currency_code"));
            BigDecimal left = new BigDecimal(str(yub.getAsJsonObject("pool_max"), code)).subtract(pool(code)).max(BigDecimal.ZERO);
            return obj("left_amount", left, "effect_time", effectTime(State.now()), "pool_is_max", left.signum() == 0);
        });
        b.onData("POST", "yub/trans/income", r -> {
            Account a = r.user();
            String code = coin(r.need("currency_code"));
            BigDecimal amount = checkTransfer(a, r);
            if (pool(code).add(amount).compareTo(new BigDecimal(str(yub.getAsJsonObject("pool_max"), code))) > 0) {
                throw new Refusal(State.NOT_ALLOWED, "the savings pool is full");
            }
            s.debit(a, code, amount);
            Savings sv = savings(a, code);
            sv.balance = sv.balance.add(amount);
            JsonObject t = transfer(a, sv, code, IN, amount);
            return info(t);
        });
        b.onData("POST", "yub/trans/expend", r -> {
            Account a = r.user();
            String code = coin(r.need("currency_code"));
            BigDecimal amount = checkTransfer(a, r);
            Savings sv = savings(a, code);
            if (sv.balance.compareTo(amount) < 0) {
                throw new Refusal(State.NO_FUNDS, "insufficient savings");
            }
            sv.balance = sv.balance.subtract(amount);
            s.credit(a, code, amount);
            transfer(a, sv, code, OUT, amount);
            return null;
        });

        // ---- notices ----
        b.onData("GET", "getNoticeList", r -> {
            String language = r.p("language").toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                long expires = started + DAY * n.get("days").getAsLong();
                boolean inLanguage = language.isEmpty() || n.getAsJsonArray("languages").toString().contains("\"" + language.split("[-_]")[0] + "\"");
                if (inLanguage && expires > State.now()) {
                    JsonObject notice = obj("content", str(n, "content"), "image_url", r.baseUrl() + "files/notice-" + str(n, "id") + "-" + r.p("width") + "x" + r.p("height") + ".png",
                            "redirect_url", str(n, "redirect_url"), "expire_time", expires, "note", str(n, "note"));
                    notice.add("id", n.get("id"));
                    notice.add("a_type", n.get("a_type"));
                    notice.add("redirect_type", n.get("redirect_type"));
                    notice.add("max_view", n.get("max_view"));
                    list.add(notice);
                }
            }
            return obj("advertisement_list", array(list));
        });

        // ---- url.json (HostApiService) and files ----
        b.on("GET", "url/url.json", r -> obj("apiurl", r.baseUrl(), "mtmurl", r.baseUrl(), "opurl", r.baseUrl(), "bfturl", r.baseUrl(),
                "staticurl", r.baseUrl()));
        b.on("GET", "files/{name}", r -> file(r.path.get("name")));
    }

    private String coin(String code) {
        code = str(s.currency(code), "code");
        if (!yub.getAsJsonObject("currencies").has(code)) {
            throw new Refusal(State.NOT_ALLOWED, "no savings in " + code);
        }
        return code;
    }

    private BigDecimal yearlyRate(String code) {
        return new BigDecimal(str(yub.getAsJsonObject("currencies"), code));
    }

    /** A day's income on 10000 whole coins. */
    private BigDecimal perTenThousand(String code) {
        return yearlyRate(code).multiply(BigDecimal.valueOf(10000)).divide(BigDecimal.valueOf(365), 8, RoundingMode.DOWN).stripTrailingZeros();
    }

    private long effectTime(long at) {
        return (at / DAY + yub.get("effect_days").getAsLong()) * DAY;
    }

    private BigDecimal pool(String code) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Savings> e : savings.entrySet()) {
            if (e.getKey().endsWith(":" + code)) {
                total = total.add(e.getValue().balance);
            }
        }
        return total;
    }

    /** The account's savings, with the income of every full day since the last look granted. */
    private Savings savings(Account a, String code) {
        Savings sv = savings.computeIfAbsent(a.id + ":" + code, k -> new Savings());
        long today = State.now() / DAY;
        while (sv.lastDay < today) {
            long dayStart = sv.lastDay * DAY;
            sv.lastDay++;
            // the principal earns once its transfer in has taken effect; transfers out and income count at once
            BigDecimal principal = BigDecimal.ZERO;
            for (JsonObject t : sv.transfers) {
                BigDecimal amount = new BigDecimal(str(t, "trans_balance"));
                if (OUT.equals(str(t, "trans_type"))) {
                    principal = principal.subtract(amount);
                } else if (Long.parseLong(str(t, "effect_date")) <= dayStart) {
                    principal = principal.add(amount);
                }
            }
            for (JsonObject income : sv.incomes) {
                principal = principal.add(new BigDecimal(str(income, "trans_balance")));
            }
            BigDecimal income = principal.max(BigDecimal.ZERO).multiply(yearlyRate(code)).divide(BigDecimal.valueOf(365), 0, RoundingMode.DOWN);
            if (income.signum() > 0) {
                sv.balance = sv.balance.add(income);
                sv.daily.put(sv.lastDay - 1, income);
                sv.incomes.add(0, obj("trans_type", INCOME, "trans_balance", income, "grant_time", sv.lastDay * DAY));
            }
        }
        return sv;
    }

    /** The PIN (or a registered identifier) and the amount of a savings transfer, signed in, terms agreed. */
    private BigDecimal checkTransfer(Account a, Req r) {
        if (!agreed.containsKey(a.id)) {
            throw new Refusal(State.NOT_ALLOWED, "agree to the savings terms first");
        }
        if (!r.p("identifier").isEmpty()) {
            if (!a.identifiers.containsKey(r.p("identifier"))) {
                throw new Refusal(State.WRONG_PIN, "unknown identifier");
            }
        } else {
            s.checkPin(a, r.need("pin"));
        }
        BigDecimal amount = State.amount(r.need("amount"));
        if (amount.signum() == 0) {
            throw new Refusal(State.BAD_REQUEST, "amount must be positive");
        }
        return amount;
    }

    private JsonObject transfer(Account a, Savings sv, String code, String type, BigDecimal amount) {
        long now = State.now();
        // asset: the savings balance after the transfer
        JsonObject t = obj("id", s.nextId(), "asset", sv.balance, "trans_type", type, "trans_balance", amount, "create_time", now,
                "effect_date", IN.equals(type) ? effectTime(now) : now, "grant_date", IN.equals(type) ? effectTime(now) + DAY : now);
        sv.transfers.add(0, t);
        JsonObject txn = s.transaction(a, "Y" + str(t, "id"), IN.equals(type) ? 17 : 18, WalletApi.DONE, IN.equals(type), code, amount);
        txn.addProperty("description", IN.equals(type) ? "savings in" : "savings out");
        return t;
    }

    private static JsonObject info(JsonObject t) {
        return obj("id", str(t, "id"), "grant_date", str(t, "grant_date"), "receive_date", str(t, "create_time"), "effect_date", str(t, "effect_date"));
    }

    /** An uploaded file, or a stand-in for a linked one (pages, images, the app download). */
    private Object file(String name) {
        byte[] uploaded = s.files.get(name);
        if (uploaded != null) {
            return new Backend.Raw(uploaded, name.endsWith(".png") ? "image/png" : "image/jpeg");
        }
        if (name.endsWith(".png")) {
            return new Backend.Raw(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="), "image/png");
        }
        if (name.endsWith(".html")) {
            return new Backend.Raw(("<html><body><h1>" + name.replace(".html", "") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8), "text/html");
        }
        if (name.startsWith("localization-")) {
            JsonObject loc = s.seed.getAsJsonObject("localization");
            return new Backend.Raw(obj("version", str(loc, "version"), "localization", loc.get("entries")).toString().getBytes(StandardCharsets.UTF_8), "application/json");
        }
        if (name.startsWith("app-") || name.startsWith("changelog-")) {
            return new Backend.Raw(("stand-in download " + name).getBytes(StandardCharsets.UTF_8), "application/octet-stream");
        }
        throw new Refusal(State.NOT_FOUND, "no such file");
    }
}
