/*
 * Stands in for the app's backend (see Backend): the ApiService calls about money: rates and fees, wallets and
 * addresses, sends between users and to outside addresses (the chain node stand-in), convert and its undo, the
 * transaction history, payments, debit/Visa cards and their orders, and candy (forked coin) balances and withdrawals.
 */
package com.bravelia.backend;

import com.bravelia.backend.Backend.Refusal;
import com.bravelia.backend.State.Account;
import com.bravelia.backend.State.Wallet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.bitcoinj.core.Address;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.core.TransactionInput;
import org.bitcoinj.core.TransactionOutput;
import org.bitcoinj.core.Utils;
import org.bitcoinj.params.MainNetParams;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.bravelia.backend.Backend.array;
import static com.bravelia.backend.Backend.obj;
import static com.bravelia.backend.Backend.str;

class WalletApi {
    // transaction types and statuses as the app's history reads them
    static final int IN_APP = 3;
    static final int ON_CHAIN_SEND = 6;
    static final int ON_CHAIN_RECEIVE = 7;
    static final int CONVERT = 11;
    static final int CONVERT_UNDO = 12;
    static final int CARD_FEE = 14;
    static final int DONE = 1;
    static final int PENDING = 2;
    static final int CANCELED = 4;
    // card statuses as the card pages read them: made, shipped (to be activated), active, locked, lost
    static final String CARD_PENDING = "0";
    static final String CARD_SHIPPED = "10";
    static final String CARD_ACTIVE = "11";
    static final String CARD_LOCKED = "16";
    static final String CARD_LOST = "20";

    private final Backend b;
    private final State s;
    /** send orders waiting for their confirmation, by SN */
    private final Map<String, JsonObject> sendOrders = new HashMap<>();
    /** price snapshots handed out with the card list: key -> expiry */
    private final Map<String, Long> snapshots = new HashMap<>();
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    private final Map<String, List<JsonObject>> cardOrders = new HashMap<>();
    /** account id -> candy codes whose fork snapshot was credited */
    private final Map<String, Map<String, BigDecimal>> candySnapshots = new HashMap<>();

    WalletApi(Backend backend) {
        b = backend;
        s = backend.state;
    }

