/*
 * Stands in for the app's backend (see Backend): the ApiService calls about the app's setup, sign-in (phone, SMS
 * code, PIN, tokens), web login, the user's profile and settings, contacts, events, messages, the chat room and KYC.
 */
package com.bravelia.backend;

import com.bravelia.backend.Backend.Refusal;
import com.bravelia.backend.Backend.Req;
import com.bravelia.backend.State.Account;
import com.bravelia.backend.State.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bravelia.backend.Backend.array;
import static com.bravelia.backend.Backend.obj;
import static com.bravelia.backend.Backend.str;

class AccountApi {
    private final Backend b;
    private final State s;

    AccountApi(Backend backend) {
        b = backend;
        s = backend.state;
    }

    void register() {
        // ---- setup: version, countries, currencies, buttons, localization, terms ----
        b.on("GET", "public/version", r -> {
            JsonObject v = s.seed.getAsJsonObject("app_version");
            String given = r.p("version");
            return obj("latest", str(v, "latest"), "force_update", !given.isEmpty() && compareVersions(given, str(v, "min_version")) < 0,
                    "version_data", obj("update_reason", compareVersions(given, str(v, "latest")) < 0 ? str(v, "update_reason") : "",
                            "download_url", r.baseUrl() + "files/app-" + str(v, "latest") + ".apk", "patch_url", "",
                            "change_log_url", r.baseUrl() + "files/changelog-" + str(v, "latest") + ".txt"));
        });
        b.on("GET", "public/country", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("countries")) {
                JsonObject c = e.getAsJsonObject();
                list.add(obj("name", str(c, "name"), "name_en", str(c, "name_en"), "country_currency", str(c, "currency"),
                        "mobile_code", str(c, "mobile_code"), "iso2", str(c, "iso2"), "image_url", r.baseUrl() + "files/flag-" + str(c, "iso2") + ".png",
                        "language", str(c, "language"), "update_at", "0"));
            }
            return obj("countries", array(list));
        });
        b.on("GET", "public/currency", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : s.currencies.values()) {
                list.add(obj("name", str(c, "name"), "code", str(c, "code").toUpperCase(), "abbr", str(c, "abbr"),
                        "image_url", r.baseUrl() + "files/currency-" + str(c, "code") + ".png", "decimal_place", str(c, "decimal_place"),
                        "client_display_decimal_place", str(c, "display"), "status", "1", "convertible", str(c, "convertible"),
                        "type", str(c, "type"), "update_at", "0", "is_erc20_token", str(c, "erc20"), "has_card", str(c, "has_card"),
                        "first_currency_rate_place", str(c, "rate_place")));
            }
            return obj("currencies", array(list));
        });
        b.on("GET", "wallet/button", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String code : r.need("currencies").split(",")) {
                JsonObject c = s.currency(code);
                for (JsonElement e : s.seed.getAsJsonArray("currency_buttons")) {
                    // the categories that CurrencyDetailPresenter acts on: 1000 send, 1001 convert, 1002 receive,
                    // 1003 card, 2002 chart; each where the currency has what it needs (a coin's chart, convert, card)
                    JsonObject button = e.getAsJsonObject();
                    String needs = str(button, "needs");
                    if (needs.equals("coin") ? !"C".equals(str(c, "type")) : !needs.isEmpty() && !Boolean.parseBoolean(str(c, needs))) {
                        continue;
                    }
                    String page = str(button, "webview_url");
                    list.add(obj("currency", str(c, "code"), "icon_url", r.baseUrl() + "files/button-" + str(button, "category") + ".png",
                            "default_name", str(button, "default_name"), "permission_level", str(button, "permission_level"),
                            "category", str(button, "category"), "webview_url", page.isEmpty() ? "" : r.baseUrl() + page,
                            "localization_id", str(button, "localization_id")));
                }
            }
            return obj("configs", array(list));
        });
        b.on("POST", "localization/update", r -> {
            JsonObject loc = s.seed.getAsJsonObject("localization");
            JsonObject entries = new JsonObject();
            // language_version holds the client's file version per language; each language behind
            // the current version gets the address of its new file
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r.need("language_version")).getAsJsonObject().entrySet()) {
                if (!str(loc, "version").equals(e.getValue().getAsString())) {
                    entries.add(e.getKey(), obj("text", r.baseUrl() + "files/localization-" + e.getKey() + ".json"));
                }
            }
            return obj("entries", entries);
        });
        b.on("GET", "user/tos", r -> obj("tos", obj("url", r.baseUrl() + "files/tos-" + tosVersion() + ".html", "version", tosVersion())));
        b.on("POST", "user/tos", r -> {
            Account a = r.user();
            if (!r.need("version").equals(tosVersion())) {
                throw new Refusal(State.TOS, "terms changed, read them again");
            }
            a.tosVersion = r.p("version");
            return null;
        });

        // ---- sign-in: phone, SMS code, PIN ----
        b.on("POST", "auth/mobile", r -> {
            Session session = new Session();
            session.countryCode = s.mobileCode(r.need("mobile_country_code"));
            session.mobile = r.need("mobile");
            session.deviceHash = r.p("device_hash");
            r.newToken = s.randomToken();
            s.sessions.put(r.newToken, session);
            Account a = s.account(session.countryCode, session.mobile);
            return obj("set_pin", a == null || a.pin == null, "forget_pin", a != null && a.forgetPinAt > 0,
                    "need_verify", a == null || !a.devices.contains(session.deviceHash));
        });
        b.on("POST", "auth/send_verify_code", r -> {
            s.sendSms(s.session(r.token()), "1".equals(r.p("is_voice")));
            return null;
        });
        b.on("POST", "auth/verify_code", r -> {
            Session session = s.session(r.token());
            s.checkCode(session, r.need("verify_code"));
            Account a = s.account(session.countryCode, session.mobile);
            if (a == null) {
                a = s.createAccount(session.countryCode, session.mobile);
            }
            a.devices.add(session.deviceHash);
            return null;
        });
        b.on("POST", "auth/set_pin", r -> {
            Session session = s.session(r.token());
            Account a = s.account(session.countryCode, session.mobile);
            if (!session.verified || a == null) {
                throw new Refusal(State.NOT_ALLOWED, "verify the phone first");
            }
            // the first PIN only: a set PIN changes through user/pin/check and PUT user/pin
            if (a.pin != null) {
                throw new Refusal(State.NOT_ALLOWED, "a PIN is set already");
            }
            a.pin = r.need("pin");
            session.account = a;
            return null;
        });
        b.on("POST", "auth/verify_pin", r -> {
            Session session = s.session(r.token());
            Account a = s.account(session.countryCode, session.mobile);
            if (a == null || a.pin == null) {
                throw new Refusal(State.NOT_FOUND, "no PIN set for this phone");
            }
            if (!session.verified && !a.devices.contains(session.deviceHash)) {
                throw new Refusal(State.NOT_ALLOWED, "verify the phone first");
            }
            s.checkPin(a, r.need("pin"));
            session.account = a;
            return obj("name", str(a.profile, "nickname"), "key", a.secretKey, "version", a.tosVersion, "language", a.language,
                    "username", str(a.profile, "username"), "customer_id", a.id, "mobile", a.mobile, "mobileCode", a.countryCode,
                    "mobileCountryCode", iso2(a.countryCode), "isUsernameSet", str(a.profile, "isUsernameSet"), "profile_image_url", a.imageUrl);
        });
        b.on("POST", "auth/key/receive", r -> {
            r.user().secretKey = r.need("key");
            return null;
        });
        b.on("POST", "user/pin/check", r -> {
            Session session = s.session(r.token());
            session.pinChecked = false;
            s.checkPin(r.user(), r.need("pin"));
            session.pinChecked = true;
            return null;
        });
        b.on("POST", "user/pin/validate", r -> {
            s.checkPin(r.user(), r.need("pin"));
            return null;
        });
        b.on("GET", "user/pin/forget", r -> {
            // on a known device the PIN screen comes without the SMS step, and "forgot PIN" starts the wait there;
            // a wait already pending for the number shows its time left on any phone
            Session session = s.session(r.token());
            Account a = s.account(session.countryCode, session.mobile);
            if (a == null || (a.forgetPinAt == 0 && !a.devices.contains(session.deviceHash))) {
                a = forgetting(r);
            }
            if (a.forgetPinAt == 0) {
                a.forgetPinAt = State.now();
            }
            return obj("left_time", forgetLeft(a));
        });
        b.on("PUT", "user/pin", r -> {
            Session session = s.session(r.token());
            // a signed-in session changes its PIN after checking the old one (user/pin/check, the change-PIN
            // screen); otherwise only a reset after the wait, on a phone that passed the SMS check
            Account a = session.pinChecked ? session.account : forgetting(r);
            if (!session.pinChecked && (a.forgetPinAt == 0 || forgetLeft(a) > 0)) {
                throw new Refusal(State.NOT_ALLOWED, "the PIN reset wait is not over");
            }
            a.pin = r.need("pin");
            a.forgetPinAt = 0;
            session.pinChecked = false;
            session.account = a;
            return null;
        });
        b.on("POST", "auth/signout", r -> {
            r.user();
            s.sessions.remove(r.token());
            return null;
        });
        b.on("POST", "oauth/authorize", r -> {
            Account a = r.user();
            String accessToken = s.randomToken();
            Backend.log("oauth: client " + r.need("client_id") + " authorized for user " + a.id);
            return obj("access_token", accessToken, "expires_in", "7200", "token_type", "bearer", "scope", r.p("scope"));
        });
        b.on("POST", "user/device", r -> {
            r.user().devices.add(r.need("cid"));
            return null;
        });
        b.on("POST", "user/identifier", r -> {
            Account a = r.user();
            s.checkPin(a, r.need("pin"));
            a.identifiers.put(r.need("identifier"), a.pin);
            return null;
        });
        b.on("DELETE", "user/touchID", r -> {
            if (r.user().identifiers.remove(r.need("identifier")) == null) {
                throw new Refusal(State.NOT_FOUND, "no such identifier");
            }
            return null;
        });

        // ---- web login ----
        b.on("POST", "web/hash_code", r -> {
            r.user().webHashes.add(r.need("hash_code"));
            return null;
        });
        b.on("POST", "web/hash_code/confirm", r -> {
            Account a = r.user();
            if (!a.webHashes.remove(r.need("hash_code"))) {
                throw new Refusal(State.NOT_FOUND, "no such web login");
            }
            a.webClients.add(r.p("hash_code"));
            return null;
        });
        b.on("GET", "web/clients", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (String key : r.user().webClients) {
                list.add(obj("key", key));
            }
            return obj("clients", array(list));
        });
        b.on("DELETE", "web/hash_code", r -> {
            Account a = r.user();
            a.webClients.clear();
            a.webHashes.clear();
            return null;
        });

        // ---- profile and settings ----
        b.on("GET", "user/profile/details", r -> profile(r.user()));
        b.on("PUT", "user/profile/details", r -> {
            Account a = r.user();
            if (!r.p("username").isEmpty()) {
                setUsername(a, r.p("username"));
            }
            for (String key : new String[]{"nickname", "firstname", "lastname", "birthday", "address", "city", "country", "zipCode"}) {
                if (r.params.containsKey(key)) {
                    a.profile.addProperty(key, r.p(key));
                }
            }
            a.updatedAt = State.now();
            return profile(a);
        });
        b.on("POST", "user/profile/name", r -> {
            // the display name, which the app reads as nickname; the Mobi ID (username) stays
            Account a = r.user();
            a.profile.addProperty("nickname", r.need("name"));
            a.updatedAt = State.now();
            return null;
        });
        b.on("GET", "user/profile/image", r -> obj("url", r.user().imageUrl));
        b.on("POST", "user/profile/image", r -> {
            Account a = r.user();
            Backend.Part part = r.parts.get("file");
            if (part == null || part.bytes.length == 0) {
                throw new Refusal(State.BAD_REQUEST, "missing file");
            }
            String name = "avatar-" + a.id + "-" + s.nextId() + ".jpg";
            s.files.put(name, part.bytes);
            a.imageUrl = r.baseUrl() + "files/" + name;
            a.imageAt = State.now();
            return obj("url", a.imageUrl);
        });
        b.on("GET", "user/configuration", r -> obj("configuration", r.user().config));
        b.on("PUT", "user/configuration", r -> {
            Account a = r.user();
            JsonObject changes = new JsonParser().parse(r.need("configuration")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                a.config.add(e.getKey(), e.getValue());
            }
            return obj("configuration", a.config);
        });
        b.on("PUT", "user/language", r -> {
            r.user().language = r.need("language").toUpperCase();
            return null;
        });
        b.on("POST", "user/feedback", r -> {
            r.user().feedback.add(r.need("feedback"));
            return null;
        });
        b.on("GET", "user/application", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("applications")) {
                JsonObject app = e.getAsJsonObject();
                boolean allowed = str(app, "needs").equals("kyc") ? "1".equals(str(kyc(a), "status")) : a.pin != null;
                list.add(obj("name", str(app, "name"), "permission_allow", allowed));
            }
            return obj("applications", array(list));
        });

        // ---- contacts and users ----
        b.on("POST", "user/info/any_user_info", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.need("mobile_list_json")).getAsJsonArray()) {
                String cc = str(e.getAsJsonObject(), "country_code").replace("+", "");
                String mobile = str(e.getAsJsonObject(), "mobile");
                Account other = s.account(s.mobileCode(cc), mobile);
                if (other != null && "true".equals(r.p("add_mobi_user")) && other != a && !a.friends.containsKey(State.phoneKey(cc, mobile))) {
                    addFriend(a, cc, mobile, "");
                }
                list.add(s.userInfo(other, cc, mobile));
            }
            return obj("user_info_list", array(list));
        });
        b.on("GET", "user/friend", r -> {
            Account a = r.user();
            long since = r.p("timestamp").isEmpty() ? 0 : Long.parseLong(r.p("timestamp"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject friend : a.friends.values()) {
                if (Long.parseLong(str(friend, "updated_at")) >= since) {
                    list.add(friendInfo(friend));
                }
            }
            return obj("friend_list", array(list));
        });
        b.on("GET", "user/friend/{friendid}", r -> {
            Account a = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (String id : r.path.get("friendid").split(",")) {
                for (JsonObject friend : a.friends.values()) {
                    if (str(friend, "id").equals(id) || str(friend, "mobile").equals(id)) {
                        list.add(friendInfo(friend));
                    }
                }
            }
            return obj("friend_list", array(list));
        });
        b.on("POST", "user/friend", r -> {
            Account a = r.user();
            String cc = r.need("country_code").replace("+", "");
            String mobile = r.need("mobile");
            if (a.friends.containsKey(State.phoneKey(cc, mobile))) {
                throw new Refusal(State.NOT_ALLOWED, "already a contact");
            }
            return obj("added_friend", friendInfo(addFriend(a, cc, mobile, r.p("name"))));
        });
        b.on("PUT", "user/friend", r -> {
            JsonObject friend = friend(r);
            friend.addProperty("alias", r.p("name"));
            friend.addProperty("updated_at", String.valueOf(State.now()));
            return null;
        });
        b.on("DELETE", "user/friend", r -> {
            JsonObject friend = friend(r);
            r.user().friends.remove(State.phoneKey(str(friend, "country_code"), str(friend, "mobile")));
            return null;
        });
        b.on("GET", "user/events", r -> {
            Account a = r.user();
            long after = r.p("client_event_id").matches("\\d+") ? Long.parseLong(r.p("client_event_id")) : 0;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject event : a.events) {
                if (Long.parseLong(str(event, "event_id")) > after) {
                    list.add(event);
                }
            }
            return obj("events", array(list));
        });

        // ---- messages, chat room ----
        b.on("GET", "notification", r -> {
            Account a = r.user();
            String subject = r.p("subject");
            long start = r.p("start_ts").isEmpty() ? 0 : Long.parseLong(r.p("start_ts"));
            long end = r.p("end_ts").isEmpty() || "0".equals(r.p("end_ts")) ? Long.MAX_VALUE : Long.parseLong(r.p("end_ts"));
            int limit = r.p("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(r.p("limit"));
            List<JsonObject> list = new ArrayList<>();
            // without a subject: the group list, one entry per channel (its latest message)
            Set<String> channels = new HashSet<>();
            for (JsonObject m : a.messages) {
                long ts = Long.parseLong(str(m, "ts"));
                boolean wanted = subject.isEmpty() ? channels.add(str(m, "subject")) : subject.equals(str(m, "subject"));
                if (wanted && ts >= start && ts <= end && list.size() < limit) {
                    list.add(m);
                }
            }
            return obj("notifications", array(list));
        });
        b.on("GET", "user/chatroom/{chat_room_code}", r -> {
            Account a = r.user();
            String room = r.path.get("chat_room_code");
            String clientId = "mobi-" + a.id;
            String convId = State.sha256("room:" + room).substring(0, 24);
            String ts = String.valueOf(State.now());
            String nonce = s.digits(8);
            return obj("chatroom_info", obj("username", a.name(), "password", State.sha256("chat:" + a.id).substring(0, 16),
                    "clientid", clientId, "convid", convId, "sign", State.sha256(clientId + ":" + convId + ":" + ts + ":" + nonce),
                    "ts", ts, "nonce", nonce));
        });

        // ---- KYC ----
        b.on("POST", "user/kyc", r -> {
            Account a = r.user();
            Backend.Part front = r.parts.get("id_card");
            Backend.Part back = r.parts.get("addr_proof");
            if (front == null && back == null) {
                throw new Refusal(State.BAD_REQUEST, "missing id_card and addr_proof");
            }
            // the review stand-in: both documents present and non-empty pass, else the missing one is named
            boolean identityOk = front != null && front.bytes.length > 0;
            boolean addressOk = back != null && back.bytes.length > 0;
            JsonObject kyc = obj("id", s.nextId(), "status", identityOk && addressOk ? 1 : 2, "error_code", identityOk && addressOk ? 0 : 1,
                    "firstname", str(a.profile, "firstname"), "lastname", str(a.profile, "lastname"), "customer_id", a.id);
            if (!identityOk || !addressOk) {
                kyc.add("error_info", obj("identity_error", identityOk ? "" : "identity document missing",
                        "address_error", addressOk ? "" : "proof of address missing", "error_reason", "documents incomplete",
                        "identity_resolution", identityOk ? "" : "upload the identity document",
                        "address_resolution", addressOk ? "" : "upload a proof of address"));
            }
            a.profile.add("kyc", kyc);
            s.notify(a, 4, 3, 0, obj("text", identityOk && addressOk ? "Identity verified" : "Identity check failed"));
            return null;
        });
        b.on("GET", "user/kyc", r -> {
            JsonObject kyc = kyc(r.user());
            return obj("has_upload", kyc != null, "customer_kyc", kyc);
        });
    }

    String tosVersion() {
        return s.seed.get("tos_version").getAsString();
    }

    JsonObject kyc(Account a) {
        return a.profile.has("kyc") ? a.profile.getAsJsonObject("kyc") : null;
    }

    private String iso2(String mobileCode) {
        for (JsonElement e : s.seed.getAsJsonArray("countries")) {
            if (str(e.getAsJsonObject(), "mobile_code").equals(mobileCode)) {
                return str(e.getAsJsonObject(), "iso2");
            }
        }
        return "";
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The account of a session whose phone passed the SMS check (the forgotten-PIN flow). */
    private Account forgetting(Req r) {
        Session session = s.session(r.token());
        if (!session.verified) {
            throw new Refusal(State.CODE_EXPIRED, "verification code expired");
        }
        Account a = s.account(session.countryCode, session.mobile);
        if (a == null) {
            throw new Refusal(State.NOT_FOUND, "no such user");
        }
        return a;
    }

    private long forgetLeft(Account a) {
        return Math.max(0, a.forgetPinAt + b.forgetPinWait - State.now());
    }

    private JsonObject profile(Account a) {
        JsonObject p = obj("id", a.id, "mobile", a.mobile, "realname", (str(a.profile, "firstname") + " " + str(a.profile, "lastname")).trim(),
                "createdAt", a.createdAt, "updatedAt", a.updatedAt, "profile_image_url", a.imageUrl, "customerId", a.id);
        for (Map.Entry<String, JsonElement> e : a.profile.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                p.add(e.getKey(), e.getValue());
            }
        }
        return p;
    }

    private void setUsername(Account a, String name) {
        for (Account other : s.accountsById.values()) {
            if (other != a && name.equalsIgnoreCase(str(other.profile, "username"))) {
                throw new Refusal(State.NAME_TAKEN, "name taken");
            }
        }
        a.profile.addProperty("username", name);
        a.profile.addProperty("isUsernameSet", "true");
        a.updatedAt = State.now();
    }

    private JsonObject addFriend(Account a, String cc, String mobile, String alias) {
        JsonObject friend = obj("id", s.nextId(), "country_code", cc, "mobile", mobile, "alias", alias, "updated_at", State.now());
        a.friends.put(State.phoneKey(cc, mobile), friend);
        // the app names the country by its ISO letters ("GB") and the number in national format
        Account other = s.account(s.mobileCode(cc), mobile);
        if (other != null) {
            other.events.add(s.userEvent("friend_add", obj("friend_id", a.id, "alias", a.name(), "mobile", a.mobile)));
        }
        return friend;
    }

    private JsonObject friend(Req r) {
        JsonObject friend = r.user().friends.get(State.phoneKey(r.need("country_code").replace("+", ""), r.need("mobile")));
        if (friend == null) {
            throw new Refusal(State.NOT_FOUND, "no such contact");
        }
        return friend;
    }

    private JsonObject friendInfo(JsonObject friend) {
        JsonObject info = s.userInfo(s.account(s.mobileCode(str(friend, "country_code")), str(friend, "mobile")), str(friend, "country_code"), str(friend, "mobile"));
        info.addProperty("friend_alias", str(friend, "alias"));
        info.addProperty("updated_at", str(friend, "updated_at"));
        return info;
    }
}
