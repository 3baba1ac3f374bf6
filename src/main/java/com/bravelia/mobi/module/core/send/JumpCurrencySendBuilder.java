/*
 * Builder whose setters fill a SendCurrencyData and a few routing flags and return the builder for
 * chaining; reset restores every field so one instance can be reused. doJump looks up a wallet
 * from the country code and mobile. With showChooser it picks a chooser type from wallet
 * readiness, address and mobile, narrowed by the contact lists. Without it, the currency's market
 * decides between the crypto and fiat screen types, and the same recipient checks pick one.
 */
package com.bravelia.mobi.module.core.send;

import android.app.Activity;
import android.text.TextUtils;

import com.bravelia.mobi.api.phone.MarketUtil;
import com.bravelia.mobi.api.phone.WalletHelper;
import com.bravelia.mobi.util.CollectionUtils;
import com.bravelia.mobi.data.model.Order;
import com.bravelia.mobi.module.ActivityNavigator;
import com.bravelia.mobi.module.core.settings.AccountHelper;
import com.bravelia.mobi.module.core.settings.CoinListHelper;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.choose.SendChooseType;
import com.bravelia.mobi.util.Logger;

import java.util.ArrayList;

/**
 * Collects the send parameters and opens either the send-type chooser
 * or the send screen that matches the recipient and currency.
 */
public class JumpCurrencySendBuilder {
    private Activity activity;

    private SendCurrencyData sendData;
    /**
     * Sends doJump down the chooser path instead of the direct send screen, and makes getJumpFlag
     * return 0.
     */
    private boolean showChooser;
    private boolean autoJump;
    private ArrayList<String> contactNames;
    private ArrayList<String> contactIds;

    /**
     * With both contact lists present, picks the fiat chooser type instead of none.
     */
    private boolean forceSend;

    /**
     * Whether the scanned target is a crypto send rather than a fiat one; it picks the wallet
     * editor offered when no wallet fits.
     */
    private boolean cryptoSend;

    private JumpCurrencySendBuilder(Activity activity) {
        this.activity = activity;
        this.sendData = new SendCurrencyData();
    }

    public static JumpCurrencySendBuilder create(Activity activity) {
        return new JumpCurrencySendBuilder(activity);
    }

    public JumpCurrencySendBuilder reset() {
        sendData = new SendCurrencyData();
        showChooser = false;
        autoJump = false;
        contactNames = null;
        contactIds = null;
        forceSend = false;
        cryptoSend = false;
        return this;
    }

    public JumpCurrencySendBuilder setSendData(SendCurrencyData sendData) {
        // Replaces the data object, so later setCurrency and similar calls write into the caller's
        // object.
        this.sendData = sendData;
        return this;
    }

    public JumpCurrencySendBuilder setAutoJump(boolean autoJump) {
        this.autoJump = autoJump;
        return this;
    }

    public JumpCurrencySendBuilder setCurrency(String currencyCode) {
        // Stored lower case, the form the coin checks in doJump and getJumpFlag receive.
        this.sendData.setCurrencyCode(AccountHelper.toLowerSafe(currencyCode));
        return this;
    }

    public JumpCurrencySendBuilder setCountryCode(String countryCode) {
        this.sendData.setCountryCode(countryCode);
        return this;
    }

    public JumpCurrencySendBuilder setMobile(String mobile) {
        this.sendData.setMobile(mobile);
        return this;
    }

    public JumpCurrencySendBuilder setAddress(String address) {
        this.sendData.setAddress(address);
        return this;
    }

    public JumpCurrencySendBuilder setAddressTag(String addressTag) {
        this.sendData.setAddressTag(addressTag);
        return this;
    }

    public JumpCurrencySendBuilder setAmount(String amount) {
        this.sendData.setAmount(amount);
        return this;
    }

    public JumpCurrencySendBuilder setShowChooser(boolean showChooser) {
        this.showChooser = showChooser;
        return this;
    }

    public JumpCurrencySendBuilder setContactNames(ArrayList<String> contactNames) {
        this.contactNames = contactNames;
        return this;
    }

    public JumpCurrencySendBuilder setContactIds(ArrayList<String> contactIds) {
        this.contactIds = contactIds;
        return this;
    }

    public JumpCurrencySendBuilder setForceSend(boolean forceSend) {
        this.forceSend = forceSend;
        return this;
    }

    public boolean isAutoJump() {
        return autoJump;
    }

    public JumpCurrencySendBuilder setCrypto(boolean cryptoSend) {
        this.cryptoSend = cryptoSend;
        return this;
    }

    public boolean isCryptoSend() {
        return cryptoSend;
    }

