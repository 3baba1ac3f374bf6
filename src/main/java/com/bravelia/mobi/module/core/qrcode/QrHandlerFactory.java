/*
 * Builds linked chains of QR handlers, joined through setNext and returned by their head, so a
 * scan can be passed along in order. The currency chain holds ten handlers made by createQrHandler
 * for fixed coin codes. buildFullChain and buildChainWithDefault reuse that chain and append more
 * handlers at its tail. Every build call creates fresh handler objects, so separate chains never
 * share nodes. The handler class a code gets depends on coin visibility and on coin config checks,
 * so the same code can yield different handlers.
 */
package com.bravelia.mobi.module.core.qrcode;

import com.bravelia.mobi.api.phone.CoinHelper;
import com.bravelia.mobi.util.StringUtils;
import com.bravelia.mobi.module.core.qr.handler.BftHandler;
import com.bravelia.mobi.module.core.qr.handler.ContactHandler;
import com.bravelia.mobi.module.core.qr.handler.CurrencyChartHandler;
import com.bravelia.mobi.module.core.qr.handler.DefaultHandler;
import com.bravelia.mobi.module.core.qr.handler.FiatHandler;
import com.bravelia.mobi.module.core.qr.handler.HelpSupportHandler;
import com.bravelia.mobi.module.core.qr.handler.MintHandler;
import com.bravelia.mobi.module.core.qr.handler.MtmUserSupportHandler;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.handler.QrLoginHandler;
import com.bravelia.mobi.module.core.qr.handler.SysNotifyHandler;
import com.bravelia.mobi.module.core.qr.handler.TransactionConfirmHandler;
import com.bravelia.mobi.module.core.qr.handler.WebOtherUrlHandler;
import com.bravelia.mobi.module.core.qr.handler.WebSupportedUrlHandler;
import com.bravelia.mobi.module.core.qr.scheme.BitcoinCashHandler;
import com.bravelia.mobi.module.core.qr.scheme.BitcoinGoldHandler;
import com.bravelia.mobi.module.core.qr.scheme.BitcoinHandler;
import com.bravelia.mobi.module.core.qr.scheme.DashHandler;
import com.bravelia.mobi.module.core.qr.scheme.IbanHandler;
import com.bravelia.mobi.module.core.qr.scheme.LitecoinHandler;
import com.bravelia.mobi.module.core.qr.scheme.MoneroHandler;
import com.bravelia.mobi.module.core.qr.scheme.RippleHandler;
import com.bravelia.mobi.module.core.qr.scheme.TetherHandler;
import com.bravelia.mobi.module.core.qr.scheme.ZcashHandler;
import com.bravelia.mobi.module.core.settings.CoinConfigHelper;
import com.bravelia.mobi.util.Logger;

public class QrHandlerFactory {
    public static QrHandler buildFullChain() {
        QrHandler first = buildCurrencyChain();
        if (first == null) {
            return null;
        }
        QrHandler last = first;
        // Walks to the current tail so the extra handlers are linked after all ten currency
        // handlers rather than replacing any existing link.
        while (last.getNext() != null) {
            last = last.getNext();
        }

        // After the currency handlers the order is mint, QR login, transaction confirm, supported
        // web URL, default, and fiat last.
        QrHandler mint = new MintHandler();
        QrHandler qrLogin = new QrLoginHandler();
        QrHandler transactionConfirm = new TransactionConfirmHandler();
        QrHandler webSupportedUrlHandler = new WebSupportedUrlHandler();
        QrHandler defaultHandler = new DefaultHandler();
        QrHandler fiatHandler = new FiatHandler();
        last.setNext(mint);
        mint.setNext(qrLogin);
        qrLogin.setNext(transactionConfirm);
        transactionConfirm.setNext(webSupportedUrlHandler);
        webSupportedUrlHandler.setNext(defaultHandler);
        defaultHandler.setNext(fiatHandler);

        return first;
    }

    public static QrHandler buildMinimalChain() {
        // Only the login and transaction-confirm handlers, in that order, with no currency
        // handlers.
        QrHandler qrLogin = new QrLoginHandler();
        QrHandler transactionConfirm = new TransactionConfirmHandler();
        qrLogin.setNext(transactionConfirm);
        return qrLogin;
    }

    public static QrHandler buildChainWithDefault() {
        QrHandler first = buildCurrencyChain();
        if (first == null) {
            return null;
        }
        QrHandler last = first;
        while (last.getNext() != null) {
            last = last.getNext();
        }

        // Here only a FiatHandler is appended after the currency handlers.
        QrHandler fiatHandler = new FiatHandler();
        last.setNext(fiatHandler);

        return first;
    }


    private static boolean isSupportedCurrency(String currency) {
        return CoinHelper.isVisibleCoin(currency);
    }


