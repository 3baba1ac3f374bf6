/*
 * Stands in for the app's backend (see Backend): the in-memory state that its calls read and change (accounts,
 * sessions, SMS codes, wallets, balances, transactions, messages, rates from seed.json) and the stand-ins for the
 * outside systems (SMS gateway: the code goes to the log; chain node: a send to an outside address stays pending).
 */
package com.bravelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bitcoinj.core.AddressFormatException;
import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.VersionedChecksummedBytes;

import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.bravelia.backend.Backend.obj;
import static com.bravelia.backend.Backend.str;

class State {
    // ret codes of refusals, as the app's callers read them
    static final int BAD_REQUEST = -1;
    static final int NOT_FOUND = -4;
    static final int TOKEN_INVALID = -1001;
    static final int WRONG_PIN = -1003;
    static final int NO_FUNDS = -1005;
    static final int NOT_ALLOWED = -1006;
    static final int NAME_TAKEN = -11017;
    static final int CODE_WRONG = -11018;
    static final int CODE_EXPIRED = -11019;
    static final int MTM_TOS = -1024;
    static final int TOS = -1025;
    static final int AD_NOT_ENOUGH = -102002;
    static final int AD_CHANGED = -102003;

    static final long CODE_LIFETIME = 300;
    static final String BITCOIN_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    static final String RIPPLE_ALPHABET = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";

    /** One wallet of an account; amounts are in the currency's smallest unit. */
    static class Wallet {
        String id;
        String code;
        BigDecimal balance = BigDecimal.ZERO;
        long createdAt = now();
        boolean visible = true;
        final List<String> addresses = new ArrayList<>();
    }

    static class Account {
        String id;
        String countryCode;
        String mobile;
        String pin;
        String secretKey;
        String language = "EN";
        String tosVersion = "";
        String mtmTosVersion = "";
        boolean yubAgreed;
        long forgetPinAt;
        long createdAt = now();
        long updatedAt = now();
        String imageUrl = "";
        long imageAt;
        final JsonObject profile = new JsonObject();
        final JsonObject config = new JsonObject();
        final Set<String> devices = new HashSet<>();
        final Map<String, String> identifiers = new HashMap<>();
        final Set<String> webHashes = new HashSet<>();
        final List<String> webClients = new ArrayList<>();
        final Map<String, Wallet> wallets = new LinkedHashMap<>();
        final List<JsonObject> transactions = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        final Map<String, JsonObject> friends = new LinkedHashMap<>();
        final List<String> feedback = new ArrayList<>();

        String phoneKey() {
            return State.phoneKey(countryCode, mobile);
        }

        /** The name that others see: the display name (nickname), else the Mobi ID (username), else the phone. */
        String name() {
            String nickname = str(profile, "nickname");
            String username = str(profile, "username");
            return !nickname.isEmpty() ? nickname : username.isEmpty() ? "+" + countryCode + " " + mobile : username;
        }
    }

    /** A token's session: the phone it was opened for, whether the SMS code was checked, who signed in. */
    static class Session {
        String countryCode;
        String mobile;
        String deviceHash;
        String code;
        long codeExpires;
        boolean verified;
        Account account;
        boolean pinChecked;
    }

    final JsonObject seed;
    final Map<String, JsonObject> currencies = new LinkedHashMap<>();
    final Map<String, Account> accountsByPhone = new HashMap<>();
    final Map<String, Account> accountsById = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** address -> account id and currency, for internal addresses */
    final Map<String, String[]> addresses = new HashMap<>();
    /** chain node stand-in: outputs at outside addresses, and the raw transactions pushed to it */
    final Map<String, List<JsonObject>> utxos = new HashMap<>();
    final List<JsonObject> pushedTransactions = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** the SMS gateway stand-in's outbox: phone -> last message */
    final Map<String, String> smsOutbox = new HashMap<>();
    /** sends to a phone with no account yet: phone key -> the payers' pending transactions, paid out at sign-up */
    final Map<String, List<JsonObject>> heldForPhone = new HashMap<>();
    /**
     * the server's one XRP address (base58check of a key's hash, version 0, in the ripple alphabet); an XRP wallet's
     * address is it and the user's own destination tag, as the app splits them: "address-tag"
     */
    final String xrpAddress = spell(new VersionedChecksummedBytes(0, new ECKey().getPubKeyHash()) { }.toBase58(), BITCOIN_ALPHABET, RIPPLE_ALPHABET);
    private final SecureRandom random = new SecureRandom();
    private long sequence = 1000;

