/*
 * Runs one OTC order through its statuses directly against TestBackend, with no screen. A seller
 * posts a sell advertisement, a buyer orders and pays, the seller releases, and the buyer reads
 * the order back. Before each step the acting user signs in again with TestBackend.signIn, so the
 * requests go out under that user's session. Each reply's getPages() carries the status code that
 * is checked against the constants.
 */
package com.bravelia.mtm.request;

import static org.junit.Assert.assertEquals;

import com.bravelia.mobi.api.KindRequest;
import com.bravelia.mobi.api.KindValueRequest;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.testing.TestBackend;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An OTC order through its status steps: a sell advertisement, the buyer's order, paid, released. */
@RunWith(RobolectricTestRunner.class)
public class OtcOrderTest {

    // The order screens' status codes (OrderDetailPresenter).
    private static final int WAITING_PAY = 1;
    private static final int PAID = 4;
    private static final int RELEASED = 5;

    @BeforeClass
    public static void startBackend() {
        TestBackend.start();
    }

    /** Accepts the OTC terms of the current version, as the OTC terms screen does. */
    private static void acceptTerms() {
        // The version returned by KindRequest is sent back unchanged with KindValueRequest.
        Pair terms = TestBackend.call(new KindRequest(), KindRequest.withKindOne());
        TestBackend.call(new KindValueRequest(), KindValueRequest.withKindOne(terms.getValue()));
    }

    @Test
    public void anOrderGoesFromWaitingForPaymentToPaidToReleased() {
        // newMobile gives each run a seller of its own, and its password is given again later to
        // sign back in.
        String seller = TestBackend.newMobile();
        TestBackend.signIn(seller, "111111");
        acceptTerms();
        Record ad = new Record();
        ad.setStreet("GB");
        ad.setCity("gbp");
        ad.setState("btc");
        ad.setPostalCode(1);
        ad.setCountry("30000");
        ad.setPhone("0");
        ad.setRating(2);
        ad.setWebsite("100000");
        ad.setEmail("5000000");
        ad.setUnit("15");
        // Unlike OtcTrade's fixture, this ad sets setPhone and has no payment items. The reply's
        // getUser() is the posted ad that the buyer orders on.
        Session created = TestBackend.call(new GetAdvertisementTask(), GetAdvertisementTask.create(ad));
        Record online = created.getUser();

        String buyer = TestBackend.newMobile();
        TestBackend.signIn(buyer, "222222");
        acceptTerms();
        Document order = TestBackend.call(new SubmitAmountTask(), SubmitAmountTask.create(online, new BigDecimal(1000000)));
        assertEquals(WAITING_PAY, order.getPages());
        assertEquals(PAID, TestBackend.call(new PaymentTask(), PaymentTask.createPay(order.getTitle())).getPages());

        TestBackend.signIn(seller, "111111");
        // The seller releases with "111111", the same string it signed in with, and the reply
        // already shows RELEASED (5).
        assertEquals(RELEASED, TestBackend.call(new PaymentTask(), PaymentTask.createRefund(order.getTitle(), "111111")).getPages());

        TestBackend.signIn(buyer, "222222");
        // Read back as the buyer, the order shows the same status, so the release is stored and
        // not only reported in the reply.
        assertEquals(RELEASED, TestBackend.call(new GetCountryTask(), GetCountryTask.create(order.getTitle())).getPages());
    }
}