    /**
     * Returns a new handler and never null. The visibility check comes first, so any coin hidden
     * by CoinHelper gets a DefaultHandler whatever its code. Branch order matters: the
     * Ethereum-coin check sits between ltc and btg and the token check comes last, so a code
     * matching an earlier branch never reaches a later one. Example: a visible eth for which
     * isEthereumCoin is true gives IbanHandler. A visible code matching nothing logs a warning and
     * gets DefaultHandler.
     */
    public static QrHandler createQrHandler(String currency) {
        QrHandler qrHandler;
        if (!isSupportedCurrency(currency)) {
            qrHandler = new DefaultHandler();
        } else if (StringUtils.isEqual("btc", currency)) {
            qrHandler = new BitcoinHandler();
        } else if (StringUtils.isEqual("bcc", currency)) {
            qrHandler = new BitcoinCashHandler();
        } else if (StringUtils.isEqual("ltc", currency)) {
            qrHandler = new LitecoinHandler();
        } else if (CoinConfigHelper.isEthereumCoin(currency)) {
            qrHandler = new IbanHandler();
        } else if (StringUtils.isEqual("btg", currency)) {
            qrHandler = new BitcoinGoldHandler();
        } else if (StringUtils.isEqual("dash", currency)) {
            qrHandler = new DashHandler();
        } else if (StringUtils.isEqual("zec", currency)) {
            qrHandler = new ZcashHandler();
        } else if (StringUtils.isEqual("usdt", currency)) {
            qrHandler = new TetherHandler();
        } else if (StringUtils.isEqual("xrp", currency)) {
            qrHandler = new RippleHandler();
        } else if (StringUtils.isEqual("xmr", currency)) {
            qrHandler = new MoneroHandler();
        } else if (CoinConfigHelper.isTokenCoin(currency)) {
            qrHandler = new FiatHandler();
        } else {
            Logger.warn("QrDataHelper", "generateCurrencyQrHandler qrHandler is null.");
            qrHandler = new DefaultHandler();
        }
        return qrHandler;
    }

    /**
     * Ten handlers linked in the fixed order btc, bcc, ltc, eth, btg, dash, zec, usdt, xrp, xmr;
     * the last has no next until a caller appends one. A hidden coin still takes its slot, as a
     * DefaultHandler.
     */
    public static QrHandler buildCurrencyChain() {
        QrHandler bitcoinHandler = createQrHandler("btc");
        QrHandler bitcoinCashHandler = createQrHandler("bcc");
        QrHandler litecoinHandler = createQrHandler("ltc");
        QrHandler ibanHandler = createQrHandler("eth");
        QrHandler bitcoinGoldHandler = createQrHandler("btg");
        QrHandler dashHandler = createQrHandler("dash");
        QrHandler zcashHandler = createQrHandler("zec");
        QrHandler tetherHandler = createQrHandler("usdt");
        QrHandler rippleHandler = createQrHandler("xrp");
        QrHandler moneroHandler = createQrHandler("xmr");
        bitcoinHandler.setNext(bitcoinCashHandler);
        bitcoinCashHandler.setNext(litecoinHandler);
        litecoinHandler.setNext(ibanHandler);
        ibanHandler.setNext(bitcoinGoldHandler);
        bitcoinGoldHandler.setNext(dashHandler);
        dashHandler.setNext(zcashHandler);
        zcashHandler.setNext(tetherHandler);
        tetherHandler.setNext(rippleHandler);
        rippleHandler.setNext(moneroHandler);
        return bitcoinHandler;
    }

    // Chain for in-app links: notifications, contacts, charts, support and web URLs.
    public static QrHandler buildAddressChain() {
        QrHandler sysNotifyHandler = new SysNotifyHandler();
        QrHandler contactHandler = new ContactHandler();
        QrHandler currencyChartHandler = new CurrencyChartHandler();
        QrHandler helpSupportHandler = new HelpSupportHandler();
        QrHandler mtmSupport = new MtmUserSupportHandler();
        QrHandler webSupportedUrlHandler = new WebSupportedUrlHandler();
        QrHandler webOtherUrlHandler = new WebOtherUrlHandler();
        QrHandler bftHandler = new BftHandler();

        // The five in-app handlers come first, then supported URLs, then other URLs, with
        // BftHandler last.
        sysNotifyHandler.setNext(contactHandler);
        contactHandler.setNext(currencyChartHandler);
        currencyChartHandler.setNext(helpSupportHandler);
        helpSupportHandler.setNext(mtmSupport);

        mtmSupport.setNext(webSupportedUrlHandler);
        webSupportedUrlHandler.setNext(webOtherUrlHandler);
        webOtherUrlHandler.setNext(bftHandler);

        return sysNotifyHandler;
    }
}
