/*
 * Builds OTC market fixtures for the tests by driving TestBackend with the app's own requests.
 * Each Trader captures the session that a sign-in leaves in PrefsStore, and use() rebuilds that
 * session whenever the steps switch from one trader to the other. withAd signs in a seller, posts
 * a sell advertisement, then signs in a buyer. order, paidOrder, releasedOrder and canceledOrder
 * then make each trader current as its step needs. The static helpers replace the computation
 * scheduler with a test clock, and find and lay out rows of the first RecyclerView in a view tree.
 */
package com.bravelia.mtm.module.orderdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bravelia.mobi.api.KindRequest;
import com.bravelia.mobi.api.KindValueRequest;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.Document;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.module.core.settings.PrefsStore;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.module.im.client.ImManager;
import com.bravelia.mtm.request.EnabledRequest;
import com.bravelia.mtm.request.GetAdvertisementTask;
import com.bravelia.mtm.request.PaymentTask;
import com.bravelia.mtm.request.SubmitAmountTask;

import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;
import java.util.Collections;

/**
 * Two traders of the OTC market signed in through TestBackend, and a trade between them made
 * through the app's own use cases: the seller posts a sell advertisement (the sell ad page's
 * GetAdvertisementTask), the buyer orders on it (the ad detail's SubmitAmountTask).
 */
public final class OtcTrade {

    /** One signed-in user; {@link #use()} makes it the app's current user. */
    public static final class Trader {
        /**
         * The account that signIn returned; every use() saves it back as both the current account
         * and the login info.
         */
        final ContactInfo2 account;
        final String token;
        public final String mobile;
        final String securityKey;
        /**
         * The key of EnabledRequest's reply, fetched again on every use(); it stays null until the
         * first use().
         */
        public String customerId;

        /**
         * Reads the token, phone number and security key from PrefsStore, so it must be built
         * right after the sign-in whose session it keeps and before any other sign-in overwrites
         * them, as trader() does.
         */
        Trader(ContactInfo2 account) {
            this.account = account;
            this.token = PrefsStore.getToken();
            this.mobile = PrefsStore.getPhoneNumber();
            this.securityKey = PrefsStore.getSecurityKey();
        }

        /**
         * Switches the app's session to this user: signs the current one out (closing its OTC chat
         * client), puts back what the sign-in left, and loads the own OTC info as entering the
         * market does (it keeps the user's OTC id with the account).
         */
        public Trader use() {
            // The chat client is closed and the main looper idled first, so whatever the close
            // posts runs before logout clears the stored session.
            ImManager.getInstance().closeMtmClient();
            ShadowLooper.idleMainLooper();
            // logout clears the previous user's stored state, and the setters and saves that
            // follow rebuild this trader's session from the captured values.
            PrefsStore.logout();
            PrefsStore.setToken(token);
            PrefsStore.setPhoneNumber(mobile);
            PrefsStore.setSecurityKey(securityKey);
            PrefsStore.saveCurrentAccount(account);
            PrefsStore.saveLoginInfo(account);
            // Each trader gets a device id of its own, built from its mobile.
            PrefsStore.setDevicesIdTimes("test-device-" + mobile);
            // Loading the own OTC info runs with the session just restored, and the reply's key is
            // kept as customerId.
            customerId = TestBackend.call(new EnabledRequest(), EnabledRequest.create(true)).getKey();
            return this;
        }
    }

    public final Trader seller;
    public final Trader buyer;
    public Record ad;

    private OtcTrade(Trader seller, Trader buyer) {
        this.seller = seller;
        this.buyer = buyer;
    }

    /**
     * The screens' countdowns tick on the computation scheduler, which TestBackend makes immediate
     * (a countdown would then sleep through every second): this gives them a clock that the test
     * moves. {@link #immediateClock()} puts TestBackend's back.
     */
    public static TestScheduler testClock() {
        // The hook hands back this one clock whatever scheduler is asked for, so every
        // computation-scheduled timer waits until the test advances the clock. immediateClock must
        // follow, as OtcTradeTest's @After does, or later tests inherit a stopped clock.
        final TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        return clock;
    }

    public static void immediateClock() {
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
    }