    void register() {
        // ---- rates and fees ----
        b.on("GET", "transfer/rates", r -> {
            LinkedHashMap<String, String> rates = new LinkedHashMap<>();
            String sources = r.p("sources").isEmpty() ? String.join(",", s.currencies.keySet()) : r.p("sources");
            for (String from : sources.toLowerCase().split(",")) {
                for (String to : r.need("targets").toLowerCase().split(",")) {
                    rates.put(from + "-" + to, unitRate(from, to));
                }
            }
            return obj("rates", Backend.GSON.toJsonTree(rates));
        });
        b.on("GET", "transfer/exchange/rate/{symbol}", r -> {
            String[] pair = r.path.get("symbol").toLowerCase().split("-");
            if (pair.length != 2) {
                throw new Refusal(State.BAD_REQUEST, "symbol is from-to");
            }
            return obj("symbol", pair[0] + "-" + pair[1], "rate", unitRate(pair[0], pair[1]), "inverse_rate", unitRate(pair[1], pair[0]),
                    "fee", str(s.fees(pair[0]), "exchange_fee"), "flows", "", "expired_ts", State.now() + 60);
        });
        b.on("GET", "transfer/fees", r -> {
            String code = str(s.currency(r.need("currency")), "code");
            JsonObject f = s.fees(code);
            Account a = r.user();
            long deposits = a.transactions.stream().filter(t -> str(t, "currencyCode").equalsIgnoreCase(code) && "0".equals(str(t, "isPayer"))).count();
            return obj("deposit_times", deposits, "deposit_min_amount", str(f, "deposit_min_amount"),
                    "deposit_fee", obj("fee", str(f, "deposit_fee"), "free_deposit_amount", str(f, "free_deposit_amount"),
                            "free_deposit_times", Math.max(0, Long.parseLong(str(f, "free_deposit_times")) - deposits), "fee_discount", str(f, "fee_discount")),
                    "onchain_fee_discount_expected", "0", "onchain_fee_discount_times", "0", "onchain_fee_discount", "0",
                    "onchain_min_amount", str(f, "onchain_min_amount"),
                    "onchain_fee", obj("high", units(code, str(f, "onchain_high")), "mid", units(code, str(f, "onchain_mid")), "low", units(code, str(f, "onchain_low"))),
                    "incoming_fee", str(f, "incoming_fee"), "currency_code", code);
        });
        b.on("GET", "public/recommended_fee", r -> {
            JsonObject perByte = s.fees(str(s.currency(r.need("currency")), "code")).getAsJsonObject("sat_per_byte");
            return obj("fastestFee", str(perByte, "fastest"), "halfHourFee", str(perByte, "half_hour"), "hourFee", str(perByte, "hour"));
        });

        // ---- wallets and addresses ----
        b.on("GET", "wallets", r -> walletList(r.user(), r.p("default_currency")));
        b.on("POST", "wallets", r -> {
            Account a = r.user();
            for (String code : r.need("currency_codes").split(",")) {
                Wallet w = s.wallet(a, code);
                w.visible = !"1".equals(r.p("is_hidden"));
                // the Receive page shows these coins' address straight away, with no step that asks for one
                if ((w.code.equals("ltc") || w.code.equals("dash") || w.code.equals("zec")) && w.addresses.isEmpty()) {
                    s.newAddress(a, w.code);
                }
            }
            return walletList(a, "");
        });
        b.on("GET", "wallet/{currencyCode}", r -> walletJson(r.user(), existing(r.user(), r.path.get("currencyCode")), ""));
        b.on("DELETE", "wallet/{currencyCode}", r -> {
            Account a = r.user();
            Wallet w = existing(a, r.path.get("currencyCode"));
            if (w.balance.signum() != 0) {
                throw new Refusal(State.NOT_ALLOWED, "the wallet still holds a balance");
            }
            a.wallets.remove(w.code);
            return null;
        });
        b.on("POST", "address/{currency_code}", r -> {
            String code = str(s.currency(r.path.get("currency_code")), "code");
            return obj("address", s.newAddress(r.user(), code), "currency", code);
        });

        // ---- sends, convert, history ----
        b.on("POST", "transfer/{currencyCode}/send", r -> {
            Account a = r.user();
            String code = str(s.currency(r.path.get("currencyCode")), "code");
            BigDecimal amount = State.amount(r.need("amount"));
            BigDecimal fee = State.amount(r.p("fee").isEmpty() ? "0" : r.p("fee"));
            BigDecimal extraFee = State.amount(r.p("extraFee").isEmpty() ? "0" : r.p("extraFee"));
            if (amount.signum() == 0) {
                throw new Refusal(State.BAD_REQUEST, "amount must be positive");
            }
            JsonObject order = obj("SN", "S" + s.nextId(), "owner", a.id, "currency", code, "amount", amount, "fee", fee, "extraFee", extraFee,
                    "description", r.p("description"), "autoConvert", r.p("autoConvert"));
            if (!r.p("mobileCountryCode").isEmpty()) {
                Account payee = s.account(s.mobileCode(r.p("mobileCountryCode")), r.need("payee"));
                if (payee == null) {
                    order.addProperty("payeePhone", s.mobileCode(r.p("mobileCountryCode")) + ":" + r.need("payee"));
                } else {
                    order.addProperty("payeeId", payee.id);
                }
            } else {
                String[] internal = s.addresses.get(r.need("payee"));
                if (internal != null) {
                    order.addProperty("payeeId", internal[0]);
                } else {
                    s.checkAddress(code, r.p("payee"));
                }
                order.addProperty("address", r.p("payee"));
            }
            if (a.id.equals(str(order, "payeeId"))) {
                throw new Refusal(State.NOT_ALLOWED, "cannot send to yourself");
            }
            // with Auto convert, what the wallet lacks is taken from the BTC wallet when confirmed
            BigDecimal lacks = amount.add(fee).add(extraFee).subtract(s.wallet(a, code).balance);
            if (lacks.signum() > 0 && !("1".equals(r.p("autoConvert")) && s.wallet(a, "btc").balance.compareTo(s.convert(lacks, code, "btc", RoundingMode.UP)) >= 0)) {
                throw new Refusal(State.NO_FUNDS, "insufficient balance");
            }
            sendOrders.put(str(order, "SN"), order);
            return obj("SN", str(order, "SN"));
        });
        b.on("POST", "transfer/confirm", r -> {
            Account a = r.user();
            if (!r.p("identifier").isEmpty()) {
                if (!a.identifiers.containsKey(r.p("identifier"))) {
                    throw new Refusal(State.WRONG_PIN, "unknown identifier");
                }
            } else {
                s.checkPin(a, r.need("payPasswd"));
            }
            return confirm(a, r.need("SN"));
        });
        b.on("POST", "cash/payment/{payment_uuid}", r -> {
            Account a = r.user();
            s.checkPin(a, r.need("pin"));
            return confirm(a, r.path.get("payment_uuid"));
        });
        b.on("POST", "transfer/auto_exchange", r -> {
            Account a = r.user();
            String from = str(s.currency(r.need("currencyCode")), "code");
            String to = str(s.currency(r.need("targetCurrencyCode")), "code");
            if (from.equals(to) || !Boolean.parseBoolean(str(s.currency(from), "convertible")) || !Boolean.parseBoolean(str(s.currency(to), "convertible"))) {
                throw new Refusal(State.NOT_ALLOWED, "cannot convert " + from + " to " + to);
            }
            BigDecimal feeRate = new BigDecimal(str(s.fees(from), "exchange_fee"));
            BigDecimal amount = State.amount(r.need("amount"));
            BigDecimal source;
            BigDecimal target;
            if ("true".equals(r.p("toSource"))) {
                // the amount is what arrives in the target wallet
                target = amount;
                source = s.convert(amount, to, from).divide(BigDecimal.ONE.subtract(feeRate), 0, RoundingMode.UP);
            } else {
                source = amount;
                target = s.convert(amount.multiply(BigDecimal.ONE.subtract(feeRate)), from, to);
            }
            if (target.signum() <= 0) {
                throw new Refusal(State.BAD_REQUEST, "amount too small");
            }
            s.debit(a, from, source);
            s.credit(a, to, target);
            JsonObject txn = s.transaction(a, "C" + s.nextId(), CONVERT, DONE, true, from, source);
            txn.addProperty("targetCurrencyCode", to.toUpperCase());
            txn.addProperty("targetAmount", target.toPlainString());
            txn.addProperty("targetBalance", s.wallet(a, to).balance.toPlainString());
            // per smallest unit, as ConvertSuccessPresenter multiplies them
            txn.addProperty("rate", unitRate(from, to));
            txn.addProperty("inverseRate", unitRate(to, from));
            txn.addProperty("fee", source.multiply(feeRate).setScale(0, RoundingMode.DOWN).toPlainString());
            return txn;
        });
        b.on("POST", "transfer/exchange_undo", r -> {
            Account a = r.user();
            JsonObject txn = s.findTransaction(a, r.need("SN"));
            if (!str(txn, "type").equals(String.valueOf(CONVERT)) || !str(txn, "status").equals(String.valueOf(DONE))) {
                throw new Refusal(State.NOT_ALLOWED, "only a done convert can be undone");
            }
            String from = str(txn, "currencyCode").toLowerCase();
            String to = str(txn, "targetCurrencyCode").toLowerCase();
            s.debit(a, to, new BigDecimal(str(txn, "targetAmount")));
            s.credit(a, from, new BigDecimal(str(txn, "amount")));
            txn.addProperty("status", CANCELED);
            txn.addProperty("cancelAt", String.valueOf(System.currentTimeMillis()));
            JsonObject undo = s.transaction(a, "U" + s.nextId(), CONVERT_UNDO, DONE, true, to, new BigDecimal(str(txn, "targetAmount")));
            undo.addProperty("targetCurrencyCode", from.toUpperCase());
            undo.addProperty("targetAmount", str(txn, "amount"));
            undo.addProperty("targetBalance", s.wallet(a, from).balance.toPlainString());
            undo.addProperty("description", str(txn, "SN"));
            return obj("transactions", array(Arrays.asList(txn, undo)));
        });
        b.on("GET", "transaction", r -> {
            Account a = r.user();
            String code = r.p("currencyCode");
            String sn = r.p("SN");
            long start = r.p("start").isEmpty() ? 0 : Long.parseLong(r.p("start"));
            long end = r.p("end").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("end"));
            int offset = r.p("offset").isEmpty() ? 0 : Integer.parseInt(r.p("offset"));
            int limit = r.p("limit").isEmpty() ? 20 : Integer.parseInt(r.p("limit"));
            if (code.isEmpty() && !sn.isEmpty()) {
                JsonObject order = sendOrders.get(sn);
                boolean waiting = order != null && str(order, "owner").equals(a.id);
                return obj("transactions", array(Collections.singletonList(waiting ? unconfirmed(order) : s.findTransaction(a, sn))));
            }
            List<JsonObject> list = new ArrayList<>();
            boolean afterCursor = sn.isEmpty();
            for (JsonObject txn : a.transactions) {
                long created = Long.parseLong(str(txn, "createdAt")) / 1000;
                boolean ofCode = code.isEmpty() || code.equalsIgnoreCase(str(txn, "currencyCode")) || code.equalsIgnoreCase(str(txn, "targetCurrencyCode"));
                if (afterCursor && ofCode && created >= start && created < end) {
                    list.add(txn);
                }
                afterCursor |= str(txn, "SN").equals(sn);
            }
            return obj("transactions", array(list.subList(Math.min(offset, list.size()), Math.min(offset + limit, list.size()))));
        });
        // the transaction details page that TransactionDetailsFragment loads (WebUrls.getTxDetailUrl); the page
        // asks the app's JS bridge for the token (AppJsBridge.getToken) and shows that user's transaction
        b.on("GET", "txDetail", r -> {
            String token = r.p("token").isEmpty() ? r.token() : r.p("token");
            if (token.isEmpty()) {
                return html("<script>location.replace(location.href + '&token=' + encodeURIComponent(JSInterface.getToken()));</script>");
            }
            JsonObject txn = s.findTransaction(s.signedIn(token), r.need("SN"));
            String code = str(txn, "currencyCode");
            boolean payer = "1".equals(str(txn, "isPayer"));
            String status = DONE == Integer.parseInt(str(txn, "status")) ? "Done" : PENDING == Integer.parseInt(str(txn, "status")) ? "Pending" : "Canceled";
            return html("<h1>" + (payer ? "-" : "+") + whole(code, str(txn, "amount")) + "</h1><p>Fee: " + whole(str(txn, "feeCurrency"), str(txn, "fee"))
                    + "</p><p>" + (payer ? "To: " + str(txn, "payeeName") : "From: " + str(txn, "payerName")).replace("&", "&amp;").replace("<", "&lt;")
                    + "</p><p>Status: " + status + "</p><p>Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(str(txn, "createdAt"))))
                    + "</p><p>SN: " + str(txn, "SN") + "</p>");
        });
        b.on("PUT", "transaction/memo", r -> {
            s.findTransaction(r.user(), r.need("SN")).addProperty("memo", r.p("memo"));
            return null;
        });

