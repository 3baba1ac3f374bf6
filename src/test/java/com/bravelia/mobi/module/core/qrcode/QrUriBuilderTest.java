/*
 * Checks that QrUriBuilder.buildFiatUri writes the signed-in user's country and mobile into a fiat
 * text, and that the full scan chain reads the same parts back.
 */
package com.bravelia.mobi.module.core.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravelia.mobi.module.core.qr.result.QrPayload;
import com.bravelia.mobi.module.core.qr.result.SendFiatQr;
import com.bravelia.mobi.testing.TestBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fiat QR that the receive screen shows, read back by the scan screen's chain. */
@RunWith(RobolectricTestRunner.class)
public class QrUriBuilderTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void theReceiversFiatCodeLeadsTheScannerToTheirPhone() {
        // Nobody signed in: nothing to show.
        assertEquals("", QrUriBuilder.buildFiatUri());

        String mobile = TestBackend.newMobile();
        TestBackend.signIn(mobile, "123456");
        String uri = QrUriBuilder.buildFiatUri();
        // The form is fiat:, then the country, an underscore and the mobile.
        assertEquals("fiat:" + TestBackend.COUNTRY + "_" + mobile, uri);

        QrPayload scanned = QrHandlerFactory.buildFullChain().handle(uri);
        assertTrue(scanned instanceof SendFiatQr);
        assertEquals(TestBackend.COUNTRY, ((SendFiatQr) scanned).getFiatCode());
        // The mobile comes back through getAmount, as the part after the underscore.
        assertEquals(mobile, ((SendFiatQr) scanned).getAmount());
    }
}
