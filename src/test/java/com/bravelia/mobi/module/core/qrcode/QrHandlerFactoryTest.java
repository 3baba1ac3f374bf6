/*
 * Checks what the QrHandler chains built by QrHandlerFactory turn scanned texts into. handle gives
 * a QrPayload subclass when some handler of the chain claims the text. When none does, it gives a
 * plain QrPayload holding the text unchanged. The chains hold different handlers: the full one
 * reads coin addresses, logins and confirmations, the minimal one knows no coins, and the address
 * chain reads page links and web URLs. Coin payloads list every coin an address could belong to
 * and tell whether a scheme or token settled the choice.
 */
package com.bravelia.mobi.module.core.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.module.core.qr.handler.QrHandler;
import com.bravelia.mobi.module.core.qr.result.BccItem;
import com.bravelia.mobi.module.core.qr.result.BtcItem;
import com.bravelia.mobi.module.core.qr.result.CoinItem;
import com.bravelia.mobi.module.core.qr.result.ContactQr;
import com.bravelia.mobi.module.core.qr.result.CurrencyChartQr;
import com.bravelia.mobi.module.core.qr.result.LoginQr;
import com.bravelia.mobi.module.core.qr.result.PlainCoinItem;
import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SendFiatQr;
import com.bravelia.mobi.module.core.qr.result.SysNotifyQr;
import com.bravelia.mobi.module.core.qr.result.TransactionConfirmQr;
import com.bravelia.mobi.module.core.qr.result.WebOtherUrlQr;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mobi.util.AddressValidator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** What a scanned text becomes in the chains that the scan screens and notices build. */
@RunWith(RobolectricTestRunner.class)
public class QrHandlerFactoryTest {

    private static final String BTC = "1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa";
    private static final String HEX = "0x00c5496aee77c1ba1f0854206a26dda82a81d6d8";

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /**
     * Collects the symbols of every coin the item offers, in chain order, so a test can check
     * which coin came first and which were included.
     */
    private static List<String> symbols(CoinItem item) {
        List<String> symbols = new ArrayList<>();
        for (CoinItem coin : item.getChainList()) {
            symbols.add(coin.getSymbol());
        }
        return symbols;
    }

    @Test
    public void bitcoinUriBecomesABitcoinPaymentInTheUsersUnit() {
        // The currency list as the assets screen loads it; bits (the default unit) shift by 6.
        TestBackend.launch();
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        CurrencyUnitManager.getInstance().refresh();

        QrPayload payload = QrHandlerFactory.buildFullChain().handle("bitcoin:" + BTC + "?amount=0.5&mobi=btc_note");
        assertTrue(payload instanceof BtcItem);
        BtcItem item = (BtcItem) payload;
        assertEquals(BTC, item.getCode());
        assertEquals(0, new BigDecimal("0.5").compareTo(item.getAmount()));
        // 0.5 BTC in bits, which shift by 6 decimals: 0.5 × 10^6 = 500000.
        assertEquals(0, new BigDecimal("500000").compareTo(item.getUnitAmount()));
        // The bitcoin scheme settles the coin, so the item is confirmed.
        assertTrue(item.isConfirmed());
        assertEquals("btc", item.getChain());
        // The mobi parameter btc_note splits at the underscore into chain btc and memo note.
        assertEquals("note", item.getMemo());
        // The parent payload keeps the whole scanned text.
        assertEquals("bitcoin:" + BTC + "?amount=0.5&mobi=btc_note", item.getParent().getContent());
    }