        // ---- chain node stand-in ----
        b.on("GET", "mint/{addresses}/utxo", r -> {
            r.user();
            String code = r.p("currency");
            List<JsonObject> list = new ArrayList<>();
            for (String address : r.path.get("addresses").split(",")) {
                for (JsonObject utxo : s.utxos.getOrDefault(address, new ArrayList<>())) {
                    if (code.isEmpty() || code.equalsIgnoreCase(str(utxo, "currency"))) {
                        list.add(utxo);
                    }
                }
            }
            return obj("currency", code, "utxos", array(list));
        });
        b.on("POST", "mint/pushtx", r -> {
            r.user();
            String raw = r.need("rawtx");
            Transaction tx;
            try {
                tx = new Transaction(MainNetParams.get(), Utils.HEX.decode(raw));
            } catch (RuntimeException e) {
                throw new Refusal(State.BAD_REQUEST, "rawtx is not a transaction");
            }
            String txid = State.sha256(raw);
            // the outputs that its inputs name are spent by it (the posted address is the receiving one); a node
            // refuses a transaction whose outputs are worth more than those (an unknown one is worth nothing)
            List<JsonObject> spent = new ArrayList<>();
            for (TransactionInput in : tx.getInputs()) {
                String hash = in.getOutpoint().getHash().toString();
                String vout = String.valueOf(in.getOutpoint().getIndex());
                s.utxos.values().forEach(list -> list.stream().filter(u -> str(u, "txid").equals(hash) && str(u, "vout").equals(vout)).forEach(spent::add));
            }
            BigDecimal inputs = spent.stream().map(u -> new BigDecimal(str(u, "amount"))).reduce(BigDecimal.ZERO, BigDecimal::add);
            if (BigDecimal.valueOf(tx.getOutputSum().value).compareTo(inputs) > 0) {
                throw new Refusal(State.NOT_ALLOWED, "the outputs are worth more than the inputs");
            }
            s.utxos.values().forEach(list -> list.removeAll(spent));
            // an output to an address of a user's wallet is a deposit to that wallet
            for (TransactionOutput out : tx.getOutputs()) {
                Address to = out.getAddressFromP2PKHScript(MainNetParams.get());
                String[] owner = to == null ? null : s.addresses.get(to.toString());
                if (owner != null) {
                    Account payee = s.accountById(owner[0]);
                    BigDecimal amount = BigDecimal.valueOf(out.getValue().value);
                    s.credit(payee, owner[1], amount);
                    s.transaction(payee, "D" + s.nextId(), ON_CHAIN_RECEIVE, DONE, false, owner[1], amount);
                }
            }
            s.pushedTransactions.add(obj("txid", txid, "rawtx", raw, "address", r.p("address"), "currency", r.p("currency"), "status", "pending"));
            Backend.log("chain: pushed pending transaction " + txid);
            return null;
        });

