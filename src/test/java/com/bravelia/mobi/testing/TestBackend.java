/*
 * Runs one shared test backend per JVM and drives the app's use cases against it on the calling
 * thread. start must come first. It boots the backend, points ApiManager's static URLs at it and
 * replaces every Rx scheduler with the immediate one. That replacement is what lets run check,
 * right after execute, that the callback fired. call builds on run, and signIn chains call through
 * the login use cases while copying their results into PrefsStore. signIn uses newMobile for fresh
 * numbers and smsCode to read the code the backend sent.
 */
package com.bravelia.mobi.testing;

import com.bravelia.backend.Backend;
import com.bravelia.mobi.api.DeleteUseCase;
import com.bravelia.mobi.api.DetailUseCase;
import com.bravelia.mobi.api.FlagUseCase;
import com.bravelia.mobi.api.ItemUseCase;
import com.bravelia.mobi.api.LookupUseCase;
import com.bravelia.mobi.api.ReportUseCase;
import com.bravelia.mobi.api.UseCase;
import com.bravelia.mobi.data.model.ContactInfo2;
import com.bravelia.mobi.data.model.PermissionFlags;
import com.bravelia.mobi.data.net.ApiManager;
import com.bravelia.mobi.module.core.language.LocaleManager;
import com.bravelia.mobi.module.core.settings.PrefsStore;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * One in-process stubs/server backend for the tests, with the app pointed at it and the app's Rx
 * schedulers made synchronous: a use case's callback has run when execute returns. Call {@link #start()}
 * from a {@code @BeforeClass}, so that it runs before Robolectric creates MobiApplication.
 */
public final class TestBackend {

    /** The country of the phones that signIn uses, as the phone screen sends it, and its dial code. */
    public static final String COUNTRY = "GB";
    /**
     * Paired with COUNTRY throughout: stored as the mobi code at sign-in and used to look up the
     * SMS the backend sent to a phone.
     */
    public static final String DIAL_CODE = "44";

    /**
     * Set once by start and kept for the rest of the JVM; smsCode reads it, so start must have run
     * before it.
     */
    private static Backend backend;
    /**
     * Counter behind newMobile's last five digits, shared by every test in the JVM.
     */
    private static final AtomicInteger phones = new AtomicInteger();

    private TestBackend() {
    }

