/*
 * Starts ScanActivity as the global scan and hands its BaseScanFragment a decoded text through
 * onScanned. It then reads which screen was started next. Receive codes with a mobi parameter lead
 * to SendCurrencyActivity, a fiat code leads to ChooseCurrencyActivity, and other text gives a
 * toast while the scanner stays open. opened() skips started intents that have no component and
 * returns the first one that names a screen. Each test signs in with a new number, so the payee is
 * always another user.
 */
package com.bravelia.mobi.module.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bravelia.mobi.R;
import com.bravelia.mobi.module.assets.AssetsTest;
import com.bravelia.mobi.module.assets.edit.WalletEditorActivity;
import com.bravelia.mobi.module.core.types.CurrencyFilter;
import com.bravelia.mobi.module.transaction.WalletScreenTest;
import com.bravelia.mobi.module.transaction.WalletScreens;
import com.bravelia.mobi.module.transaction.send.SendUIType;
import com.bravelia.mobi.module.transaction.send.choose.ChooseCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.currency.SendCurrencyActivity;
import com.bravelia.mobi.module.transaction.send.SendCurrencyData;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The scan screen: what a scanned QR text leads to. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends WalletScreenTest {

    /** Opens the scan screen as the assets tab does and hands it a decoded QR text as the camera does. */
    private static ScanActivity scan(String text) throws Exception {
        // The screen must be started before scanned() runs, since the fragment is looked up in its
        // fragment manager.
        ScanActivity activity = WalletScreens.start(ScanActivity.class, ScanActivity.newGlobalIntent(RuntimeEnvironment.getApplication()));
        scanned(activity, text);
        return activity;
    }

    /** Hands the scan screen's page a decoded QR text, as the camera does. */
    public static void scanned(ScanActivity activity, String text) throws Exception {
        // Keeps the last BaseScanFragment in the manager's list. With none, fragment stays null
        // and onScanned throws NullPointerException. idle() then lets the handling of the text
        // finish, including any screen start.
        BaseScanFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseScanFragment) {
                fragment = (BaseScanFragment) f;
            }
        }
        fragment.onScanned(text);
        WalletScreens.idle();
    }

    /** The screen that the scan opened, past the camera permission request. */
    private static Intent opened(ScanActivity activity) {
        // Takes started intents until one has a component. A null from nextStarted ends the loop,
        // so a null result means no screen was started.
        Intent next;
        do {
            next = WalletScreens.nextStarted(activity);
        } while (next != null && next.getComponent() == null);
        return next;
    }

    @Test
    public void receiveCodeOfAnotherUserOpensSendToTheirNumber() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        String payee = TestBackend.newMobile();
        // The mobi parameter carries GB_ followed by the payee's number. The send data must split
        // it into country GB and that mobile, with eth as the currency.
        ScanActivity activity = scan("iban:XE11X2LVSKLY2XURZCAMXUR3TIZXLMTWXU?mobi=GB_" + payee + "&token=eth");

        Intent send = opened(activity);
        assertEquals(SendCurrencyActivity.class.getName(), send.getComponent().getClassName());
        SendCurrencyData data = (SendCurrencyData) send.getSerializableExtra("extra_key_data");
        assertEquals(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER, data.getSendUIType());
        assertEquals("eth", data.getCurrencyCode());
        assertEquals("GB", data.getCountryCode());
        assertEquals(payee, data.getMobile());
        // The scanner finishes once it has handed over to the send screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rippleReceiveCodeWithItsTagOpensSendToTheirNumber() throws Exception {
        String payee = TestBackend.newMobile();
        // rippleWallet gives the payee's address at index 0 and the destination tag at index 1.
        // The scanning user then switches Ripple on in the wallet editor before scanning.
        String[] addressAndTag = WalletScreens.rippleWallet(payee);
        WalletScreens.signIn(TestBackend.newMobile());
        AssetsTest.flip(WalletScreens.start(WalletEditorActivity.class,
                WalletEditorActivity.createIntent(RuntimeEnvironment.getApplication(), CurrencyFilter.ALL_CRYPTO)), "Ripple", true);
        ScanActivity activity = scan("ripple:" + addressAndTag[0] + "?mobi=GB_" + payee + "&token=xrp&destinationTag=" + addressAndTag[1]);

        SendCurrencyData data = (SendCurrencyData) opened(activity).getSerializableExtra("extra_key_data");
        assertEquals(SendUIType.TYPE_CRYPTO_TO_PHONE_NUMBER, data.getSendUIType());
        assertEquals("xrp", data.getCurrencyCode());
        assertEquals(payee, data.getMobile());
    }

    @Test
    public void fiatCodeOpensTheCurrencyChoiceForThatNumber() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        String payee = TestBackend.newMobile();
        // A fiat code carries only the country and the number. The choice screen also gets the
        // fiat list, which here holds only usd.
        ScanActivity activity = scan("fiat:GB_" + payee);

        Intent choose = opened(activity);
        assertEquals(ChooseCurrencyActivity.class.getName(), choose.getComponent().getClassName());
        SendCurrencyData data = (SendCurrencyData) choose.getSerializableExtra("extra_key_data");
        assertEquals("GB", data.getCountryCode());
        assertEquals(payee, data.getMobile());
        assertEquals(Arrays.asList("usd"), choose.getStringArrayListExtra("extra_key_fiat"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unsupportedTextIsToldAndScanningGoesOn() throws Exception {
        WalletScreens.signIn(TestBackend.newMobile());
        ScanActivity activity = scan("hello there");

        // Unsupported text shows the scan_view_text_unsupported toast, starts no screen and leaves
        // the scanner open.
        assertEquals(activity.getString(R.string.scan_view_text_unsupported), ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened(activity));
        assertFalse(activity.isFinishing());
    }
}