    @Test
    public void schemeAndTokenPickTheCoinAndABareAddressOffersEveryCoinItFits() {
        QrHandler chain = QrHandlerFactory.buildFullChain();

        // Bitcoin Cash shares the address form: the scheme decides.
        assertTrue(chain.handle("bitcoincash:" + BTC) instanceof BccItem);
        assertTrue(chain.handle("BITCOIN:" + BTC) instanceof BtcItem);
        // A token meant for another coin passes bitcoin by.
        assertTrue(chain.handle(BTC + "?token=BCC") instanceof BccItem);

        // Without scheme or token the rest of the chain is asked too: the user chooses among them.
        QrPayload bare = chain.handle(BTC);
        assertTrue(bare instanceof BtcItem);
        List<String> coins = symbols((CoinItem) bare);
        assertEquals("btc", coins.get(0));
        assertTrue(coins.contains("bcc"));
        assertFalse(((CoinItem) bare).isConfirmed());

        // A scheme that no coin owns leaves the text as it was.
        QrPayload unknown = chain.handle("dogecoin:" + BTC);
        // assertSame on the class rejects any subclass, which shows that no handler claimed the
        // text.
        assertSame(QrPayload.class, unknown.getClass());
        assertEquals("dogecoin:" + BTC, unknown.getContent());
    }

    @Test
    public void ethereumAddressesAreReadInHexAndIbanForm() {
        QrHandler chain = QrHandlerFactory.buildFullChain();

        QrPayload hex = chain.handle(HEX + "?amount=2");
        assertTrue(hex instanceof PlainCoinItem);
        assertEquals(HEX, ((CoinItem) hex).getCode());
        // A hex address without a token names no coin, so the symbol stays null.
        assertNull(((CoinItem) hex).getSymbol());

        // This is the IBAN form of the same address; the handler turns it back into hex and takes
        // eth from the token, lower-cased.
        String iban = AddressValidator.toIbanAddress(HEX);
        QrPayload fromIban = chain.handle("iban:" + iban + "?token=ETH");
        assertTrue(fromIban instanceof PlainCoinItem);
        assertEquals(HEX, ((CoinItem) fromIban).getCode());
        assertEquals("eth", ((CoinItem) fromIban).getSymbol());
    }

    @Test
    public void loginConfirmAndFiatTextsGiveTheirOwnResults() {
        QrPayload login = QrHandlerFactory.buildMinimalChain().handle("qrlogin://abc123");
        assertTrue(login instanceof LoginQr);
        assertEquals("abc123", ((LoginQr) login).getToken());

        QrHandler full = QrHandlerFactory.buildFullChain();
        QrPayload confirm = full.handle("tradeconfirm://t-9");
        assertTrue(confirm instanceof TransactionConfirmQr);
        assertEquals("t-9", ((TransactionConfirmQr) confirm).getTradeToken());

        // A fiat code in another form is still a fiat code, without its parts.
        QrPayload badFiat = QrHandlerFactory.buildChainWithDefault().handle("fiat:usd");
        assertTrue(badFiat instanceof SendFiatQr);
        assertNull(((SendFiatQr) badFiat).getFiatCode());

        // The scan-for-web chain knows no coins.
        assertSame(QrPayload.class, QrHandlerFactory.buildMinimalChain().handle("bitcoin:" + BTC).getClass());
    }

    @Test
    public void noticeLinksOpenTheirPages() {
        QrHandler chain = QrHandlerFactory.buildAddressChain();
        assertTrue(chain.handle("page://sys_noti?id=1") instanceof SysNotifyQr);
        assertTrue(chain.handle("page://contact") instanceof ContactQr);

        // The query after quotes? is read as JSON: the currency comes back lower-cased and the url
        // as given.
        QrPayload chart = chain.handle("page://quotes?{\"currency\":\"BTC\",\"url\":\"https://chart\"}");
        assertTrue(chart instanceof CurrencyChartQr);
        assertEquals("btc", ((CurrencyChartQr) chart).getCurrency());
        assertEquals("https://chart", ((CurrencyChartQr) chart).getUrl());
        // Without its query the chart link is not claimed.
        assertSame(QrPayload.class, chain.handle("page://quotes").getClass());

        QrPayload web = chain.handle("https://news.test/a");
        assertTrue(web instanceof WebOtherUrlQr);
        assertEquals("https://news.test/a", ((WebOtherUrlQr) web).getUrl());
        // A null text gives a payload with null content rather than an exception.
        assertNull(chain.handle(null).getContent());
    }
}