    State() {
        seed = new JsonParser().parse(new InputStreamReader(State.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("currencies")) {
            currencies.put(str(e.getAsJsonObject(), "code"), e.getAsJsonObject());
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String nextId() {
        return String.valueOf(++sequence);
    }

    String digits(int count) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    /** Base58 text spelt in another base58 alphabet: the same digits, so the same bytes and checksum. */
    static String spell(String text, String from, String to) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (from.indexOf(c) < 0) {
                throw new AddressFormatException("not base58: " + c);
            }
            b.append(to.charAt(from.indexOf(c)));
        }
        return b.toString();
    }

    String randomToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String sha256(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- sessions and accounts ----

    Session session(String token) {
        Session session = sessions.get(token);
        if (session == null) {
            throw new Backend.Refusal(TOKEN_INVALID, "token invalid");
        }
        return session;
    }

    Account signedIn(String token) {
        Session session = session(token);
        if (session.account == null) {
            throw new Backend.Refusal(TOKEN_INVALID, "not signed in");
        }
        return session.account;
    }

    /** The app sends a phone's country as its ISO letters (PrefsStore's country code); accounts go by dial code. */
    String mobileCode(String country) {
        for (JsonElement e : seed.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "iso2").equalsIgnoreCase(country)) {
                return str(e.getAsJsonObject(), "mobile_code");
            }
        }
        return country.replace("+", "");
    }

    Account account(String countryCode, String mobile) {
        return accountsByPhone.get(phoneKey(countryCode, mobile));
    }

    /** A phone as a key: the app may send a number in national format ("07462 800001"), so digits without the trunk 0. */
    static String phoneKey(String countryCode, String mobile) {
        return countryCode + ":" + mobile.replaceAll("\\D", "").replaceFirst("^0+", "");
    }

    Account accountById(String id) {
        Account account = accountsById.get(id);
        if (account == null) {
            throw new Backend.Refusal(NOT_FOUND, "no such user");
        }
        return account;
    }

    /** A new account for a verified phone, with the seed's default wallets and welcome balances. */
    Account createAccount(String countryCode, String mobile) {
        Account account = new Account();
        account.id = nextId();
        account.countryCode = countryCode;
        account.mobile = mobile;
        account.profile.addProperty("mobile", mobile);
        account.profile.addProperty("isUsernameSet", "false");
        account.config.addProperty("FavoriteCurrency", "USD");
        account.config.addProperty("AutoConvertCurrency", "");
        account.config.addProperty("SuperSend", "1");
        JsonObject welcome = seed.getAsJsonObject("welcome_balances");
        for (JsonElement code : seed.getAsJsonArray("default_wallets")) {
            Wallet wallet = wallet(account, code.getAsString());
            if (welcome.has(wallet.code)) {
                wallet.balance = new BigDecimal(welcome.get(wallet.code).getAsString());
            }
        }
        accountsByPhone.put(account.phoneKey(), account);
        accountsById.put(account.id, account);
        for (JsonObject held : heldForPhone.getOrDefault(account.phoneKey(), new ArrayList<>())) {
            credit(account, str(held, "currencyCode").toLowerCase(), new BigDecimal(str(held, "amount")));
            held.addProperty("status", WalletApi.DONE);
        }
        heldForPhone.remove(account.phoneKey());
        return account;
    }

    void checkPin(Account account, String pin) {
        if (account.pin == null || !account.pin.equals(pin)) {
            throw new Backend.Refusal(WRONG_PIN, "wrong PIN");
        }
    }

    // ---- SMS gateway stand-in ----

    void sendSms(Session session, boolean voice) {
        session.code = digits(6);
        session.codeExpires = now() + CODE_LIFETIME;
        String message = (voice ? "voice call" : "SMS") + " to +" + session.countryCode + " " + session.mobile + ": code " + session.code;
        smsOutbox.put(session.countryCode + ":" + session.mobile, message);
        Backend.log(message);
    }

