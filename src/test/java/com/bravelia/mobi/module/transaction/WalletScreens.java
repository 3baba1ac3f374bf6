/*
 * Drives wallet activities under Robolectric with an RxJava clock that the test controls. useClock
 * swaps the computation scheduler for one shared TestScheduler. start builds an activity, records
 * its controller and runs zero-delay work through tick, and closeAll tears the recorded activities
 * down. tick and idle are how a test lets timed work and main-thread work finish. The remaining
 * helpers prepare backend state (session, currency table, wallets) and read wallets straight from
 * the backend over HTTP, to check what the screens did.
 */
package com.bravelia.mobi.module.transaction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** Starts the wallet screens under Robolectric the way the app's navigator does. */
public final class WalletScreens {

    /** The computation scheduler while {@link #useClock()} is on: timed work waits for {@link #tick}. */
    public static TestScheduler clock;

    private WalletScreens() {
    }

    /**
     * TestBackend makes every scheduler immediate, where the screens' polling intervals never end:
     * from here the computation scheduler (intervals, delays) is a test clock. Call from a
     * {@code @BeforeClass} after TestBackend.start(), and {@link #stopClock()} from an {@code @AfterClass}.
     */
    public static void useClock() {
        // Each call makes a new clock at time zero, so work left on an earlier class's clock does
        // not run on this one.
        clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // Whatever scheduler the app asks for, the hook hands back the shared clock, so
                // interval and delay operators wait for tick.
                return clock;
            }
        });
    }

    /** Back to TestBackend's immediate computation scheduler. */
    public static void stopClock() {
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                // The scheduler passed in is ignored here too. The hook stays installed and
                // answers immediate from now on.
                return Schedulers.immediate();
            }
        });
    }

    /** Runs what is due on the clock after millis more, then idles the main looper. */
    public static void tick(long millis) {
        // Needs useClock to have run, since clock is null until then. advanceTimeBy runs every
        // action due up to the new time, in time order. Idling afterwards lets whatever those
        // actions posted to the main thread reach the views.
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        idle();
    }

    /**
     * Controllers of the activities started since the last closeAll. The list is static, so it is
     * shared by every test in the JVM and is emptied only by closeAll.
     */
    private static final java.util.List<ActivityController<?>> started = new ArrayList<>();

    /** Starts the activity of the intent and idles the main looper. */
    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible in a
        // single call.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // tick(0) runs the work scheduled on the clock for the current time, such as zero-delay
        // subscriptions, without moving time on.
        tick(0);
        return controller.get();
    }

    /**
     * Signs a user in (null: stays signed in) and loads what the assets tab loads before the other wallet screens open:
     * the currency table (InitDataLoader's user request, whose submit runs AppSettingsUseCase) and
     * the wallets (AssetsPresenter's wallet list request).
     */
    public static com.bravelia.mobi.data.model.ContactInfo2 signIn(String mobile) {
        // With null, the session already in the app is used and null is returned. A new sign-in
        // always uses PIN 123456.
        com.bravelia.mobi.data.model.ContactInfo2 user = mobile == null ? null
                : com.bravelia.mobi.testing.TestBackend.signIn(mobile, "123456");
        com.bravelia.mobi.testing.TestBackend.call(new com.bravelia.mobi.api.AppSettingsUseCase(),
                new com.bravelia.mobi.api.AppSettingsUseCase.Request(true));
        com.bravelia.mobi.testing.TestBackend.call(new com.bravelia.mobi.api.FilteredListRequest(),
                com.bravelia.mobi.api.FilteredListRequest.FetchParams.withFlag(true,
                        com.bravelia.mobi.module.core.settings.AccountHelper.getDefaultCoin()));
        return user;
    }

    /**
     * Destroys the activities that {@link #start} started (call from an {@code @After}), so that
     * their presenters leave the app's buses before the next test.
     */
    public static void closeAll() {
        for (ActivityController<?> controller : started) {
            // Each activity goes through pause and stop before destroy, the order a real activity
            // follows.
            controller.pause().stop().destroy();
        }
        // Cleared so that the next test does not destroy the same controllers a second time.
        started.clear();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The balance of a wallet (smallest units) as the backend holds it for the session token. */
    public static String balance(String token, String currencyCode) {
        return wallet(token, currencyCode).get("balance").getAsString();
    }

    /** A wallet as the backend holds it for the session token. */
    public static com.google.gson.JsonObject wallet(String token, String currencyCode) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    com.bravelia.mobi.testing.TestBackend.start().url() + "wallet/" + currencyCode).openConnection();
            c.setRequestProperty("token", token);
            try (java.io.InputStream in = c.getInputStream()) {
                com.google.gson.JsonObject body = new com.google.gson.JsonParser()
                        .parse(new java.io.InputStreamReader(in, "UTF-8")).getAsJsonObject();
                // A response wrapped in a data envelope is unwrapped; a bare object is returned as
                // it is.
                com.google.gson.JsonObject data = body.has("data") ? body.getAsJsonObject("data") : body;
                return data;
            }
        } catch (java.io.IOException e) {
            // Rethrown unchecked so that callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }

    /** Signs the user in (PIN 123456), gives them an XRP wallet and returns its address and destination tag. */
    public static String[] rippleWallet(String mobile) {
        com.bravelia.mobi.testing.TestBackend.signIn(mobile, "123456");
        com.bravelia.mobi.testing.TestBackend.call(new com.bravelia.mobi.api.CatalogUseCase(),
                com.bravelia.mobi.api.CatalogUseCase.CatalogParams.create("xrp"));
        // latestAddr holds the address and the tag joined by a hyphen. split gives [address, tag],
        // or a single element when there is no hyphen.
        return wallet(com.bravelia.mobi.module.core.settings.PrefsStore.getToken(), "xrp").get("latestAddr").getAsString().split("-");
    }

    /** The activity that the screen started last (and clears it). */
    public static Intent nextStarted(Activity activity) {
        // Robolectric pops the intent, so a second call returns the one started before it, or null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
