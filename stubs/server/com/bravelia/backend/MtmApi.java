/*
 * Stands in for the app's backend (see Backend): the OTC market behind MtmApiService. Advertisements to buy or sell a
 * coin for fiat (a sell advertisement holds its coins in escrow), the market list and its filters, orders and their
 * status steps (waiting for payment, paid, released, canceled, timed out, appealed), remarks with scores and
 * trust/block relations, appeals with uploaded evidence, payment info templates, the IM account and the OTC terms.
 * Every answer goes under "data" (BaseDataResponse).
 */
package com.bravelia.backend;

import com.bravelia.backend.Backend.Refusal;
import com.bravelia.backend.Backend.Req;
import com.bravelia.backend.State.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.bravelia.backend.Backend.array;
import static com.bravelia.backend.Backend.obj;
import static com.bravelia.backend.Backend.str;

class MtmApi {
    static final String BUY = "1";
    static final String SELL = "2";
    // advertisement status, as MyAdvPresenter reads it
    static final String ONLINE = "2";
    static final String OFFLINE = "1";
    static final String DELETED = "3";
    // order status, as the order screens read it
    static final int WAITING_PAY = 1;
    static final int CANCELED = 2;
    static final int TIMEOUT = 3;
    static final int PAID = 4;
    static final int RELEASED = 5;
    static final int APPEALING = 6;
    // relation ops of a remark
    static final int TRUST = 1;
    static final int BLOCK = -1;

    /** A trader's OTC side: online status, relations, scores, payment templates, cancels. */
    static class Trader {
        int online = 1;
        final Set<String> trusts = new LinkedHashSet<>();
        final Set<String> blocks = new LinkedHashSet<>();
        final List<Integer> scores = new ArrayList<>();
        final Map<String, JsonObject> templates = new LinkedHashMap<>();
        int continuousCancels;
        long blockedUntil;
        String tos = "";
    }

    private final Backend b;
    private final State s;
    private final JsonObject config;
    private final Map<String, JsonObject> ads = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, Trader> traders = new HashMap<>();

    MtmApi(Backend backend) {
        b = backend;
        s = backend.state;
        config = s.seed.getAsJsonObject("mtm");
    }