    void checkCode(Session session, String code) {
        if (session.code == null || now() > session.codeExpires) {
            throw new Backend.Refusal(CODE_EXPIRED, "verification code expired");
        }
        if (!session.code.equals(code)) {
            throw new Backend.Refusal(CODE_WRONG, "verification code wrong");
        }
        session.code = null;
        session.verified = true;
    }

    // ---- currencies, rates and amounts ----

    JsonObject currency(String code) {
        JsonObject currency = currencies.get(code.toLowerCase());
        if (currency == null) {
            throw new Backend.Refusal(NOT_FOUND, "unknown currency " + code);
        }
        return currency;
    }

    int decimals(String code) {
        return Integer.parseInt(str(currency(code), "decimal_place"));
    }

    /** Whole units of `to` per whole unit of `from`. */
    BigDecimal rate(String from, String to) {
        return new BigDecimal(str(currency(from), "usd")).divide(new BigDecimal(str(currency(to), "usd")), 12, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** An amount in `from`'s smallest unit converted into `to`'s smallest unit, rounded down. */
    BigDecimal convert(BigDecimal amount, String from, String to) {
        return convert(amount, from, to, RoundingMode.DOWN);
    }

    /** The same, rounded as given. */
    BigDecimal convert(BigDecimal amount, String from, String to, RoundingMode rounding) {
        return amount.movePointLeft(decimals(from)).multiply(rate(from, to)).movePointRight(decimals(to)).setScale(0, rounding);
    }

    static BigDecimal amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            if (value.signum() < 0) {
                throw new Backend.Refusal(BAD_REQUEST, "negative amount");
            }
            return value;
        } catch (NumberFormatException e) {
            throw new Backend.Refusal(BAD_REQUEST, "bad amount " + text);
        }
    }

    JsonObject fees(String code) {
        JsonObject fees = seed.getAsJsonObject("fees");
        return fees.has(code) ? fees.getAsJsonObject(code) : fees.getAsJsonObject("default");
    }

    // ---- wallets, balances, transactions, messages ----

    /** The account's wallet of a currency, made on first use. */
    Wallet wallet(Account account, String code) {
        code = str(currency(code), "code");
        Wallet wallet = account.wallets.get(code);
        if (wallet == null) {
            wallet = new Wallet();
            wallet.id = nextId();
            wallet.code = code;
            account.wallets.put(code, wallet);
        }
        return wallet;
    }

    void debit(Account account, String code, BigDecimal amount) {
        Wallet wallet = wallet(account, code);
        if (wallet.balance.compareTo(amount) < 0) {
            throw new Backend.Refusal(NO_FUNDS, "insufficient balance");
        }
        wallet.balance = wallet.balance.subtract(amount);
    }

    void credit(Account account, String code, BigDecimal amount) {
        Wallet wallet = wallet(account, code);
        wallet.balance = wallet.balance.add(amount);
    }

    String newAddress(Account account, String code) {
        Wallet wallet = wallet(account, code);
        // a wallet keeps the address it was given
        if (!wallet.addresses.isEmpty()) {
            return wallet.addresses.get(wallet.addresses.size() - 1);
        }
        boolean hex = code.equals("eth") || code.equals("usdt");
        // an Ethereum address is 40 hex digits; the others are base58check of a fresh key's hash with the coin's
        // main net version byte, as the app's AddressValidator checks them (Litecoin 48, Bitcoin Gold 38, else 0)
        String address = hex ? "0x" + sha256(account.id + ":" + code).substring(0, 40) : code.equals("xrp") ? xrpAddress + "-" + account.id
                : new VersionedChecksummedBytes(code.equals("ltc") ? 48 : code.equals("btg") ? 38 : 0, new ECKey().getPubKeyHash()) { }.toBase58();
        wallet.addresses.add(address);
        addresses.put(address, new String[]{account.id, wallet.code});
        return address;
    }