    /** Starts the backend once per JVM (class loader) and points ApiManager at it; returns it. */
    public static synchronized Backend start() {
        // The guard makes repeat calls from every test class cheap and keeps the hooks from being
        // registered twice, which RxAndroidPlugins refuses for a second schedulers hook.
        if (backend == null) {
            try {
                backend = Backend.start(0);
            } catch (IOException e) {
                // Rethrown unchecked so a @BeforeClass method can call start without declaring
                // IOException.
                throw new IllegalStateException(e);
            }
            // The config URL lives under the same base, so one backend serves both the API and its
            // URL configuration.
            ApiManager.baseUrl = backend.url();
            ApiManager.urlConfigUrl = backend.url() + "url/url.json";
            // Every scheduler the app asks for becomes Schedulers.immediate, so subscribeOn and
            // observeOn work runs on the test thread before execute returns.
            Func1<Scheduler, Scheduler> immediate = new Func1<Scheduler, Scheduler>() {
                @Override
                public Scheduler call(Scheduler scheduler) {
                    return Schedulers.immediate();
                }
            };
            RxJavaHooks.setOnIOScheduler(immediate);
            RxJavaHooks.setOnComputationScheduler(immediate);
            RxJavaHooks.setOnNewThreadScheduler(immediate);
            // The main-thread scheduler is replaced too, so results observed on the Android main
            // thread also arrive inline.
            RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
                @Override
                public Scheduler getMainThreadScheduler() {
                    return Schedulers.immediate();
                }
            });
        }
        return backend;
    }

    /**
     * Does for the current test's application what the first activity does before any request:
     * BaseActivity.applyLocale picks the language (assets/language.json) that the request headers
     * carry.
     */
    public static void launch() {
        LocaleManager.getInstance().updateLocale(Locale.US);
    }

    /** What a use case's callback received. */
    public static class Result<P> {
        /**
         * On success ok is true and data is set; on error ok stays false, data stays null, and
         * code and message hold what onError received.
         */
        public P data;
        public boolean ok;
        public int code;
        public String message;
    }

    /** Runs a use case as the presenters do (execute with a callback) and returns what the callback got. */
    public static <Q extends UseCase.Params, P extends com.bravelia.mobi.data.ResponseInfo> Result<P> run(
            UseCase<Q, P> useCase, Q params) {
        final Result<P> result = new Result<>();
        // A one-element array so the anonymous callback can record that it ran; a plain local
        // boolean could not be assigned from inside it.
        final boolean[] called = new boolean[1];
        useCase.execute(params, new UseCase.Callback<P>() {
            @Override
            public void onSuccess(P data) {
                called[0] = true;
                result.ok = true;
                result.data = data;
            }

            @Override
            public void onError(int code, String msg) {
                called[0] = true;
                result.code = code;
                result.message = msg;
            }
        });
        // Only a synchronous run reaches here with the flag set; a callback that was never called,
        // or was posted elsewhere, fails the test at once instead of returning an empty result.
        if (!called[0]) {
            throw new AssertionError("the use case's callback did not run");
        }
        return result;
    }

    /** Runs a use case and returns its success value; fails with the error's code and text otherwise. */
    public static <Q extends UseCase.Params, P extends com.bravelia.mobi.data.ResponseInfo> P call(
            UseCase<Q, P> useCase, Q params) {
        Result<P> result = run(useCase, params);
        if (!result.ok) {
            // The message names the use case class and then the error, as in "DetailUseCase
            // failed: " followed by the code and the server's text.
            throw new AssertionError(useCase.getClass().getSimpleName() + " failed: " + result.code + " " + result.message);
        }
        return result.data;
    }

    /** The code in the last SMS that the backend sent to the phone (in {@link #COUNTRY}). */
    public static String smsCode(String mobile) {
        String sms = backend.lastSms(DIAL_CODE, mobile);
        // Takes the text after the last space as the code: an SMS ending in "code 482913" gives
        // 482913. With no space, lastIndexOf gives -1 and the whole text is returned, and with no
        // SMS sent the result is null.
        return sms == null ? null : sms.substring(sms.lastIndexOf(' ') + 1);
    }

    /** A mobile number in {@link #COUNTRY} that the phone screens take as valid and no other sign-in of this JVM used. */
    public static String newMobile() {
        // Ten digits: 74, three digits of the clock's nanoseconds modulo 1000, and the five-digit
        // counter. A clock ending in 042 on the seventh call gives 7404200007; the counter keeps
        // numbers distinct within the JVM.
        return String.format("74%03d%05d", (int) (System.nanoTime() % 1000), phones.incrementAndGet());
    }

    /** Signs a new user (a fresh number) in with PIN 123456; see {@link #signIn(String, String)}. */
    public static ContactInfo2 signIn() {
        return signIn(newMobile(), "123456");
    }

    /**
     * Signs in through the login screens' use cases, in their order and with the preferences that
     * their views store: phone (VerificationPhonePresenter), SMS code request and submit of the code
     * that the server made (SmsPresenterImpl), PIN set, verify and key (CreatePinPresenterImpl, or
     * VerificationPinPresenter for a phone that has a PIN). A second sign-in of the same phone (with
     * its PIN) switches the app to that user again.
     * Afterwards PrefsStore holds the token and the account and isLoggedIn() is true.
     */
    public static ContactInfo2 signIn(String mobile, String pin) {
        start();
        launch();
        // Derived from the mobile, so signing the same phone in again sends the same device token.
        String deviceToken = "test-device-" + mobile;
        PermissionFlags flags = call(new DetailUseCase(), DetailUseCase.create(mobile, COUNTRY, deviceToken, "com.bravelia.mobi"));
        // Stored right after DetailUseCase, as the phone screen's view does, so the later steps
        // run with the returned token and the phone's country.
        PrefsStore.setDevicesIdTimes(deviceToken);
        PrefsStore.setToken(flags.getToken());
        PrefsStore.setMobiCode(DIAL_CODE);
        PrefsStore.setCountryCode(COUNTRY);
        PrefsStore.setPhoneNumber(mobile);

        // The phone screen's branches: an SMS code when the server asks for a PIN (a new phone) or a
        // check of the device, then the create-PIN screen for a new PIN or the PIN screen.
        if (flags.isNotify()) {
            throw new AssertionError("the server asks for the forgotten-PIN wait");
        }
        // Either flag means the SMS step: FlagUseCase asks for the code, then DeleteUseCase
        // submits the one the backend recorded for this phone.
        if (flags.isAllowed() || flags.isHidden()) {
            call(new FlagUseCase(), FlagUseCase.create("1", false));
            call(new DeleteUseCase(), DeleteUseCase.create(smsCode(mobile)));
        }
        // Only isAllowed, a phone without a PIN, sets the PIN first; a hidden phone goes on to
        // verify its existing PIN.
        if (flags.isAllowed()) {
            call(new LookupUseCase(), LookupUseCase.create(pin));
        }
        // ReportUseCase verifies the PIN and returns the account, whose phone field decides which
        // of the two save orders below runs.
        ContactInfo2 contactInfo = call(new ReportUseCase(), ReportUseCase.create(pin));
        // Without a phone, the account is saved before the login info and no key step runs. With
        // one, ItemUseCase is called with PrefsStore's security key after saveLoginInfo, and the
        // account is saved last.
        if (TextUtils.isEmpty(contactInfo.getPhone())) {
            PrefsStore.saveCurrentAccount(contactInfo);
        }
        PrefsStore.saveLoginInfo(contactInfo);
        if (!TextUtils.isEmpty(contactInfo.getPhone())) {
            call(new ItemUseCase(), ItemUseCase.create(PrefsStore.getSecurityKey()));
            PrefsStore.saveCurrentAccount(contactInfo);
        }
        // Set last, so isLoggedIn becomes true only after every step above succeeded; any failing
        // call throws before this line.
        PrefsStore.setLoggedIn(true);
        return contactInfo;
    }
}