    /** The row at the position of the first list under the view, laid out as the screen shows it. */
    public static View row(View root, int position) {
        // The list is measured and laid out at a fixed 1080 by 1920, so it creates view holders
        // without a window. The position must be among the rows that fit in that height, because a
        // position with no laid-out holder gives null from findViewHolderForAdapterPosition.
        RecyclerView list = list(root);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first in child order: the view itself if it is a RecyclerView, else the first
     * one found under its children, else null.
     */
    public static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Signs a user in and enters the market as the app does: accepts the OTC terms and loads the own OTC info. */
    public static Trader trader() {
        // The Trader is built straight after signIn so it captures that session. The terms are
        // accepted by reading the current version with KindRequest and sending it back with
        // KindValueRequest; use() then loads the OTC info.
        Trader trader = new Trader(TestBackend.signIn());
        String version = TestBackend.call(new KindRequest(), KindRequest.withKindOne()).getValue();
        TestBackend.call(new KindValueRequest(), KindValueRequest.withKindOne(version));
        return trader.use();
    }

    /** A seller with a sell advertisement of 0.01 BTC for GBP online, and a buyer; the buyer is current. */
    public static OtcTrade withAd() {
        // The defaults chain down: withAd() runs withAd("900"), which runs withAd("900",
        // "5000000").
        return withAd("900");
    }

    /** The same with the given time to pay, in seconds as the create-ad page sends it. */
    public static OtcTrade withAd(String paymentSeconds) {
        return withAd(paymentSeconds, "5000000");
    }

    /** The same at the given price of a bitcoin, in pence. */
    public static OtcTrade withAd(String paymentSeconds, String price) {
        // trader() leaves the seller current, so the advertisement below is posted by the seller.
        // This first OtcTrade only carries the seller and the ad; it has no buyer.
        OtcTrade trade = new OtcTrade(trader(), null);
        Record ad = new Record();
        ad.setStreet(TestBackend.COUNTRY);
        ad.setCity("gbp");
        ad.setState("btc");
        ad.setPostalCode(1);
        // The price goes in through setCountry and the time to pay through setUnit; the other
        // values are the same for every ad these fixtures post.
        ad.setCountry(price);
        ad.setRating(2);
        ad.setWebsite("10000");
        ad.setEmail("1000000");
        ad.setUnit(paymentSeconds);
        LinkCard bank = new LinkCard();
        bank.setUrl("bank");
        ad.setItems(Collections.singletonList(bank));
        ad.setCreatedBy("Bank 12345678");
        ad.setStatus("");
        ad.setTitle("");
        // The ad is kept as the reply's getUser() returned it, and that record is what order()
        // submits against.
        trade.ad = TestBackend.call(new GetAdvertisementTask(), GetAdvertisementTask.create(ad)).getUser();
        // Signing the buyer in last leaves the buyer current, as the javadoc of withAd promises.
        OtcTrade withBuyer = new OtcTrade(trade.seller, trader());
        withBuyer.ad = trade.ad;
        return withBuyer;
    }

    /** An order that the buyer has paid; the seller is current. */
    public Document paidOrder() {
        // order() makes the buyer current, so the payment is made by the buyer; only after that is
        // the session switched to the seller.
        Document order = order();
        TestBackend.call(new PaymentTask(), PaymentTask.createPay(order.getTitle()));
        seller.use();
        return order;
    }

    /** An order whose coins the seller has released with the PIN; the buyer is current. */
    public Document releasedOrder() {
        // paidOrder() leaves the seller current, so the release with the PIN runs as the seller
        // before the buyer is made current again.
        Document order = paidOrder();
        TestBackend.call(new PaymentTask(), PaymentTask.createRefund(order.getTitle(), "123456"));
        buyer.use();
        return order;
    }

    /** An order that the buyer has canceled; the buyer stays current. */
    public Document canceledOrder() {
        // The cancel runs as the buyer, whom order() left current.
        Document order = order();
        TestBackend.call(new PaymentTask(), PaymentTask.createCancel(order.getTitle()));
        return order;
    }

    /** The buyer orders 0.001 BTC on the advertisement; the buyer stays current. */
    public Document order() {
        // The buyer is made current first because an earlier step may have left the seller
        // current. Each call creates a new order on the same ad.
        buyer.use();
        return TestBackend.call(new SubmitAmountTask(), SubmitAmountTask.create(ad, new BigDecimal("100000")));
    }
}
