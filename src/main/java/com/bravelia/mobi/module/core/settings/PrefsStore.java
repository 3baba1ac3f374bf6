/*
 * Persists app and account settings as typed values in the private SharedPreferences file
 * "MOBI_SP" through static getters and setters, all routed to the put/get helpers near the end.
 * setContext must run before any other call, because every helper opens the file from the static
 * context, and a null context fails on getSharedPreferences. Every write is committed
 * synchronously. Keys passed through buildAccountKey carry the current account's suffix, so those
 * values are kept per account. saveLoginInfo, saveCurrentAccount and ensureCurrentAccount share
 * one mapping between login contact fields, these preferences and the UserProfile2 that UserHelper
 * turns into the stored current-account id.
 */
package com.bravelia.mobi.module.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravelia.mobi.api.phone.UserHelper;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.UserProfile2;
import com.bravelia.mobi.module.core.manager.ServiceHolder;
import com.bravelia.mobi.util.Logger;

public class PrefsStore {

    /**
     * Shared by every helper and set once through setContext.
     */
    private static Context context;

    public static void setContext(Context context) {
        // The parameter shadows the field, so the assignment must be class-qualified.
        PrefsStore.context = context;
    }

    public static SharedPreferences getPrefs(Context context) {
        // The helpers always pass the static field here, and MODE_PRIVATE keeps the file readable
        // only by this app.
        return context.getSharedPreferences("MOBI_SP", Context.MODE_PRIVATE);
    }

    private static final String EXTRA_KEY_NOTICE_HOMEPAGE = "extra_key_notice_homepage";

    public static void setHomepageNoticeShown(final boolean firstShow) {
        putBoolean(EXTRA_KEY_NOTICE_HOMEPAGE, firstShow);
    }

    public static boolean isHomepageNoticeShown() {
        return getBoolean(EXTRA_KEY_NOTICE_HOMEPAGE, false);
    }

    private static final String EXTRA_KEY_NOTICE_BRANNER = "extra_key_notice_branner";

    public static void setBannerNoticeShown(final boolean firstShow) {
        putBoolean(EXTRA_KEY_NOTICE_BRANNER, firstShow);
    }

    public static boolean isBannerNoticeShown() {
        return getBoolean(EXTRA_KEY_NOTICE_BRANNER, false);
    }

    private static final String KEY_IS_NEW_USER = "is_new";
    private static final String KEY_RATES_UPDATE_TIME = "rates_update_time";
    private static final String KEY_USER_PHOTO_URL = "user_photo_url";

    public static void setNewUser(final boolean userStatus) {
        putBoolean(KEY_IS_NEW_USER, userStatus);
    }

    public static void setRatesUpdateTime(long time) {
        putLong(KEY_RATES_UPDATE_TIME, time);
    }

    public static long getRatesUpdateTime() {
        return getLong(KEY_RATES_UPDATE_TIME, 0);
    }

    public static boolean isNewUser() {
        // Defaults to true, so a device with nothing stored counts as new until setNewUser(false)
        // is called.
        return getBoolean(KEY_IS_NEW_USER, true);
    }

    public static void setUserPhotoUrl(String userPhotoUrl) {
        putString(KEY_USER_PHOTO_URL, userPhotoUrl);
    }

    public static String getUserPhotoUrl() {
        return getString(KEY_USER_PHOTO_URL, null);
    }

    private static final String KEY_TOKEN = "token";
    private static final String KEY_PHONE_NUMBER = "phone_number";
    private static final String KEY_SEND_TIMES = "send_times";
    private static final String KEY_SYS_TIMES = "sys_times";
    private static final String KEY_MOBI_CODE = "mobi_code";
    private static final String KEY_COUNTRY_PATH = "country_img_path";
    private static final String KEY_COUNTRY_CODE = "country_code";
    private static final String KEY_SIM_COUNTRY_CODE = "sim_country_code";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_CLIENT_EVENT_ID_INDEX = "extra_key_client_event_id_index_";
    private static final String KEY_DEVICES_ID_TIMES = "devices_id_times";
    private static final String KEY_SECURITYKEY = "securitykey";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_USER_AGENT = "extra_key_user_agent";
    private static final String KEY_FIR_RE_TRAN_DT = "fir_re_tran_dt";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LANGUAGE_NAME = "language_name";
    private static final String KEY_UPLOAD_CONTACTS_TS = "upload_contacts_ts";


