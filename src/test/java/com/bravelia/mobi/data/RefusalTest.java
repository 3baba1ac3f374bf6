/*
 * Checks that a server refusal reaches a use case's onError with the server's code and message.
 * One case is a plain refusal and the other is a refusal wrapped in a data envelope.
 */
package com.bravelia.mobi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravelia.mobi.api.OrderUseCase;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Tag;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.request.GetCountryTask;

import java.math.BigInteger;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A refusal's ret and error, copied by ResponseMapper, reach the use case's callback. */
@RunWith(RobolectricTestRunner.class)
public class RefusalTest {

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    @Test
    public void aRefusedSendReachesTheCallbackWithTheServersCodeAndError() {
        TestBackend.signIn();
        // 2 BTC from the 1 BTC that a new wallet holds
        TestBackend.Result<Tag> result = TestBackend.run(new OrderUseCase(), OrderUseCase.OrderParams.createWithFlag("btc",
                PrefsStore.getCountryCode(), TestBackend.newMobile(), "", new BigInteger("200000000"), BigInteger.ZERO, false));
        assertFalse(result.ok);
        // -1005 is the code the server gives for an insufficient balance.
        assertEquals(-1005, result.code);
        assertEquals("insufficient balance", result.message);
    }

    @Test
    public void aRefusalInADataEnvelopeReachesTheCallbackToo() {
        TestBackend.signIn();
        // Asking for order 404 yields a -4 refusal inside a data envelope rather than a top-level
        // error.
        TestBackend.Result<Document> result = TestBackend.run(new GetCountryTask(), GetCountryTask.create("404"));
        assertFalse(result.ok);
        assertEquals(-4, result.code);
        assertEquals("no such order", result.message);
    }
}