    void register() {
        // ---- terms, IM, config ----
        b.onData("GET", "getUserTos", r -> {
            r.user();
            return obj("version", mtmTos(), "url", r.baseUrl() + "files/mtm-tos-" + mtmTos() + ".html");
        });
        b.onData("POST", "updateUserTos", r -> {
            Account a = r.user();
            if (!r.need("version").equals(mtmTos())) {
                throw new Refusal(State.MTM_TOS, "terms changed, read them again");
            }
            trader(a).tos = r.p("version");
            return null;
        });
        b.onData("GET", "getImAccount", r -> {
            Account a = r.user();
            return obj("username", "mtm-" + a.id, "password", State.sha256("im:" + a.id).substring(0, 16), "clientid", "mtm-" + a.id);
        });
        b.onData("POST", "getCommonConfig", r -> {
            r.user();
            return commonSupported();
        });
        b.onData("GET", "getMarketAdsPageConfig", r -> {
            r.user();
            return obj("common_supported", commonSupported(), "sort", config.getAsJsonArray("sort"));
        });
        b.onData("GET", "getOrderComplaint", r -> {
            r.user();
            JsonObject types = config.getAsJsonObject("complaint_types");
            return obj("buyer_type_list", types.getAsJsonArray("buyer"), "seller_type_list", types.getAsJsonArray("seller"));
        });
        b.onData("GET", "getCommonRate", r -> {
            r.user();
            String from = str(s.currency(r.need("source")), "code");
            String to = str(s.currency(r.need("target")), "code");
            BigDecimal rate = s.rate(from, to);
            // the market's price index: HomePresenter multiplies it by one coin in its smallest unit
            return obj("rate", rate, "rate_with_decimal_place", marketRate(from, to),
                    "inverse_rate", s.rate(to, from), "source_cc", from, "target_cc", to);
        });
        b.onData("POST", "uploadFile", r -> {
            Account a = r.user();
            Backend.Part part = r.parts.get("file");
            if (part == null || part.bytes.length == 0) {
                throw new Refusal(State.BAD_REQUEST, "missing file");
            }
            String path = r.p("category") + "/" + a.id + "-" + s.nextId() + "-" + part.filename;
            s.files.put(path.replace('/', '-'), part.bytes);
            return obj("url", r.baseUrl() + "files/" + path.replace('/', '-'), "path", path);
        });

        // ---- traders and relations ----
        b.onData("GET", "getMtmSelfInfo", r -> customerInfo(r.user()));
        b.onData("GET", "getMtmOtherInfo", r -> {
            r.user();
            return customerInfo(s.accountById(r.need("customer_id")));
        });
        b.onData("PUT", "updateUserOnlineStatus", r -> {
            Account a = r.user();
            trader(a).online = Integer.parseInt(r.need("status"));
            return customerInfo(a);
        });
        b.onData("GET", "getUserRelationShip", r -> {
            Trader t = trader(r.user());
            List<JsonObject> list = new ArrayList<>();
            for (String id : Integer.parseInt(r.need("type")) == BLOCK ? t.blocks : t.trusts) {
                list.add(customerInfo(s.accountById(id)));
            }
            return page(list, r, "customer_info_list");
        });
        b.onData("DELETE", "deleteUserRelationShip", r -> {
            Trader t = trader(r.user());
            String target = r.need("target_id");
            if (!t.trusts.remove(target) && !t.blocks.remove(target)) {
                throw new Refusal(State.NOT_FOUND, "no relation with " + target);
            }
            return customerInfo(s.accountById(target));
        });

        // ---- payment info templates ----
        b.onData("GET", "getPaymentTemplateInfo", r -> obj("templates", array(trader(r.user()).templates.values())));
        b.onData("POST", "createPaymentTemplateInfo", r -> {
            Trader t = trader(r.user());
            JsonObject template = obj("id", s.nextId(), "content", r.need("content"), "is_default", false);
            t.templates.put(str(template, "id"), template);
            setDefault(t, template, "true".equals(r.p("is_default")) || t.templates.size() == 1);
            return template;
        });
        b.onData("PUT", "updateAdvPaymentTemplateInfo/{paymentId}", r -> {
            Trader t = trader(r.user());
            JsonObject template = template(t, r.path.get("paymentId"));
            template.addProperty("content", r.need("content"));
            setDefault(t, template, "true".equals(r.p("is_default")));
            return template;
        });
        b.onData("DELETE", "deletePaymentTemplateInfo/{paymentId}", r -> {
            Trader t = trader(r.user());
            JsonObject template = template(t, r.path.get("paymentId"));
            t.templates.remove(r.path.get("paymentId"));
            if ("true".equals(str(template, "is_default")) && !t.templates.isEmpty()) {
                setDefault(t, t.templates.values().iterator().next(), true);
            }
            return template;
        });

        // ---- advertisements ----
        b.onData("GET", "getAdvPreCreateInfo", r -> {
            Account a = r.user();
            String fiat = str(s.currency(r.need("fiat_currency_code")), "code");
            String crypto = str(s.currency(r.need("crypto_currency_code")), "code");
            // the form multiplies the rate by an amount in the coin's smallest unit
            return obj("rate", marketRate(crypto, fiat), "customer_balance", s.wallet(a, crypto).balance,
                    "advertisement_minimum_balance_requirement", str(config, "minimum_balance"),
                    "advertisement_minimum_crypto_requirement", str(config, "minimum_crypto"),
                    "transaction_fee_rate", str(config, "transaction_fee_rate"));
        });
        b.onData("GET", "canCreateOnlineAdv", r -> {
            Account a = r.user();
            String why = trader(a).tos.equals(mtmTos()) ? a.pin == null ? "set a PIN first" : "" : "accept the OTC terms first";
            return obj("v", why.isEmpty(), "message", why);
        });
        b.onData("GET", "canCreateAdvOrder", r -> {
            Account a = r.user();
            Trader t = trader(a);
            String why = !t.tos.equals(mtmTos()) ? "accept the OTC terms first"
                    : t.blockedUntil > State.now() ? "too many canceled orders, try again later" : "";
            return obj("v", why.isEmpty(), "message", why);
        });
        b.onData("POST", "createAdv", r -> {
            Account a = r.user();
            requireTos(a);
            JsonObject ad = obj("id", s.nextId(), "owner_id", a.id, "fiat_currency_code", str(s.currency(r.need("fiat_currency_code")), "code"),
                    "crypto_currency_code", str(s.currency(r.need("crypto_currency_code")), "code"), "country_code", r.need("country_code"),
                    "status", OFFLINE, "version", "0", "remaining_crypto_amount", "0", "created_at", State.now(),
                    "transaction_fee_rate", str(config, "transaction_fee_rate"));
            apply(ad, r);
            ads.put(str(ad, "id"), ad);
            return goOnline(a, ad);
        });
        b.onData("PUT", "updateAdv/{advertisementId}", r -> {
            Account a = r.user();
            JsonObject ad = ownAd(a, r.path.get("advertisementId"));
            takeOffline(a, ad);
            apply(ad, r);
            if ("true".equals(r.p("be_active_after_update"))) {
                return goOnline(a, ad);
            }
            return obj("advertisement", adJson(ad), "not_online_type", "0", "not_online_reason", "");
        });
        b.onData("PUT", "deactivateAdv", r -> {
            Account a = r.user();
            JsonObject ad = ownAd(a, r.need("advertisement_id"));
            takeOffline(a, ad);
            return adJson(ad);
        });
        b.onData("DELETE", "deleteAdv/{advertisementId}", r -> {
            Account a = r.user();
            JsonObject ad = ownAd(a, r.path.get("advertisementId"));
            takeOffline(a, ad);
            ads.remove(str(ad, "id"));
            ad.addProperty("status", DELETED);
            return adJson(ad);
        });
        b.onData("GET", "getSingleAdv/{advertisementId}", r -> {
            r.user();
            JsonObject ad = ad(r.path.get("advertisementId"));
            return obj("advertisement", adJson(ad), "customer_info", customerInfo(s.accountById(str(ad, "owner_id"))));
        });
        b.onData("GET", "getSelfAdvs", r -> {
            Account a = r.user();
            String filter = r.p("status_filter");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : ads.values()) {
                if (str(ad, "owner_id").equals(a.id) && (filter.isEmpty() || "0".equals(filter) || filter.equals(str(ad, "status")))) {
                    list.add(adJson(ad));
                }
            }
            return page(list, r, "advertisement_list");
        });
        b.onData("GET", "getOtherAds", r -> {
            r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : ads.values()) {
                if (str(ad, "owner_id").equals(r.need("owner_id")) && ONLINE.equals(str(ad, "status"))) {
                    list.add(adJson(ad));
                }
            }
            return page(list, r, "advertisement_list");
        });
        b.onData("POST", "getMarketAds", r -> {
            Account a = r.user();
            Trader me = trader(a);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject ad : ads.values()) {
                Account owner = s.accountById(str(ad, "owner_id"));
                if (ONLINE.equals(str(ad, "status")) && !me.blocks.contains(owner.id) && !trader(owner).blocks.contains(a.id)
                        && in(r, "country_code", str(ad, "country_code")) && in(r, "fiat_currency_code", str(ad, "fiat_currency_code"))
                        && in(r, "crypto_currency_code", str(ad, "crypto_currency_code")) && in(r, "side", str(ad, "side"))
                        && in(r, "online_status", String.valueOf(trader(owner).online)) && paysWith(r, ad)) {
                    found.add(ad);
                }
            }
            String sort = r.p("sort").split(",")[0];
            found.sort((x, y) -> {
                if (sort.equals("score")) {
                    return Double.compare(score(y), score(x));
                }
                if (sort.equals("volume")) {
                    return new BigDecimal(str(y, "remaining_crypto_amount")).compareTo(new BigDecimal(str(x, "remaining_crypto_amount")));
                }
                // by price: cheapest first for a sell advertisement, highest first for a buy advertisement
                int cheap = price(x).compareTo(price(y));
                return SELL.equals(str(x, "side")) ? cheap : -cheap;
            });
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject ad : found) {
                list.add(obj("advertisement", adJson(ad), "customer_info", customerInfo(s.accountById(str(ad, "owner_id")))));
            }
            return page(list, r, "advertisement_list");
        });

        // ---- orders ----
        b.onData("POST", "createOrder", r -> {
            Account a = r.user();
            requireTos(a);
            Trader me = trader(a);
            if (me.blockedUntil > State.now()) {
                throw new Refusal(State.NOT_ALLOWED, "too many canceled orders, try again later");
            }
            JsonObject ad = ad(r.need("adv_id"));
            Account owner = s.accountById(str(ad, "owner_id"));
            if (owner == a) {
                throw new Refusal(State.NOT_ALLOWED, "this is your own advertisement");
            }
            if (!ONLINE.equals(str(ad, "status")) || !str(ad, "version").equals(r.need("adv_version"))) {
                throw new Refusal(State.AD_CHANGED, "the advertisement has changed");
            }
            if (trader(owner).blocks.contains(a.id)) {
                throw new Refusal(State.NOT_ALLOWED, "the advertiser does not trade with you");
            }
            BigDecimal crypto = State.amount(r.need("crypto_amount"));
            if (crypto.compareTo(new BigDecimal(str(ad, "min_crypto_amount"))) < 0) {
                throw new Refusal(State.BAD_REQUEST, "below the advertisement's minimum");
            }
            String code = str(ad, "crypto_currency_code");
            boolean sellAd = SELL.equals(str(ad, "side"));
            if (sellAd) {
                BigDecimal remaining = new BigDecimal(str(ad, "remaining_crypto_amount"));
                if (crypto.compareTo(remaining) > 0) {
                    throw new Refusal(State.AD_NOT_ENOUGH, "not enough left in the advertisement");
                }
                ad.addProperty("remaining_crypto_amount", remaining.subtract(crypto).toPlainString());
            } else {
                // the taker sells: their coins go into escrow until they release them
                s.debit(a, code, crypto);
            }
            BigDecimal price = price(ad);
            JsonObject order = obj("id", s.nextId(), "ad_id", str(ad, "id"), "ad_version", str(ad, "version"), "created_at", State.now(),
                    "buyer_id", sellAd ? a.id : owner.id, "seller_id", sellAd ? owner.id : a.id, "crypto_currency_code", code,
                    "fiat_currency_code", str(ad, "fiat_currency_code"), "crypto_amount", crypto, "fiat_price", price,
                    "fiat_amount", crypto.movePointLeft(s.decimals(code)).multiply(price).setScale(0, RoundingMode.UP),
                    "transaction_fee_rate", str(ad, "transaction_fee_rate"),
                    "payment_info", r.p("payment_info").isEmpty() ? str(ad, "payment_info") : r.p("payment_info"),
                    // the app sends the pay time in seconds
                    "payment_expired_at", State.now() + (str(ad, "payment_valid_period").isEmpty() ? 60L * Long.parseLong(str(config, "payment_valid_minutes")) : Long.parseLong(str(ad, "payment_valid_period"))),
                    "status", WAITING_PAY, "ref_id", "", "has_complaint", false, "taker_id", a.id);
            order.addProperty("conversation_id", "conv-" + str(order, "id"));
            order.add("advertisement_history", obj("payment_info", str(ad, "payment_info"), "trade_note", str(ad, "trade_note"),
                    "side", str(ad, "side"), "owner_id", owner.id, "payment_method_array", ad.get("payment_method_array")));
            orders.put(str(order, "id"), order);
            notifyOrder(owner, order, "New order");
            return orderWrapper(order, a);
        });
        b.onData("GET", "getOrder/{orderId}", r -> {
            Account a = r.user();
            return orderWrapper(order(a, r.path.get("orderId")), a);
        });
        b.onData("GET", "getOrderExtras", r -> {
            Account a = r.user();
            int state = r.p("state").isEmpty() ? 0 : Integer.parseInt(r.p("state"));
            String other = r.p("other");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : orders.values()) {
                if (!isParty(a, order)) {
                    continue;
                }
                expire(order);
                int status = Integer.parseInt(str(order, "status"));
                boolean open = status == WAITING_PAY || status == PAID || status == APPEALING;
                boolean matchesState = state == 0 || state == 5 || (state == 1 && open) || (state == 2 && !open)
                        || (state == 3 && status == RELEASED) || (state == 4 && (status == CANCELED || status == TIMEOUT));
                if (matchesState && (other.isEmpty() || other.equals(str(order, "buyer_id")) || other.equals(str(order, "seller_id")))) {
                    list.add(orderWrapper(order, a));
                }
            }
            return page(list, r, "info_list");
        });
        b.onData("GET", "getOrderNotableCount", r -> {
            Account a = r.user();
            int count = 0;
            for (JsonObject order : orders.values()) {
                if (isParty(a, order)) {
                    expire(order);
                    int status = Integer.parseInt(str(order, "status"));
                    if ((status == WAITING_PAY && a.id.equals(str(order, "buyer_id"))) || (status == PAID && a.id.equals(str(order, "seller_id")))) {
                        count++;
                    }
                }
            }
            return obj("v", count);
        });
        b.onData("GET", "getOrderCancelInfo", r -> {
            Trader t = trader(r.user());
            return obj("punishment_cancel_max_count", str(config, "cancel_max_count"), "continuous_cancel_count", t.continuousCancels,
                    "punishment_block_time_delta", Math.max(0, t.blockedUntil - State.now()) > 0 ? t.blockedUntil - State.now() : Long.parseLong(str(config, "cancel_block_seconds")));
        });
        b.onData("POST", "opVoidOrder", r -> {
            Account a = r.user();
            JsonObject order = order(a, r.need("id"));
            expire(order);
            int status = Integer.parseInt(str(order, "status"));
            String op = r.need("op");
            if (!a.id.equals(str(order, "buyer_id"))) {
                throw new Refusal(State.NOT_ALLOWED, "only the buyer can " + op);
            }
            if (status != WAITING_PAY) {
                throw new Refusal(State.NOT_ALLOWED, "the order is no longer waiting for payment");
            }
            if (op.equals("pay")) {
                order.addProperty("status", PAID);
                notifyOrder(s.accountById(str(order, "seller_id")), order, "The buyer has paid");
            } else if (op.equals("cancel")) {
                unwind(order, CANCELED);
                Trader t = trader(a);
                t.continuousCancels++;
                if (t.continuousCancels >= Integer.parseInt(str(config, "cancel_max_count"))) {
                    t.blockedUntil = State.now() + Long.parseLong(str(config, "cancel_block_seconds"));
                    t.continuousCancels = 0;
                }
                notifyOrder(s.accountById(str(order, "seller_id")), order, "The buyer canceled the order");
            } else {
                throw new Refusal(State.BAD_REQUEST, "unknown op " + op);
            }
            return orderWrapper(order, a);
        });
        b.onData("POST", "opOrderReleaseCoin", r -> {
            Account a = r.user();
            JsonObject order = order(a, r.need("id"));
            if (!a.id.equals(str(order, "seller_id"))) {
                throw new Refusal(State.NOT_ALLOWED, "only the seller releases the coins");
            }
            s.checkPin(a, r.need("pin"));
            int status = Integer.parseInt(str(order, "status"));
            if (status != PAID && status != APPEALING) {
                throw new Refusal(State.NOT_ALLOWED, "the order is not paid");
            }
            release(order);
            trader(s.accountById(str(order, "buyer_id"))).continuousCancels = 0;
            return orderWrapper(order, a);
        });
        b.onData("POST", "remarkOrder", r -> {
            Account a = r.user();
            JsonObject order = order(a, r.need("id"));
            if (!str(order, "status").equals(String.valueOf(RELEASED))) {
                throw new Refusal(State.NOT_ALLOWED, "only a finished order can be remarked");
            }
            String side = a.id.equals(str(order, "buyer_id")) ? "buyer" : "seller";
            Account other = s.accountById(str(order, side.equals("buyer") ? "seller_id" : "buyer_id"));
            Trader mine = trader(a);
            if (!r.p("score").isEmpty()) {
                if (!str(order, side + "_score").isEmpty()) {
                    throw new Refusal(State.NOT_ALLOWED, "already scored");
                }
                int score = Integer.parseInt(r.p("score"));
                trader(other).scores.add(score);
                order.addProperty(side + "_score", String.valueOf(score));
            }
            if (!r.p("op").isEmpty()) {
                int op = Integer.parseInt(r.p("op"));
                mine.trusts.remove(other.id);
                mine.blocks.remove(other.id);
                if (op == TRUST) {
                    mine.trusts.add(other.id);
                } else if (op == BLOCK) {
                    mine.blocks.add(other.id);
                }
                order.addProperty(side + "_op", String.valueOf(op));
            }
            return orderWrapper(order, a);
        });
        b.onData("POST", "orderAppeal", r -> {
            Account a = r.user();
            JsonObject order = order(a, r.need("order_id"));
            int status = Integer.parseInt(str(order, "status"));
            if (status != PAID && status != APPEALING && status != RELEASED) {
                throw new Refusal(State.NOT_ALLOWED, "the order cannot be appealed");
            }
            JsonObject detail = obj("content", r.p("content"), "created_at", State.now(), "email", r.p("email"),
                    "img_path_arr", r.json.has("img_path_arr") ? r.json.get("img_path_arr") : new JsonArray());
            JsonObject complaint = order.has("complaint") ? order.getAsJsonObject("complaint") : null;
            if (complaint == null) {
                String other = a.id.equals(str(order, "buyer_id")) ? str(order, "seller_id") : str(order, "buyer_id");
                complaint = obj("claimant_id", a.id, "respondent_id", other, "winner_id", "", "complaint_message", r.p("content"),
                        "complaint_type", r.need("complaint_type"), "status", "1", "claimant_detail_is_uploaded", true,
                        "respondent_detail_is_uploaded", false, "is_handling_by_customer_service", false, "created_at", State.now(),
                        "claimant_detail", detail, "respondent_detail", null);
                order.add("complaint", complaint);
                order.addProperty("status_before_appeal", str(order, "status"));
                order.addProperty("status", APPEALING);
                order.addProperty("has_complaint", "true");
                notifyOrder(s.accountById(other), order, "An appeal was opened on your order");
            } else if (a.id.equals(str(complaint, "respondent_id"))) {
                complaint.add("respondent_detail", detail);
                complaint.addProperty("respondent_detail_is_uploaded", "true");
                // both sides have spoken: customer service takes the case over
                complaint.addProperty("is_handling_by_customer_service", "true");
            } else {
                complaint.add("claimant_detail", detail);
            }
            return orderWrapper(order, a);
        });
    }

    private String mtmTos() {
        return s.seed.get("mtm_tos_version").getAsString();
    }

    private Trader trader(Account a) {
        return traders.computeIfAbsent(a.id, k -> new Trader());
    }

    private void requireTos(Account a) {
        if (!trader(a).tos.equals(mtmTos())) {
            throw new Refusal(State.MTM_TOS, "accept the OTC terms first");
        }
    }

    private JsonObject commonSupported() {
        List<JsonObject> countries = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("countries")) {
            countries.add(obj("iso2", e.getAsString()));
        }
        List<JsonObject> fiat = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("fiat")) {
            fiat.add(obj("code", e.getAsString()));
        }
        List<JsonObject> crypto = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("crypto")) {
            crypto.add(obj("code", e.getAsString()));
        }
        return obj("country_list", array(countries), "fiat_list", array(fiat), "crypto_list", array(crypto),
                "payment_method_list", config.getAsJsonArray("payment_methods"));
    }

    private double score(JsonObject ad) {
        List<Integer> scores = trader(s.accountById(str(ad, "owner_id"))).scores;
        return scores.stream().mapToInt(Integer::intValue).average().orElse(0);
    }

    private JsonObject customerInfo(Account a) {
        Trader t = trader(a);
        int trustedBy = 0;
        int blockedBy = 0;
        for (Trader other : traders.values()) {
            trustedBy += other.trusts.contains(a.id) ? 1 : 0;
            blockedBy += other.blocks.contains(a.id) ? 1 : 0;
        }
        List<JsonObject> trades = new ArrayList<>();
        List<JsonObject> extras = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("crypto")) {
            String code = e.getAsString();
            BigDecimal volume = BigDecimal.ZERO;
            BigDecimal frozen = BigDecimal.ZERO;
            int count = 0;
            Set<String> partners = new LinkedHashSet<>();
            long first = 0;
            for (JsonObject order : orders.values()) {
                if (isParty(a, order) && code.equals(str(order, "crypto_currency_code"))) {
                    if (str(order, "status").equals(String.valueOf(RELEASED))) {
                        volume = volume.add(new BigDecimal(str(order, "crypto_amount")));
                        count++;
                        partners.add(a.id.equals(str(order, "buyer_id")) ? str(order, "seller_id") : str(order, "buyer_id"));
                        first = first == 0 ? Long.parseLong(str(order, "released_at")) : first;
                    }
                }
            }
            for (JsonObject ad : ads.values()) {
                if (str(ad, "owner_id").equals(a.id) && code.equals(str(ad, "crypto_currency_code")) && SELL.equals(str(ad, "side"))) {
                    frozen = frozen.add(new BigDecimal(str(ad, "remaining_crypto_amount")));
                }
            }
            trades.add(obj("currency_code", code, "trade_volume", volume, "transfer_count", count, "transfer_customer_count", partners.size(),
                    "send_coin_delay", "0", "has_first_successful_traded_at", first > 0, "first_successful_traded_at", first));
            BigDecimal available = s.wallet(a, code).balance;
            extras.add(obj("currency_code", code, "trade_available_volume", available, "trade_frozen_volume", frozen,
                    "trade_total_volume", available.add(frozen)));
        }
        int total = 0;
        for (JsonObject order : orders.values()) {
            total += isParty(a, order) && str(order, "status").equals(String.valueOf(RELEASED)) ? 1 : 0;
        }
        return obj("customer_id", a.id, "username", a.name(), "online_status", t.online,
                "score", t.scores.isEmpty() ? "0" : new BigDecimal(t.scores.stream().mapToInt(Integer::intValue).average().orElse(0)).setScale(1, RoundingMode.HALF_UP),
                "is_certified_seller", total >= 10, "total_transfer_count", total, "blocked_count", blockedBy, "block_count", t.blocks.size(),
                "trust_count", t.trusts.size(), "trusted_count", trustedBy, "created_at", a.createdAt, "avatar_url", a.imageUrl,
                "trades_info", array(trades), "extras_info", array(extras));
    }

    private JsonObject template(Trader t, String id) {
        JsonObject template = t.templates.get(id);
        if (template == null) {
            throw new Refusal(State.NOT_FOUND, "no such payment info");
        }
        return template;
    }

    private static void setDefault(Trader t, JsonObject template, boolean isDefault) {
        if (isDefault) {
            for (JsonObject other : t.templates.values()) {
                other.addProperty("is_default", "false");
            }
        }
        template.addProperty("is_default", String.valueOf(isDefault));
    }

    // ---- advertisements ----

    /** The market price in the fiat's smallest unit per coin smallest unit, what the app's readers multiply. */
    private BigDecimal marketRate(String crypto, String fiat) {
        return marketPrice(crypto, fiat).movePointLeft(s.decimals(crypto));
    }

    /** The market price of one whole coin, in the fiat's smallest unit. */
    private BigDecimal marketPrice(String crypto, String fiat) {
        return s.rate(crypto, fiat).movePointRight(s.decimals(fiat)).setScale(0, RoundingMode.HALF_UP);
    }

    /** The advertisement's price: fixed, or the market price with its premium, kept within its limit price. */
    private BigDecimal price(JsonObject ad) {
        if ("1".equals(str(ad, "price_type"))) {
            return new BigDecimal(str(ad, "target_price"));
        }
        BigDecimal premium = str(ad, "price_premium").isEmpty() ? BigDecimal.ZERO : new BigDecimal(str(ad, "price_premium"));
        BigDecimal price = marketPrice(str(ad, "crypto_currency_code"), str(ad, "fiat_currency_code")).multiply(BigDecimal.ONE.add(premium)).setScale(0, RoundingMode.HALF_UP);
        String limit = str(ad, "trade_limit_price");
        if (!limit.isEmpty() && new BigDecimal(limit).signum() > 0) {
            price = SELL.equals(str(ad, "side")) ? price.max(new BigDecimal(limit)) : price.min(new BigDecimal(limit));
        }
        return price;
    }

    private void apply(JsonObject ad, Req r) {
        for (String key : new String[]{"price_type", "target_price", "price_premium", "side", "min_crypto_amount", "total_crypto_amount",
                "payment_valid_period", "payment_info", "trade_note", "trade_limit_price"}) {
            if (r.params.containsKey(key)) {
                ad.addProperty(key, r.p(key));
            }
        }
        if (!BUY.equals(str(ad, "side")) && !SELL.equals(str(ad, "side"))) {
            throw new Refusal(State.BAD_REQUEST, "side is 1 (buy) or 2 (sell)");
        }
        State.amount(str(ad, "total_crypto_amount"));
        State.amount(str(ad, "min_crypto_amount").isEmpty() ? "0" : str(ad, "min_crypto_amount"));
        if (r.json.has("payment_method_array")) {
            List<JsonObject> methods = new ArrayList<>();
            for (JsonElement code : r.json.getAsJsonArray("payment_method_array")) {
                for (JsonElement m : config.getAsJsonArray("payment_methods")) {
                    if (str(m.getAsJsonObject(), "code").equals(code.getAsString())) {
                        methods.add(m.getAsJsonObject());
                    }
                }
            }
            ad.add("payment_method_array", array(methods));
        } else if (!ad.has("payment_method_array")) {
            ad.add("payment_method_array", new JsonArray());
        }
        ad.addProperty("version", String.valueOf(Integer.parseInt(str(ad, "version")) + 1));
    }

    /** Puts an advertisement online; a sell advertisement moves its coins into escrow first. */
    private JsonObject goOnline(Account a, JsonObject ad) {
        String reason = "";
        BigDecimal total = new BigDecimal(str(ad, "total_crypto_amount"));
        if (total.compareTo(new BigDecimal(str(config, "minimum_crypto"))) < 0) {
            reason = "the amount is below the minimum";
        } else if (SELL.equals(str(ad, "side")) && s.wallet(a, str(ad, "crypto_currency_code")).balance.compareTo(total) < 0) {
            reason = "insufficient balance";
        }
        if (reason.isEmpty()) {
            if (SELL.equals(str(ad, "side"))) {
                s.debit(a, str(ad, "crypto_currency_code"), total);
                ad.addProperty("remaining_crypto_amount", total.toPlainString());
            } else {
                ad.addProperty("remaining_crypto_amount", total.toPlainString());
            }
            ad.addProperty("status", ONLINE);
        }
        return obj("advertisement", adJson(ad), "not_online_type", reason.isEmpty() ? "0" : "1", "not_online_reason", reason);
    }

    /** Takes an advertisement offline; what is left in a sell advertisement's escrow goes back to its owner. */
    private void takeOffline(Account a, JsonObject ad) {
        if (ONLINE.equals(str(ad, "status")) && SELL.equals(str(ad, "side"))) {
            s.credit(a, str(ad, "crypto_currency_code"), new BigDecimal(str(ad, "remaining_crypto_amount")));
        }
        ad.addProperty("remaining_crypto_amount", "0");
        ad.addProperty("status", OFFLINE);
    }

    private JsonObject ad(String id) {
        JsonObject ad = ads.get(id);
        if (ad == null) {
            throw new Refusal(State.AD_CHANGED, "no such advertisement");
        }
        return ad;
    }

    private JsonObject ownAd(Account a, String id) {
        JsonObject ad = ad(id);
        if (!str(ad, "owner_id").equals(a.id)) {
            throw new Refusal(State.NOT_ALLOWED, "not your advertisement");
        }
        return ad;
    }

    private JsonObject adJson(JsonObject ad) {
        JsonObject json = ad.deepCopy();
        BigDecimal price = price(ad);
        int decimals = s.decimals(str(ad, "crypto_currency_code"));
        // the readers (HomePresenter's row, the ad pages) apply the premium to the market rate themselves
        json.addProperty("rate", marketRate(str(ad, "crypto_currency_code"), str(ad, "fiat_currency_code")).toPlainString());
        json.addProperty("min_fiat_amount", new BigDecimal(str(ad, "min_crypto_amount").isEmpty() ? "0" : str(ad, "min_crypto_amount")).movePointLeft(decimals).multiply(price).setScale(0, RoundingMode.UP).toPlainString());
        json.addProperty("max_fiat_amount", new BigDecimal(str(ad, "remaining_crypto_amount")).movePointLeft(decimals).multiply(price).setScale(0, RoundingMode.DOWN).toPlainString());
        json.addProperty("minimum_sale_price", str(ad, "trade_limit_price"));
        return json;
    }

    private static boolean in(Req r, String key, String value) {
        String wanted = r.p(key);
        return wanted.isEmpty() || Arrays.asList(wanted.toLowerCase().split(",")).contains(value.toLowerCase());
    }

    private static boolean paysWith(Req r, JsonObject ad) {
        if (!r.json.has("payment_method_array")) {
            return true;
        }
        for (JsonElement wanted : r.json.getAsJsonArray("payment_method_array")) {
            for (JsonElement m : ad.getAsJsonArray("payment_method_array")) {
                if (str(m.getAsJsonObject(), "code").equals(wanted.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A page of a list: scroll_id is the offset of the next page, empty on the last one. */
    private static JsonObject page(List<JsonObject> list, Req r, String key) {
        int from = r.p("scroll_id").matches("\\d+") ? Integer.parseInt(r.p("scroll_id")) : 0;
        int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 20;
        int to = Math.min(list.size(), from + limit);
        return obj(key, array(list.subList(Math.min(from, list.size()), to)), "scroll_id", to < list.size() ? String.valueOf(to) : "");
    }

    // ---- orders ----

    private static boolean isParty(Account a, JsonObject order) {
        return a.id.equals(str(order, "buyer_id")) || a.id.equals(str(order, "seller_id"));
    }

    private JsonObject order(Account a, String id) {
        JsonObject order = orders.get(id);
        if (order == null || !isParty(a, order)) {
            throw new Refusal(State.NOT_FOUND, "no such order");
        }
        return order;
    }

    /** An unpaid order past its payment time times out. */
    private void expire(JsonObject order) {
        if (str(order, "status").equals(String.valueOf(WAITING_PAY)) && Long.parseLong(str(order, "payment_expired_at")) < State.now()) {
            unwind(order, TIMEOUT);
        }
    }

    /** Ends an order without a trade: the escrowed coins go back where they came from. */
    private void unwind(JsonObject order, int status) {
        BigDecimal crypto = new BigDecimal(str(order, "crypto_amount"));
        JsonObject ad = ads.get(str(order, "ad_id"));
        boolean sellAd = SELL.equals(str(order.getAsJsonObject("advertisement_history"), "side"));
        if (sellAd && ad != null && ONLINE.equals(str(ad, "status"))) {
            ad.addProperty("remaining_crypto_amount", new BigDecimal(str(ad, "remaining_crypto_amount")).add(crypto).toPlainString());
        } else {
            s.credit(s.accountById(str(order, "seller_id")), str(order, "crypto_currency_code"), crypto);
        }
        order.addProperty("status", status);
    }

    /** The seller releases: the buyer gets the coins less the fee, both histories get the trade. */
    private void release(JsonObject order) {
        String code = str(order, "crypto_currency_code");
        BigDecimal crypto = new BigDecimal(str(order, "crypto_amount"));
        BigDecimal fee = crypto.multiply(new BigDecimal(str(order, "transaction_fee_rate"))).setScale(0, RoundingMode.UP);
        Account buyer = s.accountById(str(order, "buyer_id"));
        Account seller = s.accountById(str(order, "seller_id"));
        s.credit(buyer, code, crypto.subtract(fee));
        JsonObject bought = s.transaction(buyer, "M" + str(order, "id"), 19, WalletApi.DONE, false, code, crypto.subtract(fee));
        bought.addProperty("fee", fee.toPlainString());
        bought.addProperty("payerName", seller.name());
        JsonObject sold = s.transaction(seller, "M" + str(order, "id"), 20, WalletApi.DONE, true, code, crypto);
        sold.addProperty("payeeName", buyer.name());
        order.addProperty("status", RELEASED);
        order.addProperty("released_at", String.valueOf(State.now()));
        if (order.has("complaint")) {
            order.getAsJsonObject("complaint").addProperty("status", "2");
            order.getAsJsonObject("complaint").addProperty("winner_id", buyer.id);
        }
        notifyOrder(buyer, order, "The seller released the coins");
    }

    /** An order's news as a text notice (subject 4, type 3: the mapping's system item). */
    private void notifyOrder(Account to, JsonObject order, String text) {
        s.notify(to, 4, 3, 0, obj("order_id", str(order, "id"), "currency_code", str(order, "crypto_currency_code"), "text", text));
    }

    /** RespMtm.OrderWrapperData as one side of the order sees it. */
    private JsonObject orderWrapper(JsonObject order, Account viewer) {
        expire(order);
        String side = viewer.id.equals(str(order, "buyer_id")) ? "buyer" : "seller";
        Account other = s.accountById(side.equals("buyer") ? str(order, "seller_id") : str(order, "buyer_id"));
        JsonObject json = new JsonObject();
        Predicate<String> internal = key -> key.equals("advertisement_history") || key.equals("complaint") || key.endsWith("_score")
                || key.endsWith("_op") || key.equals("taker_id") || key.equals("released_at") || key.equals("status_before_appeal");
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            if (!internal.test(e.getKey())) {
                json.add(e.getKey(), e.getValue());
            }
        }
        json.addProperty("self_score", str(order, side + "_score").isEmpty() ? "0" : str(order, side + "_score"));
        json.addProperty("self_relation_op", str(order, side + "_op").isEmpty() ? "0" : str(order, side + "_op"));
        return obj("advertisement_history", order.get("advertisement_history"), "order", json,
                "other_customer_info", customerInfo(other), "complaint", order.has("complaint") ? order.get("complaint") : null);
    }
}