    // The token is also mirrored into the service's own preferences.
    public static void setToken(String t) {
        putString(KEY_TOKEN, t);
        // This second write goes to separate preferences and is committed on its own, so the two
        // stores are updated one after the other rather than together.
        ServiceHolder.getInstance().getService().edit().putString("token", t).commit();
    }

    public static String getToken() {
        return getString(KEY_TOKEN, null);
    }

    public static void setPhoneNumber(String phoneNumber) {
        putString(KEY_PHONE_NUMBER, phoneNumber);
    }

    public static String getPhoneNumber() {
        return getString(KEY_PHONE_NUMBER, null);
    }

    public static void setSendTimes(long times) {
        putLong(KEY_SEND_TIMES, times);
    }

    public static long getSendTimes() {
        // Defaults to 60 only while nothing is stored; logout writes 0, so after logout this
        // returns 0.
        return getLong(KEY_SEND_TIMES, 60L);
    }

    public static void setSysTimes(long times) {
        putLong(KEY_SYS_TIMES, times);
    }

    public static long getSysTimes() {
        return getLong(KEY_SYS_TIMES, 0L);
    }

    public static void setMobiCode(String mobiCode) {
        putString(KEY_MOBI_CODE, mobiCode);
    }

    public static String getMobiCode() {
        return getString(KEY_MOBI_CODE, null);
    }

    public static void setCountryImgPath(String countryImgPath) {
        putString(KEY_COUNTRY_PATH, countryImgPath);
    }

    public static String getCountryImgPath() {
        return getString(KEY_COUNTRY_PATH, null);
    }

    public static void setCountryCode(String countryCode) {
        putString(KEY_COUNTRY_CODE, countryCode);
    }

    public static String getCountryCode() {
        // Returns "" instead of null when unset, unlike most string getters here.
        return getString(KEY_COUNTRY_CODE, "");
    }

    public static void setSimCountryCode(String simCountryCode) {
        putString(KEY_SIM_COUNTRY_CODE, simCountryCode);
    }

    public static String getSimCountryCode() {
        return getString(KEY_SIM_COUNTRY_CODE, null);
    }

    public static void setLoggedIn(boolean isLogin) {
        putBoolean(KEY_IS_LOGIN, isLogin);
    }