    /** A transaction of one side, in RespTransfer.Transaction's fields; it is added to the account's history. */
    JsonObject transaction(Account account, String sn, int type, int status, boolean payer, String code, BigDecimal amount) {
        // times in milliseconds, as the wallet's history reads them
        long at = System.currentTimeMillis();
        JsonObject txn = obj("SN", sn, "txnId", nextId(), "type", type, "status", status, "isPayer", payer ? 1 : 0,
                "currencyCode", code.toUpperCase(), "amount", amount, "standardAmount", amount, "fee", "0", "extraFee", "0",
                "feeCurrency", code.toUpperCase(), "balance", wallet(account, code).balance, "createdAt", at, "updatedAt", at,
                "memo", "", "description", "");
        account.transactions.add(0, txn);
        return txn;
    }

    JsonObject findTransaction(Account account, String sn) {
        for (JsonObject txn : account.transactions) {
            if (str(txn, "SN").equals(sn)) {
                return txn;
            }
        }
        throw new Backend.Refusal(NOT_FOUND, "no such transaction");
    }

    /**
     * A notification (RespMessage.Message) for an account, with the subject and type that the app's mapping shows
     * (ResponseMapper.toMessageItem): 1/2 a transfer row, 2/4 a card row, 4/3 a text notice; its time in milliseconds.
     */
    void notify(Account account, int subject, int type, int category, JsonElement data) {
        account.messages.add(0, obj("flag", nextId(), "ts", System.currentTimeMillis(), "type", type, "subject", subject, "status", 0,
                "category", category, "data", data));
    }

    /** An event of RespUser.EventList for an account to fetch. */
    JsonObject userEvent(String type, JsonObject data) {
        return obj("type", type, "event_id", nextId(), "data", data);
    }

    /** RespUser.UserInfo of an account as another user sees it. */
    JsonObject userInfo(Account account, String countryCode, String mobile) {
        JsonArray addressList = new JsonArray();
        if (account != null) {
            for (Wallet wallet : account.wallets.values()) {
                if (!wallet.addresses.isEmpty()) {
                    addressList.add(obj("address", wallet.addresses.get(wallet.addresses.size() - 1), "currency", wallet.code));
                }
            }
        }
        return obj("country_code", countryCode, "mobile", mobile, "address", "", "mobi_name", account == null ? "" : account.name(),
                "profile_image_url", account == null ? "" : account.imageUrl, "profile_image_created_at", account == null ? "0" : account.imageAt,
                "updated_at", account == null ? now() : account.updatedAt, "is_user", account != null, "type", account == null ? 0 : 1,
                "localization", obj("CN", "", "EN", ""), "addresses", addressList);
    }

    // ---- chain node stand-in ----

    /** The chain node refuses an address that isn't valid for its coin: newAddress's forms (hex, or base58check with the coin's version byte). */
    void checkAddress(String code, String address) {
        // the server's own XRP address takes only the destination tags that it gave (found as internal addresses before this check)
        if (code.equals("xrp") && address.split("-")[0].equals(xrpAddress)) {
            throw new Backend.Refusal(NOT_ALLOWED, "unknown destination tag");
        }
        boolean valid;
        if (code.equals("eth") || code.equals("usdt")) {
            valid = address.matches("0x[0-9a-fA-F]{40}");
        } else {
            try {
                byte[] bytes = Base58.decodeChecked(code.equals("xrp") ? spell(address.split("-")[0], RIPPLE_ALPHABET, BITCOIN_ALPHABET) : address);
                valid = bytes.length == 21 && (bytes[0] & 0xff) == (code.equals("ltc") ? 48 : code.equals("btg") ? 38 : 0);
            } catch (AddressFormatException e) {
                valid = false;
            }
        }
        if (!valid) {
            throw new Backend.Refusal(NOT_ALLOWED, "invalid " + str(currency(code), "abbr") + " address");
        }
    }

    /** A send to an address outside this server: recorded as a pending output of the chain stand-in. */
    void sendOnChain(String address, String code, BigDecimal amount, String txid) {
        utxos.computeIfAbsent(address, k -> new ArrayList<>()).add(obj("txid", sha256(txid), "vout", "0", "address", address,
                "amount", amount, "confirmations", "0", "currency", code));
        Backend.log("chain: pending send of " + amount.toPlainString() + " " + code + " to " + address + " (" + txid + ")");
    }
}