    // Narrows the choice by the contact lists; null when only names are given and sending is not forced.
    private SendChooseType pickChooseType(SendChooseType defaultType, SendChooseType fiatType, SendChooseType cryptoType) {
        SendChooseType result = defaultType;
        boolean emptyNames = CollectionUtils.isEmpty(contactNames);
        boolean emptyIds = CollectionUtils.isEmpty(contactIds);

        // Only ids, or both lists with forceSend, give the fiat type; only names give the crypto
        // type; both lists without forceSend give null; neither list keeps the default.
        if (!emptyNames || !emptyIds) {
            if (emptyIds) {
                result = cryptoType;

            } else if (emptyNames || forceSend) {
                result = fiatType;

            } else {
                result = null;
            }
        }

        return result;
    }

    public int getJumpFlag() {
        // For example a currency in the coin list without the chooser gives 0, and an unknown
        // currency without the chooser gives 1.
        return showChooser || CoinListHelper.hasCoin(sendData.getCurrencyCode())
                ? 0
                : 1;
    }

    public boolean doJump() {
        boolean result = false;
        // Without an activity nothing opens and false is returned.
        if (activity == null) {
            return result;
        }

        Logger.debug("JumpCurrencySendBuilder", "doJump send data: " + sendData.toString());

        SendUIType sendType = null;
        SendChooseType chooseType = null;

        String countryCode = sendData.getCountryCode();
        String mobile = sendData.getMobile();
        String address = sendData.getAddress();
        String currCode = sendData.getCurrencyCode();

        // A mobile counts only together with a country code.
        boolean hasMobile = !TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(mobile);
        boolean hasAddress = !TextUtils.isEmpty(address);

        // The wallet is looked up by country code and mobile; a ready wallet is checked before an
        // enabled one below.
        Order wallet = WalletHelper.getWalletByCoin(countryCode, mobile);
        boolean isContact = WalletHelper.isWalletReady(wallet);
        boolean isPhone = WalletHelper.isWalletEnabled(wallet);

        if (showChooser) {
            if (isContact) {
                chooseType = pickChooseType(SendChooseType.SEND_M_CONTACTS,
                        SendChooseType.SEND_M_CONTACTS_FIAT,
                        SendChooseType.SEND_M_CONTACTS_CRYPTO);

            } else if (isPhone) {
                chooseType = pickChooseType(SendChooseType.SEND_MOBILE,
                        SendChooseType.SEND_MOBILE_FIAT,
                        SendChooseType.SEND_MOBILE_CRYPTO);

            } else {
                // With no usable wallet an address takes precedence over a mobile; with neither,
                // chooseType stays null and nothing opens.
                if (hasAddress) {
                    chooseType = SendChooseType.SEND_ADDRESS;

                } else if (hasMobile) {
                    chooseType = pickChooseType(SendChooseType.SEND_MOBILE,
                            SendChooseType.SEND_MOBILE_FIAT,
                            SendChooseType.SEND_MOBILE_CRYPTO);
                }
            }

            // Null covers both a missing recipient and pickChooseType rejecting two contact lists
            // without forceSend.
            if (chooseType == null) {
                Logger.warn("JumpCurrencySendBuilder", "do jump choice type is null.");

            } else {
                result = true;
                ActivityNavigator.openChooseCurrency(activity, chooseType, sendData, contactIds, contactNames, null);
            }

        } else {
            // A fiat pair leads to the crypto screen types and a BTC market currency to the fiat
            // types; any other currency leaves sendType null.
            if (MarketUtil.isFiatPair(currCode)) {
                if (isContact) {
                    sendType = SendUIType.TYPE_CRYPTO_TO_M_CONTACT;

                } else if (isPhone) {
                    sendType = SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER;

                } else {
                    if (hasAddress) {
                        sendType = SendUIType.TYPE_CRYPTO_TO_ADDRESS;

                    } else if (hasMobile) {
                        sendType = SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER;
                    }
                }

            } else if (MarketUtil.isBtcMarket(currCode)) {
                if (isContact) {
                    sendType = SendUIType.TYPE_FIAT_TO_M_CONTACT;

                } else if (isPhone || hasMobile) {
                    sendType = SendUIType.TYPE_FIAT_TO_PHONE_NUMBER;
                }
            }

            if (sendType == null) {
                Logger.warn("JumpCurrencySendBuilder", "do jump send ui type is null.");

            } else {
                result = true;
                // The chosen type is written into sendData before the screen opens, so the data
                // object passed on carries it.
                sendData.setSendUIType(sendType);
                ActivityNavigator.openSendCurrency(activity, sendData);
            }
        }

        return result;
    }

}