    public static boolean isLoggedIn() {
        return getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public static String getUserName() {
        return getString(KEY_USER_NAME, "");
    }

    public static void setClientEventIdIndex(String clientEventIdIndex) {
        putString(buildAccountKey(KEY_CLIENT_EVENT_ID_INDEX), clientEventIdIndex);
    }

    public static String getClientEventIdIndex() {
        // Kept per account as a string, and an account that never stored a value reads "0".
        return getString(buildAccountKey(KEY_CLIENT_EVENT_ID_INDEX), "0");
    }

    public static void setDevicesIdTimes(String devicesIdTimes) {
        putString(KEY_DEVICES_ID_TIMES, devicesIdTimes);
    }

    public static String getDevicesIdTimes() {
        return getString(KEY_DEVICES_ID_TIMES, null);
    }

    public static void setSecurityKey(String securityJson) {
        putString(KEY_SECURITYKEY, securityJson);
    }

    public static String getSecurityKey() {
        return getString(KEY_SECURITYKEY, null);
    }

    public static void setDeviceId(String deviceId) {
        putString(KEY_DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return getString(KEY_DEVICE_ID, "");
    }

    public static void setUserAgent(String userAgent) {
        putString(KEY_USER_AGENT, userAgent);
    }

    public static String getUserAgent() {
        // Falls back to the fixed "sampleagent" until a user agent is stored.
        return getString(KEY_USER_AGENT, "sampleagent");
    }

    public static void setFirstRetranDate(long firstRetranDate) {
        putLong(KEY_FIR_RE_TRAN_DT, firstRetranDate);
    }

    public static void setLanguage(String language) {
        putString(KEY_LANGUAGE, language);
    }

    public static String getLanguage() {
        return getString(KEY_LANGUAGE, null);
    }

    public static void setLanguageName(String languageName) {
        putString(KEY_LANGUAGE_NAME, languageName);
    }

    public static String getLanguageName() {
        return getString(KEY_LANGUAGE_NAME, null);
    }

    public static void setUploadContactsTime(long time) {
        putLong(KEY_UPLOAD_CONTACTS_TS, time);
    }

    public static long getUploadContactsTime() {
        return getLong(KEY_UPLOAD_CONTACTS_TS, 0);
    }

    public static void saveLoginInfo(ContactInfo2 user) {
        // Contact fields map as follows: address to country code, company to mobi code, website to
        // phone number, title to user name, note to photo URL, banner to user id and phone to
        // security key. saveCurrentAccount and ensureCurrentAccount depend on the same pairing, so
        // a change here needs matching changes there.
        setCountryCode(user.getAddress());
        setMobiCode(user.getCompany());
        setPhoneNumber(user.getWebsite());
        setUserName(user.getTitle());
        setUserPhotoUrl(user.getNote());
        setUserId(user.getBanner());
        // An existing security key is never overwritten.
        if(TextUtils.isEmpty(getSecurityKey())){
            setSecurityKey(user.getPhone());
        }
    }

    private static final String KEY_APP_VERSION = "app_version";

    public static String getAppVersion() {
        return getString(KEY_APP_VERSION, "");
    }

    public static void setAppVersion(String appVersion) {
        putString(KEY_APP_VERSION, appVersion);
    }

    public static void saveCurrentAccount(ContactInfo2 user) {
        UserProfile2 profile = new UserProfile2();
        // Follows the saveLoginInfo pairing: city comes from website (phone number), name from
        // address (country code), address from title (user name) and postcode from note (photo
        // URL). Because AccountHelper.getAccountKey joins name and city, the per-account key
        // suffix is built from country code and phone number.
        profile.setCity(user.getWebsite());
        profile.setToken(user.getToken());
        profile.setName(user.getAddress());
        profile.setAddress(user.getTitle());
        profile.setPostcode(user.getNote());
        profile.setPhone(user.getPhone());
        profile.setPosition(user.getAvatar());
        profile.setVerified(user.isFavorite());
        Long id = UserHelper.toUserId(profile);
        // putLong takes a primitive, so toUserId must return non-null here; the unboxed id is what
        // getCurrentAccountId later reads.
        putLong(EXTRA_KEY_CURRENT_ACCOUNT, id);
    }

    public static void clearCurrentAccount() {
        UserProfile2 user = UserHelper.getCurrentUser();
        if (user != null) {
            // The current user's token is blanked and the profile passed back through toUserId
            // before the current-account id is removed.
            user.setToken("");
            UserHelper.toUserId(user);
        }
        // The key is removed rather than set to 0, but getCurrentAccountId still reads 0
        // afterwards through its default.
        getPrefs(context).edit().remove(EXTRA_KEY_CURRENT_ACCOUNT).commit();
    }

    private static final String EXTRA_KEY_CURRENT_ACCOUNT = "extra_key_current_account";

    public static Long getCurrentAccountId() {
        // The stored long is boxed into a Long, so the result is never null.
        return getLong(EXTRA_KEY_CURRENT_ACCOUNT, 0);
    }

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_IM_USER_ID = "im_user_id";
    private static final String KEY_IM_USER_PASSWORD = "im_user_password";
    private static final String KEY_IM_CLIENT = "im_client";

    public static void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static void setImUserId(String imUserId) {
        putString(KEY_IM_USER_ID, imUserId);
    }

    public static String getImUserId() {
        return getString(KEY_IM_USER_ID, "");
    }

    public static void setImUserPassword(String imUserPassword) {
        putString(KEY_IM_USER_PASSWORD, imUserPassword);
    }

    public static String getImUserPassword() {
        return getString(KEY_IM_USER_PASSWORD, "");
    }

    public static void setImClient(String imClient) {
        putString(KEY_IM_CLIENT, imClient);
    }

    public static String getImClient() {
        return getString(KEY_IM_CLIENT, "");
    }

    /**
     * SharedPreferences.Editor.putString with null removes the key, so token, user name and user
     * id fall back to their getter defaults. No buildAccountKey-scoped value is removed, so
     * per-account settings stay stored for the account.
     */
    public static void logout() {
        clearCurrentAccount();
        // Also writes null into the ServiceHolder preferences through setToken.
        setToken(null);
        setSendTimes(0);
        setLoggedIn(false);
        setUserName(null);
        setFirstRetranDate(0);
        setUserId(null);

        // The IM fields are overwritten with "" instead of removed; their getters also default to
        // "", so they read as empty either way.
        setImClient("");
        setImUserId("");
        setImUserPassword("");
    }

    private static final String KEY_OBTAIN_CODE_TIME = "obtain_code_time";

    public static void setObtainCodeTime(int time) {
        putInt(KEY_OBTAIN_CODE_TIME, time);
    }

    public static int getObtainCodeTime() {
        return getInt(KEY_OBTAIN_CODE_TIME, 0);
    }

    public static void ensureCurrentAccount() {
        UserProfile2 current = UserHelper.getCurrentUser();
        // A current account is rebuilt from stored login fields only when UserHelper has none,
        // using the saveCurrentAccount pairing. Position and verified stay unset, as no preference
        // holds them.
        if (current == null) {
            UserProfile2 user = new UserProfile2();
            user.setCity(getPhoneNumber());
            user.setToken(getToken());
            user.setName(getCountryCode());
            user.setAddress(getUserName());
            user.setPostcode(getUserPhotoUrl());
            user.setPhone(getSecurityKey());
            Long id = UserHelper.toUserId(user);
            putLong(EXTRA_KEY_CURRENT_ACCOUNT, id);
        }
    }

    private static final String KEY_CURRENCY_CONFIG = "key_currency_config_";

    public static boolean isCurrencyConfigured(String key) {
        // The key is the prefix plus the caller's key with no account suffix, so this flag is
        // shared by every account on the device.
        return getBoolean(KEY_CURRENCY_CONFIG + key, false);
    }

    public static void markCurrencyConfigured(String key) {
        putBoolean(KEY_CURRENCY_CONFIG + key, true);
    }

    private static final String EXTRA_KEY_TAB_RED_DOT = "extra_key_tab_red_dot_";

    public static boolean isTabRedDotShown(String tag) {
        // Not account-scoped, unlike isTabDotInfoShown.
        return getBoolean(EXTRA_KEY_TAB_RED_DOT + tag, false);
    }

    public static void clearTabRedDot(String tag) {
        putBoolean(EXTRA_KEY_TAB_RED_DOT + tag, false);
    }

    public static void setTabRedDot(String tag) {
        putBoolean(EXTRA_KEY_TAB_RED_DOT + tag, true);
    }

    private static final String EXTRA_KEY_INIT_NOTIFICATION_UPDATE_TIME = "extra_key_init_notification_update_time_";

    public static boolean hasInitNotificationUpdate() {
        // Tests whether the key is present rather than its value, so even a stored false would
        // count as initialised.
        return getPrefs(context).contains(buildAccountKey(EXTRA_KEY_INIT_NOTIFICATION_UPDATE_TIME));
    }

    public static void markInitNotificationUpdate() {
        putBoolean(buildAccountKey(EXTRA_KEY_INIT_NOTIFICATION_UPDATE_TIME), true);
    }

    private static final String EXTRA_KEY_SEARCH_FIRST_ITEM = "extra_key_search_first_item_";
    private static final String EXTRA_KEY_SEARCH_SECOND_ITEM = "extra_key_search_second_item_";

    public static String getSearchDefaultItem(String key) {
        String name = "";
        // A null key throws NullPointerException here; an empty key is only logged, then falls
        // through the switch and returns "".
        if (key.equals("")) {
            Logger.warn("key is null.");
        }
        // Only the two search constants have defaults ("ltc" and "bcc"), read under the
        // account-scoped key; any other key returns "" without reading preferences.
        switch (key) {
            case EXTRA_KEY_SEARCH_FIRST_ITEM:
                name = getString(buildAccountKey(key), "ltc");
                break;
            case EXTRA_KEY_SEARCH_SECOND_ITEM:
                name = getString(buildAccountKey(key), "bcc");
                break;
        }
        return name;
    }

    // Appends the current account key so the preference is stored per account.
    public static String buildAccountKey(final String key) {
        // With current user name "a" and city "b", "extra_key_checked_code_" becomes
        // "extra_key_checked_code_a_b"; with no current user the key stays bare, so values are
        // shared while no user is current.
        return key + AccountHelper.getAccountKey();
    }

    private static final String EXTRA_KEY_CHECKED_CODE = "extra_key_checked_code_";

    public static void setCheckedCode(String code) {
        putString(buildAccountKey(EXTRA_KEY_CHECKED_CODE), code);
    }

    public static String getCheckedCode() {
        // Defaults to "btc" separately for each account.
        return getString(buildAccountKey(EXTRA_KEY_CHECKED_CODE), "btc");
    }

    public static void putLong(String key, long value) {
        // commit writes to storage on the calling thread before returning, and every put helper
        // here works the same way.
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        // SharedPreferences throws ClassCastException when a key holds another type, so each key
        // must always be written with one type.
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putInt2(String key, int value) {
        // Plain pass-through, so putInt2 and putInt write the same key in the same file; the other
        // *2 methods likewise forward unchanged.
        putInt(key, value);
    }

    public static int getInt2(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        putBoolean(key, value);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    private static final String EXTRA_KEY_FIRST_CHECK_RECEIVE = "extra_key_first_check_receive_";

    public static void setFirstCheckReceive(String symbol, boolean isFirst) {
        String name = EXTRA_KEY_FIRST_CHECK_RECEIVE;
        // Key order is prefix, account suffix, "_", then symbol: symbol "btc" with suffix "a_b"
        // gives "extra_key_first_check_receive_a_b_btc". The getter builds the same key and
        // defaults to true.
        putBoolean(buildAccountKey(name) + "_" + symbol, isFirst);
    }

    public static boolean isFirstCheckReceive(String symbol) {
        String name = EXTRA_KEY_FIRST_CHECK_RECEIVE;
        return getBoolean(buildAccountKey(name) + "_" + symbol, true);
    }

    private static final String EXTRA_KEY_SHOW_ADDRESS_STATUS = "extra_key_show_address_status_";

    public static void setShowAddressStatus(String symbol, boolean isFirst) {
        String name = EXTRA_KEY_SHOW_ADDRESS_STATUS;
        putBoolean(buildAccountKey(name) + "_" + symbol, isFirst);
    }

    public static boolean isShowAddressStatus(String symbol) {
        String name = EXTRA_KEY_SHOW_ADDRESS_STATUS;
        return getBoolean(buildAccountKey(name) + "_" + symbol, true);
    }

    private static final String EXTRA_KEY_FIRST_SEGWIT_STATUS = "extra_key_first_segwit_status_";

    public static void setFirstSegwitStatus(boolean isShow) {
        String name = EXTRA_KEY_FIRST_SEGWIT_STATUS;
        putBoolean(buildAccountKey(name), isShow);
    }

    public static boolean isFirstSegwitStatus() {
        String name = EXTRA_KEY_FIRST_SEGWIT_STATUS;
        // Defaults to true, so the flag reads as set for each account until false is stored.
        return getBoolean(buildAccountKey(name), true);
    }

    private static final String EXTRA_KEY_FIRST_IN_SEGWIT_ADDRESS = "extra_key_first_in_segwit_address_";

    public static void setFirstInSegwitAddress(boolean isFinish) {
        String name = EXTRA_KEY_FIRST_IN_SEGWIT_ADDRESS;
        putBoolean(buildAccountKey(name), isFinish);
    }

    public static boolean isFirstInSegwitAddress() {
        String name = EXTRA_KEY_FIRST_IN_SEGWIT_ADDRESS;
        return getBoolean(buildAccountKey(name), true);
    }

    private static final String EXTRA_KEY_TAB_ME_SEGWIT_NOTE = "extra_key_tab_me_seg_wit_note_";

    public static boolean isTabMeSegwitNoteShown() {
        return getBoolean(buildAccountKey(EXTRA_KEY_TAB_ME_SEGWIT_NOTE), true);
    }

    public static void clearTabMeSegwitNote() {
        putBoolean(buildAccountKey(EXTRA_KEY_TAB_ME_SEGWIT_NOTE), false);
    }

    private static final String EXTRA_KEY_MAN_MADE_SEGWIT_ADDRESS = "extra_key_man_made_segwit_address_";

    public static void setManMadeSegwitAddress(boolean isBoolean) {
        String name = EXTRA_KEY_MAN_MADE_SEGWIT_ADDRESS;
        putBoolean(buildAccountKey(name), isBoolean);
    }

    public static boolean isManMadeSegwitAddress() {
        String name = EXTRA_KEY_MAN_MADE_SEGWIT_ADDRESS;
        // Unlike the other segwit flags, this one defaults to false.
        return getBoolean(buildAccountKey(name), false);
    }

    private static final String EXTRA_KEY_CANDY_WALLET_ITEM_USER_CLICKED = "extra_key_candy_wallet_item_user_clicked_";

    public static boolean isCandyWalletItemClicked(String coin) {
        String name = EXTRA_KEY_CANDY_WALLET_ITEM_USER_CLICKED;
        // Here the coin comes before the account suffix: coin "btc" with suffix "a_b" gives
        // "extra_key_candy_wallet_item_user_clicked_btca_b". Getter and setter must keep this
        // order.
        return getBoolean(buildAccountKey(name + coin), false);
    }

    public static void markCandyWalletItemClicked(String coin) {
        String name = EXTRA_KEY_CANDY_WALLET_ITEM_USER_CLICKED;
        putBoolean(buildAccountKey(name + coin), true);
    }

    private static final String EXTRA_KEY_TAB_NOTABLE_COUNT = "extra_key_tab_notable_count_info_";

    public static int getTabNotableCount(String tag) {
        // The tag is placed before the account suffix, as in the candy wallet keys, and the count
        // defaults to 0.
        return getInt(buildAccountKey(EXTRA_KEY_TAB_NOTABLE_COUNT + tag), 0);
    }

    public static void setTabNotableCount(String tag, int count) {
        putInt(buildAccountKey(EXTRA_KEY_TAB_NOTABLE_COUNT + tag), count);
    }

    private static final String EXTRA_KEY_TAB_DOT_INFO = "extra_key_tab_dot_info_";

    public static boolean isTabDotInfoShown(String key) {
        return getBoolean(buildAccountKey(EXTRA_KEY_TAB_DOT_INFO + key), false);
    }

    private static final String EXTRA_KEY_TAB_ITEM_ID_INIT = "extra_key_tab_item_id_init_";

    public static boolean isTabItemIdInit(String key) {
        return getBoolean(buildAccountKey(EXTRA_KEY_TAB_ITEM_ID_INIT + key), false);
    }

    public static void markTabItemIdInit(String key) {
        putBoolean(buildAccountKey(EXTRA_KEY_TAB_ITEM_ID_INIT + key), true);
    }

    private static final String KEY_FINGERPRINT_STATE_LOCK = "extra_key_fingerprint_state_lock_";

    public static boolean isFingerprintLocked() {
        // Fingerprint settings are account-scoped, so switching the current user changes which
        // values are read; the flags default to false.
        return getBoolean(buildAccountKey(KEY_FINGERPRINT_STATE_LOCK), false);
    }

    public static void setFingerprintLocked(boolean fingerprint) {
        putBoolean(buildAccountKey(KEY_FINGERPRINT_STATE_LOCK), fingerprint);
    }

    private static final String KEY_FINGERPRINT_STATE_TRANSACTION = "extra_key_fingerprint_state_transaction_";

    public static boolean isFingerprintTransaction() {
        return getBoolean(buildAccountKey(KEY_FINGERPRINT_STATE_TRANSACTION), false);
    }

    public static void setFingerprintTransaction(boolean fingerprint) {
        putBoolean(buildAccountKey(KEY_FINGERPRINT_STATE_TRANSACTION), fingerprint);
    }

    private static final String KEY_FINGERPRINT_REMOVE_SERVER = "extra_key_fingerprint_remove_server_state_";

    public static boolean isFingerprintRemoveServer() {
        return getBoolean(buildAccountKey(KEY_FINGERPRINT_REMOVE_SERVER), false);
    }

    public static void setFingerprintRemoveServer(boolean fingerprint) {
        putBoolean(buildAccountKey(KEY_FINGERPRINT_REMOVE_SERVER), fingerprint);
    }

    private static final String KEY_FINGERPRINT_IDENTIFIER = "extra_key_fingerprint_identifier_";

    public static String getFingerprintIdentifier() {
        // Returns null when the current account has no stored identifier.
        return getString(buildAccountKey(KEY_FINGERPRINT_IDENTIFIER), null);
    }

    public static void setFingerprintIdentifier(String identifier) {
        putString(buildAccountKey(KEY_FINGERPRINT_IDENTIFIER), identifier);
    }
}
