/*
 * Tests the receive screen against the test backend for four cases: an existing ETH wallet, an XRP
 * wallet added in the editor, a BTC wallet with no address yet, and an LTC wallet made from the
 * More list. Each test compares what the screen shows with the wallet's latestAddr read from the
 * backend. It also decodes the QR image back to text with ZXing, to check the URI the app encoded.
 * Screens start after WalletScreens.signIn, so that settings and the wallet list are already
 * loaded.
 */
package com.bravelia.mobi.module.transaction.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravelia.mobi.R;
import com.bravelia.mobi.api.CatalogUseCase;
import com.bravelia.mobi.module.assets.AssetsTest;
import com.bravelia.mobi.module.assets.edit.WalletEditorActivity;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.util.AddressValidator;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.receive.hidewallet.HideWalletFragment;
import com.bravelia.mobi.module.verification.Screens;
import com.bravelia.mobi.testing.AppScreens;
import com.bravelia.mobi.testing.TestBackend;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Receive: the wallet's address as text and as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest extends WalletScreenTest {

    static String decode(ImageView view) throws Exception {
        // The image view must hold a BitmapDrawable, or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // One ARGB int per pixel, row by row with the bitmap's width as stride, which is the
        // layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The app draws the code with no quiet zone around it (margin 0): read it as a pure barcode.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void receiveShowsAddressAndItsQrCode() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        // The wallet's address, made on an earlier visit (the address note's "show address"), is
        // in the wallet list that the assets tab loads.
        TestBackend.call(new CatalogUseCase(), CatalogUseCase.CatalogParams.create("eth"));
        // The ETH address is made on the backend before the screen starts, and its text is kept to
        // compare with the screen.
        String made = WalletScreens.wallet(PrefsStore.getToken(), "eth").get("latestAddr").getAsString();
        // Reloads settings and wallets so that the app's wallet list includes the new address.
        WalletScreens.signIn(null);
        ReceiveActivity activity = WalletScreens.start(ReceiveActivity.class,
                ReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), ReceiveUiType.ASSET, "eth"));

        // The address is shown after this click. Idling lets the text and the QR image be filled
        // in.
        activity.findViewById(R.id.btn_show_address).performClick();
        WalletScreens.idle();
        String address = ((TextView) activity.findViewById(R.id.tv_wallet_address)).getText().toString();
        assertEquals(made, address);
        // The QR code carries the address in its IBAN form, with the receiver and the currency.
        String qr = decode((ImageView) activity.findViewById(R.id.iv_wallet_qrcode));
        assertTrue(qr, qr.startsWith("iban:XE"));
        // substring(5, ...) drops the five-character iban: scheme and stops at the '?' before the
        // query. That leaves the XE form, which fromIbanAddress turns back into the address.
        assertEquals(made, AddressValidator.fromIbanAddress(qr.substring(5, qr.indexOf('?'))));
        // The query ends with the currency code given as token.
        assertTrue(qr, qr.endsWith("&token=eth"));
    }

    @Test
    public void rippleWalletAddedInTheEditorShowsItsAddressAndTagToCopy() {
        WalletScreens.signIn(TestBackend.newMobile());
        WalletEditorActivity editor = WalletScreens.start(WalletEditorActivity.class,
                WalletEditorActivity.createIntent(RuntimeEnvironment.getApplication(), CurrencyFilter.ALL_CRYPTO));
        // Turning Ripple on in the editor gives the user an XRP wallet, which the receive screen
        // then opens.
        AssetsTest.flip(editor, "Ripple", true);
        ReceiveActivity activity = WalletScreens.start(ReceiveActivity.class,
                ReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), ReceiveUiType.ASSET, "xrp"));
        activity.findViewById(R.id.btn_show_address).performClick();
        WalletScreens.idle();

        // the server's XRP address, which the app's own check takes, and the user's destination tag
        String made = WalletScreens.wallet(PrefsStore.getToken(), "xrp").get("latestAddr").getAsString();
        String address = ((TextView) activity.findViewById(R.id.tv_wallet_address)).getText().toString();
        String tag = ((TextView) activity.findViewById(R.id.tv_tag_text)).getText().toString();
        assertTrue(address, AddressValidator.isValidAltVersion(address));
        // The backend's latestAddr joins address and tag with a hyphen, the same form that
        // WalletScreens.rippleWallet splits.
        assertEquals(made, address + "-" + tag);
        assertEquals("Tag", ((TextView) activity.findViewById(R.id.tv_tag)).getText().toString());
        activity.findViewById(R.id.tv_tag_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the tag, not the address, in the clip's first item.
        assertEquals(tag, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void firstBitcoinReceiveGeneratesTheAddressAndShowsItInTheQrCode() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        // a new user's wallet has no address yet: the screen offers to make one
        ReceiveActivity activity = WalletScreens.start(ReceiveActivity.class,
                ReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), ReceiveUiType.ASSET, "btc"));
        TextView generate = (TextView) activity.findViewById(R.id.btn_show_address);
        // With no address yet, the button offers to generate one, and the remind-again option is
        // shown with it.
        assertEquals("Generate BTC address", generate.getText().toString());
        AppScreens.assertShows(activity.findViewById(R.id.tv_remind_again));

        generate.performClick();
        WalletScreens.idle();
        String made = WalletScreens.wallet(PrefsStore.getToken(), "btc").get("latestAddr").getAsString();
        // The made address must pass the app's own address check before it is compared with the
        // screen.
        assertTrue(made, AddressValidator.isValidAddress(made));
        assertEquals(made, ((TextView) activity.findViewById(R.id.tv_wallet_address)).getText().toString());
        String qr = decode((ImageView) activity.findViewById(R.id.iv_wallet_qrcode));
        // This URI carries the raw address after bitcoin:, unlike the iban form of the ETH code.
        assertTrue(qr, qr.startsWith("bitcoin:" + made + "?"));
        assertTrue(qr, qr.endsWith("&token=btc"));
        // the receive limit and the SegWit title under the code
        AppScreens.assertShows(activity.findViewById(R.id.ll_mint_money));
        AppScreens.assertShows(activity.findViewById(R.id.tv_right_title));
    }

    @Test
    public void litecoinChosenUnderMoreShowsTheAddressMadeWithItsWallet() {
        WalletScreens.signIn(TestBackend.newMobile());
        ReceiveActivity activity = WalletScreens.start(ReceiveActivity.class,
                ReceiveActivity.newIntent(RuntimeEnvironment.getApplication(), ReceiveUiType.ASSET, "btc"));
        // BTC, ETH, Fiat, More; More lists the coins without a wallet: BCH, BTG, LTC, USDT
        Screens.clickRow(activity, 3);
        // Rows are counted from 0, so clickRow's 3 is More. More opens HideWalletFragment, found
        // here by its class's simple name used as tag.
        RecyclerView more = AppScreens.find(activity.getSupportFragmentManager()
                .findFragmentByTag(HideWalletFragment.class.getSimpleName()).getView(), RecyclerView.class);
        // Measuring and laying out the list creates its rows. Index 2 is LTC, after BCH at 0 and
        // BTG at 1.
        more.measure(0, 0);
        more.layout(0, 0, 1000, 3000);
        assertEquals("LTC", ((TextView) more.getChildAt(2).findViewById(R.id.tv_wallet_full_name)).getText().toString());

        // Choosing LTC makes its wallet on the backend, and this same screen switches to show that
        // wallet.
        more.getChildAt(2).performClick();
        WalletScreens.idle();
        // the wallet that the choice made has its address: base58 with Litecoin's version byte, an L first
        String made = WalletScreens.wallet(PrefsStore.getToken(), "ltc").get("latestAddr").getAsString();
        assertTrue(made, made.startsWith("L"));
        assertEquals("Litecoin", ((TextView) activity.findViewById(R.id.tv_wallet_name)).getText().toString());
        assertEquals(made, ((TextView) activity.findViewById(R.id.tv_wallet_address)).getText().toString());
    }
}