        // ---- cards ----
        b.on("GET", "card/countries", r -> obj("wavecrest_countries", s.seed.getAsJsonArray("card_countries")));
        b.on("GET", "cards", r -> {
            Account a = r.user();
            String snapKey = s.randomToken();
            long snapExp = State.now() + 600;
            snapshots.put(snapKey, snapExp);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("card_goods")) {
                JsonObject goods = e.getAsJsonObject();
                JsonObject choices = new JsonObject();
                for (Map.Entry<String, JsonElement> price : goods.getAsJsonObject("prices").entrySet()) {
                    choices.add(price.getKey(), obj("price", price.getValue().getAsString(), "balance", s.wallet(a, price.getKey()).balance,
                            "courierFees", obj("0", str(goods.getAsJsonObject("courier"), "0"), "1", str(goods.getAsJsonObject("courier"), "1"))));
                }
                JsonObject card = null;
                for (JsonObject c : cards.getOrDefault(a.id, new ArrayList<>())) {
                    if (str(c, "type").equals(str(goods, "cardGoodsId"))) {
                        card = shipped(c);
                    }
                }
                list.add(obj("choices", choices, "cardCurrency", str(goods, "cardCurrency"), "cardStorage", str(goods, "cardStorage"),
                        "cardGoodsId", str(goods, "cardGoodsId"), "details", card));
            }
            return obj("snapKey", snapKey, "snapExp", snapExp, "cards", array(list));
        });
        b.on("POST", "card/{cardGoodsId}", r -> {
            Account a = r.user();
            s.checkPin(a, r.need("pin"));
            Long expiry = snapshots.get(r.need("snapKey"));
            if (expiry == null || expiry < State.now()) {
                throw new Refusal(State.NOT_ALLOWED, "the price snapshot has expired, reload the cards");
            }
            JsonObject goods = null;
            for (JsonElement e : s.seed.getAsJsonArray("card_goods")) {
                if (str(e.getAsJsonObject(), "cardGoodsId").equals(r.path.get("cardGoodsId"))) {
                    goods = e.getAsJsonObject();
                }
            }
            if (goods == null) {
                throw new Refusal(State.NOT_FOUND, "no such card");
            }
            for (JsonObject c : cards.getOrDefault(a.id, new ArrayList<>())) {
                if (str(c, "type").equals(str(goods, "cardGoodsId"))) {
                    throw new Refusal(State.NOT_ALLOWED, "this card is already ordered");
                }
            }
            for (JsonElement e : s.seed.getAsJsonArray("card_countries")) {
                if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(r.p("country")) && !"true".equals(str(e.getAsJsonObject(), "allowed"))) {
                    throw new Refusal(State.NOT_ALLOWED, "cards are not shipped to " + r.p("country"));
                }
            }
            String pay = str(s.currency(r.need("paymentCurrency")), "code");
            if (!goods.getAsJsonObject("prices").has(pay)) {
                throw new Refusal(State.NOT_ALLOWED, "the card cannot be paid in " + pay);
            }
            String delivery = "1".equals(r.p("deliveryType")) ? "1" : "0";
            BigDecimal price = new BigDecimal(str(goods.getAsJsonObject("prices"), pay)).add(new BigDecimal(str(goods.getAsJsonObject("courier"), delivery)));
            BigDecimal amount = price.movePointRight(s.decimals(pay)).setScale(0, RoundingMode.UP);
            s.debit(a, pay, amount);
            JsonObject txn = s.transaction(a, "K" + s.nextId(), CARD_FEE, DONE, true, pay, amount);
            txn.addProperty("description", "card " + str(goods, "cardGoodsId"));
            JsonObject card = obj("currency", str(goods, "cardCurrency"), "expireDate", State.now() + 3L * 365 * 86400, "replaced", "false",
                    "proxy", s.digits(12), "status", CARD_PENDING, "tracking", "", "pan", "XXXXXXXXXXXX" + s.digits(4), "deliveryType", delivery,
                    "id", s.nextId(), "nameOnCard", r.p("realname"), "uid", a.id, "autoSwitch", "false", "txnId", str(txn, "txnId"),
                    "createdAt", State.now(), "type", str(goods, "cardGoodsId"), "country", r.p("country"));
            cards.computeIfAbsent(a.id, k -> new ArrayList<>()).add(card);
            // the card's own record: what the card costs in the card's currency, in its smallest unit
            String cardCode = str(goods, "cardCurrency");
            BigDecimal cardAmount = new BigDecimal(str(goods.getAsJsonObject("prices"), cardCode)).add(new BigDecimal(str(goods.getAsJsonObject("courier"), delivery)))
                    .movePointRight(s.decimals(cardCode)).setScale(0, RoundingMode.UP);
            JsonObject order = obj("id", s.nextId(), "amount", cardAmount, "balance", "0", "currency", cardCode,
                    "paymentAmount", amount, "paymentCurrency", pay, "settlementStatus", "1", "tlog_id", str(txn, "txnId"), "status", "1",
                    "type", "order", "createdAt", State.now(), "canceledAt", "", "completedAt", State.now(), "details", null);
            cardOrders.computeIfAbsent(str(card, "id"), k -> new ArrayList<>()).add(0, order);
            s.notify(a, 2, 4, 17, order);
            return null;
        });
        b.on("POST", "card/{cardIdOrPan}/activate", r -> {
            // the app sends the card number's last digits as the activation code, and no PIN
            JsonObject card = card(r.user(), r.path.get("cardIdOrPan"));
            if (!CARD_SHIPPED.equals(str(card, "status"))) {
                throw new Refusal(State.NOT_ALLOWED, CARD_PENDING.equals(str(card, "status")) ? "the card is not shipped yet" : "the card is already active");
            }
            card.addProperty("status", CARD_ACTIVE);
            return obj("card", card);
        });
        b.on("GET", "card/{cardId}/orders", r -> {
            JsonObject card = card(r.user(), r.path.get("cardId"));
            List<JsonObject> orders = cardOrders.getOrDefault(str(card, "id"), new ArrayList<>());
            int size = r.p("pageSize").isEmpty() ? 20 : Integer.parseInt(r.p("pageSize"));
            // pages count from 0, as the card page asks for them
            int from = (r.p("pageNo").isEmpty() ? 0 : Math.max(0, Integer.parseInt(r.p("pageNo")))) * size;
            return obj("orders", array(orders.subList(Math.min(from, orders.size()), Math.min(from + size, orders.size()))));
        });
        b.on("POST", "card/{cardId}/setting", r -> {
            JsonObject card = card(r.user(), r.path.get("cardId"));
            card.addProperty("autoSwitch", String.valueOf(Boolean.parseBoolean(r.need("autoSwitch"))));
            return obj("card", card);
        });
        b.on("POST", "card/{cardId}/block", r -> {
            JsonObject card = card(r.user(), r.path.get("cardId"));
            String status = r.need("status");
            if (!CARD_ACTIVE.equals(str(card, "status")) && !CARD_LOCKED.equals(str(card, "status"))) {
                throw new Refusal(State.NOT_ALLOWED, CARD_LOST.equals(str(card, "status")) ? "the card is reported lost" : "activate the card first");
            }
            if (!status.equals(CARD_ACTIVE) && !status.equals(CARD_LOCKED) && !status.equals(CARD_LOST)) {
                throw new Refusal(State.BAD_REQUEST, "status is 11 (unlock), 16 (lock) or 20 (lost)");
            }
            card.addProperty("status", status);
            return obj("card", card);
        });

        // ---- candy: coins forked from a parent coin ----
        b.onData("GET", "candy/wallets", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("forks")) {
                JsonObject fork = e.getAsJsonObject();
                JsonObject c = s.currency(str(fork, "currency_code"));
                list.add(obj("currency", obj("code", str(c, "code"), "abbr", str(c, "abbr"), "decimal_place", str(c, "decimal_place"),
                        "display_decimal_place", str(c, "display"), "parent_code", str(fork, "parent_code"), "theme_color", "#F7931A",
                        "image_url", r.baseUrl() + "files/currency-" + str(c, "code") + ".png", "first_currency_rate_place", str(c, "rate_place")),
                        "wallet", candyWallet(a, fork)));
            }
            return obj("wallet_list", array(list));
        });
        b.on("GET", "candy/wallets/{currency_code}", r -> {
            Account a = r.user();
            String code = str(s.currency(r.path.get("currency_code")), "code");
            for (JsonElement e : s.seed.getAsJsonArray("forks")) {
                JsonObject fork = e.getAsJsonObject();
                if (str(fork, "currency_code").equals(code)) {
                    JsonObject record = null;
                    for (JsonObject txn : a.transactions) {
                        if (record == null && str(txn, "currencyCode").equalsIgnoreCase(code) && str(txn, "type").equals(String.valueOf(ON_CHAIN_SEND))) {
                            record = obj("SN", str(txn, "SN"), "currency_code", code, "amount", str(txn, "amount"), "fee", str(txn, "fee"),
                                    "tx_hash", str(txn, "txnId"), "payee_address", str(txn, "payeeName"), "type", "1", "status", str(txn, "status"),
                                    "created_at", Long.parseLong(str(txn, "createdAt")) / 1000);
                        }
                    }
                    return obj("wallet", candyWallet(a, fork), "fork_info", obj("currency_code", code, "ratio", str(fork, "ratio"),
                            "parent_code", str(fork, "parent_code"), "fork_time", str(fork, "fork_time"), "fork_height", str(fork, "fork_height"),
                            "desc_link", r.baseUrl() + "files/fork-" + code + ".html"),
                            "tx_record", record, "stage", str(fork, "stage"), "fee", units(code, str(fork, "fee")));
                }
            }
            throw new Refusal(State.NOT_FOUND, "no candy for " + code);
        });
    }

    /** An amount in the currency's smallest unit as whole units with the currency's abbreviation, e.g. "420.00 USD". */
    private String whole(String code, String units) {
        JsonObject c = s.currency(code);
        return new BigDecimal(units).movePointLeft(s.decimals(code)).setScale(Integer.parseInt(str(c, "display")), RoundingMode.DOWN).toPlainString() + " " + str(c, "abbr");
    }

    private static Backend.Raw html(String body) {
        return new Backend.Raw(("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** A fee in whole coins as the currency's smallest unit. */
    private String units(String code, String whole) {
        return new BigDecimal(whole).movePointRight(s.decimals(code)).setScale(0, RoundingMode.UP).toPlainString();
    }

    private Wallet existing(Account a, String code) {
        Wallet w = a.wallets.get(code.toLowerCase());
        if (w == null) {
            throw new Refusal(State.NOT_FOUND, "no " + code + " wallet");
        }
        return w;
    }

    private JsonObject walletJson(Account a, Wallet w, String fiat) {
        String favorite = str(a.config, "FavoriteCurrency").toLowerCase();
        String shown = fiat.isEmpty() ? favorite : fiat.toLowerCase();
        JsonObject c = s.currency(w.code);
        return obj("Id", w.id, "currencyCode", w.code.toUpperCase(), "name", str(c, "name"), "balance", w.balance, "createdAt", w.createdAt,
                "minDepositAmount", str(c, "min_deposit"), "latestAddr", w.addresses.isEmpty() ? "" : w.addresses.get(w.addresses.size() - 1),
                "isPrimary", w.code.equals(favorite), "descriptions", str(c, "abbr"), "equivalentFiat", s.convert(w.balance, w.code, shown),
                "isSegwitAddr", "false", "visible", w.visible);
    }

    private JsonObject walletList(Account a, String fiat) {
        String shown = fiat.isEmpty() ? str(a.config, "FavoriteCurrency").toLowerCase() : fiat.toLowerCase();
        BigDecimal btc = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        List<JsonObject> list = new ArrayList<>();
        for (Wallet w : a.wallets.values()) {
            list.add(walletJson(a, w, shown));
            btc = btc.add(s.convert(w.balance, w.code, "btc"));
            total = total.add(s.convert(w.balance, w.code, shown));
        }
        return obj("all_available_btc", btc, "all_available_fiat", total, "wallets", array(list));
    }

    /** What one smallest unit of `from` is worth in smallest units of `to`, as the app multiplies it: 0.042 cents a satoshi at 42,000 USD. */
    private String unitRate(String from, String to) {
        return new BigDecimal(str(s.currency(from), "usd")).movePointRight(s.decimals(to))
                .divide(new BigDecimal(str(s.currency(to), "usd")).movePointRight(s.decimals(from)), MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
    }

    /** A send order waiting for its confirmation, as the confirm page reads it. */
    private JsonObject unconfirmed(JsonObject order) {
        Account payee = order.has("payeeId") ? s.accountById(str(order, "payeeId")) : null;
        boolean held = order.has("payeePhone");
        return obj("SN", str(order, "SN"), "currencyCode", str(order, "currency").toUpperCase(), "amount", str(order, "amount"),
                "payeeName", payee != null ? payee.name() : held ? str(order, "payeePhone") : str(order, "address"),
                "type", payee == null && !held ? ON_CHAIN_SEND : IN_APP, "extraFee", str(order, "extraFee"), "fee", str(order, "fee"),
                "description", str(order, "description"));
    }

    /** Carries out a send order: both sides' balances and histories, the payee's message, or a pending chain send. */
    private JsonObject confirm(Account a, String sn) {
        JsonObject order = sendOrders.get(sn);
        if (order == null || !str(order, "owner").equals(a.id)) {
            throw new Refusal(State.NOT_FOUND, "no such send order");
        }
        String code = str(order, "currency");
        BigDecimal amount = new BigDecimal(str(order, "amount"));
        BigDecimal fees = new BigDecimal(str(order, "fee")).add(new BigDecimal(str(order, "extraFee")));
        BigDecimal lacks = amount.add(fees).subtract(s.wallet(a, code).balance);
        if ("1".equals(str(order, "autoConvert")) && lacks.signum() > 0) {
            s.debit(a, "btc", s.convert(lacks, code, "btc", RoundingMode.UP));
            s.credit(a, code, lacks);
        }
        s.debit(a, code, amount.add(fees));
        sendOrders.remove(sn);
        Account payee = order.has("payeeId") ? s.accountById(str(order, "payeeId")) : null;
        boolean held = order.has("payeePhone");
        JsonObject txn = s.transaction(a, sn, payee == null && !held ? ON_CHAIN_SEND : IN_APP, payee == null ? PENDING : DONE, true, code, amount);
        txn.addProperty("fee", str(order, "fee"));
        txn.addProperty("extraFee", str(order, "extraFee"));
        txn.addProperty("description", str(order, "description"));
        txn.addProperty("payerName", a.name());
        txn.addProperty("payerMobiName", a.name());
        txn.addProperty("payerType", "1");
        txn.addProperty("creatorType", "1");
        txn.addProperty("creatorName", a.name());
        if (held) {
            txn.addProperty("payeeName", str(order, "payeePhone"));
            txn.addProperty("payeeType", "1");
            s.heldForPhone.computeIfAbsent(str(order, "payeePhone"), k -> new ArrayList<>()).add(txn);
        } else if (payee == null) {
            txn.addProperty("payeeName", str(order, "address"));
            txn.addProperty("payeeType", "2");
            s.sendOnChain(str(order, "address"), code, amount, str(txn, "txnId"));
        } else {
            String arrives = code;
            BigDecimal credited = amount;
            String auto = str(payee.config, "AutoConvertCurrency").toLowerCase();
            if ("1".equals(str(order, "autoConvert")) && !auto.isEmpty() && !auto.equals(code)) {
                arrives = auto;
                credited = s.convert(amount, code, auto);
            }
            s.credit(payee, arrives, credited);
            txn.addProperty("payeeName", payee.name());
            txn.addProperty("payeeMobiName", payee.name());
            txn.addProperty("payeeType", "1");
            JsonObject received = s.transaction(payee, sn, IN_APP, DONE, false, arrives, credited);
            for (String key : new String[]{"description", "payerName", "payerMobiName", "payerType", "payeeName", "payeeMobiName", "payeeType", "creatorType", "creatorName"}) {
                received.add(key, txn.get(key));
            }
            received.addProperty("receivedAt", String.valueOf(System.currentTimeMillis()));
            s.notify(payee, 1, 2, 0, received);
        }
        s.notify(a, 1, 2, 0, txn);
        return txn;
    }

    private JsonObject card(Account a, String idOrPan) {
        for (JsonObject card : cards.getOrDefault(a.id, new ArrayList<>())) {
            String pan = str(card, "pan");
            if (str(card, "id").equals(idOrPan) || pan.equals(idOrPan) || (idOrPan.length() >= 4 && pan.endsWith(idOrPan.substring(idOrPan.length() - 4)))) {
                return shipped(card);
            }
        }
        throw new Refusal(State.NOT_FOUND, "no such card");
    }

    /** A made card ships once the wait after its order has passed. */
    private JsonObject shipped(JsonObject card) {
        if (CARD_PENDING.equals(str(card, "status")) && Long.parseLong(str(card, "createdAt")) + b.cardShipWait <= State.now()) {
            card.addProperty("status", CARD_SHIPPED);
        }
        return card;
    }

    /** The candy wallet of a fork: the parent balance at the first look, times the ratio, is credited once. */
    private JsonObject candyWallet(Account a, JsonObject fork) {
        String code = str(fork, "currency_code");
        String parent = str(fork, "parent_code");
        Map<String, BigDecimal> snapshots = candySnapshots.computeIfAbsent(a.id, k -> new HashMap<>());
        if (!snapshots.containsKey(code)) {
            BigDecimal snapshot = s.wallet(a, parent).balance;
            snapshots.put(code, snapshot);
            s.credit(a, code, snapshot.multiply(new BigDecimal(str(fork, "ratio"))).setScale(0, RoundingMode.DOWN));
        }
        Wallet w = s.wallet(a, code);
        return obj("id", w.id, "currency_code", code, "name", str(s.currency(code), "name"), "balance", w.balance,
                "parent_balance", s.wallet(a, parent).balance, "snapshot_balance", snapshots.get(code), "status", withdrawn(a, code) ? "1" : "0");
    }

    /** Whether the account sent the candy out (status 1, withdrawn; 0 while it waits to be claimed). */
    private boolean withdrawn(Account a, String code) {
        for (JsonObject txn : a.transactions) {
            if (str(txn, "currencyCode").equalsIgnoreCase(code) && str(txn, "type").equals(String.valueOf(ON_CHAIN_SEND))) {
                return true;
            }
        }
        return false;
    }
}
