/*
 * Test helpers that make a market-ready OTC trader and act for that trader against TestBackend.
 * signIn signs a fresh phone in, accepts the current terms version, enables the OTC account, then
 * loads settings, currencies and profiles in that order. Every later helper acts for whichever
 * trader signed in last, because signIn leaves that trader in PrefsStore. postAd fills a Record as
 * the create-ad page does and returns the ad the backend stored; ownAds, clickRow and name serve
 * assertions.
 */
package com.bravelia.mtm;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravelia.mobi.api.AppSettingsUseCase;
import com.bravelia.mobi.api.BatchRequest;
import com.bravelia.mobi.api.KindRequest;
import com.bravelia.mobi.api.KindValueRequest;
import com.bravelia.mobi.api.ResultListRequest;
import com.bravelia.mobi.api.UserProfileListRequest;
import com.bravelia.mobi.data.model.LinkCard;
import com.bravelia.mobi.data.model.Record;
import com.bravelia.mobi.data.model.Session;
import com.bravelia.mobi.data.model.content.Pair;
import com.bravelia.mobi.module.core.manager.CurrencyUnitManager;
import com.bravelia.mobi.testing.TestBackend;
import com.bravelia.mtm.request.CodeScaleRequest;
import com.bravelia.mtm.request.EnabledRequest;
import com.bravelia.mtm.request.GetAdvertisementTask;
import com.bravelia.mtm.util.MtmPreferences;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * OTC traders for the market tests: a signed-in user who has accepted the OTC terms the way the
 * agreement screen does it (load the terms, accept their version) and whose OTC account the
 * discover screen has opened (EnabledRequest with true) before it starts the market. The
 * currency list (with its decimals) and the country list that the app loads after sign-in are
 * loaded too.
 */
public final class OtcTraders {

    private OtcTraders() {
    }

    /**
     * Signs a fresh user in and readies the OTC account; the user stays signed in. Returns the
     * user's phone number.
     */
    public static String signIn() {
        return signIn(true);
    }

    /** As signIn, with or without accepting the OTC terms. */
    public static String signIn(boolean acceptTerms) {
        // MtmPreferences keeps the first test application's preferences in a static field.
        MtmPreferences.preferences = null;
        String mobile = TestBackend.newMobile();
        TestBackend.signIn(mobile, "123456");
        if (acceptTerms) {
            // The terms come back as a Pair whose value is the version that the second call
            // accepts; both calls use kind one.
            Pair terms = TestBackend.call(new KindRequest(), KindRequest.withKindOne());
            TestBackend.call(new KindValueRequest(), KindValueRequest.withKindOne(terms.getValue()));
        }
        // Runs whether or not the terms were accepted, so signIn(false) gives an enabled account
        // whose terms are still open.
        TestBackend.call(new EnabledRequest(), EnabledRequest.create(true));
        TestBackend.call(new AppSettingsUseCase(), new AppSettingsUseCase.Request(true));
        // The reload comes after the settings call, in the order the app loads them after sign-in.
        CurrencyUnitManager.getInstance().reloadEntries();
        TestBackend.call(new UserProfileListRequest(), UserProfileListRequest.create(true));
        return mobile;
    }

    /**
     * Sets the signed-in user's username as the personal information page does; the create-ad
     * chooser asks for that (a verified profile) first.
     */
    public static void setUsername(String mobile) {
        // The username is "trader" plus the phone number, so each fresh sign-in gets a distinct
        // one.
        TestBackend.call(new BatchRequest(), new BatchRequest.BatchParams("trader" + mobile));
    }

    /**
     * Posts an ad of the signed-in user through the use case that the create-ad page sends
     * (fixed price in the fiat's smallest unit, amounts in the coin's smallest unit), with the
     * fields where that page puts them.
     */
    public static Record postAd(int side, String country, String fiat, String crypto, String price,
                                String minCrypto, String totalCrypto, String... paymentCodes) {
        // Price type 1 is a fixed price: the price is set and the premium is left empty.
        return postAd(1, price, "", side, country, fiat, crypto, minCrypto, totalCrypto, paymentCodes);
    }

    /** The same with a premium over the market price (price type 2, the premium as a fraction: "0.02"). */
    public static Record postPremiumAd(int side, String country, String fiat, String crypto, String premium,
                                       String minCrypto, String totalCrypto, String... paymentCodes) {
        // Type 2 leaves the price empty; only the premium is set.
        return postAd(2, "", premium, side, country, fiat, crypto, minCrypto, totalCrypto, paymentCodes);
    }

    private static Record postAd(int priceType, String price, String premium, int side, String country, String fiat, String crypto,
                                 String minCrypto, String totalCrypto, String... paymentCodes) {
        Record ad = new Record();
        // Record's setters carry the ad under other names: street is the country, city the fiat,
        // state the coin, postal code the price type, country the price, phone the premium, rating
        // the side, website the minimum and email the total.
        ad.setStreet(country);
        ad.setCity(fiat);
        ad.setState(crypto);
        ad.setPostalCode(priceType);
        ad.setCountry(price);
        ad.setPhone(premium);
        ad.setRating(side);
        ad.setWebsite(minCrypto);
        ad.setEmail(totalCrypto);
        // Payment window in seconds: 900 is 15 minutes, unless a test edits it afterwards.
        ad.setUnit("900");
        List<LinkCard> payments = new ArrayList<>();
        // One LinkCard per payment code, with the code as its url; no codes give an empty list.
        for (String code : paymentCodes) {
            LinkCard payment = new LinkCard();
            payment.setUrl(code);
            payments.add(payment);
        }
        ad.setItems(payments);
        ad.setCreatedBy("pay to account 12345");
        // The backend answers with a Session whose record is the stored ad, the object tests later
        // pass to openTrade and AdvertisementStatusTask.
        Session result = TestBackend.call(new GetAdvertisementTask(), GetAdvertisementTask.create(ad));
        return result.getRecord();
    }

    /** Clicks the row at position of a list the way a tap does, after laying the list out. */
    public static void clickRow(RecyclerView list, int position) {
        // Measures exactly 480 by 4000 px so that the RecyclerView binds rows, without which
        // findViewHolderForAdapterPosition finds no holder; the position must fall within the rows
        // that fit in that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted to the main looper, such as a started activity or a dialog.
        ShadowLooper.idleMainLooper();
    }

    /** The ads of the signed-in user on the backend, as the ad manager loads them. */
    public static List<Record> ownAds() {
        final List<Record> ads = new ArrayList<>();
        // The list is returned right after loadWithMessage, so it holds only what onResult
        // delivered during that call; onError fails the test with the code and message.
        new CodeScaleRequest().loadWithMessage(CodeScaleRequest.create("", 0), new ResultListRequest.ResultCallback<List<Record>>() {
            @Override
            public void onResult(List<Record> items, String cursor) {
                ads.addAll(items);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        return ads;
    }

    /** The name that the market shows for the trader with this phone number. */
    public static String name(String mobile) {
        // The phone in international form with a space after the dial code, for example +44
        // 7404200007.
        return "+" + TestBackend.DIAL_CODE + " " + mobile;
    }
}
